/*
 * Runs the balance test against a simulated Bluetooth scale. `openBalance` opens the home's "more"
 * sheet, taps its balance row and returns the intent of the screen started: the guide when no test
 * is stored, the history when one is. `withStoredTests` seeds the device row and stored balance
 * rows, then logs in. Frames sent to the app are built by `frame` with their checksum. Screens are
 * launched from awaited intents, so every screen must have been started by the previous step.
 */
package com.elneria.international.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.dynamic.balance.BalanceAbilityGuideActivity;
import com.elneria.international.activity.dynamic.balance.BalanceAbilityHistoryActivity;
import com.elneria.international.activity.dynamic.balance.BalanceAbilityImportanceReminder;
import com.elneria.international.activity.dynamic.balance.BalanceAbilityMeasureActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.weight.CommonDetailActivity;
import com.elneria.international.shell.Tabs;
import com.elneria.international.weighing.ScaleStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.FeedApi;
import server.Store;

/** The balance test: from the home's "more" sheet to the guide, the scale in balance mode, the rating and the history. */
public class BalanceTest extends AppTest {

    /**
     * One MAC ties together the seeded device row, the simulated scale and the stored balance
     * rows.
     */
    private static final String MAC = "C4:10:00:00:00:01";
    private static final long NOW = System.currentTimeMillis() / 1000;

    @Test
    public void aBalanceTestOnTheScaleIsRatedStoredAndListed() {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        // The device row's `name` matches the name the simulated scale advertises.
        server.store.insert("devices", Store.row("user_id", session.userId, "mac", MAC, "attendMode", 1,
                "deviceId", 11, "name", "ELNERIA-C1", "nickname", "ELNERIA C1"));
        session.logIn();
        ScaleStandIn.phoneBluetoothOn();
        ScaleStandIn scale = ScaleStandIn.connecting("ELNERIA-C1", MAC);
        MainTabActivity main = Tabs.open(session);

        // no test yet: the guide, then the notes, then the measuring screen
        BalanceAbilityGuideActivity guide = launch(BalanceAbilityGuideActivity.class, openBalance(main, BalanceAbilityGuideActivity.class));
        guide.findViewById(R.id.go_to_elneria).performClick();
        BalanceAbilityImportanceReminder notes = launch(BalanceAbilityImportanceReminder.class,
                Session.await(BalanceAbilityImportanceReminder.class.getName()));
        notes.findViewById(R.id.confirm_button).performClick();
        BalanceAbilityMeasureActivity measure = Robolectric.buildActivity(BalanceAbilityMeasureActivity.class,
                Session.await(BalanceAbilityMeasureActivity.class.getName())).setup().get();

        // the scale connects in balance mode (F1 08 D8 01 ...), starts the clock, and stops it at 26.5 s
        scale.wakeUp();
        Records.until(scale::isReady);
        // Index 3 of the last frame the app wrote is the mode byte, which must be 1.
        assertEquals(1, scale.received().get(scale.received().size() - 1)[3]);
        // Command 0xD5 starts the clock; the start layout then shows.
        scale.send(frame(0xD5));
        Records.until(() -> measure.findViewById(R.id.start_layout).getVisibility() == View.VISIBLE);
        // 2650 hundredths of a second (26.5 s) is sent as high byte 10 and low byte 90. The app
        // stores it as 26500 ms.
        scale.send(frame(0xD6, 2650 >> 8, 2650 & 0xFF));
        Intent report = Session.await(CommonDetailActivity.class.getName());

        // The rating row the app uploaded for the session's role.
        JSONObject stored = server.store.first("balanceAbility", r -> r.optLong("roleId") == session.roleId);
        assertEquals(26500, stored.optLong("keepTime"));
        assertEquals(MAC, stored.optString("mac"));
        assertEquals(4, stored.optInt("section"));  // 20-40 s under 40 (she is 36): good
        // The report screen must be started with display 17.
        assertEquals(17, report.getIntExtra("display", 0));
        CommonDetailActivity detail = launch(CommonDetailActivity.class, report);
        String reportText = Session.text(detail).replace('\n', '|');
        // The report must show the message the server stored with the rating.
        assertTrue(reportText, reportText.contains(stored.optString("message")));

        // with a test stored, the sheet opens the history
        BalanceAbilityHistoryActivity history = launch(BalanceAbilityHistoryActivity.class,
                openBalance(main, BalanceAbilityHistoryActivity.class));
        // With a test stored, the sheet starts the history, which must show the level-4 text
        // matching section 4.
        Records.until(() -> Session.text(history).contains(history.getString(R.string.S_balance_level_4_new)));
    }

