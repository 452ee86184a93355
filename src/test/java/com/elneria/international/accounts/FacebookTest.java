package com.elneria.international.accounts;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.activity.login.LoginActivityNew;
import com.elneria.international.activity.login.PersonalInformationActivity;
import com.elneria.international.activity.login.RegistActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.app.ElneriaApplication;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Facebook sign-in and sign-up through ThirdPartLogin on the sign-in stand-in. */
public class FacebookTest extends AppTest {

    @Before
    public void facebookAnswers() {
        Map<String, String> facebook = new HashMap<>();
        // This uid is what ties the scripted answer to the account's facebook_id in the first test
        // and to the record looked up in the second.
        facebook.put("uid", "fb-1001");
        // The first test checks that this token ends up stored on the signed-in account.
        facebook.put("accessToken", "fb-token");
        // The second test expects this name both in the profile-setup extras and on the new
        // account's record.
        facebook.put("name", "Cleo Facebook");
        facebook.put("iconurl", "https://graph.example/cleo.png");
        UMShareAPI.setScriptedResult(facebook);
    }

    @After
    public void noFacebook() {
        UMShareAPI.setScriptedResult(null);
    }

    @Test
    public void knownFacebookAccountSignsInToTheMainTabs() throws Exception {
        Session session = Session.create("cleo@example.com", "secret12", true);
        // Linking the account to the scripted uid is what makes it a known Facebook account, so
        // the app signs in instead of signing up.
        session.account.put("facebook_id", "fb-1001");
        LoginActivityNew login = launch(LoginActivityNew.class, new Intent());
        login.findViewById(R.id.signin_facebook_tv).performClick();

        assertEquals(MainTabActivity.class.getName(), Session.await(null).getComponent().getClassName());
        // One click should check the third-party registration exactly once.
        assertEquals(1, server.callsTo("account/thirdPartyLoginCheckRegister").size());
        assertEquals(session.userId, ((ElneriaApplication) RuntimeEnvironment.getApplication()).getUser_id());
        assertEquals("fb-token", session.account.optString("facebook_token"));
    }

    @Test
    public void newFacebookUserSignsUpAndGoesOnToProfileSetup() {
        RegistActivity regist = launch(RegistActivity.class, new Intent());
        // The agree control is clicked before the Facebook button, as a user would on this screen.
        regist.findViewById(R.id.linear_agree).performClick();
        regist.findViewById(R.id.signin_facebook_tv).performClick();

        Intent profile = Session.await(PersonalInformationActivity.class.getName());
        // The server's stored record for the scripted uid; its user_id must match both the extra
        // passed to profile setup and the app's current user.
        JSONObject account = server.store.first("accounts", r -> "fb-1001".equals(r.optString("facebook_id")));
        assertEquals(account.optLong("user_id"), profile.getLongExtra("userID", 0));
        assertEquals("Cleo Facebook", profile.getStringExtra("screen_name"));
        assertEquals("Cleo Facebook", account.optString("facebook_name"));
        assertEquals(account.optLong("user_id"), ((ElneriaApplication) RuntimeEnvironment.getApplication()).getUser_id());
    }
}
