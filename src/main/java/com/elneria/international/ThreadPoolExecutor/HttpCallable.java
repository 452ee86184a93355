/*
 * Runs one HTTP request per task on a pool thread and delivers its outcome on the main thread.
 * call() chooses a request form by the entity's httpType and returns null right after enqueueing.
 * The OkHttp callback then parses the body into a ResponseEntity, turns it into T through the
 * subclass's backResponse, and posts it to the main-looper handler as what 1, or posts an
 * ElneriaError as what 2. setFutureTask, setRequestEntity and setmContext must be called before
 * call(), as the ComparableFutureTask constructor does. Every send and the handler check
 * futureTask.isCancelled(), so a cancelled task reaches neither duUi nor onError.
 */
package com.elneria.international.ThreadPoolExecutor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.utils.OkUtils;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpCallable<T> implements Callable<T> {

    private Context mContext;
    /**
     * Read before every send and again in handleMessage; a null here when call() runs makes those
     * checks throw NullPointerException.
     */
    private FutureTask futureTask;
    private RequestEntity requestEntity;
    /**
     * Bound to the main looper. what 1 carries a T result; what 2 carries a ElneriaError.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The task may have been cancelled after the outcome was sent here.
            if (futureTask.isCancelled()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Unchecked cast: backResponse's value arrives as Object and is trusted to be
                    // a T.
                    duUi((T) msg.obj);
                    break;
                case 2:
                    onError((ElneriaError) msg.obj);
                    break;
            }
        }
    };

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }


    public FutureTask getFutureTask() {
        return futureTask;
    }

    public void setFutureTask(FutureTask futureTask) {
        this.futureTask = futureTask;
    }

    public RequestEntity getRequestEntity() {
        return requestEntity;
    }

    public void setRequestEntity(RequestEntity requestEntity) {
        this.requestEntity = requestEntity;
    }

    /**
     * 更新Ui 主线程的
     *
     * @param result
     */
    public abstract void duUi(T result);

    /**
     * 错误信息 主线程的
     *
     * @param elneriaError
     */
    public abstract void onError(ElneriaError elneriaError);

    @Override
    public T call() {
        try {
            backRespose(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Transport failures become a what 2 message carrying the IOException and the
                    // default code -1.
                    if(!futureTask.isCancelled()){
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj=new ElneriaError(e);
                        handler.sendMessage(msg);
                    }
                }
                @Override
                public void onResponse(Call call, Response response) {
                    if(!futureTask.isCancelled()){
                        parserResponse(response);
                    } else {
                        // A cancelled task still gets its response here; closing it releases the
                        // connection since nothing will read the body.
                        response.close();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            if(!futureTask.isCancelled()){
                Message msg = new Message();
                msg.what = 2;
                msg.obj=new ElneriaError(e);
                handler.sendMessage(msg);
            }
        }
        // The result travels through the handler, so FutureTask.get() on this task yields null.
        return null;
    }
    private void backRespose(Callback callback) throws IOException {
        String httpType = getRequestEntity().getHttpType();
        String baseUrl="";
        // A string switch: a null httpType throws NullPointerException, and a value other than the
        // four constants sends nothing, so no callback ever fires.
        switch (httpType) {
            case ElneriaHttpRequest.GET:
                baseUrl = OkUtils.getBaseUrl();
                ElneriaHttpRequest.elneriaGet(getRequestEntity(), baseUrl, getmContext(), callback);
                break;
            case ElneriaHttpRequest.POST:
                baseUrl = OkUtils.getBaseUrl();
                ElneriaHttpRequest.elneriaPost(getRequestEntity(), baseUrl, getmContext(), callback);
                break;
            case ElneriaHttpRequest.GETBLOOD:
                baseUrl = OkUtils.getCurrentUrl(getRequestEntity());
                ElneriaHttpRequest.elneriaGet(getRequestEntity(), baseUrl, getmContext(), callback);
                break;
            case ElneriaHttpRequest.POSTBLOOD:
                baseUrl = OkUtils.getCurrentUrl(getRequestEntity());
                ElneriaHttpRequest.elneriaPost(getRequestEntity(), baseUrl, getmContext(), callback);
                break;
        }
    }
    private void parserResponse(Response response) {
        try {
            // OkHttp's string() reads the whole body and closes it.
            String json = response.body().string();
            // The null check guards only the log call; parsing below runs either way.
            if (json != null)
                Log.i("yangzhinanhttp","响应:"+json);

                JSONObject mainObject = new JSONObject(json);
                int code = -1;

                // The code comes from resultDTO.code, else a top-level code, else stays -1. For
                // {"x":1} it stays -1, getRespose then throws on the missing "code", and the
                // JSONException branch posts the error.
                if (mainObject.has("resultDTO")) {
                    code = mainObject.getJSONObject("resultDTO").getInt("code");
                } else if (mainObject.has("code")) {
                    code = mainObject.getInt("code");
                }

                // 200 and 0 both count as success; backResponse runs on the OkHttp callback
                // thread, not the main thread.
                if (code == 200 || code == 0) {
                    T backResponse = backResponse(getRespose(mainObject));
                    if(!futureTask.isCancelled()){
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj=backResponse;
                        handler.sendMessage(msg);
                    }
                }else if (code != 9799 && code != 9985 && code != 9984){

                    ResponseEntity respose = getRespose(mainObject);

                    if(!futureTask.isCancelled()){
                        Message msg = new Message();
                        msg.what = 2;
                        // The server's message becomes the exception text and its code is attached
                        // for onError.
                        msg.obj=new ElneriaError(new Exception(respose.getMessage())).setErrorCode(code);
                        handler.sendMessage(msg);
                    }
                }
        } catch (JSONException e) {
            e.printStackTrace();
            if(!futureTask.isCancelled()){
                Message msg = new Message();
                msg.what = 2;
                msg.obj=new ElneriaError(new Exception(e));
                handler.sendMessage(msg);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            if(!futureTask.isCancelled()){
                Message msg = new Message();
                msg.what = 2;
                msg.obj=new ElneriaError(new Exception(e1));
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Handles three body shapes. A "result" key goes to the ResponseEntity constructor. A
     * "resultDTO" takes method, code and resp from that nested object. Otherwise the top-level
     * code is required, and a missing one throws. In every shape except the first, the whole body
     * is also stored.
     */
    private ResponseEntity getRespose(JSONObject body) throws JSONException {
        ResponseEntity entity ;
        if (body.has("result")) {
            entity = new ResponseEntity(body);
        } else if (body.has("resultDTO")) {
            JSONObject resultObject = body.getJSONObject("resultDTO");
            entity = new ResponseEntity();
            if (resultObject.has("method")) {
                entity.setMethod(resultObject.getString("method"));
            }
            entity.setCode(resultObject.getInt("code") + "");
            if (resultObject.has("resp")) {
                entity.setResult(resultObject.getJSONObject("resp"));
            }
            entity.setJsonObject(body);
        } else {
            entity = new ResponseEntity();
            entity.setJsonObject(body);
            entity.setCode(body.getInt("code") + "");
            if (body.has("method")) {
                entity.setMethod(body.getString("method"));
            }
            if (body.has("data")) {
                if(!body.isNull("data")){
                    // A non-object "data" such as an array makes getJSONObject throw, which
                    // parserResponse turns into an error.
                    JSONObject dataObject = body.getJSONObject("data");
                    entity.setResult(dataObject);
                }else{
                    // An explicit null, e.g. {"code":0,"data":null}, gives a null result, unlike a
                    // missing "data", which uses the whole body.
                    entity.setResult(null);
                }

            } else {
                entity.setResult(body);
            }
        }

        return entity;
    }

    /**
     * Called off the main thread with the parsed entity; a thrown JSONException is reported
     * through onError.
     */
    public abstract T backResponse(ResponseEntity body) throws JSONException;
}
