/*
 * Both tests open the role switch sheet by tapping the name area of the home. The first picks the
 * baby's row and checks three things: the app's current role, that the sheet closed, and that the
 * home now shows her name and synced weight. The second follows the sheet's edit button to the
 * role management screen, deletes the pet and confirms. It then checks that the server no longer
 * has the pet's role and that the list still holds the baby but no longer the pet.
 */
package com.elneria.international.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.baby.home.R;
import com.elneria.baby.home.mvp.view.activity.RoleManageActivity;
import com.elneria.international.AppTest;

import org.junit.Test;

/** Switching roles from the home's switch sheet; managing roles (RoleManageActivity). */
public class RolesTest extends AppTest {

    @Test
    public void pickingTheBabyInTheSwitchSheetShowsHerHome() {
        Family family = Family.signIn();
        // A weight ten minutes old gives the baby's home a record to show once the switch is made.
        Family.record(family.miaId, 1, 7.1, System.currentTimeMillis() / 1000 - 600);
        Home home = Home.open();
        home.activity.findViewById(R.id.user_name_layout).performClick();
        Dialog sheet = Ui.dialog();
        Ui.row(sheet.findViewById(R.id.role_rv), "Mia").performClick();
        // Settling lets the role switch reload the home before its text is read.
        home.settle();

        assertEquals(family.miaId, Family.app().getCurrentRole().getRole_id());
        assertFalse(sheet.isShowing());
        String text = home.text();
        assertTrue(text, text.contains("Mia") && text.contains("7.1"));
    }

    @Test
    public void manageRolesDeletesAMemberOnTheServer() {
        Family family = Family.signIn();
        Home home = Home.open();
        home.activity.findViewById(R.id.user_name_layout).performClick();
        Ui.dialog().findViewById(R.id.role_edit).performClick();
        // The edit button's intent is read, not run; the management screen is launched from it
        // below, so the test covers that exact intent.
        Intent manage = nextStarted();
        assertEquals(RoleManageActivity.class.getName(), manage.getComponent().getClassName());

        RoleManageActivity screen = launch(RoleManageActivity.class, manage);
        RecyclerView list = screen.findViewById(R.id.role_rv);
        Ui.row(list, "Rex").findViewById(R.id.role_delete).performClick();
        Dialog confirm = Ui.dialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        // The store is read only after the deleteRole call has reached the server and the home has
        // settled.
        waitFor(() -> !server.callsTo("role/deleteRole").isEmpty());
        home.settle();

        assertTrue(server.store.find("roles", r -> r.optLong("role_id") == family.rexId).isEmpty());
        // Ui.row throws an AssertionError when no row shows the text, so this fails if the baby's
        // row is gone.
        assertFalse(Ui.row(list, "Mia") == null);
        assertFalse(screenText(list).contains("Rex"));
    }
}
