/*
 * Opens the SQLite cache and manages its three ORMLite tables, all listed in TABLES. The first
 * open creates any missing table; a version change drops every table and recreates it, so cached
 * rows are discarded rather than migrated.
 */
package com.raltetix.news.minbeirb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.raltetix.news.minbeirb.data.Article;
import com.raltetix.news.minbeirb.data.ClassifyInfo;
import com.raltetix.news.minbeirb.data.ClassifyRelation;

import java.sql.SQLException;

/**
 * The local cache: articles, columns and the columns' relations to their types.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "news.db";
    /**
     * Raising this number makes the next open run onUpgrade, which wipes and rebuilds every table
     * in TABLES.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Both callbacks walk this array, so adding an entity class here is what gives it a table.
     */
    private static final Class<?>[] TABLES = { Article.class, ClassifyInfo.class, ClassifyRelation.class };

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // The overridden callback cannot throw a checked SQLException, so a failed creation
            // surfaces as an unchecked error.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // The true flag ignores errors, so the upgrade still goes on when one of the
                // tables does not exist yet.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
