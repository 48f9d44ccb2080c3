/*
 * Generic ORMLite data access base for one entity type D, which a subclass fixes by extending
 * BaseDao with a concrete class that the constructor reads by reflection. Every operation first
 * calls init() to fetch or refresh the Dao from QiDaSQLiteOpenHelper, then runs its query, insert,
 * update or delete. Column filters become AND-joined equality clauses in getPreparedStmt. Each
 * SQLException is logged and swallowed, so callers see -1, null or an empty list instead of an
 * exception.
 */
package com.evberio.clm.service.dao;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedStmt;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.evberio.clm.service.database.QiDaSQLiteOpenHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 基础Dao
 *
 * @param <D> 实体类型
 */
public abstract class BaseDao<D> implements IDao<D> {

    private final static String TAG = BaseDao.class.getSimpleName();

    private Class<D> mClass;
    /**
     * volatile so that a Dao replaced by init() on one thread is seen by other threads.
     */
    protected volatile Dao<D, Integer> mDao;

    @SuppressWarnings("unchecked")
    public BaseDao() {
        Type type = this.getClass().getGenericSuperclass();
        Type[] arrayTypes = ((ParameterizedType) type).getActualTypeArguments();
        if (arrayTypes != null) {
            mClass = (Class<D>) arrayTypes[0];
        }
    }


    /**
     * 按列名和列值构建相等条件（以and连接）并预编译语句
     */
	private PreparedStmt<D> getPreparedStmt(StatementBuilder<D, Integer> stmt, String[] columnNames, Object[] columnValues)
            throws SQLException {
        // columnValues must have at least as many entries as columnNames; names {"a","b"} with
        // values {1,"x"} give a = 1 AND b = 'x'.
        final int count = columnNames.length;
        Where<D, Integer> where = stmt.where();
        for (int i = 0; i < count; i++) {
            final String columnName = columnNames[i];
            final Object columnValue = columnValues[i];
            if (i == 0) {
                where.eq(columnName, columnValue);
            } else {
                where.and().eq(columnName, columnValue);
            }
        }
        stmt.setWhere(where);
        // Calls prepare() on whichever builder type matches; any other builder yields null.
        return stmt instanceof QueryBuilder ? ((QueryBuilder<D, Integer>) stmt).prepare()
                : stmt instanceof DeleteBuilder ? ((DeleteBuilder<D, Integer>) stmt).prepare()
                : stmt instanceof UpdateBuilder ? ((UpdateBuilder<D, Integer>) stmt).prepare() : null;
    }

    private void init() throws SQLException {
        // Fetches the Dao on first use and again whenever its connection source is closed, so a
        // closed connection is replaced before use.
        if (mDao == null || !mDao.getConnectionSource().isOpen()) {
            mDao = QiDaSQLiteOpenHelper.getInstance().getDao(mClass);
        }
    }

    @Override
    public void delete(String[] columnNames, Object[] columnValues) {
        try {
            init();
            mDao.delete((PreparedDelete<D>) getPreparedStmt(mDao.deleteBuilder(), columnNames, columnValues));
        } catch (SQLException e) {
            Log.e(TAG, "[delete]:" + e.getMessage());
        }
    }

    @Override
    public int deleteAll() {
        int result = -1;
        try {
            init();
            // Loads every row and then deletes that collection. Returns the deleted count, or -1
            // when either step throws.
            result = mDao.delete(mDao.queryBuilder().query());
        } catch (SQLException e) {
            Log.e(TAG, "[Method:deleteAll]:" + e.getMessage());
        }
        return result;
    }

	@Override
    public int deleteObjectById(int id) {
        int result = -1;
        try {
            init();
            result = mDao.deleteById(id);
        } catch (SQLException e) {
            Log.e(TAG, "[Method:deleteObjectById]:" + e.getMessage());
        }
        return result;
    }

    @Override
    public List<D> getList() {
        // Starts as an empty list so that a failure returns an empty list, whereas the filtered
        // getList below returns null on failure.
        List<D> result = new ArrayList<D>();
        try {
            init();
            result = mDao.queryBuilder().query();
        } catch (SQLException e) {
            Log.e(TAG, "[Method:getList]:" + e.getMessage());
        }
        return result;
    }

    @Override
    public List<D> getList(String[] columnNames, Object[] columnValues) {
        List<D> result = null;
        try {
            init();
            result = mDao.query((PreparedQuery<D>) getPreparedStmt(mDao.queryBuilder(), columnNames, columnValues));
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    @Override
    public D getObject(String[] columnNames, Object[] columnValues) {
        D data = null;
        try {
            init();
            // Returns null both when no row matches and when the query throws.
            data = mDao.queryForFirst((PreparedQuery<D>) getPreparedStmt(mDao.queryBuilder(), columnNames, columnValues));
        } catch (SQLException e) {
            Log.e(TAG, "[queryWhere]：" + e.getMessage());
        }
        return data;
    }

    @Override
    public D getObjectById(int id) {
        D data = null;
        try {
            init();
            data = mDao.queryForId(id);
        } catch (SQLException e) {
            Log.e(TAG, "[Method:getObjectById]:" + e.getMessage());
        }
        return data;
    }

    @Override
    public void saveList(List<D> list) {
        // Null or empty input does nothing. Each item is inserted on its own, so a failing item is
        // only logged and the remaining items are still saved.
        if (list != null && list.size() > 0) {
            for (D d : list) {
                saveObject(d);
            }
        }
    }

    @Override
    public void saveObject(D data) {
        try {
            init();
            mDao.create(data);
        } catch (SQLException e) {
            Log.e(TAG, "[Method:saveObject]:" + e.getMessage());
        }
    }


    @Override
    public int updateObject(D data) {
        int result = -1;
        try {
            init();
            // Updates the row matched by the entity's id and returns the rows changed, or -1 on
            // failure.
            result = mDao.update(data);
        } catch (SQLException e) {
            Log.e(TAG, "[Method:updateObject]:" + e.getMessage());
        }
        return result;
    }
}
