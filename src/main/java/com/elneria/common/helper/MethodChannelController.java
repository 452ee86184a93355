package com.elneria.common.helper;

import android.app.Activity;
import android.content.Context;

import com.elneria.common.base.BaseFlutterActivity;
import com.elneria.common.utils.ElneriaLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Binds Flutter method channels to the context given at construction.
 */
public class MethodChannelController {

  private Context context;

  public MethodChannelController(final Context context) {
    this.context = context;
  }

  public void registerShowLoadingChannel(FlutterEngine flutterEngine, String channelName) {
    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), channelName)
        .setMethodCallHandler(
          (call, result) -> {
            // The loading calls cast the context to BaseFlutterActivity and throw if it is any
            // other type. Unknown method names are answered as not implemented.
            if (call.method.equals("show_loading")) {
              ((BaseFlutterActivity) context).showLoadingDialog();
              result.success(null);
            } else if (call.method.equals("remove_loading")) {
              ((BaseFlutterActivity) context).hideLoadingDialog();
              result.success(null);
            } else if (call.method.equals("log_member")) {
              // The arguments must be a String, or the cast throws.
              ElneriaLog.d("log_member", (String) call.arguments);
              result.success(null);
            } else {
              result.notImplemented();
            }
      });
  }

  public void registerBackChannel(FlutterEngine flutterEngine, String channelName) {
    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), channelName)
        .setMethodCallHandler(
            new MethodChannel.MethodCallHandler() {
              @Override
              public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                // "back" closes the screen only when the context is an Activity; otherwise the
                // call does nothing. Each call is answered, so the page's future completes.
                if (call.method.equals("back") && context instanceof Activity) {
                  ((Activity) context).finish();
                }
                result.success(null);
              }
            });
  }
}
