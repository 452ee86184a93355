/*
 * Builds the app's HTTP requests with the OkHttpUtils builder library and picks the server address
 * each one goes to. Most send methods join a base address from OkUtils or HttpUtils with the
 * RequestEntity's method name and attach the entity's params. They add an elneriaMethod header
 * carrying that method name and pass the built call to the caller's callback through execute. Most
 * of them first ask judgeNetwork and send nothing while offline. The static scaleUrl and bpgUrl
 * fields are state shared with outside callers: when non-empty they replace the built-in hosts in
 * the URL getters.
 */
package com.elneria.international.internet.ok;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.utils.OkUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * All members are static, so callers use the class without creating an instance.
 */
public class OkHttpUtilsElneria {

    /**
     * The constants hold complete base addresses that already end in the API path, the same form
     * generateUrl produces from a host.
     */
    public static final String OnlineUrl = "https://api.scale-intl.example/v1/api/";
    public static final String OnlineBloodUrl = "https://bpg.scale-intl.example/abroad-bpg/v1/api/";
    public static final String textOnlineBloodUrl = "https://bpg-prepub.scale-cloud.example/abroad-bpg/v1/api/";
    public static final String testUrl = "https://test.scale-app.example:18091/v1/api/";
    public static final String textOnlineUrl = "https://api-prepub.scale-app.example/v1/api/";
    public static final String testBloodUrl = "https://test.scale-app.example:19096/abroad-bpg/v1/api/";
    /**
     * Tag passed to Logger.t for this class's warnings and errors.
     */
    public static String TAG = "OkHttpUtilsElneria";
    /**
     * Host override for the scale API. When it is neither null nor empty, getTestUrl,
     * getTextOnlineUrl and getOnlineUrl all return the same address built from it. It should hold
     * scheme and host only, since generateUrl appends the path.
     */
    public static String scaleUrl;
    /**
     * Host override for the blood (bpg) API. When set, getTestBloodUrl and getOnlineBloodUrl both
     * return the same address built from it. getTextOnlineBloodUrl does not read it.
     */
    public static String bpgUrl;

    public static String getBpgUrl() {
        return bpgUrl;
    }

    public static void setBpgUrl(String bpgUrl) {
        OkHttpUtilsElneria.bpgUrl = bpgUrl;
    }
    public static String getScaleUrl() {
        return scaleUrl;
    }

    public static void setScaleUrl(String scaleUrl) {
        OkHttpUtilsElneria.scaleUrl = scaleUrl;
    }

    /**
     * Example: with scaleUrl unset this returns the built-in test host plus /v1/api/. With
     * scaleUrl set to a host H it returns H/v1/api/.
     */
    public static String getTestUrl() {

        return generateUrl(getTestArea(), false);
    }
    /**
     * Pre-release address. It shares the scaleUrl override with the test and online getters, so
     * setting scaleUrl makes all three equal.
     */
    public static String getTextOnlineUrl() {
        return generateUrl(getPreArea(), false);
    }

    public static String getOnlineUrl() {
        return generateUrl(getOnlineArea(), false);
    }

