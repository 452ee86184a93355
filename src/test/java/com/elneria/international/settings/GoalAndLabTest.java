/*
 * These tests cover the goal weight, reached from the Me tab, and the lab's athletes mode,
 * including its age check. Each test clicks through the screens, launching every next screen from
 * the intent its predecessor started, checked by started(). It then asserts on the stub server's
 * role rows, the app's current role, the started intent's extras or a shown popup. The
 * under-eighteen test adds a teenage role to the account before signing in and switches to it, so
 * the check runs against that role's birthday.
 */
package com.elneria.international.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.settings.BodyGoalSettingActivity;
import com.elneria.international.activity.settings.SettingActivity;

import android.widget.CheckBox;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.activity.dynamic.UpgradeRaceAct;
import com.elneria.international.activity.settings.AthletesInforAct;
import com.elneria.international.activity.settings.AthletesSelectDateAct;
import com.elneria.international.activity.settings.ElneriaLaboratory;

import org.json.JSONObject;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.Calendar;

import server.AccountApi;
import org.junit.Test;

/** The goal weight; the lab and athletes mode with its age check. */
public class GoalAndLabTest extends AppTest {

    /**
     * Takes the next started intent and fails unless it targets the given class. It returns the
     * intent so the screen can be launched with the app's own extras.
     */
    private static Intent started(Class<?> type) {
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void goalWeightIsSavedOnTheServer() {
        Session session = Me.signIn();
        BodyIndexEntity weighing = new BodyIndexEntity();
        weighing.setRole_id(session.roleId);
        weighing.setWeight(70f);
        weighing.setTime(System.currentTimeMillis() - 3600000);
        weighing.setLocal_time(System.currentTimeMillis() - 3600000);
        // An hour-old weighing (3600000 ms before now) is stored in the local database for the
        // signed-in role before the goal screen opens.
        OperationDB_BodyIndex.insertBodyIndeDB(Me.app(), weighing);
        SettingActivity me = launch(SettingActivity.class, new Intent());
        me.findViewById(R.id.my_goal_layout).performClick();
        BodyGoalSettingActivity goal = launch(BodyGoalSettingActivity.class, started(BodyGoalSettingActivity.class));
        idle();

        // The main looper's clock is advanced by one second so that delayed posts queued by the
        // goal screen run before the ruler is touched.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View ruler = goal.findViewById(R.id.rule_view);
        long t = SystemClock.uptimeMillis();
        // A down event on the ruler comes before the scroll, as it would in a user's drag.
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        HorizontalScrollView scroll = goal.findViewById(R.id.hor_scrollview);
        // Scrolling 150 px to the left of the current position changes the chosen goal, and the
        // save button must be enabled afterwards.
        scroll.scrollTo(scroll.getScrollX() - 150, 0);
        idle();
        assertTrue(goal.findViewById(R.id.save).isEnabled());
        goal.findViewById(R.id.save).performClick();
        JSONObject role = Me.roleRow(server, session.roleId);
        // the app keeps the goal once the server has answered
        waitFor(() -> role.optDouble("goal_weight", 0) > 0 && Me.app().getCurrentRole().getGoal_weight() > 0);
        // The goal the server stored and the one the app's current role holds must agree to within
        // 0.01.
        assertEquals(role.optDouble("goal_weight"), Me.app().getCurrentRole().getGoal_weight(), 0.01);
    }

    @Test
    public void athletesModeIsStartedFromTheLabForAnAdult() {
        Session session = Me.signIn();
        SettingActivity me = launch(SettingActivity.class, new Intent());
        me.findViewById(R.id.my_laboratory_layout).performClick();
        ElneriaLaboratory lab = launch(ElneriaLaboratory.class, started(ElneriaLaboratory.class));
        lab.findViewById(R.id.laboratory_item).performClick();
        AthletesInforAct info = launch(AthletesInforAct.class, started(AthletesInforAct.class));
        ((CheckBox) info.findViewById(R.id.bt1)).setChecked(true);
        info.findViewById(R.id.next).performClick();
        AthletesSelectDateAct date = launch(AthletesSelectDateAct.class, started(AthletesSelectDateAct.class));

        date.findViewById(R.id.edit_layout).performClick();
        // The date picker is confirmed on whatever date it opens with.
        Ui.confirmDatePicker();
        date.findViewById(R.id.next).performClick();
        Intent upgrade = started(UpgradeRaceAct.class);
        // The upgrade screen must be opened with "from" 100. Its "startTime" string, parsed as an
        // int, must equal the int the app stored in "upgrade_infor" under
        // "upgradeState_dividing_line" + roleId, for example "upgradeState_dividing_line5" for
        // role 5.
        assertEquals(100, upgrade.getIntExtra("from", 0));
        String startTime = upgrade.getStringExtra("startTime");
        assertEquals(Integer.parseInt(startTime), (int) (Integer) SharedPreferenceUtils.getValue(Me.app(), "upgrade_infor",
                "upgradeState_dividing_line" + session.roleId, Integer.class));
    }

    @Test
    public void athletesModeIsRefusedUnderEighteen() {
        // The account is created without signing in, so the teenage role is on the server before
        // session.logIn() loads the roles.
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        try {
            JSONObject teen = Session.mainRole("Kim");
            // A birthday on January 1 of the year 17 years back means the role is exactly 17 from
            // that day until the year's end, so it is under eighteen whenever the test runs.
            teen.put("birthday", (Calendar.getInstance().get(Calendar.YEAR) - 17) + "-01-01");
            AccountApi.addRole(server.store, session.account, teen);
        } catch (org.json.JSONException e) {
            // JSONException is checked, so it is rethrown unchecked to fail the test.
            throw new IllegalStateException(e);
        }
        session.logIn();
        // Kim is made the current role so that the age check applies to her birthday.
        Me.switchTo(server, "Kim");
        AthletesInforAct info = launch(AthletesInforAct.class, new Intent());
        ((CheckBox) info.findViewById(R.id.bt1)).setChecked(true);
        info.findViewById(R.id.next).performClick();
        // For the under-age role, next must not start any screen and must instead show the app's
        // latest popup window.
        assertEquals(null, nextStarted());
        assertTrue(Shadows.shadowOf(Me.app()).getLatestPopupWindow().isShowing());
    }
}
