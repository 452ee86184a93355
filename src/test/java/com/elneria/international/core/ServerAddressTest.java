/*
 * Checks that every server base the app builds derives from the local server's URL, and that the
 * hosts returned by switch/getDomain replace the built-in ones. The first test compares the bases
 * directly, then follows the sign-up button and an OAuth login to confirm that real requests use
 * the same address. The second signs in, clears the blood-pressure host, launches the main screen
 * and waits for the reply to install the server's own address.
 */
package com.elneria.international.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.elneria.common.profile.ProfileManager;
import com.elneria.international.R;
import com.elneria.international.activity.login.LoginOrRegisterActivityNew;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.datamodel.auth.AuthDataModel;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.utils.OkUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** One setting ("elneria.server") for every server address, and switch/getDomain changing the hosts at run time. */
public class ServerAddressTest extends CoreTest {

    @Test
    public void everyServerAddressFollowsTheSetting() {
        String base = server.url() + "/";
        // Scale requests sit under v1/api/ and blood-pressure ones under abroad-bpg/v1/api/, both
        // on the same base.
        assertEquals(base + "v1/api/", OkUtils.getBaseUrl());
        assertEquals(base + "abroad-bpg/v1/api/", OkUtils.getCurrentUrl(null));
        assertEquals(base, ProfileManager.profile().getServiceBase());
        assertEquals(base, ProfileManager.profile().getBPGServiceBase());

        // The entry screen's "sign up" opens the agreement page.
        LoginOrRegisterActivityNew entry = launch(LoginOrRegisterActivityNew.class, new Intent());
        entry.findViewById(R.id.login_signup).performClick();
        String page = nextStarted().getStringExtra("url");
        assertTrue(page, page.startsWith(base + "en/tag/agreementList.html?"));

        new AuthDataModel(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()))
                .authLogin(5, "client", "tid");
        // The login counts as sent once the server has seen an oauth/authorize call.
        waitFor(() -> !server.callsTo("oauth/authorize").isEmpty());
    }

    @Test
    public void theMainScreenTakesTheHostsTheServerNames() {
        Session session = Session.signIn();
        // As on a device before the answer: the blood-pressure host is the code's own.
        OkHttpUtilsElneria.setBpgUrl("");
        // With an empty blood-pressure host, getCurrentUrl falls back to the address built into
        // the code.
        assertEquals("https://bpg.scale-intl.example/abroad-bpg/v1/api/", OkUtils.getCurrentUrl(null));

        launch(MainTabActivity.class, session.landing);
        // The main screen's getDomain request sets the new host, so the wait ends when getBpgUrl
        // reports the local server.
        waitFor(() -> server.url().equals(OkHttpUtilsElneria.getBpgUrl()));

        assertEquals(server.url() + "/abroad-bpg/v1/api/", OkUtils.getCurrentUrl(null));
        assertEquals(server.url(), OkHttpUtilsElneria.getScaleUrl());
        // the second, timing request (OkGetTest) goes to the same server
        waitFor(() -> server.callsTo("switch/getDomain").size() == 2);
    }
}
