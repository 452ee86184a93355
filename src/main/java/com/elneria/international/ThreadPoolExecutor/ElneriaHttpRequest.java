/*
 * Turns a RequestEntity into an OkHttp request and enqueues it on the shared client from
 * OkHttpHelp, so each method returns at once and the outcome reaches the given Callback later. The
 * URL is baseUrl plus the entity's method. GET puts the params in the query, elneriaPost puts its
 * params in the query and a JSON body, and elneriaPostJson sends the params as the JSON body. The
 * four string constants are the httpType values HttpCallable switches on.
 */
package com.elneria.international.ThreadPoolExecutor;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elneria.international.internet.core.RequestEntity;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ElneriaHttpRequest {

    /**
     * GET and POST use a fixed base URL in HttpCallable; the BLOOD variants use one looked up for
     * the entity.
     */
    public final static String GET="get";
    public final static String POST="post";
    public final static String GETBLOOD="getBlood";
    public final static String POSTBLOOD="postBlood";
    public static void elneriaGet(RequestEntity requestEntity,String baseUrl,Context context,Callback mCallback) throws IOException {
        // Plain concatenation with no separator added: base "b/" and method "m" give "b/m".
        String url=baseUrl+requestEntity.getMethod();
        Map<String,String>params= requestEntity.getOkParams(context);
        url=appendParams(url,params);
        Log.i("yangzhinanhttp","url="+url);
        Request request=new Request.Builder().url(url)
                .get()
                .build();
        OkHttpHelp.getInstance().getOkHttpClient().newCall(request).enqueue(mCallback);
    }


    public static void elneriaPost(RequestEntity requestEntity,String baseUrl,Context context,Callback mCallback) throws IOException {
        String url=baseUrl+requestEntity.getMethod();
        Map<String,String>params= requestEntity.getOkPostParams(context);
        url=appendParams(url,params);
        Log.i("yangzhinanhttp","url="+url);
        MediaType mediaType = MediaType.parse("application/json");
        // getOkPostBody must give an object fastjson turns into a JSONObject, such as a bean or
        // map; the cast throws for any other result type.
        JSONObject jsonObject=(JSONObject) JSON.toJSON(requestEntity.getOkPostBody(context));
        Request request=new Request.Builder().url(url)
               .post(RequestBody.create(mediaType, jsonObject.toString()))
                .build();
        OkHttpHelp.getInstance().getOkHttpClient().newCall(request).enqueue(mCallback);
    }


    public static void elneriaPostJson(RequestEntity requestEntity,String baseUrl,Context context,Callback mCallback) throws IOException {
        String url=baseUrl+requestEntity.getMethod();
        // Unlike elneriaPost, the params go in the body, and the content type names UTF-8.
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        // Here the params map itself becomes the body; nothing is appended to the URL.
        JSONObject jsonObject=(JSONObject)JSON.toJSON(requestEntity.getOkParams(context));
        if(jsonObject!=null){
            Log.i("yangzhinanhttp","url="+url+"----json="+jsonObject.toString());
        }
        Request request=new Request.Builder().url(url)
                .post(RequestBody.create(json, jsonObject.toString()))
                .build();
        OkHttpHelp.getInstance().getOkHttpClient().newCall(request).enqueue(mCallback);
    }

    /**
     * Returns baseUrl unchanged for null or empty params; otherwise Uri.Builder encodes each pair
     * in key-set order, e.g. "a?x=1" with {y:"b c"} gives "a?x=1&y=b%20c".
     */
    protected static String appendParams(String baseUrl, Map<String, String>  params) {
        if(null == baseUrl || null == params || params.isEmpty()) return baseUrl;
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        for (String key : params.keySet())
            builder.appendQueryParameter(key, params.get(key));
        return builder.build().toString();
    }
    /**
     * Joins entries as key=value with "&" and no encoding, e.g. {a:1,b:null} gives "a=1&b=null"; a
     * null map gives "".
     */
    public static String mapToString(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();

        if (map == null) {
            return "";
        }
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            Object value = map.get(key);
            sb.append(key + "" + "=" + value);
            // The separator is added only when another key follows, so there is no trailing "&".
            sb.append(it.hasNext() ? "&" : "");
        }
        return sb.toString();
    }
}
