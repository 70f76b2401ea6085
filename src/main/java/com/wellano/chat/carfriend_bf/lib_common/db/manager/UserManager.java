/*
 * Looks up locally stored User records by username or by phone number through the inherited
 * BaseModelManager query helpers, against the database opened by DbPostOpenHelper. Each lookup
 * returns the first matching row or null, and one instance is created on the first getInstance
 * call.
 */
package com.wellano.chat.carfriend_bf.lib_common.db.manager;

import android.content.Context;
import android.text.TextUtils;

import com.wellano.chat.carfriend_bf.lib_common.db.DbPostOpenHelper;
import com.wellano.chat.carfriend_bf.lib_common.db.model.User;
import com.orhanobut.logger.Logger;

import java.util.List;

public class UserManager extends BaseModelManager {
    /**
     * Tag passed to the log calls in getModelsByName.
     */
    private String tag = "usermanager";
    private static UserManager userManager;

    public static UserManager getInstance() {
        if (userManager == null) {
            userManager = new UserManager();
        }
        return userManager;
    }

    /**
     * 根据用户名获取本地用户
     */
    public User getModelsByName(Context mContext, String username) {
        if (TextUtils.isEmpty(username)) {
            return null;
        }
        // Loads every stored user only so that the count can be logged before the filtered query.
        List<User> usersAll = getAllModels(User.class, DbPostOpenHelper.class, mContext);
        Logger.e(tag, "cb usersAll = " + usersAll.size());
        List<User> users = getModelsByAttribute(User.class, DbPostOpenHelper.class, mContext, "USERNAME", username);
        Logger.e(tag, "cb users = " + users.size());

        if (users != null && users.size() > 0) {

            return users.get(0);
        }

        return null;
    }

    /**
     * 根据电话号码获取本地用户
     */
    public User getModelsByPhone(Context mContext, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        List<User> users = getModelsByAttribute(User.class, DbPostOpenHelper.class, mContext, "PHONENUM", phone);
        // When several users share the number, only the first one returned is used.
        if (users != null && users.size() > 0) {
            return users.get(0);
        }
        return null;
    }


}
