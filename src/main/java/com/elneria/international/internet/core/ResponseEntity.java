package com.elneria.international.internet.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One answer of the legacy OkHttp layer. A wrapped body reads
 * {"result"|"resultV2DTO": {"code", "message", "method"}, "resp": ...}; "resp" may also sit inside
 * the wrapper. Flat bodies are filled by the callers through the setters.
 */
public class ResponseEntity {

    private String method;
    private String code;
    private String message;
    /**
     * The payload: a JSONObject, a JSONArray or null.
     */
    private Object resp;
    private JSONObject jsonObject;

    public ResponseEntity() {
    }

    public ResponseEntity(JSONObject body) throws JSONException {
        this.jsonObject = body;
        JSONObject result = body.optJSONObject("result");
        if (result == null) {
            result = body.optJSONObject("resultV2DTO");
        }
        if (result == null) {
            result = body;
        }
        if (result.has("code")) {
            code = String.valueOf(result.getInt("code"));
        }
        message = result.has("message") ? result.optString("message")
                : result.has("msg") ? result.optString("msg") : null;
        method = result.has("method") ? result.optString("method")
                : body.has("method") ? body.optString("method") : null;
        if (body.has("resp") && !body.isNull("resp")) {
            resp = body.get("resp");
        } else if (result != body && result.has("resp") && !result.isNull("resp")) {
            resp = result.get("resp");
        }
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * The code as text, e.g. "200"; null when none was given.
     */
    public String getResultCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The payload as an object; null when there is none or it is an array.
     */
    public JSONObject getResp() {
        return resp instanceof JSONObject ? (JSONObject) resp : null;
    }

    /**
     * The payload as an array; null when there is none or it is an object.
     */
    public JSONArray getResps() {
        return resp instanceof JSONArray ? (JSONArray) resp : null;
    }

    public void setResult(JSONObject result) {
        this.resp = result;
    }

    /**
     * One field of the object payload, converted to the asked type; null when absent.
     */
    @SuppressWarnings("unchecked")
    public <T> T getRespByName(String name, Class<T> type) {
        JSONObject object = getResp();
        if (object == null || !object.has(name) || object.isNull(name)) {
            return null;
        }
        try {
            if (type == Integer.class) {
                return (T) Integer.valueOf(object.getInt(name));
            } else if (type == Long.class) {
                return (T) Long.valueOf(object.getLong(name));
            } else if (type == Double.class) {
                return (T) Double.valueOf(object.getDouble(name));
            } else if (type == Float.class) {
                return (T) Float.valueOf((float) object.getDouble(name));
            } else if (type == Boolean.class) {
                return (T) Boolean.valueOf(object.getBoolean(name));
            } else if (type == String.class) {
                return (T) object.getString(name);
            } else if (type == JSONArray.class) {
                return (T) object.getJSONArray(name);
            } else if (type == JSONObject.class) {
                return (T) object.getJSONObject(name);
            }
            return type.cast(object.get(name));
        } catch (JSONException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The whole body as received; null for answers built without one.
     */
    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public String toString() {
        return "ResponseEntity{method=" + method + ", code=" + code + ", message=" + message
                + ", resp=" + resp + "}";
    }
}
