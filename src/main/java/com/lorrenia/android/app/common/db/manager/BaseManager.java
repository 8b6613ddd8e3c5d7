/*
 * Gives a table's manager create, update, delete and lookup calls that pass straight to one
 * ORMLite RuntimeExceptionDao, so database errors come out as unchecked exceptions.
 */
package com.lorrenia.android.app.common.db.manager;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * The common operations of a table's manager over its DAO.
 */
public class BaseManager<T> {

    protected RuntimeExceptionDao<T, Integer> dao;

    public BaseManager(RuntimeExceptionDao<T, Integer> dao) {
        this.dao = dao;
    }

    public int save(T t) {
        return dao.create(t);
    }

    public void saveOrUpdate(T t) {
        dao.createOrUpdate(t);
    }

    public int update(T t) {
        return dao.update(t);
    }

    public int delete(T t) {
        return dao.delete(t);
    }

    public T findById(int id) {
        return dao.queryForId(id);
    }

    public List<T> findAll() {
        return dao.queryForAll();
    }

    public void deleteAll() {
        try {
            // A delete builder with no where clause removes every row of the table.
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /** The rows whose columns hold the given values. */
    public List<T> findForParams(Map<String, Object> params) {
        // Keys are column names. A row matches only when every given column equals its value.
        return dao.queryForFieldValuesArgs(params);
    }
}
