package com.elneria.international.devices;

import static org.junit.Assert.assertEquals;

import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.device.DefaultUnitSettingActivity;
import com.elneria.international.activity.device.PrepareMeasureFirstAct;
import com.elneria.international.activity.device.PrepareMeasureThreeAct;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.goweight.WeightingActivity;
import com.elneria.international.app.ElneriaApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * After a scale is bound, a user in the US who never chose a weight unit picks one, reads the
 * first weighing's tips and lands on weighing.
 */
public class AfterBindingTest extends Adding {

    @Test
    public void unitChoiceAndTipsLeadToWeighing() {
        Session session = signedInAtHome();
        session.account.remove("weightUnit");
        addBluetoothScale("ELNERIA C1", BindingScale.bluetooth("ELNERIA-C1", "C8:47:8C:00:01:01"));

        DefaultUnitSettingActivity unit = next(DefaultUnitSettingActivity.class);
        // the bind has sent the scale's default unit (user/updateUnit) too; it is answered before she chooses
        Session.awaitNetwork();
        unit.findViewById(R.id.radio_lb).performClick();
        unit.findViewById(R.id.btn_confirm).performClick();
        PrepareMeasureFirstAct first = next(PrepareMeasureFirstAct.class);
        assertEquals(1, session.account.optInt("weightUnit"));
        assertEquals(1, ((ElneriaApplication) RuntimeEnvironment.getApplication()).getCurrentUser().getWeightUnit());

        first.findViewById(R.id.next_btn).performClick();
        next(PrepareMeasureThreeAct.class).findViewById(R.id.start_measure_btn).performClick();
        open(MainTabActivity.class, started(MainTabActivity.class));
        started(WeightingActivity.class);
    }
}
