package com.elneria.international.baby;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.app.service.service.IAppMainService;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.international.AppTest;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.baby.BabyUnitSelectActivity;
import com.elneria.international.app.ElneriaApplication;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import server.AccountApi;
import server.Store;

/**
 * A signed-in family for the baby tests: the main role Ann (an adult), the baby Mia (a girl,
 * MIA_MONTHS months old) and the pet Rex, all on the stand-in server and signed in through the
 * app's own login (accounts' Session).
 */
final class Family extends AppTest {

    static final int MIA_MONTHS = 5;

    final Session session;
    final long annId;
    final long miaId;
    final long rexId;

    private Family(Session session, long miaId, long rexId) {
        this.session = session;
        this.annId = session.roleId;
        this.miaId = miaId;
        this.rexId = rexId;
    }

    static Family signIn() {
        return signIn(0);
    }

    /** As signIn(), the baby being a girl (0) or a boy (1). */
    static Family signIn(int miaSex) {
        try {
            Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
            JSONObject mia = AccountApi.addRole(server.store, session.account, member("Mia", miaSex,
                    birthday(MIA_MONTHS), 0));
            JSONObject rex = AccountApi.addRole(server.store, session.account, member("Rex", 1,
                    birthday(30), RoleEntity.VIRTUAL_PET));
            session.logIn();
            return new Family(session, mia.getLong("role_id"), rex.getLong("role_id"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A birthday the given number of months before today, as role/uploadRole sends it. */
    static String birthday(int monthsAgo) {
        return LocalDate.now().minusMonths(monthsAgo).format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    static String yyyyMMdd(int monthsAgo) {
        return LocalDate.now().minusMonths(monthsAgo).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static JSONObject member(String name, int sex, String birthday, int virtual) {
        return Store.row("role_name", name, "sex", sex, "height", 0.6, "birthday", birthday,
                "is_athlete", 0, "head_portrait_url", "", "goal_fat", 0, "goal_weight", 0, "race", 0,
                "heightUnit", 0, "weightUnit", 0, "countryCode", "US", "countryAuthority", false,
                "virtualRole", virtual);
    }

    /** The role as the app holds it. */
    static RoleEntity role(long roleId) {
        return OperationDB_Role.selectRoleDB(context(), roleId);
    }

    /** Makes the role current through the app's own switch (what the switch sheet calls). */
    static void switchTo(long roleId) {
        IAppMainService service = (IAppMainService) ARouter.getInstance().build("/app/AppMainServiceImpl").navigation();
        service.switchRole(context(), GsonUtils.BeanToJson(role(roleId)));
        idle();
    }

    static ElneriaApplication app() {
        return (ElneriaApplication) RuntimeEnvironment.getApplication();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The day's 10 o'clock in this zone, in seconds: the time the baby tests give their records. */
    static long seconds(LocalDate day) {
        return day.atTime(10, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /**
     * Mia, switched to, with weights on both sides of the growth charts' 36 lb axis: 16.0 kg
     * (35.3 lb) two months after birth and 18.2 kg (40.1 lb) two months later, in pounds, picked on
     * the unit list that the settings' weight unit row opens (type 0).
     */
    void miaInPoundsWithAWeightPastTheAxis() {
        LocalDate born = LocalDate.now().minusMonths(MIA_MONTHS);
        record(miaId, 1, 16.0, seconds(born.plusMonths(2)));
        record(miaId, 1, 18.2, seconds(born.plusMonths(4)));
        switchTo(miaId);
        BabyUnitSelectActivity units = launch(BabyUnitSelectActivity.class,
                new Intent().putExtra(BabyUnitSelectActivity.INTENT_EXTRA_STRING, 0));
        units.findViewById(com.elneria.international.R.id.rb_second).performClick();
        waitFor(units::isFinishing);
    }

    /** A record the server holds for a role: type 1 weight (kg), 2 height, 3 head (cm). */
    static JSONObject record(long roleId, int type, double value, long localTimeSeconds) {
        return server.store.insert("babyData", Store.row("id", server.store.nextId(), "roleId", roleId,
                "localTime", localTimeSeconds, "serverTime", localTimeSeconds, "dateInt", Integer.parseInt(
                        java.time.Instant.ofEpochSecond(localTimeSeconds).atZone(java.time.ZoneId.systemDefault())
                                .toLocalDate().format(DateTimeFormatter.BASIC_ISO_DATE)), "type", type,
                "value", value, "isDel", 0));
    }
}
