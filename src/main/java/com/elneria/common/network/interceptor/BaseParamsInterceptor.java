/*
 * Rewrites each outgoing request to carry a common set of signed client fields. It derives a
 * method path from the URL and gathers the caller's parameters into a JSON object, taking form
 * fields when present and query parameters otherwise. It then computes a nested MD5 sign from
 * device id, timestamp, method and app version, and packages everything into a BaseParams whose
 * JSON becomes reqData. POST form bodies get these fields appended, multipart bodies get them as
 * extra parts, and non-POST requests get them as query parameters. The rewritten request is logged
 * and passed on.
 */
package com.elneria.common.network.interceptor;

import com.orhanobut.logger.Logger;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.network.bean.BaseParams;
import com.elneria.common.utils.MD5Util;
import com.elneria.common.utils.PhoneUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加公共参数的拦截器
 */

public class BaseParamsInterceptor implements Interceptor {

    public static String TAG = "LogInterceptor";
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Unix time in seconds; the same value feeds both the sign and the timestamp field, so the
        // two always agree.
        long timestamp = System.currentTimeMillis() / 1000;
        String url = request.url().toString();
        url = url.replace("//", "");
        String method = "";
        // Only the text before ? is kept, so the query string never enters method.
        if (url.contains("?")) {
            method = url.substring(url.indexOf("/") + 1, url.indexOf("?"));
        } else {
            method = url.substring(url.indexOf("/") + 1);
        }

