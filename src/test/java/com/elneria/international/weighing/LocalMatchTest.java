/*
 * Covers the local-match flow for a connecting scale. A second weighing far from the first on the
 * same scale is held back as a timeline item of type 106 and opens LocalMatchHandlerActivity.
 * weighTwice builds an account with the scale and a second role, Bob, and brings that screen up.
 * Each test then assigns the weighing to Bob, deletes it, or closes without a choice, and checks
 * the local timeline and the server store. The last test opens the notice of an assignment
 * directly and checks its result code and the saved silence preference.
 */
package com.elneria.international.weighing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elneria.common.db.old.OperationDB;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.dynamic.LocalMatchHandlerActivity;
import com.elneria.international.activity.dynamic.LocalMatchNotifyActivity;
import com.elneria.international.activity.main.MainTabActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.AccountApi;
import server.Store;

/**
 * A weight more than 3.5 kg from the last opens the local-match screen: assign, delete, keep;
 * and the notice of an assignment (LocalMatchNotifyActivity, as the feed opens it).
 */
public class LocalMatchTest extends AppTest {

    private static final String MAC = "C4:11:22:33:44:55";
    /**
     * Set by weighTwice or by the notice test, then read by the checks that follow; bob is the
     * server role id of the second role.
     */
    private Session session;
    private long bob;

    /** Ann weighs 70.0 kg, then someone weighs 75.0 kg on her scale: the local-match screen opens. */
    private LocalMatchHandlerActivity weighTwice() throws Exception {
        session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        // The scale and Bob are inserted before logIn, so both are present when the session logs
        // in.
        server.store.insert("devices", Store.row("user_id", session.userId, "mac", MAC, "deviceId", 1,
                "attendMode", Weigh.CONNECTING, "name", "ELNERIA-C1"));
        // Bob's height is given in metres, and his role id is read from the row that the API
        // returns.
        bob = AccountApi.addRole(server.store, session.account, Store.row("role_name", "Bob", "sex", 1,
                "height", 1.80, "birthday", "1985-02-01", "is_athlete", 0, "head_portrait_url", "", "race", 0))
                .getLong("role_id");
        session.logIn();
        ScaleStandIn.phoneBluetoothOn();
        ScaleStandIn scale = ScaleStandIn.connecting("ELNERIA-C1", MAC);
        MainTabActivity main = Weigh.mainTabs(session);
        // The 70.0 kg weighing sets the last weight; the 75.0 kg one, 5 kg away, is the weighing
        // held for matching.
        Weigh.settle(Weigh.weighOn(main, scale, 70.0f, 500)::isFinishing);
        Weigh.settle(Weigh.weighOn(main, scale, 75.0f, 500)::isFinishing);
        // The test does not open the match screen itself: it awaits the intent the app starts and
        // builds the activity from it.
        Intent next = Session.await(LocalMatchHandlerActivity.class.getName());
        assertEquals(LocalMatchHandlerActivity.class.getName(), next.getComponent().getClassName());
        LocalMatchHandlerActivity match = Robolectric.buildActivity(LocalMatchHandlerActivity.class, next).setup().get();
        Weigh.settle(() -> ((TextView) match.findViewById(R.id.notify_content)).length() > 0);
        // Before any choice, Ann's timeline holds one weighing entry and one pending item of type
        // 106, which the tests below either clear or keep.
        assertEquals(1, Weigh.weighingTimeline(session.roleId).size());
        assertEquals(1, OperationDB.queryTimeLineCountByRoleIdAndType(Weigh.context(), session.roleId, 106));
        return match;
    }

