/*
 * Reads and writes PostWant records in the database opened through DbPostOpenHelper by passing the
 * model class, helper class and column/value pairs to the inherited BaseModelManager routines. One
 * instance is created on the first getInstance call and reused after that.
 */
package com.wellano.chat.carfriend_bf.lib_common.db.manager;

import android.content.Context;
import android.text.TextUtils;

import com.wellano.chat.carfriend_bf.lib_common.db.DbPostOpenHelper;
import com.wellano.chat.carfriend_bf.lib_common.db.model.PostWant;

import java.util.List;

public class PostManager extends BaseModelManager {


    private static PostManager userManager;

    /**
     * Creates the shared instance on first use, and later calls return that same object.
     */
    public static PostManager getInstance() {
        if (userManager == null) {
            userManager = new PostManager();
        }
        return userManager;
    }

    /**
     * Matches rows on both CODE and CLASSIFY. An empty or null code returns null without a query,
     * and when several rows match, only the first one returned is given back.
     */
    public PostWant getModelsByCODE(Context context, String code, String classify) {
        if(TextUtils.isEmpty(code)){
            return null;
        }
        List<PostWant> postWants = getModelsByAttribute(PostWant.class, DbPostOpenHelper.class, context, "CODE", code, "CLASSIFY", classify);
        if(postWants!=null&&postWants.size()>0){
            return postWants.get(0);
        }
        return null;
    }


    /**
     * 按CODE删除本地记录
     *
     * @param code 需要删除记录的code
     */
    public void delecteByCode(Context context, String code) {
        delModels(PostWant.class, DbPostOpenHelper.class, context, "CODE", code);
    }

    public List<PostWant> getModelsList(Context context) {
        return getAllModels(PostWant.class, DbPostOpenHelper.class, context);
    }

    /**
     * Sets CONTENT on each row whose CODE equals the given code.
     */
    public void updateByCode(Context context, String code,String content) {
        updateModels(PostWant.class, DbPostOpenHelper.class, context, "CODE", code, "CONTENT", content);
    }

    public void addPostWant(Context mContext, PostWant postWant) {
        saveOrUpdateModel(PostWant.class, mContext, postWant, DbPostOpenHelper.class);


    }



}
