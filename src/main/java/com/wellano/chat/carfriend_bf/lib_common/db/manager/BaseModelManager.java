package com.wellano.chat.carfriend_bf.lib_common.db.manager;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.wellano.chat.carfriend_bf.lib_common.db.model.BaseModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes BaseModel rows through the ORMLite helper class that each call names. Query
 * errors are printed and give an empty result.
 */
public class BaseModelManager {

    /**
     * Phone number of the user who logged in; stored on each row saved.
     */
    public static String currentUser;

    private static BaseModelManager manager;

    public static BaseModelManager getInstance() {
        if (manager == null) {
            manager = new BaseModelManager();
        }
        return manager;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseModel> Dao<T, String> getDao(Class<T> cls, Context context, Class helperCls) {
        // OpenHelperManager keeps one helper per process; the first call fixes its class, and a
        // later call naming a different helperCls throws IllegalStateException.
        OrmLiteSqliteOpenHelper helper = OpenHelperManager.getHelper(context, helperCls);
        try {
            return helper.getDao(cls);
        } catch (SQLException e) {
            // A getDao failure escapes the callers' SQLException handling as an unchecked
            // exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Rows whose column key equals value.
     */
    public <T extends BaseModel> List<T> getModelsByAttribute(Class<T> cls, Class helperCls, Context context, String key, Object value) {
        try {
            Dao<T, String> dao = getDao(cls, context, helperCls);
            // SelectArg binds value as a parameter rather than writing it into the SQL text, so
            // quotes in value need no escaping.
            return dao.queryBuilder().where().eq(key, new SelectArg(value)).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<T>();
        }
    }

    /**
     * Rows whose column key equals value and column key2 equals value2.
     */
    public <T extends BaseModel> List<T> getModelsByAttribute(Class<T> cls, Class helperCls, Context context, String key, Object value, String key2, Object value2) {
        try {
            Dao<T, String> dao = getDao(cls, context, helperCls);
            return dao.queryBuilder().where().eq(key, new SelectArg(value)).and().eq(key2, new SelectArg(value2)).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<T>();
        }
    }

    /**
     * Every row whose column key equals value (the same query as getModelsByAttribute).
     */
    public <T extends BaseModel> List<T> getAllModelsByAttribute(Class<T> cls, Class helperCls, Context context, String key, Object value) {
        return getModelsByAttribute(cls, helperCls, context, key, value);
    }

    public <T extends BaseModel> List<T> getAllModels(Class<T> cls, Class helperCls, Context context) {
        try {
            return getDao(cls, context, helperCls).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<T>();
        }
    }

    /**
     * Deletes every row whose column key equals value.
     */
    public <T extends BaseModel> void delModels(Class<T> cls, Class helperCls, Context context, String key, Object value) {
        try {
            DeleteBuilder<T, String> builder = getDao(cls, context, helperCls).deleteBuilder();
            builder.where().eq(key, new SelectArg(value));
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets column setKey to setValue on every row whose column whereKey equals whereValue.
     */
    public <T extends BaseModel> void updateModels(Class<T> cls, Class helperCls, Context context, String whereKey, Object whereValue, String setKey, Object setValue) {
        try {
            UpdateBuilder<T, String> builder = getDao(cls, context, helperCls).updateBuilder();
            builder.updateColumnValue(setKey, new SelectArg(setValue));
            builder.where().eq(whereKey, new SelectArg(whereValue));
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the model, or replaces the row with the same ID.
     */
    public <T extends BaseModel> void saveOrUpdateModel(Class<T> cls, Context context, T model, Class helperCls) {
        try {
            // Null until currentUser is set, so rows saved before login carry null.
            model.setCurrentUser(currentUser);
            // A model whose ID is null is always inserted as a new row.
            getDao(cls, context, helperCls).createOrUpdate(model);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts or replaces all models in one transaction.
     */
    public <T extends BaseModel> void saveOrUpdateModel(Class<T> cls, Context context, final List<T> models, Class helperCls) {
        try {
            final Dao<T, String> dao = getDao(cls, context, helperCls);
            // An exception from any model ends the batch and is printed; models after it are not
            // written.
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (T model : models) {
                        // Also stamps currentUser on the caller's own model objects.
                        model.setCurrentUser(currentUser);
                        dao.createOrUpdate(model);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
