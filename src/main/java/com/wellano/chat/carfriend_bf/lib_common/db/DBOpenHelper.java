/*
 * Keeps one process-wide SQLiteOpenHelper for download.db. Its single table downinfo holds, for
 * each record, a url, its total size and the length already downloaded, the same three values
 * DownInfo carries.
 */
package com.wellano.chat.carfriend_bf.lib_common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the download records (table downinfo), shared by all DownInfoDao instances.
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "download.db";
    private static final int VERSION = 1;

    private static DBOpenHelper helper;

    /**
     * Synchronized so that two threads calling at once cannot each build a helper. The application
     * context is kept, so the static field does not hold on to an Activity.
     */
    public static synchronized DBOpenHelper getInstance(Context context) {
        if (helper == null) {
            helper = new DBOpenHelper(context.getApplicationContext());
        }
        return helper;
    }

    private DBOpenHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS downinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, total INTEGER, downLen INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising VERSION drops the table, so every saved download record is lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS downinfo");
        onCreate(db);
    }
}
