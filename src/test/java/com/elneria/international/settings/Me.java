package com.elneria.international.settings;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.international.accounts.Session;
import com.elneria.international.app.ElneriaApplication;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import server.AccountApi;
import server.Store;
import server.StubServer;

/** The signed-in state the settings tests start from (accounts' Session), with more family roles when asked. */
final class Me {

    private Me() {
    }

    static ElneriaApplication app() {
        return (ElneriaApplication) RuntimeEnvironment.getApplication();
    }

    /** Ann with her main role, signed in through the app. */
    static Session signIn() {
        return Session.signIn();
    }

    /**
     * Ann signed in, her account also holding a member "Bob" (adult) and a baby "Tim" born today;
     * returns the session.
     */
    static Session signInWithFamily(StubServer server) {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        try {
            AccountApi.addRole(server.store, session.account, member("Bob", "1980-03-01", 0));
            AccountApi.addRole(server.store, session.account, member("Tim",
                    new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date()),
                    RoleEntity.VIRTUAL_BABY));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return session.logIn();
    }

    private static JSONObject member(String name, String birthday, int virtual) {
        JSONObject role = Session.mainRole(name);
        try {
            role.put("birthday", birthday);
            role.put("virtualRole", virtual);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return role;
    }

    /** Makes the app's role of that name the current one, as the role switch does. */
    static RoleEntity switchTo(StubServer server, String name) {
        JSONObject row = server.store.first("roles", r -> name.equals(r.optString("role_name")));
        RoleEntity role = OperationDB_Role.selectRoleDB(app(), row.optLong("role_id"));
        app().setCurrentRole(role);
        return role;
    }

    /** The server's row of a role. */
    static JSONObject roleRow(StubServer server, long roleId) {
        return server.store.first("roles", r -> r.optLong("role_id") == roleId);
    }

    static JSONObject row(Object... fields) {
        return Store.row(fields);
    }
}
