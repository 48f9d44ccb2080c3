/*
 * Keeps the logged-in user in memory and in SharedPreferences. A shared "loginUser" file holds the
 * userId, account, password and logo URL. A per-user file named "<userId>_userInfo" holds the
 * saved User fields and the login date. getLoginUser opens the shared file lazily and, when no
 * user is cached, loads the User from the per-user file; most getters call it first.
 */
package com.evberio.clm.service.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;
import android.text.TextUtils;
import android.util.Log;

import com.evberio.clm.core.cache.LiteCache;
import com.evberio.clm.core.utils.DateUtil;
import com.evberio.clm.core.utils.PreObjectOperate;
import com.evberio.clm.core.utils.ReflectUtils;
import com.evberio.clm.core.utils.SharePreferencesUtils;
import com.evberio.clm.service.user.entity.User;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Desc:登录用户相关
 */
public final class LoginUserUtils {
    private static final String TAG = LoginUserUtils.class.getSimpleName();
    public static final String LOGIN_DATE = "login_date";

    /**
     * Guards the cached user and the lazy opening of sEditor.
     */
    private static final Object mSync = new Object();
    private static User sLoginUserInfo;
    /**
     * Stays null until initLoginUserConfig first opens the shared file; every method reading it
     * must trigger that first.
     */
    private static SharedPreferences sEditor;

    private static SharedPreferencesCompat.EditorCompat sEditorCompat;

    private static final String LOGIN_USER = "loginUser";
    private static final String USER_INFO = "userInfo";


    static {
        sEditorCompat = SharedPreferencesCompat.EditorCompat.getInstance();
    }


    private LoginUserUtils() {
    }


    /**
     * 清除登录用户的密码
     */
    public static void clearPassword() {
        // Does nothing when no user is cached; when one is, sEditor is already open, because every
        // path that caches a user opens it first.
        synchronized (mSync) {
            if (sLoginUserInfo != null) {
                SharedPreferences.Editor loginUserEditor = sEditor.edit();
                loginUserEditor.putString("password", "");
                sLoginUserInfo.setPassword("");
                sEditorCompat.apply(loginUserEditor);
            }
        }
    }

    /**
     * 清除登录用户信息
     */
    public static void clearUserInfo(Context paramContext) {
        synchronized (mSync) {
            if (sLoginUserInfo != null) {
                // Wipes the per-user file but writes the saved login date back, so isCreateLog
                // still sees today's login. The shared loginUser file keeps its userId, account
                // and password.
                SharedPreferences userInfoEditor = SharePreferencesUtils.getSharedPreferences(paramContext, makeLoginInfoName(sLoginUserInfo.getUserId()));
                String loginDate = userInfoEditor.getString(LOGIN_DATE, "");
                SharedPreferences.Editor editor = userInfoEditor.edit();
                // The clear is applied before the date is put back, so the restored date survives
                // the clear.
                sEditorCompat.apply(editor.clear());
                sEditorCompat.apply(editor.putString(LOGIN_DATE, loginDate));
                sLoginUserInfo = null;
            }
        }
    }


    public static void createLoginLog(Context paramContext) {
        synchronized (mSync) {
            initLoginUserConfig(paramContext);
        }

        // Uses the userId stored in the shared file, or 0 when none was saved, which gives
        // "0_userInfo".
        SharedPreferences loginUserEditor = SharePreferencesUtils.getSharedPreferences(paramContext, makeLoginInfoName(sEditor.getLong("userId", 0L)));
        SharedPreferences.Editor editor = loginUserEditor.edit();
        // Written in the DateUtil.sdf6 format, which isCreateLog compares against the same way.
        editor.putString(LOGIN_DATE, DateUtil.sdf6.format(new Date()));
        sEditorCompat.apply(editor);
    }

    public static String getAccount(Context paramContext) {
        getLoginUser(paramContext);
        return sEditor.getString("account", "");
    }

    public static String getLogUrl(Context context) {
        synchronized (mSync) {
            initLoginUserConfig(context);
        }
        return sEditor.getString("logoUrl", "");
    }

    /**
     * 获取当前登录用户
     */
    public static User getLoginUser(Context paramContext) {
        synchronized (mSync) {
            initLoginUserConfig(paramContext);
            User user = sLoginUserInfo;
            boolean bool = (user != null) ? true : false;
            // Loads from disk only when nothing is cached; the file is chosen by the stored
            // userId, e.g. 42 reads "42_userInfo".
            if (!bool) {
                sLoginUserInfo = PreObjectOperate.get(paramContext, makeLoginInfoName(sEditor.getLong("userId", 0L)), User.class, false);
            }

            return sLoginUserInfo;
        }

    }

    public static boolean getLoginUserAccessCapture(Context paramContext) {
        return false;
    }


