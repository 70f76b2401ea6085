package com.wellano.chat.carfriend_bf.lib_common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.wellano.chat.carfriend_bf.lib_common.db.model.PostWant;
import com.wellano.chat.carfriend_bf.lib_common.db.model.StoreQueModel;
import com.wellano.chat.carfriend_bf.lib_common.db.model.User;
import com.wellano.chat.carfriend_bf.lib_common.db.model.WrongQueModel;

import java.sql.SQLException;

/**
 * ORMLite database of the BaseModel tables, opened by BaseModelManager through OpenHelperManager.
 * ChapterModel and Questions have no table here, and nothing calls their managers. Questions
 * declares a field "ID" of its own beside BaseModel's key, so ORMLite on Android would map the key
 * to the wrong field (an int, default "ID").
 */
public class DbPostOpenHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "post.db";
    private static final int DATABASE_VERSION = 1;

    private static final Class<?>[] TABLES = {
            User.class, PostWant.class, WrongQueModel.class, StoreQueModel.class
    };

    public DbPostOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
