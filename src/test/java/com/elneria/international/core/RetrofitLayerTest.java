/*
 * Exercises the Retrofit path used by the data-sync models and the ApiCallBack that turns replies
 * into calls on a view. Two tests make real requests through RoleDataModel against the local
 * server and read both the parsed BaseModel and the parameters the server recorded. The third
 * pushes ready-made models and errors through RxJava Observables into Callback, so no network is
 * involved. View and Callback only record what they are told, so the assertions can check which
 * route a reply took.
 */
package com.elneria.international.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.elneria.common.base.BaseCommonActivity;
import com.elneria.common.base.BaseModel;
import com.elneria.common.base.IBaseView;
import com.elneria.common.bean.datasync.BloodPressureData;
import com.elneria.common.bean.datasync.WeightData;
import com.elneria.common.network.response.ApiCallBack;
import com.elneria.data.sync.model.RoleDataModel;

import org.junit.Test;

import io.reactivex.Observable;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import server.StubServer;
import server.Store;

/** The Retrofit layer (ApiManager, interceptors, converter, BaseModel, ApiCallBack) against the stand-in server. */
public class RetrofitLayerTest extends CoreTest {

    /**
     * Query map for a role's first page: the current time in seconds, a page size of 10 and
     * orderType -1, used unchanged by both download tests.
     */
    private static Map<String, Object> page(long roleId) {
        Map<String, Object> map = new HashMap<>();
        map.put("roleId", roleId);
        map.put("time", System.currentTimeMillis() / 1000);
        map.put("orderType", -1);
        map.put("pageSize", 10);
        return map;
    }

    @Test
    public void aSignedRequestBringsTheEnvelopeBackAsABaseModel() {
        server.store.insert("bodyIndex", Store.row("id", 11, "role_id", 301, "weight", 58.5,
                "local_time", System.currentTimeMillis() / 1000 - 60));

        // blockingFirst waits on the Observable, so the assertions run after the reply has been
        // parsed.
        BaseModel<WeightData> model = new RoleDataModel().requestBodyData(page(301)).blockingFirst();

        assertEquals(200, model.getCode());
        assertEquals(1, model.getResp().getRecords().size());
        assertEquals(58.5f, model.getResp().getRecords().get(0).getWeight(), 0.001f);
        StubServer.Call call = server.callsTo("bodyIndex/download").get(0);
        // The server recorded the signed parameters: method carries the full API path, and appver
        // carries the app's version string.
        assertEquals("v1/api/bodyIndex/download", call.params.get("method"));
        assertEquals("i4.1.5.1", call.params.get("appver"));
    }

    @Test
    public void aBpgRequestGoesToTheBpgBase() {
        server.store.insert("bloodPressure", Store.row("id", 12, "roleId", 301, "sbp", 121, "dbp", 79, "pulse", 66,
                "time", System.currentTimeMillis() / 1000 - 60));

        BaseModel<BloodPressureData> model = new RoleDataModel().requestBloodPressureData(page(301)).blockingFirst();

        assertEquals(200, model.getCode());
        assertEquals(121, model.getResp().getRecords().get(0).getSbp());
        // Blood pressure goes under the abroad-bpg prefix rather than the plain v1/api base used
        // for body index.
        assertEquals("abroad-bpg/v1/api/pressure/download", server.callsTo("pressure/download").get(0).params.get("method"));
    }

    /** A view that keeps what the callback tells it. */
    static class View implements IBaseView {
        BaseModel errorModel;
        /**
         * Rises on each show and falls on each hide, so zero means every loading dialog shown was
         * also hidden.
         */
        int dialogs;

        @Override public void showToast(String str) { }
        @Override public void showLoading() { }
        @Override public void showLoadingDialog(String dialogTxt) { dialogs++; }
        @Override public void showLoadingDialog() { dialogs++; }
        @Override public void hideLoadingDialog() { dialogs--; }
        @Override public void hideLoading() { }
        @Override public void restoreVaryView() { }
        @Override public void showError(int errorType, String message) { }
        @Override public void onErrorCode(BaseModel model) { errorModel = model; }
        @Override public BaseCommonActivity getActivity1() { return null; }
        @Override public Context geContext() { return null; }
        @Override public LifecycleOwner getLifecycleOwner() { return null; }
        @Override public void showEmptyView(int code, String message) { }
        @Override public void showDataErrorView(String message) { }
        @Override public void showNetErrorView() { }
        @Override public void onReload() { }
    }

    static class Callback extends ApiCallBack<String> {
        BaseModel<String> success;
        int errorCode;

        Callback(IBaseView view) {
            super(view);
        }

        @Override
        public void onSuccess(BaseModel<String> model) {
            // Throwing from onSuccess on a boom payload lets the test see how ApiCallBack handles
            // a failure in the caller's own code.
            if ("boom".equals(model.getResp())) {
                throw new IllegalStateException("boom");
            }
            success = model;
        }

        @Override
        public void onError(int code, String msg) {
            errorCode = code;
        }
    }

    @Test
    public void theCallbackTellsSuccessServerCodesAndFailuresApart() {
        // Both 200 and 0 are expected to reach onSuccess with the very same model and to leave the
        // dialog count balanced.
        for (int code : new int[]{200, 0}) {
            View view = new View();
            Callback callback = new Callback(view);
            BaseModel<String> model = new BaseModel<>(code, "ok", "x");
            Observable.just(model).subscribe(callback);
            assertSame(model, callback.success);
            assertEquals(0, view.dialogs);
        }

        View view = new View();
        Callback refused = new Callback(view);
        BaseModel<String> model = new BaseModel<>(9001, "sign error", null);
        Observable.just(model).subscribe(refused);
        assertNull(refused.success);
        // Code 9001 skips onSuccess and is handed to the view's onErrorCode instead.
        assertSame(model, view.errorModel);

        Callback offline = new Callback(new View());
        Observable.<BaseModel<String>>error(new ConnectException("refused")).subscribe(offline);
        // A ConnectException from the stream maps to CONNECT_ERROR in onError.
        assertEquals(ApiCallBack.CONNECT_ERROR, offline.errorCode);

        Callback failing = new Callback(new View());
        Observable.just(new BaseModel<>(200, "ok", "boom")).subscribe(failing);
        // The exception thrown in onSuccess is expected to come back through onError as
        // NOT_TRUE_OVER, and DEFAULT_STATE records the same value.
        assertEquals(ApiCallBack.NOT_TRUE_OVER, failing.errorCode);
        assertTrue(failing.DEFAULT_STATE == ApiCallBack.NOT_TRUE_OVER);
    }
}
