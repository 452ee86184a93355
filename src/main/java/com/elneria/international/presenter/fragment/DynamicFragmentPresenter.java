/*
 * Drives the dynamic timeline screen. It loads timeline entries for the current role into
 * dynListData, a list the RecyclerView adapter shares, and keeps the header, big-tag panel, weight
 * goal, trend charts and body measurements in step with that list. Outside events reach it through
 * the watcher registered on DynamicDataChange, which posts each notification to the UI thread and
 * dispatches it by integer code or by payload type. Most list edits compute row positions in a
 * PriorityRunnable's doSth and apply them to the adapter in doUi. initRecyclerView must create
 * dynAdapter before any list loading, and deleteWatcher undoes the registration made in the
 * constructor.
 */
package com.elneria.international.presenter.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.orhanobut.logger.Logger;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BigTagModel;
import com.elneria.common.bean.dynamic.BloodPressure;
import com.elneria.common.bean.dynamic.BloodTrendEntiy;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.bean.dynamic.DataClaimEntitiy;
import com.elneria.common.bean.dynamic.DeleteEntity;
import com.elneria.common.bean.dynamic.RefreshTimeline;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.bean.dynamic.WaveEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BloodPressure;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.common.utils.observer.DynamicDataWatcher;
import com.elneria.data.sync.service.service.IRoleDataSyncService;
import com.elneria.data.sync.service.service.RoleDataSyncCallback;
import com.elneria.googleFit.GoogleFitBuilder;
import com.elneria.healthKit.HealthKitServer;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.HttpCallable;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.ElneriaError;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.activity.dynamic.UpgradeRaceAct;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.share.ShareAcivity;
import com.elneria.international.activity.share.ShareToImageAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.datamodel.DynamicFragment.DynClaimLabel;
import com.elneria.international.datamodel.DynamicFragment.DynDeleteOrClickItem;
import com.elneria.international.datamodel.DynamicFragment.DynamicDataSource;
import com.elneria.international.datamodel.DynamicFragment.DynamicDownLoadDataClaim;
import com.elneria.international.datamodel.DynamicFragment.DynamicHeadData;
import com.elneria.international.datamodel.DynamicFragment.DynamicListData;
import com.elneria.international.datamodel.DynamicFragment.DynamicListTools;
import com.elneria.international.datamodel.DynamicFragment.DynamicOnClickHelp;
import com.elneria.international.datamodel.DynamicFragment.DynamicSDoctorData;
import com.elneria.international.datamodel.DynamicFragment.DynamicTools;
import com.elneria.international.datamodel.DynamicFragment.TipsDataSource;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynClaimLabelListener;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynamicHeadInterface;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynamicListDataCallBack;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynamicListInterface;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynamicSDoctorInterface;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynamicTipsInterface;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynamicToolsInterface;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynamicTrendInterface;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynamicWeightGoal;
import com.elneria.international.datamodel.Interface.BackResultInterface;
import com.elneria.international.datamodel.UploadWeightData;
import com.elneria.international.db.OperationDB_MatchBloodPressure;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.model.dynamic.CheckUpgradeEntity;
import com.elneria.international.model.dynamic.ClaimOrDeleteData;
import com.elneria.international.model.dynamic.DeleteOtherTypeEntity;
import com.elneria.international.model.dynamic.DynTrendEntity;
import com.elneria.international.model.dynamic.DynamicFragmentHelp;
import com.elneria.international.model.dynamic.LandmarkIconEntity;
import com.elneria.international.model.dynamic.RefreshLoadingData;
import com.elneria.international.model.dynamic.RefreshTips;
import com.elneria.international.model.dynamic.S3DataEntity;
import com.elneria.international.model.dynamic.ToolsEntity;
import com.elneria.international.model.dynamic.WeightGoalEntity;
import com.elneria.international.model.dynamic.WeightingNewWegihtEntity;
import com.elneria.international.model.dynamic.WeightingSuccessEntity;
import com.elneria.international.model.weight.IsShowDialogBean;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.presenter.goweight.LocalMatchHandlerPresenter;
import com.elneria.international.recyclerview.adapter.DynRecyclerViewAdapter;
import com.elneria.international.recyclerview.adapter.widget.HeaderFooterAdapter;
import com.elneria.international.recyclerview.itemlistener.RecyclerViewItemListener;
import com.elneria.international.recyclerview.tools.DividerLine;
import com.elneria.international.recyclerview.tools.ScrollSpeedLinearLayoutManger;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.viewmodel.fragment.DynamicFragmentView;
import com.elneria.international.widget.dialog.DialogFactory;
import com.elneria.international.widget.dialog.SClaimRoleDialog;
import com.elneria.international.widget.toast.ElneriaToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFragmentPresenter extends BasePresenter<DynamicFragmentView> implements RecyclerViewItemListener {

    /**
     * Created once in the constructor and used by addBindEmailTips when it asks the data source
     * for the bind-email tip.
     */
    private final TipsDataSource tipsDataSource;
    private DynamicHeadData headDataModel;
    private DynamicSDoctorData sDoctorData;
    private DynamicListData listDataModel;
    private DynamicTools dynamicTools;
    /**
     * Backing list of the adapter: initRecyclerView hands this same instance to
     * DynRecyclerViewAdapter, and the data source reads it back through getCurrentDynList. It is
     * therefore cleared and refilled in place, never replaced. Where a view is attached, each
     * clear is paired with clearRecyclerView.
     */
    private ArrayList<TimeLineEntity> dynListData = new ArrayList<>();
    private DynRecyclerViewAdapter dynAdapter;
    /**
     * Set to true whenever a page of list data arrives or a weight download fails.
     */
    public boolean isToBottom = true;
    /**
     * Set to true when the data source reports no more rows for the current role. Every reload
     * path sets it back to false.
     */
    public boolean isNoMoreListData = false;
    private PopupWindowUtil popupWindowUtil;
    /**
     * Gates startDownLoadCliam in afterTnitListData, so the claim download and the S3 user tips
     * start once per reload. It is set back to true on a role switch, on code 5 and in
     * refreshData.
     */
    private boolean loadS3Tips = true;
    private DynClaimLabel claimLabel;
    private DynDeleteOrClickItem dynDeleteOrClickItem;
    /**
     * Entity of the latest delete request. The delete callback is built once, so it reads this
     * field to learn the type of the row that is being deleted now, not the row that was current
     * when the callback was made.
     */
    private TimeLineEntity deletingEntity;
    /**
     * Earliest local_time_index in the last weight trend result, or today as an eight-digit
     * yyyyMMdd number when that result is empty. Deletions, additions and claims whose time is at
     * or after this value trigger a trend reload.
     */
    private long startTrendTime;
    private DialogFactory dialogFactory;
    /**
     * Looked up through ARouter by path when the presenter is built. Only requestBabyInfo uses it.
     */
    IRoleDataSyncService mRoleDataSyncService = (IRoleDataSyncService) ARouter.getInstance().build("/roleDataSync/RoleDataSyncServiceImpl").navigation();
    private ElneriaApplication app;
    GoogleFitBuilder googleFitBuilder;
    /**
     * Observer registered on DynamicDataChange. Both callbacks return at once when no view is
     * attached, and otherwise post their work to the activity's UI thread, so list and adapter
     * changes happen there.
     */
    private DynamicDataWatcher watcher = new DynamicDataWatcher() {
        @Override
        protected void updateInteger(Observable o, final Integer data) {
            if (!isViewAttached()) return;
            getView().getmActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each integer code selects one refresh, and codes with no case do nothing.
                    // parseInt of the toString just gives back the int value.
                    switch (Integer.parseInt(data.toString())){
                        case 3:
                            getBodyMeasurements();
                            break;
                        case 4:
                            initHeadData();
                            getView().refreshRoleList();
                            break;
                        case 5:
                            // Full reset. Paging restarts at the current time, the list is
                            // emptied, and the S3 tip, big-tag and body-index download flags are
                            // re-armed. The resets must come before init and initListData, because
                            // initSDoctorData and afterTnitListData read these flags.
                            listDataModel.setLastItemTime(System.currentTimeMillis());
                            dynListData.clear();
                            loadS3Tips = true;
                            sDoctorData.setDownLoadBigTags(false);
                            ElneriaApplication.isDownLoadBodyIndex = false;
                            isNoMoreListData = false;
                            init();
                            initListData();
                            break;
                        case 6:
                            downLoadCliam();
                            break;
                        case 7:
                            // Casts the host activity to MainTabActivity, so this code only works
                            // when that activity hosts the view.
                            MainTabActivity mainTabActivity = (MainTabActivity) getView().getmActivity();
                            mainTabActivity.getDynamicFragment().setPopupWindowUtil(null);
                            break;
                        case 8:
                            initHasForS3UsersTips();
                            break;
                        case 9:
                            ElneriaLog.i("elneria67","PICOOCCHANGE_TO_DYNAMIC");
                            if (isViewAttached()){
                                getView().changeTabToDynfragment();
                            }
                            break;
                        case 10:
                            if (listDataModel!=null){
                                listDataModel.initGoogleFit();
                            }
                            break;
                        case 11:
                            getLockAreaState();
                            break;
                        case 12:
                            initWeightGoal();
                            break;
                        case 13:
                            if (isViewAttached()){
                                getView().updateTools(-1);
                            }
                            break;
                        case 14:    //动态页面数据列表
                            if (isViewAttached()){
                                reInitListData();
                            }
                            break;
                        case 15:
                            if (isViewAttached()){
                                initHeadData();
                            }
                            break;
                    }
                }
            });
        }
        @Override
        public void update(Observable o, Object arg) {
            super.update(o, arg);
            // Locks on the watcher itself, so concurrent notifications reach runOnUiThread one at
            // a time. The posted work runs later on the UI thread, outside this lock.
            synchronized (this) {
                if (!isViewAttached()) return;
                getView().getmActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (arg instanceof WeightingNewWegihtEntity) {
                            WeightingNewWegihtEntity entity = (WeightingNewWegihtEntity) arg;
                            Logger.t("elneria32").w("watcher=="+watcher);
                            // Builds the statistics label from the new record's weight, local id
                            // and date.
                            String label="weight="+entity.getNewBody().getWeight()+"--localid="+entity.getNewBody().getLocalId()+"--time="+entity.getNewBody().getDate();
                            StatisticsManager.statistics(app, 600000, 600001, 13, label);
                            newWeight(entity);
                            // Only readings flagged isFromWeigh are pushed through the external
                            // health sync calls. Other new weights only update the list and the
                            // panels.
                            if (((WeightingNewWegihtEntity) arg).isFromWeigh()){//---同步到GoogFit--
                                listDataModel.synchronousGoogleFitWeight(((WeightingNewWegihtEntity) arg).getNewBody());
                                //同步到三星平台-----------
                                listDataModel.syncDataToSamsungHealthPlatform(app, ((WeightingNewWegihtEntity) arg).getNewBody());
                            }
                        }else if (arg instanceof WeightingSuccessEntity) {
                            WeightingSuccessEntity entity = (WeightingSuccessEntity) arg;
                            if (isViewAttached()){
                                getView().changeTabToDynfragment();
                            }
                        }else if (arg instanceof WaveEntity){
                            WaveEntity entity = (WaveEntity) arg;
                            Logger.t("elneria23").w("WaveEntity============="+entity.toString());
                            if (entity.getTimeLineEntity()!=null){
                                addNewItem(entity.getTimeLineEntity());
                            }else if (entity.getUpdateEntity()!=null){
                                moveItem(entity.getUpdateEntity());
                            }else if (entity.getDeleteEntity()!=null){
                                deleteItemByTimelineId(entity.getDeleteEntity().getId(),entity.getDeleteEntity().getLocal_time());
                            }
                        } else if (arg instanceof DeleteEntity) {
                            DeleteEntity entity = (DeleteEntity) arg;
                            // A negative position means the sender did not know the row, so it is
                            // found by timeline id. Otherwise a position past the end is clamped
                            // to the last row: position 7 in a 5-row list deletes index 4. An
                            // empty list ignores the event.
                            if (entity.getPosition()<0){
                                deleteItemByTimelineId(entity.getTimelineId(),entity.getLocalTimeIndex());
                            }else {
                                if (dynListData!=null&&dynListData.size()>0){
                                    if (entity.getPosition()>=dynListData.size()){
                                        deleteBodyIndexItem(dynListData.size()-1,entity.isFlag(), dynListData.get(dynListData.size()-1).getLocal_id());
                                    }else {
                                        deleteBodyIndexItem(entity.getPosition(),entity.isFlag(), dynListData.get(entity.getPosition()).getLocal_id());
                                    }
                                }
                            }
                        } else if (arg instanceof DeleteOtherTypeEntity){
                            DeleteOtherTypeEntity entity = (DeleteOtherTypeEntity) arg;
                            deleteOtherItem(entity);
                        }else if (arg instanceof RoleEntity) {
                            RoleEntity entity = (RoleEntity) arg;
                            switchingRole(entity);
                            if (entity.isAddUser && isViewAttached()){
                                getView().showTopCorrectToast(getView().getCommonApplicationContext().getString(R.string.home_14), 2500);
                            }
                        }else if (arg instanceof RefreshTips) {    //更新大标签
                            ElneriaLog.i("elneria89", "收到观察者数据RefreshTips--");
                            RefrashBodyIndexTips((RefreshTips) arg);
                            RefreshTips tipsEntity = (RefreshTips) arg;
                            // Header, big tag, trend and goal reload only when the refreshed
                            // record is today's body (its local id matches) or today has no weight
                            // yet.
                            if ((app!=null&&app.getTodayBody()!=null&&tipsEntity.getLocal_id()==app.getTodayBody().getId())||
                                    (app!=null&&app.getTodayBody()!=null&&app.getTodayBody().getWeight()<=0)){
                                initHeadData();
                                ElneriaLog.i("elneria89", "开始请求大标签数据initSDoctorData");
                                initSDoctorData();
                                getTrendData();
                                initWeightGoal();
                            }
                        }else if (arg instanceof ClaimOrDeleteData){
                            ClaimOrDeleteData claimData=(ClaimOrDeleteData)arg;
                            localMatchDataCliam(claimData);
                        } else if (arg instanceof LocalMatchHandlerPresenter.LocalMatchNotfy){
                            // Switches to this tab before starting the local-match notification
                            // screen with the toOhterRole flag.
                            getView().changeTabToDynfragment();
                            LocalMatchHandlerPresenter.LocalMatchNotfy notfy = (LocalMatchHandlerPresenter.LocalMatchNotfy) arg;
                            getView().startLocalMatchNotifyAct(notfy.toOhterRole);
                        }else if (arg instanceof LandmarkIconEntity) {
                            ElneriaLog.i("weight landmark ok refresh dynamic item icon");
                            LandmarkIconEntity entity = (LandmarkIconEntity) arg;
                            notifyMilestone(entity);
                        }else if (arg instanceof RefreshLoadingData){
                            RefreshLoadingData loadingData=(RefreshLoadingData)arg;
                            // Claim download for the role id in the event. Its callback still
                            // applies results only when that role is the current one.
                            downLoadCliam(loadingData.roleId);
                        } else if (arg instanceof RefreshTimeline){
                            RefreshTimeline timeline=(RefreshTimeline)arg;
                            RefrashTimeLineItem(timeline);
                        }
                    }
                });
            }
        }
    };

    /**
     * Empties the shared list, resets paging and the no-more flag, clears cached app data and the
     * adapter's display mode, then reloads the list and the header. Called for code 14, on a
     * filter change in onSelectData and from onRefreshList.
     */
    private void reInitListData() {
        isNoMoreListData = false;
        dynListData.clear();
        if (isViewAttached()){
            getView().clearRecyclerView();
        }
        listDataModel.setLastItemTime(System.currentTimeMillis());
        app.clearAllData();
        if (dynAdapter!=null){
            dynAdapter.setDisplayModel();
        }
        initListData();
        initHeadData();
    }

    /**
     * attachView must run first because every following line reads getView(). The watcher is
     * registered here, so the view side must call deleteWatcher to end the registration.
     */
    public DynamicFragmentPresenter(DynamicFragmentView view) {
        attachView(view);
        app = AppUtil.getApp(getView().getCommonApplicationContext());
        googleFitBuilder = new GoogleFitBuilder(getView().getmActivity());
        headDataModel = new DynamicHeadData(getView().getCommonApplicationContext());
        sDoctorData=new DynamicSDoctorData(getView().getCommonApplicationContext());
        listDataModel = new DynamicListData(getView().getmActivity());
        dynamicTools=new DynamicTools(getView().getCommonApplicationContext());
        // Seeds the last-item time with the current time, the same reset that every reload path
        // performs.
        listDataModel.setLastItemTime(System.currentTimeMillis());
        popupWindowUtil=new PopupWindowUtil(getView().getmActivity());
        tipsDataSource=new TipsDataSource();
        // 添加观察者对象
        DynamicDataChange.getInstance().addObserver(watcher);
        // Three seconds after construction, if a view is still attached, reads timeline rows for
        // the current role through queryTimeLineData and only logs each id, content and extend.
        // The list is not changed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView()!=null){
                    ArrayList<TimeLineEntity> list= OperationDB.queryTimeLineData(getView().getCommonApplicationContext(), app.getRole_id(), System.currentTimeMillis(), 500, 0, 1);
                    for (int i=0;i<list.size();i++){
                        TimeLineEntity timeLineEntity=list.get(i);
                        ElneriaLog.i("elneria34543","id="+timeLineEntity.getId()+"--content="+timeLineEntity.getContent()+"---extend="+timeLineEntity.getExtend());
                    }
                }
            }
        },3000);
    }

    /**
     * 初始化数据，主要是头部数据
     */
    @Override
    public void init() {
        // Header and big tag load only when today's body record has a positive weight. Body
        // measurements, feedback visibility and the last-data fetch run either way.
        if (app.getTodayBody().getWeight() > 0) {
            ElneriaLog.i("yanghzinanceshiview", "initListData------initHeadData4444");
            initHeadData();
            initSDoctorData();
        }
        getBodyMeasurements();
        listDataModel.initListFeedbackShow();
        getLastData();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        },2000);
    }

    /**
     * 同步宝宝数据后把宝宝的 timeline 加入列表
     */
    private void requestBabyInfo() {
        // Returns if any type-64 entry is already in the list, so this method never appends those
        // entries a second time.
        for (int i = 0; i < dynListData.size(); i++) {
            if (dynListData.get(i).getType() == 64) return;
        }
        if (getView()!=null){
            getView().showFooterLoading();
        }
        // Syncs role data with type argument "4" and a 10L value. The view is cast to
        // LifecycleOwner, so the view implementation must also be one.
        mRoleDataSyncService.syncRoleData(((LifecycleOwner)getView()), app.getUser_id(), app.getRole_id(), "4", true, 10L, new RoleDataSyncCallback() {
            @Override
            public void onSyncSuccess() {
                if (getView()!=null){
                    getView().dismissFooterLoading();
                }
                // Checks the list again after the sync, because type-64 rows may have been added
                // while it ran. Only then are they read from the database, packaged and appended,
                // and the whole adapter redrawn.
                for (int i = 0; i < dynListData.size(); i++) {
                    if (dynListData.get(i).getType() == 64) return;
                }
                if (getView()==null) return;
                ArrayList<TimeLineEntity> timeLineList = OperationDB.queryTimeLineByType(getView().getmActivity(), app.getRole_id(), 64);
                ArrayList<TimeLineEntity> babyList = listDataModel.packageListDataSource(timeLineList,0);
                dynListData.addAll(babyList);
                dynAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSyncError(Throwable throwable) {
                if (getView()!=null){
                    getView().dismissFooterLoading();
                }
            }

            @Override
            public void onAutomaticMatch(String s) {

            }

            @Override
            public void onAutomaticMatchSuccess() {

            }

            @Override
            public void onSyncStarted() {

            }
        });
    }

    public DynamicSDoctorData getsDoctorData() {
        return sDoctorData;
    }

    /**
     * 动态界面更新达标图标
     * @param landmarkIconEntity
     */
    private void notifyMilestone(LandmarkIconEntity landmarkIconEntity) {
       // Ignores events for any role other than the current one. It finds the first row whose
       // local id matches, stores the icon as a Uri on its weightEntity, writes landmark_icon into
       // the row's JSON content, rebuilds its display data and redraws only that row.
       long role_id=landmarkIconEntity.role_id;
        if (app==null){
            return;
        }
       if (app.getCurrentRole().getRole_id()!=role_id){
           return;
       }

        String landmarkIcon = landmarkIconEntity.landmarkIcon;
        long localId = landmarkIconEntity.localId;
        // Does nothing for an empty icon string, a list with no rows or an adapter that does not
        // exist yet.
        if(dynListData == null || TextUtils.isEmpty(landmarkIcon)||dynAdapter == null || dynListData.size() <= 0) return;
        for (int i = 0 ; i < dynListData.size() ; i++) {
            TimeLineEntity temp = dynListData.get(i);
            if (localId == temp.getLocal_id()) {
                // A matching row without a weightEntity ends the search with no change.
                if (null == temp.weightEntity) return;
               try {
                   temp.weightEntity.ms_icon = Uri.parse(landmarkIcon);
                   String content = temp.getContent();
                   JSONObject jsonObject = new JSONObject(content);
                   jsonObject.put("landmark_icon",landmarkIcon);
                   temp.setContent(jsonObject.toString());
                   temp.initDynData();
                   dynAdapter.notifyItemChanged(i);
               } catch (Exception e) {
                   e.printStackTrace();
               }
                return;
            }
        }
    }

    /**
     * Order matters: the list and cached app data are cleared, and the new role is stored in the
     * app and in preferences, before any reload, so the loaders read the new role id.
     */
    public void switchingRole(RoleEntity role) { // 切换角色
        dynListData.clear();
        if(isViewAttached()) {
            getView().clearRecyclerView();
        }
        listDataModel.setLastItemTime(System.currentTimeMillis());
        app.clearAllData();
        // 更新应用的当前角色信息
        app.setCurrentRole(role);
        listDataModel.setSelectIndex(0);
        // Clears the cached option buttons so they are worked out again for the new role.
        SharedPreferenceUtils.showOptionButtons=null;
        SharedPreferenceUtils.putValue(getView().getCommonApplicationContext(), "user_info", "role_id", role.getRole_id());
        loadS3Tips = true;
        sDoctorData.setDownLoadBigTags(false);
        ElneriaApplication.isDownLoadBodyIndex = false;
        isNoMoreListData = false;
        if (dynAdapter!=null){
            dynAdapter.setSelectName(null);
        }
        //角色切换清空分析数据
        SharedPreferenceUtils.clearTrendAnalysis(getView().getCommonApplicationContext());
        // The next page load for the new role starts with a dividing line.
        listDataModel.setAddDividingLine(true);
        app.registerSuperProperties();
        if (isViewAttached()){
            getView().weightComplete();
        }
        // Baby roles only post the role_adult_to_baby event and do no reload here. Other roles
        // rebuild the header and the list and ask the view to update its tools with -2.
        if (role.isBaby()) {
            EventBusUtils.postEvent(new Event<>("role_adult_to_baby"));
        } else {
            init();
            Log.i("elneria54","切换角色---=-----------initListData");
            initListData();
            getView().updateTools(-2);
        }
    }

    /**
     * 移动后新增
     *
     * @param timeLine
     */
    private void moveItem(final TimeLineEntity timeLine) {
        // updateItem finds the rows the moved entry occupied and returns them in a DeleteEntity,
        // together with the timeline to insert. doUi removes those rows only when the position is
        // not negative, then adds the timeline again through addNewItem. An empty list does
        // nothing.
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(1) {
            @Override
            public Object doSth() {
                if (dynListData == null || dynListData.size() <= 0) return null;
                DeleteEntity entity = listDataModel.updateItem(timeLine, dynListData);
                return entity;
            }

            @Override
            public void doUi(Object obj) {
                if (obj == null) return;
                DeleteEntity entity = (DeleteEntity) obj;
                if (entity.getPosition()>=0&&dynListData!=null&&dynListData.size()>0){
                    dynAdapter.deleteItem(dynListData, entity.getRemoveList());
                }
                addNewItem(entity.getTimeLine());
            }
        });
    }

    /**
     * 根据D_id刪除item
     */
    private void deleteItemByTimelineId(Long dTimelineId,long localTime) {
            // Removes the rows tied to the timeline id; getDeletePsitionList gives every position
            // to drop for that row. It runs on the calling thread. The trend reloads when
            // localTime is at or after startTrendTime, and the header and goal reload when it is
            // at or after today's body time index.
            if (dynListData != null && dynListData.size() > 0) {
                ArrayList<Integer> removeList = DynamicListTools.getDeletePsitionList(dynListData,DynamicListTools.getCurrentPositionById(dynListData, dTimelineId));
                dynAdapter.deleteItem(dynListData, removeList);
                if (localTime>=startTrendTime){
                    getTrendData();
                }
                if (localTime>=app.getTodayBody().getLocalTimeIndex()){
                    initHeadData();
                    //刷新目标信息
                    initWeightGoal();
                }
            }
    }

    /**
     * 删除其他信息
     */
    private void deleteOtherItem(final DeleteOtherTypeEntity deleteOtherTypeEntity) {
        // getDeleteList picks the rows that match the entity. doUi removes them only if the list
        // still has rows when it runs.
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(1) {
            @Override
            public Object doSth() {
                if(dynListData != null&&dynListData.size()>0){
                    ArrayList<Integer> removeList = DynamicListTools.getDeleteList(dynListData,deleteOtherTypeEntity);
                    return removeList;
                }
                return null;
            }
            @Override
            public void doUi(Object object) {
                if (object!=null){
                    if (dynListData != null&&dynListData.size()>0){
                        ArrayList<Integer> removeList = (ArrayList<Integer>) object;
                        dynAdapter.deleteItem(dynListData, removeList);
                    }
                }
            }
        });

    }

    /**
     * 删除
     * @param postion
     */
    private void deleteItemByPosition(final int postion, final TimeLineEntity timeLine) {
        // Deletes the timeline row from the database by the entity's id inside doSth, before any
        // position is computed. The database row goes even when the list is empty, and the adapter
        // removal waits for doUi.
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
            @Override
            public Object doSth() {
                OperationDB.deleteTimeLineIndexDataByLocalId(getView().getCommonApplicationContext(), timeLine.getId());
                ArrayList<Integer> removeList=null;
                if(dynListData != null&&dynListData.size()>0){
                    removeList = DynamicListTools.getDeletePsitionList(dynListData,postion);
                }
                return removeList;
            }
            @Override
            public void doUi(Object object) {
                if (object!=null){
                    if (dynListData != null&&dynListData.size()>0){
                        ArrayList<Integer> removeList = (ArrayList<Integer>) object;
                        dynAdapter.deleteItem(dynListData, removeList);
                    }
                }
            }
        });
    }

    /**
     * 刷新大标签
     * @param tipsEntity
     */
    protected void RefrashBodyIndexTips(RefreshTips tipsEntity) {
        // A negative position is found by local id and type on the thread pool. The refresh then
        // runs only when the found position is above 0. A known position is refreshed at once.
        if(tipsEntity.getPosition()<0){
            PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(1) {
                @Override
                public Object doSth() {
                    if (dynListData != null && dynListData.size() > 0) {//得到刷新位置
                        int position=DynamicListTools.getCurrentPositionByLocalIdAndType(dynListData,tipsEntity.getLocal_id(),tipsEntity.getType());
                        tipsEntity.setPosition(position);
                        return tipsEntity;
                    }
                    return null;
                }
                @Override
                public void doUi(Object obj) {
                    if (obj!=null){
                        RefreshTips entity=(RefreshTips)obj;
                        if (entity.getPosition()>0){
                            RefreshBodyInexTips(entity);
                        }
                    }
                }
            });
        }else {
            RefreshBodyInexTips(tipsEntity);
        }
    }

    /**
     * Same lookup as RefrashBodyIndexTips, but done on the calling thread and synchronized on the
     * presenter together with RefreshTimeLine. Found positions must be above 0.
     */
    protected synchronized void RefrashTimeLineItem(RefreshTimeline entity) {
        if(entity.getPosition()<0){
            if (dynListData != null && dynListData.size() > 0) {//得到刷新位置
                int position=DynamicListTools.getCurrentPositionByLocalIdAndType(dynListData,entity.getLocal_id(),entity.getType());
                entity.setPosition(position);
                if (position>0){
                    RefreshTimeLine(entity);
                }
            }
        }else {
            RefreshTimeLine(entity);
        }
    }

    /**
     * Replaces the row content with the tip content, sets its type to 0, rebuilds the display data
     * and redraws the row. It then loads the body index by the row's role and local id and checks
     * it for wave tips. A null content leaves the row untouched. The position must lie inside the
     * list.
     */
    private void RefreshBodyInexTips(RefreshTips tipsEntity) {
        if (dynListData != null && dynListData.size() > 0) {
            TimeLineEntity tempTimeLine=dynListData.get(tipsEntity.getPosition());
            if (tipsEntity.getTimeLineContent()!=null){//开始刷新
                tempTimeLine.setContent(tipsEntity.getTimeLineContent());
                tempTimeLine.setType(0);
                tempTimeLine.initDynData();
                //更新这一条
                dynAdapter.refreshOneItem(tipsEntity.getPosition());
                BodyIndexEntity bodyIndexEntity= OperationDB_BodyIndex.selectBodyindexByLocalId(isViewAttached()?getView().getCommonApplicationContext():ElneriaApplication.getContext(),tempTimeLine.getRole_id(),tempTimeLine.getLocal_id(),1);
                initWeightFatWaveTips(bodyIndexEntity);
            }
        }
    }
    /**
     * Like RefreshBodyInexTips, but keeps the incoming type, copies extend unless it is -2, and
     * converts the time. The position must lie inside the list.
     */
    private synchronized void RefreshTimeLine(RefreshTimeline entity) {
        if (dynListData != null && dynListData.size() > 0) {
            TimeLineEntity tempTimeLine=dynListData.get(entity.getPosition());
            if (entity.getTimeLineContent()!=null){//开始刷新
                tempTimeLine.setContent(entity.getTimeLineContent());
                tempTimeLine.setType(entity.getType());
                if (entity.getExtend()!=-2){
                    tempTimeLine.setExtend(entity.getExtend());
                }
                // Times with fewer than 13 digits count as seconds and are multiplied by 1000:
                // 1234567890 becomes 1234567890000, while a 13-digit value is stored as it is. A
                // time of zero or less leaves local_time unchanged.
                if (entity.getTime()>0){
                    long eidtTime=entity.getTime()+0;
                    tempTimeLine.setLocal_time(String.valueOf(eidtTime).length()<13?entity.getTime()*1000:entity.getTime());
                }
                tempTimeLine.initDynData();
                //更新这一条
                dynAdapter.refreshOneItem(entity.getPosition());
                BodyIndexEntity bodyIndexEntity= OperationDB_BodyIndex.selectBodyindexByLocalId(isViewAttached()?getView().getCommonApplicationContext():ElneriaApplication.getContext(),tempTimeLine.getRole_id(),tempTimeLine.getLocal_id(),1);
                initWeightFatWaveTips(bodyIndexEntity);
            }
        }
    }
    /**
     * 删除体脂肪
     * @param postion
     */
    private void deleteBodyIndexItem(final int postion,final boolean isDismissLoading, final long localId) {
        // Removes the rows grouped with the given position. The position must still be valid when
        // doUi runs.
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {

            @Override
            public Object doSth() {
                ArrayList<Integer> removeList=null;
                if(dynListData != null&&dynListData.size()>0){
                    removeList = DynamicListTools.getDeletePsitionList(dynListData,postion);
                }
                return removeList;
            }

            @Override
            public void doUi(Object object) {
                if (object!=null){
                    if (dynListData != null&&dynListData.size()>0){
                        // The date is read before deleteItem runs, because after the removal the
                        // index may point at another row. That date decides what follows: a trend
                        // reload if it is at or after startTrendTime, and header, big tag and goal
                        // if it is at or after today's time index.
                        long deleteTime=dynListData.get(postion).getDate();//要删除的数据的时间
                        ArrayList<Integer> removeList = (ArrayList<Integer>) object;
                        dynAdapter.deleteItem(dynListData, removeList);
                        // Closes the loading indicator only when the caller asks for it. User
                        // deletes pass true, and watcher deletes pass the entity's flag.
                        if (isDismissLoading&&isViewAttached()){
                            getView().dissMissLoading();
                        }
                        Logger.t("elneria43").w("deleteTime=="+deleteTime+"---startTrendTime="+startTrendTime+"---is="+(deleteTime>=startTrendTime)+"---app.getTodayBody().getLocalTimeIndex()="+app.getTodayBody().getLocalTimeIndex());
                        if (deleteTime>=startTrendTime){
                            getTrendData();
                        }
                        if (deleteTime>=app.getTodayBody().getLocalTimeIndex()){
                            initHeadData();
                            initSDoctorData();
                            initWeightGoal();
                        }
                    }
                }
            }
        });
    }

    /**
     * 新加入一条新的数据
     *
     * @param entity
     */
    private void addNewItem(final TimeLineEntity entity) {
        // doSth returns null without calling generatedDatetTips when the list is empty, so nothing
        // is added then and no follow-up runs. A non-null result starts the refreshes below after
        // 200 ms.
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(1) {
            @Override
            public Object doSth() {
                ElneriaLog.i("elneria889","开始addNewItem");
                return dynListData == null || dynListData.size() <= 0 ? null : listDataModel.generatedDatetTips(dynAdapter,dynListData,entity);
            }
            @Override
            public void doUi(Object obj) {
                if (obj != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Type-0 entries reload header, big tag and goal when today has no
                            // weight or the entry is not older than today's body. They reload the
                            // trend when their date is at or after startTrendTime.
                            if (entity.getType() == 0) {
                                if (app.getTodayBody().getWeight()<=0||entity.getLocal_time()>=app.getTodayBody().getLocal_time()){
                                    initHeadData();
                                    ElneriaLog.i("elneria89","开始请求大标签数据initSDoctorData");
                                    initSDoctorData();
                                    initWeightGoal();
                                }
                            }
                            if (entity.getType() == 0&&startTrendTime<=entity.getDate()) {
                                getTrendData();
                            }
                        }
                    }, 200);
                }
            }
        });
    }

    /**
     * 加入新体脂肪
     *
     * @param entity
     */
    private void newWeight(final WeightingNewWegihtEntity entity) {
        // Skips the new weight when filter index 1 is selected. After it is inserted, the header,
        // goal, goal tip, wave tips, trend and feedback tips are refreshed. Non-weighing input
        // gets its big tag from initSDoctorData, while a weighing gets it from the upload
        // response.
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
            @Override
            public Object doSth() {
                return dynListData == null || listDataModel.getSelectIndex()==1 ? null : listDataModel.generatedDatetTips(dynAdapter,dynListData,entity.getTimeLineEntity());
            }
            @Override
            public void doUi(Object obj) {
                if (obj != null) {
                    initHeadData();
                    //刷新目标信息
                    initWeightGoal();
                    isShowWeightGoalTips();
                    if (!entity.isFromWeigh()){
                        initSDoctorData();
                    }else if (app!=null&&app.getCurrentRole()!=null){
                        uploadNewWeight(entity.isGetBigTag(),entity.getNewBody(),app.getUser_id(),app.getCurrentRole().getRole_id());
                    }
                    initWeightFatWaveTips(entity.getNewBody());
                    getTrendData();
                    if (isViewAttached()){
                        getView().weightComplete();
                    }
                    //判断是否拼入新回馈信息
                    isAddFeedBackTips(entity.getNewBody());
                }
            }
        });
    }

    /**
     * 获取头部信息并刷新界面
     */
    public void initHeadData() {
        // Needs both data models plus the current and main roles. Once the header arrives, athlete
        // roles go through requestIsShowDialog, and other roles run the role-upgrade and
        // athlete-upgrade checks directly.
        if (headDataModel == null||sDoctorData==null) return;
        if(app == null || app.getCurrentRole() == null || app.getMainRole() == null) return;
            DynamicDataSource.getInstance().getHeadData(headDataModel, new DynamicHeadInterface() {
                @Override
                public void backHeadData(TimeLineEntity entity) {
                    if(getView() != null && entity!=null) {
                        getView().initHeadView(entity);
                    }
                    if(app.getCurrentRole().isIs_athlete()){
                        requestIsShowDialog();
                    }else {
                        isNeedUpgrade(app.getCurrentRole().getRole_id(),app.getMainRole().getRole_id());
                        checkUpgradeAthletes();
                    }
                }
            },sDoctorData);
    }

    /**
     * 刷新目标信息
     */
    public void initWeightGoal() {
       // Needs an attached view, a current role and today's body. The goal view is updated only
       // with a non-null result that arrives while the view is still attached.
       if (!isViewAttached())return;
        if (null == app||app.getCurrentRole()==null||app.getTodayBody()==null) return;
          DynamicDataSource.getInstance().getWeightGoal(getView().getCommonApplicationContext(),app.getCurrentRole(),app.getTodayBody(),new DynamicWeightGoal() {
              @Override
              public void weightGoal(WeightGoalEntity weightGoalEntity) {
                  if (weightGoalEntity!=null&&isViewAttached()){
                      getView().backWeightGoal(weightGoalEntity);
                  }
              }
          });
    }

    /**
     * 处理Tips
     */
    private void initWeightFatWaveTips(BodyIndexEntity bodyIndexNero) {
        // Ignores null records and detached views. The result of the wave-tip check goes to
        // dealWithWaveTips.
        if (bodyIndexNero==null)return;
        if (isViewAttached()){
            DynamicDataSource.getInstance().startLoadWaveTips(getView().getCommonApplicationContext(),bodyIndexNero,new DynamicTipsInterface() {
                @Override
                public void WaveTips(WaveEntity entity) {
                    dealWithWaveTips(entity);
                }
            });
        }
    }

    /**
     * 处理疑似Tips
     * @param entity
     */
    private void dealWithWaveTips(WaveEntity entity){
        // Results not marked isEstablish are dropped. A timeline with a delete entity updates the
        // old tip in place. A timeline alone is added as a new item. Otherwise an update entity is
        // moved.
        if (!entity.isEstablish)return;
        if (entity.getTimeLineEntity()!=null&&entity.getDeleteEntity()!=null){//更新屡积信息
            updateTips(entity);
        }
        if (entity.getTimeLineEntity()!=null&&entity.getDeleteEntity()==null){
            addNewItem(entity.getTimeLineEntity());
        } else if (entity.getUpdateEntity()!=null){
            moveItem(entity.getUpdateEntity());
        }
    }

    /**
     * 刷新老标签数据
     * @param entity
     */
    private void updateTips(WaveEntity entity) {
        // Copies content, type, times, ids and date from the new timeline into the row that holds
        // the old tip's id, then redraws that row. If the id is not listed, the new timeline is
        // added instead. An empty list does nothing.
        if (dynListData != null && dynListData.size() > 0) {//得到刷新位置
            int position=DynamicListTools.getCurrentPositionById(dynListData,entity.getDeleteEntity().getId());
            if (position>=0){
                TimeLineEntity tempTimeLine=dynListData.get(position);
                tempTimeLine.setContent(entity.getTimeLineEntity().getContent());
                tempTimeLine.setType(entity.getTimeLineEntity().getType());
                tempTimeLine.setLocal_time(entity.getTimeLineEntity().getLocal_time());
                tempTimeLine.setLocal_id(entity.getTimeLineEntity().getLocal_id());
                tempTimeLine.setId(entity.getTimeLineEntity().getId());
                tempTimeLine.setDate(entity.getTimeLineEntity().getDate());
                tempTimeLine.initDynData();
                //更新这一条
                dynAdapter.refreshOneItem(position);
            }else {
                addNewItem(entity.getTimeLineEntity());
            }
        }
    }

    /**
     * 加载S3用户的提示
     */
    private void initHasForS3UsersTips() {
        // Falls back to the application context when no view is attached. Any resulting tip goes
        // through dealWithWaveTips.
        DynamicDataSource.getInstance().isHasForS3UsersTips(isViewAttached() ? getView().getCommonApplicationContext() : ElneriaApplication.getContext(), app.getCurrentRole(),
                new DynamicTipsInterface() {
                    @Override
                    public void WaveTips(WaveEntity entity) {
                        dealWithWaveTips(entity);
                    }
                });
    }

    /**
     * 客戶端從后台拉取數據
     */
    public void downLoadCliam() {
        // Downloads claim data for the current role. When the result is still for the current
        // role, it applies refreshed timelines, then deletions, then appends new items. A set flag
        // reloads header, trend and goal. A list of four rows or fewer pulls another page: three
        // rows left after deletions trigger nextListData.
        DynamicDataSource.getInstance().startDownLoadingClaim(isViewAttached()?getView().getCommonApplicationContext():ElneriaApplication.getContext(), app.getUser_id(),app.getCurrentRole().getRole_id(), new DynamicDownLoadDataClaim.DataClaimLisListener() {
            @Override
            public void Error(String s) {
                // On a download error it falls back to requestLoadingAbroadMixData.
                listDataModel.requestLoadingAbroadMixData();
            }

            @Override
            public void DownLoadingSuccess(S3DataEntity s3DataEntity,long roleId) {
                if (roleId==app.getCurrentRole().getRole_id()){

                    if (s3DataEntity.getRefreshTimelines()!=null&&s3DataEntity.getRefreshTimelines().size()>0){
                        for (RefreshTimeline entity:s3DataEntity.getRefreshTimelines()){
                            ElneriaLog.i("nannanceshi","30  刷新=localtime"+entity.getTimeLineContent()+"---localtime="+entity.getTime());
                            RefrashTimeLineItem(entity);
                        }
                    }
                    if (s3DataEntity.getDeleteEntities()!=null&&s3DataEntity.getDeleteEntities().size()>0){
                        for (DeleteEntity entity:s3DataEntity.getDeleteEntities()){
                            deleteItemByTimelineId(entity.getTimelineId(),entity.getLocalTimeIndex());
                        }
                    }
                    listDataModel.addMoreItemNew(s3DataEntity);
                    if (s3DataEntity.isFlag()) {
                        initHeadData();
                        ElneriaLog.i("yanghzinanceshiview", "initListData------initHeadData6666");
                        getTrendData();
                        initWeightGoal();
                    }
                    if (dynListData.size() <= 4) {
                        nextListData();
                    }
                }
            }

            @Override
            public void showSDoctorLoading() {
                if (isViewAttached()){
                    getView().showSDoctorLoading();
                }
            }

            @Override
            public void backSDoctorData(BigTagModel tagModel) {
                // Clearing the flag lets the next initSDoctorData request big tags again.
                sDoctorData.setDownLoadBigTags(false);
                if (isViewAttached()){
                    getView().initSDoctorHasData(tagModel);
                }
            }

            @Override
            public void synchronousSamsungData(BodyIndexEntity bodyIndexEntity) {
                // A single record goes to both sync calls, while a batch below only goes to
                // synchronousGoogleFitWeight.
                listDataModel.synchronousGoogleFitWeight(bodyIndexEntity);
                listDataModel.syncDataToSamsungHealthPlatform(app, bodyIndexEntity);
            }

            @Override
            public void synchronousSamsungData(List<BodyIndexEntity> bodyIndexEntity) {
                listDataModel.synchronousGoogleFitWeight(bodyIndexEntity);
            }

        });
    }

    /**
     * 指定角色 s3 数据更新
     * @param roleId
     */
    private void downLoadCliam(long roleId) {
        // Same handling as downLoadCliam() but for the given role id. Returns at once when there
        // is no app object.
        if (app == null) return;
        DynamicDataSource.getInstance().startDownLoadingClaim(isViewAttached()?getView().getCommonApplicationContext():ElneriaApplication.getContext(), app.getUser_id(),roleId,new DynamicDownLoadDataClaim.DataClaimLisListener() {
            @Override
            public void Error(String s) {
                listDataModel.requestLoadingAbroadMixData();
            }

            @Override
            public void DownLoadingSuccess(S3DataEntity s3DataEntity,long roleId) {
                // Results are still applied only when the returned role is the current one, so
                // claims for another role change nothing here.
                if (roleId==app.getCurrentRole().getRole_id()){

                    if (s3DataEntity.getRefreshTimelines()!=null&&s3DataEntity.getRefreshTimelines().size()>0){
                        for (RefreshTimeline entity:s3DataEntity.getRefreshTimelines()){
                            RefrashTimeLineItem(entity);
                        }
                    }
                    if (s3DataEntity.getDeleteEntities()!=null&&s3DataEntity.getDeleteEntities().size()>0){
                        for (DeleteEntity entity:s3DataEntity.getDeleteEntities()){
                            deleteItemByTimelineId(entity.getTimelineId(),entity.getLocalTimeIndex());
                        }
                    }
                    listDataModel.addMoreItemNew(s3DataEntity);
                    if (s3DataEntity.isFlag()) {
                        initHeadData();
                        ElneriaLog.i("yanghzinanceshiview", "initListData------initHeadData6666");
                        getTrendData();
                        initWeightGoal();
                    }
                    if (dynListData.size() <= 4) {
                        nextListData();
                    }
                }
            }

            @Override
            public void showSDoctorLoading() {
                if (isViewAttached()){
                    getView().showSDoctorLoading();
                }
            }

            @Override
            public void backSDoctorData(BigTagModel tagModel) {
                sDoctorData.setDownLoadBigTags(false);
                if (isViewAttached()){
                    getView().initSDoctorHasData(tagModel);
                }
            }

            @Override
            public void synchronousSamsungData(BodyIndexEntity bodyIndexEntity) {
                listDataModel.synchronousGoogleFitWeight(bodyIndexEntity);
                listDataModel.syncDataToSamsungHealthPlatform(app, bodyIndexEntity);
            }

            @Override
            public void synchronousSamsungData(List<BodyIndexEntity> bodyIndexEntity) {
                listDataModel.synchronousGoogleFitWeight(bodyIndexEntity);
            }
        });
    }

    /**
     * 点击大标签
     */
    public void initSDoctorData() {
            // The isDownLoadBigTags flag blocks repeat requests. Each callback that returns
            // big-tag data sets it back to false, so later calls can reload.
            if (!sDoctorData.isDownLoadBigTags()){
                DynamicDataSource.getInstance().getSDoctorData(sDoctorData,new DynamicSDoctorInterface() {
                    @Override
                    public void backSDoctorData(BigTagModel tagModel) {
                        ElneriaLog.i("elneria89","返回大标签数据bigTagModel="+tagModel);
                        sDoctorData.setDownLoadBigTags(false);
                        if (getView()!=null){
                            getView().initSDoctorHasData(tagModel);
                        }
                    }
                    @Override
                    public void showLoading() {
                        if (getView()!=null){
                            getView().showSDoctorLoading();
                        }
                    }
                });
        }
    }

    /**
     * 设置大标签数据
     *
     * @param bigTagModel
     */
    public void setBigModel(BigTagModel bigTagModel) {
        sDoctorData.setBigTagModel(bigTagModel);
    }

    /**
     * 获取近30天的数据,并处理数据显示界面
     */
    private void getTrendData() {
        if (app == null || app.getTodayBody() == null || app.getCurrentRole() == null) return;
        {
            // Trend data is anchored at today's body time. Results for another role are ignored.
            // Otherwise the view gets them, and startTrendTime becomes the first entry's
            // local_time_index, or today as an eight-digit yyyyMMdd number when the list is empty.
            DynamicDataSource.getInstance().initTrendData(app.getUser_id(), app.getCurrentRole().getRole_id(), app.getTodayBody().getTime(), dynamicTools, new DynamicTrendInterface() {
                @Override
                public void backTrendData(DynTrendEntity s, long roleId) {
                    if (app.getCurrentRole().getRole_id() == roleId) {
                        if(isViewAttached()) {
                            getView().initTrendData(s);
                        }
                        String time = DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd");
                        long startTim = Long.parseLong(time);
                        startTrendTime = s.getList().size()>0?s.getList().get(0).getLocal_time_index():startTim;
                    }
                }
            });
        }
        // 同步获取血压趋势图
        getBloodTrendData();
    }

    /**
     * 血压趋势图接口
     */
    private void getBloodTrendData(){
        // Needs an activity, a current role, a blood-pressure record and dynamicTools. It anchors
        // on the latest blood-pressure local time and updates the view only for results of the
        // current role.
        if (getView() == null || getView().getmActivity() == null) return;
        if (app == null || app.getCurrentRole() == null||app.getBloodPressure() == null || dynamicTools == null) return;
        DynamicDataSource.getInstance().initBloodTrendData(getView().getmActivity(), app.getUser_id(), app.getCurrentRole().getRole_id(),
                app.getBloodPressure().getLocal_time(), dynamicTools, new BackResultInterface<BloodTrendEntiy,String>() {
            @Override
            public void result(BloodTrendEntiy bloodTrendEntiy) {
                if (app.getCurrentRole().getRole_id() == bloodTrendEntiy.getRole_id()) {
                    if (isViewAttached()) {
                        getView().initBloodTrend(bloodTrendEntiy);
                    }
                    String s = DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd");
                    long startTim = Long.parseLong(s);
                }
            }
        });

    }

    /**
     * 获取身体围度数据
     */
    private void getBodyMeasurements() {
        // Both callbacks drop results for any role other than the current one, so a reply that
        // comes in after a role switch is ignored.
        DynamicDataSource.getInstance().getBodyMeasurements(app.getCurrentRole().getRole_id(), dynamicTools, new DynamicToolsInterface() {
            @Override
            public void backBodyGirth(BodyMeasureEntity measureEntity, long roleId) {
                if (app.getCurrentRole().getRole_id() == roleId) {
                    if(isViewAttached()) {
                        getView().initBodyGirth(measureEntity);
                    }
                }
            }

            @Override
            public void backBodyGirthMsg(String s, long roleId) {
                if (app.getCurrentRole().getRole_id() == roleId && getView() != null) {
                    getView().initBodyGirthMsg(s);
                }
            }
        });
    }

    public void setToBottom(boolean toBottom) {
        isToBottom = toBottom;
    }

    private void setNoMoreListData(boolean isNo) {
        isNoMoreListData = isNo;
    }

    // 加载列表数据
    public void nextListData() {
        // Loads the next page for the role that is current at call time. Results for another role
        // are dropped. Type-64 entries are filtered out before the page is appended to the shared
        // list, then the adapter gets the list again and is fully redrawn.
        if (null != getView()) {
            getView().showFooterLoading();
        }
        Logger.t("nextListData").w("nextListData===");
        DynamicDataSource.getInstance().getListData(listDataModel, new DynamicListInterface() {
            @Override
            public void backDataList(ArrayList<TimeLineEntity> list, long roleid) {
                if (roleid == AppUtil.getApp(isViewAttached()?getView().getCommonApplicationContext():ElneriaApplication.getContext()).getCurrentRole().getRole_id()){
                    setToBottom(true);
                    List<TimeLineEntity> timeLineEntityList=new ArrayList<>();
                    for (int i=0;i<list.size();i++){
                        if (list.get(i).getType()!=64){
                            timeLineEntityList.add(list.get(i));
                        }
                    }
                    dynListData.addAll(timeLineEntityList);
                    dynAdapter.setData(dynListData);
                    dynAdapter.notifyDataSetChanged();
                }
                if (isViewAttached()){
                    getView().dismissFooterLoading();
                }
                // Runs after every page, even a dropped one, and passes the whole list, not just
                // the new page. It goes to the blood sync when google_fit_auth is 1, and to
                // insertBlood for the main role.
                if (SharedPreferenceUtils.getS_healthAuth(isViewAttached() ? getView().getCommonApplicationContext() : ElneriaApplication.getContext(), "google_fit_auth") == 1) {
                    if (googleFitBuilder != null)
                        googleFitBuilder.insertBloodDataBloodShowEntity(dynListData);
                }
                // 添加血压数据到华为健康平台
                if(app.isMainRole()){
                    HealthKitServer.insertBlood(isViewAttached() ? getView().getCommonApplicationContext() : ElneriaApplication.getContext(), dynListData);
                }
            }
            @Override
            public synchronized ArrayList<TimeLineEntity> getCurrentDynList() {
                return dynListData;
            }

            @Override
            public void noData(String hint,long roleid) {
                // When the current role has no more rows, the presenter marks the end of the list
                // and then tries to add the baby timeline through requestBabyInfo.
                if (roleid == AppUtil.getApp(isViewAttached()?getView().getCommonApplicationContext():ElneriaApplication.getContext()).getCurrentRole().getRole_id()){
                    setNoMoreListData(true);
                    if (null != getView()) {
                        getView().noListData(hint);
                    }
                    requestBabyInfo();
                }
            }

            @Override
            public void refreshList(boolean refresh) {
                ElneriaLog.i("elneria89","refreshList-------------=="+refresh);
                // A refresh means more rows may exist, so the no-more flag is cleared before the
                // redraw.
                isNoMoreListData = false;
                dynAdapter.notifyDataSetChanged();
            }

            @Override
            public void showListFooterLoading() {
                if (isViewAttached()) {
                    getView().showFooterLoading();
                }
            }

            @Override
            public void startInitTrendData() {
                // Header, big tag, trend and goal are loaded here only when today has no weight
                // yet.
                if (app.getTodayBody().getWeight() <= 0){
                    // 首次加载数据需要初始化一下头部和趋势数据
                    initHeadData();
                    initSDoctorData();
                    getTrendData();
                    initWeightGoal();
                }
            }
            @Override
            public void startDownloadAbroadMixData() {
                listDataModel.requestLoadingAbroadMixData();
            }

            @Override
            public void downloadWeightError(String errorCode) {
                setToBottom(true);
                if (isViewAttached()) {
                    getView().downLoadingWeightFailed(errorCode);
                }
            }

            @Override
            public void startDownLoadCliam(long roleId) {

            }
        }, AppUtil.getApp(isViewAttached()?getView().getCommonApplicationContext():ElneriaApplication.getContext()).getCurrentRole().getRole_id());
    }


    /**
     *初始化数据视图
     */
    public void initListData() {
        //开始动画
        Logger.t("nextListData").w("initListData===");
        // Shows the footer loader before the first page request. getView() is used without a
        // check, so a view must be attached.
        getView().showFooterLoading();
        afterTnitListData();
    }

    /**
     * 没有体重或没有血压时，从云端拉取最近的数据
     */
    private void getLastData(){
        // Runs only when the current user has isHasBpg and today lacks either a weight or a
        // diastolic value. A successful fetch refreshes the header, and errors are ignored.
        if ((app.getTodayBody().getWeight()<=0||app.getBloodPressure().getDbp()<=0)&&app.getCurrentUser().isHasBpg()) {
            listDataModel.getLastData(getView().getmActivity(), 1000, app.getRole_id(),new BackResultInterface<String, String>() {
                @Override
                public void result(String s) {
                    ElneriaLog.i("yanghzinanceshiview", "initListData------initHeadData");
                    initHeadData();
                }

                @Override
                public void error(String s) {
                }
            });
        }
    }

    /**
     * 初始化动态页面数据列表数据
     */
    private void afterTnitListData() {
        // First-page load. Unlike nextListData, it needs an attached view and a matching current
        // role, it appends the page without filtering type 64, and it hides the footer and runs
        // the health sync only for accepted pages.
        DynamicDataSource.getInstance().getListData(listDataModel, new DynamicListInterface() {
            @Override
            public void backDataList(ArrayList<TimeLineEntity> list,long roleid) {
                if (isViewAttached()&&
                        app != null&&app.getCurrentRole() != null&&app.getCurrentRole().getRole_id() == roleid){
                    setToBottom(true);
                    // 更新列表
                    dynListData.addAll(list);
                    dynAdapter.setData(dynListData);
                    dynAdapter.notifyDataSetChanged();
                    // 关闭进度条
                    if (isViewAttached()){
                        getView().dismissFooterLoading();
                    }
                    if (SharedPreferenceUtils.getS_healthAuth(isViewAttached() ? getView().getCommonApplicationContext() : ElneriaApplication.getContext(), "google_fit_auth") == 1) {
                        if (googleFitBuilder != null)
                            googleFitBuilder.insertBloodDataBloodShowEntity(dynListData);
                    }
                    // 添加血压数据到华为健康平台
                    if(app.isMainRole()){
                        HealthKitServer.insertBlood(getView().getCommonApplicationContext(), dynListData);
                    }
                }
            }

            @Override
            public ArrayList<TimeLineEntity> getCurrentDynList() {
                return dynListData;
            }

            @Override
            public void noData(String s,long roleid) {
                if (roleid == AppUtil.getApp(isViewAttached()?getView().getCommonApplicationContext():ElneriaApplication.getContext()).getCurrentRole().getRole_id()){
                    setNoMoreListData(true);
                    if (isViewAttached()) {
                        getView().noListData(s);
                    }
                }

            }

            @Override
            public void startDownLoadCliam(long rid) {
                // The first call for the current role after a reset starts the claim download and
                // the S3 user tips. loadS3Tips then blocks repeats until the next reset.
                if (loadS3Tips && app!=null&&app.getCurrentRole()!=null&&rid==app.getCurrentRole().getRole_id()){//--第一次下载S3做用户--
                    loadS3Tips = false;
                    downLoadCliam();
                    initHasForS3UsersTips();
                }
            }

            @Override
            public void refreshList(boolean getBodyInex) {
                //如果下载数据包括体重，更新体重，大标签
                if (getBodyInex){
                    ElneriaLog.i("yanghzinanceshiview", "refreshList------initHeadData");
                    initSDoctorData();
                    getTrendData();
                }
                dynAdapter.notifyDataSetChanged();
            }

            @Override
            public void showListFooterLoading() {
                if (isViewAttached()) {
                    getView().showFooterLoading();
                }
            }

            @Override
            public void startInitTrendData() {
                // Header and big tag load when today lacks either a weight or a diastolic value.
                // Trend and tips load every time.
                if (app.getTodayBody().getWeight() <= 0||app.getBloodPressure().getDbp() <= 0){
                    // 首次加载数据需要初始化头部信息
                    initHeadData();
                    ElneriaLog.i("yanghzinanceshiview", "initListData------initHeadData111111");
                    initSDoctorData();
                }
                getTrendData();
                initTips();
            }
            @Override
            public void downloadWeightError(String errorCode) {
                if (isViewAttached()) {
                    getView().downLoadingWeightFailed(errorCode);
                }
                setToBottom(true);
            }
            @Override
            public void startDownloadAbroadMixData() {
                listDataModel.requestLoadingAbroadMixData();
            }

        }, AppUtil.getApp(isViewAttached()?getView().getCommonApplicationContext():ElneriaApplication.getContext()).getCurrentRole().getRole_id());
    }

    private void initTips() {
        addBindEmailTips();
    }

    private void addBindEmailTips(){
        // Only for a current role other than the main role. The tip is added 1.5 seconds after the
        // data source delivers it.
        if (app!=null&&app.getMainRole()!=null&& app.getMainRole().getRole_id() != app.getRole_id()) {
            DynamicDataSource.getInstance().addBindEmailTips(tipsDataSource, new DynamicTipsInterface() {
                @Override
                public void addTips(final TimeLineEntity timeLineEntity) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addNewItem(timeLineEntity);
                        }
                    }, 1500);
                }
            });
        }
    }

    /**
     * dynAdapter is created only here, and methods such as nextListData use it without a null
     * check, so this must run before the list loads. The adapter is built on dynListData itself
     * and wrapped in a HeaderFooterAdapter.
     */
    public void initRecyclerView(Dialog dialog) {
        ScrollSpeedLinearLayoutManger layoutManger = new ScrollSpeedLinearLayoutManger(isViewAttached() ? getView().getCommonApplicationContext() : ElneriaApplication.getContext());
        layoutManger.setOrientation(LinearLayoutManager.VERTICAL);
        dynAdapter = new DynRecyclerViewAdapter(getView().getmActivity(), dynListData,dialog);
        HeaderFooterAdapter footAdapter = new HeaderFooterAdapter(isViewAttached() ? getView().getCommonApplicationContext() : ElneriaApplication.getContext(), dynAdapter);

        // 设置item的点击监听
        dynAdapter.setOnRecyclerViewItemClickListener(this);
        if(isViewAttached()) {
            getView().initRecyclerView(dynAdapter, layoutManger, footAdapter, getRecyclerViewLine());
        }
    }

    /**
     * 设置条目分割线
     */
    private DividerLine getRecyclerViewLine() {
        // Divider height comes from the item_lineheight dimension, and its color is fixed.
        DividerLine line = new DividerLine(0, false);
        line.setHeight((int) getView().getCommonApplicationContext().getResources().getDimension(R.dimen.item_lineheight));
        line.setColor(Color.parseColor("#E1EBF5"));
        return line;
    }

    @Override
    public void onItemClick(View v, TimeLineEntity time) {
        // Delegates the click to dynClickItem. Type-49 entries are also removed by their position
        // after the click. Each click records a statistics event.
        if (getView()==null) return;
        DynamicOnClickHelp.dynClickItem(getView().getmActivity(), time, getView());
        if (time!=null&&time.getType()==49){
            deleteItemByPosition(time.getPosition(),time);
        }
        StatisticsManager.statistics(AppUtil.getApp(getView().getmActivity()), 30100, 30401, 13, "");
    }

    @Override
    public void onItemDelete(View v, final int position, final TimeLineEntity entity) {
        // Type 106 asks for confirmation in a delete popup and, on confirm, runs the right-click
        // claim flow on the same row. All other types go to deletListItem.
        if (entity.getType()!=106){
            deletListItem(v,position,entity);
        }else {
            popupWindowUtil.showDeletePop(getView().getmActivity().getString(R.string.home_21),getView().getmActivity().getResources().getString(R.string.S_action_delete), getView().getmActivity().getResources().getString(R.string.S_action_cancel),Color.parseColor("#FA785A"), Color.parseColor("#A3A3A3"), new PopupWindowUtil.SelectListener() {
                @Override
                public void confirm() {
                    onItemRightClick(v,position,entity);
            }});
        }
    }

    private void deletListItem(View v, final int position, final TimeLineEntity entity) {
        deletingEntity = entity;
        // Built once and reused. Its callbacks read deletingEntity and dynListData when they fire,
        // not when the object was built.
        if (dynDeleteOrClickItem==null){
            dynDeleteOrClickItem=new DynDeleteOrClickItem(isViewAttached()?getView().getCommonApplicationContext():ElneriaApplication.getContext(), getView().getmActivity(), new DynDeleteOrClickItem.DynDeleteOrClickItemCallBack() {
                @Override
                public void deleteSuccess(final int postion) {
                    // Removes the rows at the returned position, passing true so the loading
                    // indicator closes, and shows the success toast.
                    deleteBodyIndexItem(postion,true, dynListData.get(postion).getLocal_id());
                    if (isViewAttached()){
                        getView().showTopCorrectToast(getView().getCommonApplicationContext().getString(R.string.home_toast_02),2500);
                    }
                    // Analytics record a deleted body index only for type-0 rows with a known body
                    // index, using the elapsed time from calculateTime.
                    if (deletingEntity.getType() == 0&&dynDeleteOrClickItem.getDeletBodyIndex()!=null) {//分析删除事件
                        BodyIndexEntity be = dynDeleteOrClickItem.getDeletBodyIndex();
                        long t = DateFormatUtils.calculateTime(be.getTime());
                        SuperPropertiesUtils.statiscDeleteBodyIndex(true, 0, "", be.getId_in_server(), t, "首页");
                    }
                }
                @Override
                public void deletefailed(String title, String message,String errorCode) {
                    if (isViewAttached()){
                        getView().dissMissLoading();
                        getView().showTopErrorToast(title, message, 2500);
                    }
                    if (deletingEntity.getType() == 0&&dynDeleteOrClickItem.getDeletBodyIndex()!=null) {//分析删除事件
                        BodyIndexEntity be = dynDeleteOrClickItem.getDeletBodyIndex();
                        long t = DateFormatUtils.calculateTime(be.getTime());
                        // A null error code is reported as -1, and any other code is parsed as an
                        // integer.
                        SuperPropertiesUtils.statiscDeleteBodyIndex(false, errorCode!=null?Integer.parseInt(errorCode):-1, message, be.getId_in_server(), t, "首页");
                    }
                }
                @Override
                public void showDeleteLoading() {
                    if (isViewAttached()){
                        getView().showLoading();
                    }
                }
                @Override
                public void dissmissDeleteLoading() {
                    if (isViewAttached()){
                        getView().dissMissLoading();
                    }
                }

                /**
                 * 刷新时间线数据
                 * @param timelineEntity
                 */
                @Override
                public void refreshTimeLine(RefreshTimeline timelineEntity) {
                    RefrashTimeLineItem(timelineEntity);
                    dynAdapter.notifyDataSetChanged();
                }
            });
        }
        // The entity's type picks the delete call. Type 53 splits on extend: 0 opens the weight
        // delete dialog, and any other value deletes blood data by server id. Type 27 also stores
        // the matching body index, read with last argument 0, for analytics. Type 206 deletes by
        // local id for the current role.
        switch (entity.getType()){
            case 0:  //体重
                dynDeleteOrClickItem.DeleteWeight(position,entity);
                break;
            case 27:  //报表
                dynDeleteOrClickItem.deletReportTips(position,entity);
                dynDeleteOrClickItem.setDeletBodyIndex(OperationDB_BodyIndex.selectBodyindexByLocalId(getView().getCommonApplicationContext(), app.getCurrentRole().getRole_id(), entity.getLocal_id(), 0));
                break;
            case 53:
                if (entity.getExtend() == 0) {
                    dynDeleteOrClickItem.deleteWeightDialog(position,entity);
                } else {
                    dynDeleteOrClickItem.deleteBloodData(entity.getBloodShowEntity().getServer_id());
                }
                break;
            case 206: // 平均数据
                dynDeleteOrClickItem.deleteAvg(entity.getLocal_id(),entity,app.getCurrentRole());
                break;
            default:
                dynDeleteOrClickItem.deletOtherTips(position,entity);
                break;
        }
    }

    @Override
    public void onItemRightClick(View v,final int position,final TimeLineEntity entity) {
        // DynClaimLabel is created once. Each click passes a new listener whose callbacks update
        // the loader, the list and the big tag.
        if (claimLabel==null){
            claimLabel=new DynClaimLabel(isViewAttached() ? getView().getCommonApplicationContext() : ElneriaApplication.getContext(), getView().getmActivity());
        }
        claimLabel.onClickBootomButton(v,position,entity, new DynClaimLabelListener() {
            @Override
            public void Error(String msg) {
                if (isViewAttached()){
                    getView().dissMissLoading();
                    getView().showTopErrorToast(getView().getCommonApplicationContext().getString(R.string.S_toasttype_error), msg, 2500);
                }
            }

            @Override
            public void showSDoctorLoading() {
                if (isViewAttached()){
                    getView().showSDoctorLoading();
                }
            }

            @Override
            public void backSDoctorData(BigTagModel tagModel) {
                sDoctorData.setDownLoadBigTags(false);
                if (getView()!=null){
                    getView().initSDoctorHasData(tagModel);
                }
            }

            @Override
            public void synchronousSamsungData(BodyIndexEntity bodyIndexEntity) {
                listDataModel.synchronousGoogleFitWeight(bodyIndexEntity);
                listDataModel.syncDataToSamsungHealthPlatform(app, bodyIndexEntity);
            }

            @Override
            public void synchronousSamsungData(List<BodyIndexEntity> bodyIndexEntity) {
                listDataModel.synchronousGoogleFitWeight(bodyIndexEntity);
            }

            @Override
            public void claimSuccess(long postion, S3DataEntity s3DataEntity) {
                if (isViewAttached()){
                    getView().dissMissLoading();
                }
                // A claim result without a timeline removes the row's group. Otherwise the row is
                // redrawn. When flagged, today's body is cleared before header, goal, goal tip and
                // trend reload, so they do not reuse the old record.
                if (s3DataEntity.getTimeLineEntity()==null){
                    dynAdapter.deleteItem(dynListData, DynamicListTools.getDeletePsitionList(dynListData,(int)postion));
                }else {
                    dynAdapter.notifyItemChanged((int)postion);
                }
                if (s3DataEntity.isFlag()){
                    app.setTodyBody(null);
                    initHeadData();
                    initWeightGoal();
                    isShowWeightGoalTips();
                    getTrendData();
                }
            }

            @Override
            public void deletItem(ArrayList<Integer> deleteList) {
                if (isViewAttached()){
                    getView().dissMissLoading();
                }
                  dynAdapter.deleteItem(dynListData, deleteList);
            }

            @Override
            public void insertItem(S3DataEntity tipsList) {
                if (isViewAttached()){
                    getView().dissMissLoading();
                }
                // Appends the returned S3 items through the list model after the loader closes.
                listDataModel.addMoreItem(tipsList);
            }

            @Override
            public void showmLoading() {
                if (isViewAttached()){
                    getView().showLoading();
                }
            }

            @Override
            public void backToastMsg(String roleName) {
                // A name equal to the current role's name shows one fixed message. Any other name
                // is formatted into a second message.
                if (roleName != null && !TextUtils.isEmpty(roleName) && roleName.equals(app.getCurrentRole().getName())) {
                    if (isViewAttached()) {
                        getView().showTopCorrectToast(getView().getCommonApplicationContext().getString(R.string.Smart_toast_07), 2500);
                    }
                } else {
                    if (isViewAttached()) {
                        getView().showTopCorrectToast((isViewAttached()?getView().getCommonApplicationContext():ElneriaApplication.getContext()).getString(R.string.Smart_toast_01, roleName), 2500);
                    }
                }
            }

            @Override
            public ArrayList<TimeLineEntity> getCurrentList() {
                return dynListData;
            }
        });
    }

    @Override
    public void onItemBloodRightClick(View view, int position, final TimeLineEntity entity) {
        // cliam_no assigns the reading to the S3 item's role with enabled false, and cliam_yes
        // does the same with enabled true. bootom_text opens a role picker first. Other view ids
        // do nothing.
        switch (view.getId()){
            case R.id.cliam_no://--本人--
                pressureAssign(entity,entity.getS3ItemEntity().role_id,false);
                break;
            case R.id.cliam_yes://--忽略--
                pressureAssign(entity,entity.getS3ItemEntity().role_id,true);
                break;
            case R.id.bootom_text://--其它人--
                selectRole(entity);
                break;
        }
    }

    private void selectRole(final TimeLineEntity entity) {
        // The picked role gets the reading with enabled true. A failure only shows an error toast.
        SClaimRoleDialog.roleDialogInterface claRoleDialogLis = new SClaimRoleDialog.roleDialogInterface() {
            @Override
            public void claimData(DataClaimEntitiy dataClaimEntitiy, long positon) {
                pressureAssign(entity,dataClaimEntitiy.getRoleId(),true);
            }
            @Override
            public void claimFaild(String msg) {
                if (isViewAttached()){
                    getView().showTopErrorToast(getView().getCommonApplicationContext().getString(R.string.S_toasttype_error), msg, 2500);
                }
            }
        };
        new SClaimRoleDialog(getView().getmActivity(), claRoleDialogLis).createBloodRoleListDialog(entity);
    }
    @Override
    public void onSelectData(View view) {
       // Shows the filter popup at the current index. Choosing a different index stores it, shows
       // its title in the adapter and reloads the list. Picking the same index does nothing.
       popupWindowUtil.getPopupWindowSelectData(listDataModel.getSelectIndex(), new PopupWindowUtil.SwitchInterface() {
           @Override
           public void selectData(int index, String title) {
               if (index!=listDataModel.getSelectIndex()){
                   listDataModel.setSelectIndex(index);
                   dynAdapter.setSelectName(title);
                   reInitListData();
               }
           }
       });
    }

    @Override
    public void onRefreshList() {
        // Acts only while filter index 1 is selected: it switches back to 0 and reloads.
        if (listDataModel!=null&&listDataModel.getSelectIndex()==1){
            listDataModel.setSelectIndex(0);
            reInitListData();
        }
    }

    /**
     * 将新加入的体重上传到服务器,获取回数据及大标签
     * @param isGetBigTag
     */
    private void uploadNewWeight(boolean isGetBigTag, BodyIndexEntity newWeight, long user_id, final long roleId) {
        // The placeholder big tag starts with the new weight's abnormal flag. A parse error sets
        // it to -1 and shows it. Server big tags for another role are ignored, and accepted ones
        // clear the download flag.
        final BigTagModel bigTagModel = new BigTagModel();
        bigTagModel.setAbnormalFlag(newWeight.getAbnormalFlag());
        UploadWeightData uploadWeightData=new UploadWeightData(isViewAttached()?getView().getCommonApplicationContext():ElneriaApplication.getContext()){
            @Override
            protected void ParseError(ResponseEntity responseEntity) {
                bigTagModel.setAbnormalFlag(-1);
                if (getView()!=null){
                    getView().initSDoctorHasData(bigTagModel);
                }
            }
            //--得到服务器返回数据--
            @Override
            protected void BigTagModel(BigTagModel tagModel, long rodeleid) {
                if (roleId!=rodeleid){
                    return;
                }
                sDoctorData.setDownLoadBigTags(false);
                if (getView()!=null){
                    getView().initSDoctorHasData(tagModel);
                }
            }
        };
        uploadWeightData.uploadBodyIndexDataByJava(isGetBigTag,newWeight, user_id, roleId);
    }

    /**
     * 调用系统分享
     * @param v
     */
    public void startShare(View v) {
        // Shows a loader and lets initShareView render the view. The result comes back through
        // mhandler.
        getView().showLoading();
        DynamicOnClickHelp.initShareView(getView().getmActivity(), mhandler, v);
    }

    /**
     * Message 1 carries the saved image path in obj and opens ShareToImageAct with fixed share
     * extras. ISTODAY says whether today's body time falls on today. Every message is then passed
     * to the base handler.
     */
    private final Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String path = (String) msg.obj;
                    Intent intent = new Intent(isViewAttached()?getView().getCommonApplicationContext():ElneriaApplication.getContext(), ShareToImageAct.class);
                    intent.putExtra("shareType", "weightDetailsActShare");
                    intent.putExtra("shareParentType", "dynamic");
                    intent.putExtra("path", path);
                    intent.putExtra("content", "");
                    intent.putExtra(ShareAcivity.FROM_WHERE, 1);
                    intent.putExtra("color", 1);
                    intent.putExtra(ShareToImageAct.SHARECATEGORY, 0);
                    intent.putExtra(ShareToImageAct.ISTODAY, DateUtils.isToday(AppUtil.getApp(isViewAttached()?getView().getCommonApplicationContext():ElneriaApplication.getContext()).getTodayBody().getTime()));
                    getView().dissMissLoading();
                    getView().getmActivity().startActivity(intent);
                    getView().getmActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 删除观察者
     */
    public void deleteWatcher() {
        // Counterpart to the addObserver call in the constructor. Until it runs, the observable
        // keeps the watcher and, through it, this presenter.
        DynamicDataChange.getInstance().deleteObserver(watcher);
    }

    /**
     * 这是一次升级请求是否需要提示升级
     */
    public void isNeedUpgrade(long chrid,long mainroleId) {
        if (getView()==null){
            return;
        }
        // A stored upgradeState of 3 for this role opens UpgradeRaceAct at once and skips the
        // request.
        int upgradeState=(int) SharedPreferenceUtils.getValue(getView().getCommonApplicationContext(), "upgrade_infor","upgradeState"+chrid, Integer.class);
        if(upgradeState==3){//已经开始升级升级不需要加载升级提示
            Intent intent=new Intent(getView().getmActivity(), UpgradeRaceAct.class);
            getView().getmActivity().startActivity(intent);
            return;
        }
        // The server result updates the tools with its operation code. isUpgrading opens the
        // upgrade screen, and initData rebuilds everything through refreshData.
        dynamicTools.requestIsNeedUpgrade(getView().getmActivity(),  chrid ,  mainroleId, new DynamicToolsInterface() {
            @Override
            public void backUpgradeResult(int operation) {
                if (getView()!=null){
                    getView().updateTools(operation);
                }
            }

            @Override
            public void isUpgrading() {
                Intent intent=new Intent(getView().getmActivity(), UpgradeRaceAct.class);
                getView().getmActivity().startActivity(intent);
            }

            @Override
            public void initData() {
                refreshData();
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Clears the list, paging and cached app data, reloads header and goal, re-arms the
        // download flags, then reloads the list. Used after upgrade results change the role.
        dynListData.clear();
        if (isViewAttached()) {
            getView().clearRecyclerView();
        }
        listDataModel.setLastItemTime(System.currentTimeMillis());
        // 清空数据, 刷新出正确的界面显示
        app.clearAllData();
        initHeadData();
        ElneriaLog.i("yanghzinanceshiview", "initListData------initHeadData22222");
        initWeightGoal();
        loadS3Tips = true;
        sDoctorData.setDownLoadBigTags(false);
        ElneriaApplication.isDownLoadBodyIndex = false;
        isNoMoreListData = false;
        initListData();
    }

    /**
     * 判断是否加入新消息反馈
     * @param newBody
     */
    private void isAddFeedBackTips(final BodyIndexEntity newBody) {
        // Asks the list model whether a feedback tip belongs after this record's time, and adds
        // any tip it returns through addNewItem.
        listDataModel.isInserFeedBackTips(newBody.getRole_id(), newBody.getTime(), new DynamicListDataCallBack() {
            @Override
            public void isAddFeedBack(TimeLineEntity timeLineEntity) {
                addNewItem(timeLineEntity);
            }
        });
    }
    /**
     *  mode出现了删除
     */
    private void localMatchDataCliam(ClaimOrDeleteData data){
        // A delete entity removes its row by position and deletes its database row, using a bare
        // entity that carries only the timeline id. Otherwise the S3 result is applied, and any
        // big tag is shown afterwards.
        if (data.getDeleteEntity()!=null){
            TimeLineEntity entity=new TimeLineEntity();
            entity.setId(data.getDeleteEntity().getTimelineId());
            deleteItemByPosition(data.getDeleteEntity().getPosition(),entity);
        }else {
            if (data.getS3DataEntity()!=null){
                // A claim result without a timeline removes the row's group at the given position.
                if (data.getS3DataEntity().getTimeLineEntity()==null){//--其他的claim修改Tips为删除
                    dynAdapter.deleteItem(dynListData, DynamicListTools.getDeletePsitionList(dynListData,data.getPosition()));
                }else {//--其他的claim修改Tips为修改合并后的Tips--
                    // Positions above 0 and inside the list are updated in place. Any other
                    // position is added as a new item.
                    if (data.getPosition()>0&&dynListData.size()>data.getPosition()){
                        TimeLineEntity tempTimeLine=dynListData.get(data.getPosition());
                        tempTimeLine.setContent(data.getS3DataEntity().getTimeLineEntity().getContent());
                        tempTimeLine.setType(data.getS3DataEntity().getTimeLineEntity().getType());
                        tempTimeLine.initDynData();
                        dynAdapter.notifyItemChanged(data.getPosition());
                    }else {
                        addNewItem(data.getS3DataEntity().getTimeLineEntity());
                    }
                }
                // Appends the extra S3 items only when the result carries a non-empty list.
                if (data.getS3DataEntity().getS3DataList()!=null&&data.getS3DataEntity().getS3DataList().size()>0){
                    listDataModel.addMoreItem(data.getS3DataEntity());
                }
                //   新增S3去刷新趋势和头部图标
                if (data.getS3DataEntity().isFlag()){
                    app.setTodyBody(null);
                    initHeadData();
                    initWeightGoal();
                }
                if (data.getS3DataEntity().getBodyIndexEntity()!=null){
                    // A body index at or after startTrendTime reloads the trend. The record is
                    // also passed to both sync calls.
                    if (startTrendTime<=data.getS3DataEntity().getBodyIndexEntity().getLocalTimeIndex()){
                        getTrendData();
                    }
                    if (listDataModel!=null){//Mode刷新的体重也可以进到这里
                        listDataModel.synchronousGoogleFitWeight(data.getS3DataEntity().getBodyIndexEntity());
                        listDataModel.syncDataToSamsungHealthPlatform(app, data.getS3DataEntity().getBodyIndexEntity());
                    }
                }
            }
            if (data.getBigTagModel()!=null){
                if (isViewAttached()){
                    getView().initSDoctorHasData(data.getBigTagModel());
                }
            }
        }
    }

    /**
     * 判断锁区域
     */
    public void getLockAreaState() {
        if (app == null) return;
        if (getView()==null||getView().getCommonApplicationContext()==null) return;
        // A stored lock_area true for the user skips the request entirely. Otherwise the result
        // updates the tools' lock state.
        boolean lock_area=(boolean) SharedPreferenceUtils.getValue(getView().getCommonApplicationContext(), "lock_area","locak_area_key"+app.getUser_id(), Boolean.class);
        if (lock_area){//--如果成功记录一次不在请求------
            return;
        }
        dynamicTools.requestLockArea(getView().getCommonApplicationContext(), app.getUser_id(), new DynamicToolsInterface() {
            @Override
            public void backLockArea(ToolsEntity toolsEntity) {
                if (isViewAttached()){
                    getView().updateToolsLockAera(toolsEntity);
                }
            }
        });
    }

    public void isShowWeightGoalTips() {
        if(app == null || app.getCurrentRole() == null) return;
        if (!isViewAttached()) return;
        //延迟2秒判断是否加入目标提示
        PicThreadPoolExecutor.getScheduledExecutorService().schedule(new PriorityRunnable<TimeLineEntity>(2) {
            @Override
            public TimeLineEntity doSth() {
                boolean isShow = DynamicFragmentHelp.isShowWeightGoalTips(getView().getCommonApplicationContext(),app.getCurrentRole());
                TimeLineEntity timeLineEntity = null;
                if(isShow){
                    timeLineEntity = DynamicFragmentHelp.getWeightGoalTimeLine(getView().getCommonApplicationContext());
                }
                return timeLineEntity;
            }

            @Override
            public void doUi(TimeLineEntity timeLineEntity) {
                if (timeLineEntity != null){
                    addNewItem(timeLineEntity);
                }
            }
        },2, TimeUnit.SECONDS);
    }

    private boolean isFirstMile(long localTime) {
        if (app == null) return false;
        if (app.getCurrentRole() == null) return false;
        // With the role's download-complete flag set, the result is true when localTime falls
        // within the day of the first body index server time, both ends included. Without the
        // flag, it is compared with TimeLineEntity.firstday_start and firstday_stop, both ends
        // excluded.
        Boolean isDownBodyIndex = (Boolean) SharedPreferenceUtils.getValue(getView().getCommonApplicationContext(), "is_download_complete", app.getCurrentRole().getRole_id() + "", Boolean.class);
        if (isDownBodyIndex) {
            long firstBodyIndexServerTime = OperationDB_BodyIndex.queryFirstBodyIndexServerTimeNormal(getView().getCommonApplicationContext(), app.getCurrentRole().getRole_id());
            long[] longs = DateFormatUtils.getDayStartTimeAndEndTimeByTimestamp(firstBodyIndexServerTime);
            if (localTime >= longs[0] && localTime <= longs[1]) {
                return true;
            }
            return false;
        } else {
            if (localTime > TimeLineEntity.firstday_start && localTime < TimeLineEntity.firstday_stop) {
                return true;
            }else{
                return false;
            }
        }
    }

    /**
     * 点击达标时分享，返回1弹出分享页面，返回0不弹出
     *
     * @return
     */
    public int shareMilestone(Intent intent, BigTagModel bigTagModel) {
        // Returns 0 for a missing model, an abnormal flag of 1, a missing record, a first
        // milestone, a server id of zero or less, no stored milestone, or a milestone already
        // shared.
        if (bigTagModel==null||bigTagModel.getAbnormalFlag()==1) return 0;
        long localId = bigTagModel.getLoaclID();
        long serverId = OperationDB_BodyIndex.selectBodyIndexServerIdByLocalId(getView().getCommonApplicationContext(),localId,bigTagModel.getRoleID());
        BodyIndexEntity bodyIndexByID = OperationDB_BodyIndex.getBodyIndexByID(getView().getCommonApplicationContext(), localId);
        if (bodyIndexByID==null||isFirstMile(bodyIndexByID.getTime())||serverId <= 0) return 0;//第一次达标不弹出分享页面
        ElneriaLog.i("mile", "shareMilestone serverId = " + serverId);
        String strMilestone = (String) SharedPreferenceUtils.getValue(getView().getCommonApplicationContext(), "role_share", "share_milestone" + serverId, String.class);
        boolean isHasShared = (boolean) SharedPreferenceUtils.getValue(getView().getCommonApplicationContext(), "role_share", "is_share_milestone" + serverId, Boolean.class);
        if (TextUtils.isEmpty(strMilestone) || isHasShared) return 0;//没有达标,或者已经达标且分享过了，不弹出分享页面
        // Puts the server id into the intent and marks it shared before returning 1, so a second
        // call for the same id returns 0.
        intent.putExtra(ShareAcivity.MILESTONE_SERVERID, serverId);                                      //已经达标，且serverId没分享过，弹出分享页面
        SharedPreferenceUtils.putValue(getView().getCommonApplicationContext(), "role_share", "is_share_milestone" + serverId, true);
        return 1;
    }

    /**
     * 获取今日体重对应的体脂数据，找不到时返回空对象
     */
    public BodyIndexEntity getBodyIndexEntity() {
        // Looks for a type-0 row whose local id equals today's body id. Returns a new empty entity
        // when no row matches or the database has none, so the result is never null.
        if (dynListData != null && app != null) {
            long postion = app.getTodayBody().getId();
            for (TimeLineEntity entity : dynListData) {
                if (entity.getLocal_id() == postion && entity.getType() == 0) {
                    BodyIndexEntity bodyIndexByID = OperationDB_BodyIndex.getBodyIndexByID(getView().getCommonApplicationContext(), entity.getLocal_id());
                    return bodyIndexByID == null ? new BodyIndexEntity() : bodyIndexByID;
                }
            }
        }
        return new BodyIndexEntity();
    }

    public ArrayList<TimeLineEntity> getDynListData() {
        return dynListData;
    }
    /**
     * 认领血压
     */
    private void pressureAssign(final TimeLineEntity entity,long roleId ,final boolean pressType){
        // Posts claimId, roleId and enabled to PRESSURE_ASSIGN. A response without a body parses
        // to null, and the row is then removed in duUi.
        getView().showLoading();
        RequestEntity requestEntity = new RequestEntity(HttpUtils.PRESSURE_ASSIGN);
        requestEntity.addParam("claimId", entity.getS3ItemEntity().claimId);
        requestEntity.addParam("roleId", roleId);
        requestEntity.addParam("enabled", pressType);
        requestEntity.setHttpType("postBlood");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(app, requestEntity, true, new HttpCallable<BloodPressure>() {
            @Override
            public BloodPressure backResponse(ResponseEntity response) throws JSONException {
                Logger.d("DynamicFragmentPresenter", response.toString());
                return response.getResp() == null ? null : JSON.parseObject(response.getResp().toString(), BloodPressure.class);
            }

            @Override
            public void onError(ElneriaError error) {
                Logger.d("DynamicFragmentPresenter ElneriaError", error.toString());
                getView().dissMissLoading();
                ElneriaToast.showBlackToast(app, error.getException().getMessage());
                // Error code 50001 also removes the row and its database entry, besides the toast.
                if (error.getErrorCode() == 50001) {
                    deleteItemByPosition(entity.getPosition(), entity);
                }
            }

            @Override
            public void duUi(BloodPressure responseObj) {
                getView().dissMissLoading();
                //本地血压删除-----------
                OperationDB_MatchBloodPressure.deleteByID(app, entity.getLocal_id());
                if (responseObj != null) {
                    //插入血压到数据库--------------------
                    long local_id = OperationDB_BloodPressure.insertBloodPressure(app, responseObj);
                    //存入GoogleFit--------------
                    if (SharedPreferenceUtils.getS_healthAuth(getView().getCommonApplicationContext(), "google_fit_auth") == 1) {
                        if (googleFitBuilder != null)
                            googleFitBuilder.insertBloodData(responseObj);
                    }
                    // 添加血压数据到华为健康平台
                    if (app.isMainRole()) {
                        HealthKitServer.insertBlood(getView().getCommonApplicationContext(), responseObj);
                    }
                    // For the current role, the timeline is updated when the insert gave a
                    // positive id, and the row is redrawn. For another role, the row leaves this
                    // list and a timeline is inserted for that role.
                    if (responseObj.getRoleId() == app.getRole_id()) {  //当前角色
                        if (local_id > 0)
                            OperationDB_BloodPressure.updateTimeLine(app, local_id, responseObj, entity);
                        dynAdapter.notifyItemChanged(entity.getPosition());
                        // The response time is multiplied by 1000 before it is compared with the
                        // current blood-pressure time. Only a newer reading reloads the header.
                        if (responseObj.getLocal_time() * 1000L > app.getBloodPressure().getLocal_time()) {//更新头以及数据
                            initHeadData();
                            ElneriaLog.i("yanghzinanceshiview", "initListData------initHeadData33333");
                        }
                        getBloodTrendData();
                    } else {
                        deleteItemByPosition(entity.getPosition(), entity);
                        OperationDB_BloodPressure.insertTimeline(app, local_id, responseObj);
                    }
                } else {
                    deleteItemByPosition(entity.getPosition(), entity);
                }
            }
        });
    }

    /**
     * 是否升级
     */
    public void checkUpgradeAthletes() {
        if (getView() == null) return;
        if (app == null) return;
        // A stored upgradeState_Athletes of 1 opens UpgradeRaceAct with from 100 and skips the
        // request.
        int upgradeState = (int) SharedPreferenceUtils.getValue(getView().getmActivity(), "upgrade_infor", "upgradeState_Athletes" + app.getRole_id(), Integer.class);
        if (upgradeState == 1) {
            Intent intent = new Intent(getView().getmActivity(), UpgradeRaceAct.class);
            intent.putExtra("from", 100);
            getView().getmActivity().startActivity(intent);
            return;
        }
        dynamicTools.checkUpgradeAthletes(getView().getmActivity(), app.getRole_id(), new BackResultInterface<CheckUpgradeEntity, String>() {
            @Override
            public void result(CheckUpgradeEntity entity) {
                int operation = entity.getOperation();
                int status = entity.getStatus();
                // Status 1 opens the upgrade screen. Status 2 with operation 1 promotes a
                // non-athlete role, and with operation 2 demotes an athlete role; either change is
                // followed by refreshData. Other statuses and operations do nothing.
                switch (status) {
                    case 1:// 处于升级状态
                        Intent intent = new Intent(getView().getmActivity(), UpgradeRaceAct.class);
                        intent.putExtra("from", 100);
                        getView().getmActivity().startActivity(intent);
                        break;
                    case 2:// 已完成升级 操作处理
                        switch (operation) {
                            case 1://升级
                                if (!app.getCurrentRole().isIs_athlete()) {
                                    ModUtils.changeRoleInfor(getView().getmActivity(),1);
                                    refreshData();
                                }
                                break;
                            case 2://降级
                                if (app.getCurrentRole().isIs_athlete()) {
                                    ModUtils.changeRoleInfor(getView().getmActivity(),0);
                                    refreshData();
                                }
                                break;
                        }
                        break;

                }

            }
        });
    }

    /**
     * 接口请求进千运动员的回调
     */
    private void requestIsShowDialog() {
        // A display value of true shows the dialog. A false or null result, or a request error,
        // falls back to the same upgrade checks that non-athlete roles run.
        if (getView() == null) return;
        CommonBodyIndexUtil.isShowDialog(getView().getmActivity(), new HttpCallable<IsShowDialogBean>() {
            @Override
            public IsShowDialogBean backResponse(ResponseEntity responseEntity) throws JSONException {
                return JSON.parseObject(responseEntity.getResp().toString(), new TypeReference<IsShowDialogBean>() {
                });
            }

            @Override
            public void duUi(IsShowDialogBean isShowDialogBean) {
                if (isShowDialogBean!=null&&isShowDialogBean.isDisplay()){
                    showDialog(isShowDialogBean);
                }else {
                    isNeedUpgrade(app.getCurrentRole().getRole_id(),app.getMainRole().getRole_id());
                    checkUpgradeAthletes();
                }
            }

            @Override
            public void onError(ElneriaError error) {
                isNeedUpgrade(app.getCurrentRole().getRole_id(),app.getMainRole().getRole_id());
                checkUpgradeAthletes();
            }
        });
    }

    /**
     * 弹出升级提示框
     *
     * @param isShowDialogBean
     */
    private void showDialog(final IsShowDialogBean isShowDialogBean) {
        // The factory is created once. An open dialog blocks a second one.
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory(getView().getmActivity(), R.style.bookmark_dialog);
        }
        if (dialogFactory.isShowing()) return;
        dialogFactory.createTwoButton(R.layout.regist_dialog, getView().getmActivity().getString(R.string.fix_athlete_beta_up)
                , getView().getmActivity().getString(R.string.ethnicity_home_alert_02)
                , getView().getmActivity().getString(R.string.ethnicity_home_alert_03)
                , Color.parseColor("#00AFF0")
                , Color.parseColor("#A3A3A3")
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm resets upgradeState_Athletes to 0 and opens UpgradeRaceAct with
                        // from 100, the dialog flag and the start time. The start time is
                        // converted from seconds to a yyyyMMdd string.
                        dialogFactory.dismiss();
                        SharedPreferenceUtils.putValue(getView().getmActivity(), "upgrade_infor", "upgradeState_Athletes" + app.getRole_id(), 0);
                        Intent intent = new Intent(getView().getmActivity(), UpgradeRaceAct.class);
                        intent.putExtra("from", 100);
                        intent.putExtra("is_show_dialog", true);
                        intent.putExtra("startTime", DateFormatUtils.changeTimeStampToFormatTime(isShowDialogBean.getStartTime() * 1000, "yyyyMMdd"));
                        getView().getmActivity().startActivity(intent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFactory.dismiss();
                    }
                });
        dialogFactory.show();
    }

    /**
     * getDeleteBabyPsitionList works out which rows belong to the entity's position, and they are
     * removed on the calling thread. An empty list does nothing.
     */
    public void deleteBabyData(TimeLineEntity timeLine) {
        if (dynListData != null && dynListData.size() > 0) {
            ArrayList<Integer> removeList = DynamicListTools.getDeleteBabyPsitionList(dynListData,timeLine.getPosition());
            dynAdapter.deleteItem(dynListData, removeList);
        }
    }

    /**
     * Replaces the row at the entity's own position with the entity and redraws the whole list.
     * The position must lie inside the list.
     */
    public void notifyBabyData(TimeLineEntity timeLine) {
        if (dynListData != null && dynListData.size() > 0) {
            dynListData.set(timeLine.getPosition(), timeLine);
            dynAdapter.notifyDataSetChanged();
        }
    }
}
