/*
 * Shows an explanation dialog before requesting runtime permissions through XXPermissions, checks
 * whether permissions are already granted, and shows toasts for permissions that were denied.
 * showPermissExplain stores the application context that onDenied later uses for its toasts, so
 * onDenied depends on an earlier showPermissExplain call. The context passed to showPermissExplain
 * must implement OnPermissionCallback, because the confirm button casts it to receive the request
 * result.
 */
package com.elneria.common.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.elneria.common.R;

import java.util.List;

public class PermissExplainUtils {
    static Context mContext = null;

    /**
     *
     * @param txt 弹窗文字说明
     * @param permissions 所需权限
     */
    public static boolean showPermissExplain(final Context context, String txt, String[]... permissions) {
        // Kept statically so onDenied can show its toasts using the application context of the
        // most recent call.
        mContext = context.getApplicationContext();
        // Returns true when any permission is missing and the dialog is shown. Returns false,
        // showing nothing, when all are already granted, so the caller can go ahead directly.
        if (!XXPermissions.isGranted(context, permissions)) {

            // Not cancelable: back presses and taps outside do not close it, only the two buttons
            // do.
            final MaterialDialog dialog = new MaterialDialog.Builder(context)
                     .customView(R.layout.dialog_permiss_explain, false)
                    .cancelable(false)
                    .build();
            dialog.show();
            View view = dialog.getCustomView();
            final TextView txt_dialog_content  = view.findViewById(R.id.dialog_content);
            final TextView btn_confirm = view.findViewById(R.id.btn_confirm);
            final TextView btn_cancel = view.findViewById(R.id.btn_cancel);
            txt_dialog_content.setText(txt);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    // The request result goes to the calling context. The cast throws
                    // ClassCastException if that context does not implement OnPermissionCallback.
                    XXPermissions.with(context)
                    .permission(permissions)
                    .request((OnPermissionCallback) context);
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog; no permission is requested and no callback
                    // runs.
                    dialog.dismiss();
                }
            });
            return true;

        }
        return false;
    }

    /**
     * 是否有单个权限
     * @param permissions permissions
     */
    public static boolean hasPermiss(Context context, String[]... permissions) {
        // Returns the XXPermissions.isGranted result for the given permission groups unchanged.
        if (!XXPermissions.isGranted(context, permissions)) {
            return false;
        }
        return true;
    }

    /**
     * 不弹权限时
     */
    public static  void onDenied(List<String> permissions, boolean isOnce){

        // Shows toasts only when isOnce is true, and nothing otherwise. Each denied permission
        // gets one long toast: both location permissions share one message, storage read and write
        // share another, and camera and audio each have their own. Other permissions are ignored,
        // and denying both location permissions queues two identical toasts.
        if (isOnce) {
            for (String permission : permissions) {
                switch (permission){
                    case Permission.ACCESS_COARSE_LOCATION:
                    case Permission.ACCESS_FINE_LOCATION:
                        Toast.makeText(mContext, "请在设置中开启定位权限",Toast.LENGTH_LONG).show();
                        break;
                    case Permission.WRITE_EXTERNAL_STORAGE:
                    case Permission.READ_EXTERNAL_STORAGE:
                        Toast.makeText(mContext, "请在设置中开启存储权限",Toast.LENGTH_LONG).show();
                        break;
                    case Permission.CAMERA:
                        Toast.makeText(mContext, "请在设置中开启相机权限",Toast.LENGTH_LONG).show();
                        break;
                    case Permission.RECORD_AUDIO:
                        Toast.makeText(mContext, "请在设置中开启录音权限",Toast.LENGTH_LONG).show();
                        break;
                    default:

                }
            }
        }
    }
}
