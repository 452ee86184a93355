package com.elneria.international.internet.core;

import android.content.Context;
import android.text.TextUtils;

import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.utils.MD5Util;
import com.elneria.common.utils.PhoneUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request of the legacy OkHttp layer: the path ("method") appended to the base URL, the
 * caller's params, and the common fields every request carries (appver, timestamp, sign, lang,
 * timezone, push_token, device ids, os, version, userId, roleId and "req", the params as JSON).
 */
public class RequestEntity {

    /**
     * App version sent with every request and mixed into the sign. "100" marks a test build, which
     * the callers send to the test hosts.
     */
    public static String appver = "i4.1.5.1";

    /**
     * Set for a pre-release build: the callers then pick the pre-release hosts.
     */
    public static boolean isPreOnLine = false;

    private String method;
    private String methodPHP;
    private String httpType = "get";
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public RequestEntity() {
    }

    public RequestEntity(String method) {
        this.method = method;
    }

    public static String getAppver() {
        return appver;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethodPHP() {
        return methodPHP;
    }

    /**
     * The older method name; when set it replaces the path in the method field and the sign.
     */
    public void setMethodPHP(String methodPHP) {
        this.methodPHP = methodPHP;
    }

    public String getHttpType() {
        return httpType;
    }

    /**
     * One of ElneriaHttpRequest.GET, POST, GETBLOOD, POSTBLOOD; decides the host and the verb.
     */
    public void setHttpType(String httpType) {
        this.httpType = httpType;
    }

    /**
     * A later value for the same key replaces the earlier one. Returns this entity, so calls can
     * be chained.
     */
    public RequestEntity addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * The name the server knows the request by: the PHP name when given, else the path.
     */
    public String getSignMethod() {
        return TextUtils.isEmpty(methodPHP) ? method : methodPHP;
    }

    /**
     * Upper-case MD5 of deviceId + MD5(timestamp + MD5(method) + MD5(appver)), each step upper case.
     */
    public static String createSign(String deviceId, long timestamp, String method, String appver) {
        String inner = MD5Util.getMD5String(timestamp + MD5Util.getMD5String(method).toUpperCase()
                + MD5Util.getMD5String(appver).toUpperCase()).toUpperCase();
        return MD5Util.getMD5String(deviceId + inner).toUpperCase();
    }

    /**
     * The common fields alone, as strings, in the order the server documents them.
     */
    public Map<String, String> getOkPostParams(Context context) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        long timestamp = System.currentTimeMillis() / 1000;
        String method = getSignMethod();
        String deviceId = "";
        String deviceMac = "";
        String version = "";
        if (context != null) {
            deviceId = PhoneUtils.getDeviceId(context);
            deviceMac = PhoneUtils.getDeviceMac(context);
            version = PhoneUtils.getApkVersion(context);
        }
        map.put("method", method == null ? "" : method);
        map.put("appver", appver);
        map.put("timestamp", String.valueOf(timestamp));
        map.put("sign", createSign(deviceId, timestamp, method == null ? "" : method, appver));
        map.put("lang", PhoneUtils.getLanguage());
        map.put("timezone", PhoneUtils.getTimeZone());
        map.put("push_token", "android::" + deviceId);
        map.put("device_mac", deviceMac == null ? "" : deviceMac);
        map.put("device_id", deviceId == null ? "" : deviceId);
        map.put("os", "android");
        map.put("version", version);
        BaseApplication app = BaseApplication.getInstance();
        if (app != null) {
            map.put("userId", String.valueOf(app.getUser_id()));
            RoleEntity role = app.getCurrentRole();
            map.put("roleId", role != null ? String.valueOf(role.getRole_id()) : "");
        }
        return map;
    }

    /**
     * The caller's params, as they were added; the body of a JSON post.
     */
    public Map<String, Object> getOkPostBody(Context context) {
        return new LinkedHashMap<String, Object>(params);
    }

    /**
     * The common fields, then the caller's params as strings (a caller's value replaces a common
     * field of the same name), then "req": the params as one JSON object.
     */
    public Map<String, String> getOkParams(Context context) {
        Map<String, String> map = getOkPostParams(context);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            map.put(entry.getKey(), value == null ? "" : String.valueOf(value));
        }
        map.put("req", getReqJson().toString());
        return map;
    }

    /**
     * The common fields and "req" (the params as a JSON object) in one JSON object.
     */
    public JSONObject toJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : getOkPostParams(context).entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            json.put("req", getReqJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private JSONObject getReqJson() {
        JSONObject req = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                Object value = entry.getValue();
                Object wrapped = value == null ? JSONObject.NULL : JSONObject.wrap(value);
                req.put(entry.getKey(), wrapped != null ? wrapped : String.valueOf(value));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return req;
    }

    @Override
    public String toString() {
        return "RequestEntity{method=" + method + ", methodPHP=" + methodPHP + ", httpType=" + httpType
                + ", params=" + params + "}";
    }
}
