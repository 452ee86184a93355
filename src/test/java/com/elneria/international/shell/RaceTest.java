/*
 * Tests that set the race of the signed-in role from the account screen, from its explanation page
 * and from the list opened by the jump service. Each path ends in assertRace. assertRace waits for
 * a role/updateRole call and the UpgradeRaceAct start, checks that the server row and the local
 * role row hold the expected race, and then clears the call log. Because the log is cleared, each
 * later path's wait needs a fresh call, so the paths must run in this order.
 */
package com.elneria.international.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.app.service.service.IJumpService;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.login.RaceExplainActivity;
import com.elneria.international.activity.login.SelectRaceActivity;
import com.elneria.international.activity.login.SelectRaceActivityNew;
import com.elneria.international.activity.dynamic.UpgradeRaceAct;
import com.elneria.international.app.ElneriaApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The race of the signed-in role chosen on each of the three race screens, saved with role/updateRole. */
public class RaceTest extends AppTest {

    private Session session;

    private static ElneriaApplication app() {
        return (ElneriaApplication) RuntimeEnvironment.getApplication();
    }

    /** The race the server and the app's database hold for the signed-in role. */
    private void assertRace(int race) {
        // Waits for the update call and then the screen it leads to, so both the server row and
        // the local row are written before they are read.
        waitFor(() -> server.callsTo("role/updateRole").size() > 0);
        Session.await(UpgradeRaceAct.class.getName());
        JSONObject role = server.store.first("roles", r -> r.optLong("role_id") == session.roleId);
        assertEquals(race, role.optInt("race"));
        assertEquals(race, OperationDB_Role.selectRoleDB(app(), session.roleId).getRace());
        // Without clearing, the next path's wait would pass on this call.
        server.calls.clear();
    }

    @Test
    public void raceIsSavedFromEachOfItsScreens() {
        session = Session.signIn();

        // Account and security: the race row opens the race choice for the current role.
        SelectRaceActivity choice = launch(SelectRaceActivity.class,
                new Intent().putExtra(SelectRaceActivity.FROM, SelectRaceActivity.FROMPERSONALINFORMATION));
        // The white choice saves race 1.
        choice.findViewById(R.id.white_layout).findViewById(R.id.topLative).performClick();
        choice.findViewById(R.id.next).performClick();
        assertRace(1);

        // Its explanation page offers the same choice.
        choice = launch(SelectRaceActivity.class,
                new Intent().putExtra(SelectRaceActivity.FROM, SelectRaceActivity.FROMPERSONALINFORMATION));
        choice.findViewById(R.id.bottom_notify).performClick();
        // The explanation page is started for a result from the choice screen and is built from
        // that intent.
        RaceExplainActivity explanation = launch(RaceExplainActivity.class,
                Shadows.shadowOf(choice).getNextStartedActivityForResult().intent);
        // Choosing black on the explanation page saves race 3.
        explanation.findViewById(R.id.black_layout).performClick();
        explanation.findViewById(R.id.next).performClick();
        assertRace(3);

        // The home module's "select race" jump.
        IJumpService jump = (IJumpService) ARouter.getInstance().build("/app/JumpServiceImpl").navigation();
        // The jump service is reached by its ARouter path, with the choice screen as context.
        jump.jumpToSelectRace(choice);
        SelectRaceActivityNew list = launch(SelectRaceActivityNew.class, Session.await(SelectRaceActivityNew.class.getName()));
        RecyclerView races = list.findViewById(R.id.rv_ethnicity);
        // Selecting the third row of the list and saving gives race 2.
        races.getChildAt(2).findViewById(R.id.race_selected).performClick();
        list.findViewById(R.id.ethnicity_save).performClick();
        assertRace(2);
    }

    @Test
    public void nothingIsSavedUntilARaceIsChosen() {
        session = Session.signIn();
        SelectRaceActivity choice = launch(SelectRaceActivity.class,
                new Intent().putExtra(SelectRaceActivity.FROM, SelectRaceActivity.FROMPERSONALINFORMATION));
        // Pressing next with no race chosen, on either screen, sends no update and closes neither
        // screen.
        choice.findViewById(R.id.next).performClick();
        RaceExplainActivity explanation = launch(RaceExplainActivity.class, new Intent().putExtra("fromKey", 2));
        explanation.findViewById(R.id.next).performClick();
        idle();
        assertTrue(server.callsTo("role/updateRole").isEmpty());
        assertFalse(choice.isFinishing() || explanation.isFinishing());
    }
}
