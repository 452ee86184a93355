/*
 * Tests for MyFirebaseMessagingService: each test builds a data message whose "method" key selects
 * the handling and passes it to onMessageReceived on a Robolectric-created service. onTop sets the
 * shadow ActivityManager's task list so the app appears in the foreground (a given screen on top)
 * or in the background (another app on top). Tests then check the started DialogAct intents, the
 * posted notifications, the signed-in state and the events posted on EventBus. shownNotification
 * asserts exactly one notification, so each test that reads it expects only one to have been
 * posted.
 */
package com.elneria.international.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.elneria.common.bean.Event;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.lock.DialogAct;
import com.elneria.international.activity.login.LoginOrRegisterActivityNew;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.fcm.DataClaimPushJump;
import com.elneria.international.fcm.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Push messages the push service delivers, by their "method". */
public class PushTest extends AppTest {

    private static ElneriaApplication app() {
        return (ElneriaApplication) RuntimeEnvironment.getApplication();
    }

    /** The push service hands the app one data message, as FCM delivers it. */
    private static void deliver(String method, String... fields) {
        // The sender string is arbitrary; "method" is always added first, and fields follow as key
        // and value pairs.
        RemoteMessage.Builder message = new RemoteMessage.Builder("push@fcm.example").addData("method", method);
        // Pairs are read two at a time, and an odd trailing field is dropped. For example, five
        // fields give pairs (0,1) and (2,3), and field 4 is ignored.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            message.addData(fields[i], fields[i + 1]);
        }
        // setupService creates and starts the service; idle then runs whatever the handling posted
        // to the main looper.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
        idle();
    }

    /** The device's task list: the given screen of the app on top (the app in the foreground). */
    private static void onTop(Class<?> screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // null: another app is on top (this one is in the background).
        task.topActivity = screen == null ? new ComponentName("com.example.other", "com.example.other.Main")
                : new ComponentName(app(), screen);
        task.baseActivity = task.topActivity;
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(am).setTasks(Collections.singletonList(task));
    }

    @Test
    public void kickOutEndsAtTheEntryScreenWithTheDataCleared() {
        Session session = Session.signIn();
        onTop(MainTabActivity.class);

        // The user_id matches the signed-in account, so the kick-out applies.
        deliver("kick_user_login", "param", "{}", "user_id", String.valueOf(session.userId),
                "title", "Signed in on another phone at 12:30");

        Intent notice = Session.await(DialogAct.class.getName());
        assertEquals(DialogAct.PUSH_KIT_OUT, notice.getIntExtra("key", 0));
        DialogAct dialog = launch(DialogAct.class, notice);
        // The push title is shown as the notice's text.
        assertTrue(screenText(dialog.getWindow().getDecorView()).contains("Signed in on another phone at 12:30"));
        dialog.findViewById(R.id.confirm_button).performClick();

        Session.await(LoginOrRegisterActivityNew.class.getName());
        // After confirming, the user id is reset to 0, the account's local roles are deleted and
        // account/logout has been called.
        assertEquals(0, app().getUser_id());
        assertTrue(OperationDB_Role.selectAllRoleByUserId(app(), session.userId).isEmpty());
        assertFalse(server.callsTo("account/logout").isEmpty());
    }

    @Test
    public void kickOutWithNoTaskOfTheAppRunningStillEndsAtTheEntryScreen() {
        // The kick-out must still reach the entry screen when the device reports no running task
        // for the app.
        Session session = Session.signIn();
        // no task list set: the device reports no running task of the app

        deliver("kick_user_login", "param", "{}", "user_id", String.valueOf(session.userId),
                "title", "Signed in on another phone at 12:30");

        Intent notice = Session.await(DialogAct.class.getName());
        assertEquals(DialogAct.PUSH_KIT_OUT, notice.getIntExtra("key", 0));
        DialogAct dialog = launch(DialogAct.class, notice);
        dialog.findViewById(R.id.confirm_button).performClick();

        Session.await(LoginOrRegisterActivityNew.class.getName());
        assertEquals(0, app().getUser_id());
        assertTrue(OperationDB_Role.selectAllRoleByUserId(app(), session.userId).isEmpty());
    }

    @Test
    public void kickOutIsIgnoredForAnotherUserAndWhileItsNoticeIsShown() {
        Session session = Session.signIn();
        onTop(MainTabActivity.class);
        // A kick-out addressed to another user id starts nothing.
        deliver("kick_user_login", "param", "{}", "user_id", String.valueOf(session.userId + 1), "title", "Bye");
        assertNull(nextStarted());

        // With the kick-out notice already on top, a second kick-out starts no new notice and the
        // user stays signed in.
        onTop(DialogAct.class);
        deliver("kick_user_login", "param", "{}", "user_id", String.valueOf(session.userId), "title", "Bye");
        assertNull(nextStarted());
        assertEquals(session.userId, app().getUser_id());
    }

    @Test
    public void invitesShowANoticeInTheForegroundAndANotificationInTheBackground() {
        Session.signIn();
        onTop(MainTabActivity.class);
        // In the foreground an invite starts DialogAct, which builds its sentence from userName in
        // the param JSON.
        deliver("new_invite", "param", "{\"userName\":\"Bob\"}", "title", "Invitation");
        Intent invite = Session.await(DialogAct.class.getName());
        assertEquals(DialogAct.PUSH_KIT_NEW_INVITION, invite.getIntExtra("key", 0));
        DialogAct notice = launch(DialogAct.class, invite);
        assertTrue(screenText(notice.getWindow().getDecorView()).contains("Bob invited you to share a family account."));
        notice.findViewById(R.id.confirm_button).performClick();
        assertTrue(notice.isFinishing());

        // The push title is passed to the notice as its description extra.
        deliver("invite_success", "param", "{}", "title", "Bob joined your family", "description", "-");
        Intent joined = Session.await(DialogAct.class.getName());
        assertEquals(DialogAct.PUSH_KIT_INVITE_SUCCESS, joined.getIntExtra("key", 0));
        assertEquals("Bob joined your family", joined.getStringExtra("description"));

        // With another app on top, the same invite starts no screen and is posted as a
        // notification with the push title and the composed sentence.
        onTop(null);
        deliver("new_invite", "param", "{\"userName\":\"Bob\"}", "title", "Invitation");
        assertNull(nextStarted());
        Notification shown = shownNotification();
        assertEquals("Invitation", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Bob invited you to share a family account.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void matchingDataIsKeptForItsClaimAndAnnounced() {
        Session session = Session.signIn();
        onTop(null);
        // role_id and claim_id arrive as strings in param; the claim is kept with the user and
        // role ids, and "77" is read back as the number 77.
        deliver("new_matching_data", "param", "{\"role_id\":\"" + session.roleId + "\",\"claim_id\":\"77\"}",
                "user_id", String.valueOf(session.userId), "title", "New weighing", "description", "72.4 kg to assign");
        DataClaimPushJump jump = DataClaimPushJump.getInstance(app());
        assertEquals(session.userId, jump.getUserId());
        assertEquals(session.roleId, jump.getRoleId());
        assertEquals(77, jump.getClaimId());
        assertEquals("72.4 kg to assign", shownNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void bloodPressurePushRefreshesTheOpenAppOrShowsANotification() {
        Session.signIn();
        Events events = new Events();
        // The subscriber is unregistered in finally, so it cannot outlive this test on the shared
        // default bus.
        EventBus.getDefault().register(events);
        try {
            onTop(MainTabActivity.class);
            deliver("bpg_measure", "param", "{}", "title", "New blood pressure", "description", "128/84");
            // In the foreground the push is turned into an event for the open app to refresh on.
            assertTrue(events.actions.contains("event_blood_pressure_data_push"));

            onTop(null);
            deliver("bpg_measure", "param", "{}", "title", "New blood pressure", "description", "128/84");
            // In the background the description becomes the notification text.
            assertEquals("128/84", shownNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    private static Notification shownNotification() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is required, so earlier deliveries in a test must not have
        // posted one.
        List<Notification> all = Shadows.shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** What the app posts on its event bus. */
    public static class Events {
        /**
         * Actions in the order the events arrived.
         */
        final List<String> actions = new ArrayList<>();

        @Subscribe
        public void on(Event<?> event) {
            // Records only the action string of each event, whatever its payload.
            actions.add(event.getAction());
        }
    }
}
