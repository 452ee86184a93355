/*
 * Post-processes a JSON response body. For paths containing login/set_password.php, an
 * empty-string result field is replaced with null, and the body is re-serialized into a new
 * response with the original content type.
 */
package com.elneria.common.network.interceptor;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 官网参数修改部分接口result为""处理
 */

public class HandleErrorInterceptor extends ResponseBodyInterceptor {
    @Override
    Response intercept(Response originalResponse, String path, String responseBodyStr)  {

        JSONObject json = null;
        try {
            Object json1 = new JSONTokener(responseBodyStr).nextValue();
            if (json1 instanceof JSONArray||json1 instanceof JSONObject) {
                json = new JSONObject(responseBodyStr);
                if (path.contains("login/set_password.php") ) {
                    if (json.getString("result").equals("")) {
                        // org.json's put with a null value removes the key, so result disappears
                        // from the JSON rather than becoming a JSON null.
                        json.put("result", null);
                    }
                }
                ResponseBody body = ResponseBody.create(originalResponse.body().contentType(), json.toString());

                return originalResponse.newBuilder().body(body).build();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Non-JSON bodies, or a JSONException such as a missing result key, leave the original
        // response untouched.
        return originalResponse;
    }
}
