// Stand-in for the Flutter engine (not served by any registry): the Dart side of an engine. It
// holds the Android handler of each channel; a caller (a test, in place of the Dart code) sends a
// MethodCall with sendMethodCall and reads the Result. Calls from Android to Dart are kept in
// order (getInvokedCalls) and answered notImplemented, as no Dart code runs.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new LinkedHashMap<>();
    private final List<Map.Entry<String, MethodCall>> invoked = new ArrayList<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result callback) {
        invoked.add(new java.util.AbstractMap.SimpleImmutableEntry<>(channel, call));
        if (callback != null) {
            callback.notImplemented();
        }
    }

    /**
     * Delivers a call from the Dart side to the channel's Android handler. No handler: the result
     * gets notImplemented; a handler that throws: error("error", message, null), as the engine does.
     */
    public void sendMethodCall(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, result);
        } catch (RuntimeException e) {
            result.error("error", e.getMessage(), null);
        }
    }

    /** Whether an Android handler is installed on the channel. */
    public boolean hasHandler(String channel) {
        return handlers.containsKey(channel);
    }

    /** The calls the Android side sent to Dart: channel name and call, oldest first. */
    public List<Map.Entry<String, MethodCall>> getInvokedCalls() {
        return new ArrayList<>(invoked);
    }
}
