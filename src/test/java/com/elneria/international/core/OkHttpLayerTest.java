/*
 * Drives the app's OkHttp request path against the local server and checks what callers receive.
 * Most tests send through OkHttpUtilsElneria or StatisticsManager, poll with waitFor until the
 * server's store or the Answers callback shows an outcome, then assert on stored rows or on the
 * ResponseEntity and error handed back. One test feeds raw bodies straight into onResponse with no
 * network, and one removes the active network so nothing is sent.
 */
package com.elneria.international.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.ElneriaError;
import com.elneria.international.ThreadPoolExecutor.HttpCallable;
import com.elneria.international.ThreadPoolExecutor.OkHttpHelp;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.OkUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The OkHttp layer (OkHttpUtilsElneria, RequestEntity, ResponseEntity, ElneriaCallBack, the pool's HttpCallable) against the stand-in server. */
public class OkHttpLayerTest extends CoreTest {

    /**
     * The Robolectric application serves as the Context for every request, string lookup and
     * system service in these tests.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Rows the server has saved into its appActions table; statistics and the form, JSON and
     * reqData requests below are counted through this list.
     */
    private List<JSONObject> actions() {
        return server.store.table("appActions");
    }

    @Test
    public void aStatisticReachesTheServerSignedAndIsStored() throws Exception {
        // User 7 and role 8 land in user_id and role_id, and the test expects 30100, 30101 and 1
        // joined by bars, with a trailing bar, in the ap column.
        StatisticsManager.statistics(app(), 7, 8, 30100, 30101, 1, null);
        waitFor(() -> actions().size() == 1);

        JSONObject row = actions().get(0);
        assertEquals("30100|30101|1|", row.getString("ap"));
        assertEquals(7, row.getLong("user_id"));
        assertEquals(8, row.getLong("role_id"));
    }

    @Test
    public void theAnswerArrivesAsAResponseEntity() throws Exception {
        // Answers collects what the callback receives; the test reads its success and error fields
        // once after turns true.
        Answers answers = new Answers();
        OkHttpUtilsElneria.OkGet(app(), new RequestEntity("switch/getDomain"), answers);
        waitFor(() -> answers.after);

        assertNull(answers.error);
        assertEquals("200", answers.success.getResultCode());
        assertEquals("switch/getDomain", answers.success.getMethod());
        assertEquals(server.url(), answers.success.getResp().getString("scaleUrl"));
    }

    @Test
    public void formJsonAndReqDataRequestsCarryTheirParams() {
        // The three calls pass a null callback and differ in how the params are encoded; each ap
        // value carries its own tag so each stored row shows which request produced it.
        OkHttpUtilsElneria.OkPost(app(), new RequestEntity("statistic/appAction").addParam("ap", "1|2|3|post"), null);
        OkHttpUtilsElneria.OkPostJson(app(), new RequestEntity("statistic/appAction").addParam("ap", "1|2|3|json"), null);
        OkHttpUtilsElneria.OkPhp2JavaGet(app(), new RequestEntity("statistic/appAction").addParam("ap", "1|2|3|reqData"), null);
        waitFor(() -> actions().size() == 3);

        String aps = actions().toString();
        assertTrue(aps, aps.contains("1|2|3|post") && aps.contains("1|2|3|json") && aps.contains("1|2|3|reqData"));
    }

    @Test
    public void aRefusedRequestReachesOnErrorMessageWithTheServersCode() {
        // Signed for another method than the path it goes to: the server refuses the sign.
        RequestEntity entity = new RequestEntity("switch/getDomain");
        entity.setMethodPHP("user/other");
        Answers answers = new Answers();
        OkHttpUtilsElneria.OkGet(app(), entity, answers);
        waitFor(() -> answers.after);

        // Neither success nor errorCall is set: the request reached the server, and the refusal
        // comes back as a server code rather than a failed call.
        assertNull(answers.success);
        assertNull(answers.errorCall);
        assertEquals("9001", answers.error.getResultCode());
        assertEquals("sign error", answers.error.getMessage());
        assertEquals("switch/getDomain", answers.error.getMethod());
    }

    @Test
    public void anUnreachableServerIsReportedAsANetworkError() throws Exception {
        int closed;
        // Binding port 0 picks a free port, and the try block closes the socket at once, so no
        // listener is expected there when the request is made.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        OkUtils.setServer("http://127.0.0.1:" + closed);
        Answers answers = new Answers();
        OkHttpUtilsElneria.OkGet(app(), new RequestEntity("switch/getDomain"), answers);
        waitFor(() -> answers.after);

        // Here errorCall is set, unlike the refused-sign test where it stays null, and the message
        // is the app's network error string.
        assertNotNull(answers.errorCall);
        assertEquals(app().getString(R.string.S_error_networkerrow), answers.error.getMessage());
        assertEquals("switch/getDomain", answers.error.getMethod());
    }

    @Test
    public void successCodesAreDeliveredAndTheSilentCodesAreDropped() throws Exception {
        // onResponse is fed these bodies directly: a flat code with data, a bare code 0, a result
        // object with resp, and a resultV2DTO object with resp, each expected to count as success.
        for (String body : new String[]{"{\"code\":200,\"method\":\"m\",\"data\":{\"a\":1}}",
                "{\"code\":0}", "{\"result\":{\"code\":200,\"method\":\"m\"},\"resp\":{\"a\":1}}",
                "{\"resultV2DTO\":{\"code\":0,\"method\":\"m\"},\"resp\":[1]}"}) {
            Answers answers = new Answers();
            answers.onResponse(body, 0);
            assertTrue(body, answers.success != null && answers.error == null);
        }
        // For these three codes the callback is expected to make no call at all, while 9798 just
        // below still reaches the error side with its code.
        for (int code : new int[]{9799, 9985, 9984}) {
            Answers answers = new Answers();
            answers.onResponse("{\"code\":" + code + ",\"msg\":\"x\"}", 0);
            assertEquals(String.valueOf(code), 0, answers.calls);
        }
        Answers answers = new Answers();
        answers.onResponse("{\"code\":9798,\"msg\":\"x\"}", 0);
        assertEquals("9798", answers.error.getResultCode());
    }

    @Test
    public void aPoolRequestCancelledAfterItWasSentDeliversNothing() throws Exception {
        boolean[] delivered = {false};
        HttpCallable<ResponseEntity> callable = new HttpCallable<ResponseEntity>() {
            public void duUi(ResponseEntity result) { delivered[0] = true; }
            public void onError(ElneriaError error) { delivered[0] = true; }
            public ResponseEntity backResponse(ResponseEntity body) { return body; }
        };
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(app(), "screen", new RequestEntity("switch/getDomain"), true, callable);
        callable.getFutureTask().get(); // call() has sent the request and returned
        // The task is cancelled by the tag given at submit time, screen, only after the future has
        // completed, so the HTTP call is already in flight or done.
        PicThreadPoolExecutor.getThreadPooll().shutDownTask("screen");
        okhttp3.Dispatcher dispatcher = OkHttpHelp.getInstance().getOkHttpClient().dispatcher();
        // Once the shared OkHttp dispatcher has drained, the response has come back; idle then
        // runs any delivery posted to the main looper before the flag is checked.
        waitFor(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        idle();
        assertFalse(delivered[0]);
    }

    @Test
    public void withoutANetworkNothingIsSentAndTheCallerHearsWhy() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Answers answers = new Answers();
        OkHttpUtilsElneria.OkGet(app(), new RequestEntity("switch/getDomain"), answers);
        StatisticsManager.statistics(app(), 7, 8, 30100, 30101, 1, null);
        idle();

        assertEquals(app().getString(R.string.S_error_networkerrow), answers.error.getMessage());
        assertEquals("switch/getDomain", answers.error.getMethod());
        // The error arrives without the request being made: after stays false, and the server has
        // seen no call, neither this one nor the statistic.
        assertFalse(answers.after);
        assertTrue(server.calls.isEmpty());
    }
}