        JSONObject req = new JSONObject();
        JSONObject requestContent = new JSONObject();
        String reqStr = "";
        try {

            // Form bodies supply the parameters for req; any other body, or none, falls back to
            // the URL's query parameters. Form names and values are taken still URL-encoded, while
            // query names and values are taken decoded.
            if (request.body() != null && request.body() instanceof FormBody) {
                for (int i = 0; i < ((FormBody)request.body()).size(); i++) {
                    req.put(((FormBody)request.body()).encodedName(i), ((FormBody)request.body()).encodedValue(i));
                }
            } else {
                for (int i = 0; i < request.url().querySize(); i++) {
                    req.put(request.url().queryParameterName(i), request.url().queryParameterValue(i));
                }
            }
            requestContent.put("req", req);
            reqStr = req.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String deviceId = PhoneUtils.getDeviceId(BaseApplication.getInstance());
        // sign = MD5(deviceId + MD5(timestamp + MD5(method) + MD5(appver))), where each digest is
        // upper-cased before it is concatenated and the outer digest is upper-cased too.
        String sign = MD5Util.getMD5String(deviceId + MD5Util.getMD5String(timestamp + MD5Util.getMD5String(method).toUpperCase() + MD5Util.getMD5String("i4.1.5.1").toUpperCase()).toUpperCase()).toUpperCase();
        String lang = PhoneUtils.getLanguage();
        String timezone = PhoneUtils.getTimeZone();
        // push_token is the device id with an android:: prefix.
        String push_token = "android::" + deviceId;
        String deviceMac = PhoneUtils.getDeviceMac(BaseApplication.getInstance());
        String version = PhoneUtils.getApkVersion(BaseApplication.getInstance());

        final BaseParams commombean = new BaseParams(method, "i4.1.5.1",
                timestamp + "", sign, lang, timezone, push_token, deviceMac, deviceId, "android", version, reqStr);
        // baseReqData is set to the bean's own Gson serialization, which is later sent as the
        // reqData field.
        commombean.setBaseReqData(GsonUtils.BeanToJson(commombean));

        // Starts as an unchanged copy, so a POST whose body is neither a qualifying form nor
        // multipart, for example JSON, goes out as is.
        okhttp3.Request request1 = request.newBuilder()
                .build();
        // Exact, case-sensitive match on the HTTP method name; every other method takes the
        // query-parameter branch.
        boolean ispost = request.method().equals("POST");
        if (ispost) {
            // Form bodies on URLs containing bodyIndex/upload or pressure/assign are not extended;
            // since they are not multipart either, they keep the copied request.
            if (request.body() instanceof FormBody && (!request.url().toString().contains("bodyIndex/upload")
                    && !request.url().toString().contains("pressure/assign"))) {
                request1.header("elneriaMethod");
                request1.header("v1/api/bodyIndex/upload");
                //直接发的post请求,但参数是普通表单形式
                FormBody.Builder builder = new FormBody.Builder();
                builder.addEncoded("method", method);
                builder.addEncoded("appver", "i4.1.5.1");
                builder.addEncoded("timestamp", timestamp + "");
                builder.addEncoded("sign", sign);
                builder.addEncoded("lang", lang);
                builder.addEncoded("timezone", timezone);
                builder.addEncoded("push_token", push_token);
                builder.addEncoded("device_mac", deviceMac);
                builder.addEncoded("device_id", deviceId);
                builder.addEncoded("os", "android");
                builder.addEncoded("version", version);
                // req and reqData are URL-decoded and then added with addEncoded, so they are
                // written into the body without re-encoding.
                builder.addEncoded("req", URLDecoder.decode(req.toString(), "utf-8"));
                builder.addEncoded("reqData", URLDecoder.decode(commombean.getBaseReqData(), "utf-8"));

                FormBody formBody = builder.build();
                // bodyToString serializes the original fields in their already-encoded a=1&b=2
                // form.
                String postBodyString =  bodyToString(request.body());

                // The old and new form strings are joined with & only when the old one is
                // non-empty: a=1 plus method=... gives a=1&method=..., and an empty form gives
                // just the new fields. The body is then re-created with an explicit UTF-8 form
                // content type.
                postBodyString += ((postBodyString.length() > 0) ? "&" : "")+ bodyToString(formBody);
                request1 = request.newBuilder()
                        .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), postBodyString)).build();
            } else if (request.body() instanceof MultipartBody) {
                //直接发的post请求,但参数是MultipartBody形式
                List<MultipartBody.Part> parts = ((MultipartBody) request.body()).parts();
                // A fresh FORM-type multipart builder keeps every original part in order and then
                // appends the common fields as extra parts; req and reqData are not URL-decoded
                // here.
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                for (int i = 0; i < parts.size(); i++) {
                    builder.addPart(parts.get(i));
                }
                builder.addFormDataPart("method", method);
                builder.addFormDataPart("appver", "i4.1.5.1");
                builder.addFormDataPart("timestamp", timestamp + "");
                builder.addFormDataPart("sign", sign);
                builder.addFormDataPart("lang", lang);
                builder.addFormDataPart("timezone", timezone);
                builder.addFormDataPart("push_token", push_token);
                builder.addFormDataPart("device_mac", deviceMac);
                builder.addFormDataPart("device_id", deviceId);
                builder.addFormDataPart("os", "android");
                builder.addFormDataPart("version", version);
                builder.addFormDataPart("req", req.toString());
                builder.addFormDataPart("reqData", commombean.getBaseReqData());
                RequestBody formBody = builder.build();
                request1 = request.newBuilder()
                        .post(formBody).build();

            }

        } else {
            //非POST请求,参数加在URL上
            HttpUrl.Builder builder = request.url().newBuilder().scheme(request.url().scheme())
                    .host(request.url().host())
                    .addQueryParameter("method", method)
                    .addQueryParameter("appver", "i4.1.5.1")
                    .addQueryParameter("timestamp", timestamp + "")
                    .addQueryParameter("sign", sign)
                    .addQueryParameter("lang", lang)
                    .addQueryParameter("timezone", timezone)
                    .addQueryParameter("push_token", push_token)
                    .addQueryParameter("device_mac", deviceMac)
                    .addQueryParameter("device_id", deviceId)
                    .addQueryParameter("version", version)
                    .addQueryParameter("os", "android")
                    .addQueryParameter("req", req.toString())
                    .addQueryParameter("userId", BaseApplication.getInstance().getUser_id() + "")
                    .addQueryParameter("roleId", BaseApplication.getInstance().getCurrentRole().getRole_id() + "")
                    .addQueryParameter("reqData", commombean.getBaseReqData());
            // The URL builder starts from the original URL, so existing query parameters stay and
            // also reappear inside req; the method and body are kept as they were. Only this
            // branch adds userId and roleId from the application, which needs getCurrentRole() to
            // return a role.
            request1 = request.newBuilder().method(request.method(), request.body())
                    .url(builder.build()).build();


        }

        // The logged URL is decoded for readability; for POST requests only the body changed, so
        // the log shows the original URL.
        String str = URLDecoder.decode(request1.url().toString(), "utf-8");
        Logger.t("request").d(str);
        return chain.proceed(request1);
    }

    /**
     * Writes a request body into an in-memory buffer and reads it back as UTF-8 text. A null body
     * gives an empty string, and an IOException gives the text did not work instead of an
     * exception.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if (copy != null)
                copy.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

}
