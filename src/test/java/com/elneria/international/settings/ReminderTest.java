/*
 * These tests cover measurement reminders, driven from the Me tab through the list, the editor and
 * its name and weekday screens. The reminders are kept in the "elneria_remind" shared preferences
 * and scheduled with the AlarmManager. The edit helper opens the editor from a row or the add
 * button, applies changes, saves and hands the editor's result back to the list. The list is
 * refreshed from that result, since Robolectric does not deliver it. Tests fire scheduled alarms
 * through the shadow AlarmManager and count the notifications, and one test moves the default time
 * zone to make 7:00 already past.
 */
package com.elneria.international.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.activity.settings.MeasurementReminderAct;
import com.elneria.international.activity.settings.SelectWeekAct;
import com.elneria.international.activity.settings.SettingActivity;
import com.elneria.international.activity.settings.SettingAlarmClockAct;
import com.elneria.international.activity.settings.WriteAlarmNameAct;

import com.elneria.international.model.settings.RemindObject.MeasureRemindListBean;
import com.elneria.international.widget.common.ElneriaAlarm;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** A measurement reminder for chosen weekdays fires its notification; edited, turned off, deleted. */
public class ReminderTest extends AppTest {

    /**
     * The array is indexed by Calendar.DAY_OF_WEEK - 1. Sunday (1) maps to R.id.week7 and Monday
     * (2) to R.id.week1, so the rows run week1 to week6 for Monday to Saturday.
     */
    private static final int[] WEEK_ROWS = {R.id.week7, R.id.week1, R.id.week2, R.id.week3, R.id.week4, R.id.week5, R.id.week6};

