// Stand-in for XXPermissions (not served by any registry): checks permissions with
// ContextCompat.checkSelfPermission and asks for the missing ones through the activity's
// result registry (ActivityCompat.requestPermissions underneath); the callback gets the outcome.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    private static final AtomicInteger sNextKey = new AtomicInteger();

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String[]... groups) {
        for (String p : flatten(groups)) {
            if (!mPermissions.contains(p)) {
                mPermissions.add(p);
            }
        }
        return this;
    }

    /** True when every permission of every group is granted. */
    public static boolean isGranted(Context context, String[]... groups) {
        for (String p : flatten(groups)) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * This stub does not check the manifest or an empty request: with no permissions it reports
     * onGranted with an empty list and all true. XXPermissions in debug mode throws when a
     * requested permission is not declared in the manifest, or when none is requested.
     */
    public void request(final OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String p : mPermissions) {
            if (ContextCompat.checkSelfPermission(mContext, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onGranted(new ArrayList<>(mPermissions), true);
            }
            return;
        }
        if (!(mContext instanceof ComponentActivity)) {
            // Nothing can ask the user without an activity: report the current state.
            report(callback, mPermissions, null);
            return;
        }
        final ComponentActivity activity = (ComponentActivity) mContext;
        ActivityResultRegistry registry = activity.getActivityResultRegistry();
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = registry.register("XXPermissions#" + sNextKey.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    report(callback, mPermissions, result);
                });
        launcher[0].launch(denied.toArray(new String[0]));
    }

    /** Splits asked into granted and denied: granted before, or granted in result. */
    private void report(OnPermissionCallback callback, List<String> asked,
            Map<String, Boolean> result) {
        if (callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : asked) {
            if (ContextCompat.checkSelfPermission(mContext, p) == PackageManager.PERMISSION_GRANTED
                    || (result != null && Boolean.TRUE.equals(result.get(p)))) {
                granted.add(p);
            } else {
                denied.add(p);
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            if (mContext instanceof Activity) {
                for (String p : denied) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, p)) {
                        never = true;
                    }
                }
            }
            callback.onDenied(denied, never);
        }
    }

    private static List<String> flatten(String[]... groups) {
        LinkedHashSet<String> all = new LinkedHashSet<>();
        if (groups != null) {
            for (String[] group : groups) {
                if (group != null) {
                    all.addAll(Arrays.asList(group));
                }
            }
        }
        return new ArrayList<>(all);
    }
}
