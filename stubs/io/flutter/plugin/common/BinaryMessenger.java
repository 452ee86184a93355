// Stand-in for the Flutter engine (not served by any registry): the link between the Android side
// and the Dart side of a channel. No Dart code runs here: calls travel as MethodCall objects, not
// encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Installs (or, with null, removes) the Android handler of a channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A call from the Android side to the Dart side of a channel. */
    void invokeMethod(String channel, MethodCall call, MethodChannel.Result callback);
}
