/*
 * Walks the account-security screens, starting from the general settings, and checks each result
 * in the account, role and code rows the server holds. Each screen is launched from the intent the
 * app starts, which started finds by skipping queued intents of other classes. The tests change
 * the password, bind and unbind a scripted social login, and change the e-mail with the code the
 * server stored. They also give a family member an account of its own and delete the account only
 * after the right password. The scripted login is cleared after each test.
 */
package com.elneria.international.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.settings.AccountActivity;
import com.elneria.international.activity.settings.AccountSecurityAct;
import com.elneria.international.activity.settings.BindOrUnBindActivity;
import com.elneria.international.activity.settings.BindSuccessActivity;
import com.elneria.international.activity.settings.CancellationAccountAct;
import com.elneria.international.activity.settings.CancellationSuccessAct;
import com.elneria.international.activity.settings.ChangeEmailActivity;
import com.elneria.international.activity.settings.ChangePasswordActivity;
import com.elneria.international.activity.settings.ConnectEmailActivity;
import com.elneria.international.activity.settings.EmailCodeActivity;
import com.elneria.international.activity.settings.GeneralSettingsAct;
import com.elneria.international.activity.settings.SettingActivity;
import com.elneria.international.activity.settings.UpdateAccountEmailActivity;
import com.elneria.international.activity.settings.UpdateAccountPwdActivity;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

/** Password, Facebook, e-mail change with the code the server sent, a member's own account, account deletion. */
public class AccountSecurityTest extends AppTest {

