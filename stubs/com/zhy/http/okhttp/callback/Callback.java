// Stand-in for zhy okhttputils (not served by any registry): the callback of a request; subclasses
// turn the response into T.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Main thread, before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** Main thread, after onResponse or onError. */
    public void onAfter(int id) {
    }

    /** Main thread, as the body of a download arrives; progress runs from 0 to 1. */
    public void inProgress(float progress, long total, int id) {
    }

    /** Worker thread: whether the response counts as a success (HTTP 2xx by default). */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    /** Worker thread: the response turned into T. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Used when no callback is given: ignores everything. */
    public static final Callback CALLBACK_DEFAULT = new Callback() {
        @Override
        public Object parseNetworkResponse(Response response, int id) {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };
}
