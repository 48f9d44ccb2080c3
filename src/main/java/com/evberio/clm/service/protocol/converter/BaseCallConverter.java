package com.evberio.clm.service.protocol.converter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evberio.clm.service.live.biz.GeneralException;
import com.evberio.clm.service.protocol.Response;
import com.evberio.networklib.ResponseConverter;
import com.evberio.networklib.NetworkException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器响应结果。
 */
public class BaseCallConverter<T> extends ResponseConverter<Response<T>> {

    private static final String TAG = BaseCallConverter.class.getSimpleName();

    /**
     * GSON解析对象
     */
    protected static Gson mGson = new Gson();

    /**
     * 响应数据结果对象
     */
    private Response<T> mResult = new Response<>();

    /**
     * Set by the default parse, so a null from an overriding parse stays null.
     */
    private boolean mNoParseHook;

    /**
     * 创建服务器结果响应对象。
     */
    public BaseCallConverter() {}

    /**
     * 创建服务器结果响应对象。
     * @param clazz 响应回调结果类型
     */
    public BaseCallConverter(Class<?> clazz) { super(clazz); }

    /**
     * ==============================
     *     函数关于服务器响应处理(如果业务错误，抛出NetworkException)
     * ==============================
     */

    @Override
    public Response<T> responseConverter(okhttp3.Response originalResponse, String responseContent)
            throws NetworkException {
        // The same mResult instance is filled and returned. Its status and error text stay set
        // even when a NetworkException is thrown, so getResult() still reports them afterwards.
        onHandleResponse(responseContent);
        return mResult;
    }

    /**
     * 函数调用执行此函数处理服务器响应
     * @param responseContent 服务器返回的服务请求结果
     * @throws NetworkException
     */
    private void onHandleResponse(String responseContent) throws NetworkException {
        // Only a body starting with "{" is parsed. Empty text, a JSON array or leading whitespace
        // is rejected with code 1005 before any JSON parsing.
        if (TextUtils.isEmpty(responseContent) || !responseContent.startsWith("{")) {
            mResult.setExecuteStatus(1);
            mResult.setErrorMsg("Invalid data.");
            throw new NetworkException(1005, "Invalid data.");
        }

        try {
            JSONObject resultObject = onParseRootData(responseContent);
            // onParseRootData has just set executeStatus. 0 means success; any other value goes to
            // the else branch.
            if (mResult.getExecuteStatus() == 0) {
                onValuesSucceed();
                // 判断是否有数据
                if (resultObject.has("values")) {
                    // 回调结果解析
                    String dataContent = resultObject.getString("values");
                    // The subclass hook runs first. A null return falls back to Gson with
                    // getReturnType(), so subclasses override only when the default mapping is not
                    // enough.
                    T vTop = parse(dataContent);
                    if (vTop == null && mNoParseHook) {
                        vTop = onParseValueData(dataContent);
                    }
                    if (vTop == null && mNoParseHook) {
                        vTop = mGson.fromJson(dataContent, getReturnType());
                    }
                    // This runs before the value is stored in mResult. When "values" is absent,
                    // parsing is skipped and the call still succeeds with values unset.
                    onParseValueFinish(dataContent, vTop);
                    mResult.setValues(vTop);
                }
            } else {
                Log.e(TAG, String.format("Server error code:%s,error message:%s",
                        mResult.getErrorCode(), mResult.getErrorMsg()));
                // errorCode and errorMsg come from the root object. If either key was absent,
                // whatever mResult already held is used.
                throw new NetworkException(mResult.getErrorCode(), mResult.getErrorMsg());
            }
        } catch (JSONException e) {
            // Malformed JSON anywhere, including a missing "executeStatus", is reported with the
            // same 1005 code as a non-object body.
            String errorMsg = "JSON resolve fail:" + e.getMessage();
            mResult.setExecuteStatus(1);
            mResult.setErrorMsg(errorMsg);
            throw new NetworkException(1005, errorMsg);
        } catch (GeneralException e) {
            // Thrown by a parse hook when the values report a refused request.
            mResult.setExecuteStatus(1);
            mResult.setErrorMsg(e.getMessage());
            throw new NetworkException(e.getErrorCode(), e.getMessage());
        }
    }

    /**
     * ==============================
     *     函数用于服务器请求结果响应解析结果
     * ==============================
     */

    /**
     * 解析服务器返回的根数据，记录执行状态和错误信息
     * @param responseContent 服务器返回的服务请求结果
     * @return 返回服务器请求结果
     * @throws JSONException
     */
    protected final JSONObject onParseRootData(String responseContent )
            throws JSONException {
        JSONObject resultObject = new JSONObject(responseContent);
        // getInt throws when executeStatus is missing or not numeric, and that becomes the 1005
        // JSON failure.
        if (resultObject.getInt("executeStatus") == 0) {
            // 服务器执行成功
            mResult.setExecuteStatus(0);
        } else {
            mResult.setExecuteStatus(1);
            // 服务器执行失败
            try {
                if(resultObject.has("errorCode")){
					mResult.setErrorCode(resultObject.getInt("errorCode"));
                }
            } catch (JSONException e) {
                // An errorCode that is present but not an integer becomes -1 instead of aborting
                // the error path.
                mResult.setErrorCode(-1);
            }
            // 判断是否有请求错误数据
             if(resultObject.has("errorMsg")){
               // 服务器返回错误提示
                 mResult.setErrorMsg(resultObject.getString("errorMsg"));
			 }

        }
        return resultObject;
    }

    /**
     * Hook for converters that read the values text themselves (with fastjson). Its result, null
     * included, becomes the values; it may throw a GeneralException to fail the request.
     * @param values the "values" text of the response
     */
    public T parse(String values) {
        mNoParseHook = true;
        return null;
    }

    protected static String getStringValue(com.alibaba.fastjson.JSONObject object, String key) {
        return object.getString(key);
    }

    /**
     * A missing key or null gives 0, as for the other number getters.
     */
    protected static int getIntValue(com.alibaba.fastjson.JSONObject object, String key) {
        return object.getIntValue(key);
    }

    protected static long getLongValue(com.alibaba.fastjson.JSONObject object, String key) {
        return object.getLongValue(key);
    }

    /**
     * Like getIntValue, but a value that is no number also gives 0.
     */
    protected static int getIntValueNoNull(com.alibaba.fastjson.JSONObject object, String key) {
        try {
            return object.getIntValue(key);
        } catch (NumberFormatException | com.alibaba.fastjson.JSONException e) {
            return 0;
        }
    }

    protected static double getDoubleValueNoNull(com.alibaba.fastjson.JSONObject object, String key) {
        try {
            return object.getDoubleValue(key);
        } catch (NumberFormatException | com.alibaba.fastjson.JSONException e) {
            return 0;
        }
    }

    /**
     * 成功返回服务器数据
     */
    public void onValuesSucceed() {}

    /**
     * 服务器执行成功函数中执行此函数
     * @param vTopString 响应回调结果字符串
     * @return 通过子类二外解析得到的值
     * @throws JSONException
     */
    protected T onParseValueData(String vTopString) throws JSONException {
        return null;
    }

    /**
     * 当服务器回调参数解析到对象时，允许子类二外操作的函数
     * @param vTopString 响应回调结果字符串
     * @param vTop 通过解析得到的响应结果对象
     */
    protected void onParseValueFinish(String vTopString, T vTop) { }

    /**
     * ==============================
     *     函数用于获取服务响应后解析的数据
     * ==============================
     */

    /**
     * 获取服务响应结果
     * @return 服务响应结果
     */
    @Override
    public Response<T> getResult() {
        return mResult;
    }

}
