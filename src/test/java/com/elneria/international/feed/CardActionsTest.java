/*
 * Seeds two weighings a day apart and opens the home tab. The test taps delete on the older card
 * (61.6 kg) and confirms the dialog. It waits until the server row is marked deleted and the
 * phone's timeline holds one weighing for the role. It then checks that exactly one delete call
 * reached the server and that no local row maps to the deleted server id.
 */
package com.elneria.international.feed;

import static org.junit.Assert.assertEquals;

import com.elneria.common.db.DbFactory;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.shell.Tabs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * A card action where the app offers it, the home tab's feed: a weighing deleted there
 * leaves the phone and the server (the details and the intelligent match have their own tests).
 */
public class CardActionsTest extends AppTest {

    private static final long NOW = System.currentTimeMillis() / 1000;
    private static final long DAY = 86400;

    @Test
    public void deletingAWeighingFromTheHomeFeedRemovesItHereAndOnTheServer() {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        // The newer weighing (61.4 kg) must survive and is the one timeline row left.
        Records.weighing(session, NOW - 3600, 61.4, 24.3);
        // The server row is kept so its `deleted` flag can be polled.
        JSONObject older = Records.weighing(session, NOW - 3600 - DAY, 61.6, 24.3);
        session.logIn();
        MainTabActivity main = Tabs.open(session);

        Records.homeItem(main, R.id.delete_weight_data, "61.6").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Timeline rows of type 0 are the weighings; the count is limited to the session's role.
        Records.until(() -> older.optInt("deleted") == 1 && DbFactory.getInstance().getTimeLineIndexDbOperate().queryAll()
                .stream().filter(row -> row.getType() == 0 && row.getRoleId() == session.roleId).count() == 1);

        assertEquals(1, server.callsTo("bodyIndex/deleteBodyIndex").size());
        // The lookup by the deleted row's server id gives 0, so the phone has no local copy left.
        assertEquals(0, OperationDB_BodyIndex.getBodyIndexLocalIdBySeverId(main, older.optLong("id")));
    }
}
