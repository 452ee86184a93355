/*
 * Bridges Flutter localisation calls on channel "com.elneria.lokalise" to Lokalise and Android
 * string resources. onMethodCall wraps lokaliseMethodCall, which dispatches on the method name. A
 * handler returning false is answered with notImplemented, and any thrown exception is answered
 * with an error. The supported codes come from setSupportLanguageCodes and must be set before
 * SaveChoosedLanguage; otherwise the contains check throws and the caller gets an error. A saved
 * code is applied through Lokalise.setLocale, persisted with PkSpUtils under "languageCode", and
 * followed by an activity restart. String lookups resolve keys as string resource names.
 */
package com.elneria.pk_flutter_lokalise;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lokalise.sdk.Lokalise;
import com.lokalise.sdk.LokaliseResources;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** PkFlutterLokalisePlugin */
public class PkFlutterLokalisePlugin implements FlutterPlugin, ActivityResultListener, MethodCallHandler, ActivityAware {

  /**
   * Replaced on attach and reattach; every resource lookup, preference access and restart goes
   * through it.
   */
  public Activity mActivity;

  private FlutterPluginBinding flutterPluginBinding;
  private MethodChannel channel;
  private Result result;
  /**
   * Untyped list of language codes taken directly from the Flutter argument; replaced whole on
   * each setSupportLanguageCodes call.
   */
  private ArrayList codesArr;
  /**
   * Preference key shared by the save and read paths, so both see the same stored code.
   */
  private String kLokaliseLanguageCodeKey = "languageCode";

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    this.flutterPluginBinding = flutterPluginBinding;
  }

  @Override
  public void onMethodCall(@NonNull MethodCall methodCall, @NonNull final Result result) {
    try {
      if (!lokaliseMethodCall(methodCall,result) ){
        result.notImplemented();
      }
    } catch (Exception e) {
        // Exceptions, such as an argument of an unexpected type, are logged and answered with an
        // error carrying the exception's message.
        Log.e("------","Exception:" + e.getMessage());
        result.error("Exception", e.getMessage(), null);
    }
  }

  // channel.name = com.elneria.lokalise
  private boolean lokaliseMethodCall(final @NonNull MethodCall methodCall, final Result result){
    // Only acknowledges the call; no initialisation work happens here.
    if ("initLokalise".equals(methodCall.method)){
      Log.i("-------","initLokalise");
      result.success(null);
      return true;
    } else if ("GetChoosedLanguage".equals(methodCall.method)){
      Log.i("-------","GetChoosedLanguage");
      return this.getChoosedLanguage(methodCall, result);
    } else if ("setSupportLanguageCodes".equals(methodCall.method)){
      Log.i("-------","setSupportLanguageCodes");
      return this.setSupportLanguageCodes(methodCall, result);
    } else if ("SaveChoosedLanguage".equals(methodCall.method)){
      Log.i("-------","SaveChoosedLanguage");
      return this.saveChoosedLanguage(methodCall, result);
    } else if ("GetLanguageValue".equals(methodCall.method)){
      Log.i("-------","GetLanguageValue");
      return this.getLanguageValue(methodCall ,result);
    } else if ("GetLanguageValues".equals(methodCall.method)){
      Log.i("-------","GetLanguageValues");
      return this.getLanguageValues(methodCall, result);
    }
    // Unknown method names fall through to notImplemented in onMethodCall.
    return false;
  }

  // Stores the chosen language if supported and restarts the activity to apply it
  private boolean saveChoosedLanguage(MethodCall call, Result result){
    String languageCode = (String) call.arguments;
    Log.i("---------",languageCode + " saveChoosedLanguage ");
    // Returning false makes an unsupported code reach Flutter as notImplemented rather than as
    // false.
    if (!codesArr.contains(languageCode)){
      Log.i("---------", " not support language " + languageCode);
      return false;
    }
    Lokalise.setLocale(languageCode);
    PkSpUtils.getInstace(mActivity).save(kLokaliseLanguageCodeKey,languageCode);
    // The reply is sent before restartActivity finishes the current activity.
    result.success(true);
    this.restartActivity();
    return true;
  }

  private void restartActivity() {
    // NEW_TASK together with CLEAR_TASK relaunches the same activity class on a fresh task, so
    // resources are rebuilt for the new locale.
    Intent intent = new Intent(mActivity, mActivity.getClass());
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    mActivity.startActivity(intent);
    mActivity.finish();
  }

  private boolean getChoosedLanguage(MethodCall call, final Result result) {
    // Returns "" when no language has been saved yet.
    String languageCode = PkSpUtils.getInstace(mActivity).getString(kLokaliseLanguageCodeKey,"");
    result.success(languageCode);
    return true;
  }

  private boolean setSupportLanguageCodes(MethodCall call, final Result result) {
    // Expects a list argument; the reply is true whatever the list contains.
    this.codesArr = (ArrayList)call.arguments;
    Log.i("---------",codesArr + " setSupportLanguageCodes ");
    result.success(true);
    return true;
  }

  // Falls back to the key itself when no string resource is found
  private boolean getLanguageValue(MethodCall call, final Result result) {
    String key = (String) call.arguments;
    if (this.mActivity == null || TextUtils.isEmpty(key)) {
      // A null activity or an empty key returns false, which reaches Flutter as notImplemented.
      return false;
    }
    String packageName = this.mActivity.getPackageName();
    if (TextUtils.isEmpty(packageName)){
      return false;
    }
    LokaliseResources lokaliseResources = new LokaliseResources(this.mActivity);
    // getIdentifier returns 0 when no string resource has that name.
    int resId = this.mActivity.getResources().getIdentifier(key, "string", packageName);
    String value = key;
    try {
      // With resId 0, getString throws; the catch swallows it and value stays the key. For
      // example, a missing "home_title" replies "home_title".
      value = this.mActivity.getResources().getString(resId);
      Log.i("-------",key + " = " + value );
    } catch (Exception e){
    } finally {
      // Because the reply is in finally, exactly one success is sent whether or not the lookup
      // threw.
      result.success(value);
    }
    return true;
  }

  private boolean getLanguageValues(MethodCall call, final Result result) {
    List<String> listKey = (List<String>) call.arguments;
    Log.i("-------","GetLanguageValues listKey " + Arrays.toString(listKey.toArray()));
    // An empty list returns false, which reaches Flutter as notImplemented.
    if (this.mActivity == null ||  listKey.size() <=0) {
      return false;
    }
    String packageName = this.mActivity.getPackageName();
    if (TextUtils.isEmpty(packageName)){
      return false;
    }
    LokaliseResources lokaliseResources = new LokaliseResources(this.mActivity);
    Map<String, String> map = new HashMap();
    // Each key resolves independently, and duplicate keys collapse into one map entry. For
    // ["a","b"] where only "a" exists, the reply is {a: its text, b: "b"}.
    for (String key : listKey) {
      int resId = this.mActivity.getResources().getIdentifier(key, "string", packageName);
      String value = key;
      try {
        value = this.mActivity.getResources().getString(resId);
        Log.i("-------",key + " = " + value );
      } catch (Exception e){
      } finally {
        map.put(key,value);
      }
    }
    result.success(map);
    return true;
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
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
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.elneria.lokalise");
    channel.setMethodCallHandler(this);
    this.mActivity = binding.getActivity();
    // Registered as an activity result listener, but onActivityResult always returns false, so it
    // never consumes a result.
    binding.addActivityResultListener(this);

  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    this.mActivity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivity() {
  }

  @Override
  public boolean onActivityResult(int i, int i1, Intent intent) {
    return false;
  }
}
