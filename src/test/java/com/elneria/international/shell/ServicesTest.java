/*
 * Tests that reach app services through ARouter paths, as other modules do. The first drives the
 * home module's UI from the user name through the role dialog and the role manager, and checks the
 * add-member intent. The second sends anchor values through changeRoleInfoPresenter and checks the
 * server row. It also checks a shared preference keyed by the service's flag, an underscore and
 * the role id: false after the server stored the values, true after an update the server refused.
 */
package com.elneria.international.shell;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.app.service.service.IAppMainService;
import com.elneria.baby.home.mvp.view.activity.RoleManageActivity;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.AppTest;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.roles.AddUsersNew;
import com.elneria.international.app.ElneriaApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's services, reached by path through the router as the modules reach them. */
public class ServicesTest extends AppTest {

    /** The home module's family list adds a member through the jump service it reaches by path. */
    @Test
    public void theFamilyListAddsAMemberThroughTheJumpService() {
        MainTabActivity main = Tabs.open();
        // The user name opens a dialog, and its edit entry starts the role manager, which is
        // launched from the started intent.
        main.findViewById(com.elneria.baby.home.R.id.user_name_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.elneria.baby.home.R.id.role_edit).performClick();
        RoleManageActivity roles = launch(RoleManageActivity.class, nextStarted());
        roles.findViewById(com.elneria.baby.home.R.id.add_new_user).performClick();
        Intent add = nextStarted();
        // Adding a member opens AddUsersNew with fromType 1.
        assertEquals(AddUsersNew.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("fromType", 0));
    }

    @Test
    public void roleAnchorIsStoredOnTheServerOrMarkedToBeSentAgain() throws Exception {
        Session session = Session.signIn();
        ElneriaApplication app = (ElneriaApplication) RuntimeEnvironment.getApplication();
        IAppMainService main = (IAppMainService) ARouter.getInstance().build("/app/AppMainServiceImpl").navigation();
        // Key prefix for the resend marker; the full key is this prefix followed by the role id.
        String flag = main.getChangeRoleInfoFlag() + "_";

        RoleEntity role = OperationDB_Role.selectRoleDB(app, session.roleId);
        role.setAnchor_weight(682);
        role.setAnchor_bata(31);
        // The role is serialised from the local row with the new anchor values and sent through
        // the service.
        main.changeRoleInfoPresenter(app, GsonUtils.BeanToJson(role));
        waitFor(() -> server.store.first("roles", r -> r.optLong("role_id") == session.roleId).has("anchor_weight"));
        Session.awaitNetwork();
        JSONObject stored = server.store.first("roles", r -> r.optLong("role_id") == session.roleId);
        assertEquals(682, stored.getInt("anchor_weight"));
        assertEquals(31, stored.getInt("anchor_bata"));
        // After the server stores the values, the marker for this role reads false.
        assertEquals(Boolean.FALSE, SharedPreferenceUtils.getValue(app, "user_info", flag + session.roleId, Boolean.class));

        // A role id the test never created, so the second update is sent for an unknown role.
        role.setRole_id(session.roleId + 999);
        main.changeRoleInfoPresenter(app, GsonUtils.BeanToJson(role));
        // The second call of the anchor update marks that the attempt for the unknown role has
        // been made.
        waitFor(() -> server.callsTo("role/updateRoleAnchorWeightAndBata").size() == 2);
        Session.awaitNetwork();
        // The marker for the unknown role reads true, meaning its values are to be sent again.
        assertEquals(Boolean.TRUE, SharedPreferenceUtils.getValue(app, "user_info", flag + role.getRole_id(), Boolean.class));
    }
}
