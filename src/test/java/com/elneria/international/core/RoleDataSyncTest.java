/*
 * Runs the role data sync service, found through ARouter by path, against the local server and
 * checks what it writes into the GreenDAO tables. Each test seeds the server's store, calls
 * syncRoleData with a fresh activity as lifecycle owner and a Progress callback, and waits until
 * that callback reports success or an error. Assertions then read weighings, feed index rows and
 * the stored sync task through DbFactory, or count the requests the server saw. The order of syncs
 * within a test matters, because a task's stored state decides whether a later non-forced sync
 * asks the server at all.
 */
package com.elneria.international.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.activity.ComponentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.common.bean.datasync.DataSyncTask;
import com.elneria.common.bean.datasync.DataSyncTaskDao;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.datasync.TimeLineIndexDao;
import com.elneria.common.bean.datasync.WeightDataRecords;
import com.elneria.common.bean.datasync.WeightDataRecordsDao;
import com.elneria.common.db.DbFactory;
import com.elneria.data.sync.service.service.IRoleDataSyncService;
import com.elneria.data.sync.service.service.RoleDataSyncCallback;
import com.elneria.international.accounts.Session;
import com.elneria.international.utils.OkUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import server.Store;

/** The role data sync ("/roleDataSync/RoleDataSyncServiceImpl") downloads a role's data into the GreenDAO tables. */
public class RoleDataSyncTest extends CoreTest {

    /** The types the home screen syncs for an adult (HomePresenter.getAdultMeasureData). */
    private static final String ADULT_TYPES = "1,2,5,6,7,4";

    /**
     * Seconds since the epoch, taken once when the class loads, so every row the tests seed shares
     * one reference time.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;

    /**
     * Records only start, success and error; the automatic match callbacks are ignored.
     */
    static class Progress implements RoleDataSyncCallback {
        boolean started;
        boolean success;
        Throwable error;

        @Override
        public void onAutomaticMatch(String roleId) {
        }

        @Override
        public void onAutomaticMatchSuccess() {
        }

        @Override
        public void onSyncStarted() {
            started = true;
        }

        @Override
        public void onSyncSuccess() {
            success = true;
        }

        @Override
        public void onSyncError(Throwable throwable) {
            error = throwable;
        }
    }

    private static IRoleDataSyncService service() {
        return (IRoleDataSyncService) ARouter.getInstance().build("/roleDataSync/RoleDataSyncServiceImpl").navigation();
    }

    private static ComponentActivity owner() {
        // A set-up ComponentActivity supplies the lifecycle owner that syncRoleData takes as its
        // first argument.
        return Robolectric.buildActivity(ComponentActivity.class).setup().get();
    }

    private static void weighing(long roleId, long localTime, double weight) {
        // id and server_id share one value from the store's counter, so each seeded weighing is
        // distinct.
        long id = server.store.nextId();
        server.store.insert("bodyIndex", Store.row("id", id, "server_id", id, "user_id", 1, "role_id", roleId,
                "weight", weight, "body_fat", 20.5, "bmi", 22.1, "local_time", localTime, "server_time", localTime,
                "electric_resistance", 500, "abnormal", Store.row("abnormal_flag", 0)));
    }

    private static List<WeightDataRecords> weights(long roleId) {
        // Oldest first, so index 0 is the role's earliest weighing.
        return DbFactory.getInstance().getWeightDataDbOperate().queryBuilder()
                .where(WeightDataRecordsDao.Properties.Role_id.eq(roleId))
                .orderAsc(WeightDataRecordsDao.Properties.Local_time).list();
    }

    private static Progress sync(IRoleDataSyncService service, long userId, long roleId, String types, boolean force) {
        Progress progress = new Progress();
        service.syncRoleData(owner(), userId, roleId, types, force, 10, progress);
        // Either flag ends the wait; a reported error then fails the test through the assertNull
        // below.
        waitFor(() -> progress.success || progress.error != null);
        assertNull(progress.error);
        return progress;
    }

