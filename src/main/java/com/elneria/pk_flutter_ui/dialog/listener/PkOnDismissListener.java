package com.elneria.pk_flutter_ui.dialog.listener;

/**
 * Called once when a dialog goes away, however it was closed.
 */
public interface PkOnDismissListener {

    void onDismiss();
}
