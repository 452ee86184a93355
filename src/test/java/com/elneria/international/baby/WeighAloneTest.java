/*
 * The first test chooses the alone mode for the pet on the mode screen and confirms it. It then
 * checks that mode 2 is stored on the server and in shared preferences, and that the
 * alone-weighing screen starts next. The second test connects a scale helper, has it weigh 12.4 kg
 * and saves, then expects a single "babyData" row of type 1 for the pet.
 */
package com.elneria.international.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.baby.BabyModeSelectActivity;
import com.elneria.international.activity.baby.BabyWeightingBySelfActivity;
import com.elneria.common.sp.SharedPreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import com.elneria.international.weighing.ScaleStandIn;

/** The weighing mode saved; a pet weighed alone on the scale. */
public class WeighAloneTest extends AppTest {

    @Test
    public void petWeighingModeAloneIsSavedAndOpensTheWeighing() {
        ScaleStandIn.phoneBluetoothOn();
        Family family = Family.signIn();
        Family.switchTo(family.rexId);
        BabyModeSelectActivity mode = launch(BabyModeSelectActivity.class, new Intent().putExtra("isFrom", 1));

        mode.findViewById(R.id.rl_alone).performClick();
        Dialog confirm = Ui.dialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        // The mode screen finishes after the confirm, so waiting for that means the save has been
        // made before the store is read.
        waitFor(mode::isFinishing);

        assertEquals(2, server.store.first("babyWeightModes", r -> r.optLong("roleId") == family.rexId).optInt("weighingMode"));
        // The preference lives in the "role_share" file, under the role id followed by
        // "_role_change_model_pet"; for a role id of 12, the key is "12_role_change_model_pet".
        assertEquals(2, (int) (Integer) SharedPreferenceUtils.getValue(mode, "role_share",
                family.rexId + "_role_change_model_pet", Integer.class));
        assertEquals(BabyWeightingBySelfActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void petWeighedAloneIsUploaded() {
        ScaleStandIn.phoneBluetoothOn();
        ScaleStandIn scale = ScaleStandIn.connecting("ELNERIA-C1", "C4:11:22:33:44:55");
        Family family = Family.signIn();
        Family.switchTo(family.rexId);
        BabyWeightingBySelfActivity weighing = launch(BabyWeightingBySelfActivity.class, new Intent());
        // The scale weighs only after the app has started scanning, so the reading is sent while
        // the screen is listening.
        Ui.awaitIdle(ScaleStandIn::appIsScanning);

        scale.weigh(12.4f, -1);
        // The second weight layout showing is the sign that the reading has reached the screen.
        Ui.awaitIdle(() -> weighing.findViewById(R.id.weight_layout_second).isShown());
        String text = Session.text(weighing);
        assertTrue(text, text.contains("12.4"));
        weighing.findViewById(R.id.bt_weighting).performClick();
        waitFor(weighing::isFinishing);

        // Saving must upload exactly one row for the pet: type 1, with the weight matching within
        // 0.01.
        List<JSONObject> rows = server.store.find("babyData", r -> r.optLong("roleId") == family.rexId);
        assertEquals(1, rows.size());
        assertEquals(1, rows.get(0).optInt("type"));
        assertEquals(12.4, rows.get(0).optDouble("value"), 0.01);
    }
}
