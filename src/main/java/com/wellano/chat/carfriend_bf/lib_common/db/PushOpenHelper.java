/*
 * Creates push.db with two tables. notice_table holds received push messages, with msgid and jgid
 * columns. notice_reply holds replies and has neither column. The helper is not a singleton: each
 * new PushOpenHelper is its own helper over the same file.
 */
package com.wellano.chat.carfriend_bf.lib_common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the received push messages (notice_table) and their replies (notice_reply). Rows
 * belong to a student by xxzh; "888" stands for a guest.
 */
public class PushOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "push.db";
    private static final int VERSION = 1;

    public PushOpenHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // isreaded defaults to 0 (unread) when an insert leaves it out. Rows are told apart by the
        // autoincrement _id, and nothing here makes the message id unique.
        db.execSQL("CREATE TABLE IF NOT EXISTS notice_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, msgid TEXT, title TEXT, content TEXT, time TEXT, fromw TEXT, isreaded INTEGER DEFAULT 0, xxzh TEXT, jgid TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS notice_reply (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, xxzh TEXT, title TEXT, content TEXT, time TEXT, fromw TEXT, isreaded INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before being recreated, so an upgrade deletes every stored
        // message and reply.
        db.execSQL("DROP TABLE IF EXISTS notice_table");
        db.execSQL("DROP TABLE IF EXISTS notice_reply");
        onCreate(db);
    }
}
