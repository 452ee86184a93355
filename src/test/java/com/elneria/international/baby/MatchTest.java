/*
 * Two tests put an unplaced scale weighing on the server as a claim, open the home, and then
 * assign the claim. The first assigns it through the assign service, looked up by its router path.
 * The second taps the assign button on the claim's feed row. Both check that the claim has left
 * the "weightClaims" table and that an "assignedClaims" row holds the chosen role id. The claim is
 * inserted before Home.open, because the feed entry that matchInFeed reads from the local database
 * is looked for only after the home has opened.
 */
package com.elneria.international.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.baby.home.R;
import com.elneria.baby.home.service.service.IMatchDataAssignService;
import com.elneria.baby.home.service.service.MatchDataAssignCallBack;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.db.DbFactory;
import com.elneria.international.AppTest;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import server.Store;

/** The intelligent match of the home feed; the match-data assign service by its path. */
public class MatchTest extends AppTest {

    /** A weighing the Wi-Fi scale could not place, kept for the user to assign (type 106). */
    private static JSONObject claim(Family family, double kg) {
        // The row goes straight into the test server's store. It gives the claim to the signed-in
        // user, with the adult role as both its role and its assigned role. Its match time is 900
        // seconds (fifteen minutes) back, and its match result carries three buttons with the
        // actions 1, 3 and 4.
        return server.store.insert("weightClaims", Store.row("claim_id", "7001", "user_id", family.session.userId,
                "role_id", family.annId, "assign_role_id", family.annId, "assign_role_name", "Ann", "name", "Ann", "sex", 0, "weight", kg, "electric_resistance", 480,
                "match_time", System.currentTimeMillis() / 1000 - 900, "type", 106, "mac", "C4:11:22:33:44:55",
                "matchResult", Store.row("contentKey", "insignificance", "content", "", "buttonList",
                        new org.json.JSONArray().put(Store.row("action", "1", "titleKey", "f_match_me"))
                                .put(Store.row("action", "3", "titleKey", "b_someone_else"))
                                .put(Store.row("action", "4", "titleKey", "f_delete")))));
    }

    /**
     * Reads every timeline index in the local database and returns the first one whose type is
     * 106, the type the claim was inserted with.
     */
    private static TimeLineIndex matchInFeed() {
        List<TimeLineIndex> found = DbFactory.getInstance().getTimeLineIndexDbOperate().queryAll();
        for (TimeLineIndex index : found) {
            if (index.getType() == 106) {
                return index;
            }
        }
        // If the home brought no such entry into the feed, the test fails here with a clear
        // message instead of going on with a null.
        throw new AssertionError("no match in the feed");
    }

    @Test
    public void assignServiceByPathGivesTheClaimToTheRole() {
        Family family = Family.signIn();
        claim(family, 7.4);
        Home home = Home.open();
        TimeLineIndex match = matchInFeed();

        // Resolving the service by its route path also tests that the path is registered; the
        // assertNotNull below fails the test if nothing resolved.
        IMatchDataAssignService service = (IMatchDataAssignService) ARouter.getInstance()
                .build("/babyhome/MatchDataAssignServiceImpl").navigation();
        assertNotNull(service);
        boolean[] done = new boolean[1];
        // The local timeline entry is sent as JSON, and the baby role is the target. The success
        // flag lives in a one-element array because the anonymous callback can only capture
        // effectively final locals.
        service.assignBodyWeight1(home.fragment, "", GsonUtils.BeanToJson(match), family.miaId, new MatchDataAssignCallBack() {
            public void onAssignStarted() {
            }

            public void onAssignSuccess(long id) {
                done[0] = true;
            }

            public void onAssignError(Throwable t) {
                // An assign error fails the test at once, instead of leaving waitFor to run out
                // its time.
                throw new AssertionError(t);
            }
        });
        // Blocks until onAssignSuccess has set the flag, so the store is read only after the
        // assignment has finished.
        waitFor(() -> done[0]);

        assertTrue(server.store.find("weightClaims", r -> true).isEmpty());
        assertEquals(family.miaId, server.store.first("assignedClaims", r -> true).optLong("assign_role_id"));
    }

    @Test
    public void assigningAMatchToMeGivesTheClaimToMe() {
        Family family = Family.signIn();
        claim(family, 61.7);
        Home home = Home.open();
        RecyclerView feed = home.activity.findViewById(R.id.dynamic_feed_rv);
        // Ui.row lays the feed out and returns the row that shows the claim's weight; that row's
        // assign-to-me button should give the claim to the adult role, not the baby.
        View row = Ui.row(feed, "61.7");
        row.findViewById(R.id.assign_me).performClick();
        // The test waits for the call to role/updateMatchRole to reach the server, then lets the
        // home settle, before it reads the store.
        waitFor(() -> !server.callsTo("role/updateMatchRole").isEmpty());
        home.settle();
        assertTrue(server.store.find("weightClaims", r -> true).isEmpty());
        assertEquals(family.annId, server.store.first("assignedClaims", r -> true).optLong("assign_role_id"));
    }
}