    @Test
    public void theSyncDownloadsTheRolesWeighingsIntoTheDatabase() {
        Session session = Session.signIn();
        weighing(session.roleId, NOW - 3 * 86400, 61.2);
        weighing(session.roleId, NOW - 86400, 60.4);
        // A weighing of another role, which must not be downloaded for this one.
        weighing(session.roleId + 1, NOW - 86400, 80);

        sync(service(), session.userId, session.roleId, ADULT_TYPES, true);

        List<WeightDataRecords> weights = weights(session.roleId);
        assertEquals(2, weights.size());
        assertEquals(61.2f, weights.get(0).getWeight(), 0.001f);
        assertEquals(60.4f, weights.get(1).getWeight(), 0.001f);
        assertEquals(NOW - 86400, weights.get(1).getLocal_time());
        // Each downloaded weighing also gets a feed index row of type 0.
        assertEquals(2, DbFactory.getInstance().getTimeLineIndexDbOperate().queryBuilder()
                .where(TimeLineIndexDao.Properties.RoleId.eq(session.roleId), TimeLineIndexDao.Properties.Type.eq(0))
                .list().size());
        DataSyncTask task = DbFactory.getInstance().getRoleDataSyncDbOperate()
                .query(DataSyncTaskDao.Properties.TaskId.eq(session.userId + "_" + session.roleId + "_" + ADULT_TYPES));
        assertEquals(2, task.getTaskStatus());
    }

    @Test
    public void aMonthlyReportTakesItsPlaceInTheFeedByItsTime() {
        weighing(301, NOW - 3 * 86400, 61);
        weighing(301, NOW - 86400, 60);
        server.store.insert("periodReports", Store.row("id", 7, "roleId", 301, "reportTime", NOW - 2 * 86400,
                "year", 2024, "month", 5, "title", "May", "pageUrl", "http://127.0.0.1/report", "reportType", 1));

        sync(service(), 501, 301, ADULT_TYPES, true);

        // The weight feed's query, newest first: the report sits between the two weighings.
        List<TimeLineIndex> feed = DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndexOfWeight(0, 10, 301, -1);
        assertEquals(Arrays.asList(0, 27, 0), feed.stream().map(TimeLineIndex::getType).collect(Collectors.toList()));
        // Feed times are kept in milliseconds, so the report time in seconds is multiplied by
        // 1000.
        assertEquals((NOW - 2 * 86400) * 1000L, feed.get(1).getLocalTime());

        // The next sync gets the report again and keeps the one row it holds.
        sync(service(), 501, 301, ADULT_TYPES, true);
        // The repeat download still leaves one type 27 row for role 301.
        assertEquals(1, DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndex(301L, 27).size());
    }

    @Test
    public void pagesFollowTheServersCursorUntilTheLast() {
        for (int day = 1; day <= 5; day++) {
            weighing(301, NOW - day * 86400, 60 + day);
        }
        Progress progress = new Progress();
        // With five weighings and the 2 passed here, three calls for role 301 are expected, which
        // fits pages of 2, 2 and 1.
        service().syncRoleData(owner(), 501, 301, "1,4", true, 10, 2, progress);
        waitFor(() -> progress.success || progress.error != null);

        assertEquals(5, weights(301).size());
        assertEquals(3, server.callsTo("bodyIndex/download").stream().filter(c -> c.num("roleId") == 301).count());
    }

    @Test
    public void aFailedSyncIsTriedAgainOnTheNextCall() throws Exception {
        IRoleDataSyncService service = service();
        // The blood-pressure base follows the setting at each request: a server that is not there.
        OkUtils.setServer("http://127.0.0.1:" + closedPort());
        Progress failed = new Progress();
        // The sync is not forced, so the retry below shows that a failed task does not hold back
        // the next non-forced call.
        service.syncRoleData(owner(), 501, 301, "2", false, 10, failed);
        waitFor(() -> failed.error != null);
        DataSyncTask task = DbFactory.getInstance().getRoleDataSyncDbOperate()
                .query(DataSyncTaskDao.Properties.TaskId.eq("501_301_2"));
        assertEquals(1, task.getTaskStatus());

        OkUtils.setServer(server.url());
        sync(service, 501, 301, "2", false);
        // Exactly one download reached the server, and it came from the retry.
        assertEquals(1, server.callsTo("pressure/download").size());
    }

    private static int closedPort() throws java.io.IOException {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void aSecondSyncWithinTheIntervalAsksTheServerNothing() {
        weighing(301, NOW - 86400, 60);
        IRoleDataSyncService service = service();
        sync(service, 501, 301, ADULT_TYPES, false);
        // Server calls counted after the first sync; the repeat must add none.
        int calls = server.calls.size();
        weighing(301, NOW - 3600, 61);

        Progress again = sync(service, 501, 301, ADULT_TYPES, false);

        assertTrue(again.success);
        assertEquals(calls, server.calls.size());
        // The weighing added an hour ago stays unfetched because no request was made.
        assertEquals(1, weights(301).size());

        // Forced, it asks for what is newer than the newest weighing held.
        sync(service, 501, 301, ADULT_TYPES, true);
        assertEquals(2, weights(301).size());
    }
}
