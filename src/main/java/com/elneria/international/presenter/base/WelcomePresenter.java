/*
 * Presenter for the welcome screen that turns network replies into red-point flags and scale-scope
 * results for its view. The constructor attaches the view and then runs init, which builds a
 * WelcomeDataModel with this presenter as callback, so the view must already answer
 * getCommonApplicationContext. getRedPointFromNet and getScaleScope start requests through that
 * model, and replies come back through onSuccess and onFail, which branch on the response method
 * name. getUserBpgDeviceStatus skips the model and submits its own request on the shared thread
 * pool, then syncs the current user's device flag in memory, preferences and the user table.
 */
package com.elneria.international.presenter.base;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.sp.UserSP;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.ThreadPoolExecutor.HttpCallable;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.ElneriaError;
import com.elneria.international.datamodel.WelcomeDataModel;
import com.elneria.international.db.OperationDB_User;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.model.dynamic.NotifyEvent;
import com.elneria.international.utils.NotifyUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.base.WelcomView;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomePresenter extends BasePresenter<WelcomView> implements CommonBackInterface{
    private static final String TAG = WelcomePresenter.class.getSimpleName();
    private WelcomeDataModel dataModel;
    /**
     * Set by getScaleScope and cleared when a scale-scope reply reaches onSuccess or any failure
     * reaches onFail.
     */
    private boolean isRequestScaleScope;
    public WelcomePresenter(WelcomView view) {
        attachView(view);
        // init reads getView(), so attachView must run first.
        init();
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        boolean isFriend = false;
        // For a red-point reply only the friend time decides the flag; feedback and detection are
        // read and logged only.
        if (TextUtils.equals(responseEntity.getMethod(), HttpUtils.REDPOINTFROMNET)) {
            JSONObject dataBack = responseEntity.getResp();
            long feedback = 0;
            long detection = 0;
            long friend = 0;
            try {
                feedback = dataBack.getLong("feedback");
                detection = dataBack.getLong("detection");
                friend = dataBack.getLong("friend");
                ElneriaLog.i("redpoint", "反馈：" + feedback + ",发现：" + detection + ",亲友：" + friend);
                // If any of the three keys is missing, getLong throws before refreshFriend runs,
                // so the stored friend time is left as it was and isFriend stays false.
                isFriend = refreshFriend(friend,getView().getCommonApplicationContext());
            } catch (Exception e){
                e.printStackTrace();
                isFriend = false;
            }
            if(isFriend){
                // These three user_info flags are only ever set to true here, and only when the
                // friend time moved forward.
                SharedPreferenceUtils.putValue(getView().getCommonApplicationContext(),"user_info", "red_tab_setting", true);
                SharedPreferenceUtils.putValue(getView().getCommonApplicationContext(),"user_info", "red_tab_setting_item", true);
                SharedPreferenceUtils.putValue(getView().getCommonApplicationContext(),"user_info", "red_activity_help", true);
            }
            // The event is posted on every red-point reply, with only its second flag taken from
            // the friend check; the other two are always false.
            NotifyEvent.RedPointEvent redPointEvent = new NotifyEvent().new RedPointEvent(false, isFriend, false);
            NotifyUtils.getDefault().notifyDataChange(redPointEvent);
            ElneriaLog.i("redpoint",redPointEvent.toString());
        }else if (TextUtils.equals(responseEntity.getMethod(), "getScaleScope")) {
            // Cleared before parsing, so a malformed reply still leaves the flag off.
            isRequestScaleScope = false;
            try {
                JSONObject dataBack = responseEntity.getResp();
                String url = dataBack.getString("scope");
                String version = dataBack.getString("name");

                if (getView() != null) {
                    // A JSONException on either key skips this call, so the view hears neither
                    // success nor failure for that reply.
                    getView().getScaleScopeSucceed(url, version);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }




    /**
     * 刷新亲友的HintPoint(亲友界面)
     */
    protected boolean refreshFriend(Long time_friend_server,Context context){
        // The server value is stored before any comparison, so each call moves the local time to
        // the server time. Example: local 100 and server 150 returns true and stores 150; a second
        // call with 150 then returns false; server 0 returns false and stores 0.
        Long time_friend_local = (Long) SharedPreferenceUtils.getValue(context, "user_info", "time_friend",Long.class);
        SharedPreferenceUtils.putValue(context, "user_info", "time_friend",time_friend_server);
        // A server time of zero returns false whatever is stored locally.
        if(time_friend_server==0){
            ElneriaLog.i("redpoint","亲友-服务端0，不显示亲友");
            return false;
        }
        if(time_friend_server.compareTo(time_friend_local)>0){
            ElneriaLog.i("redpoint","亲友-服务端时间比本地的大,显示亲友");
            return true;
        }else{
            ElneriaLog.i("redpoint","亲友-服务端小于等于本地的（但不为0），不做操作");
            return false;
        }
    }
    @Override
    public void onFail(ResponseEntity responseEntity) {
        // isRequestScaleScope stays set until a scale-scope reply arrives. While it is set, every
        // failure, whatever its method, is reported to the view as a scale-scope failure.
        if (TextUtils.equals(responseEntity.getMethod(), "getScaleScope") || isRequestScaleScope) {
            isRequestScaleScope = false;
            String resultCode = responseEntity.getResultCode();
            String msg = responseEntity.getMessage();
            if (getView() != null) {
                getView().getScaleScopeFailed(msg, resultCode);
            }
        }
    }

    @Override
    protected void init() {
        // The model reports back to this presenter's onSuccess and onFail.
        dataModel = new WelcomeDataModel(getView().getCommonApplicationContext(), this);
    }

    public void getRedPointFromNet(long roleId){
        // Both requests go out together and their replies arrive independently through the
        // callbacks.
        dataModel.getRedPointFromNet(roleId);
        dataModel.getMessageRedPoint(roleId);
    }

    public void getScaleScope(long buddyid, String groupid) {
        // Set before sending, so even a fast reply finds it already set.
        isRequestScaleScope = true;
        dataModel.getScaleScope(buddyid, groupid);
    }

    //获取设备状态
    public void getUserBpgDeviceStatus(){
        RequestEntity requestEntity = new RequestEntity(HttpUtils.USER_BPGDEVICESTATUS);
        requestEntity.setHttpType("get");
        // The request entity is built first, but nothing is sent when the view or its activity is
        // gone.
        if (getView() == null || getView().getmActivity() == null) {
            return;
        }
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(getView().getmActivity(),
                requestEntity, true, new HttpCallable<Integer>() {
                    @Override
                    public Integer backResponse(ResponseEntity responseEntity) throws JSONException {
                        Logger.t(TAG).d("response " + responseEntity.toString());
                        if (responseEntity != null) {
                            // The device flag is read as an int; a missing hasBpgDevice key throws
                            // JSONException out of backResponse.
                            return responseEntity.getResp().getInt("hasBpgDevice");
                        }
                        return 0;
                    }

                    @Override
                    public void duUi(Integer result) {
                        if (getView() == null) {
                            return;
                        }
                        UserEntity userEntity = AppUtil.getApp(getView().getmActivity()).getCurrentUser();
                        // Storage is written only when the flag changed, keeping the in-memory
                        // user, UserSP and the user table in step.
                        if (result != userEntity.getHasBpgDevice()) {
                            userEntity.setHasBpgDevice(result);
                            UserSP.saveHasBpg(getView().getmActivity(), userEntity.getHasBpgDevice());
                            OperationDB_User.updateUserHasBpgDevice(getView().getmActivity(), userEntity);
                        }
                    }

                    @Override
                    public void onError(ElneriaError error) {

                    }
                }
        );
    }
}
