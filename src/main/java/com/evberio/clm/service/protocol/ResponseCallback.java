/*
 * Binds the library's ResponseCallback2 to this package's Response wrapper, so handlers receive
 * Response<T>.
 */
package com.evberio.clm.service.protocol;

import com.evberio.networklib.ResponseCallback2;

public interface ResponseCallback<T> extends ResponseCallback2<Response<T>> {
}
