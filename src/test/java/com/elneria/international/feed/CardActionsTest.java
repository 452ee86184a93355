package com.elneria.international.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.db.old.OperationDB;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.weight.BloodPressureDetailActivity;
import com.elneria.international.activity.weight.WeightDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** B9: the feed's card actions: delete, take or pass on a pending weighing, open the detail. */
public class CardActionsTest extends AppTest {

    private static final long NOW = System.currentTimeMillis() / 1000;
    private static final long DAY = 86400;

    private Session session;

    private void threeWeighings() {
        session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        for (int i = 0; i < 3; i++) {
            Feed.weighing(session, NOW - 3600 - i * DAY, 61.4 + i / 10.0, 24.3);
        }
    }

    @Test
    public void deletingAWeighingRemovesItsCardAndTheServerCopy() {
        threeWeighings();
        JSONObject second = server.store.find("bodyIndex", r -> true).get(1);
        session.logIn();
        Feed feed = Feed.open(session);
        assertEquals(3, feed.count(0));

        feed.card(0, 1).findViewById(R.id.tv_delete).performClick();
        idle();
        PopupWindow confirm = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.delete).performClick();
        feed.settle();

        assertEquals(2, feed.count(0));
        assertEquals(1, second.optInt("deleted"));
        assertEquals(1, server.callsTo("bodyIndex/deleteBodyIndex").size());
        assertEquals(2, OperationDB.queryTimeLineData(feed.main, session.roleId, Long.MAX_VALUE, 50, 2).size());
    }

    @Test
    public void aPendingWeighingIsTakenByTheRoleOrPassedToAnother() {
        threeWeighings();
        JSONObject tom = Feed.familyRole(session, "Tom");
        Feed.claim(session, "6", NOW - 600, 70.2, 480);
        Feed.claim(session, "6", NOW - 900, 58.3, 520);
        session.logIn();
        Feed feed = Feed.open(session);
        assertEquals(2, feed.count(29));

        // "Yes, mine": the newer one becomes Ann's weighing
        feed.card(29, 0).findViewById(R.id.cliam_yes).performClick();
        feed.settle();
        assertEquals(1, feed.count(29));
        assertEquals(4, feed.count(0));
        assertTrue(server.store.first("bodyIndex", r -> r.optLong("role_id") == session.roleId
                && Math.abs(r.optDouble("weight") - 70.2) < 0.01) != null);

        // "Someone else": the role list offers Ann and Tom; Tom is picked
        feed.card(29, 0).findViewById(R.id.bootom_text).performClick();
        feed.settle();
        Dialog roles = ShadowDialog.getLatestDialog();
        RecyclerView list = roles.findViewById(R.id.id_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Ann|Tom|", screenText(list).replace('\n', '|'));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_role).performClick();
        roles.findViewById(R.id.confirm_button).performClick();
        feed.settle();

        assertEquals(0, feed.count(29));
        assertEquals(4, feed.count(0));
        assertTrue(server.store.first("bodyIndex", r -> r.optLong("role_id") == tom.optLong("role_id")
                && Math.abs(r.optDouble("weight") - 58.3) < 0.01) != null);
        assertTrue(server.store.table("weightClaims").isEmpty());
    }

    @Test
    public void tappingACardOpensItsDetail() {
        threeWeighings();
        Feed.pressure(session, NOW - 1800, 128, 84, 66);
        session.logIn();
        Feed feed = Feed.open(session);

        feed.card(0, 0).findViewById(R.id.relative).performClick();
        Intent weighing = nextStarted();
        assertEquals(WeightDetailActivity.class.getName(), weighing.getComponent().getClassName());
        assertEquals(session.roleId, weighing.getLongExtra("current_role_id", 0));

        feed.card(53, 0).findViewById(R.id.relative).performClick();
        Intent pressure = nextStarted();
        assertEquals(BloodPressureDetailActivity.class.getName(), pressure.getComponent().getClassName());
        long readingId = server.store.first("bloodPressure", r -> true).optLong("id");
        assertEquals(readingId, pressure.getLongExtra("server_id", 0));
    }
}
