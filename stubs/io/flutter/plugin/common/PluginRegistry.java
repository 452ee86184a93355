// Stand-in for the Flutter engine (not served by any registry): the listener interfaces plugins
// register with their activity.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {

    interface ActivityResultListener {
        /** True when the result was handled (later listeners are then skipped). */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
