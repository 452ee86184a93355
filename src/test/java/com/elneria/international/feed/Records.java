package com.elneria.international.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.main.MainTabActivity;

import org.json.JSONObject;

import java.util.function.BooleanSupplier;

import server.FeedApi;
import server.Store;

/** What the feed-area tests share: the account's measurements on the server, and the live home's feed. */
final class Records extends AppTest {

    private Records() {
    }

    /** A weighing of the session's main role at time (s) on the server (keys as bodyIndex/upload stores them). */
    static JSONObject weighing(Session session, long time, double weight, double fat) {
        return server.store.insert("bodyIndex", Store.row("id", server.store.nextId(), "user_id", session.userId,
                "role_id", session.roleId, "local_time", time, "server_time", time, "weight", weight,
                "body_fat", fat, "bmi", Math.round(weight / (1.68 * 1.68) * 10) / 10.0, "electric_resistance", fat > 0 ? 500 : -1));
    }

    /** A blood-pressure reading of the session's main role at time (s) on the server. */
    static JSONObject pressure(Session session, long time, int sbp, int dbp, int pulse) {
        return server.store.insert("bloodPressure", FeedApi.pressureRow(server.store, session.userId, session.roleId, time, sbp, dbp, pulse));
    }

    /** Runs the main looper, the clock moving on, until the condition holds (15 s at most). */
    static void until(BooleanSupplier condition) {
        until(condition, 15000);
    }

    /**
     * The view of that id in the first entry of the home tab's feed (BabyHomeFragment, its header
     * included) that shows the text, the feed laid out as the screen shows it; waits for it.
     */
    static View homeItem(MainTabActivity main, int id, String shown) {
        RecyclerView feed = main.findViewById(R.id.dynamic_feed_rv);
        View[] found = new View[1];
        until(() -> {
            feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            feed.layout(0, 0, 1080, feed.getMeasuredHeight());
            for (int i = 0; i < feed.getChildCount() && found[0] == null; i++) {
                View item = feed.getChildAt(i).findViewById(id);
                if (item != null && screenText(feed.getChildAt(i)).contains(shown)) {
                    found[0] = item;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
