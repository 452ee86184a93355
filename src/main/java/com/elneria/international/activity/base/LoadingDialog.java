package com.elneria.international.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.elneria.international.R;

/**
 * The loading dialog of the base screens: a spinner in the middle of the screen, no dimming.
 */
final class LoadingDialog {

    private LoadingDialog() {
    }

    static Dialog create(Context context) {
        Dialog dialog = new Dialog(context, R.style.LoadingDialogStyle);
        dialog.setContentView(R.layout.elneria_loading_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        return dialog;
    }
}
