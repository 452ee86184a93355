package com.elneria.international.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.dynamic.UpgradeRaceAct;
import com.elneria.international.activity.login.SelectRaceActivity;
import com.elneria.international.activity.main.MainTabActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** B12: a race change recomputes the role's history on the server, the screen polling until it is done. */
public class FormulaChangeTest extends AppTest {

    private static final long NOW = System.currentTimeMillis() / 1000;

    @Test
    public void aNewRaceRecomputesTheHistoryWhileTheScreenPollsItsStatus() {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        JSONObject weighing = Feed.weighing(session, NOW - 3600, 61.4, 24.3);
        session.logIn();

        // the race choice of the account screen (black), saved with role/updateRole
        SelectRaceActivity choice = launch(SelectRaceActivity.class,
                new Intent().putExtra(SelectRaceActivity.FROM, SelectRaceActivity.FROMPERSONALINFORMATION));
        choice.findViewById(R.id.black_layout).findViewById(R.id.topLative).performClick();
        choice.findViewById(R.id.next).performClick();
        Intent upgrade = Session.await(UpgradeRaceAct.class.getName());

        UpgradeRaceAct screen = Robolectric.buildActivity(UpgradeRaceAct.class, upgrade).setup().get();
        Feed.until(() -> screen.findViewById(R.id.next).getVisibility() == View.VISIBLE);

        assertEquals(1, server.callsTo("race/startUpgrade").size());
        assertTrue(server.callsTo("race/getUpgradeStatus").size() >= 2);
        assertEquals(2, server.store.first("raceUpgrades", r -> true).optInt("status"));
        assertNotEquals(24.3, weighing.optDouble("body_fat"), 0.01);

        // "Try it": the local history is dropped, to be downloaded again as recomputed
        screen.findViewById(R.id.next).performClick();
        Intent main = Session.await(MainTabActivity.class.getName());
        assertEquals(0, OperationDB_BodyIndex.queryBodyIndexCountByRoleAndAbnormalFlag(screen, session.roleId, true));
    }
}
