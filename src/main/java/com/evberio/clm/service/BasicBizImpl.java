/*
 * Base for business classes. It keeps the application context taken from AppGlobalContext, shares
 * the NetworkManager instance, and reads the logged-in user and token through LoginUserUtils.
 */
package com.evberio.clm.service;

import android.content.Context;

import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.networklib.NetworkManager;

import java.util.HashMap;
import java.util.Map;

public class BasicBizImpl implements BasicBiz{
    // 公共使用的网络请求工具. 避免多次 引用.
    protected NetworkManager mRequestHelper = NetworkManager.getInstance();

    private Context mContext;

    public BasicBizImpl() {
        // Read once at construction and stored for every later call.
        mContext = AppGlobalContext.getInstance().get();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public User getUser() {
        return LoginUserUtils.getLoginUser(mContext);
    }

    @Override
    public Map<String, Object> makerTokenMap() {
        // A fresh map per call, so callers can add request parameters next to "token".
        Map<String, Object> map = new HashMap<>();
        String token = LoginUserUtils.getToken(mContext);
        map.put("token", token);
        return map;
    }
}