    @Test
    public void theScaleLeavingMidTestShowsTheNotConnectedPageAndStoresNothing() {
        // One stored test, a day back, makes the sheet open the history; its bottom button then
        // starts a new measurement.
        Session session = withStoredTests(NOW - 86400);
        ScaleStandIn scale = ScaleStandIn.connecting("ELNERIA-C1", MAC);
        BalanceAbilityHistoryActivity history = launch(BalanceAbilityHistoryActivity.class,
                openBalance(Tabs.open(session), BalanceAbilityHistoryActivity.class));
        history.findViewById(R.id.bottom_bt).performClick();
        BalanceAbilityMeasureActivity measure = Robolectric.buildActivity(BalanceAbilityMeasureActivity.class,
                Session.await(BalanceAbilityMeasureActivity.class.getName())).setup().get();

        scale.wakeUp();
        Records.until(scale::isReady);
        scale.send(frame(0xD5));
        Records.until(() -> measure.findViewById(R.id.start_layout).getVisibility() == View.VISIBLE);
        // The scale leaves after the clock starts. The not-connected layout replaces the start
        // layout, nothing is uploaded, and only the seeded row remains.
        scale.leave();
        Records.until(() -> measure.findViewById(R.id.not_connected_layout).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, measure.findViewById(R.id.start_layout).getVisibility());
        assertTrue(Session.text(measure).contains(measure.getString(R.string.measure_5)));
        assertTrue(server.callsTo("balanceAbility/upload").isEmpty());
        assertEquals(1, server.store.table("balanceAbility").size());
    }

    @Test
    public void deletingFromTheHistoryRemovesTheServerRowAndTheLastOneClosesTheList() {
        // Two tests, one and two days back. Deleting position 0 leaves the two-day-old row, so the
        // history lists the newest first.
        Session session = withStoredTests(NOW - 86400, NOW - 2 * 86400);
        BalanceAbilityHistoryActivity history = launch(BalanceAbilityHistoryActivity.class,
                openBalance(Tabs.open(session), BalanceAbilityHistoryActivity.class));
        Records.until(() -> rowCount(history) == 2);

        deleteRow(history, 0);
        Records.until(() -> server.store.table("balanceAbility").size() == 1);
        Records.until(() -> rowCount(history) == 1);
        assertEquals(NOW - 2 * 86400, server.store.table("balanceAbility").get(0).optLong("startTime"));
        assertFalse(history.isFinishing());

        // Deleting the only remaining row empties the table and finishes the history screen.
        deleteRow(history, 0);
        Records.until(history::isFinishing);
        assertTrue(server.store.table("balanceAbility").isEmpty());
    }

    /** The session signed in with a connecting scale, holding stored balance tests started at the given times (s). */
    private static Session withStoredTests(long... startTimes) {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        server.store.insert("devices", Store.row("user_id", session.userId, "mac", MAC, "attendMode", 1,
                "deviceId", 11, "name", "ELNERIA-C1", "nickname", "ELNERIA C1"));
        for (long start : startTimes) {
            try {
                // `balanceRating(30, 18000)` builds the row's rating fields; the loop adds id,
                // owner, MAC and times, with `keepTime` equal to the 18000 passed here.
                JSONObject row = FeedApi.balanceRating(30, 18000);
                row.put("id", server.store.nextId());
                row.put("roleId", session.roleId);
                row.put("userId", session.userId);
                row.put("mac", MAC);
                row.put("startTime", start);
                row.put("keepTime", 18000);
                server.store.insert("balanceAbility", row);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        session.logIn();
        ScaleStandIn.phoneBluetoothOn();
        return session;
    }

    private static RecyclerView rows(BalanceAbilityHistoryActivity history) {
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // A fixed 480×1600 measure and layout makes the list create and bind its row views before
        // they are counted or looked up.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /** The tests the history lists (its footer left out). */
    private static int rowCount(BalanceAbilityHistoryActivity history) {
        RecyclerView list = rows(history);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows with a delete button count, so the footer is left out.
            n += list.getChildAt(i).findViewById(R.id.tv_delete) != null ? 1 : 0;
        }
        return n;
    }

    /** Opens the row's delete button and confirms in the sheet that comes up. */
    private static void deleteRow(BalanceAbilityHistoryActivity history, int position) {
        // The view holder is null if the position isn't laid out, and the click then fails.
        rows(history).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_delete).performClick();
        // Waits for the confirmation sheet, the dialog with a cancel button, so the confirm tap
        // doesn't hit an earlier dialog.
        Records.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
    }

    /** The home's "more" sheet, its balance row tapped: the screen the app opens, of the given class. */
    private static Intent openBalance(MainTabActivity main, Class<?> screen) {
        // The "more" item is found by its id alone; an empty text matches any card.
        View more = Records.homeItem(main, R.id.function_more, "");
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The latest dialog is the sheet the "more" click opened.
        View balance = ShadowDialog.getLatestDialog().findViewById(R.id.measure_balance_test);
        assertEquals(View.VISIBLE, balance.getVisibility());
        balance.performClick();
        return Session.await(screen.getName());
    }

    /** A frame of the scale: command, total length, data, checksum (the byte sum modulo 256, inverted). */
    private static byte[] frame(int command, int... data) {
        // Command, length and checksum add three bytes to the data; the length byte counts the
        // whole frame. For `frame(0xD6, 10, 90)`: [0xD6, 5, 10, 90, checksum].
        byte[] frame = new byte[data.length + 3];
        frame[0] = (byte) command;
        frame[1] = (byte) frame.length;
        int sum = (frame[0] & 0xFF) + (frame[1] & 0xFF);
        for (int i = 0; i < data.length; i++) {
            frame[i + 2] = (byte) data[i];
            sum += frame[i + 2] & 0xFF;
        }
        // For that frame the sum is 214+5+10+90 = 319, and 319 % 256 = 63, so the checksum byte is
        // ~63, that is 0xC0.
        frame[frame.length - 1] = (byte) ~(sum % 256);
        return frame;
    }
}
