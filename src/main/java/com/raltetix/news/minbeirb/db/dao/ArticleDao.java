/*
 * Wraps the ORMLite DAO for cached articles. The private column helper adds two conditions to
 * every read: the column id, and whether the row is a top story. queryCount, isExistsId and
 * queryList all build on it, create and update write single rows, and deleteList clears a column.
 */
package com.raltetix.news.minbeirb.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.raltetix.news.minbeirb.data.Article;
import com.raltetix.news.minbeirb.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * The cached articles of each column, normal rows and top rows apart.
 */
public class ArticleDao {

    private final Dao<Article, Long> mDao;

    public ArticleDao(DatabaseHelper helper) throws SQLException {
        mDao = helper.getDao(Article.class);
    }

    private Where<Article, Long> column(Where<Article, Long> where, long columnId, boolean top) throws SQLException {
        // Top rows are stored with IsTopStories 1 and normal rows with 0, so top=true matches only
        // top rows. SelectArg binds both values as query parameters.
        return where.eq("ClassifyId", new SelectArg(columnId)).and().eq("IsTopStories", new SelectArg(top ? 1 : 0));
    }

    public long queryCount(long columnId, boolean top) throws SQLException {
        return column(mDao.queryBuilder().where(), columnId, top).countOf();
    }

    public boolean isExistsId(long id, long columnId, boolean top) throws SQLException {
        // True only when the Id is among this column's rows of the given kind; the same Id under
        // another column or kind does not count.
        return column(mDao.queryBuilder().where(), columnId, top).and().eq("Id", new SelectArg(id)).countOf() > 0;
    }

    /** One page of the column's rows, in the order they were stored. */
    public List<Article> queryList(long columnId, boolean top, long pageIndex, long pageSize) throws SQLException {
        // The page is zero-based: page 2 of size 20 skips 40 rows and returns rows 41 to 60 by
        // ascending RowId. A page past the end returns an empty list.
        return column(mDao.queryBuilder().orderBy("RowId", true).offset(pageIndex * pageSize).limit(pageSize).where(),
                columnId, top).query();
    }

    public void create(Article article) throws SQLException {
        mDao.create(article);
    }

    public void update(Article article) throws SQLException {
        mDao.update(article);
    }

    public void deleteList(long columnId) throws SQLException {
        DeleteBuilder<Article, Long> builder = mDao.deleteBuilder();
        // There is no top condition here, so both normal and top rows of the column are removed.
        builder.where().eq("ClassifyId", new SelectArg(columnId));
        builder.delete();
    }
}
