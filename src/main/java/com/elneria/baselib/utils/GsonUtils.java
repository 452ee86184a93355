/*
 * Converts between objects and JSON text through one shared Gson instance; the two read methods
 * turn empty input or malformed JSON into null or an empty list instead of throwing.
 */
package com.elneria.baselib.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson的工具类：对象与JSON字符串互转
 */
public class GsonUtils {
    /**
     * One instance serves every call; Gson objects are thread-safe once built.
     */
    private static final Gson gson = new Gson();

    private GsonUtils() {
    }

    /**
     * 对象转JSON字符串
     */
    public static String BeanToJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * JSON字符串转对象；空字符串或无法解析时返回null
     */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * JSON数组转List；空字符串或无法解析时返回空List
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            // TypeToken.getParameterized builds the type ArrayList<cls> at run time, so Gson
            // creates elements of cls rather than generic maps.
            List<T> list = gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
            // fromJson gives null for input such as the JSON literal null, so that case also ends
            // as an empty list.
            return list == null ? new ArrayList<T>() : list;
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }
}
