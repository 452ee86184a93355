// Stand-in for Fitbit's Android authentication library (not served by any registry): the
// Fitbit session (login, token refresh, logout) and the weight and body-fat logs the app writes.
package com.fitbit.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.elneria.common.app.BaseApplication;
import com.elneria.international.R;
import com.elneria.international.utils.OkUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Fitbit session of the app's user: login through Fitbit's authorization page (LoginActivity),
 * the access token kept per app user, token refresh, logout (the token is revoked at Fitbit), and
 * the two writes the app makes, a weight log and a body-fat log.
 */
public class AuthenticationManager {

    private static final String TAG = "FitbitAuth";
    /**
     * Request code of the login page; results with other codes are not Fitbit's.
     */
    public static final int AUTHENTICATION_REQUEST_CODE = 4117;
    static final String REDIRECT_URL = "appoauth://oauth";
    private static final String TOKEN_URL = "https://api.fitbit.com/oauth2/token";
    private static final String REVOKE_URL = "https://api.fitbit.com/oauth2/revoke";
    private static final String BODY_LOG_URL = "https://api.fitbit.com/1/user/-/body/log/";
    private static final String PREFERENCES = "fitbit_authentication";
    private static final String KEY_TOKEN = "access_token_";

    private static long ownUserId;
    private static AccessToken currentAccessToken;

    /**
     * The app user whose Fitbit session is used; loads that user's stored token.
     */
    public static void setOwnUserId(long userId) {
        ownUserId = userId;
        currentAccessToken = loadToken(userId);
    }

    public static AccessToken getCurrentAccessToken() {
        if (currentAccessToken == null) {
            currentAccessToken = loadToken(ownUserId);
        }
        return currentAccessToken;
    }

    public static boolean isLoggedIn() {
        AccessToken token = getCurrentAccessToken();
        return token != null && !token.hasExpired();
    }

    /**
     * Opens Fitbit's authorization page; the outcome comes back through onActivityResult.
     */
    public static void login(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), AUTHENTICATION_REQUEST_CODE);
    }

    /**
     * Takes the result of the login page: a granted token is kept for the given app user, and the
     * handler is told the outcome.
     *
     * @return false when the result is not the login page's
     */
    public static boolean onActivityResult(long userId, int requestCode, int resultCode, Intent data,
                                           AuthenticationHandler authenticationHandler) {
        if (requestCode != AUTHENTICATION_REQUEST_CODE) {
            return false;
        }
        AuthenticationResult result = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            result = (AuthenticationResult) data.getSerializableExtra(LoginActivity.EXTRA_RESULT);
        }
        if (result == null) {
            result = AuthenticationResult.dismissed();
        }
        if (result.isSuccessful()) {
            ownUserId = userId;
            saveToken(userId, result.getAccessToken());
        }
        if (authenticationHandler != null) {
            authenticationHandler.onAuthFinished(result);
        }
        return true;
    }

    /**
     * Renews an expired token with its refresh token. Without a stored token, or with one that is
     * still valid, nothing is sent.
     */
    public static void refreshToken() {
        final AccessToken token = getCurrentAccessToken();
        if (token == null || TextUtils.isEmpty(token.getRefreshToken()) || !token.hasExpired()) {
            return;
        }
        final long userId = ownUserId;
        HashMap<String, String> params = new HashMap<>();
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", token.getRefreshToken());
        OkHttpUtils.post().url(followServer(TOKEN_URL)).params(params).addHeader("authorization", basicAuthorization()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "refresh failed: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AccessToken renewed = parseToken(response);
                        if (renewed != null) {
                            saveToken(userId, renewed);
                        }
                    }
                });
    }

    /**
     * Revokes the token at Fitbit, then forgets it. Without a token the logout succeeds at once.
     */
    public static void logout(Activity activity, final LogoutTaskCompletionHandler handler) {
        AccessToken token = getCurrentAccessToken();
        final long userId = ownUserId;
        if (token == null) {
            clearToken(userId);
            handler.logoutSuccess();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token.getAccessToken());
        OkHttpUtils.post().url(followServer(REVOKE_URL)).params(params).addHeader("authorization", basicAuthorization()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.logoutError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        clearToken(userId);
                        handler.logoutSuccess();
                    }
                });
    }

    /**
     * Logs a weight at Fitbit for the token's user.
     *
     * @param date "yyyy-MM-dd"
     * @param time "HH:mm:ss"
     */
    public static void insertWeight(AccessToken token, float weight, String date, String time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("weight", String.valueOf(weight));
        params.put("date", date);
        params.put("time", time);
        postBodyLog(token, "weight.json", params);
    }

    /**
     * Logs a body-fat percentage at Fitbit for the token's user.
     *
     * @param date "yyyy-MM-dd"
     * @param time "HH:mm:ss"
     */
    public static void insertFat(AccessToken token, float fat, String date, String time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fat", String.valueOf(fat));
        params.put("date", date);
        params.put("time", time);
        postBodyLog(token, "fat.json", params);
    }

    private static void postBodyLog(AccessToken token, final String log, HashMap<String, String> params) {
        if (token == null || TextUtils.isEmpty(token.getAccessToken())) {
            return;
        }
        OkHttpUtils.post().url(followServer(BODY_LOG_URL + log)).params(params)
                .addHeader("authorization", "Bearer " + token.getAccessToken()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, log + " failed: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, log + " saved");
                    }
                });
    }

    /**
     * A Fitbit address (its API or its authorization pages) as the app calls it: on the one server
     * the app is pointed at (OkUtils.getServer) when one is set, else as given.
     */
    public static String followServer(String url) {
        String server = OkUtils.getServer();
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        return url.replaceFirst("^https?://[^/]+", server);
    }

    static ClientCredentials getClientCredentials() {
        Context context = BaseApplication.getInstance();
        return new ClientCredentials(context.getString(R.string.fitbit_client_id),
                context.getString(R.string.fitbit_client_secret), REDIRECT_URL);
    }

    private static String basicAuthorization() {
        ClientCredentials credentials = getClientCredentials();
        String pair = credentials.getClientId() + ":" + credentials.getClientSecret();
        return "Basic " + Base64.encodeToString(pair.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Reads Fitbit's token response; null when it holds no access token.
     */
    static AccessToken parseToken(String response) {
        TokenEntity entity;
        try {
            entity = new Gson().fromJson(response, TokenEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
        if (entity == null || TextUtils.isEmpty(entity.getAccessToken())) {
            return null;
        }
        long expiresAt = entity.getExpiresIn() + System.currentTimeMillis() / 1000L;
        return new AccessToken(entity.getAccessToken(), entity.getRefreshToken(), entity.getUserId(), expiresAt, null);
    }

    private static SharedPreferences preferences() {
        return BaseApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static AccessToken loadToken(long userId) {
        if (BaseApplication.getInstance() == null) {
            return null;
        }
        String json = preferences().getString(KEY_TOKEN + userId, null);
        return json == null ? null : new Gson().fromJson(json, AccessToken.class);
    }

    private static void saveToken(long userId, AccessToken token) {
        preferences().edit().putString(KEY_TOKEN + userId, new Gson().toJson(token)).apply();
        if (userId == ownUserId) {
            currentAccessToken = token;
        }
    }

    private static void clearToken(long userId) {
        preferences().edit().remove(KEY_TOKEN + userId).apply();
        if (userId == ownUserId) {
            currentAccessToken = null;
        }
    }
}
