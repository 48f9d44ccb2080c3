/*
 * Flattens the top-level "values" object of a login response into a Map and then passes it to
 * LoginUserUtils for storage. Nested values are not converted.
 */
package com.evberio.clm.service.protocol.converter;

import android.content.Context;

import com.evberio.clm.service.user.LoginUserUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录信息处理协议。
 */
public class UserInfoConverter extends BaseCallConverter<Map<String, Object>> {
	/**
	 * 上下文变量
	 */
	private Context mContext;

	/**
	 * 场景赋值*
	 * @param context  上下文的保存*
	 */
	public UserInfoConverter(Context context) {
		super();
		mContext = context;
	}

	/**
	 * 解析用户登录响应的信息
	 */
	@Override
	protected Map<String, Object> onParseValueData(String vTopString) throws JSONException {
		JSONObject values = new JSONObject(vTopString);
		Map<String, Object> datas = null;
		// An empty object "{}" leaves datas null, so BaseCallConverter tries its Gson fallback
		// next.
		if (values.length() > 0) {
			Iterator<String> iterator = values.keys();
			datas = new HashMap<>();
			while (iterator.hasNext()) {
				// 循环遍历对应的数据和key*
				String key = iterator.next();
				// Values keep their org.json types, so nested objects stay JSONObject or JSONArray
				// and a JSON null becomes JSONObject.NULL.
				Object value = values.get(key);
				datas.put(key, value);
			}
		}
		return datas;
	}

	/**
	 * 解析用户登录响应的信息以后执行的后续判断处理*
	 */
	@Override
	protected void onParseValueFinish(String vTopString,
			Map<String, Object> vTop) {
		super.onParseValueFinish(vTopString, vTop);
		// Runs after parsing has finished, and passes on whatever map was produced.
		LoginUserUtils.saveLoginUserInfo(mContext, vTop);
	}
}
