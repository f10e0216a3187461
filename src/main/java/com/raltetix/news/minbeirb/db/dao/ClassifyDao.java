/*
 * Stores columns by their server Id. createOrUpdate inserts a column whose Id is new and
 * overwrites the stored row otherwise, so storing the same list twice leaves no duplicate rows.
 */
package com.raltetix.news.minbeirb.db.dao;

import com.j256.ormlite.dao.Dao;
import com.raltetix.news.minbeirb.data.ClassifyInfo;
import com.raltetix.news.minbeirb.db.DatabaseHelper;

import java.sql.SQLException;

/**
 * The stored columns, kept by their server Id.
 */
public class ClassifyDao {

    private final Dao<ClassifyInfo, Long> mDao;

    public ClassifyDao(DatabaseHelper helper) throws SQLException {
        mDao = helper.getDao(ClassifyInfo.class);
    }

    public void createOrUpdate(ClassifyInfo info) throws SQLException {
        mDao.createOrUpdate(info);
    }
}
