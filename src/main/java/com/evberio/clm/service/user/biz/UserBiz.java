package com.evberio.clm.service.user.biz;

import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.upload.entity.UploadPicResult;
import com.evberio.clm.service.user.VerificationCodeType;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.service.user.entity.HistoryBean;
import com.evberio.clm.service.user.entity.RankBean;
import com.evberio.clm.service.user.entity.User;

import java.io.File;
import java.util.List;

/**
 * 表示功能业务逻辑。
 */
public interface UserBiz {

    /**
     * 登录
     *
     * @param account    账号
     * @param password   密码
     * @param mCallback 请求结果回调
     */
    void login(String account, String password, final ResponseCallback<User> mCallback);

    /**
     * 注销登录
     */
    void logout(final ResponseCallback<Void> mCallback);

    /**
     * 获取用户联系方式
     *
     * @param containAdmin 是否显示管理员
     * @param mCallback   请求结果回调
     */
    void getContacts(boolean containAdmin, ResponseCallback<List<Contacts>> mCallback);

    /**
     * 获取验证码
     *
     * @param account    帐号
     * @param type       验证码类型
     * @param mCallback 请求结果回调
     */
    void getVerificationCode(String account, VerificationCodeType type,
                             ResponseCallback<Void> mCallback);

    /**
     * 重置密码
     *
     * @param account    帐号
     * @param password   密码
     * @param type     验证码类型
     * @param mCallback 请求结果回调
     */
    void resetPassword(String account, String password, String type,
                       ResponseCallback<Void> mCallback);

    /**
     * 修改密码
     *
     * @param oldPwd    原密码
     * @param newPwd   新密码
     * @param mCallback 请求结果回调
     */
    void updatePassword(String oldPwd, String newPwd, ResponseCallback<Void> mCallback);

    /**
     * 获取学员排名
     */
    void getRankList(int pageSize, int pageIndex, PageConverter.PageResponseCallback<RankBean> mCallback);

    /**
     * 获取用户信息
     *
     * @param mCallback 请求结果
     */
    void getUserInfo(ResponseCallback<User> mCallback);


    /**
     * 绑定手机号
     *
     * @param newPhone   新手机号
     * @param verifyCode 验证码
     * @param mCallback 请求结果
     */
    void bindPhone(String newPhone, String verifyCode, ResponseCallback<Void> mCallback);

    /**
     * 校验账号
     *
     * @param account    帐号
     * @param verifyCode 验证码
     * @param type       类型
     * @param mCallback 结果回调
     */
    void checkVerificationCode(String account, String verifyCode, String type, ResponseCallback<Void> mCallback);

    /**
     * 获取手机验证码
     *
     * @param phone     手机号
     * @param mCallback 结果回调接口
     */
    void getBindPhoneVerificationCode(String phone, ResponseCallback<Void> mCallback);

    /**
     * 更新 用户 属性
     *
     * @param propertyName 属性 名字
     * @param value        属性 值
     * @param mCallback   结果回调
     */
    void updateUserInfo(String propertyName, String value, ResponseCallback<Void> mCallback);

    /**
     * 更新用户 头像
     *
     * @param photoId   头像 ID
     * @param photoPath 头像路径
     * @param mCallback 请求结果
     */
    void updateUserPhoto(int photoId, String photoPath, ResponseCallback<Void> mCallback);

    /**
     * 创建登录日志
     */
    void createLog(ResponseCallback<Void> mCallback);

    /**
     * 上传用户头像
     */
    void uploadUserHeadPhoto(File file, ResponseCallback<List<UploadPicResult>> mCallback);

    /**
     * 获取我的浏览纪录
     */
    void getMyCourseBrowsingHistory(ResponseCallback<List<HistoryBean>> mCallback);
}
