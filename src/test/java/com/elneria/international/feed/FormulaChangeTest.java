package com.elneria.international.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.db.DbFactory;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.dynamic.UpgradeRaceAct;
import com.elneria.international.activity.login.SelectRaceActivityNew;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.settings.UserProfileAct;
import com.elneria.international.shell.Tabs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A race change recomputes the role's history on the server, the screen polling until it is done. */
public class FormulaChangeTest extends AppTest {

    private static final long NOW = System.currentTimeMillis() / 1000;

    @Test
    public void aNewRaceRecomputesTheHistoryWhileTheScreenPollsItsStatus() throws Exception {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        JSONObject weighing = Records.weighing(session, NOW - 3600, 61.4, 24.3);
        // a role whose race was never chosen (-1)
        server.store.first("roles", r -> r.optLong("role_id") == session.roleId).put("race", -1);
        session.logIn();

        // the Me tab, the profile, its race row: the race choice, saved with role/updateRole
        MainTabActivity main = Tabs.open(session);
        Tabs.select(main, Tabs.SETTINGS);
        main.findViewById(R.id.rl_head).performClick();
        UserProfileAct profile = launch(UserProfileAct.class, Session.await(UserProfileAct.class.getName()));
        profile.findViewById(R.id.race_layout).performClick();
        SelectRaceActivityNew choice = launch(SelectRaceActivityNew.class, Session.await(SelectRaceActivityNew.class.getName()));
        RecyclerView races = choice.findViewById(R.id.rv_ethnicity);
        races.getChildAt(2).findViewById(R.id.race_selected).performClick();
        choice.findViewById(R.id.ethnicity_save).performClick();
        Intent upgrade = Session.await(UpgradeRaceAct.class.getName());

        UpgradeRaceAct screen = Robolectric.buildActivity(UpgradeRaceAct.class, upgrade).setup().get();
        Records.until(() -> screen.findViewById(R.id.next).getVisibility() == View.VISIBLE);

        assertEquals(1, server.callsTo("race/startUpgrade").size());
        assertTrue(server.callsTo("race/getUpgradeStatus").size() >= 2);
        assertEquals(2, server.store.first("raceUpgrades", r -> true).optInt("status"));
        assertNotEquals(24.3, weighing.optDouble("body_fat"), 0.01);

        // "Try it": the local history (the home synced the weighing) is dropped, to be downloaded again as recomputed
        Records.until(() -> localWeighings() == 1);
        screen.findViewById(R.id.next).performClick();
        Session.await(MainTabActivity.class.getName());
        assertEquals(0, localWeighings());
    }

    /** The weighings of the home's timeline on the phone. */
    private static long localWeighings() {
        return DbFactory.getInstance().getTimeLineIndexDbOperate().queryAll().stream().filter(row -> row.getType() == 0).count();
    }
}
