/*
 * Tests that call AlarmBroadCastReceiver.onReceive directly with an alarm intent. The intent
 * carries an id, weekIndex (comma-separated Calendar day numbers), a title and a desc. onTop sets
 * the shadow ActivityManager's task list to make the app look foreground or background, and shown
 * reads what the shadow NotificationManager has posted.
 */
package com.elneria.international.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.elneria.international.AppTest;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.alarm.AlarmBroadCastReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The reminder alarm's receiver: a notification on the reminder's weekdays, only while the app is in the background. */
public class ReminderAlarmTest extends AppTest {

    private static List<Notification> shown() {
        Context app = RuntimeEnvironment.getApplication();
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static void onTop(String pkg, String cls) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, cls);
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static void ring(String weekIndex) {
        Intent alarm = new Intent(RuntimeEnvironment.getApplication(), AlarmBroadCastReceiver.class)
                .putExtra("id", 3).putExtra("weekIndex", weekIndex)
                .putExtra("title", "Time to weigh").putExtra("desc", "Step on the scale");
        new AlarmBroadCastReceiver().onReceive(RuntimeEnvironment.getApplication(), alarm);
    }

    @Test
    public void reminderNotifiesOnItsWeekdaysWhileTheAppIsInTheBackground() {
        // Calendar days run from 1 (Sunday) to 7 (Saturday). today % 7 + 1 wraps, so Saturday 7
        // gives 1 (Sunday) and Tuesday 3 gives 4.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int tomorrow = today % 7 + 1;

        onTop("com.example.other", "com.example.other.Main");
        // A reminder set only for tomorrow posts nothing today.
        ring(String.valueOf(tomorrow));
        assertTrue(shown().isEmpty());
        // With today in the list, exactly one notification is posted, carrying the alarm's title
        // and desc.
        ring(tomorrow + "," + today);
        assertEquals(1, shown().size());
        assertEquals("Time to weigh", shown().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Step on the scale", shown().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        onTop(RuntimeEnvironment.getApplication().getPackageName(), MainTabActivity.class.getName());
        // With the app's own main screen on top, the ring posts nothing.
        ring("");
        assertTrue(shown().isEmpty());
    }
}
