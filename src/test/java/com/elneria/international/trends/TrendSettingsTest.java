/*
 * Checks the trend tab settings saved on the server for the role. openSwitches opens
 * TrendSwitchActivity from the tab menu, and from there TrendSortActivity is reached. Each test
 * changes a switch or the order, then reads the role's saved trendTabs array and the main screen's
 * TabLayout. By default there are eight metrics and eight tabs: one switched off leaves seven, and
 * the last one left on cannot be switched off. The final test reopens the trend tab first, so its
 * changes must reach the trend tab's new fragment.
 */
package com.elneria.international.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.trend.TrendSortActivity;
import com.elneria.international.activity.trend.TrendSwitchActivity;
import com.elneria.international.activity.trend.TrendSortAdapter;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

import server.Store;

/** The trend tab settings, switched and reordered, saved on the server and shown by the tab. */
public class TrendSettingsTest extends AppTest {

    private static JSONArray savedTabs(Session session) throws Exception {
        // This is the role's first trendTabs row, with its tabs array in saved order; each entry
        // has a type and a status.
        return server.store.first("trendTabs", r -> r.optLong("role_id") == session.roleId).getJSONArray("tabs");
    }

    private static TrendSwitchActivity openSwitches(MainTabActivity main) {
        main.findViewById(R.id.title_right).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu dialog's ll_view item opens the switch screen. The class is checked before
        // launching, so a wrong screen fails here and not in a later lookup.
        menu.findViewById(R.id.ll_view).performClick();
        Intent next = nextStarted();
        assertEquals(TrendSwitchActivity.class.getName(), next.getComponent().getClassName());
        TrendSwitchActivity switches = launch(TrendSwitchActivity.class, next);
        // The switch list comes from the server, so its answer is awaited before the rows are
        // read.
        Session.awaitNetwork();
        return switches;
    }

    @Test
    public void switchingAMetricOffSavesItAndDropsItsTab() throws Exception {
        Session ann = Trends.signIn();
        MainTabActivity main = Trends.openTrendTab(ann);
        TrendSwitchActivity switches = openSwitches(main);
        RecyclerView rows = switches.findViewById(R.id.recycler_view);
        // Eight rows, one per metric.
        assertEquals(8, rows.getAdapter().getItemCount());

        // The second row, body fat, switched off.
        ToggleButton fat = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_switch);
        fat.performClick();
        Session.awaitNetwork();

        JSONArray saved = savedTabs(ann);
        assertEquals(2, saved.getJSONObject(1).getInt("type"));
        assertFalse(saved.getJSONObject(1).getBoolean("status"));
        TabLayout tabs = main.findViewById(R.id.tab);
        // Switching it off leaves 7 of the 8 tabs.
        assertEquals(7, tabs.getTabCount());
    }

    @Test
    public void reorderingTheMetricsSavesTheNewOrder() throws Exception {
        Session ann = Trends.signIn();
        MainTabActivity main = Trends.openTrendTab(ann);
        TrendSwitchActivity switches = openSwitches(main);
        // The switch screen's title button opens the sort screen.
        switches.findViewById(R.id.title_right).performClick();
        Intent next = nextStarted();
        assertEquals(TrendSortActivity.class.getName(), next.getComponent().getClassName());
        TrendSortActivity sort = launch(TrendSortActivity.class, next);
        Session.awaitNetwork();

        // Weight dragged below body fat.
        RecyclerView rows = sort.findViewById(R.id.recycler_view);
        TrendSortAdapter adapter = (TrendSortAdapter) rows.getAdapter();
        // This calls the drag callback's onMoved directly, moving row 0 to position 1 as a drag
        // would.
        adapter.getDraggableModule().getItemTouchHelperCallback().onMoved(rows,
                rows.findViewHolderForAdapterPosition(0), 0, rows.findViewHolderForAdapterPosition(1), 1, 0, 0);
        // The order is saved only when the title button is clicked, so the server read follows
        // this click.
        sort.findViewById(R.id.title_right).performClick();
        Session.awaitNetwork();

        JSONArray saved = savedTabs(ann);
        // After the move, type 2 is first and type 1 second.
        assertEquals(2, saved.getJSONObject(0).getInt("type"));
        assertEquals(1, saved.getJSONObject(1).getInt("type"));
        TabLayout tabs = main.findViewById(R.id.tab);
        assertEquals(8, tabs.getTabCount());
        // Reordering drops no tab: there are still 8, and the first now shows the body fat text.
        assertEquals(main.getString(R.string.S_fat), ((android.widget.TextView) tabs.getTabAt(0).getCustomView()
                .findViewById(R.id.layout_extend_tab_tv_content)).getText().toString());
    }

    @Test
    public void theLastMetricLeftOnCannotBeSwitchedOff() throws Exception {
        Session ann = Trends.signIn(s -> {
            JSONArray tabs = new JSONArray();
            // The saved row lists types 1 to 8, with only type 1 on. It is inserted before logIn,
            // so the app loads it at sign-in.
            for (int type = 1; type <= 8; type++) {
                tabs.put(Store.row("type", type, "status", type == 1));
            }
            server.store.insert("trendTabs", Store.row("role_id", s.roleId, "tabs", tabs));
        });
        MainTabActivity main = Trends.openTrendTab(ann);
        TabLayout tabs = main.findViewById(R.id.tab);
        Trends.await(() -> tabs.getTabCount() > 0);
        // Only the one metric that is on gets a tab.
        assertEquals(1, tabs.getTabCount());
        TrendSwitchActivity switches = openSwitches(main);
        RecyclerView rows = switches.findViewById(R.id.recycler_view);

        ToggleButton weight = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_switch);
        weight.performClick();
        idle();

        // The click is refused: the toggle stays checked, and the toast shows the switch message.
        assertTrue(weight.isChecked());
        String toast = screenText(ShadowToast.getLatestToast().getView());
        assertTrue(toast, toast.contains(switches.getString(R.string.Scale_trend_switch_toast)));
        // No update call reaches the server, and the saved status of type 1 is still true.
        assertTrue(server.callsTo("/role/updateRoleExpand/updateTrendTabSetting").isEmpty());
        assertTrue(savedTabs(ann).getJSONObject(0).getBoolean("status"));
    }

    @Test
    public void aSwitchChangedAfterTheTrendTabWasReopenedRebuildsItsTabs() throws Exception {
        Session ann = Trends.signIn();
        MainTabActivity main = Trends.openTrendTab(ann);
        // Away to the "me" tab (the trend tab's fragment is removed) and back (a new one).
        main.findViewById(R.id.tab_rb_e).performClick();
        Session.awaitNetwork();
        main.findViewById(R.id.tab_rb_b).performClick();
        Session.awaitNetwork();
        TrendSwitchActivity switches = openSwitches(main);
        RecyclerView rows = switches.findViewById(R.id.recycler_view);

        // Body fat switched off.
        ToggleButton fat = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_switch);
        fat.performClick();
        Session.awaitNetwork();

        assertFalse(savedTabs(ann).getJSONObject(1).getBoolean("status"));
        TabLayout tabs = main.findViewById(R.id.tab);
        // Seven tabs, and index 1, where body fat was, now shows the muscle text.
        assertEquals(7, tabs.getTabCount());
        assertEquals(main.getString(R.string.S_muscle), ((android.widget.TextView) tabs.getTabAt(1).getCustomView()
                .findViewById(R.id.layout_extend_tab_tv_content)).getText().toString());
    }
}
