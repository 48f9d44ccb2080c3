/*
 * Static input checks for login and registration forms: verification-code and password length,
 * phone or email format, matching password confirmation, and building the account string used at
 * login.
 */
package com.evberio.clm.service.user;

import android.text.TextUtils;

import com.evberio.clm.core.utils.RegexUtils;
import com.evberio.clm.core.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Desc:用户账号相关公共类
 */
public final class AccountUtils {
    public static final int PHONE_LENGTH = 11;
    public static final int PASSWORD_MIN_LENGTH = 6; //密码长度最低不允许小于6位
    public static final int VERIFICATION_MIN_LENGTH = 6; //验证码长度最低不允许小于6位

    private AccountUtils() {
    }

    public static boolean checkInputVerification(CharSequence verification) {
        if (TextUtils.isEmpty(verification)) {
            return false;
        }

        // Only length is checked, so any six characters pass, e.g. "abcdef" gives true.
        return verification.length() >= VERIFICATION_MIN_LENGTH;
    }

    /**
     * 检查提交的手机号或邮箱是否符合规范
     *
     * @param account 输入的手机号或邮箱
     */
    public static boolean checkPhoneOrEmail(CharSequence account) {
        // An all-digit account that passes the 11-length check is accepted as a phone with no
        // further test; anything else must pass the email check.
        return !TextUtils.isDigitsOnly(account) || !StringUtil.isLength(account, PHONE_LENGTH) ? RegexUtils.isEmail(String.valueOf(account)) : true;
    }

    public static boolean checkPasswordLength(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }

        // Length is taken after trimming, so "  abcde  " has 5 characters and fails.
        return password.trim().length() >= PASSWORD_MIN_LENGTH;
    }

    public static String getFinalLoginAccount(String account, String verificationCode) {
        // Keeps the account unchanged when it is a phone or email or already ends with the code;
        // otherwise it appends "/" and the code, e.g. "alice" with "8801" gives "alice/8801".
        return checkPhoneOrEmail(account) || account.endsWith(verificationCode) ? account : account + "/" + verificationCode;
    }

    /**
     * 检查密码和确认密码是否相同
     *
     * @param password  密码
     * @param passwordc 确认密码
     */
    public static boolean equalPassword(String password, String passwordc) {
        return !TextUtils.isEmpty(password) && password.equals(passwordc);
    }

    public static boolean checkPhone(String phone) {
        // Matches a 1 followed by 2 to 11 digits, so 3 to 12 digits in all; checkPhoneValid
        // narrows this to exactly 11.
        Pattern pattern = Pattern.compile("1\\d{2,11}");
        Matcher matcher = pattern.matcher(phone);

        return matcher.matches();
    }


    public static boolean checkPhoneValid(CharSequence phone) {
        return !TextUtils.isEmpty(phone) && phone.length() == PHONE_LENGTH && checkPhone(phone.toString());
    }
}
