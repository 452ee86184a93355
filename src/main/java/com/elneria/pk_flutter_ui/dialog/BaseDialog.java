/*
 * Base for dialogs that are tracked in one static list shared by every subclass, so that
 * unloadAllDialog can dismiss all of them at once. Subclasses implement showDialog and doDismiss,
 * and are responsible for adding themselves to the list and removing themselves from it. The
 * listener getters create no-op listeners on first use, so callers can invoke them without null
 * checks.
 */
package com.elneria.pk_flutter_ui.dialog;

import android.app.Dialog;
import android.util.Log;

import com.elneria.pk_flutter_ui.dialog.listener.PKDialogLifeCycleListener;
import com.elneria.pk_flutter_ui.dialog.listener.PkOnDismissListener;
import com.elneria.pk_flutter_ui.dialog.utils.PkDialogSettings;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialog {

    /**
     * Shared by all instances of all subclasses; PkBottomSheet adds itself in showDialog and
     * removes itself in its dismiss handler.
     */
    protected static List<BaseDialog> dialogList = new ArrayList<>();

    public boolean isDialogShown = false;

    /**
     * Writes to logcat at info level only when debug mode is on; because toString is called, msg
     * must be non-null.
     */
    public void log(Object msg) {
        if (PkDialogSettings.DEBUGMODE)
            Log.i("elneria_toothbrush--->>>",msg.toString());
    }

    private PKDialogLifeCycleListener dialogLifeCycleListener;

    private PkOnDismissListener onDismissListener;

    public void setDialogLifeCycleListener(PKDialogLifeCycleListener dialogLifeCycleListener) {
        this.dialogLifeCycleListener = dialogLifeCycleListener;
    }

    public PKDialogLifeCycleListener getPkDialogLifeCycleListener() {
        // Creating a no-op listener on first access lets subclasses call onCreate, onShow and
        // onDismiss unconditionally.
        if (dialogLifeCycleListener == null) {
            dialogLifeCycleListener = new PKDialogLifeCycleListener() {
                @Override
                public void onCreate(Dialog dialog) {

                }

                @Override
                public void onShow(Dialog dialog) {

                }

                @Override
                public void onDismiss() {

                }
            };
        }
        return dialogLifeCycleListener;
    }

    /**
     * After this reset, the next getter call returns a fresh no-op listener instead of the old
     * one.
     */
    public void cleanDialogLifeCycleListener(){
        dialogLifeCycleListener=null;
    }

    public PkOnDismissListener getPkOnDismissListener() {
        if (onDismissListener == null) {
            onDismissListener = new PkOnDismissListener() {
                @Override
                public void onDismiss() {

                }
            };
        }
        return onDismissListener;
    }

    public void setPkOnDismissListener(PkOnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Dismisses each tracked dialog, then replaces the list with an empty one; any exception is
     * swallowed, and its stack trace is printed only in debug mode.
     */
    public static void unloadAllDialog() {
        try {
            for (BaseDialog dialog : dialogList) {
                dialog.doDismiss();
            }
            dialogList = new ArrayList<>();
        } catch (Exception e) {
            if (PkDialogSettings.DEBUGMODE)
                e.printStackTrace();
        }
    }

    public abstract void showDialog();

    public abstract void doDismiss();

}
