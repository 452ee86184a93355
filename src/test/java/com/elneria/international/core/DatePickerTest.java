/*
 * Opens PopupWindowUtil's birthday picker on a blank activity and collects its wheels and text
 * views from the dialog's decor view. It then drives the wheels with synthetic taps, drawing
 * frames so that the scroll animation moves on. Picked catches the date string the picker hands
 * back on OK. The tests cover a date turned on all three wheels, a tap that stops a turning wheel,
 * and a date held to the latest birthday allowed.
 */
package com.elneria.international.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.norlevik.datepicker.widget.PickStringWheelPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The date picker (DataPicker, its wheels) as the profile screens open it (PopupWindowUtil's birthday picker). */
public class DatePickerTest extends CoreTest {

    /** Keeps the date the picker hands back. */
    static class Picked implements PopupWindowUtil.RoleInfoChangeInterface {
        /**
         * Stays null until selectDate runs, so the first test can show that nothing is handed back
         * before OK is pressed.
         */
        String date;

        @Override
        public void selectDate(String s) {
            date = s;
        }

        @Override
        public void selectHeight(int heightInt) {
        }

        @Override
        public void selectFromPhone() {
        }

        @Override
        public void takePhoto() {
        }
    }

    /**
     * Walks the tree depth-first, in child order, so the wheels list follows the layout order. A
     * wheel is added whole and not searched inside.
     */
    private static void collect(View view, List<PickStringWheelPicker> wheels, List<TextView> texts) {
        if (view instanceof PickStringWheelPicker) {
            wheels.add((PickStringWheelPicker) view);
        } else if (view instanceof TextView) {
            texts.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels, texts);
            }
        }
    }

    private static TextView text(List<TextView> texts, String label) {
        for (TextView text : texts) {
            // contentEquals compares the label with whatever CharSequence the view holds,
            // including styled text.
            if (label.contentEquals(text.getText())) {
                return text;
            }
        }
        throw new AssertionError("no " + label + " in " + texts);
    }

    /** A tap rows below (or above, negative) the wheel's middle line; the wheel turns and settles as it is drawn. */
    private static void tap(View decor, PickStringWheelPicker wheel, int rows) {
        // Forty frames of 16 ms give a turn about 640 ms to finish.
        tap(decor, wheel, rows, 40);
    }

    /** As tap, with at most that many frames drawn (16 ms each) while the wheel turns. */
    private static void tap(View decor, PickStringWheelPicker wheel, int rows, int frames) {
        Object before = wheel.getCurrentItem();
        // The wheel shows five rows, so one row is a fifth of its height, and the tap lands rows ×
        // that below the middle. For example, with a height of 500 and rows 2, the tap lands at y
        // = 250 + 2 × 100 = 450.
        float itemHeight = wheel.getHeight() / 5f;
        float y = wheel.getHeight() / 2f + rows * itemHeight;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        // Down and up come 50 ms apart at the same point, which makes a tap and not a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
        // Drawing the decor onto an offscreen bitmap of its own size is what moves the wheel's
        // animation on, frame by frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // The loop advances the looper 16 ms and draws once per frame. It stops at the first frame
        // where the current item is no longer the one held before the tap, or when the frames run
        // out.
        for (int frame = 0; frame < frames && wheel.getCurrentItem() == before; frame++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    /** The birthday picker as the profile screens open it, on that date; its wheels and texts are collected. */
    private static Dialog birthdayPicker(String date, Picked picked, List<PickStringWheelPicker> wheels, List<TextView> texts) {
        // A resumed ComponentActivity gives the picker's dialog a window to show in.
        ComponentActivity screen = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        new PopupWindowUtil(screen).getBirthDayPopWindowWithTipsDialog(date, picked);
        // Running the looper lets the dialog show before it is read as the latest one.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        collect(dialog.getWindow().getDecorView(), wheels, texts);
        return dialog;
    }

    @Test
    public void aDateTurnedOnTheWheelsComesBackOnConfirm() {
        Picked picked = new Picked();
        List<PickStringWheelPicker> wheels = new ArrayList<>();
        List<TextView> texts = new ArrayList<>();
        Dialog dialog = birthdayPicker("19900515", picked, wheels, texts);
        View decor = dialog.getWindow().getDecorView();
        // In English the wheels are day, month, year.
        PickStringWheelPicker day = wheels.get(0);
        PickStringWheelPicker month = wheels.get(1);
        PickStringWheelPicker year = wheels.get(2);
        // The date "19900515" is read as year, month and day, so the wheels start on 15, 5 and
        // 1990.
        assertEquals(15, day.getCurrentItem().getValue());
        assertEquals(5, month.getCurrentItem().getValue());
        assertEquals(1990, year.getCurrentItem().getValue());

        // Day +2 gives 17, month −1 gives 4, and year +1 gives 1991, which the picker hands back
        // as "1991-04-17".
        tap(decor, day, 2);
        tap(decor, month, -1);
        tap(decor, year, 1);
        assertNull(picked.date);
        text(texts, "OK").performClick();

        assertEquals("1991-04-17", picked.date);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aTapThatStopsATurningWheelKeepsTheItemItHasReached() {
        Picked picked = new Picked();
        List<PickStringWheelPicker> wheels = new ArrayList<>();
        List<TextView> texts = new ArrayList<>();
        View decor = birthdayPicker("19900515", picked, wheels, texts).getWindow().getDecorView();
        PickStringWheelPicker day = wheels.get(0);
        // Two frames into the turn towards the 17th, the 16th is the nearest to the middle line.
        tap(decor, day, 2, 2);

        // A tap on the middle line stops the turning wheel on the item it has reached, so the date
        // comes back as the 16th.
        tap(decor, day, 0);
        text(texts, "OK").performClick();

        assertEquals("1990-05-16", picked.date);
    }

    @Test
    public void theWheelsKeepTheDateInsideItsRange() {
        Picked picked = new Picked();
        List<PickStringWheelPicker> wheels = new ArrayList<>();
        List<TextView> texts = new ArrayList<>();
        // Later than the latest birthday allowed (two years ago): the picker starts on that one.
        Dialog dialog = birthdayPicker("21000101", picked, wheels, texts);
        java.util.Calendar latest = java.util.Calendar.getInstance();
        // The latest birthday allowed is today minus two years. Turning the year three rows on
        // cannot pass it, so OK hands that date back, with one added to the month because Calendar
        // counts months from 0.
        latest.add(java.util.Calendar.YEAR, -2);

        tap(dialog.getWindow().getDecorView(), wheels.get(2), 3);
        text(texts, "OK").performClick();

        assertEquals(String.format("%04d-%02d-%02d", latest.get(java.util.Calendar.YEAR),
                latest.get(java.util.Calendar.MONTH) + 1, latest.get(java.util.Calendar.DAY_OF_MONTH)), picked.date);
    }
}
