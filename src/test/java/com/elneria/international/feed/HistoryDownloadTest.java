package com.elneria.international.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.international.AppTest;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.fcm.MyFirebaseMessagingService;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.v2.arithmetic.ReportDirect;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;
import java.util.List;

/**
 * B13: the feed's download of what the server holds that the phone does not: on the server's
 * push of new matching data, a Wi-Fi scale's weighing of the role (a claim to compute) becomes a
 * weighing the app computes and uploads, and a weighing deleted on another phone leaves the feed.
 */
public class HistoryDownloadTest extends AppTest {

    private static final long NOW = System.currentTimeMillis() / 1000;
    private static final long DAY = 86400;

    @Test
    public void aMatchPushBringsTheScalesWeighingAndDropsOneDeletedElsewhere() throws Exception {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        JSONObject[] weighings = new JSONObject[3];
        for (int i = 0; i < 3; i++) {
            weighings[i] = Feed.weighing(session, NOW - 3600 - i * DAY, 61.4 + i / 10.0, 24.3);
        }
        session.logIn();
        Feed feed = Feed.open(session);
        assertEquals(3, feed.count(0));

        // elsewhere: another phone deletes yesterday's weighing; a Wi-Fi scale weighs Ann
        synchronized (server.store.table("bodyIndex")) {
            weighings[1].put("deleted", 1);
            weighings[1].put("delete_time", NOW - 120);
        }
        Feed.claim(session, "1", NOW - 60, 70.2, 480);
        pushNewMatchingData(session, feed.main);
        Feed.until(() -> server.store.first("bodyIndex", r -> r.optLong("role_id") == session.roleId
                && Math.abs(r.optDouble("weight") - 70.2) < 0.01) != null);
        feed.settle();

        // the feed: the scale's weighing on top, the one deleted elsewhere gone
        assertEquals(3, feed.count(0));
        String[] weights = {"70.2", "61.4", "61.6"};
        for (int i = 0; i < 3; i++) {
            String card = screenText(feed.card(0, i)).replace('\n', '|');
            assertTrue(card, card.contains("|" + weights[i] + "|"));
        }
        RoleEntity role = AppUtil.getApp(feed.main).getCurrentRole();
        float[] expected = ReportDirect.calculateBasicDataByImpedanceOldVersion2(role.getSex(), role.getHeight(), role.getAge(), 70.2f, 480);
        List<TimeLineEntity> timeline = OperationDB.queryTimeLineData(feed.main, session.roleId, Long.MAX_VALUE, 50, 2);
        assertEquals(3, timeline.size());
        BodyIndexEntity newest = OperationDB_BodyIndex.getBodyIndexByID(feed.main, timeline.get(0).getLocal_id());
        assertEquals(70.2f, newest.getWeight(), 0.01f);
        assertEquals(expected[1], newest.getBody_fat(), 0.01f);
        assertEquals(0, OperationDB_BodyIndex.getBodyIndexLocalIdBySeverId(feed.main, weighings[1].optLong("id")));
    }

    /** The server's push (FCM) of a weighing to match, with the app in the foreground. */
    private static void pushNewMatchingData(Session session, MainTabActivity main) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(main, MainTabActivity.class);
        task.baseActivity = task.topActivity;
        Shadows.shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // the phone plays the app's chime for it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        JSONObject claim = server.store.table("weightClaims").get(server.store.table("weightClaims").size() - 1);
        RemoteMessage message = new RemoteMessage.Builder("push@fcm.example").addData("method", "new_matching_data")
                .addData("param", "{\"role_id\":\"" + session.roleId + "\",\"claim_id\":\"" + claim.optString("claim_id") + "\"}")
                .addData("user_id", String.valueOf(session.userId)).addData("title", "New weighing")
                .addData("description", "70.2 kg").build();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message);
    }
}
