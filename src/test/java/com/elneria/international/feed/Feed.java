package com.elneria.international.feed;

import android.os.Looper;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.fragment.DynamicFragment;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.international.recyclerview.adapter.widget.RecyclerViewAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AccountApi;
import server.FeedApi;
import server.Store;

/**
 * The measurement feed for the feed tests. The first commit's shell puts the routed baby home in
 * tab 0 for every role; FragmentTabAdapter keeps the branch that shows a DynamicFragment there
 * (added to the tab content, registered with the application). open() does the same.
 */
final class Feed extends AppTest {

    final MainTabActivity main;
    final DynamicFragment fragment;

    private Feed(MainTabActivity main, DynamicFragment fragment) {
        this.main = main;
        this.fragment = fragment;
    }

    /** The signed-in session's main shell with the feed in tab 0; returns when its loading has settled. */
    static Feed open(Session session) {
        Intent landing = session.landing;
        if (landing == null || !MainTabActivity.class.getName().equals(landing.getComponent().getClassName())) {
            throw new AssertionError("the login did not land on the main shell: " + landing);
        }
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, landing).create();
        MainTabActivity main = controller.get();
        DynamicFragment fragment = new DynamicFragment();
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.realtabcontent, fragment, "baby_dynamic").commit();
        ((ElneriaApplication) main.getApplication()).setDynamicFragment(fragment);
        controller.start().postCreate(null).resume().visible();
        Feed feed = new Feed(main, fragment);
        feed.settle();
        return feed;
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

    /**
     * A weighing the server holds for the session's main role without a local copy yet
     * ("weightClaims" row of the given match state, e.g. "6" a scale's weighing to take or pass on).
     */
    static JSONObject claim(Session session, String state, long time, double weight, int resistance) {
        return server.store.insert("weightClaims", Store.row("claim_id", String.valueOf(server.store.nextId()),
                "user_id", String.valueOf(session.userId), "role_id", String.valueOf(session.roleId), "name", "Ann",
                "sex", "0", "head_portrait_url", "", "latin_name", "Scale", "weight", weight,
                "electric_resistance", String.valueOf(resistance), "match_time", String.valueOf(time), "type", state,
                "mac", "AA:BB:CC:DD:EE:01", "firmwareVersion", ""));
    }

    /** A second role of the session's account (a family member), as role/uploadRole stores it. */
    static JSONObject familyRole(Session session, String name) {
        try {
            return AccountApi.addRole(server.store, session.account, Session.mainRole(name));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the requests in flight be answered and the screen catch up. */
    void settle() {
        int before = -1;
        long end = System.currentTimeMillis() + 10000;
        while (before != server.calls.size() && System.currentTimeMillis() < end) {
            before = server.calls.size();
            Session.awaitNetwork();
            for (int i = 0; i < 10; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                sleep(20);
            }
        }
    }

    /** Runs the main looper, the clock moving on, until the condition holds (15 s at most). */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(5);
        }
    }

    RecyclerView list() {
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    /** The timeline's entries (header and footer left out): their types, top to bottom. */
    List<Integer> types() {
        RecyclerView.Adapter<?> wrapped = ((RecyclerViewAdapter) list().getAdapter()).getWrappedAdapter();
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < wrapped.getItemCount(); i++) {
            types.add(wrapped.getItemViewType(i));
        }
        return types;
    }

    /** How many entries of a timeline type the feed shows (0 weighing, 53 blood pressure...). */
    int count(int type) {
        int n = 0;
        for (int t : types()) {
            n += t == type ? 1 : 0;
        }
        return n;
    }

    /** The card of the index-th entry of a type, scrolled into view. */
    View card(int type, int index) {
        List<Integer> types = types();
        int position = -1;
        for (int i = 0, seen = 0; i < types.size(); i++) {
            if (types.get(i) == type && seen++ == index) {
                position = i + 1;
                break;
            }
        }
        if (position < 0) {
            throw new AssertionError("no entry " + index + " of type " + type + " in " + types);
        }
        RecyclerView list = list();
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("card " + position + " not laid out");
        }
        return holder.itemView;
    }

    /** The user flings the list to its end (the load-more trigger). */
    void scrollToEnd() {
        RecyclerView list = list();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 40; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        settle();
    }

    String text() {
        return screenText(fragment.getView()).replace('\n', '|');
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
