/*
 * Kinds of verification-code request, each carrying the string returned by getType.
 */
package com.evberio.clm.service.user;

/**
 * Desc:请求验证码类型
 */
public enum  VerificationCodeType {

    UNREGED("unreged"),//未注册类型
    REGED("reged"); //已注册类型

    private String type;
    VerificationCodeType(String type){
        this.type = type;
    }

    public final String getType(){
        return type;
    }
}
