package com.elneria.pk_flutter_ui.dialog.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.elneria.pk_flutter_ui.dialog.listener.PkOnDismissListener;

/**
 * Shows a prepared AlertDialog through the activity's fragment manager, so it follows the
 * activity's lifecycle, and reports its dismissal once.
 */
public class PkDialogHelper extends DialogFragment {

    private AlertDialog alertDialog;
    private PkOnDismissListener onDismissListener;

    public PkDialogHelper() {
    }

    public void setAlertDialog(AlertDialog alertDialog, PkOnDismissListener onDismissListener) {
        this.alertDialog = alertDialog;
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (alertDialog == null) {
            // Recreated by the system without its dialog: nothing to show.
            setShowsDialog(false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return alertDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            PkOnDismissListener listener = onDismissListener;
            onDismissListener = null;
            listener.onDismiss();
        }
    }
}
