/*
 * Checks how a fresh weighing is classed before it is stored. store() computes body values from
 * weight and impedance with WeightingDirect, fills the ids and times the weighing screen also
 * fills, then asks CalculationBodydataTools for the timeline row. It returns the entity's abnormal
 * flag next to the row type. Roles get unique ids from a static counter, so each role() call
 * starts with its own history, while repeated store() calls on one role build on each other.
 */
package com.elneria.international.weighing;

import static org.junit.Assert.assertEquals;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.international.AppTest;
import com.elneria.international.accounts.Session;
import com.elneria.international.utils.BodyData.CalculationBodydataTools;
import com.elneria.v2.arithmetic.WeightingDirect;

import org.junit.Test;

/**
 * How a new Bluetooth weighing is classed before it is stored (CalculationBodydataTools /
 * WeightAndFatWaveModel): its abnormal flag, and a timeline row of type 0, or 106 when it is
 * ambiguous.
 */
public class WeighingFlagsTest extends AppTest {

    /**
     * Shared by every test in the run; each role() call takes the next id, so roles from separate
     * calls never share one.
     */
    private static long nextRole = 7000;

    private static RoleEntity role(float heightCm, String birthday) {
        RoleEntity role = new RoleEntity();
        role.setRole_id(nextRole++);
        // Sex and race are fixed, so only height and birthday vary between roles.
        role.setSex(1);
        role.setHeight(heightCm);
        role.setBirthday(birthday);
        role.setRace(0);
        return role;
    }

    /** Stores a weighing as the weighing screen does; returns {flag, timeline type}. */
    private static int[] store(RoleEntity role, float kg, int ohm) {
        long now = System.currentTimeMillis();
        // Role id and resistance are set on the returned entity afterwards, before the timeline
        // row is built from it.
        BodyIndexEntity body = new WeightingDirect().calculateBasicData(Weigh.context(), role, kg, ohm, now, false);
        body.setRole_id(role.getRole_id());
        body.setElectric_resistance(ohm);
        // Local time is cut to whole seconds (1,700,000,000,123 ms becomes 1,700,000,000,000) so
        // it names the same instant as time, which is in seconds.
        body.setLocal_time(now / 1000 * 1000);
        body.setTime(now / 1000);
        TimeLineEntity row = CalculationBodydataTools.getEncapsulationTimeLine(Weigh.context(), body, role);
        // The flag is read only after the row is built, so a flag set while building the row is
        // counted too.
        return new int[]{body.getAbnormalFlag(), row.getType()};
    }

    @Test
    public void aWeightMoreThanThreeAndAHalfKiloFromTheLastIsAmbiguous() {
        Session.signIn();
        RoleEntity role = role(175, "19900101");
        assertEquals(0, store(role, 70.0f, 500)[0]);
        // 73.5 kg is exactly 3.5 kg above 70.0 and passes with flag 0 and type 0, while 77.1 kg is
        // 3.6 kg above 73.5 and gets flag 1 and type 106, so only a gap larger than 3.5 kg counts.
        int[] exactly = store(role, 73.5f, 500);
        assertEquals(0, exactly[0]);
        assertEquals(0, exactly[1]);
        int[] over = store(role, 77.1f, 500);
        assertEquals(1, over[0]);
        assertEquals(106, over[1]);
        // A drop is flagged the same way as a rise.
        int[] down = store(role, 69.9f, 500);
        assertEquals(1, down[0]);
        assertEquals(106, down[1]);
    }

    @Test
    public void aFirstWeighingOutsideTheHumanBmiRangeIsFlagged() {
        Session.signIn();
        // Each call makes a new role, so each weighing is a first one. At 1.75 m, 45 kg is a BMI
        // of 14.7 (flag 4), 47 kg is 15.3 (accepted) and 140 kg is 45.7 (flag 5).
        assertEquals(4, store(role(175, "19900101"), 45.0f, 500)[0]);
        assertEquals(0, store(role(175, "19900101"), 47.0f, 500)[0]);
        assertEquals(5, store(role(175, "19900101"), 140.0f, 450)[0]);
        // At 1.40 m, 60 kg is a BMI of 30.6 (flag 5) but 55 kg is 28.1 (accepted), so for this
        // role the upper limit lies between those two values.
        assertEquals(5, store(role(140, "20160101"), 60.0f, 600)[0]);
        assertEquals(0, store(role(140, "20160101"), 55.0f, 600)[0]);
    }

    @Test
    public void noCompositionIsFlagged() {
        Session.signIn();
        // At 2000 ohm the flag is 3, but the row stays type 0; only the ambiguous case turns the
        // row into 106.
        int[] failed = store(role(175, "19900101"), 70.0f, 2000);
        assertEquals(3, failed[0]);
        assertEquals(0, failed[1]);
    }
}
