// Stand-in for the Flutter engine (not served by any registry): the plugins of one engine. Adding
// a plugin attaches it to the engine, and to the engine's activity when it has one.
package io.flutter.embedding.engine.plugins;

import androidx.annotation.NonNull;

public interface PluginRegistry {

    void add(@NonNull FlutterPlugin plugin);

    boolean has(@NonNull Class<? extends FlutterPlugin> pluginClass);

    FlutterPlugin get(@NonNull Class<? extends FlutterPlugin> pluginClass);
}
