/*
 * With one broadcast scale and one connecting scale on the account, tapping weigh opens
 * WeightingScaleSelectActivity instead of the weighing screen. The test picks each scale in turn
 * by its row text. It checks that the choice screen finishes and starts WeightingActivity with
 * jumpType 1 for the broadcast scale and 0 for the connecting one.
 */
package com.elneria.international.weighing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.goweight.WeightingActivity;
import com.elneria.international.activity.goweight.WeightingScaleSelectActivity;

import org.junit.Test;

/** With a broadcast scale and another scale, the user picks the scale, which sets the flow. */
public class ScaleChoiceTest extends AppTest {

    @Test
    public void pickedScaleOpensTheWeighingInItsFlow() throws Exception {
        Session session = Weigh.signInWithScales("D0:12:34:56:78:9A", Weigh.BROADCAST, "Broadcast scale",
                "C4:11:22:33:44:55", Weigh.CONNECTING, "Bluetooth scale");
        ScaleStandIn.phoneBluetoothOn();
        MainTabActivity main = Weigh.mainTabs(session);
        // Index 0 holds the jumpType after picking the broadcast scale and index 1 after picking
        // the connecting one; -1 marks an absent extra.
        int[] jumpTypes = new int[2];
        for (int pick = 0; pick < 2; pick++) {
            if (pick > 0) {
                Thread.sleep(1300); // the weigh button ignores a second tap within 1.2 s
            }
            WeightingScaleSelectActivity choice = (WeightingScaleSelectActivity) Weigh.tapWeigh(main);
            RecyclerView list = choice.findViewById(R.id.recyclerView);
            // The list is measured and laid out by hand at 1080 by 1920, so its rows exist as
            // children before they are searched.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            String text = Weigh.text(choice);
            assertTrue(text, text.contains("Broadcast scale") && text.contains("Bluetooth scale"));
            String name = pick == 0 ? "Broadcast scale" : "Bluetooth scale";
            View row = null;
            // Rows are matched by their text, so the right row is found whatever order the list
            // shows the scales in; if several rows match, the last one is tapped.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (screenText(list.getChildAt(i)).contains(name)) {
                    row = list.getChildAt(i);
                }
            }
            row.performClick();
            Intent next = nextStarted();
            assertEquals(WeightingActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(choice.isFinishing());
            jumpTypes[pick] = next.getIntExtra("jumpType", -1);
        }
        assertEquals(1, jumpTypes[0]);
        assertEquals(0, jumpTypes[1]);
    }
}
