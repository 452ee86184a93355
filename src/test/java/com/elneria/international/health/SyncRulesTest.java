/*
 * Checks that platform writes follow the app's current role. With Google Fit and Fitbit both
 * turned on while the main role is current, a weighing taken after switching to another family
 * member reaches neither platform. switchTo finds the role among those stored locally for the
 * signed-in user and switches through the app's main service, looked up by its route path. The
 * only data on either platform is the main role's stored 70.4 kg weighing, written on consent.
 */
package com.elneria.international.health;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.app.service.service.IAppMainService;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.settings.HealthDataActivity;
import com.elneria.international.shell.Tabs;
import com.elneria.international.weighing.ScaleStandIn;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.AccountApi;

/** The rules the platform writes rest on, beyond each platform's own tests. */
public class SyncRulesTest extends AppTest {

    @Before
    public void freshPhone() throws Exception {
        Hub.freshProcess();
    }

    @Test
    public void anotherFamilyMembersWeighingIsWrittenToNoPlatform() throws Exception {
        Session session = Scale.ownerOfAScale();
        JSONObject bob = Session.mainRole("Bob");
        bob.put("birthday", "1980-03-01");
        long bobId = AccountApi.addRole(server.store, session.account, bob).getLong("role_id");
        Hub.storedWeighing(session, 70.4, 23.9, System.currentTimeMillis() / 1000 - GoogleFitTest.DAY);
        MainTabActivity main = Tabs.open(session.logIn());
        HealthDataActivity hub = Hub.open(main);
        hub.findViewById(R.id.google_fit_switch).performClick();
        Hub.agree();
        GoogleConsent.answer(hub, true);
        // The hub's rows ignore a tap within 800 ms of the last, so the second switch waits.
        Scale.pause(850);
        hub.findViewById(R.id.fitness_switch).performClick();
        Hub.agree();
        FitbitPage.answer(hub, true);
        hub.finish();

        // Switched only after both platforms are on, so their consent writes used the main role's
        // weighing.
        switchTo(main, bobId);
        Scale.weigh(main, ScaleStandIn.connecting(Scale.NAME, Scale.MAC), 82.4f, 520);

        // The new role's weighing appearing on the server shows its upload is done before the
        // platforms are read.
        Scale.settle(() -> server.store.first("bodyIndex", r -> r.optLong("role_id") == bobId) != null);
        Session.awaitNetwork();
        assertEquals(Arrays.asList("70.4"), GoogleFitTest.values(DataType.TYPE_WEIGHT, Field.FIELD_WEIGHT));
        // Fitbit holds only the main role's fat and weight logs; 82.4 appears on neither platform.
        assertEquals(Arrays.asList("fat 23.9", "weight 70.4"), FitbitTest.logs());
    }

    /** Makes that role the current one, as the home screen's role switch does. */
    private static void switchTo(MainTabActivity main, long roleId) {
        // Scans each role stored locally for the signed-in user and keeps the one whose id
        // matches.
        RoleEntity role = null;
        for (RoleEntity r : OperationDB_Role.selectAllRoleByUserId(RuntimeEnvironment.getApplication(),
                ((com.elneria.international.app.ElneriaApplication) RuntimeEnvironment.getApplication()).getUser_id())) {
            if (r.getRole_id() == roleId) {
                role = r;
            }
        }
        // The role reaches the service as JSON made from the entity.
        IAppMainService service = (IAppMainService) ARouter.getInstance().build("/app/AppMainServiceImpl").navigation();
        service.switchRole(main, GsonUtils.BeanToJson(role));
        Session.awaitNetwork();
    }
}
