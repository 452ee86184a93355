/*
 * Runs a three-step OAuth authorization-code flow over OkHttp and reports each outcome to the
 * supplied Handler as a Message. authLogin posts the user and a signed request, keeps the session
 * cookie and posts client info; authApproval then posts the user's consent with that cookie, reads
 * the code from the 302 redirect and chains into authGetToken, which exchanges it for tokens. The
 * session cookie lives in a field shared by the calls, so authLogin must succeed before
 * authApproval. Message what values are 1 for client info, 2 for tokens, 3 for a network or parse
 * error with no data and 4 for server error details.
 */
package com.elneria.international.datamodel.auth;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elneria.common.utils.MD5Util;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.utils.OkUtils;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthDataModel {
    /**
     * Session cookie pair kept from the first Set-Cookie header of a successful authLogin and sent
     * as the cookie header by authApproval and authGetToken; it stays null until then.
     */
    private String jSession;

    private String javaUrl;
    private Handler uiHandler;
    /**
     * Authorization code read from the approval redirect; inner callbacks write it through
     * AuthDataModel.this because their local response-code variable shadows this field.
     */
    private String code;

    public AuthDataModel(Context context, Handler uiHandler) {
        String appver = RequestEntity.appver;
        // An appver of "100" selects the test server; any other value selects the production
        // server.
        if (appver.equals("100")){//测试环境版本
            javaUrl = "http://172.17.0.20:8087/";
        }else {
            javaUrl = "https://open.auth-service.example:10000/";
        }
        javaUrl = OkUtils.follow(javaUrl);
        this.uiHandler = uiHandler;
    }

    /**
     * 处理第三方授权登录用户体系生成。
     * 1.向授权中心提交授权登陆请求。
     * 2.获取授权界面的相关信息。
     */
    public void authLogin(final long uid, String clientId, String sign) {
        // A TreeMap keeps its keys sorted, which fixes the order in which calculateSign joins the
        // values; it holds every form field except sign itself.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("client_id", clientId);
        treeMap.put("client_id", clientId);
        treeMap.put("response_type", "code");
        treeMap.put("state", "state");
        treeMap.put("lang", PhoneUtils.getLanguage());
        treeMap.put("user_id", String.valueOf(uid));
        treeMap.put("tid", sign);
        String requestUrl = javaUrl + "oauth/authorize";
        // Redirects are turned off on every client here so 3xx responses reach the callback as
        // they are; authApproval depends on this to read the 302 Location.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder().followRedirects(false)
                .followSslRedirects(false).build();
        RequestBody formBody = new FormBody.Builder()
                .add("client_id", clientId)
                .add("response_type", "code")
                .add("lang", PhoneUtils.getLanguage())
                .add("state", "state")
                .add("user_id", String.valueOf(uid))
                .add("tid", sign)
                .add("sign", calculateSign(treeMap))
                .build();
        Request request = new Request.Builder().url(requestUrl).post(formBody).build();
        // enqueue returns at once and the callbacks run on an OkHttp worker thread, so results
        // reach the UI only through uiHandler messages.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures carry no detail and surface as what=3.
                handleRequestError();
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                ElneriaLog.i("TAG", "response.code = " + response.code());
                int code = response.code();
                // A response body can be read only once, so it is kept in result for both the
                // success parse and the error path.
                String result = response.body().string();
                ElneriaLog.i("TAG", "body = " + result);
                if(200 == code) {
                    try {
                        // Only the first Set-Cookie value is used: the part before its first
                        // semicolon, for example "JSESSIONID=abc" from "JSESSIONID=abc; Path=/",
                        // becomes the session cookie.
                        List<String> cookies = response.headers().values("Set-Cookie");
                        if(cookies!=null&&cookies.size()>0){
                            String cookie = cookies.get(0);
                        /* sessionId的格式是JSESSIONID=...; Path=/; HttpOnly */
                            jSession = cookie.substring(0, cookie.indexOf(";"));
                        }
                        // getString throws JSONException when a key is missing, so any absent
                        // field turns this 200 response into what=3 instead of what=1.
                        JSONObject jsonObject = new JSONObject(result);
                        String clientIconUri = jsonObject.getString("clientIconUri");
                        String clientName = jsonObject.getString("clientName");
                        String scope = jsonObject.getString("scope");
                        String tips = jsonObject.getString("tips");
                        handleAuthLoginSucceed(clientIconUri, clientName, scope, tips);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handleRequestError();
                    }
                } else {
                    // Any status other than 200, redirects included, is handed on as a server
                    // error body.
                    handleRequestFailed(result);
                }
            }
        });
    }

    /**
     * Joins the map's values, not its keys, in ascending key order, each followed by "&", then
     * appends a fixed salt and returns the MD5 of that string. For authLogin the key order is
     * client_id, lang, response_type, state, tid, user_id, so the hashed text is
     * clientId&lang&code&state&tid&uid& followed by the salt.
     */
    private String calculateSign(TreeMap<String, String> treeMap) {
        StringBuilder paramsStringBuilder = new StringBuilder();
        for (String key : treeMap.keySet()) {
            paramsStringBuilder.append(treeMap.get(key)).append("&");
        }
        paramsStringBuilder.append("<SIGN_SALT>");
        String paramsString = paramsStringBuilder.toString();
        return MD5Util.getMD5String(paramsString);
    }

    /**
     * 用户client取得用户授权中心授权，成功授权后返回第三方授权code。
     * 1.点击授权按钮向oauth server提交用户授权。
     * 2.返回302响应。
     * 3.接收跳转链接，解析code参数值。
     */
    public void authApproval(final String clientId, final String clientSecret, String scope) {
        // Same endpoint as authLogin; user_oauth_approval=true marks this post as the user's
        // consent.
        String requestUrl = javaUrl + "oauth/authorize";
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder().followRedirects(false)
                .followSslRedirects(false).build();
        RequestBody formBody = new FormBody.Builder()
                .add("client_id", clientId)
                .add("user_oauth_approval", "true")
                .add("lang", PhoneUtils.getLanguage())
                .add("response_type", "code")
                .add("scope", scope)
                .add("state", "state")
                .build();
        ElneriaLog.i("TAG", "scope = " + scope);
        // Sends the session cookie from authLogin so the server ties this consent to that login.
        Request request = new Request.Builder().url(requestUrl)
                .addHeader("cookie", jSession).post(formBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleRequestError();
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                ElneriaLog.i("TAG", "response.code = " + response.code());
                int code = response.code();
                String result = response.body().string();
                ElneriaLog.i("TAG", "body = " + result);
                // Success here is a 302 redirect, which reaches this callback only because
                // redirects are not followed.
                if(302 == code) {
                    // The code query parameter of the redirect target is the authorization code; a
                    // Location ending in ?code=xyz&state=state yields xyz.
                    String location = response.header("Location");
                    Uri uri = Uri.parse(location);
                    AuthDataModel.this.code =  uri.getQueryParameter("code");
                    ElneriaLog.i("http", "location = " + location);
                    // A redirect with no code parameter is reported as the generic error, and no
                    // token request is made.
                    if (AuthDataModel.this.code == null) {
                        handleRequestError();
                        return;
                    }
                    // The token exchange is chained directly, so a successful consent ends in
                    // what=2 or an error message, never in a separate consent message.
                    authGetToken(clientId, clientSecret, AuthDataModel.this.code);
                } else {
                    handleRequestFailed(result);
                }
            }
        });
    }

    /**
     * 使用授权code换取第三方access_token。
     * 1.向oauth server请求access_token。
     * 2.接收access_token信息。
     */
    public void authGetToken(String clientId,
                             String clientSecret, String code) {
        // Exchanges the code for tokens; authApproval calls it with the code it has just parsed.
        String requestUrl = javaUrl + "oauth/token";
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder().followRedirects(false)
                .followSslRedirects(false).build();
        RequestBody formBody = new FormBody.Builder()
                .add("client_id", clientId)
                .add("client_secret", clientSecret)
                .add("lang", PhoneUtils.getLanguage())
                .add("grant_type", "authorization_code")
                .add("code", code)
                .build();
        Request request = new Request.Builder().url(requestUrl)
                .addHeader("cookie", jSession).post(formBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleRequestError();
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                ElneriaLog.i("TAG", "response.code = " + response.code());
                int code = response.code();
                String result = response.body().string();
                if(200 == code) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String accessToken = jsonObject.getString("access_token");
                        String refreshToken = jsonObject.getString("refresh_token");
                        String tokenType = jsonObject.getString("token_type");
                        // expires_in is passed on as received, with no conversion of its unit.
                        long expiresIn = jsonObject.getLong("expires_in");
                        handleGetTokenSucceed(accessToken, refreshToken, tokenType, expiresIn);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handleRequestError();
                    }
                } else {
                    handleRequestFailed(result);
                }
            }
        });
    }

    /**
     * Posts what=1 with the client icon URI, name, scope and tips from the login response.
     */
    private void handleAuthLoginSucceed(String clientIconUri, String clientName, String scope, String tips) {
        Message msg = uiHandler.obtainMessage();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("clientIconUri", clientIconUri);
        bundle.putString("clientName", clientName);
        bundle.putString("scope", scope);
        bundle.putString("tips", tips);
        msg.setData(bundle);
        uiHandler.sendMessage(msg);
    }

    /**
     * Parses the server's error body and posts what=4. The error field may pack a code and a
     * client name joined by "&": "denied&AppX" gives errorCode "denied" and clientName "AppX",
     * "denied" alone leaves clientName empty, and three or more parts leave both empty. An empty
     * error field sends nothing at all, and a body that is not JSON or lacks error or
     * error_description becomes what=3.
     */
    private void handleRequestFailed(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String errorCode = jsonObject.getString("error");
            String errorMsg = jsonObject.getString("error_description");
            if(TextUtils.isEmpty(errorCode)){
                return;
            }
            String[] split = errorCode.split("&");
            String codeStr="";
            String clientName = "";
            if(split!=null){
                if(split.length == 2){
                    codeStr = split[0];
                    clientName= split[1];
                }else if(split.length == 1){
                    codeStr = split[0];
                }
            }
            Message msg = uiHandler.obtainMessage();
            msg.what = 4;
            Bundle bundle = new Bundle();
            bundle.putString("errorCode", codeStr);
            bundle.putString("errorMsg", errorMsg);
            bundle.putString("clientName", clientName);
            msg.setData(bundle);
            uiHandler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            handleRequestError();
        }
    }

    /**
     * Posts what=2 with the three token strings and expires_in as a long.
     */
    private void handleGetTokenSucceed(String accessToken, String refreshToken, String tokenType, long expiresIn) {
        Message msg = uiHandler.obtainMessage();
        msg.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("access_token", accessToken);
        bundle.putString("refresh_token", refreshToken);
        bundle.putString("token_type", tokenType);
        bundle.putLong("expires_in", expiresIn);
        msg.setData(bundle);
        uiHandler.sendMessage(msg);
    }

    /**
     * Posts what=3 with no data, for network failures and for responses that cannot be parsed or
     * lack fields.
     */
    private void handleRequestError() {
        Message msg = uiHandler.obtainMessage();
        msg.what = 3;
        uiHandler.sendMessage(msg);
    }
}
