/*
 * Lazily created shared access point for Questions rows stored through DbPostOpenHelper. Deletes
 * and updates key on the ID column. Lookups either take every row or filter on a column and value
 * the caller chooses, and saves accept one model or a list. Each call forwards to an inherited
 * BaseModelManager routine with the Questions class and the helper class.
 */
package com.wellano.chat.carfriend_bf.module_question.dbUtils;

import android.content.Context;

import com.wellano.chat.carfriend_bf.lib_common.bean.Questions;
import com.wellano.chat.carfriend_bf.lib_common.db.DbPostOpenHelper;
import com.wellano.chat.carfriend_bf.lib_common.db.manager.BaseModelManager;
import com.wellano.chat.carfriend_bf.lib_common.db.model.BaseModel;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public class QuestionManager extends BaseModelManager {
    private static QuestionManager userManager;

    public static QuestionManager getInstance() {
        if (userManager == null)
            userManager = new QuestionManager();
        return userManager;
    }

    /**
     * 根据ID删除
     *
     * @param context
     * @param ID
     */
    public void delecteByID(Context context, String ID) {
        super.delModels(Questions.class, DbPostOpenHelper.class, context, "ID", ID);
    }

    /**
     * 根据属性查询数据
     *
     * @param context
     * @param KEY_VALUE
     * @param VALUE
     * @return
     */
    public List<Questions> getKemulList(Context context, String KEY_VALUE, String VALUE) {
        // KEY_VALUE names the column and VALUE is the value to match, so a misspelt column name
        // reaches the base query unchanged.
        return super.getAllModelsByAttribute(Questions.class, DbPostOpenHelper.class, context, KEY_VALUE, VALUE);
    }

    /**
     * 获取全部数据
     *
     * @param context
     * @return
     */
    public List<Questions> getModelsList(Context context) {
        return super.getAllModels(Questions.class, DbPostOpenHelper.class, context);
    }

    /**
     * 根据ID更新 CONTENT
     *
     * @param context
     * @param VALUE     ID值
     * @param CONTENT   更新值
     */
    public void updateByID(Context context, String VALUE, String CONTENT) {
        // Rewrites only the CONTENT column of rows whose ID equals VALUE; no other column of those
        // rows is named in the call.
        super.updateModels(Questions.class, DbPostOpenHelper.class, context, "ID", VALUE, "CONTENT", CONTENT);
    }

    /**
     * 添加数据到数据库
     *
     * @param context
     * @param questions
     */
    public void addQustions(Context context, Questions questions) {
        super.saveOrUpdateModel(Questions.class, context, questions, DbPostOpenHelper.class);
    }

    /**
     * 批量添加数据到数据库
     *
     * @param context
     * @param questions
     */
    public void addQustions(Context context, List<Questions> questions) {
        super.saveOrUpdateModel(Questions.class, context, questions, DbPostOpenHelper.class);
    }

    @Override
    public <T extends BaseModel> Dao<T, String> getDao(Class<T> cls1, Context context, Class cls2) {
        // Passes the same three arguments to the base implementation and returns its result
        // unchanged.
        return super.getDao(cls1, context, cls2);
    }
}
