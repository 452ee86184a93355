/*
 * Drives the settings and about screens with taps and follows each intent they start. For every
 * page link it checks that the web container screen is started for an address the test server
 * really serves. The page helper does this for every page check: it asserts the target screen and
 * that the address sits under the server's root, then fetches the body over HTTP so the test can
 * look for a heading in it. Other tests call the JavaScript bridge registered on the web view,
 * time a long press that uploads log files, and look up the statistics records the server stored.
 * Each test signs in first, then reads started intents with nextStarted right after the tap that
 * caused them.
 */
package com.elneria.international.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.elneria.browserlibrary.ElneriaJSinterface;
import com.elneria.browserlibrary.ElneriaWebView;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.settings.AboutAct;
import com.elneria.international.activity.settings.AgreementAndStatementActivity;
import com.elneria.international.activity.settings.ElneriaWebViewAct;
import com.elneria.international.activity.settings.SettingActivity;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.localFile.ElneriaFileUtils;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** About, legal and help pages from the server in the app's web container; its JS bridge; usage statistics. */
public class WebPagesTest extends AppTest {

    /** The page the web screen was started for: its address is on the server, and the server serves it. */
    private static String page(Intent web) throws Exception {
        // Fails unless the intent targets the web container screen; the address itself travels in
        // its url extra.
        assertEquals(ElneriaWebViewAct.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        // The url doubles as the failure message, so a wrong host shows in the report; the
        // trailing slash stops a longer host that merely begins with the server's address from
        // passing.
        assertTrue(url, url.startsWith(server.url() + "/"));
        // A real request proves the page exists on the server, not only that an address was built;
        // any status other than 200 fails here, before the body is read.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(HttpURLConnection.HTTP_OK, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // Reads the whole body and decodes it as UTF-8; try-with-resources closes the stream
            // even when reading fails.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Goes from settings to about and opens each legal page, then help and messages from settings;
     * each page check uses the intent started by the click just before it.
     */
    @Test
    public void aboutLegalHelpAndMessagePagesComeFromTheServer() throws Exception {
        Session.signIn();
        SettingActivity me = launch(SettingActivity.class, new Intent());
        me.findViewById(R.id.my_about_layout).performClick();
        AboutAct about = launch(AboutAct.class, nextStarted());

        about.findViewById(R.id.protocol_text).performClick();
        Intent terms = nextStarted();
        assertTrue(page(terms).contains("Terms of use"));
        // Launching the web screen for the terms intent shows that it loads exactly the address it
        // was given, read back from the shadow web view.
        ElneriaWebViewAct web = launch(ElneriaWebViewAct.class, terms);
        ElneriaWebView view = web.findViewById(R.id.webView);
        assertEquals(terms.getStringExtra("url"), Shadows.shadowOf(view).getLastLoadedUrl());

        about.findViewById(R.id.data_private_text).performClick();
        assertTrue(page(nextStarted()).contains("Privacy policy"));

        // The baby mode agreement can be reached both from about and from the agreements screen,
        // and both paths must land on the same page.
        about.findViewById(R.id.data_baby_text).performClick();
        assertTrue(page(nextStarted()).contains("Baby mode agreement"));
        about.findViewById(R.id.agreement_layout).performClick();
        AgreementAndStatementActivity agreements = launch(AgreementAndStatementActivity.class, nextStarted());
        agreements.findViewById(R.id.baby_statement).performClick();
        assertTrue(page(nextStarted()).contains("Baby mode agreement"));

        // Help and messages are started from the settings screen itself, which is still alive
        // after about's pages were opened.
        me.findViewById(R.id.help_and_feedback).performClick();
        assertTrue(page(nextStarted()).contains("Help center"));

        me.findViewById(R.id.message_layout).performClick();
        assertTrue(page(nextStarted()).contains("Messages"));
    }

    /**
     * Two OTA log files are written under the SD path's ota folder before about opens, so there is
     * more than one file for the long press to upload.
     */
    @Test
    public void longPressOnTheLogoUploadsEveryOtaLogWithoutHoldingTheScreen() throws Exception {
        Session.signIn();
        File ota = new File(ElneriaFileUtils.getSDPath() + "/elneria/ota");
        ota.mkdirs();
        Files.writeString(new File(ota, "ota_20240101.txt").toPath(), "first\r\n");
        Files.writeString(new File(ota, "ota_20240102.txt").toPath(), "second\r\n");
        SettingActivity me = launch(SettingActivity.class, new Intent());
        me.findViewById(R.id.my_about_layout).performClick();
        AboutAct about = launch(AboutAct.class, nextStarted());

        long start = System.nanoTime();
        about.findViewById(R.id.imageView).performLongClick();
        // The limit is 1.6 s, twice the 800 ms named for one file, so pausing for both files in
        // turn on the main thread would fail this check.
        assertTrue(System.nanoTime() - start < 1_600_000_000L); // not the 800 ms pause per file on the main thread
        // Waits until the server holds two objects under the otalog/android/ key prefix and the
        // folder is empty, so each file is both uploaded and deleted.
        waitFor(() -> server.store.find("ossObjects", r -> r.optString("key").startsWith("otalog/android/")).size() == 2
                && ota.list().length == 0);
    }

    /**
     * Fetches the bridge registered under the name mobileApp on the help page's web view and calls
     * it the way page script would, with JSON strings.
     */
    @Test
    public void pageScriptDrivesTheWebContainer() {
        Session.signIn();
        SettingActivity me = launch(SettingActivity.class, new Intent());
        me.findViewById(R.id.help_and_feedback).performClick();
        ElneriaWebViewAct web = launch(ElneriaWebViewAct.class, nextStarted());
        ElneriaWebView view = web.findViewById(R.id.webView);
        ElneriaJSinterface bridge = (ElneriaJSinterface) Shadows.shadowOf(view).getJavascriptInterface("mobileApp");

        bridge.controlTitle("{\"title\":\"Help center\",\"color\":\"#020820\",\"opacity\":\"1\","
                + "\"backgroundColor\":\"#ffffff\",\"backgroundOpacity\":\"1\"}");
        // idle runs the work queued on the main thread, so the title change has happened before it
        // is read.
        idle();
        assertEquals("Help center", ((TextView) web.findViewById(R.id.title_middle)).getText().toString());

        String next = server.url() + "/en/helpcenter/type4_8.html";
        // openWebview must start a fresh web container screen for the given link, not load it in
        // the current one.
        bridge.openWebview("{\"link\":\"" + next + "\",\"animation\":0}");
        idle();
        Intent opened = nextStarted();
        assertEquals(ElneriaWebViewAct.class.getName(), opened.getComponent().getClassName());
        assertEquals(next, opened.getStringExtra("url"));

        // openBrowserStore hands the address to an outside browser as the data of an ACTION_VIEW
        // intent.
        bridge.openBrowserStore("{\"url\":\"https://shop.example/scale\"}");
        idle();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.example/scale", browser.getDataString());
    }

    /**
     * The short call passes only the app, three numbers and an empty string, yet its record must
     * still carry the signed-in role; the long call passes user and role ids and null as the last
     * argument.
     */
    @Test
    public void usageStatisticIsSentAsCategoryLabelActionValue() {
        Session session = Session.signIn();
        StatisticsManager.statistics(Me.app(), 31600, 31601, 13, "");
        StatisticsManager.statistics(Me.app(), session.userId, session.roleId, 201000, 201007, 1, null);
        // Waits for both records of this user before counting, since they may reach the server
        // after the calls return.
        waitFor(() -> server.store.find("appActions", r -> r.optLong("user_id") == session.userId).size() == 2);
        // The ap value joins the three numbers and the last argument with vertical bars; the empty
        // string and null both leave the last field empty, as in 31600|31601|13|.
        assertEquals(1, server.store.find("appActions", r -> "31600|31601|13|".equals(r.optString("ap"))
                && r.optLong("role_id") == session.roleId).size());
        assertEquals(1, server.store.find("appActions", r -> "201000|201007|1|".equals(r.optString("ap"))).size());
    }
}
