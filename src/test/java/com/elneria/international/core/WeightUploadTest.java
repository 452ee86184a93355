/*
 * Takes a weight claim from the stub server down to the phone through role data sync, then uploads
 * it as the feed's weighing. The claim arrives as a pending timeline entry of type 106, whose JSON
 * content is parsed for weight, resistance and match time. The upload service builds the body data
 * from those values and sends it. The test then checks the server's bodyIndex row, the local
 * weight record holding that row's id, the pending entry's removal and the request's signing
 * parameters.
 */
package com.elneria.international.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.activity.ComponentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.datasync.TimeLineIndexDao;
import com.elneria.common.bean.datasync.WeightDataRecords;
import com.elneria.common.bean.datasync.WeightDataRecordsDao;
import com.elneria.common.db.DbFactory;
import com.elneria.data.sync.service.service.IRoleDataSyncService;
import com.elneria.data.sync.service.service.IUploadBodyWeightService;
import com.elneria.data.sync.service.service.UploadBodyWeightCallback;
import com.elneria.international.accounts.Session;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StubServer;
import server.Store;

/**
 * The weight upload service ("/roleDataSync/WeightDataUploadServiceImpl"): a pending weighing
 * the sync brought is assigned to the role as the feed does (WeightDynamicPresenter.uploadWeightData1).
 */
public class WeightUploadTest extends CoreTest {

    /**
     * Records the service's outcome; the test polls these two fields until one of them is set.
     */
    static class Upload implements UploadBodyWeightCallback {
        String success;
        Throwable error;

        @Override
        public void onUploadStarted() {
        }

        @Override
        public void onUploadSuccess(String message) {
            success = message;
        }

        @Override
        public void onUploadError(Throwable throwable) {
            error = throwable;
        }
    }

    @Test
    public void anAssignedWeighingIsUploadedAndKeptWithItsServerId() throws Exception {
        Session session = Session.signIn();
        // Seconds, not milliseconds, ten minutes in the past; the server row's local_time must
        // come back equal to it.
        long matchTime = System.currentTimeMillis() / 1000 - 600;
        server.store.insert("weightClaims", Store.row("claim_id", "77", "user_id", String.valueOf(session.userId),
                "role_id", String.valueOf(session.roleId), "name", "Ann", "sex", "0", "weight", 64.3,
                "electric_resistance", "480", "match_time", String.valueOf(matchTime), "type", "106", "mac", "AA:BB"));
        ComponentActivity owner = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        RoleDataSyncTest.Progress sync = new RoleDataSyncTest.Progress();
        ((IRoleDataSyncService) ARouter.getInstance().build("/roleDataSync/RoleDataSyncServiceImpl").navigation())
                .syncRoleData(owner, session.userId, session.roleId, "5", true, 10, sync);
        waitFor(() -> sync.success);
        // GreenDAO's unique() returns null when nothing matches and throws when more than one row
        // does, so the sync must have produced exactly one pending type-106 entry.
        TimeLineIndex pending = DbFactory.getInstance().getTimeLineIndexDbOperate().queryBuilder()
                .where(TimeLineIndexDao.Properties.RoleId.eq(session.roleId), TimeLineIndexDao.Properties.Type.eq(106)).unique();
        // The entry's content is only JSON text; it is parsed and attached here because
        // getWeightMatchContentEntity() is read below.
        pending.setWeightMatchContentEntity(GsonUtils.GsonToBean(pending.getContent(), TimeLineIndex.WeightMatchContentEntity.class));

        IUploadBodyWeightService service = (IUploadBodyWeightService) ARouter.getInstance()
                .build("/roleDataSync/WeightDataUploadServiceImpl").navigation();
        TimeLineIndex.WeightMatchContentEntity match = pending.getWeightMatchContentEntity();
        // The current role goes in as JSON along with the claim's weight, resistance and match
        // time; the result is the body sent to the upload.
        String body = service.calculateBasicData(RuntimeEnvironment.getApplication(),
                GsonUtils.BeanToJson(BaseApplication.getInstance().getCurrentRole()), match.getWeight(),
                match.getElectric_resistance(), match.getMatch_time(), 0L, "", false);
        Upload upload = new Upload();
        // The pending entry goes in as JSON, together with the claim id that ties the upload to
        // the server's claim.
        service.uploadBodyWeight1(owner, body, GsonUtils.BeanToJson(pending), session.roleId, match.getClaim_id(), true, upload);
        // Either callback ends the wait, so a failed upload fails at the assertion on the error
        // that follows rather than as a timeout.
        waitFor(() -> upload.success != null || upload.error != null);

        assertNull(upload.error);
        List<JSONObject> held = server.store.find("bodyIndex", r -> r.optLong("role_id") == session.roleId);
        assertEquals(1, held.size());
        assertEquals(64.3, held.get(0).getDouble("weight"), 0.01);
        assertEquals(matchTime, held.get(0).getLong("local_time"));
        List<WeightDataRecords> local = DbFactory.getInstance().getWeightDataDbOperate().queryBuilder()
                .where(WeightDataRecordsDao.Properties.Role_id.eq(session.roleId)).list();
        assertEquals(1, local.size());
        // The local record keeps the id the server gave its bodyIndex row.
        assertEquals(held.get(0).getLong("id"), local.get(0).getServer_id());
        // Once the upload succeeds, the pending entry for this role is gone.
        assertTrue(DbFactory.getInstance().getTimeLineIndexDbOperate().queryBuilder()
                .where(TimeLineIndexDao.Properties.RoleId.eq(session.roleId), TimeLineIndexDao.Properties.Type.eq(106))
                .list().isEmpty());
        // Signed by the service itself with its own app version; the common-parameter interceptor leaves it.
        StubServer.Call call = server.callsTo("bodyIndex/upload").get(0);
        assertEquals("i4.1.2.1", call.params.get("appver"));
        assertEquals("bodyIndex/upload", call.params.get("method"));
    }
}