    /**
     * Takes started intents in turn and discards those naming other screens until one names this
     * class; if they run out first, the assertion fails with the class's simple name.
     */
    private static Intent started(Class<?> type) {
        Intent next = nextStarted();
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = nextStarted();
        }
        assertTrue("no " + type.getSimpleName() + " started", next != null);
        return next;
    }

    /**
     * Reaches the security screen the way a user does: general settings first, then the account
     * row.
     */
    private static AccountSecurityAct openAccountSecurity() {
        GeneralSettingsAct settings = launch(GeneralSettingsAct.class, new Intent());
        settings.findViewById(R.id.account_layout).performClick();
        return launch(AccountSecurityAct.class, started(AccountSecurityAct.class));
    }

    /**
     * Waits until the server holds a code row for the address, then reads that row's code, as a
     * user would read it from the mail.
     */
    private static String code(String email) {
        waitFor(() -> server.store.first("codes", r -> email.equals(r.optString("email"))) != null);
        return server.store.first("codes", r -> email.equals(r.optString("email"))).optString("code");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clearing the scripted result keeps one test's login answer from reaching the next test.
     */
    @After
    public void noFacebook() {
        UMShareAPI.setScriptedResult(null);
    }

    @Test
    public void passwordIsChangedOnTheServer() {
        Session session = Me.signIn();
        AccountSecurityAct security = openAccountSecurity();
        security.findViewById(R.id.pwd_layout).performClick();
        ChangePasswordActivity change = launch(ChangePasswordActivity.class, started(ChangePasswordActivity.class));
        type(change, R.id.current_pwd_edit_text, Session.PASSWORD);
        type(change, R.id.new_pwd_edit_text, "newpass34");
        type(change, R.id.confirm_pwd_edit_text, "newpass34");
        change.findViewById(R.id.confirm).performClick();
        // The new password is typed identically twice, and waitFor polls the server's account row
        // until it holds that password.
        waitFor(() -> "newpass34".equals(session.account.optString("password")));
    }

    @Test
    public void facebookIsBoundAndUnbound() {
        Session session = Me.signIn();
        Map<String, String> facebook = new HashMap<>();
        facebook.put("uid", "fb-4711");
        facebook.put("accessToken", "fb-token");
        facebook.put("name", "Ann F");
        // The scripted map answers the login that the bind screen starts, so its uid is expected
        // to end up as the account's facebook_id.
        UMShareAPI.setScriptedResult(facebook);
        AccountSecurityAct security = openAccountSecurity();
        security.findViewById(R.id.facebook_layout).performClick();
        BindOrUnBindActivity bind = launch(BindOrUnBindActivity.class, started(BindOrUnBindActivity.class));

        bind.findViewById(R.id.bind).performClick();
        waitFor(() -> "fb-4711".equals(session.account.optString("facebook_id")));
        // The name appearing on the screen shows that the screen itself handled the bind, not only
        // the server.
        waitFor(() -> screenText(bind.getWindow().getDecorView()).contains("Ann F"));

        bind.findViewById(R.id.unbind).performClick();
        // Unbinding asks for confirmation in a popup, and the now-empty facebook_id shows that the
        // unbind reached the server.
        Ui.tapInPopup(R.id.delete);
        waitFor(() -> session.account.optString("facebook_id").isEmpty());
    }

    @Test
    public void emailIsChangedWithTheCodeTheServerSent() {
        Session session = Me.signIn();
        AccountSecurityAct security = openAccountSecurity();
        security.findViewById(R.id.email_layout).performClick();
        AccountActivity account = launch(AccountActivity.class, started(AccountActivity.class));
        account.findViewById(R.id.change_email).performClick();
        ChangeEmailActivity change = launch(ChangeEmailActivity.class, started(ChangeEmailActivity.class));
        type(change, R.id.change_email_edit_text, "ann.new@example.com");
        change.findViewById(R.id.next).performClick();
        EmailCodeActivity codeScreen = launch(EmailCodeActivity.class, Session.await(EmailCodeActivity.class.getName()));
        // The code is read only after the code screen is open, because the address was sent by the
        // previous tap.
        String code = code("ann.new@example.com");

        Ui.typeCode((ViewGroup) codeScreen.findViewById(R.id.et_verify), code);
        codeScreen.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "ann.new@example.com".equals(session.account.optString("email")));
        Session.await(BindSuccessActivity.class.getName());
        // Besides the server row, the app's current user must also carry the new address.
        assertEquals("ann.new@example.com", Me.app().getCurrentUser().getEmail());
    }

    @Test
    public void memberIsUpgradedToAnAccountOfItsOwn() {
        // The signed-in account gets family members, and the switched-to member's role id is kept
        // so its role row can be found later.
        Session session = Me.signInWithFamily(server);
        long bob = Me.switchTo(server, "Bob").getRole_id();
        SettingActivity me = launch(SettingActivity.class, new Intent());
        me.findViewById(R.id.register_user_layout).performClick();
        UpdateAccountEmailActivity email = launch(UpdateAccountEmailActivity.class, started(UpdateAccountEmailActivity.class));
        type(email, R.id.change_email_edit_text, "bob@example.com");
        email.findViewById(R.id.next).performClick();
        UpdateAccountPwdActivity password = launch(UpdateAccountPwdActivity.class, Session.await(UpdateAccountPwdActivity.class.getName()));
        type(password, R.id.pwd_edit_text, "bobpass12");
        password.findViewById(R.id.update).performClick();

        // The stand-in stores the account before it links the member to it, so both are awaited.
        waitFor(() -> server.store.first("accounts", r -> "bob@example.com".equals(r.optString("email"))) != null
                && Me.roleRow(server, bob).optLong("remote_user_id") > 0);
        JSONObject account = server.store.first("accounts", r -> "bob@example.com".equals(r.optString("email")));
        assertEquals("bobpass12", account.optString("password"));
        // The member's role row must point at the new account's user id.
        assertEquals(account.optLong("user_id"), Me.roleRow(server, bob).optLong("remote_user_id"));
        // The upgraded member gets a user id of its own, different from the signed-in account's.
        assertTrue(session.userId != account.optLong("user_id"));
    }

    @Test
    public void accountIsDeletedOnlyWithTheRightPassword() throws InterruptedException {
        Session session = Me.signIn();
        AccountSecurityAct security = openAccountSecurity();
        security.findViewById(R.id.title_right).performClick();
        // Deleting the account starts with a confirm dialog on the security screen, before the
        // cancellation screen opens.
        Ui.tapInDialog(R.id.confirm_button);
        CancellationAccountAct cancel = launch(CancellationAccountAct.class, started(CancellationAccountAct.class));
        cancel.findViewById(R.id.next).performClick();
        ConnectEmailActivity confirm = launch(ConnectEmailActivity.class, started(ConnectEmailActivity.class));

        type(confirm, R.id.nickname_edit_text, "wrong-password");
        confirm.findViewById(R.id.next).performClick();
        // The wrong password still produces a check call; once the app's requests have settled, no
        // delete call has been made and the account row is still there.
        waitFor(() -> !server.callsTo("account/isRightPassword").isEmpty());
        Session.awaitNetwork();
        assertTrue(server.callsTo("account/delete").isEmpty());
        assertTrue(server.store.first("accounts", r -> r.optLong("user_id") == session.userId) != null);

        Thread.sleep(900); // past the screen's double-tap guard (ClickUtils, 800 ms of wall time)
        type(confirm, R.id.nickname_edit_text, Session.PASSWORD);
        confirm.findViewById(R.id.next).performClick();
        // The second check, at index 1, is the one carrying the right password; the first carried
        // the wrong one.
        waitFor(() -> server.callsTo("account/isRightPassword").size() == 2);
        // the password goes in the body of a POST, not in the address
        assertEquals("POST", server.callsTo("account/isRightPassword").get(1).verb);
        assertTrue(server.callsTo("account/isRightPassword").get(1).body.contains(Session.PASSWORD));
        Session.awaitNetwork();
        // After the right password a dialog asks once more, and its second button goes ahead with
        // the deletion.
        Ui.tapInDialog(R.id.dialog_button2);
        waitFor(() -> server.store.first("accounts", r -> r.optLong("user_id") == session.userId) == null);
        Session.await(CancellationSuccessAct.class.getName());
        // Deleting the account also removes every role row held under its user id.
        assertFalse(server.store.find("roles", r -> r.optLong("user_id") == session.userId).size() > 0);
    }
}
