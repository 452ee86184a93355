package com.elneria.international.weighing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.goweight.WeightingToThirdpartyActivity;
import com.elneria.international.activity.start.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

import server.Store;

/** Another app asks for a weighing; the result goes back to the caller's URI. */
public class ThirdPartyWeighingTest extends AppTest {

    private static final String MAC = "C4:11:22:33:44:55";

    @Test
    public void weighingForAnotherAppReturnsItsResultToTheCallersUri() throws Exception {
        Session session = Weigh.signInWithScales(MAC, Weigh.CONNECTING, "ELNERIA-C1");
        registerPartner(session);
        // This gives the partnerfit URI a receiving activity on the shadow package manager.
        ShadowPackageManager packages = Shadows.shadowOf(Weigh.context().getPackageManager());
        ComponentName partner = new ComponentName("com.partner.fit", "com.partner.fit.Weighed");
        packages.addActivityIfNotPresent(partner);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("partnerfit");
        packages.addIntentFilterForActivity(partner, filter);
        ScaleStandIn.phoneBluetoothOn();
        ScaleStandIn scale = ScaleStandIn.connecting("ELNERIA-C1", MAC);

        WeightingToThirdpartyActivity screen = startPartnerWeighing();
        scale.weigh(70.0f, 500);
        // The first timeline row shows the weighing has been stored; get(0) is the newest row, so
        // it is this weighing.
        Weigh.settle(() -> !Weigh.weighingTimeline(session.roleId).isEmpty());
        BodyIndexEntity body = Weigh.localWeighings(session.roleId).get(0);
        // Weigh.text joins the screen's lines with '|', so this matches a line reading exactly the
        // body fat to one decimal followed by %.
        Weigh.settle(() -> Weigh.text(screen).contains(String.format("|%.1f%%|", body.getBody_fat())));
        // The upload row must be tagged with the partner's client_id.
        Weigh.settle(() -> server.store.first("bodyIndex", r -> r.optLong("role_id") == session.roleId) != null);
        assertEquals("partner", server.store.first("bodyIndex", r -> r.optLong("role_id") == session.roleId).getString("client_id"));

        screen.findViewById(R.id.back_btn).performClick();
        idle();
        // Leaving with back sends the result as a VIEW intent to the caller's URI, with errorCode
        // 200 and the weighing's values as query parameters.
        Intent back = nextStarted();
        assertEquals(Intent.ACTION_VIEW, back.getAction());
        Uri uri = back.getData();
        assertEquals("partnerfit", uri.getScheme());
        assertEquals("weight", uri.getQueryParameter("type"));
        assertEquals("200", uri.getQueryParameter("errorCode"));
        // The URI is passed as the assertion message, so a failure shows it in full.
        assertTrue(uri.toString(), uri.toString().contains("weight=70.0")
                && uri.toString().contains(String.format("body_fat_race=%.1f", body.getBody_fat())));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aScaleLostDuringTheWeighingLeavesTheFlowSwitchOnTheFailure() throws Exception {
        // A Wi-Fi scale is bound beside the connecting one, and the flow switch is checked with
        // both on the account.
        Session session = Weigh.signInWithScales(MAC, Weigh.CONNECTING, "ELNERIA-C1", "E8:AB:CD:00:11:22", Weigh.WIFI, "ELNERIA-S3");
        registerPartner(session);
        ScaleStandIn.phoneBluetoothOn();
        ScaleStandIn scale = ScaleStandIn.connecting("ELNERIA-C1", MAC);

        WeightingToThirdpartyActivity screen = startPartnerWeighing();
        // This wakes the scale, waits for it to be ready, drops it, and waits until the warning
        // layout is visible.
        Weigh.loseScaleMidWeighing(scale, screen);

        TextView flowSwitch = screen.findViewById(R.id.use_wifi_workflow_text);
        assertEquals(View.VISIBLE, flowSwitch.getVisibility());
        flowSwitch.performClick();
        // A click changes the switch's text to measure_22.
        assertEquals(screen.getString(R.string.measure_22), flowSwitch.getText().toString());
    }

    /** The partner app as the server knows it: its client and the user's token for it. */
    private void registerPartner(Session session) {
        // The client id, secret and redirect scheme match the extras that startPartnerWeighing
        // passes; the token belongs to the signed-in user.
        server.store.insert("oauthClients", Store.row("client_id", "partner", "client_secret", "s3cret",
                "client_name", "Partner Fit", "redirect_uri", "partnerfit://weighed"));
        server.store.insert("oauthTokens", Store.row("access_token", "tok123", "client_id", "partner",
                "user_id", session.userId, "scope", "w1 w2 w9"));
    }

    /** The partner app asks for a weighing through the start screen; the weighing screen scans. */
    private static WeightingToThirdpartyActivity startPartnerWeighing() {
        // The start screen is built with the partner's extras; Session.await then returns the
        // intent it started for the weighing screen, which is built from that intent.
        Robolectric.buildActivity(WelcomeActivity.class, new Intent().putExtra("sdkType", "weight")
                .putExtra("clientId", "partner").putExtra("accessToken", "tok123")
                .putExtra("clientScheme", "partnerfit://weighed").putExtra("clientSecret", "s3cret")).setup();
        WeightingToThirdpartyActivity screen = Robolectric.buildActivity(WeightingToThirdpartyActivity.class,
                Session.await(WeightingToThirdpartyActivity.class.getName())).setup().get();
        // Returns once the weighing screen's scan is registered, so that the scale's advertising
        // reaches it.
        Weigh.settle(ScaleStandIn::appIsScanning);
        return screen;
    }
}
