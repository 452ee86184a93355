package com.elneria.international.feed;

import static org.junit.Assert.assertEquals;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.goweight.WeightingActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.shell.Tabs;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.weighing.ScaleStandIn;
import com.elneria.v2.arithmetic.ReportDirect;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import devices.WifiScaleStandIn;
import server.Store;

/**
 * The download of what the server holds and the phone does not. The trend tab downloads the
 * role's history (DownloadWeightData); during a Wi-Fi scale's weighing the server's answer
 * (DynamicDownLoadDataClaim) brings the scale's weighing, which the app computes (ParserS3Data),
 * and drops a weighing deleted on another phone (DynamicParser).
 */
public class HistoryDownloadTest extends AppTest {

    private static final String MAC = "E8:AB:CD:00:11:22";
    /**
     * Seconds since the epoch, the unit Records.weighing stores in local_time and server_time.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;
    private static final long DAY = 86400;

    @Test
    public void theTrendTabDownloadsTheHistoryAndAWifiWeighingDropsOneDeletedElsewhere() throws Exception {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        server.store.insert("devices", Store.row("user_id", session.userId, "mac", MAC, "attendMode", 3,
                "deviceId", 1, "name", "ELNERIA-S3", "nickname", "ELNERIA-S3"));
        JSONObject[] weighings = new JSONObject[3];
        for (int i = 0; i < 3; i++) {
            // The weighings fall an hour before now, then one and two days earlier, with weights
            // 61.4, 61.5 and 61.6; for i = 1 the time is NOW - 3600 - 86400.
            weighings[i] = Records.weighing(session, NOW - 3600 - i * DAY, 61.4 + i / 10.0, 24.3);
        }
        session.logIn();
        ScaleStandIn.phoneBluetoothOn();
        MainTabActivity main = Tabs.open(session);
        Tabs.select(main, Tabs.TREND);
        // Waits until the trend tab's download has stored all three rows for the role with the
        // abnormal flag false.
        Records.until(() -> OperationDB_BodyIndex.queryBodyIndexCountByRoleAndAbnormalFlag(main, session.roleId, false) == 3);

        // elsewhere: another phone deletes yesterday's weighing; then the Wi-Fi scale weighs Ann
        synchronized (server.store.table("bodyIndex")) {
            // Marks weighings[1], yesterday's row, deleted two minutes ago, under the bodyIndex
            // table's lock so the server never reads the row half-changed.
            weighings[1].put("deleted", 1);
            weighings[1].put("delete_time", NOW - 120);
        }
        main.findViewById(R.id.weight_img).performClick();
        WeightingActivity screen = Robolectric.buildActivity(WeightingActivity.class,
                Session.await(WeightingActivity.class.getName())).setup().get();
        // The scale weighs only after the app has made this call, so the weighing arrives while
        // the screen is waiting.
        Records.until(() -> !server.callsTo("weighing/activeMark").isEmpty());
        // 61.9 kg at impedance 480, the same pair passed to ReportDirect below.
        new WifiScaleStandIn(server.url(), MAC).weigh(61.9f, 480);
        Records.until(screen::isFinishing);

        // Zero means no local row carries the deleted weighing's server id.
        assertEquals(0, OperationDB_BodyIndex.getBodyIndexLocalIdBySeverId(main, weighings[1].optLong("id")));
        // The count stays three because one weighing was dropped and one was added.
        assertEquals(3, OperationDB_BodyIndex.queryBodyIndexCountByRoleAndAbnormalFlag(main, session.roleId, false));
        RoleEntity role = AppUtil.getApp(main).getCurrentRole();
        // Index 1 of the computed array is compared with the stored body fat below.
        float[] expected = ReportDirect.calculateBasicDataByImpedanceOldVersion2(role.getSex(), role.getHeight(), role.getAge(), 61.9f, 480);
        // The first timeline entry is taken as the newest one, and its local id is used to load
        // the full row.
        BodyIndexEntity newest = OperationDB_BodyIndex.getBodyIndexByID(main,
                OperationDB.queryTimeLineData(main, session.roleId, Long.MAX_VALUE, 50, 2).get(0).getLocal_id());
        assertEquals(61.9f, newest.getWeight(), 0.01f);
        assertEquals(expected[1], newest.getBody_fat(), 0.01f);
    }
}