    /**
     * Both delete and leaving without a choice ask for confirmation; this taps the delete button
     * of the most recent popup.
     */
    private static void confirmPopup() {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.delete).performClick();
    }

    @Test
    public void assigningTheWeighingToAnotherRoleMovesItThere() throws Exception {
        LocalMatchHandlerActivity match = weighTwice();
        assertTrue(Weigh.text(match), Weigh.text(match).contains("75.0"));
        // other_or_self switches to the list of other roles; the loop finds Bob's row by its name
        // and taps that row's item layout.
        match.findViewById(R.id.other_or_self).performClick();
        ViewGroup others = match.findViewById(R.id.other_list);
        View bobRow = null;
        for (int i = 0; i < others.getChildCount(); i++) {
            TextView name = others.getChildAt(i).findViewById(R.id.role_name);
            if ("Bob".contentEquals(name.getText())) {
                bobRow = others.getChildAt(i).findViewById(R.id.item_layout);
            }
        }
        bobRow.performClick();
        // The assignment is done once the screen finishes and the server holds a bodyIndex row for
        // Bob.
        Weigh.settle(() -> match.isFinishing() && server.store.first("bodyIndex", r -> r.optLong("role_id") == bob) != null);

        // The pending item is gone and Ann keeps only her 70 kg entry. The 75 kg weighing now sits
        // with Bob, uploaded with the same body fat as his local copy.
        assertEquals(0, OperationDB.queryTimeLineCountByRoleIdAndType(Weigh.context(), session.roleId, 106));
        assertEquals(1, Weigh.weighingTimeline(session.roleId).size());
        assertEquals(1, Weigh.weighingTimeline(bob).size());
        assertEquals(75.0f, Weigh.localWeighings(bob).get(0).getWeight(), 0.01f);
        JSONObject uploaded = server.store.first("bodyIndex", r -> r.optLong("role_id") == bob);
        assertEquals(75.0, uploaded.getDouble("weight"), 0.01);
        assertEquals(Weigh.localWeighings(bob).get(0).getBody_fat(), uploaded.getDouble("body_fat"), 0.01);
    }

    @Test
    public void deletingTheWeighingRemovesIt() throws Exception {
        LocalMatchHandlerActivity match = weighTwice();
        // After delete and confirmation, the 75 kg weighing belongs to nobody: Ann keeps 70 kg and
        // Bob gets nothing.
        match.findViewById(R.id.delete).performClick();
        confirmPopup();
        Weigh.settle(match::isFinishing);

        assertEquals(0, OperationDB.queryTimeLineCountByRoleIdAndType(Weigh.context(), session.roleId, 106));
        assertEquals(1, Weigh.weighingTimeline(session.roleId).size());
        assertEquals(0, Weigh.weighingTimeline(bob).size());
        assertEquals(70.0f, Weigh.localWeighings(session.roleId).get(0).getWeight(), 0.01f);
    }

    @Test
    public void closingWithoutAChoiceKeepsItUnassignedOnTheServer() throws Exception {
        LocalMatchHandlerActivity match = weighTwice();
        // title_left leaves the screen, and after confirmation the weighing stays with Ann as a
        // claim in the server's weightClaims table.
        match.findViewById(R.id.title_left).performClick();
        confirmPopup();
        Weigh.settle(() -> match.isFinishing() && !server.store.table("weightClaims").isEmpty());

        JSONObject kept = server.store.table("weightClaims").get(0);
        // The claim stores role id and type as strings, so they are compared as text; the pending
        // item of type 106 stays in the local timeline.
        assertEquals(String.valueOf(session.roleId), kept.getString("role_id"));
        assertEquals(75.0, kept.getDouble("weight"), 0.01);
        assertEquals("106", kept.getString("type"));
        assertEquals(1, OperationDB.queryTimeLineCountByRoleIdAndType(Weigh.context(), session.roleId, 106));
    }

    @Test
    public void theNoticeOfAnAssignmentNamesTheRoleAndCanBeSilenced() throws Exception {
        session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        bob = AccountApi.addRole(server.store, session.account, Store.row("role_name", "Bob", "sex", 1,
                "height", 1.80, "birthday", "1985-02-01", "is_athlete", 0, "head_portrait_url", "", "race", 0))
                .getLong("role_id");
        session.logIn();
        // The notice reads the role from the roleId extra, so no weighing is needed to open it.
        LocalMatchNotifyActivity notice = launch(LocalMatchNotifyActivity.class, new Intent().putExtra("roleId", bob));
        assertTrue(Weigh.text(notice), Weigh.text(notice).contains("Bob"));
        ((CheckBox) notice.findViewById(R.id.checkBox)).setChecked(true);
        // With the box checked, the tap saves a true flag under Bob's id in
        // local_match_assign_notify_type, read back below as a Boolean; the screen also returns
        // result code 2.
        notice.findViewById(R.id.btn_i_know).performClick();
        Weigh.settle(notice::isFinishing);
        assertEquals(2, Shadows.shadowOf(notice).getResultCode());
        assertTrue((Boolean) SharedPreferenceUtils.getValue(notice, "local_match_assign_notify_type", bob + "", Boolean.class));
    }
}
