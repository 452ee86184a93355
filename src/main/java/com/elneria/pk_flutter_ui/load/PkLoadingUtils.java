package com.elneria.pk_flutter_ui.load;

import android.app.Activity;
import android.app.Dialog;

/**
 * The loading dialog the Dart side shows and removes: one per activity, built with
 * PkLoadingWindow (closable with back, not by touching outside).
 */
public class PkLoadingUtils {

    public static Dialog getInstance(Activity activity) {
        return new PkLoadingWindow.Builder(activity)
                .setCancelable(true)
                .setCancelOutside(false)
                .creat();
    }

    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
