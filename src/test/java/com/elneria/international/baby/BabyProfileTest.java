/*
 * Drives the baby screens and checks both sides, the server's store and the app. It covers adding
 * a baby through the weight-tips and add-baby screens, switching her weight unit to pounds, a unit
 * change the server refuses, and setting her height with the ruler. Each test signs in a Family
 * and acts on real activities. It then waits for them to finish or for the network to settle, and
 * compares the server row, the app's role database and the screen.
 */
package com.elneria.international.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.baby.BabyAddUserActivity;
import com.elneria.international.activity.baby.BabyUnitSelectActivity;
import com.elneria.international.activity.baby.BabyWeightTipsActivity;
import com.elneria.international.activity.baby.UpdateBabyHeightAcitivity;
import com.elneria.international.activity.baby.numberSelectView.VerticalRuleView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Adding a baby; a baby's units; updating a baby's height. */
public class BabyProfileTest extends AppTest {

    @Test
    public void addingABabyCreatesHerRoleAndMakesHerCurrent() {
        Family family = Family.signIn();
        BabyWeightTipsActivity tips = launch(BabyWeightTipsActivity.class, new Intent());
        tips.findViewById(R.id.tv_agree).performClick();
        Intent next = nextStarted();
        assertEquals(BabyAddUserActivity.class.getName(), next.getComponent().getClassName());
        BabyAddUserActivity add = launch(BabyAddUserActivity.class, next);
        // with nothing filled in, Save takes no tap
        tap(add.findViewById(R.id.save_btn));
        Session.awaitNetwork();
        assertTrue(server.callsTo("role/uploadRole").isEmpty());

        // the name (its own screen answers), a girl, born today, a race (its screen answers)
        add.findViewById(R.id.nickname_layout).performClick();
        // The nickname screen is not run; its result is delivered straight to the add screen as if
        // it had answered with "Lea".
        Shadows.shadowOf(add).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("nickName", "Lea"));
        add.findViewById(R.id.mode_layout).performClick();
        PopupWindow sex = Shadows.shadowOf(Family.app()).getLatestPopupWindow();
        sex.getContentView().findViewById(R.id.rb_girl).performClick();
        sex.getContentView().findViewById(R.id.button_true_mydialog).performClick();
        // Drains the main looper so the popup's choice reaches the add screen before the next
        // field is opened.
        idle();
        add.findViewById(R.id.weight_unit_layout).performClick();
        Dialog picker = Ui.dialog();
        // The unit picker is accepted as it opens, without turning its wheel.
        Ui.withPrefix(picker.getWindow().getDecorView(), "OK").performClick();
        add.findViewById(R.id.race_layout).performClick();
        Intent race = nextStarted();
        Shadows.shadowOf(add).receiveResult(race, Activity.RESULT_OK, new Intent().putExtra(BabyAddUserActivity.SELECTEREKEY, 1));
        // With name, sex, unit and race all set, Save is enabled, in contrast to the empty form
        // tapped above.
        assertTrue(add.findViewById(R.id.save_btn).isEnabled());

        add.findViewById(R.id.save_btn).performClick();
        waitFor(add::isFinishing);

        JSONObject lea = server.store.first("roles", r -> "Lea".equals(r.optString("role_name")));
        assertEquals(family.session.userId, lea.optLong("user_id"));
        // The stored birthday may carry dashes, as in the ISO form Family.birthday builds;
        // stripping them lets it be compared with today in compact yyyyMMdd form.
        assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), lea.optString("birthday").replace("-", ""));
        RoleEntity current = Family.app().getCurrentRole();
        assertEquals(lea.optLong("role_id"), current.getRole_id());
        assertTrue(current.isBaby());
        assertEquals("Lea", Family.role(current.getRole_id()).getName());
    }

    @Test
    public void choosingPoundsShowsTheBabysWeightsInPounds() {
        Family family = Family.signIn();
        // One weighing of 6.8 kg ten minutes ago gives the home screen a weight to show after the
        // switch to pounds.
        Family.record(family.miaId, 1, 6.8, System.currentTimeMillis() / 1000 - 600);
        Family.switchTo(family.miaId);
        BabyUnitSelectActivity units = launch(BabyUnitSelectActivity.class,
                new Intent().putExtra(BabyUnitSelectActivity.INTENT_EXTRA_STRING, 0));
        units.findViewById(R.id.rb_second).performClick();
        waitFor(units::isFinishing);

        JSONObject mia = server.store.first("roles", r -> r.optLong("role_id") == family.miaId);
        // The pounds choice is stored as 2, both on the server row and in the app's role.
        assertEquals(2, mia.optInt("babyWeightUnit"));
        assertEquals(2, Family.role(family.miaId).getBabyWeightUnit());
        assertEquals(NumUtils.UNIT_LB, NumUtils.getBabyWeightUnit(units));
        String home = Home.open().text();
        // 6.8 kg × 2.2046 ≈ 14.99 lb, which the home shows rounded to one decimal as 15.0.
        assertTrue(home, home.contains("15.0\nlb\n"));  // the weight, and beside it the unit chosen
    }

    @Test
    public void aUnitTheServerRefusesIsNotKeptAndTheReasonIsShown() {
        Family family = Family.signIn();
        Family.switchTo(family.miaId);
        int before = Family.app().getCurrentRole().getBabyWeightUnit();
        // Mia was removed from the family on another phone: the server no longer holds her
        server.store.delete("roles", r -> r.optLong("role_id") == family.miaId);
        BabyUnitSelectActivity units = launch(BabyUnitSelectActivity.class,
                new Intent().putExtra(BabyUnitSelectActivity.INTENT_EXTRA_STRING, 0));
        units.findViewById(R.id.rb_second).performClick();
        Session.awaitNetwork();

        assertEquals("No such role", ShadowToast.getTextOfLatestToast());
        // The refused unit is not applied locally: the current role and its database row both keep
        // the unit read before the change.
        assertEquals(before, Family.app().getCurrentRole().getBabyWeightUnit());
        assertEquals(before, Family.role(family.miaId).getBabyWeightUnit());
        // On failure the unit screen stays open, unlike the accepted case, where it finishes.
        assertFalse(units.isFinishing());
    }

    @Test
    public void updatingTheHeightOfABabyResetsTheReminder() {
        Family family = Family.signIn();
        Family.switchTo(family.miaId);
        UpdateBabyHeightAcitivity update = launch(UpdateBabyHeightAcitivity.class, new Intent().putExtra("isFrom", 0));
        VerticalRuleView ruler = update.findViewById(R.id.rule_view);
        ScrollView scroll = update.findViewById(R.id.scrollView);
        // The scroll offset is the number of gaps from the ruler's maximum down to 68, times the
        // gap in pixels. The reading of 68.0 asserted next confirms that mapping.
        scroll.scrollTo(0, Math.round((ruler.getMaxValue() - 68) * ruler.getGap()));
        idle();
        assertEquals("68.0", ((TextView) update.findViewById(R.id.height_value)).getText().toString());
        update.findViewById(R.id.confirm_button).performClick();
        waitFor(update::isFinishing);
        Session.awaitNetwork();

        JSONObject mia = server.store.first("roles", r -> r.optLong("role_id") == family.miaId);
        // The server row holds the height as 0.68 while the app's role holds 68, a factor of 100
        // between the two stores.
        assertEquals(0.68, mia.optDouble("height"), 0.001);
        assertEquals(68, Family.role(family.miaId).getHeight(), 0.01);
        // Confirming a new height also sends baby/setHeightRemind.
        assertEquals(false, server.callsTo("baby/setHeightRemind").isEmpty());
    }
}
