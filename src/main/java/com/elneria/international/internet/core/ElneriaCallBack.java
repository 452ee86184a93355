/*
 * Turns OkHttp string callbacks into parsed ResponseEntity results for subclasses. The response
 * body is parsed as JSON, and a status code is read from the top level or from a nested "result"
 * or "resultV2DTO" object. The result then goes to the success or error hook, while a transport
 * failure builds an entity that holds only a message. The before and after lifecycle calls are
 * passed unchanged to onBeforem and onAfterm.
 */
package com.elneria.international.internet.core;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ElneriaCallBack extends StringCallback{

    public abstract void onResponseSuccess(ResponseEntity response, int id);
    public abstract void onErrorMessage(Call request, ResponseEntity response, int id);
    public abstract void onAfterm(int id);
    public abstract void onBeforem(Request request, int id);

    @Override
    public void onError(Call call, Exception e, int id) {


        ResponseEntity response = new ResponseEntity();

        // The method name comes from the request's "elneriaMethod" header, because there is no body
        // to read it from.
        response.setMethod(call.request().header("elneriaMethod"));
        // A timeout is recognised only when the exception message is exactly "timeout"; any other
        // failure, including a null exception, gets the generic network-error text.
        if (e!=null && e.getMessage()!=null && TextUtils.equals(e.getMessage(), "timeout")) {
                response.setMessage(ElneriaApplication.getContext().getString(R.string.S_error_timeout));
        } else {
            response.setMessage(ElneriaApplication.getContext().getString(R.string.S_error_networkerrow));
        }
        Logger.t(OkHttpUtilsElneria.TAG).e("响应：失败："+response.toString()+"   e.getMessage(): "+(e!=null ? e.getMessage() : ""));
        onErrorMessage(call, response, id);

    }

    @Override
    public void onResponse(String response, int id) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The code stays 0 when no code field is found, and 0 counts as success below. A
            // top-level "code" takes priority, so {"code":500,"result":{"code":200}} yields 500.
            int code = 0;
            if(jsonObject.has("code")){
                code = jsonObject.getInt("code");
            }else if(jsonObject.has("result")){
                JSONObject resultObject = jsonObject.getJSONObject("result");
                if(resultObject.has("code")){
                    code = resultObject.getInt("code");
                }
            }else if(jsonObject.has("resultV2DTO")){
                JSONObject resultObject = jsonObject.getJSONObject("resultV2DTO");
                if(resultObject.has("code")){
                    code = resultObject.getInt("code");
                }
            }
            // The three codes in the next branch call neither hook, so the caller gets neither
            // success nor error for them.
            if(code == 200 || code == 0){
                ResponseEntity respose = getRespose(jsonObject);
                onResponseSuccess(respose, id);
                if (null != response) {
                    Logger.t("http" + respose.getMethod()).e(response);
                }
            }else if(code == 9799 ||
                    code == 9985 ||
                    code == 9984) {
                // these codes are not reported as errors

            } else {
                Logger.t(OkHttpUtilsElneria.TAG).e("响应：失败："+jsonObject.toString());
                onErrorMessage(null, getRespose(jsonObject), id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.t(OkHttpUtilsElneria.TAG).e("响应：失败："+e.getMessage().toString());

            // Malformed JSON, or a field that getRespose cannot read, produces an entity with an
            // empty method and the generic network-error message.
            ResponseEntity response2 = new ResponseEntity();
            response2.setMethod("");
            response2.setMessage(ElneriaApplication.getContext().getString(R.string.S_error_networkerrow));
            onErrorMessage(null, response2, id);
        }
    }

    @Override
    public void onAfter(int id) {
        onAfterm(id);
    }

    @Override
    public void onBefore(Request request, int id) {
        onBeforem(request, id);
    }



    /**
     * A wrapped body is passed whole to the ResponseEntity constructor. Otherwise fields are
     * copied one by one: the code as a string, an optional method, and as result the "data"
     * object, null when "data" is JSON null, or the whole body when there is no "data" key.
     */
    private ResponseEntity getRespose(JSONObject jsonObject) throws JSONException {
        ResponseEntity response;
        if (jsonObject.has("result") || jsonObject.has("resultV2DTO")) {
            response = new ResponseEntity(jsonObject);
        } else {
            response = new ResponseEntity();
            // A body with no "code", "result" or "resultV2DTO" key passes as success with code 0,
            // but then throws here and ends in the network-error path.
            response.setCode(jsonObject.getInt("code") + "");
            if (jsonObject.has("method")) {
                response.setMethod(jsonObject.getString("method"));
            }
            if (jsonObject.has("data")) {
                if(!jsonObject.isNull("data")){
                    // This throws if "data" is an array or a primitive, which sends control to the
                    // catch block in onResponse.
                    response.setResult(jsonObject.getJSONObject("data"));
                }else{
                    response.setResult(null);
                }
            } else {
                response.setResult(jsonObject);
            }
        }
        return response;
    }


}
