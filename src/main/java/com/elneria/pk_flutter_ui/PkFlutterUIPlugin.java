/*
 * Serves Flutter UI requests on channel "com.elneria.ui": a bottom sheet built from item maps, and
 * a loading dialog shown or hidden on demand. The channel and the loading dialog are created when
 * an activity attaches. The dialog is rebuilt on reattach and cleared on detach, so loading calls
 * made without an activity do nothing but still answer success. showDialog turns each map into a
 * PkitemBean, chooses which item is marked blank, and hands the list to PkBottomSheet. Flutter
 * receives the tapped item's position.
 */
package com.elneria.pk_flutter_ui;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.NonNull;

import com.elneria.pk_flutter_ui.dialog.PkBottomSheet;
import com.elneria.pk_flutter_ui.dialog.bean.PkItemsBean;
import com.elneria.pk_flutter_ui.dialog.bean.PkitemBean;
import com.elneria.pk_flutter_ui.dialog.listener.PkOnSheetItemClickListener;
import com.elneria.pk_flutter_ui.load.PkLoadingUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** app UI 的通信  包括  showDialog loading */
public class PkFlutterUIPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
   private MethodChannel channel;
  /**
   * Per-activity dialog from PkLoadingUtils; null while no activity is attached.
   */
  private Dialog loadingWindow;
  private Activity mActivity;
  private FlutterPluginBinding flutterPluginBinding;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    this.flutterPluginBinding = flutterPluginBinding;
  }


  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
      switch (call.method){
        case "showDialog":
          _showBottom(call.arguments,result);
          break;
        case "showLoading":
          // A null dialog is skipped, but the call still succeeds so the Dart side does not wait.
          if (loadingWindow != null){
            PkLoadingUtils.show(loadingWindow);
          }
          result.success(null);
          break;
        case "removeLoading":
          if (loadingWindow != null){
            PkLoadingUtils.dismiss(loadingWindow);
          }
          result.success(null);
          break;
        default:
          result.notImplemented();
      }
  }

  void _showBottom(Object arguments, final Result result){
    // Each map must hold blank, top, fontSize, font, title, titleColor and alpha. The primitive
    // casts unbox, so a missing entry throws, and alpha must arrive as a double.
    List<Map<String ,Object>> arrMap =  (List<Map<String ,Object>>)arguments;
    List<PkitemBean> tableItems = new ArrayList<>();
    // An empty list replies null and shows no sheet.
    if (arrMap.size() <=0 ){
      result.success(null);
      return;
    }
    tableItems.clear();
    int cancelTag = 0; //取消按钮的下标
    for (int index=0; index<arrMap.size(); index++) {
      Map<String, Object> map = arrMap.get(index);
      boolean blank = (boolean) map.get("blank");
      boolean top = (boolean) map.get("top");
      int fontSize = (int) map.get("fontSize");
      String font = (String) map.get("font");
      String title = (String) map.get("title");
      String titleColor = (String) map.get("titleColor");
      double alpha = (double) map.get("alpha");
     int radius = 15;
      // radius is optional and keeps 15 unless an Integer is supplied.
      if (map.get("radius") instanceof Integer) {
        radius = (int) map.get("radius");
      }
      // A flagged item is stored unmarked and moves the mark to the next index; the last flagged
      // item wins.
      if (blank){
        cancelTag = index + 1;
        blank = false;
      }
      PkitemBean item = new PkitemBean();
      item.setAlpha(alpha);
      item.setBlank(blank);
      item.setFont(font);
      item.setFontSize(fontSize);
      item.setTitle(title);
      item.setTitleColor(titleColor);
      item.setTop(top);
      item.setRadius(radius);
      tableItems.add(item);
    }
    // With no flagged item, cancelTag stays 0 and the first item is marked. With three items and
    // the second flagged, cancelTag is 2 and the third is marked. If the last item is flagged,
    // cancelTag equals the size and nothing is marked.
    if (cancelTag < arrMap.size()) {
      PkitemBean temp1 = tableItems.get(cancelTag);
      temp1.setBlank(true);
      tableItems.set(cancelTag, temp1);
    }
    PkItemsBean items=new PkItemsBean();
    items.setBeanList(tableItems);
    PkBottomSheet.show(mActivity, result, items, new PkOnSheetItemClickListener() {
      @Override
      public void onClick(PkitemBean model,int index) {
          Map<String,Object> map = new HashMap<>();
          // The reply carries model.getPosition() under "index".
          map.put("index",model.getPosition());
          result.success(map);
      }
    });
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
      mActivity = binding.getActivity();
      // Uses the engine binding saved in onAttachedToEngine; calls are handled only after this
      // registration.
      channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.elneria.ui");
      channel.setMethodCallHandler(this);

      loadingWindow = PkLoadingUtils.getInstance(mActivity);
  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
      mActivity = binding.getActivity();
      loadingWindow = PkLoadingUtils.getInstance(mActivity);
  }

  @Override
  public void onDetachedFromActivity() {
      // Clearing both turns later loading calls into no-ops instead of uses of a finished
      // activity.
      mActivity = null;
      loadingWindow = null;
  }

}
