/*
 * Presenter that saves a body measurement locally, sends it to the server and reports the outcome
 * to its view. uploadBodyMeasure inserts the entity into the local database first and keeps it in
 * a field; the server reply then supplies the server id and time, which are written back to that
 * same row. updateBodyMeasure sends changes and rewrites the local row only after the server
 * accepts them. Both paths show loading, which each callback dismisses, and on success publish the
 * entity as the app's last body measurement through a dynamic-data change event.
 */
package com.elneria.international.presenter.bodymeasure;

import android.content.res.Resources;
import android.text.TextUtils;

import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.db.old.OperationDB_BodyMeasure;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.bodymeasure.BodyMeasureDataModel;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.bodymeasure.BodyMeasureAddView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BodyMeasureAddPresenter extends BasePresenter<BodyMeasureAddView> implements CommonBackInterface {
    /**
     * Entity of the latest upload or update; the callbacks read it, so a second call before the
     * reply arrives replaces the one they act on.
     */
    private BodyMeasureEntity bodyMeasureEntity;
    public BodyMeasureAddPresenter(BodyMeasureAddView view){
        this.attachView(view);
        init();
    }
    @Override
    protected void init() {

    }
    public void uploadBodyMeasure(BodyMeasureEntity bodyMeasureEntity) {
        getView().showLoading();
        this.bodyMeasureEntity  = bodyMeasureEntity;
        // The local row is written before the network call, so the record stays on the device if
        // the upload fails; the returned row id becomes the entity id used later to attach the
        // server fields.
        bodyMeasureEntity.setId(OperationDB_BodyMeasure.insertBodyMeasuteDB(getView().getCommonApplicationContext(), bodyMeasureEntity));
        BodyMeasureDataModel.uploadBodyMeasure(getView().getCommonApplicationContext(),bodyMeasureEntity,this);
    }
    public void updateBodyMeasure(BodyMeasureEntity bodyMeasureEntity) {
        getView().showLoading();
        this.bodyMeasureEntity = bodyMeasureEntity;
        BodyMeasureDataModel.updateBodyMeasure(getView().getCommonApplicationContext(),bodyMeasureEntity,this);
    }
    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        getView().dissMissLoading();
        switch (responseEntity.getMethod()) {
            case "bodyMeasure/upload": {
                try {
                    // Only the first element of measure_data is read. The server time comes in
                    // seconds and is multiplied by 1000, e.g. 1500 becomes 1,500,000.
                    JSONArray measureDatalist = responseEntity.getResp().getJSONArray("measure_data");
                    JSONObject obj = measureDatalist.getJSONObject(0);
                    bodyMeasureEntity.setServer_id(obj.getLong("server_id"));
                    bodyMeasureEntity.setServer_time(obj.getLong("server_time")* 1000);
                    //update本地数据库
                    OperationDB_BodyMeasure.updateBodyMeasureServer_id(getView().getCommonApplicationContext(), bodyMeasureEntity.getId(), obj.getLong("server_time") * 1000, obj.getLong("server_id"));
                    //上传完或更新完成之后刷新动态
                    notifyDynamicRefresh();
                    getView().uploadSuccess();
                }catch (JSONException e){
                    Resources resources = getView().getCommonApplicationContext().getResources();
                    String msg = responseEntity != null && !TextUtils.isEmpty(responseEntity.getMessage()) ? responseEntity.getMessage() : resources.getString(R.string.S_error_networkerrow);
                    getView().showTopErrorToast(resources.getString(R.string.S_toasttype_error), msg, 2500);
                }
            }
            break;
            case "bodyMeasure/update": {
                //更新本地数据库
                OperationDB_BodyMeasure.updateBodyMeasure(getView().getCommonApplicationContext(), bodyMeasureEntity);
                // Only records at position 1 or lower refresh the dynamic feed; others just
                // rewrite their row.
                if (bodyMeasureEntity.getPosition() <= 1) {
                    notifyDynamicRefresh();
                }
                getView().updateSuccess();
            }
            break;
        }
    }

    @Override
    public void onFail(ResponseEntity responseEntity) {
        getView().dissMissLoading();
        Resources resources = getView().getCommonApplicationContext().getResources();
        String msg = "";
        if (responseEntity != null) {
            switch (responseEntity.getMethod()) {
                case "bodyMeasure/upload": {
                    // The feed is refreshed even on a failed upload, since the record already sits
                    // in the local database from uploadBodyMeasure.
                    notifyDynamicRefresh();
                    msg = resources.getString(R.string.me_143);
                }
                break;
                case "bodyMeasure/update": {
                    // Update failures leave the local row as it was before the edit.
                    msg = resources.getString(R.string.me_141);
                }
                break;
            }

        }else{
            msg = responseEntity != null && !TextUtils.isEmpty(responseEntity.getMessage()) ? responseEntity.getMessage() : resources.getString(R.string.S_error_networkerrow);
        }
        getView().showTopErrorToast(resources.getString(R.string.S_toasttype_error), msg, 2500);
    }
    private void notifyDynamicRefresh(){
        ElneriaApplication app = AppUtil.getApp(getView().getCommonApplicationContext());
        // Publishes the held entity itself, not a database reread, as the app's last body
        // measurement, then posts change code 3 to DynamicDataChange observers.
        app.setLastBodyMeasure(bodyMeasureEntity);
        DynamicDataChange.getInstance().notifyDataChange(new Integer(3));
    }
}
