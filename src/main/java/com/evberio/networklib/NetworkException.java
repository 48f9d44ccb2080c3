/*
 * Carries a failure's numeric error code with its message; the constructor that takes a cause
 * leaves the code at 0.
 */
package com.evberio.networklib;

public final class NetworkException extends Exception {

	private int errorCode;

	public NetworkException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public NetworkException(String message, Throwable throwable) {
		super(message, throwable);
	}

	public final int getErrorCode() {
		return errorCode;
	}
}
