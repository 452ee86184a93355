package io.flutter.plugins;

import androidx.annotation.NonNull;

import com.elneria.pk_flutter_base.PKFlutterBasePlugin;
import com.elneria.pk_flutter_lokalise.PkFlutterLokalisePlugin;
import com.elneria.pk_flutter_ui.PkFlutterUIPlugin;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's Flutter plugins, added to every engine the host activity creates (FlutterActivity's
 * configureFlutterEngine looks this class up by name).
 */
public final class GeneratedPluginRegistrant {

    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new PKFlutterBasePlugin());
        flutterEngine.getPlugins().add(new PkFlutterLokalisePlugin());
        flutterEngine.getPlugins().add(new PkFlutterUIPlugin());
    }
}
