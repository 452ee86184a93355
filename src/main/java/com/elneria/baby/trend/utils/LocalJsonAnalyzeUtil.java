/*
 * Reads JSON text bundled with the app and parses it into objects with Gson. getJson reads a file
 * from assets, and the JsonToObject overloads parse either a given string or getJson's result.
 * readJsonFile instead finds the file through the class loader.
 */
package com.elneria.baby.trend.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 本地数据解析工具类
 */
public class LocalJsonAnalyzeUtil {
    /**
     * 获取json
     * @param jsonName assets中的文件名
     * @return 文件内容
     */
    public static String getJson(Context context, String jsonName) {
        // readLine drops line breaks, so the lines are joined with nothing between them; on an
        // IOException the text read so far is returned.
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(jsonName),"utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public static <T> T JsonToObject(String json, Class<T> clsa){
        Gson gson = new Gson();
        return gson.fromJson(json, clsa);
    }

    /**
     * The asset is read in full by getJson before Gson parses it into the requested class.
     */
    public static <T> T JsonToObject(Context context, String jsonName, Class<T> clsa){
        Gson gson = new Gson();
        return gson.fromJson(getJson(context,jsonName), clsa);
    }

    /**
     * 读取json文件内容
     * 
     * @param jfName 文件名
     */
    public static String readJsonFile(Context context, String jfName) {
        // ".json" is added here, so callers pass the bare name; the URL's path is then opened as a
        // plain file.
        java.net.URL url = context.getClassLoader().getResource(jfName + ".json");
        String path = url.getPath();

        StringBuffer jsonSb = new StringBuffer();
        FileReader fr = null;
        try {
            File jsonFile = new File(path);// 读取文件
            fr = new FileReader(jsonFile);

            // 将流转换为utf8的方式
            InputStreamReader isr = new InputStreamReader(new FileInputStream(jsonFile), "utf-8");
            // Reads one UTF-8-decoded char at a time, so line breaks are kept, unlike in getJson;
            // an IOException returns null.
            int ch = 0;
            while ((ch = isr.read()) != -1) {
                jsonSb.append((char) ch);// 将char转换为字符串
            }
            fr.close();
            isr.close();
            return jsonSb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }
}
