/*
 * Walks a signed-in account that has no role through profile setup. The name and the ethnicity are
 * set on their own screens, gender and height in popups, and the birthday in a date dialog. Then
 * the test saves and goes through the success screen to the device type choice. Afterwards it
 * compares the server's roles row with the account row, the application's main role and the local
 * role database, and expects exactly one unit update call. Popups and dialogs are taken as
 * Robolectric's latest ones, so each has to be read right after the click that opens it.
 */
package com.elneria.international.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.activity.login.PersonalInfoEthnicityActivity;
import com.elneria.international.activity.login.PersonalInforNameActivity;
import com.elneria.international.activity.login.PersonalInformationActivity;
import com.elneria.international.activity.login.RegisterSuccessActivity;
import com.elneria.international.activity.login.SelectDeviceTypeAddActivity;
import com.elneria.international.app.ElneriaApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Profile setup after sign-in, through to the device choice; the role lands on the server. */
public class ProfileSetupTest extends AppTest {

    @Test
    public void profileSetupStoresTheRoleAndLeadsToTheDeviceChoice() {
        // false gives an account with no role, so the login lands on the profile screen and
        // session.landing is the intent reused to launch it.
        Session session = Session.signIn("bob@example.com", "secret12", false);
        PersonalInformationActivity profile = launch(PersonalInformationActivity.class, session.landing);

        profile.findViewById(R.id.rl_info_name).performClick();
        PersonalInforNameActivity name = launch(PersonalInforNameActivity.class,
                Session.await(PersonalInforNameActivity.class.getName()));
        ((TextView) name.findViewById(R.id.sign_up_name_et)).setText("Bob");
        name.findViewById(R.id.sign_name_save).performClick();

        profile.findViewById(R.id.rl_info_gender).performClick();
        View gender = popup().getContentView();
        gender.findViewById(R.id.personal_gender_boy_linear).performClick();
        // Taps the option under personal_gender_boy_linear and confirms; the saved role is
        // expected to hold sex 1, where Session.mainRole uses 0.
        gender.findViewById(R.id.button_true_mydialog).performClick();

        profile.findViewById(R.id.rl_info_birthday).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's controls are reached by position, not id: the first child of the content
        // frame, then its first child, whose third child is clicked to accept the date shown.
        ViewGroup bar = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(2).performClick();

        profile.findViewById(R.id.rl_info_height).performClick();
        // The height is confirmed at the value the popup opens with.
        popup().getContentView().findViewById(R.id.button_true_mydialog).performClick();

        profile.findViewById(R.id.rl_info_ethnicity).performClick();
        PersonalInfoEthnicityActivity ethnicity = launch(PersonalInfoEthnicityActivity.class,
                Session.await(PersonalInfoEthnicityActivity.class.getName()));
        RecyclerView races = ethnicity.findViewById(R.id.rv_ethnicity);
        // Picks the first race; the recycler must already have laid out a child, or getChildAt(0)
        // is null.
        races.getChildAt(0).findViewById(R.id.race_selected).performClick();
        ethnicity.findViewById(R.id.ethnicity_save).performClick();
        // Runs the main looper so the ethnicity result reaches the profile screen before the save
        // button is checked.
        idle();

        // Save must be enabled once the name, gender, birthday, height and ethnicity have been
        // set.
        assertTrue(profile.findViewById(R.id.personal_info_save).isEnabled());
        profile.findViewById(R.id.personal_info_save).performClick();
        RegisterSuccessActivity success = launch(RegisterSuccessActivity.class,
                Session.await(RegisterSuccessActivity.class.getName()));
        success.findViewById(R.id.regist_success_add_device).performClick();
        launch(SelectDeviceTypeAddActivity.class, Session.await(SelectDeviceTypeAddActivity.class.getName()));

        JSONObject role = server.store.first("roles", r -> r.optLong("user_id") == session.userId);
        assertNotNull(role);
        assertEquals("Bob", role.optString("role_name"));
        assertEquals(1, role.optInt("sex"));
        // The live account row must point at the new role's id.
        assertEquals(role.optLong("role_id"), session.account.optLong("role_id"));
        ElneriaApplication app = (ElneriaApplication) RuntimeEnvironment.getApplication();
        assertEquals(role.optLong("role_id"), app.getMainRole().getRole_id());
        assertEquals("Bob", OperationDB_Role.selectRoleDB(app, role.optLong("role_id")).getName());
        // Setup sends exactly one unit update.
        assertEquals(1, server.callsTo("user/updateUnit").size());
    }

    private static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
