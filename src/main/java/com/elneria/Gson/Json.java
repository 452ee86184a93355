/*
 * Abstract JSON codec: subclasses turn any object into a JSON string and parse a string, bytes or
 * a list back.
 */
package com.elneria.Gson;

import java.util.List;

/**
 * JSON解析的抽象：GsonImpl 用 Gson 实现
 */
public abstract class Json {

    public abstract String toJson(Object obj);

    public abstract <T> T toObject(String json, Class<T> cls);

    public abstract <T> T toObject(byte[] bytes, Class<T> cls);

    public abstract <T> List<T> toList(String json, Class<T> cls);
}
