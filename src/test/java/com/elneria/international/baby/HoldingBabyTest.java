/*
 * Walks through weighing a baby by difference, with ScaleStandIn as the scale. The guide opens the
 * weighing screen, and the app scans and takes the parent holding the baby. It then reconnects and
 * takes the parent alone. It shows the difference and saves it as a single record for the current
 * baby.
 */
package com.elneria.international.baby;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.activity.baby.BabyWeightingActivity;
import com.elneria.international.activity.baby.BabyWeightingGuideActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;

import java.time.Duration;

import java.util.List;

import com.elneria.international.weighing.ScaleStandIn;

/** Weighing while holding the baby, then alone: the baby's weight is the difference. */
public class HoldingBabyTest extends AppTest {

    @Test
    public void holdingTheBabyGivesTheDifferenceAsHerWeight() {
        ScaleStandIn.phoneBluetoothOn();
        // The scale is ready before the weighing screen opens, so the app's first scan can find
        // it.
        ScaleStandIn scale = ScaleStandIn.connecting("ELNERIA-C1", "C4:11:22:33:44:55");
        Family family = Family.signIn();
        Family.switchTo(family.miaId);

        BabyWeightingGuideActivity guide = launch(BabyWeightingGuideActivity.class, new Intent());
        guide.findViewById(R.id.tv_agree).performClick();
        Intent intent = nextStarted();
        assertEquals(BabyWeightingActivity.class.getName(), intent.getComponent().getClassName());
        BabyWeightingActivity weighing = launch(BabyWeightingActivity.class, intent);

        Ui.awaitIdle(ScaleStandIn::appIsScanning);
        scale.weigh(68.4f, -1);                 // the parent holding the baby
        TextView first = weighing.findViewById(R.id.tv_first);
        Ui.awaitIdle(() -> first.getText().toString().contains("68.4"));
        // five seconds on, the app connects to the scale again for the second weighing
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Ui.awaitIdle(scale::isReady);
        scale.weigh(61.1f, -1);                 // the parent alone
        View ok = weighing.findViewById(R.id.tv_ok);
        Ui.awaitIdle(ok::isShown);
        TextView result = weighing.findViewById(R.id.tv_result);
        // 68.4 − 61.1 = 7.3 kg, the baby's weight.
        assertEquals("7.3", result.getText().toString());
        ok.performClick();
        waitFor(weighing::isFinishing);

        List<JSONObject> rows = server.store.find("babyData", r -> r.optLong("roleId") == family.miaId);
        // The two weighings yield one saved record, the difference, not one row each.
        assertEquals(1, rows.size());
        assertEquals(7.3, rows.get(0).optDouble("value"), 0.01);
    }
}
