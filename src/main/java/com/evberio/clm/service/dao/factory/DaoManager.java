/*
 * Hands out one shared DAO object per DAO class, creating it by reflection the first time that
 * class is asked for. The single manager is built when the class loads, and its concurrent map
 * lets callers on any thread get the same DAO object for a given class.
 */
package com.evberio.clm.service.dao.factory;

import android.util.Log;

import com.evberio.clm.service.dao.BaseDao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dao泛型管理类
 */
public class DaoManager {

    private static final String LOG_TAG = DaoManager.class.getSimpleName();

    private static DaoManager sInstance = new DaoManager();

    private Map<Class, BaseDao> mDaoMap = new ConcurrentHashMap<Class, BaseDao>();

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        return sInstance;
    }

    /**
     * 获取指定类型的Dao
     * @param daoClass 类型
     * @return Dao T
     */
    public <T extends BaseDao> T getDao(Class daoClass) {
        BaseDao baseDao = mDaoMap.get(daoClass);
        if(baseDao == null){
            try {
                baseDao = (BaseDao) daoClass.newInstance();
                // putIfAbsent settles a race: if two threads both miss and build an instance, the
                // first one stored is kept and returned to both threads.
                BaseDao existing = ((ConcurrentHashMap<Class, BaseDao>) mDaoMap).putIfAbsent(daoClass, baseDao);
                if (existing != null) {
                    baseDao = existing;
                }
            } catch (InstantiationException e) {
                Log.e(LOG_TAG, "instantiation error:" + e.getMessage());
            } catch (IllegalAccessException e) {
                Log.e(LOG_TAG, "IllegalAccess error:" + e.getMessage());
            }
        }

        // If reflection failed, baseDao is still null and null is returned.
        return (T)baseDao;
    }
}
