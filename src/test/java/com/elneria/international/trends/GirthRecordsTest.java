/*
 * Drives the girth list, add and details screens against the test server. Records are added with
 * the wheel picker popup, edited through the details page's web bridge, and deleted from the list
 * or the page. pick opens one field's popup and moves its whole-centimetre wheel. save taps save,
 * waits for the upload and hands the add screen's result back to its opener so that screen
 * refreshes. listedRecords counts the rows holding a record item. The last test works only on the
 * app's own store, with records that were never uploaded.
 */
package com.elneria.international.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.db.old.OperationDB_BodyMeasure;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.bodymeasure.BodyMeasureAdd;
import com.elneria.international.activity.bodymeasure.BodyMeasureDetails;
import com.elneria.international.activity.bodymeasure.BodyMeasureList;
import com.elneria.international.widget.wheelview.CotrlWheelView;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Girth records added, edited and deleted through the girth list, kept on the server. */
public class GirthRecordsTest extends AppTest {

    /** Picks a measure for one field of the add screen: whole centimetres moved by steps from the shown one. */
    private static void pick(BodyMeasureAdd add, int row, int button, int steps) {
        // The button opens a PopupWindow, and the latest popup the application has shown is taken
        // as the picker.
        add.findViewById(row).findViewById(button).performClick();
        PopupWindow picker = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        CotrlWheelView whole = picker.getContentView().findViewById(R.id.ri);
        // The wheel moves by steps from its current item, and a negative count lowers it; for
        // example, -1 turns 80 into 79.
        whole.setCurrentItem(whole.getCurrentItem() + steps);
        picker.getContentView().findViewById(R.id.button_true_mydialog).performClick();
    }

    /** Saves the add screen and hands its result back to the screen that opened it. */
    private static void save(BodyMeasureAdd add, Activity opener) {
        add.findViewById(R.id.save_btn).performClick();
        Session.awaitNetwork();
        // The add screen finishes once saved, but its result reaches the opener only through
        // returnResult, since each screen is launched separately.
        assertTrue(add.isFinishing());
        Trends.returnResult(add, opener);
    }