    private static Intent started(Class<?> type) {
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts the editor from the list (a row or the add button), lets edit run on it, saves, and hands its result back. */
    private static void edit(MeasurementReminderAct list, View opener, java.util.function.Consumer<SettingAlarmClockAct> edit, int save) {
        // A save id of 0 clicks nothing. This serves delete, where the editor's popup closes it.
        // In either case the editor must be finishing before its result is returned.
        opener.performClick();
        Intent editorIntent = started(SettingAlarmClockAct.class);
        SettingAlarmClockAct editor = launch(SettingAlarmClockAct.class, editorIntent);
        edit.accept(editor);
        if (save != 0) {
            editor.findViewById(save).performClick();
        }
        assertTrue(editor.isFinishing());
        // The editor's own result code and intent go back to the list, which is how the list
        // learns about the change.
        Shadows.shadowOf(list).receiveResult(editorIntent, Shadows.shadowOf(editor).getResultCode(),
                Shadows.shadowOf(editor).getResultIntent());
    }

    private static void name(SettingAlarmClockAct editor, String name) {
        editor.findViewById(R.id.name_layout).performClick();
        Intent nameIntent = started(WriteAlarmNameAct.class);
        WriteAlarmNameAct write = launch(WriteAlarmNameAct.class, nameIntent);
        ((EditText) write.findViewById(R.id.write_name_edit)).setText(name);
        write.findViewById(R.id.title_right).performClick();
        // The name screen's result is delivered to the editor with result code 1.
        Shadows.shadowOf(editor).receiveResult(nameIntent, 1, Shadows.shadowOf(write).getResultIntent());
    }

    private static View row(MeasurementReminderAct list, int position) {
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // The recycler is measured and laid out before each lookup, so the view holder at the
        // given position exists.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The alarm manager the screen schedules with (its own context's). */
    private static ShadowAlarmManager alarms(Activity screen) {
        return Shadows.shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
    }

    private static MeasurementReminderAct openList() {
        SettingActivity me = launch(SettingActivity.class, new Intent());
        me.findViewById(R.id.my_measurement_reminder_layout).performClick();
        return launch(MeasurementReminderAct.class, started(MeasurementReminderAct.class));
    }

    private static void delete(MeasurementReminderAct list, int position) {
        // Deletion goes through the editor: my_goal_layout opens a popup whose delete option
        // removes the reminder and closes the editor without a save click.
        edit(list, row(list, position), editor -> {
            editor.findViewById(R.id.my_goal_layout).performClick();
            Ui.tapInPopup(R.id.delete);
        }, 0);
    }

    @Test
    public void reminderForTodayFiresItsNotificationAndIsEditedTurnedOffAndDeleted() {
        Me.signIn();
        MeasurementReminderAct list = openList();
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // A fresh sign-in starts with two reminders in the list.
        assertEquals(2, recycler.getAdapter().getItemCount());

        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        edit(list, list.findViewById(R.id.add_layout), editor -> {
            // a new reminder shows its time, and the time picker opens on it
            TextView time = editor.findViewById(R.id.timeValue);
            // A new reminder shows 7:00, and confirming the time picker unchanged must keep 7:00.
            assertEquals("7:00", time.getText().toString());
            editor.findViewById(R.id.time_layout).performClick();
            Ui.tapInPopup(R.id.button_true_mydialog);
            assertEquals("7:00", time.getText().toString());
            name(editor, "Weigh in");
            editor.findViewById(R.id.repeat_layout).performClick();
            Intent weekIntent = started(SelectWeekAct.class);
            SelectWeekAct week = launch(SelectWeekAct.class, weekIntent);
            // This clicks the weekday rows for today (index today - 1) and for the next day (index
            // today % 7). For Saturday, 7, that gives indices 6 and 0, wrapping round to week7.
            week.findViewById(WEEK_ROWS[today - 1]).performClick();
            week.findViewById(WEEK_ROWS[today % 7]).performClick();
            week.findViewById(R.id.title_right).performClick();
            Shadows.shadowOf(editor).receiveResult(weekIntent, 1, Shadows.shadowOf(week).getResultIntent());
        }, R.id.title_right);
        assertEquals(3, recycler.getAdapter().getItemCount());

        List<ScheduledAlarm> scheduled = alarms(list).getScheduledAlarms();
        // Exactly one alarm must be scheduled, at hour 7 local time.
        assertEquals(1, scheduled.size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(scheduled.get(0).getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        // Firing the alarm and idling the looper must post exactly one notification, titled with
        // the reminder's name.
        alarms(list).fireAlarm(scheduled.get(0));
        idle();
        NotificationManager notifications = (NotificationManager) Me.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = Shadows.shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Weigh in", Shadows.shadowOf(shown.get(0)).getContentTitle().toString());

        // edited: a new name, kept in the stored reminders
        int added = indexOf(list, "Weigh in");
        // The row is found by its title rather than by position, because the added reminder's
        // place in the list is not fixed.
        edit(list, row(list, added), editor -> name(editor, "Morning weigh-in"), R.id.title_right);
        assertTrue(stored().contains("Morning weigh-in"));

        // turned off: its alarm is cancelled
        added = indexOf(list, "Morning weigh-in");
        View toggle = row(list, added).findViewById(R.id.my_switch);
        // A down event is dispatched to the switch before the click, so the switch sees a touch
        // before it is toggled.
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        toggle.performClick();
        assertEquals(0, alarms(list).getScheduledAlarms().size());
        // The stored reminder must be marked off. Either JSON key spelling is accepted, since the
        // preferences hold a serialized bean.
        assertTrue(stored().contains("\"isOpen\":false") || stored().contains("\"open\":false"));

        // deleted
        delete(list, added);
        // Deleting the renamed reminder brings the list back to the two it started with and
        // removes its name from storage.
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertTrue(!stored().contains("Morning weigh-in"));
    }

    @Test
    public void reminderWhoseTimeHasPassedTodayIsScheduledForTomorrow() {
        Me.signIn();
        MeasurementReminderAct list = openList();
        // in a zone where it is now past noon, whatever the time of day: the new reminder's 7:00
        // has passed today
        TimeZone zone = TimeZone.getDefault();
        long saved = System.currentTimeMillis();
        // saved / 3600000 % 24 is the current UTC hour H, and the zone offset is 12 - H hours, so
        // local time is always in the 12 o'clock hour. For example, at 03:40 UTC the offset is +9
        // h, giving 12:40 local. The new reminder's 7:00 has therefore passed today.
        TimeZone.setDefault(new SimpleTimeZone((int) (12 - saved / 3600000 % 24) * 3600000, "Past noon"));
        try {
            edit(list, list.findViewById(R.id.add_layout), editor -> name(editor, "Weigh in"), R.id.title_right);

            List<ScheduledAlarm> scheduled = alarms(list).getScheduledAlarms();
            assertEquals(1, scheduled.size());
            long trigger = scheduled.get(0).getTriggerAtMs();
            // The trigger must lie after the save time, yet still at 7:00 local, which places it
            // on the next day.
            assertTrue("due " + new Date(trigger) + ", saved " + new Date(saved), trigger > saved);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(trigger);
            assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, at.get(Calendar.MINUTE));
        } finally {
            // The original default zone is restored even if an assertion fails, so later tests run
            // in the usual zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aReminderIsAddedWhenNoneIsLeft() {
        Me.signIn();
        MeasurementReminderAct list = openList();
        // Position 0 is deleted twice, which empties the two starting reminders.
        delete(list, 0);
        delete(list, 0);
        // The list is closed and opened again, so the new screen starts from the emptied storage.
        list.finish();

        list = openList();
        edit(list, list.findViewById(R.id.add_layout), editor -> name(editor, "Weigh in"), R.id.title_right);
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // Adding to an empty store must leave exactly one reminder, saved under its name.
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertTrue(stored().contains("Weigh in"));
    }

    /**
     * Scans the rows by their visible text and returns the first index whose text contains the
     * title. It throws an AssertionError when no row matches.
     */
    private static int indexOf(MeasurementReminderAct list, String title) {
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            if (screenText(row(list, i)).contains(title)) {
                return i;
            }
        }
        throw new AssertionError("no reminder " + title);
    }

    private static String stored() {
        // Dumps every entry of the "elneria_remind" preferences as one string, so the tests can
        // check saved names and flags with contains.
        return Me.app().getSharedPreferences("elneria_remind", Context.MODE_PRIVATE).getAll().toString();
    }

    @Test
    public void reminderFiresOnlyOnItsWeekdays() {
        Me.signIn();
        MeasurementReminderAct list = launch(MeasurementReminderAct.class, new Intent());
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        MeasureRemindListBean other = new MeasureRemindListBean();
        other.setId(501);
        other.setTime("8:30");
        other.setTitle("Not today");
        other.setWeek("x");
        // The weekday list holds only tomorrow's DAY_OF_WEEK number, today % 7 + 1. For a Saturday
        // (7) that is 1, Sunday, so firing the alarm now must post no notification.
        other.setWeekIndex(String.valueOf(today % 7 + 1));
        ElneriaAlarm.settingAlarm(list, other);
        alarms(list).fireAlarm(alarms(list).getScheduledAlarms().get(0));
        idle();
        NotificationManager notifications = (NotificationManager) Me.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, Shadows.shadowOf(notifications).getAllNotifications().size());

        // Adding today, for example "1,7" on a Saturday, must make the rescheduled alarm post one
        // notification when fired.
        other.setWeekIndex(today % 7 + 1 + "," + today);
        ElneriaAlarm.settingAlarm(list, other);
        alarms(list).fireAlarm(alarms(list).getScheduledAlarms().get(0));
        idle();
        assertEquals(1, Shadows.shadowOf(notifications).getAllNotifications().size());
    }
}
