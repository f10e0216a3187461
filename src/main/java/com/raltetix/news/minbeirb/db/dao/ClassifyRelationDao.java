/*
 * Keeps the links between stored columns and a column type. query returns a type's links by
 * ascending generated id, which is their insertion order. Each link's column is loaded from the
 * column table along with it. create never removes older links, so replacing a type's list needs
 * delete(typeId) first.
 */
package com.raltetix.news.minbeirb.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.raltetix.news.minbeirb.data.ClassifyRelation;
import com.raltetix.news.minbeirb.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * Which stored columns belong to which column type.
 */
public class ClassifyRelationDao {

    private final Dao<ClassifyRelation, Long> mDao;

    public ClassifyRelationDao(DatabaseHelper helper) throws SQLException {
        mDao = helper.getDao(ClassifyRelation.class);
    }

    public void create(ClassifyRelation relation) throws SQLException {
        mDao.create(relation);
    }

    public void delete(long typeId) throws SQLException {
        DeleteBuilder<ClassifyRelation, Long> builder = mDao.deleteBuilder();
        // This removes only the type's links; the column rows they point to stay in their table.
        builder.where().eq("typeId", new SelectArg(typeId));
        builder.delete();
    }

    /** The columns of a type, in the order they were stored. */
    public List<ClassifyRelation> query(long typeId) throws SQLException {
        return mDao.queryBuilder().orderBy("id", true).where().eq("typeId", new SelectArg(typeId)).query();
    }
}
