/*
 * Presenter that deletes one body measurement from a details screen. Records with a positive
 * server id are deleted on the server first and removed locally only once onSuccess sees the
 * delete reply; records without one are removed locally at once. After local removal, a record at
 * position 3 or lower makes the app reload its last body measurement from the database and notify
 * observers, and the view is then told the delete succeeded.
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
import com.elneria.international.viewmodel.bodymeasure.BodyMeasureDetailsView;

public class BodyMeasureDetailsPresenter extends BasePresenter<BodyMeasureDetailsView> implements CommonBackInterface {
    /**
     * Held between deleteBodyMeasure and the server reply, so onSuccess knows which record to
     * remove.
     */
    private BodyMeasureEntity measureEntity;
    public BodyMeasureDetailsPresenter(BodyMeasureDetailsView view){
        this.attachView(view);
        init();
    }
    @Override
    protected void init() {

    }


    public void deleteBodyMeasure(BodyMeasureEntity measureEntity) {
        this.measureEntity = measureEntity;
        getView().showLoading();
        // With a server id of zero or less no request is sent; loading is dismissed and the row is
        // removed straight away.
        if(measureEntity.getServerId()>0){
            BodyMeasureDataModel.deleteBodyMeasure(getView().getCommonApplicationContext(),measureEntity,this);
        }else{
            getView().dissMissLoading();
            deleteLocalBodyMeasure();
        }
    }
    private void deleteLocalBodyMeasure() {
        // A record never uploaded holds a stand-in server id that another role's record can share.
        if (measureEntity.getServerId() > 0) {
            // The row key follows the same server-id test as deleteBodyMeasure.
            OperationDB_BodyMeasure.deleteBodyMeasure_serverID(getView().getCommonApplicationContext(), measureEntity.getServer_id());
        } else {
            OperationDB_BodyMeasure.deleteBodyMeasure_localID(getView().getCommonApplicationContext(), measureEntity.getLocalId());
        }
        // On this screen positions up to 3 trigger the feed refresh.
        if (measureEntity.getPosition() <= 3) {
            notifyDynamicRefresh();
        }
        getView().deleteSuccess();
    }
    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        getView().dissMissLoading();
        if (TextUtils.equals(responseEntity.getMethod(), "bodyMeasure/delete")) {
            deleteLocalBodyMeasure();
        }
    }

    @Override
    public void onFail(ResponseEntity responseEntity) {
        getView().dissMissLoading();
        Resources resources = getView().getCommonApplicationContext().getResources();
        // On failure the local row is kept; the server message is shown when present, otherwise a
        // generic network error.
        String msg = responseEntity != null && !TextUtils.isEmpty(responseEntity.getMessage()) ? responseEntity.getMessage() : resources.getString(R.string.S_error_networkerrow);
        getView().showTopErrorToast(resources.getString(R.string.S_toasttype_error), msg, 2500);
    }
    private void notifyDynamicRefresh() {
        ElneriaApplication app = AppUtil.getApp(getView().getCommonApplicationContext());
        // The last measurement is re-read from the database for the current role, since the
        // deleted record may have been that one.
        app.setLastBodyMeasure(OperationDB_BodyMeasure.selectLastBodyMeasure(getView().getCommonApplicationContext(),app.getRole_id()));
        DynamicDataChange.getInstance().notifyDataChange(new Integer(3));
    }
}