    public static long getLoginUserId(Context paramContext) {
        getLoginUser(paramContext);
        // Returns the userId from the shared file rather than from the cached User, and 0 when
        // none was saved.
        return sEditor.getLong("userId", 0L);
    }

    public static String getPassword(Context paramContext) {
        getLoginUser(paramContext);
        return sEditor.getString("password", "");
    }


    public static String getToken(Context paramContext) {
        getLoginUser(paramContext);
        synchronized (mSync) {
            String token = sLoginUserInfo.getToken();
            return token;
        }
    }

    private static void initLoginUserConfig(Context paramContext) {
        if (sEditor == null)
            sEditor = getLoginUserConfig(paramContext, LOGIN_USER);
    }


    private static SharedPreferences getLoginUserConfig(Context context, String state) {
        return context.getSharedPreferences(state, Context.MODE_APPEND);
    }

    /**
     * 是否已经登录
     */
    public static boolean isAlreadyLogin(Context paramContext) {
        // Logged in means the cached User has a non-empty token.
        return !TextUtils.isEmpty(getToken(paramContext));
    }

    public static boolean isCreateLog(Context paramContext) {
        synchronized (mSync) {
            initLoginUserConfig(paramContext);
        }
        SharedPreferences loginUserEditor = SharePreferencesUtils.getSharedPreferences(paramContext, makeLoginInfoName(sEditor.getLong("userId", 0L)));
        String loginDate = loginUserEditor.getString(LOGIN_DATE, "");
        // True only when a date is stored and equals today's formatted date, so a date saved
        // yesterday gives false.
        boolean bool = false;
        if (!TextUtils.isEmpty(loginDate)) {
            String desc = DateUtil.sdf6.format(new Date());
            bool = desc.equals(loginDate) ? true : false;
        }

        return bool;
    }

    private static String makeLoginInfoName(long paramLong) {
        // E.g. userId 42 gives "42_userInfo".
        return paramLong + "_" + USER_INFO;
    }

    /**
     * 保存登录用户
     */
    public static void saveLoginUser(Context paramContext, User paramLoginUserBean) {
        synchronized (mSync) {
            try {
                if (true) {
                    initLoginUserConfig(paramContext);
                    SharedPreferences.Editor editor = sEditor.edit();
                    // The shared file records the userId that later calls use to locate the
                    // per-user file.
                    editor.putLong("userId", paramLoginUserBean.getUserId())
                            .putString("account", paramLoginUserBean.getAccount())
                            .putString("password", paramLoginUserBean.getPassword())
                            .putString("logoUrl", paramLoginUserBean.getLogoUrl());
                    //保存登录用户信息，包含默认几项信息和 所有的个人属性
                    sLoginUserInfo = paramLoginUserBean;
                    // The whole User is saved to its per-user file before the shared editor is
                    // applied.
                    PreObjectOperate.save(paramContext, makeLoginInfoName(paramLoginUserBean.getUserId()), User.class, paramLoginUserBean, false);
                    sEditorCompat.apply(editor);
                }

            } catch (IllegalArgumentException e) {
                // Argument or security errors are logged and swallowed, so the caller gets no
                // signal that saving failed.
                Log.e(TAG, e.getMessage());
            } catch (SecurityException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }


    public static void saveLoginUserInfo(Context paramContext, Map<String, Object> mapRequest) {
        synchronized (mSync) {
            // Needs a cached user; with no user, a null map or an empty map, nothing is written.
            if (sLoginUserInfo != null && mapRequest != null && !mapRequest.isEmpty()) {
                SharedPreferences.Editor userInfoEditor = SharePreferencesUtils.getSharedPreferences(paramContext, makeLoginInfoName(sLoginUserInfo.getUserId())).edit();
                Iterator iterator = mapRequest.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    Object val = entry.getValue();
                    // Each entry updates the same-named field of the cached User by reflection and
                    // is also written to the per-user file under that key, keeping memory and disk
                    // in step.
                    ReflectUtils.setFieldValue(sLoginUserInfo, key, val);
                    LiteCache.putPreferencesKeyValue(userInfoEditor, key, val);
                }
                sEditorCompat.apply(userInfoEditor);
            }
        }


    }

    public static void setLoginUserAccessCapture(Context context, boolean isCapture) {
    }


    public static void updateUserProperty(Context paramContext, String key, Object val) {
        synchronized (mSync) {
            initLoginUserConfig(paramContext);
        }
        // Writes to the per-user file of the userId in the shared file, even when no user is
        // cached in memory.
        SharedPreferences.Editor userInfoEditor = SharePreferencesUtils.getSharedPreferences(paramContext, makeLoginInfoName(sEditor.getLong("userId", 0L))).edit();
        LiteCache.putPreferencesKeyValue(userInfoEditor, key, val);
        sEditorCompat.apply(userInfoEditor);
        synchronized (mSync) {
            ReflectUtils.setFieldValue(sLoginUserInfo, key, val);
        }
    }
}
