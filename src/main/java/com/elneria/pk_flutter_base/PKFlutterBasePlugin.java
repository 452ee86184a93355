/*
 * Opens a URL sent from Flutter in an external app. The engine binding is saved in
 * onAttachedToEngine. The channel is only created and registered in onAttachedToActivity, so
 * engine attachment must come first and no call is handled before an activity is attached. An
 * "openURL" call with a non-empty string argument goes to jumpToChorme, which fires an ACTION_VIEW
 * intent from the stored activity and then answers true.
 */
package com.elneria.pk_flutter_base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

/**
 * Handles "openURL" on channel "com.elneria.pk_flutter_base" by opening the given URL in an
 * external app.
 */
public class PKFlutterBasePlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {

    /**
     * Set on attach and again on reattach, so after a configuration change intents start from the
     * current activity.
     */
    private Activity mActivity;
    /**
     * Kept only so that onAttachedToActivity can reach the binary messenger later.
     */
    private FlutterPluginBinding flutterPluginBinding;
    /**
     * Null until an activity attaches, which is why engine detach checks it before clearing the
     * handler.
     */
    private MethodChannel channel;
    private Result result;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
       this.flutterPluginBinding = flutterPluginBinding;
    }


    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        if (call.method.equals("openURL")){
            String url = call.arguments();
            // A null or empty argument answers false and launches nothing.
            if (!TextUtils.isEmpty(url)){
                // success(true) runs only after startActivity returns, so it reports that an
                // intent was sent, not that a page opened. If startActivity throws, no reply is
                // sent from here.
                jumpToChorme(url);
                result.success(true);
            } else {
                result.success(false);
            }
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // The handler is cleared so that a detached engine no longer routes calls to this
        // instance.
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
        flutterPluginBinding = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Relies on flutterPluginBinding from onAttachedToEngine; the channel name must match the
        // one the Dart side uses.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.elneria.pk_flutter_base");
        channel.setMethodCallHandler(this);
        mActivity = binding.getActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        // Only the activity is replaced; the channel created at first attach stays registered.
        mActivity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
    }

    /**
     *  跳转浏览器
     */
    public void  jumpToChorme(String shopUrl){
        // ACTION_VIEW with the parsed URI lets the system pick an app by scheme, for example a
        // browser for an https URL.
        Intent localIntent = new Intent();
        localIntent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(shopUrl);
        localIntent.setData(uri);
        mActivity.startActivity(localIntent);
    }
}
