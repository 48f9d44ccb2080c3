package com.evberio.clm.service.dao;

import java.util.List;

/**
 * Table access for one entity type. Column arrays are matched with equality, joined by AND.
 *
 * @param <D> 实体类型
 */
public interface IDao<D> {

    void delete(String[] columnNames, Object[] columnValues);

    /**
     * @return the number of deleted rows, or -1 on error
     */
    int deleteAll();

    int deleteObjectById(int id);

    List<D> getList();

    List<D> getList(String[] columnNames, Object[] columnValues);

    /**
     * @return the first match, or null
     */
    D getObject(String[] columnNames, Object[] columnValues);

    D getObjectById(int id);

    void saveList(List<D> list);

    void saveObject(D data);

    /**
     * @return the number of updated rows, or -1 on error
     */
    int updateObject(D data);
}
