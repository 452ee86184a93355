package com.elneria.baselib.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows queued dialogs one at a time. A dialog added while none is showing is shown at once;
 * otherwise it waits, and when the showing one is dismissed the waiting dialog with the smallest
 * priority number is shown next (equal numbers in the order added).
 */
public class DialogManager {

    private final List<Entry> mQueue = new ArrayList<>();
    private Dialog mShowing;

    public void addDialog(Dialog dialog, int priority) {
        if (dialog == null) {
            return;
        }
        mQueue.add(new Entry(dialog, priority));
        showNext();
    }

    /** Drops the waiting dialogs; the one showing stays. */
    public void clear() {
        mQueue.clear();
    }

    private void showNext() {
        if (mShowing != null && mShowing.isShowing()) {
            return;
        }
        mShowing = null;
        while (!mQueue.isEmpty()) {
            Entry next = mQueue.get(0);
            for (Entry entry : mQueue) {
                if (entry.priority < next.priority) {
                    next = entry;
                }
            }
            mQueue.remove(next);
            if (!canShow(next.dialog)) {
                continue;
            }
            mShowing = next.dialog;
            mShowing.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mShowing = null;
                    showNext();
                }
            });
            mShowing.show();
            return;
        }
    }

    private static boolean canShow(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    private static class Entry {
        final Dialog dialog;
        final int priority;

        Entry(Dialog dialog, int priority) {
            this.dialog = dialog;
            this.priority = priority;
        }
    }
}
