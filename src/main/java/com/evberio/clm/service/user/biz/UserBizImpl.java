/*
 * Carries out the user account operations as asynchronous HTTP requests: login, logout, password
 * and phone changes, verification codes, profile updates, rankings, login logging and browsing
 * history. Each method fills a CommonRequestBuilder or PageRequestBuilder, and calls that need a
 * session add the map from makerTokenMap. It then enqueues the request and reports through the
 * caller's callback. Several converters override onParseValueFinish or onValuesSucceed so that the
 * login user stored by LoginUserUtils follows the server's change once a request succeeds. One
 * eagerly created instance is shared through getInstance.
 */
package com.evberio.clm.service.user.biz;

import android.content.Context;

import com.evberio.clm.core.utils.DeviceUtils;
import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.converter.RankConverter;
import com.evberio.clm.service.protocol.converter.UserInfoConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.service.upload.UploadHelper;
import com.evberio.clm.service.upload.entity.UploadPicResult;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.VerificationCodeType;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.service.user.entity.HistoryBean;
import com.evberio.clm.service.user.entity.RankBean;
import com.evberio.clm.service.user.entity.User;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 用户模块的业务逻辑实现。
 */
public class UserBizImpl extends BasicBizImpl implements UserBiz {
    /**
     * Eager singleton; the private constructor below keeps it the only instance.
     */
    private static UserBiz sInstance = new UserBizImpl();

    private UserBizImpl() {
    }

    public static UserBiz getInstance() {
        return sInstance;
    }

    @Override
    public void login(String account, String password, final ResponseCallback<User> mCallback) {
        // Sends no token map because no session exists yet; the stored login user is written only
        // from the parse hook below.
        new CommonRequestBuilder<User>()
                .url(RequestUrlManager.getLoginUrl())
                .addParam("account", account)
                .addParam("password", password)
                .callback(mCallback)
                .converter(new BaseCallConverter<User>() {
                    @Override
                    protected void onParseValueFinish(String values, User value) {
                        // The base class handles the parsed value first, and only then is the
                        // local copy changed.
                        super.onParseValueFinish(values, value);

                        // If nothing was parsed, saveLoginUser is not called and whatever was
                        // stored before stays as it was.
                        if (value != null) {
                            //补充账号和密码后保存到本地
                            value.setAccount(account);
                            // Account and password come from this method's arguments, not from the
                            // response, so the saved user holds the credentials the caller typed.
                            value.setPassword(password);
                            LoginUserUtils.saveLoginUser(getContext(), value);
                        }
                    }
                }).build().enqueue();
    }

