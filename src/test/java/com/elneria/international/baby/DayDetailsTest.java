/*
 * Checks the day-details screen reached from the home card. Its report is built from the server's
 * analysis of that day's records. The test also shares the page, then deletes one weighing, after
 * which the report and the list are redrawn without it.
 */
package com.elneria.international.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.baby.BabyWeightingDetailActivity;
import com.elneria.international.activity.share.ShareToImageAct;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;

/** A day's details of the baby from the home card: the server's report, share, delete. */
public class DayDetailsTest extends AppTest {

    @Test
    public void dayDetailsShowTheReportShareAndDeleteARecord() {
        Family family = Family.signIn();
        // the three records fall on today whatever the hour: seconds apart, after midnight
        long now = Math.max(System.currentTimeMillis() / 1000, LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + 3);
        Family.record(family.miaId, 1, 6.6, now - 3);
        long second = Family.record(family.miaId, 1, 7.0, now - 2).optLong("id");
        Family.record(family.miaId, 2, 64.0, now - 1);
        Family.switchTo(family.miaId);
        Home home = Home.open();

        // the card of the day opens its details
        RecyclerView cards = home.activity.findViewById(com.elneria.baby.home.R.id.dynamic_card);
        // The card is found by 6.8, the mean of the two weighings 6.6 and 7.0, which is also the
        // weight the report states.
        Ui.row(cards, "6.8").performClick();
        Intent intent = nextStarted();
        assertEquals(BabyWeightingDetailActivity.class.getName(), intent.getComponent().getClassName());
        BabyWeightingDetailActivity details = launch(BabyWeightingDetailActivity.class, intent);
        // The screen asks the server for the report when it opens. Waiting for that call and then
        // for the network lets the answer reach the screen before its text is read.
        waitFor(() -> !server.callsTo("analyze/babyIndexAnalyze").isEmpty());
        Session.awaitNetwork();
        String text = screenText(details.getWindow().getDecorView());
        assertTrue(text, text.contains("Weight 6.8 kg. Length 64.0 cm.") && text.contains("6.6 ")
                && text.contains("7.0 "));

        // share: the page as an image goes to the share screen
        details.findViewById(R.id.title_right).performClick();
        Intent share = Ui.awaitStarted();
        assertEquals(ShareToImageAct.class.getName(), share.getComponent().getClassName());

        // delete the 7.0 kg weighing
        RecyclerView list = details.findViewById(R.id.recyclerview);
        View row = Ui.withPrefix(Ui.row(list, "7.0 "), "7.0 ");
        ((View) row.getParent()).findViewById(R.id.iv_record_delete).performClick();
        PopupWindow confirm = org.robolectric.Shadows.shadowOf(Family.app()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.tv_agree).performClick();
        waitFor(() -> !server.callsTo("baby/delete").isEmpty());
        Session.awaitNetwork();

        // Deleting marks the record with isDel 1 on the server instead of removing the row.
        assertEquals(1, server.store.first("babyData", r -> r.optLong("id") == second).optInt("isDel"));
        text = screenText(details.getWindow().getDecorView());
        // With only 6.6 left, the report's weight drops from 6.8 to 6.6 and the 7.0 row is gone.
        assertTrue(text, text.contains("Weight 6.6 kg.") && !text.contains("7.0 "));
    }
}
