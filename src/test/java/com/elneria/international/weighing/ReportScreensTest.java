package com.elneria.international.weighing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.ReportEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.goweight.WeightingActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.weight.BodyTypeActivity;
import com.elneria.international.activity.weight.CommonDetailActivity;
import com.elneria.international.activity.weight.FirstWeighingAbnormal;
import com.elneria.international.activity.weight.IdeaWeightActivity;
import com.elneria.international.activity.weight.SDoctorDetailActivity;
import com.elneria.international.activity.weight.WeightDetailActivity;
import com.elneria.international.activity.weight.WeightErrorActivity;
import com.elneria.international.activity.weight.WeightOnlyDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;


/** B7: each report screen opens with the figures of the weighing. */
public class ReportScreensTest extends AppTest {

    private static final String MAC = "C4:11:22:33:44:55";
    private long roleId;
    private ScaleStandIn scale;
    private MainTabActivity main;

    private void signIn() {
        Session session = Weigh.signInWithScales(MAC, Weigh.CONNECTING, "ELNERIA-C1");
        roleId = session.roleId;
        ScaleStandIn.phoneBluetoothOn();
        scale = ScaleStandIn.connecting("ELNERIA-C1", MAC);
        main = Weigh.mainTabs(session);
    }

    private WeightingActivity weigh(float kg, int ohm) throws ClassNotFoundException {
        return Weigh.weighOn(main, scale, kg, ohm);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T tap(Activity screen, int id, Class<T> type) {
        clickable(screen.getWindow().getDecorView(), id).performClick();
        return open(type, nextStarted());
    }

    /** The view with this id that reacts to a tap (a row may carry its layout's id on an inner view). */
    private static View clickable(View view, int id) {
        if (view.getId() == id && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String f1(float value) {
        return String.format("%.1f", value);
    }

    @Test
    public void fullReportOpensItsMetricBodyTypeDoctorAndIdealWeightPages() throws Exception {
        signIn();
        Weigh.settle(weigh(70.0f, 500)::isFinishing);
        Weigh.settle(weigh(70.6f, 505)::isFinishing);
        TimeLineEntity row = Weigh.weighingTimeline(roleId).get(0);
        BodyIndexEntity body = Weigh.localWeighings(roleId).get(0);

        WeightDetailActivity report = (WeightDetailActivity) Weigh.openReport(row);
        Weigh.settle(() -> Weigh.text(report).contains("|70.6") && report.findViewById(R.id.s_doctor_critique).isShown());
        assertTrue(Weigh.text(report), Weigh.text(report).contains("|" + f1(body.getBody_fat()) + "%"));

        CommonDetailActivity bodyAge = tap(report, R.id.body_age_layout, CommonDetailActivity.class);
        assertTrue(Weigh.text(bodyAge), Weigh.text(bodyAge).contains("|" + Math.round(body.getBody_age()) + "|"));
        clickable(report.getWindow().getDecorView(), R.id.body_type_layout).performClick();
        Intent bodyTypeIntent = nextStarted();
        String explanation = bodyTypeIntent.getStringExtra("bodyContent");
        assertTrue(explanation, explanation.length() > 0);
        BodyTypeActivity bodyType = open(BodyTypeActivity.class, bodyTypeIntent);
        assertTrue(Weigh.text(bodyType), Weigh.text(bodyType).contains(explanation));
        SDoctorDetailActivity doctor = tap(report, R.id.s_doctor_critique, SDoctorDetailActivity.class);
        assertTrue(Weigh.text(doctor), Weigh.text(doctor).contains("Weight up 0.6 kg"));

        Intent weightOnly = new Intent(Weigh.context(), WeightDetailActivity.class)
                .putExtra("current_role_id", roleId).putExtra("timelineId", row.getId()).putExtra("bid", row.getLocal_id())
                .putExtra("isOnlyWeightScaleDevice", true);
        WeightDetailActivity scaleOnly = open(WeightDetailActivity.class, weightOnly);
        Weigh.settle(() -> scaleOnly.findViewById(R.id.no_network_items) != null
                && ((ViewGroup) scaleOnly.findViewById(R.id.no_network_items)).getChildCount() == 3);
        ((ViewGroup) scaleOnly.findViewById(R.id.no_network_items)).getChildAt(1).findViewById(R.id.item_layout).performClick();
        Intent idealIntent = nextStarted();
        float idealWeight = ((ReportEntity) idealIntent.getSerializableExtra("reportEntity")).GetIdealValue();
        assertTrue(idealWeight > 50 && idealWeight < 70);
        IdeaWeightActivity ideal = open(IdeaWeightActivity.class, idealIntent);
        assertTrue(Weigh.text(ideal), Weigh.text(ideal).contains(f1(idealWeight)));
    }

    @Test
    public void weightOnlyAndFailedWeighingsOpenTheirReports() throws Exception {
        signIn();
        Weigh.settle(weigh(70.0f, -1)::isFinishing);
        List<TimeLineEntity> rows = Weigh.weighingTimeline(roleId);
        Activity weightOnly = Weigh.openReport(rows.get(0));
        assertEquals(WeightOnlyDetailActivity.class, weightOnly.getClass());
        Weigh.settle(() -> Weigh.text(weightOnly).contains("70.0"));

        Weigh.settle(weigh(70.4f, 2500)::isFinishing);
        Activity error = Weigh.openReport(Weigh.weighingTimeline(roleId).get(0));
        assertEquals(WeightErrorActivity.class, error.getClass());
        Weigh.settle(() -> Weigh.text(error).contains("70.4"));
    }

    @Test
    public void firstWeighingWithAnAbnormalBmiOpensItsGuideWithTheFigures() throws Exception {
        signIn();
        weigh(130.0f, 400);
        FirstWeighingAbnormal fromWeighing = open(FirstWeighingAbnormal.class, Session.await(FirstWeighingAbnormal.class.getName()));
        assertTrue(Weigh.text(fromWeighing), Weigh.text(fromWeighing).contains("130.0"));
        assertEquals(5, Weigh.localWeighings(roleId).get(0).getAbnormalFlag());

        Activity fromFeed = Weigh.openReport(Weigh.weighingTimeline(roleId).get(0));
        assertEquals(FirstWeighingAbnormal.class, fromFeed.getClass());
        assertTrue(Weigh.text(fromFeed), Weigh.text(fromFeed).contains("130.0"));
    }
}
