/*
 * Checks WeightingDirect.calculateBasicData against the native equations in ReportDirect. The
 * tests cover which equation a role's race or athlete flag selects, the rounding of impedance
 * before the equation, the borders of the BMI rating and the clamp on body fat for each sex. Each
 * case builds a 175 cm adult with a fixed birthday and compares the result with the library's
 * output for the same inputs. Only the clamp test uses literal bounds.
 */
package com.elneria.international.weighing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.ReportEntity;
import com.elneria.international.AppTest;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.arithmetic.WeightingDirect;

import org.junit.Test;

/** The rules of WeightingDirect.calculateBasicData, the composition of one weighing, over the native library. */
public class CompositionRulesTest extends AppTest {

    /**
     * Fixed height and birthday keep age and height the same in every case, so only sex and race
     * vary between calls.
     */
    private static RoleEntity adult(int sex, int race) {
        RoleEntity role = new RoleEntity();
        role.setRole_id(4242);
        role.setSex(sex);
        role.setHeight(175);
        role.setBirthday("19900101");
        role.setRace(race);
        return role;
    }

    private static BodyIndexEntity weigh(RoleEntity role, float kg, int ohm) {
        // A fresh WeightingDirect is made for each call, so no instance is shared between cases.
        return new WeightingDirect().calculateBasicData(Weigh.context(), role, kg, ohm, System.currentTimeMillis(), true);
    }

    @Test
    public void raceChoosesTheEquationOfTheLibrary() {
        RoleEntity role = adult(1, 1);
        int age = role.getAge();
        // The row index is the race code: 0 uses the old equation, 1 white, 2 Hispanic and 3
        // black. The three race equations take further arguments, passed here as 70 and zeros.
        float[][] expected = {
                ReportDirect.calculateBasicDataByImpedanceOldVersion2(1, 175, age, 70.0f, 500),
                ReportDirect.calculateBasicDataByImpedanceWhite(1, 175, age, 70.0f, 500, 70, 0, 0, 0),
                ReportDirect.calculateBasicDataByImpedanceHispanic(1, 175, age, 70.0f, 500, 70, 0, 0, 0),
                ReportDirect.calculateBasicDataByImpedanceBlack(1, 175, age, 70.0f, 500, 70, 0, 0, 0)};
        for (int race = 0; race <= 3; race++) {
            BodyIndexEntity body = weigh(adult(1, race), 70.0f, 500);
            assertEquals("race " + race, expected[race][1], body.getBody_fat(), 0.01f);
            assertEquals("race " + race, expected[race][4], body.getWater_race(), 0.01f);
            // BMR is compared as a whole number: the stored value must equal the equation's
            // index-5 result rounded, so 1534.6 would have to be stored as 1535.
            assertEquals("race " + race, Math.round(expected[race][5]), body.getBmr(), 0f);
        }
        // Shows that the rows really differ: for the same inputs, the black equation gives less
        // body fat than the white one.
        assertTrue(expected[3][1] < expected[1][1]);
    }

    @Test
    public void athletesUseTheAthleteEquationOfTheirSex() {
        for (int sex : new int[]{1, 0}) {
            RoleEntity role = adult(sex, 1);
            role.setIs_athlete(true);
            BodyIndexEntity body = weigh(role, 70.0f, 500);
            // The athlete equation takes its own sex code: 3 for a man (sex 1) and 2 for a woman
            // (sex 0), not the role's sex value.
            float[] expected = ReportDirect.calculateBasicDataByImpedanceSportPeople(sex == 1 ? 3 : 2, 175, role.getAge(), 70.0f, 500);
            assertEquals("sex " + sex, expected[1], body.getBody_fat(), 0.01f);
            // The same role without the athlete flag must come out fatter.
            assertTrue(body.getBody_fat() < weigh(adult(sex, 1), 70.0f, 500).getBody_fat());
        }
    }

    @Test
    public void impedanceIsRoundedToTensBeforeTheEquation() {
        // 487 ohm becomes 490 for the equation. correction_value_r holds the rounded value and
        // body fat equals that of a weighing at 490, while electric_resistance keeps the raw 487.
        BodyIndexEntity rounded = weigh(adult(1, 1), 70.0f, 487);
        assertEquals(490, rounded.getCorrection_value_r());
        assertEquals(weigh(adult(1, 1), 70.0f, 490).getBody_fat(), rounded.getBody_fat(), 0f);
        assertEquals(487, rounded.getElectric_resistance());
    }

    private static int bmiState(float bmi) {
        BodyIndexEntity body = new BodyIndexEntity();
        // Weight is set to match the BMI at 1.75 m so that the two agree: 25.1 gives about 76.9
        // kg.
        body.setWeight(bmi * 1.75f * 1.75f);
        body.setBmi(bmi);
        ReportEntity report = new ReportEntity();
        ReportDirect.JudgeBMI(adult(1, 1), body, report, "en", 1, 0, 0);
        return report.GetStateCode();
    }

    @Test
    public void bmiRatingChangesAtItsBorders() {
        // The pairs straddle the borders 18.5, 25 and 30: the two sides of each border must rate
        // differently, while 18.6 and 24.9 share a state, as do 25.1 and 29.9.
        int[] states = {bmiState(18.4f), bmiState(18.6f), bmiState(24.9f), bmiState(25.1f), bmiState(29.9f), bmiState(30.1f)};
        assertTrue(states[0] != states[1]);
        assertEquals(states[1], states[2]);
        assertTrue(states[2] != states[3]);
        assertEquals(states[3], states[4]);
        assertTrue(states[4] != states[5]);
    }

    @Test
    public void bodyFatIsKeptWithinTheRangeOfEachSex() {
        WeightingDirect direct = new WeightingDirect();
        // For sex 1, getFat raises values below 2.4 to 2.4 and lowers values above 62.2 to 62.2;
        // for sex 0 the bounds are 3.6 and 68.7. Values inside the range pass unchanged, and zero
        // stays zero rather than rising to the floor.
        assertEquals(2.4f, direct.getFat(1, 1.0f), 0f);
        assertEquals(62.2f, direct.getFat(1, 70.0f), 0f);
        assertEquals(3.6f, direct.getFat(0, 1.0f), 0f);
        assertEquals(68.7f, direct.getFat(0, 70.0f), 0f);
        assertEquals(25.0f, direct.getFat(0, 25.0f), 0f);
        assertEquals(0f, direct.getFat(1, 0f), 0f);
    }
}