    private static int listedRecords(BodyMeasureList list) {
        RecyclerView rows = list.findViewById(R.id.body_measure_list);
        int records = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only rows containing item_body count as records. Only the children the RecyclerView
            // has attached are seen.
            if (rows.getChildAt(i).findViewById(R.id.item_body) != null) {
                records++;
            }
        }
        return records;
    }

    @Test
    public void twoAddedRecordsAreUploadedAndListed() throws Exception {
        Trends.signIn();
        BodyMeasureList list = launch(BodyMeasureList.class, new Intent());
        // The list opens from an empty intent, and the network wait lets its first load finish
        // before the add button is used.
        Session.awaitNetwork();

        list.findViewById(R.id.add_measure_btn).performClick();
        BodyMeasureAdd first = launch(BodyMeasureAdd.class, nextStarted());
        // The first field of the item_yao_and_tun row is moved ten steps up.
        pick(first, R.id.item_yao_and_tun, R.id.one_add_btn, 10);
        save(first, list);

        list.findViewById(R.id.add_measure_btn).performClick();
        BodyMeasureAdd second = launch(BodyMeasureAdd.class, nextStarted());
        pick(second, R.id.item_xiong_and_shangbi, R.id.one_add_btn, 5);
        save(second, list);

        assertEquals(2, server.store.table("bodyMeasure").size());
        JSONObject waist = server.store.table("bodyMeasure").get(0);
        // The first stored row has a waist and no chest, so the first pick set waist_measure and
        // left chest_measure at 0.
        assertTrue(waist.toString(), waist.getDouble("waist_measure") > 0 && waist.getDouble("chest_measure") == 0);
        // Both records show once the list has reloaded after the second save.
        Trends.await(() -> listedRecords(list) == 2);
    }

    @Test
    public void aRecordEditedOnItsPageAndAnotherDeletedFromTheList() throws Exception {
        Session ann = Trends.signIn();
        long older = Trends.storeGirth(server, ann, 3, 82, 95);
        long newer = Trends.storeGirth(server, ann, 1, 80, 94);
        BodyMeasureList list = launch(BodyMeasureList.class, new Intent());
        Trends.await(() -> listedRecords(list) == 2);

        // The newest record's page, its "edit" from the page, the waist one centimetre less.
        RecyclerView rows = list.findViewById(R.id.body_measure_list);
        Trends.firstChildWith(rows, R.id.item_body).findViewById(R.id.item_body).performClick();
        BodyMeasureDetails page = launch(BodyMeasureDetails.class, nextStarted());
        BridgeWebView web = page.findViewById(R.id.detail_webview);
        // The editMeasure call is made through the bridge as if the web page had sent it, and the
        // add screen it starts is launched from the recorded intent.
        web.callFromPage("editMeasure", "{}", null);
        BodyMeasureAdd edit = launch(BodyMeasureAdd.class, nextStarted());
        // Here the value button opens the picker, and one step down turns the waist from 80 to 79.
        pick(edit, R.id.item_yao_and_tun, R.id.one_value, -1);
        save(edit, page);
        // The edited record is looked up by the server id storeGirth returned. The chest stays at
        // 94, so only the waist changed.
        JSONObject edited = server.store.first("bodyMeasure", r -> r.optLong("server_id") == newer);
        assertEquals(79.0, edited.getDouble("waist_measure"), 0.01);
        assertEquals(94.0, edited.getDouble("chest_measure"), 0.01);

        // The older record deleted from the list, confirmed.
        page.finish();
        // The page is finished and its result returned so the list refreshes before the delete.
        Trends.returnResult(page, list);
        // lastChildWith takes the last row that has a delete button, which is the older record.
        Trends.lastChildWith(rows, R.id.tv_delete).findViewById(R.id.tv_delete).performClick();
        PopupWindow confirm = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.delete).performClick();
        Session.awaitNetwork();
        // The older record is gone from the server, leaving only the edited one.
        assertEquals(null, server.store.first("bodyMeasure", r -> r.optLong("server_id") == older));
        assertEquals(1, server.store.table("bodyMeasure").size());
        Trends.await(() -> listedRecords(list) == 1);
    }

    @Test
    public void aRecordNeverUploadedDeletedOnItsPageLeavesAnotherRolesOwn() {
        Session ann = Trends.signIn();
        long[] roles = {ann.roleId, ann.roleId + 1};
        // Ann's and a family member's, kept in the app only as when their upload failed: each
        // role's first such record gets the stand-in server id -1.
        for (int day = 1; day <= 2; day++) {
            BodyMeasureEntity girth = new BodyMeasureEntity();
            girth.setRole_id(roles[day - 1]);
            girth.setWaist_measure(80);
            girth.setTime(Trends.noon(day) * 1000);
            OperationDB_BodyMeasure.insertBodyMeasuteDB(Trends.app(), girth);
        }
        BodyMeasureList list = launch(BodyMeasureList.class, new Intent());
        // Two records were inserted but only one row is listed, because the list shows Ann's role
        // alone.
        Trends.await(() -> listedRecords(list) == 1);

        Trends.firstChildWith(list.findViewById(R.id.body_measure_list), R.id.item_body).findViewById(R.id.item_body).performClick();
        BodyMeasureDetails page = launch(BodyMeasureDetails.class, nextStarted());
        ((BridgeWebView) page.findViewById(R.id.detail_webview)).callFromPage("deleteMeasure", "{}", null);
        // The delete is confirmed in the latest popup, and the idle lets the page finish.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
        idle();
        assertTrue(page.isFinishing());
        // Ann's last record time is 0 because her only record was deleted, while the other role's
        // record remains.
        assertEquals(0, OperationDB_BodyMeasure.queryLastBodyMeasureTime(Trends.app(), ann.roleId));
        assertTrue(OperationDB_BodyMeasure.queryLastBodyMeasureTime(Trends.app(), roles[1]) > 0);
    }
}
