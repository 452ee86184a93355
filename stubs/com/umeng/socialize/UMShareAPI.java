// Stand-in for the Umeng share/sign-in SDK, an outside sign-in service (not served by any
// registry). No platform app is reached: every request ends with the outcome set through
// setScriptedResult (default: no platform installed, the user cancels), reported on the main
// thread through the caller's listener. The last share handed over is kept (getLastShare).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI sInstance = new UMShareAPI();
    private static volatile Map<String, String> sScripted;
    private static volatile ShareAction sLastShare;

    private final Handler mMain = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return sInstance;
    }

    /**
     * Sets what the platforms answer from now on: with data (user info such as "uid", "name",
     * "accessToken", "iconurl", "email") every platform is installed and sign-in, user info and
     * shares succeed, sign-in and user info handing over a copy of data; with null (the default)
     * no platform is installed and every request is cancelled.
     */
    public static void setScriptedResult(Map<String, String> data) {
        sScripted = data;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return sScripted != null;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_DELETE, listener);
    }

    /** The platform apps' results would come back here; there are none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    /** The last share handed to a platform (what it carried: platform, text, picture, link), or null. */
    public static ShareAction getLastShare() {
        return sLastShare;
    }

    void share(ShareAction action, final SHARE_MEDIA platform, final UMShareListener listener) {
        sLastShare = action;
        if (listener == null) {
            return;
        }
        final boolean ok = sScripted != null;
        mMain.post(() -> {
            listener.onStart(platform);
            if (ok) {
                listener.onResult(platform);
            } else {
                listener.onCancel(platform);
            }
        });
    }

    private void answer(final SHARE_MEDIA platform, final int action,
            final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Map<String, String> data = sScripted;
        mMain.post(() -> {
            listener.onStart(platform);
            if (data != null) {
                listener.onComplete(platform, action, new HashMap<>(data));
            } else {
                listener.onCancel(platform, action);
            }
        });
    }
}
