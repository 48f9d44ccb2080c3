/*
 * Adds the device id and the package id as headers to every request built through this class, then
 * lets the base builder assemble it.
 */
package com.evberio.clm.service.protocol.request;

import android.content.Context;

import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.core.utils.DeviceUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.networklib.HttpRequest;
import com.evberio.networklib.RequestBuilder;

import app.config.CustomConfig;

public class CommonRequestBuilder<T> extends RequestBuilder<Response<T>> {

    @Override
    public HttpRequest<Response<T>> build() {
        // The context comes from the app-wide holder, so build needs no Context argument.
        Context context = AppGlobalContext.getInstance().get();
        addHeader("device-id", DeviceUtils.getDeviceId(context))
                .addHeader("pkg-id", CustomConfig.getPkgId(context));
        
        return super.build();
    }
    
}
