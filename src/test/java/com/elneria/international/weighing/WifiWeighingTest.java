/*
 * Drives the app through a weighing from a scale linked by Wi-Fi. Each test signs in with the
 * scale registered under one MAC address and opens the weighing screen from the main tabs. It then
 * waits until the screen has called weighing/activeMark on the test server, and only then has the
 * scale post a weighing to that server. After the screen finishes, the test checks the server's
 * call log, the local weighings and timeline, and the server's stored body index.
 */
package com.elneria.international.weighing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.dynamic.LocalMatchHandlerActivity;
import com.elneria.international.activity.goweight.WeightingActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.v2.arithmetic.ReportDirect;

import org.junit.Test;

import devices.WifiScaleStandIn;

/** A Wi-Fi scale's weighing reaches the app through the server and is computed by the app. */
public class WifiWeighingTest extends AppTest {

    /**
     * The stored weighing must carry this address back, as the first test checks through getMac.
     */
    private static final String MAC = "E8:AB:CD:00:11:22";

    @Test
    public void wifiScalesWeighingIsFetchedAndComputedByTheApp() throws Exception {
        Session session = Weigh.signInWithScales(MAC, Weigh.WIFI, "ELNERIA-S3");
        ScaleStandIn.phoneBluetoothOn();
        WeightingActivity screen = (WeightingActivity) Weigh.tapWeigh(Weigh.mainTabs(session));
        // The scale posts only after the screen's first activeMark call, so the weighing arrives
        // while the screen is waiting for one.
        Weigh.settle(() -> !server.callsTo("weighing/activeMark").isEmpty());
        new WifiScaleStandIn(server.url(), MAC).weigh(71.2f, 520);
        // The screen finishing marks the end of the flow, and the checks below run after it.
        Weigh.settle(screen::isFinishing);

        // At least one call to this endpoint shows the screen fetched the weighing from the
        // server.
        assertTrue(server.callsTo("mixData/loadingAbroadBodyData").size() >= 1);
        RoleEntity role = AppUtil.getApp(Weigh.context()).getCurrentRole();
        // Index 1 of this array is compared with body fat. It is computed from the current role's
        // sex, height and age with the same 71.2 kg and 520 ohm, so the stored fat must match this
        // local calculation to within 0.01.
        float[] expected = ReportDirect.calculateBasicDataByImpedanceOldVersion2(role.getSex(), role.getHeight(), role.getAge(), 71.2f, 520);
        assertEquals(1, Weigh.weighingTimeline(session.roleId).size());
        BodyIndexEntity body = Weigh.localWeighings(session.roleId).get(0);
        assertEquals(71.2f, body.getWeight(), 0.01f);
        assertEquals(expected[1], body.getBody_fat(), 0.01f);
        assertEquals(MAC, body.getMac());
        // This is awaited rather than asserted, so an upload of the 71.2 kg row that reaches the
        // server after the screen closes still passes.
        Weigh.settle(() -> server.store.first("bodyIndex", r -> r.optLong("role_id") == session.roleId
                && Math.abs(r.optDouble("weight") - 71.2) < 0.01) != null);
    }

    @Test
    public void aWifiWeighingFarFromTheLastOpensTheLocalMatch() throws Exception {
        Session session = Weigh.signInWithScales(MAC, Weigh.WIFI, "ELNERIA-S3");
        ScaleStandIn.phoneBluetoothOn();
        MainTabActivity main = Weigh.mainTabs(session);
        WeightingActivity first = (WeightingActivity) Weigh.tapWeigh(main);
        Weigh.settle(() -> !server.callsTo("weighing/activeMark").isEmpty());
        // 70.0 kg becomes the last weight for the comparison in the second weighing.
        new WifiScaleStandIn(server.url(), MAC).weigh(70.0f, 520);
        Weigh.settle(first::isFinishing);

        // someone else steps on: 75.0 kg, more than 3.5 kg from the last
        WeightingActivity second = (WeightingActivity) Weigh.tapWeigh(main);
        // The first screen's call already satisfies an isEmpty check, so the test waits for a
        // second activeMark call, from the new screen.
        Weigh.settle(() -> server.callsTo("weighing/activeMark").size() == 2);
        // 75.0 kg is 5 kg above 70.0 and past the 3.5 kg gap that marks a weighing as ambiguous.
        new WifiScaleStandIn(server.url(), MAC).weigh(75.0f, 520);
        Weigh.settle(second::isFinishing);

        Intent next = Session.await(LocalMatchHandlerActivity.class.getName());
        assertEquals(LocalMatchHandlerActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one ambiguous row (type 106) is stored for the role, and the next screen started
        // is LocalMatchHandlerActivity.
        assertEquals(1, OperationDB.queryTimeLineCountByRoleIdAndType(Weigh.context(), session.roleId, 106));
    }

    @Test
    public void withoutAWeighingTheWifiFlowEndsInWhatToCheck() throws Exception {
        Session session = Weigh.signInWithScales(MAC, Weigh.WIFI, "ELNERIA-S3");
        ScaleStandIn.phoneBluetoothOn();
        WeightingActivity screen = (WeightingActivity) Weigh.tapWeigh(Weigh.mainTabs(session));
        // No scale weighs in this test; it waits for the warning layout to become visible.
        Weigh.settle(() -> screen.findViewById(R.id.weight_warn_layout).getVisibility() == View.VISIBLE);
        String text = Weigh.text(screen);
        // Both hint strings must appear in the screen's text, and the whole text is the failure
        // message.
        assertTrue(text, text.contains(screen.getString(R.string.measure_14)) && text.contains(screen.getString(R.string.measure_17)));
        // At least five fetches before the warning shows mean the screen keeps polling the server
        // rather than stopping after one try.
        assertTrue(server.callsTo("mixData/loadingAbroadBodyData").size() >= 5);
        // Without a weighing, no timeline row is stored for the role.
        assertEquals(0, Weigh.weighingTimeline(session.roleId).size());
    }
}
