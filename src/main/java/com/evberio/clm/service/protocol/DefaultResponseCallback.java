/*
 * Gives ResponseCallback implementers empty failure and finish handlers, so subclasses override
 * only what they need.
 */
package com.evberio.clm.service.protocol;

public abstract class DefaultResponseCallback<T> implements ResponseCallback<T>{
  @Override public void onFailure(int errorCode, String errorMsg) {
    
  }

  @Override public void onRequestFinish() {

  }
}
