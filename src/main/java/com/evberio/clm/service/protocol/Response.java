/*
 * Pairs a payload with status fields. A new instance has executeStatus 1, errorCode -1 and an
 * empty message, and callers that set only values keep these defaults.
 */
package com.evberio.clm.service.protocol;

public class Response<T> {
  private T values;
  private int executeStatus = 1;
  /**
   * Starts as an empty string rather than null, so getErrorMsg returns null only after
   * setErrorMsg(null).
   */
  private String errorMsg = "";
  private int errorCode = -1;

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMsg() {
    return errorMsg;
  }

  public int getExecuteStatus() {
    return executeStatus;
  }

  public T getValues() {
    return values;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public void setErrorMsg(String errorMsg) {
    this.errorMsg = errorMsg;
  }

  public void setExecuteStatus(int executeStatus) {
    this.executeStatus = executeStatus;
  }

  public void setValues(T values) {
    this.values = values;
  }
}
