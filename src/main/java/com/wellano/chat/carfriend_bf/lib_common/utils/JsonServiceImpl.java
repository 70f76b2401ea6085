package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON for ARouter: withObject extras travel as JSON strings written and read here.
 */
@Route(path = "/service/json")
public class JsonServiceImpl implements SerializationService {

    /**
     * This stays null until init; ARouter calls init when it first creates the service.
     */
    private Gson gson;

    @Override
    public void init(Context context) {
        gson = new Gson();
    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        // Unlike GsonUtils, a parse error is thrown to the caller instead of giving null.
        return gson.fromJson(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return gson.toJson(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        // A Type rather than a Class lets generic targets such as List<Foo> keep their element
        // type.
        return gson.fromJson(input, clazz);
    }
}
