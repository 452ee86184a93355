package com.elneria.international.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupWindow;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.dynamic.BloodPressureStateAct;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.weight.BloodPressureDetailActivity;
import com.elneria.international.shell.Tabs;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.app.service.service.IJumpService;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.db.DbFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** B14: the detail and state screens of a blood-pressure reading, and its delete. */
public class PressureDetailTest extends AppTest {

    private static final long NOW = System.currentTimeMillis() / 1000;

    @Test
    public void aReadingShowsItsAnalysisAndStateAndIsDeleted() {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        Feed.weighing(session, NOW - 7200, 61.4, 24.3);
        JSONObject reading = Feed.pressure(session, NOW - 1800, 146, 92, 72);
        session.logIn();
        // the home's blood-pressure card hands its timeline row to the jump service
        MainTabActivity main = Tabs.open(session);
        Feed.until(() -> DbFactory.getInstance().getTimeLineIndexDbOperate().getLastTimeLineIndex(53, session.roleId) != null);
        TimeLineIndex row = DbFactory.getInstance().getTimeLineIndexDbOperate().getLastTimeLineIndex(53, session.roleId);
        row.setBloodPressureContentEntity(GsonUtils.GsonToBean(row.getContent(), TimeLineIndex.BloodPressureContentEntity.class));
        IJumpService jump = (IJumpService) ARouter.getInstance().build("/app/JumpServiceImpl").navigation();
        jump.jumpToBloodPressureDetails(main, GsonUtils.BeanToJson(row), 0);
        Intent opened = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;

        BloodPressureDetailActivity detail = Robolectric.buildActivity(BloodPressureDetailActivity.class, opened).setup().get();
        Feed.until(() -> !server.callsTo("pressure/loadMeasureAnalysis").isEmpty());
        Session.awaitNetwork();
        idle();
        String text = Session.text(detail).replace('\n', '|');
        assertTrue(text, text.contains("|" + detail.getString(R.string.bloodreport_detailone_5) + "|"));  // grade 1 (state 3)
        assertEquals(String.valueOf(reading.optLong("id")), server.callsTo("pressure/loadMeasureAnalysis").get(0).str("pressureId"));

        detail.findViewById(R.id.topRelative).performClick();
        Intent state = Session.await(BloodPressureStateAct.class.getName());
        BloodPressureStateAct stateScreen = Robolectric.buildActivity(BloodPressureStateAct.class, state).setup().get();
        idle();
        String shown = Session.text(stateScreen).replace('\n', '|');
        assertTrue(shown, shown.contains("|146/92|"));

        detail.findViewById(R.id.delete).performClick();
        idle();
        PopupWindow confirm = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.delete).performClick();
        Feed.until(detail::isFinishing);
        assertEquals(1, reading.optInt("deleted"));
    }
}
