package com.evberio.clm.service;

import android.content.Context;

import com.evberio.clm.service.user.entity.User;

import java.util.Map;

/**
 * What every biz offers its requests: the application context, the login user and the token
 * params.
 */
public interface BasicBiz {

    Context getContext();

    User getUser();

    /**
     * @return a new map holding the "token" param
     */
    Map<String, Object> makerTokenMap();
}
