/*
 * Serializable profile of a user, filled and read through plain setters and getters with no
 * checks. The user type sits in the int field isAdmin; getUserIdentity and setUserIdentity read
 * and write it, and the three type predicates compare it with the type constants. The site
 * accessors map onto the company ID and name fields, so the names differ between methods and
 * fields. The deprecated auth and auto-login accessors keep no state: the getters return false and
 * the setters discard their argument.
 */
package com.evberio.clm.service.user.entity;

import java.io.Serializable;

/**
 * User用户基础信息实体bean
 */
public class User implements Serializable
{

	/**
	 * String key names for user attributes; no method of this class reads them, so they only
	 * matter to code that looks values up by these keys.
	 */
	public static final String USER_ID = "userId";
	public static final String ACCOUNT = "account";
	public static final String PASSWORD = "password";
	public static final String TELEPHONE = "telephone";
	public static final String FULL_NAME = "fullName";
	public static final String NICKNAME = "nickName";
	public static final String MOBILE_PHONE = "mobilePhone";
	public static final String E_MAIL = "email";
	public static final String DEPARTMENT_NAME = "departmentName"; //部门
	public static final String JOB_NAME = "jobName"; // 职位
	public static final String LOGO_URL = "logoUrl";
	public static final String PHOTO_ID = "photoId";
	public static final String SCORE = "score";
	public static final String TOKEN = "token";
	public static final String PHOTO_PATH = "photoPath";
	public static final String SIGN = "sign";

	/**
	 * 普通用户
	 */
	public static final int ORDINARY_TYPE = 0;
	/**
	 * 管理员
	 */
	public static final int ADMIN_TYPE = 1;
	/**
	 * 超级管理员
	 */
	public static final int SUPER_ADMIN_TYPE = 2;

	private long userId;
	/**
	 * 用户名
	 */
	private String account;
	/**
	 * 密码
	 */
	private String password;
	/**
	 * 用户姓名
	 */
	private String fullName;
	/**
	 * 名字
	 */
	private String name;
	/**
	 * 绑定手机号
	 */
	private String bindPhone;
	/**
	 * 昵称
	 */
	private String nickName;
	/**
	 * 职务
	 */
	private String title;

	/**
	 * 消息未读数量
	 */
	private int noReadCount;

	/**
	 * 手机号
	 */
	private String mobilePhone;
	/**
	 * 电话号码
	 */
	private String telephone;
	/**
	 * 公司名称
	 */
	private String cmpName;
	/**
	 * 公司ID
	 */
	private long cmpId;
	/**
	 * 部门名称
	 */
	private String departmentName;
	/**
	 * 工作组织
	 */
	private String jobName;
	/**
	 * 是否为管理员、超管
	 */
	private int isAdmin;
	/**
	 * 用户积分
	 */
	private int score;

	/**
	 * Starts at -1 while score starts at 0, so a value of -1 here means setIntegral was never
	 * called or was passed -1.
	 */
	private int integral = -1;

	/**
	 * 电子邮件
	 */
	private String email;
	/**
	 * logo文件路径
	 */
	private String logoUrl;
	/**
	 * 图片地址
	 */
	private String photoPath;
	/**
	 * 性别
	 */
	private String sex;
	/**
	 * 内部序列号
	 */
	private String token;
	/**
	 * 角色
	 */
	private String role;
	/**
	 * 是否是体验号
	 */
	private boolean expUser;
	/**
	 * 个性签名
	 */
	private String sign;
	/**
	 * 名次
	 */
	private int order;

	
	public String getAccount() {
		return account;
	}

	public String getBindPhone() {
		return bindPhone;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public String getEmail() {
		return email;
	}

	public String getFullName() {
		return fullName;
	}

	public int getIntegral() {
		return integral;
	}

	public String getJobName() {
		return jobName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public int getNoReadCount() {
		return noReadCount;
	}

	public int getOrder() {
		return order;
	}

	public String getPassword() {
		return password;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public int getScore() {
		return score;
	}

	public String getSex() {
		return sex;
	}

	public String getSign() {
		return sign;
	}

	/**
	 * Site ID and site name are stored in cmpId and cmpName; setSiteId and setSiteName write the
	 * same fields.
	 */
	public long getSiteId() {
		return cmpId;
	}

	public String getSiteName() {
		return cmpName;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getTitle() {
		return title;
	}

	public String getToken() {
		return token;
	}

	public long getUserId() {
		return userId;
	}

	/**
	 * Returns the raw type code: 0 ordinary user, 1 admin, 2 super admin, or any other int that
	 * was set.
	 */
	public int getUserIdentity() {
		return isAdmin;
	}

	/**
	 * True only for code 1, so a super admin (code 2) gets false here; use isSuperAdmin for that
	 * case.
	 */
	public boolean isAdminUser() {
		return ADMIN_TYPE == isAdmin;
	}

	/**
	 * 已废弃，始终返回 false。
	 * 
	 * @return
	 *
	 * @deprecated
	 */
	@Deprecated
	public boolean isAuth()
	{
		// Fixed result, independent of any field, so callers cannot tell users apart through this
		// method.
		return false;
	}

	/**
	 * isAutoLogin:(是否自动登录，已废弃，始终返回 false). <br/>
	 * 
	 * @return
	 *
	 * @deprecated
	 */
	@Deprecated
	public boolean isAutoLogin() {
		return false;
	}

	/**
	 * No method of this class sets expUser, so through these methods it keeps its default of
	 * false.
	 */
	public boolean isExpUser() {
		return expUser;
	}

	/**
	 * A code outside 0 to 2 makes this and both admin predicates return false.
	 */
	public boolean isOrdinaryUser() {
		return isAdmin == ORDINARY_TYPE;
	}

	public boolean isSuperAdmin() {
		return SUPER_ADMIN_TYPE == isAdmin;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * 已废弃，不做任何处理。
	 *
	 * @deprecated
	 */
	@Deprecated
	public void setAuth(boolean auth) {
	}

	/**
	 * 
	 * setAutoLogin:(已废弃，不做任何处理). <br/>
	 * 
	 *
	 * @deprecated
	 */
	@Deprecated
	public void setAutoLogin(boolean isAutoLogin)
	{
	}
	/**
	 * The setters below store their argument as given, with no null or format checks.
	 */
	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSiteId(long cmpId) {
		this.cmpId = cmpId;
	}

	public void setSiteName(String cmpName) {
		this.cmpName = cmpName;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * Stores the type code in isAdmin without range checks; pass one of the type constants so the
	 * predicates match.
	 */
	public void setUserIdentity(int isAdmin) {
		this.isAdmin = isAdmin;
	}

}
