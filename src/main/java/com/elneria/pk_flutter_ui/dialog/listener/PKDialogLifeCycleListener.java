package com.elneria.pk_flutter_ui.dialog.listener;

import android.app.Dialog;

/**
 * Follows a dialog from creation to dismissal.
 */
public interface PKDialogLifeCycleListener {

    void onCreate(Dialog dialog);

    void onShow(Dialog dialog);

    void onDismiss();
}
