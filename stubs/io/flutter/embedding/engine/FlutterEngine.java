// Stand-in for the Flutter engine (not served by any registry): no Dart code runs. An engine holds
// its channels (DartExecutor) and its plugins; plugins are attached to it when added, and to its
// activity while one is attached.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike Flutter's engine, which loads its native library and starts a Dart isolate when it is
 * created, this stub only keeps channel handlers and plugins. getPlugins returns the engine
 * itself.
 */
public class FlutterEngine implements PluginRegistry {

    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins =
            new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private ActivityPluginBinding activityBinding;

    public FlutterEngine(@NonNull Context context) {
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(this.context, this,
                dartExecutor.getBinaryMessenger());
    }

    @NonNull
    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    @NonNull
    public PluginRegistry getPlugins() {
        return this;
    }

    @Override
    public void add(@NonNull FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) {
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    @Override
    public boolean has(@NonNull Class<? extends FlutterPlugin> pluginClass) {
        return plugins.containsKey(pluginClass);
    }

    @Override
    public FlutterPlugin get(@NonNull Class<? extends FlutterPlugin> pluginClass) {
        return plugins.get(pluginClass);
    }

    /** Attaches the engine (and its activity-aware plugins) to activity. */
    public void attachToActivity(@NonNull Activity activity) {
        // Flutter's engine attaches through its activity control surface and also passes a
        // lifecycle. This stub takes a bare activity, and it never calls
        // onDetachedFromActivityForConfigChanges or onReattachedToActivityForConfigChanges.
        detachFromActivity();
        activityBinding = new ActivityPluginBinding(activity);
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    public void detachFromActivity() {
        if (activityBinding == null) {
            return;
        }
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activityBinding = null;
    }

    /** Hands an activity result to the plugins' listeners; true when one handled it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return activityBinding != null
                && activityBinding.onActivityResult(requestCode, resultCode, data);
    }

    /** Detaches from the activity and removes every plugin. */
    public void destroy() {
        detachFromActivity();
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            plugin.onDetachedFromEngine(pluginBinding);
        }
        plugins.clear();
    }
}
