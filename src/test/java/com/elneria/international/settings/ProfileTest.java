/*
 * These tests cover the role profile screen, opened from the Me tab's head row. Changes made there
 * must be reflected in the stub server's store and, for deletion, in the local role database.
 * Sub-screens are launched from the intent the profile started. Their results are handed back
 * through the profile's shadow, since Robolectric does not link separately launched activities.
 * The photo test writes a real JPEG, returns it as a pick result and compares the uploaded
 * object's bytes with the file.
 */
package com.elneria.international.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.settings.ModifyNickNameActivity;
import com.elneria.international.activity.settings.SettingActivity;
import com.elneria.international.activity.settings.ThirdpartyUnbindAct;
import com.elneria.international.activity.settings.UserProfileAct;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The role profile: name and photo saved on the server, a member deleted, a connected app unbound. */
public class ProfileTest extends AppTest {

    /**
     * Takes the next started intent and fails unless it targets the given class, returning the
     * intent for launch() and later result delivery.
     */
    private static Intent started(Class<?> type) {
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Opens the Me tab, clicks its head row and launches the profile from the intent that click
     * started.
     */
    private static UserProfileAct openProfile() {
        SettingActivity me = launch(SettingActivity.class, new Intent());
        me.findViewById(R.id.rl_head).performClick();
        return launch(UserProfileAct.class, started(UserProfileAct.class));
    }

    @Test
    public void nameAndPhotoAreSavedOnTheServer() throws Exception {
        Session session = Me.signIn();
        UserProfileAct profile = openProfile();
        // The role row object is read again later, because the server updates it in place. That is
        // how the waits see the new name and photo URL.
        JSONObject role = Me.roleRow(server, session.roleId);

        profile.findViewById(R.id.nickname_layout).performClick();
        Intent nameIntent = started(ModifyNickNameActivity.class);
        ModifyNickNameActivity name = launch(ModifyNickNameActivity.class, nameIntent);
        ((EditText) name.findViewById(R.id.nickname_edit_text)).setText("Annie");
        name.findViewById(R.id.title_right).performClick();
        // The name screen's result intent is passed back to the profile with RESULT_OK, which is
        // what triggers the rename on the server.
        Shadows.shadowOf(profile).receiveResult(nameIntent, Activity.RESULT_OK, Shadows.shadowOf(name).getResultIntent());
        waitFor(() -> "Annie".equals(role.optString("role_name")));

        profile.findViewById(R.id.profile_layout).performClick();
        // The second popup option must start an ACTION_PICK intent to choose a picture.
        Ui.tapInPopup(R.id.tv_second);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(profile.getFilesDir(), "me.jpg");
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // A 40x40 solid blue bitmap is saved as a JPEG at quality 90 in the app's files directory.
        // Its bytes are kept to compare with the upload.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] bytes = Files.readAllBytes(picture.toPath());
        // The pick result carries a file Uri to the saved picture, as a gallery would return a
        // chosen image.
        Shadows.shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> role.optString("head_portrait_url").contains("headportrait/"));
        // the screen is drawn: the head image shows the photo
        SimpleDraweeView head = profile.findViewById(R.id.head_image);
        // The profile is drawn on every poll, so the head image's hierarchy can load and report an
        // image.
        waitFor(() -> {
            draw(profile);
            return head.getHierarchy().hasImage();
        });

        // The upload is found by its key, which is the ending of the role's head_portrait_url. It
        // must belong to the user, and its stored file must match the picked JPEG byte for byte.
        JSONObject object = server.store.first("ossObjects", r -> role.optString("head_portrait_url").endsWith(r.optString("key")));
        assertEquals(session.userId, object.optLong("user_id"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(object.optString("path")).toPath()));
    }

    @Test
    public void aMemberIsDeletedFromItsProfile() {
        Session session = Me.signInWithFamily(server);
        // Bob is made current so the profile opened next is his, while Ann's main role stays on
        // the account.
        long bob = Me.switchTo(server, "Bob").getRole_id();
        UserProfileAct profile = openProfile();

        profile.findViewById(R.id.delete_account_layout).performClick();
        // Agreeing in the popup deletes the member, and the profile closes.
        Ui.tapInPopup(R.id.tv_agree);
        waitFor(profile::isFinishing);
        assertNull(Me.roleRow(server, bob));
        assertNull(OperationDB_Role.selectRoleDB(Me.app(), bob));
        // Only Bob's role is removed: his server row and local role are gone, and Ann's role
        // remains.
        assertTrue(Me.roleRow(server, session.roleId) != null);
    }

    @Test
    public void aConnectedAppIsListedAndUnbound() {
        Session session = Me.signIn();
        // The client's scope maps "weight" to the text "Read your weight". The unbind screen must
        // display that text for the token's granted scope.
        server.store.insert("oauthClients", Me.row("client_id", "fit-app", "client_name", "Fit App", "client_icon", "",
                "scope", Me.row("weight", "Read your weight")));
        server.store.insert("oauthTokens", Me.row("access_token", "t1", "client_id", "fit-app", "user_id", session.userId, "scope", "weight"));
        UserProfileAct profile = openProfile();
        ListView apps = profile.findViewById(R.id.listview);
        // The connected-apps list is filled asynchronously, so the test waits for an adapter
        // holding exactly the one token's client.
        waitFor(() -> apps.getAdapter() != null && apps.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, apps.getVisibility());
        assertTrue(screenText(apps.getAdapter().getView(0, null, apps)).contains("Fit App"));

        // Clicking the only row must open the unbind screen for that client.
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        Intent unbindIntent = started(ThirdpartyUnbindAct.class);
        ThirdpartyUnbindAct unbind = launch(ThirdpartyUnbindAct.class, unbindIntent);
        assertTrue(screenText(unbind.getWindow().getDecorView()).contains("Read your weight"));
        unbind.findViewById(R.id.unbind_btn).performClick();
        // Unbinding asks for confirmation in a dialog, and the screen closes after the server
        // call.
        Ui.tapInDialog(R.id.confirm_button);
        waitFor(unbind::isFinishing);
        // Every token of this user must be gone from the server after the unbind.
        assertEquals(0, server.store.find("oauthTokens", r -> r.optLong("user_id") == session.userId).size());
        // The unbind screen's own result code and intent are returned to the profile. After that,
        // the profile must show its empty layout.
        Shadows.shadowOf(profile).receiveResult(unbindIntent, Shadows.shadowOf(unbind).getResultCode(),
                Shadows.shadowOf(unbind).getResultIntent());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.empty_layout).getVisibility());
    }
}
