/*
 * Hosts a Flutter screen for girth measurements and answers its platform calls.
 * configureFlutterEngine registers the shared loading and back channels through
 * MethodChannelController, then a "pk_flutter_girth" channel. That channel returns the waist-hip
 * ratio thresholds, and turns delete and add requests into EventBus events for native listeners.
 */
package com.elneria.international.activity.bodymeasure;

import android.content.Context;
import android.os.Bundle;

import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.base.BaseFlutterActivity;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.dynamic.BodyGirthDetailsActModel;
import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.helper.MethodChannelController;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class BodyMeasureFlutterActivity extends BaseFlutterActivity {

    private MethodChannelController methodChannelController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        initCommonMethodController(flutterEngine);
        registerBodyMeasureChannel(this, flutterEngine, "pk_flutter_girth");

    }

    /**
     * The controller is kept in a field so it lives as long as the activity that hosts the engine.
     */
    private void initCommonMethodController(FlutterEngine flutterEngine) {
        methodChannelController = new MethodChannelController(this);
        methodChannelController.registerShowLoadingChannel(flutterEngine, "elneria/loading");
        methodChannelController.registerBackChannel(flutterEngine, "pk_flutter_girth/back");
    }

    private void registerBodyMeasureChannel(Context context, FlutterEngine flutterEngine, String methodChannelStr) {
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), methodChannelStr).setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                switch (call.method) {
                    case "boundary":
                        // Builds a throwaway model from the current role and today's body data
                        // with an empty BodyMeasureEntity, only to read its ratio threshold array.
                        result.success(new BodyGirthDetailsActModel(BodyMeasureFlutterActivity.this, BaseApplication.getInstance().getCurrentRole(), BaseApplication.getInstance().getTodayBody(), new BodyMeasureEntity()).getWhrArray());
                        break;
                    case "delete": {
                        // Arguments must be a map with integer "type" and "id"; a missing key or a
                        // different type fails at the cast or unboxing.
                        HashMap data = (HashMap) call.arguments;
                        int type = (Integer) data.get("type");
                        int id = (Integer) data.get("id");
                        EventBusUtils.postEvent(new Event<BodyMeasureEntity>("event_body_measure_delete", new BodyMeasureEntity(type, id)));
                        result.success(null);
                        break;
                    }
                    case "add": {
                        HashMap data = (HashMap) call.arguments;
                        int type = (Integer) data.get("type");
                        // Only the type is forwarded, as an Integer payload, so listeners can
                        // refresh that kind of record.
                        EventBusUtils.postEvent(new Event<Integer>("event_body_measure_refresh", type));
                        result.success(null);
                        break;
                    }
                    default:
                        // Any other method name throws IllegalStateException inside the channel
                        // handler instead of replying to Flutter.
                        throw new IllegalStateException("Unexpected value: " + call.method);
                }

            }
        });

    }

}
