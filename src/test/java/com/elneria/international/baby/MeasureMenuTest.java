/*
 * Each test signs a family in, switches to a role where needed, opens the home and taps its
 * measure button, then checks what follows. For the baby, a speed-dial menu opens and its actions
 * start the record screen or the weighing guide. For the pet, the weighing-mode choice starts. For
 * the adult, an event is posted and the menu stays shut. A baby whose height is stale is sent to
 * the has-grown prompt. Started screens are read from the next started intent, which
 * Ui.awaitStarted waits for by running the main looper for up to ten seconds.
 */
package com.elneria.international.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elneria.baby.home.R;
import com.elneria.baby.home.mvp.view.activity.BabyHasGrownActivity;
import com.elneria.baby.home.widget.speeddial.SpeedDialView;
import com.elneria.international.AppTest;
import com.elneria.international.activity.baby.BabyModeSelectActivity;
import com.elneria.international.activity.baby.BabyRecordActivity;
import com.elneria.international.activity.baby.BabyWeightingGuideActivity;
import com.elneria.international.activity.baby.UpdateBabyHeightAcitivity;

import org.junit.Test;


import com.elneria.international.weighing.ScaleStandIn;

/** The measure button of the home for a baby, a pet and an adult; a baby that has grown. */
public class MeasureMenuTest extends AppTest {

    /**
     * Gives the class name of the next activity the app starts; it fails through Ui.awaitStarted
     * if none starts in time.
     */
    private static String started() {
        return Ui.awaitStarted().getComponent().getClassName();
    }

    @Test
    public void babyGetsTheMenuOfWeightHeightAndHead() {
        ScaleStandIn.phoneBluetoothOn();
        Family family = Family.signIn();
        Family.switchTo(family.miaId);
        Home home = Home.open();
        SpeedDialView menu = home.activity.findViewById(R.id.speedDial_menu);

        // The gradual button opens the menu; awaitIdle runs the looper until the menu reports that
        // it is open, so the action rows exist before they are counted.
        home.activity.findViewById(R.id.speedDial_menu_gradual).performClick();
        Ui.awaitIdle(() -> menu.isOpen());
        // three action rows above the main button
        assertEquals(4, menu.getChildCount());
        // The height action must start BabyRecordActivity with the "type" extra 2. The default of
        // 0 makes a missing extra fail the check, and choosing an action must also close the menu.
        menu.findViewById(R.id.home_fab_measure_height).findViewById(R.id.sd_fab).performClick();
        Intent record = Ui.awaitStarted();
        assertEquals(BabyRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(2, record.getIntExtra("type", 0));
        assertFalse(menu.isOpen());

        // The menu is opened again because choosing the height action closed it.
        home.activity.findViewById(R.id.speedDial_menu_gradual).performClick();
        Ui.awaitIdle(() -> menu.isOpen());
        menu.findViewById(R.id.home_fab_measure_weight).findViewById(R.id.sd_fab).performClick();
        // under a year old, no mode to choose: holding the baby, its guide first
        assertEquals(BabyWeightingGuideActivity.class.getName(), started());
    }

    @Test
    public void petGoesToTheWeighingModeFirst() {
        ScaleStandIn.phoneBluetoothOn();
        Family family = Family.signIn();
        Family.switchTo(family.rexId);
        Home home = Home.open();
        // For the pet, one tap opens no menu; it starts the mode selection at once.
        home.activity.findViewById(R.id.speedDial_menu_gradual).performClick();
        assertEquals(BabyModeSelectActivity.class.getName(), started());
    }

    @Test
    public void adultStartsAnAdultWeighing() {
        ScaleStandIn.phoneBluetoothOn();
        Family.signIn();
        Home home = Home.open();
        // The listener is registered before the tap so that it catches the event. The finally
        // block unregisters it even when the wait times out, so later tests do not keep it.
        Ui.Events events = Ui.Events.listen();
        try {
            home.activity.findViewById(R.id.speedDial_menu_gradual).performClick();
            Ui.awaitIdle(() -> events.actions.contains("event_adult_start_weighing"));
        } finally {
            events.stop();
        }
        SpeedDialView menu = home.activity.findViewById(R.id.speedDial_menu);
        // For an adult the tap posts the event only; the speed-dial menu must not have opened.
        assertFalse(menu.isOpen());
    }

    @Test
    public void babyWhoseHeightIsOldIsAskedToUpdateIt() throws Exception {
        Family family = Family.signIn();
        // the height was last set half a year ago
        server.store.first("roles", r -> r.optLong("role_id") == family.miaId)
                .put("heightTime", System.currentTimeMillis() / 1000 - 182 * 86400L);
        // The stale height is written into the server's role row before the switch and the home
        // open, so the home can see it when it loads the role.
        Family.switchTo(family.miaId);
        Home home = Home.open();
        // Opening the home already starts the has-grown prompt, and tapping measure starts it
        // again.
        assertEquals(BabyHasGrownActivity.class.getName(), started());

        home.activity.findViewById(R.id.speedDial_menu_gradual).performClick();
        Intent grown = Ui.awaitStarted();
        assertEquals(BabyHasGrownActivity.class.getName(), grown.getComponent().getClassName());
        // The prompt is launched from the intent the tap started. Confirming it must start the
        // height update screen and finish the prompt.
        BabyHasGrownActivity prompt = launch(BabyHasGrownActivity.class, grown);
        prompt.findViewById(R.id.btn_confirm).performClick();
        Intent update = nextStarted();
        assertEquals(UpdateBabyHeightAcitivity.class.getName(), update.getComponent().getClassName());
        assertTrue(prompt.isFinishing());
    }
}
