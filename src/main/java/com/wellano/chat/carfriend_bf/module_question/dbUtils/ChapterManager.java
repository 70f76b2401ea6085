/*
 * Lazily created shared access point for ChapterModel rows stored through DbPostOpenHelper. Each
 * method passes its model class, helper class and context to an inherited BaseModelManager
 * routine. The only logic added here is an empty-key guard and a first-match pick in the lookup.
 */
package com.wellano.chat.carfriend_bf.module_question.dbUtils;

import android.content.Context;
import android.text.TextUtils;

import com.wellano.chat.carfriend_bf.lib_common.db.DbPostOpenHelper;
import com.wellano.chat.carfriend_bf.lib_common.db.manager.BaseModelManager;
import com.wellano.chat.carfriend_bf.lib_common.db.model.ChapterModel;

import java.util.List;

public class ChapterManager extends BaseModelManager {
    /**
     * Created on the first getInstance call and reused afterwards; it holds no per-call state,
     * since every method takes its Context as an argument.
     */
    private static ChapterManager userManager;

    public static ChapterManager getInstance() {
        if (userManager == null)
            userManager = new ChapterManager();
        return userManager;
    }

    /**
     * 根据CODE和CLASSIFY查找ChapterModel
     *
     * @param context
     * @param CODE
     * @param CLASSIFY
     * @return
     */
    public ChapterModel getModelsByCODE(Context context, String CODE, String CLASSIFY) {
        // A null or empty CODE returns null before any query runs; CLASSIFY gets no such guard and
        // is passed on as given.
        if (TextUtils.isEmpty(CODE)) {
            return null;
        }
        List ChapterModels = getModelsByAttribute(ChapterModel.class, DbPostOpenHelper.class, context, "CODE", CODE, "CLASSIFY", CLASSIFY);
        // When several rows match both CODE and CLASSIFY, only the first in the returned list is
        // used; a null or an empty result both map to null.
        if (ChapterModels != null && ChapterModels.size() > 0) {
            return (ChapterModel) ChapterModels.get(0);
        }
        return null;
    }

    /**
     * 根据CODE删除ChapterModel
     *
     * @param context
     * @param CODE
     */
    public void delecteByCode(Context context, String CODE) {
        // Matches on CODE alone, unlike getModelsByCODE, which also filters on CLASSIFY.
        super.delModels(ChapterModel.class, DbPostOpenHelper.class, context, "CODE", CODE);
    }

    public List<ChapterModel> getModelsList(Context context) {
        return super.getAllModels(ChapterModel.class, DbPostOpenHelper.class, context);
    }

    /**
     * 添加数据到数据库
     *
     * @param context
     * @param chapterModels
     */
    public void addModel(Context context, ChapterModel chapterModels) {
        super.saveOrUpdateModel(ChapterModel.class, context, chapterModels, DbPostOpenHelper.class);
    }

    /**
     * 批量添加数据到数据库
     *
     * @param context
     * @param chapterModels
     */
    public void addModel(Context context, List<ChapterModel> chapterModels) {
        super.saveOrUpdateModel(ChapterModel.class, context, chapterModels, DbPostOpenHelper.class);
    }
}