    /**
     * Test blood address: the bpgUrl override or the built-in test host, followed by
     * /abroad-bpg/v1/api/.
     */
    public static String getTestBloodUrl() {
        return generateUrl(getTestBlood(), true);
    }
    /**
     * Appends the API path to a scheme-and-host string: blood addresses get /abroad-bpg/v1/api/,
     * all others get /v1/api/. A trailing slash already on path is kept, which yields a double
     * slash.
     */
    private static String generateUrl(String path, boolean isBloodUrl) {
        if (isBloodUrl) {
            return path+"/abroad-bpg/v1/api/";
        } else {
            return path + "/v1/api/";
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so either falls back to
     * the built-in test host.
     */
    private static String getTestBlood() {
        if (!TextUtils.isEmpty(getBpgUrl())) {
            return getBpgUrl();
        } else {
            return "https://test.scale-app.example:19096";
        }
    }

    private static String getOnlineBlood() {
        if (!TextUtils.isEmpty(getBpgUrl())) {
            return getBpgUrl();
        } else {
            return "https://bpg.scale-intl.example";
        }
    }
    /**
     * Online blood address: the bpgUrl override if set, otherwise the built-in online bpg host,
     * plus the blood path.
     */
    public static String getOnlineBloodUrl() {
        return generateUrl(getOnlineBlood(), true);
    }

    /**
     * Each of the three area helpers reads the same scaleUrl, and only their fallback hosts
     * differ.
     */
    private static String getTestArea() {
        if (!TextUtils.isEmpty(getScaleUrl())) {
            return getScaleUrl();
        } else {
            return "https://test.scale-app.example:18091";
        }
    }

    private static String getOnlineArea() {
        if (!TextUtils.isEmpty(getScaleUrl())) {
            return getScaleUrl();
        } else {
            return "https://api.scale-intl.example";
        }
    }

    private static String getPreArea() {
        if (!TextUtils.isEmpty(getScaleUrl())) {
            return getScaleUrl();
        } else {
            return "https://api-prepub.scale-app.example";
        }
    }

    private static String getArea(){
        return "scale-intl";
    }

    /**
     * Example: a base B from OkUtils.getBaseUrl and a method M give the address B+M, with
     * getOkParams(context) sent as query parameters.
     */
    public static void OkGet(Context context, RequestEntity requestEntity,
                             StringCallback Callback
    ) {
        if (judgeNetwork(context, requestEntity.getMethod(), Callback)) {
            String javaUrl = OkUtils.getBaseUrl() + requestEntity.getMethod();
            // The logged text comes from OkUtils.getLogUrl and is used only for the log line; the
            // request is built separately below.
            Logger.t(TAG)
                    .w("javaUrl==" + javaUrl + "------请求："
                            + OkUtils.getLogUrl(context, javaUrl,
                            requestEntity));
            GetBuilder getBuilder = OkHttpUtils.get().url(javaUrl);

            // On a GET the params go into the query string. The elneriaMethod header repeats the
            // method name next to the path.
            getBuilder.params(
                    requestEntity
                            .getOkParams(context)
            )
                    .addHeader(
                            "elneriaMethod",
                            requestEntity.getMethod())
                    .build()
                    .execute(Callback);
        }
    }

    /**
     * Same request shape as OkGet: the path is the method name, the entity params go in the query,
     * and the elneriaMethod header is set.
     */
    public static void OkGetTest(Context context, RequestEntity requestEntity,
                                 StringCallback Callback
    ) {
        if (judgeNetwork(context, requestEntity.getMethod(), Callback)) {
            // Uses its own host, or the server setting when one is given; it ignores
            // OkUtils.getBaseUrl and any scaleUrl override.
            String javaUrl = OkUtils.follow("https://api.scale-global.example/v1/api/") + requestEntity.getMethod();
            Logger.t(TAG)
                    .w("javaUrl==" + javaUrl + "------请求："
                            + OkUtils.getLogUrl(context, javaUrl,
                            requestEntity));
            GetBuilder getBuilder = OkHttpUtils.get().url(javaUrl);

            getBuilder.params(
                    requestEntity
                            .getOkParams(context)
            )
                    .addHeader(
                            "elneriaMethod",
                            requestEntity.getMethod())
                    .build()
                    .execute(Callback);
        }
    }

    /**
     * The base address comes from OkUtils.getCurrentUrl, which is given the whole entity, instead
     * of the fixed OkUtils.getBaseUrl used by OkGet.
     */
    public static void OkGetBlood(Context context, RequestEntity requestEntity,
                                  StringCallback Callback) {
        if (judgeNetwork(context, requestEntity.getMethod(), Callback)) {
            String javaUrl =OkUtils.getCurrentUrl(requestEntity)
                    + requestEntity.getMethod();
            // getOkParams is called once for this log line and again for the request, so the
            // logged map and the sent map come from separate calls.
            ElneriaLog.i("http==" + javaUrl + "------请求："
                    + requestEntity.getOkParams(context).toString());
            GetBuilder getBuilder = OkHttpUtils.get().url(javaUrl);

            getBuilder.params(
                    requestEntity
                            .getOkParams(context)
            )
                    .addHeader(
                            "elneriaMethod",
                            requestEntity.getMethod())
                    .build()
                    .execute(Callback);
        }
    }

    /**
     * Form POST to the same getCurrentUrl-based address as OkGetBlood. The entity params travel in
     * the form body instead of the query string.
     */
    public static void OkPostBlood(Context context, RequestEntity requestEntity,
                                   StringCallback Callback) {
        if (judgeNetwork(context, requestEntity.getMethod(), Callback)) {
            String javaUrl = OkUtils.getCurrentUrl(requestEntity)
                    + requestEntity.getMethod();
            Logger.t(TAG).w("javaUrl==" + javaUrl + "------请求："
                    + requestEntity.getOkParams(context).toString());
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url(javaUrl);
            postFormBuilder.params(requestEntity.getOkParams(context))
                    .addHeader("elneriaMethod", requestEntity.getMethod())
                    .build().execute(Callback);

        }
    }

    /**
     * Sends the caller's json text as an application/json body and puts the entity's params in the
     * URL query string. Unlike the form senders, it does not call judgeNetwork and adds no
     * elneriaMethod header.
     */
    public static void OkPostBloodJson(Context context, RequestEntity requestEntity, String json, ElneriaCallBack Callback) {
            String javaUrl = OkUtils.getCurrentUrl(requestEntity)
                    + requestEntity.getMethod();
            Map<String, String> map = requestEntity.getOkParams(context);
            // Builds address?k1=v1&k2=v2. The ampersand is written only when another key follows,
            // so there is no trailing separator. Example: a map {a=1, b=2} gives address?a=1&b=2,
            // in the map's iteration order. An empty map leaves the URL ending in a bare question
            // mark.
            StringBuilder jsonBuffer = new StringBuilder(javaUrl);
            jsonBuffer.append("?");
            Set<String> keySet = map.keySet();
            Iterator<String> it = keySet.iterator();
            while (it.hasNext()) {
                String key = it.next();
                String value = map.get(key);
                jsonBuffer.append(key).append("=").append(value);
                if (it.hasNext()) {
                    jsonBuffer.append("&");
                }
            }
            ElneriaLog.i("http", "url=" + jsonBuffer.toString());
            OkHttpUtils.postString().url(jsonBuffer.toString()).content(json.toString())
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build().execute(Callback);
    }
    /**
     * Same as OkPostBloodJson except that the address starts from OkUtils.getBaseUrl instead of
     * getCurrentUrl.
     */
    public static void OkPostJson(Context context, RequestEntity requestEntity, String json, ElneriaCallBack Callback) {
        String javaUrl = OkUtils.getBaseUrl() + requestEntity.getMethod();
        Map<String, String> map = requestEntity.getOkParams(context);
        StringBuilder jsonBuffer = new StringBuilder(javaUrl);
        jsonBuffer.append("?");
        Set<String> keySet = map.keySet();
        Iterator<String> it = keySet.iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = map.get(key);
            jsonBuffer.append(key).append("=").append(value);
            if (it.hasNext()) {
                jsonBuffer.append("&");
            }
        }
        ElneriaLog.i("http", "url=" + jsonBuffer.toString());
        OkHttpUtils.postString().url(jsonBuffer.toString()).content(json.toString())
        .mediaType(MediaType.parse("application/json; charset=utf-8"))
        .build().execute(Callback);
    }

    /**
     * The params go into the query string as in the other JSON senders. The body is the "req"
     * member of requestEntity.toJson(context), posted as application/json text.
     */
    public static void OkPostJson(Context context, RequestEntity requestEntity,
                                  StringCallback Callback) {
        String javaUrl = OkUtils.getBaseUrl() + requestEntity.getMethod();
        Map<String, String> map = requestEntity.getOkParams(context);
        StringBuilder jsonBuffer = new StringBuilder(javaUrl);
        jsonBuffer.append("?");
        Set<String> keySet = map.keySet();
        Iterator<String> it = keySet.iterator();
        while (it.hasNext()) {

            String key = it.next();
            String value = map.get(key);
            jsonBuffer.append(key).append("=").append(value);
            if (it.hasNext()) {
                jsonBuffer.append("&");
            }
        }
        ElneriaLog.i("http", "url=" + jsonBuffer.toString());
        // getString throws JSONException when toJson has no "req" entry. The exception is only
        // printed, no request is sent and the callback is never called.
        try {
            OkHttpUtils
                    .postString()
                    .url(jsonBuffer.toString())
                    .content(
                            requestEntity.toJson(
                                    context).getString(
                                    "req"))
                    .mediaType(
                            MediaType
                                    .parse("application/json; charset=utf-8"))
                    .build().execute(Callback);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * PUT counterpart of the StringCallback OkPostJson: same query string and the same "req" JSON
     * text. Here the body is wrapped in a RequestBody before it is handed to the builder.
     */
    public static void OkPutJson(Context context, RequestEntity requestEntity,
                                 ElneriaCallBack Callback) {
        String javaUrl = OkUtils.getBaseUrl() + requestEntity.getMethod();
        Map<String, String> map = requestEntity.getOkParams(context);
        StringBuilder jsonBuffer = new StringBuilder(javaUrl);
        jsonBuffer.append("?");
        Set<String> keySet = map.keySet();
        Iterator<String> it = keySet.iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = map.get(key);
            jsonBuffer.append(key).append("=").append(value);
            if (it.hasNext()) {
                jsonBuffer.append("&");
            }
        }
        MediaType mediaType = MediaType
                .parse("application/json; charset=utf-8");
        try {
            // A missing "req" throws here before any logging or sending, so the catch below ends
            // the call with nothing sent.
            RequestBody body = RequestBody.create(mediaType,
                    requestEntity.toJson(
                            context).getString(
                            "req"));
            ElneriaLog.i("http", "url=" + jsonBuffer.toString());
            OkHttpUtils
                    .put()
                    .url(jsonBuffer.toString())
                    .requestBody(body)
                    .build().execute(Callback);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the whole entity JSON as one URL-encoded reqData query parameter instead of separate
     * params. The address is HttpUtils.getJavaUrl applied to base plus method, together with the
     * entity and context.
     */
    public static void OkPhp2JavaGet(Context context,
                                     RequestEntity requestEntity,
                                     StringCallback Callback) {
        if (judgeNetwork(context, requestEntity.getMethod(), Callback)) {
            String javaUrl = HttpUtils.getJavaUrl(OkUtils.getBaseUrl()
                    + requestEntity.getMethod(), requestEntity, context);
            String reqData = requestEntity.toJson(context).toString();
            Logger.t(TAG).w("javaUrl==" + javaUrl + "&reqData=" + reqData);
            Map<String, String> params = new HashMap<String, String>();
            try {
                // URLEncoder.encode declares a checked exception. If it throws, the error is
                // logged, params stays empty and the GET still goes out without reqData.
                params.put("reqData", URLEncoder.encode(reqData, "utf-8"));
            } catch (Exception e) {
                Logger.t(TAG).e("OkPhpGet Exception: " + e);
            }
            GetBuilder getBuilder = OkHttpUtils.get().url(javaUrl);
            getBuilder.params(params)
                    .addHeader("elneriaMethod", requestEntity.getMethod())
                    .build().execute(Callback);
        }
    }

    /**
     * The caller supplies the query params directly. The entity provides only the method name for
     * the address and header, plus whatever HttpUtils.getJavaUrl reads from it.
     */
    public static void OkJavaGet(Context context, RequestEntity requestEntity,
                                 Map<String, String> params, StringCallback stringCallback) {
        if (judgeNetwork(context, requestEntity.getMethod(), stringCallback)) {
            String javaUrl = HttpUtils.getJavaUrl(OkUtils.getBaseUrl()
                    + requestEntity.getMethod(), requestEntity, context);
            GetBuilder getBuilder = OkHttpUtils.get().url(javaUrl);
            getBuilder.params(params)
                    .addHeader("elneriaMethod", requestEntity.getMethod())
                    .build().execute(stringCallback);
        }
    }

    /**
     * Form POST counterpart of OkGet: same address, log line and header, with getOkParams sent in
     * the form body.
     */
    public static void OkPost(Context context, RequestEntity requestEntity,
                              StringCallback Callback) {
        if (judgeNetwork(context, requestEntity.getMethod(), Callback)) {
            String javaUrl = OkUtils.getBaseUrl() + requestEntity.getMethod();
            Logger.t(TAG)
                    .w("javaUrl==" + javaUrl + "------请求："
                            + OkUtils.getLogUrl(context, javaUrl,
                            requestEntity));
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url(javaUrl);
            postFormBuilder.params(requestEntity.getOkParams(context))
                    .addHeader("elneriaMethod", requestEntity.getMethod())
                    .build().execute(Callback);

        }
    }

    /**
     * java 请求
     *
     * @param context
     * @param requestEntity
     * @param Callback
     */
    public static void OkJavaReqPost(Context context,
                                     RequestEntity requestEntity, StringCallback Callback) {
        if (judgeNetwork(context, requestEntity.getMethod(), Callback)) {
            String javaUrl = HttpUtils.getJavaUrl(OkUtils.getBaseUrl()
                    + requestEntity.getMethod(), requestEntity, context);
            // The flat param map is turned into JSON with HttpUtils.toJson, URL-encoded and sent
            // as the single reqData form field. OkPhp2JavaGet and OkPhpPost encode
            // requestEntity.toJson instead.
            Map<String, String> map = requestEntity.getOkParams(context);
            Logger.t(TAG).w("javaUrl==" + javaUrl + "   reqData:" + map.toString());
            Map<String, String> params = new HashMap<String, String>();
            try {
                params.put("reqData", URLEncoder.encode(HttpUtils.toJson(map).toString(), "utf-8"));
            } catch (Exception e) {
                Logger.t(TAG).e("OkJavaReqPost Exception: " + e);
            }
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url(javaUrl);

            postFormBuilder.params(params)
                    .addHeader("elneriaMethod", requestEntity.getMethod())
                    .build().execute(Callback);

        }
    }

    /**
     * Form POST whose only field is reqData, the URL-encoded text of requestEntity.toJson.
     * OkPhp2JavaGet puts the same payload in its query string.
     */
    public static void OkPhpPost(Context context, RequestEntity requestEntity, StringCallback Callback) {
        if (judgeNetwork(context, requestEntity.getMethod(), Callback)) {

            // The URL is built from the base URL without the method name. The method reaches the
            // server only through the elneriaMethod header and the reqData JSON.
            String javaUrl = HttpUtils.getJavaUrl(OkUtils.getBaseUrl(),
                    requestEntity, context);
            String reqData = requestEntity.toJson(context).toString();
            Map<String, String> params = new HashMap<String, String>();
            try {
                params.put("reqData", URLEncoder.encode(reqData, "utf-8"));
            } catch (Exception e) {
                Logger.t(TAG).e("OkPhpGet Exception: " + e);
            }

            PostFormBuilder postFormBuilder = OkHttpUtils.post().url(javaUrl);

            postFormBuilder.params(params)
                    .addHeader("elneriaMethod", requestEntity.getMethod())
                    .build().execute(Callback);

        }
    }

    /**
     * PUT whose body is HttpUtils.getQueryString of the entity params, sent with the elneriaMethod
     * header. It runs without judgeNetwork and passes null to execute, so no callback of the
     * caller is told the outcome.
     */
    public static void OkPut(Context context, RequestEntity requestEntity) {
        String javaUrl = OkUtils.getBaseUrl() + requestEntity.getMethod();
        Logger.t(TAG).w("javaUrl==" + javaUrl + "------请求："
                + OkUtils.getLogUrl(context, javaUrl, requestEntity));
        Map<String, String> params = null;
        params = requestEntity.getOkParams(context);
        String requestBody = HttpUtils.getQueryString(params);
        OkHttpUtils.put().url(javaUrl).requestBody(requestBody)
                .addHeader("elneriaMethod", requestEntity.getMethod()).build()
                .execute(null);
    }

    /**
     * Returns true only when a network connection exists. When offline, the request is not sent.
     * Only a ElneriaCallBack hears about it, through onErrorMessage with a null call, id 0 and the
     * localized network-error text. A plain StringCallback gets no call at all.
     */
    private static boolean judgeNetwork(Context context, String method,
                                        StringCallback stringCallback) {
        if (!HttpUtils.isNetworkConnected(context)) {
            String msg = context.getResources().getString(
                    R.string.S_error_networkerrow);
            // The method name is set on the ResponseEntity so that onErrorMessage receives it
            // together with the localized message.
            ResponseEntity responseEntity = new ResponseEntity();
            responseEntity.setMethod(method);
            responseEntity.setMessage(msg);
            // instanceof is false for null, so a null callback is skipped and the method still
            // returns false.
            if (stringCallback instanceof ElneriaCallBack) {
                ElneriaCallBack Callback = (ElneriaCallBack) stringCallback;
                Callback.onErrorMessage(null, responseEntity, 0);
            }

            return false;
        }

        return true;
    }

    /**
     * Returns the fixed pre-release blood constant directly. Unlike the other blood getters, it
     * ignores bpgUrl and does not go through generateUrl.
     */
    public static String getTextOnlineBloodUrl() {
        return textOnlineBloodUrl;
    }

}
