// Stand-in for zhy okhttputils (not served by any registry): one built request, sent
// asynchronously on execute; onBefore, then onResponse or onError, then onAfter, all on the main
// thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike the RequestCall of okhttputils, this stub has no per-call read, write or connect
 * timeouts, no cancel and no blocking execute. Every request goes out on the shared client and
 * only as an asynchronous call.
 */
public class RequestCall {
    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public void execute(Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Callback cb = callback != null ? callback : Callback.CALLBACK_DEFAULT;
        Call call = utils.getOkHttpClient().newCall(request);
        utils.deliver(() -> cb.onBefore(request, id));
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(utils, cb, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        fail(utils, cb, c, new IOException("Canceled!"));
                        return;
                    }
                    if (!cb.validateReponse(response, id)) {
                        fail(utils, cb, c, new IOException(
                                "request failed , reponse's code is : " + response.code()));
                        return;
                    }
                    final Object result = cb.parseNetworkResponse(response, id);
                    utils.deliver(() -> {
                        cb.onResponse(result, id);
                        cb.onAfter(id);
                    });
                } catch (Exception e) {
                    fail(utils, cb, c, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void fail(OkHttpUtils utils, Callback cb, Call c, Exception e) {
        utils.deliver(() -> {
            cb.onError(c, e, id);
            cb.onAfter(id);
        });
    }
}
