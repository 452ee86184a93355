package com.elneria.international.baby;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.international.AppTest;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Small view lookups for the baby tests. */
final class Ui extends AppTest {

    private Ui() {
    }

    /** The dialog shown last, after the screen has caught up. */
    static Dialog dialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog is showing");
        }
        return dialog;
    }

    static String text(Dialog dialog) {
        return screenText(dialog.getWindow().getDecorView());
    }

    /** Runs the looper, the clock moving on, until the app starts an activity; its intent. */
    static Intent awaitStarted() {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = nextStarted();
            if (next != null) {
                return next;
            }
            sleep(20);
        }
        throw new AssertionError("no activity was started");
    }

    /** Runs the looper, the clock moving on, until the condition holds. */
    static void awaitIdle(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Records the actions of the app's events while registered on its EventBus. */
    public static final class Events {
        final java.util.List<String> actions = new java.util.concurrent.CopyOnWriteArrayList<>();

        static Events listen() {
            Events events = new Events();
            org.greenrobot.eventbus.EventBus.getDefault().register(events);
            return events;
        }

        void stop() {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }

        @org.greenrobot.eventbus.Subscribe
        public void on(com.elneria.common.bean.Event event) {
            actions.add(event.getAction());
        }
    }

    /** The row of a list that shows the text (its item view), laid out first. */
    static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (screenText(child).contains(text)) {
                return child;
            }
        }
        throw new AssertionError("no row shows " + text + " in\n" + screenText(list));
    }

    /** The first view under root whose text starts with the prefix. */
    static View withPrefix(View root, String prefix) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withPrefix(group.getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
