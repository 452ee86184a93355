package com.elneria.international.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * Run-time permissions and the notification setting.
 */
public class PermissionUtil {

    public static boolean checkPermission(Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when every permission is granted.
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permission; the answer comes to activity's onRequestPermissionsResult with
     * requestCode.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        requestPermission(activity, new String[]{permission}, requestCode);
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        if (activity != null && permissions != null && permissions.length > 0) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * Whether the app may show notifications; when it may not, its notification settings are
     * opened so the user can allow them.
     */
    public static boolean checkNotifySetting(Context context) {
        boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (!enabled) {
            openSetting(context);
        }
        return enabled;
    }

    /**
     * Opens the app's notification settings (its details page before Android 8).
     */
    public static void openSetting(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
