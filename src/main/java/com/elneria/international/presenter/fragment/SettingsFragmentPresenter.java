/*
 * Handles logging out from the settings screen. loginOut shows loading and calls mixUpload with
 * the main role id and user id. onSuccess selects the next step from the response's method name:
 * an upload result writes the returned server ids and times into the local tables and then calls
 * the data model's loginOut, while an account/logout result clears app files and the old database
 * on a pool thread before the view is told. Every step reads the attached view's application
 * context, so the view must stay attached.
 */
package com.elneria.international.presenter.fragment;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.elneria.common.db.old.DBHelper;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.db.old.OperationDB_BodyMeasure;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.SettingsDataModel;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.fragment.SettingsFragmentView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragmentPresenter extends BasePresenter<SettingsFragmentView> implements CommonBackInterface {
    private static final String TAG="SettingsFragmentPresent";

    private SettingsDataModel dataModel;

    /**
     * attachView must come before init, because init reads the view's context.
     */
    public SettingsFragmentPresenter(SettingsFragmentView view){
        attachView(view);
        init();
    }

    @Override
    public void init() {
        // The application context must be a ElneriaApplication; loginOut casts it to read the main
        // role and user id.
        dataModel=new SettingsDataModel(
                getView().getCommonApplicationContext(),this);
    }

    /**
     * This loading indicator is dismissed in this class only by clearConfigFile's UI step.
     */
    public void loginOut(){
        getView().showLoading();
        dataModel.mixUpload(((ElneriaApplication)getView().getCommonApplicationContext()).getMainRole().
                        getRole_id(), (((ElneriaApplication)getView().getCommonApplicationContext()).getUser_id()));
    }


    public void updateMessageStatus(){
        dataModel.updateMessageStatus();
    }

    @Override
    public void onSuccess(ResponseEntity entity) {
        // The raw response is logged before the view check, so it is logged even when no view is
        // attached.
        if(entity.getResp() != null)Logger.t(TAG).json(entity.getResp().toString());
        if (getView() == null) {
            return;
        }

        // Any exception in either branch, including one from a missing response body or user, is
        // printed and swallowed.
        try {
            if (TextUtils.equals(entity.getMethod(),"account/logout")){
                clearConfigFile(AppUtil.getApp(getView().getCommonApplicationContext()).getCurrentUser().getEmail());
            }else if(TextUtils.equals(entity.getMethod(), HttpUtils.UPLOADMIXDATA)) {
                JSONObject resp = entity.getResp();
                parseMixUploadResult(resp);
                // Local rows receive their server ids before dataModel.loginOut is called.
                dataModel.loginOut();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each of the three sections is optional and skipped when its key is absent. A JSONException
     * stops the rest of the parse, but rows written before it stay written.
     */
    public void parseMixUploadResult(JSONObject joResult)
    {
        try{
            if(joResult.has("bodyIndexResult")){
                JSONObject joBodyIndexResult = joResult.getJSONObject("bodyIndexResult");
                if(joBodyIndexResult.has("body_indexs")){
                    JSONArray jaBodyIndexs = joBodyIndexResult.getJSONArray("body_indexs");
                    int bodyIndexsLength = jaBodyIndexs.length();
                    for(int index = 0; index < bodyIndexsLength; index++){
                        JSONObject joBodyIndex = jaBodyIndexs.getJSONObject(index);
                        long body_index_id = joBodyIndex.getLong("id");
                        long local_id = joBodyIndex.getLong("local_id");
                        //使用返回的server_time(s)刷新body_indexs表中measure_time(ms)
                        long measure_time = joBodyIndex.getLong("server_time") * 1000;
                        long role_id = joBodyIndex.getLong("role_id");

                        OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(getView().getCommonApplicationContext(), body_index_id, local_id, measure_time, role_id);
                    }
                }
            }

            if(joResult.has("bodyMeasureResult")){
                JSONObject joBodyMeasureResult = joResult.getJSONObject("bodyMeasureResult");
                if(joBodyMeasureResult.has("measure_data")){
                    JSONArray jaScaleDatas = joBodyMeasureResult.getJSONArray("measure_data");
                    int scaleDatasLength = jaScaleDatas.length();
                    for(int index = 0; index < scaleDatasLength; index++){
                        JSONObject joScaleData = jaScaleDatas.getJSONObject(index);
                        long server_id = joScaleData.getLong("server_id");
                        // server_time arrives in seconds and is stored in milliseconds, so 1500
                        // becomes 1500000.
                        long server_time = joScaleData.getLong("server_time") * 1000;
                        long local_id = joScaleData.getLong("local_id");
                        OperationDB_BodyMeasure.updateBodyMeasureServer_id(getView().getCommonApplicationContext(), local_id, server_time, server_id);

                    }
                }
            }

            //if response contain locateMatchInfoResult
            if(joResult.has("locateMatchInfoResult")){
                JSONArray locateMatchInfoResult = joResult.getJSONArray("locateMatchInfoResult");
                // getJSONArray throws JSONException rather than returning null, so a value that is
                // not an array ends the whole parse. An empty array is skipped.
                if(locateMatchInfoResult != null && locateMatchInfoResult.length() > 0){
                    for(int i = 0; i < locateMatchInfoResult.length(); i ++ ){
                        JSONObject l = locateMatchInfoResult.getJSONObject(i);
                        // claimId is read as a number and stored as its decimal string.
                        String claimId = "" + l.getLong("claimId");
                        long userId = l.getLong("userId");
                        long roleId = l.getLong("roleId");
                        // matchTime is read as an int, and multiplying by the long 1000L keeps the
                        // product from wrapping. For example, 2000000000 seconds becomes
                        // 2000000000000 ms.
                        long matchTime = l.getInt("matchTime") * 1000L;
                        // Each entry is written only while a view with a non-null context is
                        // attached; otherwise that entry is skipped.
                        if(getView() != null && getView().getCommonApplicationContext() != null)
                            OperationDB.updateWeightClaimClaimId(getView().getCommonApplicationContext(), userId, roleId, matchTime, claimId);
                    }
                }
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    @Override
    public void onFail(ResponseEntity entity) {}

    public void clearConfigFile(String mEmail){
        // Runs with priority 2. doSth clears the app's files and the old database on the pool, and
        // then doUi dismisses loading and reports logout success to the view.
        PicThreadPoolExecutor.getThreadPooll().sumitTask(
                new PriorityRunnable(2) {

                    @Override
                    public void doUi(Object obj) {
                        getView().dissMissLoading();
                        getView().loginOutSuccess();
                    }

                    @Override
                    public Object doSth() {
                        AppUtil.getApp(getView().getCommonApplicationContext()).clearFile();
                        DBHelper.clearDb(getView().getCommonApplicationContext());
                        return null;
                    }

                });
    }
}
