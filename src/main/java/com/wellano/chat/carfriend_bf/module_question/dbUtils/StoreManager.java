/*
 * Lazily created shared access point for StoreQueModel rows stored through DbPostOpenHelper. It
 * follows QuestionManager's delete-by-ID, read-all, update-by-ID and save methods, but for a
 * different model class. Each method forwards to an inherited BaseModelManager routine, so a
 * change to those base signatures affects all three managers.
 */
package com.wellano.chat.carfriend_bf.module_question.dbUtils;

import android.content.Context;

import com.wellano.chat.carfriend_bf.lib_common.db.DbPostOpenHelper;
import com.wellano.chat.carfriend_bf.lib_common.db.manager.BaseModelManager;
import com.wellano.chat.carfriend_bf.lib_common.db.model.StoreQueModel;

import java.util.List;

public class StoreManager extends BaseModelManager {
    private static StoreManager userManager;

    public static StoreManager getInstance() {
        if (userManager == null)
            userManager = new StoreManager();
        return userManager;
    }

    /**
     * 根据ID删除
     *
     * @param context
     * @param ID
     */
    public void delecteByID(Context context, String ID) {
        super.delModels(StoreQueModel.class, DbPostOpenHelper.class, context, "ID", ID);
    }

    /**
     * 获取全部数据
     *
     * @param context
     * @return
     */
    public List<StoreQueModel> getModelsList(Context context) {
        // Passes no filter, so the result covers every StoreQueModel row the base reader returns.
        return super.getAllModels(StoreQueModel.class, DbPostOpenHelper.class, context);
    }

    /**
     * 根据ID更新 CONTENT
     *
     * @param context
     * @param VALUE     ID值
     * @param CONTENT   更新值
     */
    public void updateByID(Context context, String VALUE, String CONTENT) {
        // Touches only CONTENT for rows whose ID equals VALUE; both names are given to the base
        // update as the ID and CONTENT columns.
        super.updateModels(StoreQueModel.class, DbPostOpenHelper.class, context, "ID", VALUE, "CONTENT", CONTENT);
    }

    /**
     * 添加数据到数据库
     *
     * @param context
     * @param questions
     */
    public void addQustions(Context context, StoreQueModel questions) {
        super.saveOrUpdateModel(StoreQueModel.class, context, questions, DbPostOpenHelper.class);
    }

    /**
     * 批量添加数据到数据库
     *
     * @param context
     * @param questions
     */
    public void addQustions(Context context, List<StoreQueModel> questions) {
        super.saveOrUpdateModel(StoreQueModel.class, context, questions, DbPostOpenHelper.class);
    }
}
