/*
 * Opens the channel database and creates its single table on first use. When VERSION goes up,
 * onUpgrade drops that table with all its rows and creates it again.
 */
package com.raltetix.news.minbeirb.channet;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the channel table that ChannelDaoInface reads and writes.
 */
public class SQLHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "channel.db";
    public static final int VERSION = 1;
    public static final String TABLE_CHANNEL = "channel";

    public SQLHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the local row key and id is a separate plain column, so the same id may appear in
        // several rows. IF NOT EXISTS lets onUpgrade call this after its drop.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, orderId INTEGER, selected INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades keep no data, so every channel row is lost on a version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
        onCreate(db);
    }
}
