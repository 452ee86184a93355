/*
 * Implements Json with one shared Gson instance: toJson serializes, toObject parses one cls from a
 * String or from bytes, and toList parses a JSON array into a list.
 */
package com.elneria.Gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 使用Gson解析json
 *
 */
public class GsonImpl extends Json {
	private Gson gson =  new Gson();
	// 生成json格式
	@Override
	public String toJson(Object obj) {
		return gson.toJson(obj);
	}

	// 解析单个json
	@Override
	public <T> T toObject(String json, Class<T> cls) {
			return gson.fromJson(json, cls);
    }
	@Override
	public <T> T toObject(byte[] bytes,Class<T> cls){
		return gson.fromJson(new String(bytes),cls);
	}
	// 解析json的集合
	@Override
	public <T> List<T> toList(String json,Class<T> cls) {
			// Builds the type ArrayList<cls> so Gson knows the element class at run time.
			Type type = TypeToken.getParameterized(ArrayList.class, cls).getType();
			List<T> objs = gson.fromJson(json, type);
			return objs;
    }
}