    @Override
    public void logout(ResponseCallback<Void> mCallback) {
        // Sends only the token map; nothing in this method clears the locally stored login user.
        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getLogOutUrl())
                .addParams(makerTokenMap())
                .callback(mCallback).converter(new BaseCallConverter<Void>() {
                }).build().enqueue();
    }

    @Override
    public void getContacts(boolean containAdmin, final ResponseCallback<List<Contacts>> mCallback) {

        Map<String, Object> map = makerTokenMap();
        // The flag goes out as a number, so true becomes 1 and false becomes 0.
        map.put("isShowAdmin", containAdmin ? 1 : 0);

        new CommonRequestBuilder<List<Contacts>>()
                .url(RequestUrlManager.getContactsUrl())
                .addParams(map)
                .callback(mCallback).converter(new BaseCallConverter<List<Contacts>>() {
                }).build().enqueue();
    }

    @Override
    public void getVerificationCode(final String account, final VerificationCodeType type,
                                    final ResponseCallback<Void> mCallback) {
        // type.getType() is evaluated while the request is being built, so a null type throws a
        // NullPointerException before anything is sent.
        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getVerifyCodeUrl())
                .addParam("account", account)
                .addParam("type", type.getType())
                .callback(mCallback).converter(new BaseCallConverter<Void>() {
                }).build().enqueue();
    }

    @Override
    public void resetPassword(String account, String password, String type,
                              final ResponseCallback<Void> mCallback) {
        // Unlike updatePassword, this adds no token map and does not trim the password.
        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getResetPasswordUrl())
                .addParam("account", account)
                .addParam("password", password)
                .addParam("type", type)
                .callback(mCallback)
                .converter(new BaseCallConverter<Void>() {
                }).build().enqueue();
    }

    @Override
    public void updatePassword(String oldPwd, String newPwd, final ResponseCallback<Void> mCallback) {
        // Both passwords are trimmed, so " abc " is sent as "abc"; a null argument throws before
        // the request is enqueued.
        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getUpdatePasswordUrl())
                .addParams(makerTokenMap())
                .addParam("password", oldPwd.trim())
                .addParam("newPassword", newPwd.trim())
                .callback(mCallback)
                .converter(new BaseCallConverter<Void>() {

                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        //成功之后 清除本地存储 密码
                        LoginUserUtils.clearPassword();
                    }
                })
                .build()
                .enqueue();
    }

    @Override
    public void getRankList(int pageSize, int pageIndex, PageConverter.PageResponseCallback<RankBean> mCallback) {

        // The builder takes pageIndex first and pageSize second, the reverse of this method's
        // parameter order; swapping them would ask for the wrong page.
        new PageRequestBuilder<RankBean>(pageIndex, pageSize)
                .url(RequestUrlManager.getRankUrl())
                .addParams(makerTokenMap())
                .callback(mCallback)
                .converter(new RankConverter())
                .build()
                .enqueue();

    }

    @Override
    public void getUserInfo(final ResponseCallback<User> mCallback) {
        // The request is typed as a Map for UserInfoConverter, while the caller expects a User;
        // the wrapping callback below connects the two.
        new CommonRequestBuilder<Map<String, Object>>()
                .url(RequestUrlManager.getUserInfoUrl())
                .addParams(makerTokenMap())
                //成功时返回本地存储的登录用户
                .callback(new ResponseCallback<Map<String, Object>>() {
                    @Override
                    public void onFailure(int codeNoNet, String s) {

                        // Every forward checks for null, so a caller may pass no callback and the
                        // request still runs.
                        if (mCallback != null) {
                            mCallback.onFailure(codeNoNet, s);
                        }
                    }

                    @Override
                    public void onRequestFinish() {
                        if (mCallback != null) {
                            mCallback.onRequestFinish();
                        }
                    }

                    @Override
                    public void onSuccess(Response<Map<String, Object>> response) {

                        if (mCallback != null) {
                            // The parsed map is dropped; the caller gets a fresh Response whose
                            // only set value is the user read back through LoginUserUtils.
                            Response<User> response1 = new Response<>();
                            response1.setValues(LoginUserUtils.getLoginUser(getContext()));
                            mCallback.onSuccess(response1);
                        }
                    }
                })
                .converter(new UserInfoConverter(getContext()))
                .build()
                .enqueue();
    }


    @Override
    public void bindPhone(final String newPhone, String verifyCode, final ResponseCallback<Void> mCallback) {

        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getBindPhoneUrl())
                .addParams(makerTokenMap())
                .addParam("newPhone", newPhone)
                .addParam("verifyCode", verifyCode)
                .callback(mCallback)
                .converter(new BaseCallConverter<Void>() {
                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        //成功之后 更新本地存储 手机号
                        LoginUserUtils.updateUserProperty(getContext(), "mobilePhone", newPhone);

                    }
                }).build().enqueue();
    }

    @Override
    public void checkVerificationCode(String account, String verifyCode, String type, final ResponseCallback<Void> mCallback) {

        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getCheckVertifyCodeUrl())
                .addParam("account", account)
                .addParam("verifyCode", verifyCode)
                .addParam("type", type)
                .callback(mCallback)
                .converter(new BaseCallConverter<Void>() {
                }).build().enqueue();
    }

    @Override
    public void getBindPhoneVerificationCode(String phone, final ResponseCallback<Void> mCallback) {
        // The type is always "unreged", and the token map is sent, so this needs an active
        // session.
        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getPhoneVerifyCodeUrl())
                .addParams(makerTokenMap())
                .addParam("phone", phone)
                .addParam("type", "unreged")
                .callback(mCallback)
                .converter(new BaseCallConverter<Void>() {

                }).build().enqueue();
    }

    @Override
    public void updateUserInfo(final String propertyName, final String value, final ResponseCallback<Void> mCallback) {

        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getUpdateUserInfoUrl())
                .addParams(makerTokenMap())
                .addParam("propertyName", propertyName)
                .addParam("value", value)
                .callback(mCallback)
                .converter(new BaseCallConverter<Void>() {
                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        //更新本地存储 属性
                        LoginUserUtils.updateUserProperty(getContext(), propertyName, value);

                    }
                }).build().enqueue();
    }

    @Override
    public void updateUserPhoto(int photoId, final String photoPath, final ResponseCallback<Void> mCallback) {

        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getUpdateUserInfoUrl())
                .addParams(makerTokenMap())
                .addParam("propertyName", "photoId")
                .addParam("value", photoId)
                .callback(mCallback)
                .converter(new BaseCallConverter<Void>() {
                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        //更新本地存储 属性
                        LoginUserUtils.updateUserProperty(getContext(), "photoPath", photoPath);

                    }
                }).build().enqueue();
    }

    @Override
    public void createLog(final ResponseCallback<Void> mCallback) {

        // Captured once so the converter's success hook can use the same context later.
        final Context mContext = getContext();
        // When no user is logged in, the method returns without calling mCallback at all, so
        // callers cannot rely on a callback here.
        if (!LoginUserUtils.isAlreadyLogin(mContext)) {
            return;
        }

        // Also returns silently, without calling mCallback, when LoginUserUtils says the log was
        // already created.
        if (LoginUserUtils.isCreateLog(mContext)) {
            return;
        }

        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getCreateLoginLogUrl())
                .addParams(makerTokenMap())
                .addParam("terminalType", "M")
                .addParam("terminalPlatform", "A")
                .addParam("terminalOs", DeviceUtils.getDevicesInfo())
                .callback(mCallback)
                .converter(new BaseCallConverter<Void>() {
                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        // The mark is set only on success, so after a failed request the next
                        // createLog call tries again.
                        LoginUserUtils.createLoginLog(mContext);
                    }
                }).build().enqueue();
    }

    @Override
    public void uploadUserHeadPhoto(File file, ResponseCallback<List<UploadPicResult>> mCallback) {
        // Passes null as the second argument; this upload does not change the user's photo
        // property.
        UploadHelper.getInstance().uploadFile(file, null, mCallback);
    }

    @Override
    public void getMyCourseBrowsingHistory(ResponseCallback<List<HistoryBean>> mCallback) {
        new CommonRequestBuilder<List<HistoryBean>>()
                .url(RequestUrlManager.getMyHistoryUrl())
                .addParams(makerTokenMap())
                .addParam("terminalType", "M")
                .addParam("pageSize", 20)
                .callback(mCallback)
                .converter(new BaseCallConverter<List<HistoryBean>>() {
                    @Override
                    protected void onParseValueFinish(String values, List<HistoryBean> bean) {
                        super.onParseValueFinish(values, bean);

                        // A null list is left as is and passed on unchanged.
                        if (bean == null) {
                            return;
                        }

                        for (HistoryBean temp : bean) {
                            // Works out each item's course status from its status, origin type and
                            // hidden flag, and sets it on the same object the callback receives.
                            temp.setCourseStatus(CourseStatus.checkCourseStatus(temp.getStatus(), temp.getOriginType(), temp.getIsHidden()));
                        }
                    }
                })
                .build()
                .enqueue();
    }
}
