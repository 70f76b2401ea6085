/*
 * Stores, updates, lists and deletes WrongQueModel records in the database opened by
 * DbPostOpenHelper, handing each operation to the inherited BaseModelManager helpers keyed on the
 * ID column. One instance is made on the first getInstance call.
 */
package com.wellano.chat.carfriend_bf.lib_common.db.manager;

import android.content.Context;

import com.wellano.chat.carfriend_bf.lib_common.db.DbPostOpenHelper;
import com.wellano.chat.carfriend_bf.lib_common.db.model.WrongQueModel;

import java.util.List;

public class WrongQueManager extends BaseModelManager {


    private static WrongQueManager userManager;

    public static WrongQueManager getInstance() {
        if (userManager == null) {
            userManager = new WrongQueManager();
        }
        return userManager;
    }


    /**
     * 按ID删除错题
     *
     * @param code 需要删除错题的ID
     */
    public void delecteByID(Context context, String code) {
        // The parameter named code is matched against the ID column.
        delModels(WrongQueModel.class, DbPostOpenHelper.class, context, "ID", code);
    }

    public List<WrongQueModel> getModelsList(Context context) {
        return getAllModels(WrongQueModel.class, DbPostOpenHelper.class, context);
    }

    public void updateByID(Context context, String id, String content) {
        updateModels(WrongQueModel.class, DbPostOpenHelper.class, context, "ID", id, "CONTENT", content);
    }

    /**
     * This overload saves one model, and the next one passes a whole list to the same
     * save-or-update helper.
     */
    public void addQustions(Context context, WrongQueModel qustionModel) {
        saveOrUpdateModel(WrongQueModel.class, context, qustionModel, DbPostOpenHelper.class);
    }

    public void addQustions(Context context, List<WrongQueModel> qustionModels) {
        saveOrUpdateModel(WrongQueModel.class, context, qustionModels, DbPostOpenHelper.class);
    }
}
