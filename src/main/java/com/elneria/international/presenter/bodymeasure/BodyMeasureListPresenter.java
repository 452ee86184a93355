/*
 * Presenter that pages a role's body measurements into a list view, reading the local database
 * COUNT entries at a time and downloading more from the server when local pages run out.
 * lastBodyTime is the paging cursor, holding the time of the last shown entry, with -1 meaning
 * start from the newest. A per-role value in the is_download_complete preferences marks the server
 * history as fully downloaded when it reads 0, which stops further downloads. The first load runs
 * on the shared thread pool through RefreshThread, whose doUi step feeds the view; every delete
 * ends by reloading from the first page.
 */
package com.elneria.international.presenter.bodymeasure;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.bean.dynamic.Item;
import com.elneria.common.db.old.OperationDB_BodyMeasure;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.DyndownLoadBodyMeasure;
import com.elneria.international.datamodel.bodymeasure.BodyMeasureDataModel;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.bodymeasure.BodyMeasureListView;

import java.util.ArrayList;

public class BodyMeasureListPresenter  extends BasePresenter<BodyMeasureListView> implements DyndownLoadBodyMeasure.DynDownLoadListener ,CommonBackInterface{
    private static final String TAG = BodyMeasureListPresenter.class.getSimpleName();
    /**
     * Page size for both local queries and server downloads.
     */
    private final int COUNT = 20;
    /**
     * Latest page from the database, shared between RefreshThread's worker step, its doUi step and
     * the download callbacks.
     */
    private ArrayList<Item> list;

    /**
     * Result codes passed from RefreshThread.doSth to its doUi.
     */
    private final int RESULT_NO_DATA = 10000;
    private final int RESULT_LOCAL_HAVE = 10001;
    private final int RESULT_DOWNLOADING = 10002;
    private final int RESULT_DOWNLOAD_COMPLETE = 10003;

    private SharedPreferences mSp;
    private DyndownLoadBodyMeasure downTool;
    /**
     * Time of the last entry shown, used as the start of the next query; -1 until a first page is
     * shown.
     */
    private long lastBodyTime = -1;
    private long roleId;
    private BodyMeasureEntity deleteMeasureEntity;
    /**
     * Set by deleteBodyMeasure and read after the server reply to choose the row and decide
     * whether the feed refreshes.
     */
    private int deletePosition;

    public BodyMeasureListPresenter(BodyMeasureListView view){
        attachView(view);
        init();
    }

    @Override
    protected void init() {
        mSp = getView().getCommonApplicationContext().getSharedPreferences("is_download_complete",getView().getCommonApplicationContext().MODE_PRIVATE);
        downTool = new DyndownLoadBodyMeasure(getView().getCommonApplicationContext(), this);
        // roleId is fixed at construction, so all queries and download flags use the role active
        // then.
        roleId = AppUtil.getApp(getView().getCommonApplicationContext()).getRole_id();
    }

