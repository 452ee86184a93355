/*
 * Runs one upload per call, in three steps. A public entry method builds the object key, and
 * upload checks that the file exists, shows the dialog and asks the server for credentials. When
 * the reply arrives, put builds a storage client from it and starts the asynchronous put. Every
 * outcome, success or any failure, goes through mainHandler, so the dialog is dismissed and the
 * callback runs on the main looper. One instance can start several uploads, and they share one
 * dialog and one callback.
 */
package com.elneria.international.internet.ali;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.elneria.common.app.BaseApplication;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;

import org.json.JSONObject;

import java.io.File;

import okhttp3.Call;

/**
 * Uploads a file (head picture, log, firmware log) to the cloud storage bucket: it first asks the
 * server for short-lived storage credentials (aliyun/getSTSSecurity: accessKeyId,
 * accessKeySecret, securityToken, endpoint), then puts the file under a key of its kind and
 * reports the key and the file's address to the callback.
 */
public class AliYunUploadFiles {

    /**
     * Used when the credentials reply has no endpoint or an empty one.
     */
    private static final String DEFAULT_ENDPOINT = "https://oss-accelerate.aliyuncs.com";

    private final Context context;
    private final String bucketName;
    private final ElneriaAliYunUploadCallBack callBack;
    private final Dialog loadingDialog;
    /**
     * The storage SDK and the HTTP layer may report on other threads, so dialog and callback work
     * is posted here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * loadingDialog, when given, shows while an upload runs.
     */
    public AliYunUploadFiles(Context context, String bucketName, ElneriaAliYunUploadCallBack callBack, Dialog loadingDialog) {
        // Keeps the application context when there is one, so a slow upload does not hold on to
        // the caller's activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.bucketName = bucketName;
        this.callBack = callBack;
        this.loadingDialog = loadingDialog;
    }

    public void asyncUploadHeadToAliYun(String filePath) {
        // For user 42 and "/sdcard/a.png" the key is "headportrait/42_<millis>.png". A path
        // without a usable extension gets ".jpg". The time makes each head upload a new key.
        upload(filePath, "headportrait/" + userId() + "_" + System.currentTimeMillis() + suffix(filePath, ".jpg"));
    }

    public void asyncUploadLogToALiYun(String filePath) {
        // The key reuses the file's own name, so two logs with the same name for the same user
        // share one key.
        upload(filePath, "log/android/" + userId() + "/" + new File(filePath).getName());
    }

    public void asyncUploadOtaLogToALiYun(String filePath) {
        upload(filePath, "otalog/android/" + userId() + "/" + new File(filePath).getName());
    }

    /**
     * Without an application instance the keys and the credential request use user id 0.
     */
    private static long userId() {
        BaseApplication app = BaseApplication.getInstance();
        return app != null ? app.getUser_id() : 0;
    }

    /**
     * "x.png" gives ".png". "x." gives the fallback because the dot is the last character. For
     * "/a/b.c/file" the last dot (index 4) comes before the last slash (index 6), so that path
     * also gives the fallback.
     */
    private static String suffix(String path, String fallback) {
        if (path == null) {
            return fallback;
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        return dot > slash && dot < path.length() - 1 ? path.substring(dot) : fallback;
    }

    private void upload(final String filePath, final String objectKey) {
        // A missing file still ends in onFailured on the main thread, with a null request. The
        // dialog was never shown, so dismissing it does nothing.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            fail(null, new ClientException("no file at " + filePath), null, objectKey);
            return;
        }
        // The isShowing check avoids showing the same dialog twice when uploads overlap.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        RequestEntity entity = new RequestEntity(HttpUtils.GET_ALIYUN_ACCESSTOKEN);
        entity.addParam("userId", userId());
        OkHttpUtilsElneria.OkGet(context, entity, new UniversalCallBack() {
            @Override
            public void callBackSuccess(ResponseEntity response, int requestID) {
                JSONObject resp = response.getResp();
                // A reply without a JSON body cannot yield credentials, so the upload stops here.
                if (resp == null) {
                    fail(null, new ClientException("no storage credentials"), null, objectKey);
                    return;
                }
                // Missing fields become empty strings and are passed on as they are. Only the
                // endpoint has a fallback.
                String endpoint = resp.optString("endpoint", "");
                put(TextUtils.isEmpty(endpoint) ? DEFAULT_ENDPOINT : endpoint,
                        resp.optString("accessKeyId", ""), resp.optString("accessKeySecret", ""),
                        resp.optString("securityToken", ""), filePath, objectKey);
            }

            @Override
            public void callBackError(Call call, ResponseEntity response, int requestID) {
                fail(null, new ClientException(response != null ? response.getMessage() : "no storage credentials"),
                        null, objectKey);
            }
        });
    }

    private void put(String endpoint, String accessKeyId, String accessKeySecret, String securityToken,
                     String filePath, final String objectKey) {
        // A new client is built for every upload, because the credentials come fresh with each
        // request.
        final OSSClient client;
        try {
            client = new OSSClient(context, endpoint,
                    new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken),
                    new ClientConfiguration());
        } catch (Exception e) {
            // A failure while building the client is wrapped so that it reaches the same failure
            // path as the others.
            fail(null, new ClientException(e), null, objectKey);
            return;
        }
        PutObjectRequest request = new PutObjectRequest(bucketName, objectKey, filePath);
        client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                // The URL is worked out on the SDK's callback thread, before posting, and then
                // handed to the callback with the key.
                final String url = client.presignPublicObjectURL(bucketName, objectKey);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (callBack != null) {
                            callBack.onSuccess(request, result, objectKey, url);
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                fail(request, clientException, serviceException, objectKey);
            }
        });
    }

    /**
     * The shared failure path, used by every error before or during the put. The request is null
     * for errors that happen before the put starts.
     */
    private void fail(final PutObjectRequest request, final ClientException clientException,
                      final ServiceException serviceException, final String objectKey) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                if (callBack != null) {
                    callBack.onFailured(request, clientException, serviceException, objectKey);
                }
            }
        });
    }

    /**
     * Guarded so it is harmless when no dialog was given or it is already closed.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
