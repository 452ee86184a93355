/*
 * Walks the add-member flow: the age-group screen picks a form, the form opens child screens for a
 * result, and the test hands each result back itself. child asserts which screen the parent
 * started for a result and launches it with that intent; giveBack then replays the child's result
 * code and intent into the parent, so it must come after the child has confirmed its choice. The
 * adult test fills every field, saves, and compares the role the server stored with the one in the
 * local role database. The second test checks what each age group starts, and that a start from a
 * blood-pressure reading refuses babies.
 */
package com.elneria.international.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.device.CountryListAct;
import com.elneria.international.activity.baby.BabyWeightTipsActivity;
import com.elneria.international.activity.login.SelectRaceActivityNew;
import com.elneria.international.activity.roles.AddUsers;
import com.elneria.international.activity.roles.AddUsersNew;
import com.elneria.international.activity.settings.ModifyNickNameActivity;
import com.elneria.international.app.ElneriaApplication;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A family member added from the age-group choice; the role is stored on the server and locally. */
public class FamilyTest extends AppTest {

    /**
     * The cast gives access to the current role id the adult test compares after saving.
     */
    private static ElneriaApplication app() {
        return (ElneriaApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Pop-ups are read from the application's shadow, so this gives the one shown last, whichever
     * screen opened it.
     */
    private static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Runs the screen the form opened for a result and hands its result back to the form. */
    private static <T extends Activity> T child(Activity form, Class<T> type) {
        // Takes the parent's next start for a result; a plain startActivity is not returned here.
        Intent started = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        return launch(type, started);
    }

    /**
     * Passing the intent the child was launched with lets Robolectric match it to the earlier
     * start and deliver the request code the parent used.
     */
    private static void giveBack(Activity form, Activity child) {
        ShadowActivity shadow = Shadows.shadowOf(child);
        Intent request = child.getIntent();
        Shadows.shadowOf(form).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void adultMemberIsStoredOnTheServerAndLocally() {
        Session session = Session.signIn();
        AddUsersNew ages = launch(AddUsersNew.class, new Intent().putExtra("fromType", 1));
        ages.findViewById(R.id.rl_adult).performClick();
        AddUsers form = child(ages, AddUsers.class);
        // The adult row must start the form with age type 2; older-than-2 and pets use 1 and 4 in
        // the next test.
        assertEquals(2, form.getIntent().getIntExtra("ageType", 0));

        form.findViewById(R.id.nickname_layout).performClick();
        ModifyNickNameActivity name = child(form, ModifyNickNameActivity.class);
        ((TextView) name.findViewById(R.id.nickname_edit_text)).setText("Lea");
        // The title bar's right button confirms the nickname and sets the result that giveBack
        // then delivers.
        name.findViewById(R.id.title_right).performClick();
        giveBack(form, name);

        form.findViewById(R.id.mode_layout).performClick();
        // The mode pop-up is confirmed without changing anything in it.
        popup().getContentView().findViewById(R.id.button_true_mydialog).performClick();

        form.findViewById(R.id.weight_unit_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's content holds a root whose first child is its top bar; the bar's third
        // child is the confirm button, as in Ui.confirmDatePicker.
        ViewGroup bar = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(2).performClick();

        form.findViewById(R.id.height_layout).performClick();
        // The height pop-up is confirmed as shown, like the mode pop-up.
        popup().getContentView().findViewById(R.id.button_true_mydialog).performClick();

        form.findViewById(R.id.race_layout).performClick();
        SelectRaceActivityNew race = child(form, SelectRaceActivityNew.class);
        RecyclerView races = race.findViewById(R.id.rv_ethnicity);
        // The second visible row is picked; the stored race is expected to be 0 further down.
        races.getChildAt(1).findViewById(R.id.race_selected).performClick();
        race.findViewById(R.id.ethnicity_save).performClick();
        giveBack(form, race);

        // Lea lives in Germany, not where the main role does (United States).
        form.findViewById(R.id.country_layout).performClick();
        CountryListAct countries = child(form, CountryListAct.class);
        RecyclerView list = countries.findViewById(R.id.recyclerView);
        ArrayList<View> germany = new ArrayList<>();
        // The country list may fill later, so the search repeats, bounded by 10000, until a view
        // showing Germany exists; findViewsWithText adds to the same list, and the loop stops once
        // anything is found.
        until(() -> {
            list.findViewsWithText(germany, "Germany", View.FIND_VIEWS_WITH_TEXT);
            return !germany.isEmpty();
        }, 10000);
        // Clicks the whole row that holds the matching text view, not the text view alone.
        list.findContainingItemView(germany.get(0)).performClick();
        countries.findViewById(R.id.next_btn).performClick();
        // The country screen must answer with the form's own country result code before its result
        // is handed back.
        assertEquals(AddUsers.SELECTCOUNTRYRESULTADDUSERCODE, Shadows.shadowOf(countries).getResultCode());
        giveBack(form, countries);
        assertEquals("Germany", ((TextView) form.findViewById(R.id.country_text)).getText().toString());

        // With every choice made, the save button must be enabled.
        assertTrue(form.findViewById(R.id.save_btn).isEnabled());
        form.findViewById(R.id.save_btn).performClick();
        // Saving goes through the server, so the test polls until the form finishes.
        waitFor(form::isFinishing);

        // The server record is found by the nickname typed earlier and must belong to the
        // signed-in user.
        JSONObject stored = server.store.first("roles", r -> "Lea".equals(r.optString("role_name")));
        assertNotNull(stored);
        assertEquals(session.userId, stored.optLong("user_id"));
        RoleEntity local = OperationDB_Role.selectRoleDB(app(), stored.optLong("role_id"));
        assertEquals("Lea", local.getName());
        assertEquals(0, local.getRace());
        // The country code DE must be stored on the server and locally, apart from the main role's
        // country.
        assertEquals("DE", stored.optString("countryCode"));
        assertEquals("DE", local.getCountryCode());
        // The new role becomes the app's current role, and the form reports CREATEROLESUCCESS to
        // the age screen.
        assertEquals(stored.optLong("role_id"), app().getRole_id());
        assertEquals(AddUsers.CREATEROLESUCCESS, Shadows.shadowOf(form).getResultCode());
    }

    @Test
    public void eachAgeGroupLeadsToItsOwnForm() {
        Session.signIn();
        AddUsersNew ages = launch(AddUsersNew.class, new Intent().putExtra("fromType", 1));
        // Under-2 skips the form: it starts the baby weight tips screen with a plain start and
        // passes fromType 1 on.
        ages.findViewById(R.id.rl_under2).performClick();
        Intent baby = nextStarted();
        assertEquals(BabyWeightTipsActivity.class.getName(), baby.getComponent().getClassName());
        assertEquals(1, baby.getIntExtra("fromType", 0));
        ages.findViewById(R.id.rl_older2).performClick();
        // Older than 2 opens the form with age type 1.
        assertEquals(1, child(ages, AddUsers.class).getIntent().getIntExtra("ageType", 0));
        ages.findViewById(R.id.rl_pets).performClick();
        AddUsers pet = child(ages, AddUsers.class);
        // Pets use age type 4, and their form shows the adoption row and hides height.
        assertEquals(4, pet.getIntent().getIntExtra("ageType", 0));
        assertEquals(View.VISIBLE, pet.findViewById(R.id.adopt_layout).getVisibility());
        assertEquals(View.GONE, pet.findViewById(R.id.height_layout).getVisibility());

        // A blood-pressure reading can't go to a baby.
        AddUsersNew forReading = launch(AddUsersNew.class, new Intent().putExtra("fromType", 2));
        // With fromType 2, tapping under-2 starts no baby screen and shows a toast instead.
        forReading.findViewById(R.id.rl_under2).performClick();
        assertNull(MainShellTest.nextStartedOf(BabyWeightTipsActivity.class));
        assertEquals("A baby cannot use a blood pressure monitor.", ShadowToast.getTextOfLatestToast());
    }
}
