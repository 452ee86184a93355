package com.elneria.international.weighing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.international.AppTest;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.goweight.WeightingActivity;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.v2.arithmetic.ReportDirect;

import org.junit.Test;

import java.util.List;


/** A broadcast scale (jumpType 1): its advertising frames give the weighing and the report. */
public class BroadcastWeighingTest extends AppTest {

    private static final String MAC = "D0:12:34:56:78:9A";

    @Test
    public void broadcastFramesGiveTheWeighingAndItsReport() throws Exception {
        Session session = Weigh.signInWithScales(MAC, Weigh.BROADCAST, "ELNERIA-L");
        ScaleStandIn.phoneBluetoothOn();
        ScaleStandIn scale = ScaleStandIn.broadcasting("ELNERIA-L", MAC);
        WeightingActivity screen = (WeightingActivity) Weigh.tapWeigh(Weigh.mainTabs(session));
        // jumpType 1 marks the broadcast flow; 0 is the fallback when the extra is absent, so a
        // missing extra fails here.
        assertEquals(1, screen.getIntent().getIntExtra("jumpType", 0));
        // Waiting for the scan first keeps the frames from going out before the app listens.
        Weigh.settle(ScaleStandIn::appIsScanning);
        scale.weigh(68.4f, 480);
        Weigh.settle(screen::isFinishing);

        RoleEntity role = AppUtil.getApp(Weigh.context()).getCurrentRole();
        // The expected figures come from the same equation, fed with the current role's sex,
        // height and age, so no composition value is hard-coded; index 1 of the result is compared
        // with body fat below.
        float[] expected = ReportDirect.calculateBasicDataByImpedanceOldVersion2(role.getSex(), role.getHeight(), role.getAge(), 68.4f, 480);
        List<TimeLineEntity> timeline = Weigh.weighingTimeline(session.roleId);
        assertEquals(1, timeline.size());
        BodyIndexEntity body = Weigh.localWeighings(session.roleId).get(0);
        assertEquals(68.4f, body.getWeight(), 0.01f);
        assertEquals(480, body.getElectric_resistance());
        assertEquals(expected[1], body.getBody_fat(), 0.01f);
        assertEquals(MAC, body.getMac());

        // The weighing counts as uploaded once the server store holds a bodyIndex row for this
        // role and this scale's MAC.
        Weigh.settle(() -> server.store.first("bodyIndex", r -> r.optLong("role_id") == session.roleId
                && MAC.equals(r.optString("mac"))) != null);
        Activity report = Weigh.openReportFromHome("68.4");
        // The bars around each figure make the match cover the whole field: with body fat 21.3 the
        // text must hold |21.3|%|, so 121.3 would not match; %% prints a literal percent sign.
        String fat = String.format("|%.1f|%%|", body.getBody_fat());
        Weigh.settle(() -> Weigh.text(report).contains(fat) && Weigh.text(report).contains("|68.4|"));
    }

    @Test
    public void aFrameWithAWrongChecksumIsPassedOverForTheNextGoodOne() throws Exception {
        Session session = Weigh.signInWithScales(MAC, Weigh.BROADCAST, "ELNERIA-L");
        ScaleStandIn.phoneBluetoothOn();
        ScaleStandIn scale = ScaleStandIn.broadcasting("ELNERIA-L", MAC);
        WeightingActivity screen = (WeightingActivity) Weigh.tapWeigh(Weigh.mainTabs(session));
        Weigh.settle(ScaleStandIn::appIsScanning);
        // A frame with the same figures but a wrong checksum goes first; the single stored
        // weighing checked below shows that this frame added no record of its own.
        scale.advertiseWrongChecksum(68.4f, 480);
        scale.weigh(68.4f, 480);
        Weigh.settle(screen::isFinishing);

        List<BodyIndexEntity> weighings = Weigh.localWeighings(session.roleId);
        assertEquals(1, weighings.size());
        assertEquals(68.4f, weighings.get(0).getWeight(), 0.01f);
        assertEquals(480, weighings.get(0).getElectric_resistance());
    }
}
