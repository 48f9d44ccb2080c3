package com.evberio.clm.service.live.biz;

/**
 * The live room password was wrong (isError 1).
 */
public class PasswordIncorrectException extends GeneralException {

    public PasswordIncorrectException() {
        super(1, "Password incorrect");
    }
}