    /**
     * 初始下载数据
     */
    public void downloadData(){
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new RefreshThread(2));
    }

    public void scrollDownloadData(){
        this.list.clear();
        // Without a cursor the list stays empty and falls through to the download check.
        if (lastBodyTime != -1) {
            list = OperationDB_BodyMeasure.queryBodyMeasure(getView().getCommonApplicationContext(), roleId, lastBodyTime, COUNT);
        }
        // The value is -1 when the key is absent; only 0 counts as fully downloaded.
        int isComplete = mSp.getInt("is_download_bodymeasure_complete" + roleId, -1);
        if (list.size() == 0) {
            // Empty page: if the server history is complete the view is told loading is over,
            // otherwise a download of COUNT entries starts and downLoadBodyMeasureSuccess
            // continues the paging.
            if (isComplete == 0) {
                getView().loadOver();
            } else {
                downTool.startDownLoad(roleId, COUNT);
            }
        } else if (list.size() < COUNT) {
            lastBodyTime = list.get(list.size() - 1).getTime();
            getView().downloadFinish(list, isComplete == 0 ? true : false);
        } else {
            lastBodyTime = list.get(list.size() - 1).getTime();
            getView().downloadFinish(list, false);
        }
    }

    @Override
    public void downLoadBodyMeasureSuccess() {
        if (getView() == null) {
            return;
        }
        list.clear();
        if (lastBodyTime == -1) {
            // Without a cursor the query starts from the current time, giving the newest entries.
            list = OperationDB_BodyMeasure.queryBodyMeasure(getView().getCommonApplicationContext(), roleId, System.currentTimeMillis(), COUNT);
        } else {
            list = OperationDB_BodyMeasure.queryBodyMeasure(getView().getCommonApplicationContext(), roleId, lastBodyTime, COUNT);
        }

        if (list.size() > 0) {
            lastBodyTime = list.get(list.size() - 1).getTime();
            int result = mSp.getInt("is_download_bodymeasure_complete" + roleId, -1);
            getView().downloadFinish(list, result == 0 ? true : false);
        } else if (lastBodyTime == -1) {
            getView().noData();
        }
    }

    @Override
    public void downLoadBodyMeasureFaild(ResponseEntity result) {
        // Any exception from the view calls is swallowed, so this callback never throws.
        try {
            if (getView() == null) {
                return;
            }
            Resources resources = getView().getCommonApplicationContext().getResources();
            String msg = result != null && !TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : resources.getString(R.string.S_error_networkerrow);
            getView().showTopErrorToast(resources.getString(R.string.S_toasttype_error), msg, 2500);
            getView().downloadStatus(false);
        } catch (Exception e) {
        }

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
        String msg = responseEntity != null && !TextUtils.isEmpty(responseEntity.getMessage()) ? responseEntity.getMessage() : resources.getString(R.string.S_error_networkerrow);
        getView().showTopErrorToast(resources.getString(R.string.S_toasttype_error), msg, 2500);
    }
    public void deleteBodyMeasure(int position, BodyMeasureEntity entity){
        deletePosition = position;
        deleteMeasureEntity = entity;
        getView().showLoading();
        // Only records with a positive server id go to the server; others are removed locally at
        // once.
        if(entity.getServerId()>0){
            BodyMeasureDataModel.deleteBodyMeasure(getView().getCommonApplicationContext(),entity,this);
        }else{
            deleteLocalBodyMeasure();
            getView().dissMissLoading();
        }
    }
    private void deleteLocalBodyMeasure() {
        // A record never uploaded holds a stand-in server id that another role's record can share.
        if (deleteMeasureEntity.getServerId() > 0) {
            OperationDB_BodyMeasure.deleteBodyMeasure_serverID(getView().getCommonApplicationContext(), deleteMeasureEntity.getServer_id());
        } else {
            OperationDB_BodyMeasure.deleteBodyMeasure_localID(getView().getCommonApplicationContext(), deleteMeasureEntity.getLocalId());
        }
        // The feed is refreshed only when the deleted row was at position 1 or lower.
        if (deletePosition <= 1) {
            ElneriaApplication app = AppUtil.getApp(getView().getCommonApplicationContext());
            app.setLastBodyMeasure(OperationDB_BodyMeasure.selectLastBodyMeasure(getView().getCommonApplicationContext(), app.getRole_id()));
            DynamicDataChange.getInstance().notifyDataChange(new Integer(3));
        }
        // Every delete ends by clearing the view and reloading from the newest page.
        refreshData();
    }
    public void refreshData() {
        getView().clearData();
        // The cursor is reset so the reload starts from the top.
        lastBodyTime = -1;
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new RefreshThread(2));
    }

    private class RefreshThread extends PriorityRunnable {
        public RefreshThread(int priority) {
            super(priority);
        }

        @Override
        public Object doSth() {
            // Always queries the newest COUNT entries, whatever lastBodyTime holds.
            list =  OperationDB_BodyMeasure.queryBodyMeasure(getView().getCommonApplicationContext(), roleId, System.currentTimeMillis(), COUNT);

            int size = list.size();
            Logger.t(TAG).i("downloadData() 查出: " + size);
            // A full local page needs no download.
            if (size >= COUNT) {
                return RESULT_LOCAL_HAVE;
            } else {
                int isComplete = mSp.getInt("is_download_bodymeasure_complete" + roleId, -1);
                if (isComplete != 0) {
                    // Starts the server download from this worker step; its outcome reaches the
                    // view through downLoadBodyMeasureSuccess or downLoadBodyMeasureFaild, not
                    // through doUi.
                    getView().downloadStatus(true);
                    downTool.startDownLoad(roleId, COUNT);
                    return RESULT_DOWNLOADING;
                } else {
                    return RESULT_DOWNLOAD_COMPLETE;
                }
            }
        }

        @Override
        public void doUi(Object result) {
            // RESULT_DOWNLOADING has no case below; the download callbacks update the view
            // instead.
            getView().setIsLoadingMore(false);
            if (result instanceof Integer) {
                int res = (int) result;
                switch (res) {
                    case RESULT_NO_DATA:
                        getView().noData();
                        break;
                    case RESULT_LOCAL_HAVE:
                        // The list is non-empty here, since doSth returns this code only for a
                        // full page.
                        lastBodyTime = list.get(list.size()
                                - 1).getTime();
                        getView().downloadFinish(list, false);
                        break;
                    case RESULT_DOWNLOAD_COMPLETE:
                        if (list == null || list.size() == 0) {
                            getView().noData();
                        } else {
                            lastBodyTime = list.get(list.size() - 1).getTime();
                            getView().downloadFinish(list, true);
                        }
                        break;
                }
            }
        }
    }


}
