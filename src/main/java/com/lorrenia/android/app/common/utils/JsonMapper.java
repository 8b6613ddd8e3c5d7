package com.lorrenia.android.app.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * JSON to and from objects, through Gson.
 */
public class JsonMapper {

    private static final JsonMapper instance = new JsonMapper();
    private final Gson gson = new Gson();

    public static JsonMapper getInstance() {
        return instance;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /** The type of collectionClass over elementClasses (collectionClass itself without them), for fromJson. */
    public Type createCollectionType(Class<?> collectionClass, Class<?>... elementClasses) {
        return elementClasses.length == 0 ? collectionClass : TypeToken.getParameterized(collectionClass, elementClasses).getType();
    }
}
