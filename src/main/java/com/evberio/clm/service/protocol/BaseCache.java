/*
 * Adapts a subclass's cached business value into the Response wrapper that the network library's
 * ResponseCache reads, so subclasses only supply getValue.
 */
package com.evberio.clm.service.protocol;

import com.evberio.networklib.ResponseCache;

/**
 * 抽取这个抽象类的目的是让所有要实现ResponseCache抽象类的类，都遵守一样的规则（创建一个response，设置好value，最后再返回response）
 * 
 * @param <T>
 *          业务逻辑类型
 */
public abstract class BaseCache<T> extends ResponseCache<Response<T>> {
  protected abstract T getValue();

  /**
   * Each read builds a fresh Response, so executeStatus 1 and errorCode -1 keep their defaults.
   */
  @Override public Response<T> readCache() {
    Response<T> response = new Response<>();
    response.setValues(getValue());
    return response;
  }
}
