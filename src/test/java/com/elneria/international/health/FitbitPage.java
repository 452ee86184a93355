package com.elneria.international.health;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elneria.international.AppTest;
import com.elneria.international.accounts.Session;
import com.fitbit.authentication.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fitbit's consent page in the app's Fitbit login screen. Robolectric's web view loads nothing, so
 * this plays its browser: it fetches the page the screen loads (from the stand-in server, where the
 * one server setting points the app's Fitbit hosts), follows the link the user taps (allow or
 * deny), and hands the page's redirect to the screen's web view client, as a browser does.
 */
final class FitbitPage extends AppTest {

    private FitbitPage() {
    }

    /** Opens the login screen the asking screen started for its result, answers as the user chooses, and returns its result to the asking screen. */
    static void answer(Activity asking, boolean allow) throws IOException {
        answer(asking, allow, () -> { });
    }

    /** As answer, with beforeTheRedirect run once the page has answered, before the screen sees the redirect. */
    static void answer(Activity asking, boolean allow, Runnable beforeTheRedirect) throws IOException {
        ShadowActivity shadow = Shadows.shadowOf(asking);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        if (request == null || request.intent.getComponent() == null
                || !LoginActivity.class.getName().equals(request.intent.getComponent().getClassName())) {
            throw new AssertionError("Fitbit's login was not asked: " + (request == null ? null : request.intent));
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        WebView web = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView browser = Shadows.shadowOf(web);
        URL page = new URL(browser.getLastLoadedUrl());
        Matcher link = Pattern.compile("id=\"" + (allow ? "allow" : "deny") + "\" href=\"([^\"]+)\"").matcher(fetch(page));
        if (!link.find()) {
            throw new AssertionError("Fitbit's page has no " + (allow ? "allow" : "deny") + " link");
        }
        HttpURLConnection tap = (HttpURLConnection) new URL(page, link.group(1).replace("&amp;", "&")).openConnection();
        tap.setInstanceFollowRedirects(false);
        String redirect = tap.getHeaderField("Location");
        tap.disconnect();
        beforeTheRedirect.run();
        browser.getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        waitFor(login::isFinishing);
        ShadowActivity result = Shadows.shadowOf(login);
        shadow.receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
        Session.awaitNetwork();
    }

    private static String fetch(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } finally {
            connection.disconnect();
        }
    }
}
