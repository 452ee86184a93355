/*
 * Builds and maintains the home timeline for one role: it pages TimeLineEntity rows out of the
 * local database, inserts type 1 date headers, a type 203 upgrade dividing line and a type 208
 * baby divider, and returns the result for display. When a page comes back empty it starts a
 * server download through the inherited weight-download machinery, and the downloadWeightEnd and
 * downloadWeightError hooks feed the outcome back through listInterface. Server additions and
 * deletions are merged straight into the list that listInterface exposes, on the UI thread.
 * startRoleID, listInterface, selectIndex and the lastItemTime paging cursor are shared by all
 * these steps, and listInterface is assigned only in initList, so initList has to run before the
 * download, merge or packaging paths. Separate methods push weight and blood-pressure records to
 * external health platforms, but only while the current role is the main role.
 */
package com.elneria.international.datamodel.DynamicFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.orhanobut.logger.Logger;
import com.elneria.baby.home.utils.BabyDateCalculateUtils;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.DeleteEntity;
import com.elneria.common.bean.dynamic.DynBabyDataEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BloodPressure;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.fitbit.FitbitHelper;
import com.elneria.googleFit.GoogleFitBuilder;
import com.elneria.healthKit.HealthKitServer;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.HttpCallable;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.ElneriaError;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DownloadWeightData;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynamicListDataCallBack;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynamicListInterface;
import com.elneria.international.datamodel.Interface.BackResultInterface;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.model.dynamic.BloodDeleteEntity;
import com.elneria.international.model.dynamic.DynListDataEntity;
import com.elneria.international.model.dynamic.S3DataEntity;
import com.elneria.international.recyclerview.adapter.DynRecyclerViewAdapter;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.sHealth.SamsungHealthHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Subclass of DownloadWeightData that overrides its two completion hooks so that a finished or
 * failed download comes back into this list logic.
 */
public class DynamicListData extends DownloadWeightData {
    private Context mContext;
    /**
     * Page size for each local database query and for each download request made from
     * downLoadWeight.
     */
    protected final int SELECTEDBCOUNT = 20;
    protected final int DOWNLOADBODAYINDEXCOUNT = 20;
    ElneriaApplication app;
    private DynamicListInterface listInterface;
    private GoogleFitBuilder googleFitBuilder;
    /**
     * Lets packageListDataSource add the upgrade dividing line. It is cleared once the line has
     * been inserted, so later pages do not add it again unless setAddDividingLine turns it back
     * on.
     */
    public boolean isAddDividingLine = true;
    /**
     * Paging cursor holding the local_time of the last input row from the previous
     * packageListDataSource call. The next database page reads from this time, and replaceData
     * drops incoming rows that are older than it.
     */
    private long lastItemTime;
    /**
     * Becomes true only when the application's current role id equals the main role's id. Each
     * sync method recomputes it because the current role can change after construction.
     */
    boolean isMainRole;
    private long startRoleID;
    /**
     * Category switch passed to the database query and used to choose the download branch: 0
     * downloads weight data, 1 downloads blood pressure and 2 downloads body index only. Any other
     * value makes downLoadWeight stop after showing the footer spinner.
     */
    private int selectIndex;

    /**
     * Ascending by local_time, returning 0 for equal times and -1 on any exception.
     */
    public static final Comparator<TimeLineEntity> GOODS_BY_LocalTime_asc = new Comparator<TimeLineEntity>() {
        public int compare(TimeLineEntity o1, TimeLineEntity o2) {

            try {
                ElneriaLog.i("tester33","o1localtime="+o1.getLocal_time()+"o2time="+o2.getLocal_time());
                return Long.compare(o1.getLocal_time(), o2.getLocal_time());
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }

        }
    };
    /**
     * Orders rows newest first. For example, o1=100 and o2=200 gives 1, so o1 sorts after o2.
     * Equal times also give 1, never 0.
     */
    private final Comparator<TimeLineEntity> Analysis_DESC_Value = new Comparator<TimeLineEntity>() {

        public int compare(TimeLineEntity o1, TimeLineEntity o2) {

            try {
                return o1.getLocal_time() <= o2.getLocal_time() ? 1: -1;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }

        }

    };
    /**
     * Works out the main-role flag from the application state and then sets up Google Fit. When
     * Google Fit is authorised, the context is cast to FragmentActivity, so that cast must
     * succeed.
     */
    public DynamicListData(Context context) {
        super(context);
        mContext = context;
        app= AppUtil.getApp(context);
        if (app.getMainRole()!=null){
            if (app.getRole_id()==app.getMainRole().getRole_id()){
                isMainRole=true;
            }else {
                isMainRole=false;
            }
        }else {
            isMainRole=false;
        }

        initGoogleFit();
    }

    /**
     * Read by queryFromDb as the database cursor and by packageListDataSource to decide which day
     * is already headed.
     */
    public synchronized long getLastItemTime() {
        return lastItemTime;
    }

    /**
     * Changing this value moves the start of the next database page and changes the day that
     * packaging treats as already having a header.
     */
    public void setLastItemTime(long lastItemTime) {
        this.lastItemTime = lastItemTime;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Switches the category for later database queries and download branches. It does not reset
     * lastItemTime.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * 下载完整体重结束了
     */
    @Override
    protected void downloadWeightEnd() {
        Logger.t("Scaleco").w("下载完体重了");
        ArrayList<TimeLineEntity> list = queryFromDb(startRoleID);

        if (list.size() > 0) {
            listInterface.backDataList(list, startRoleID);
            listInterface.startDownLoadCliam(startRoleID);
            listInterface.startInitTrendData();
        } else {
            downLoadWeight(startRoleID);
        }

    }

    public void setAddDividingLine(boolean addDividingLine) {
        isAddDividingLine = addDividingLine;
    }

    /**
     * A stored value of 1 under google_fit_auth means authorised and creates a new builder. Any
     * other value cancels authorisation on a builder that already exists.
     */
    public void initGoogleFit(){
        int auth= SharedPreferenceUtils.getS_healthAuth(mContext,"google_fit_auth");
       if (auth==1){
           googleFitBuilder=new GoogleFitBuilder((FragmentActivity) mContext);
       }else {
           if (googleFitBuilder!=null){
               googleFitBuilder.cancelGoogleFitAuth();
           }
       }
    }
    /*******************************
     * 同步体重数据到三方平台
     * @param weightEntity
     *************************/
    public void synchronousGoogleFitWeight(BodyIndexEntity weightEntity){
        if (app.getMainRole()!=null){
            if (app.getRole_id()==app.getMainRole().getRole_id()){
                isMainRole=true;
            }else {
                isMainRole=false;
            }
        }else {
            isMainRole=false;
        }

        if (googleFitBuilder!=null&&isMainRole){
            googleFitBuilder.insertWeightData(weightEntity);
        }
        if(isMainRole){
            FitbitHelper.insertWeight(weightEntity);
            HealthKitServer.insertWeight(mContext,weightEntity);
        }
    }

    /**
     * Blood-pressure rows go to Google Fit, when a builder exists, and to HealthKit, both only for
     * the main role. Fitbit is not written here.
     */
    public void synchronousToThirdBloodPressure(List<TimeLineEntity> list){
        if (app.getMainRole()!=null){
            if (app.getRole_id()==app.getMainRole().getRole_id()){
                isMainRole=true;
            }else {
                isMainRole=false;
            }
        }else {
            isMainRole=false;
        }

        if (googleFitBuilder!=null&&isMainRole){
            googleFitBuilder.insertBloodDataBloodShowEntity(list);
        }
        if(isMainRole){
            HealthKitServer.insertBlood(mContext,list);
        }

    }

    /**
     * syncDataToSamsungHealthPlatform
     * 功能描述:混合体重数据写入三星平台
     * 参数:bodyIndexEntity
     *
     *
     */
    public void syncDataToSamsungHealthPlatform(Context context ,BodyIndexEntity  bodyIndexEntity){
        if (app.getMainRole()!=null){
            if (app.getRole_id()==app.getMainRole().getRole_id()){
                isMainRole=true;
            }else {
                isMainRole=false;
            }
        }else {
            isMainRole=false;
        }
        if (ModUtils.checkIsSamsungDevice()&&SharedPreferenceUtils.getS_healthAuth(context,"SamsungHealth_Permission")==1 ){
            if (isMainRole){
                SamsungHealthHelper.getInstance(context).insertWeight(bodyIndexEntity);
            }
        }

    }

    /**
     * 同步体重数据到第三方平台
     * 使用在设置里面手动上传数据到三方平台使用
     * @param bodyIndexEntityList
     *********************************/
    public void synchronousGoogleFitWeight(List<BodyIndexEntity> bodyIndexEntityList){
        if (app.getMainRole()!=null){
            if (app.getRole_id()==app.getMainRole().getRole_id()){
                isMainRole=true;
            }else {
                isMainRole=false;
            }
        }else {
            isMainRole=false;
        }
        if (googleFitBuilder!=null&&isMainRole){
            googleFitBuilder.insertWeightData(bodyIndexEntityList);
        }
        if (isMainRole){
            FitbitHelper.insertWeight(bodyIndexEntityList);
            HealthKitServer.insertWeight(mContext,bodyIndexEntityList);
        }
    }

    @Override
    protected void downloadWeightError(String error) {

        listInterface.downloadWeightError(error);
        listInterface.startDownLoadCliam(startRoleID);
        listInterface.startInitTrendData();
    }

    /***
     * 初始化数据
     *
     * @param startRoleID
     */
    public ArrayList<TimeLineEntity> initList(long startRoleID, DynamicListInterface listInterface) {

        Logger.t("Scaleco63").w("initList===");
        this.listInterface = listInterface;
        this.startRoleID = startRoleID;
        return queryFromDb(startRoleID);

    }



    /**
     * Fetches up to SELECTEDBCOUNT rows for the role, starting at the lastItemTime cursor and
     * filtered by selectIndex. It then packages them with trend grouping off, which also moves the
     * cursor forward.
     */
    public ArrayList<TimeLineEntity> queryFromDb(long startRoleID) {
        AppUtil.getApp(mContext);
        ArrayList<TimeLineEntity> list = OperationDB.queryTimeLineData(mContext, startRoleID, getLastItemTime(), SELECTEDBCOUNT, selectIndex, 0);

        Logger.t("scaleco33455").w("list===" + list + "----startroleid=" + startRoleID+"---listSize="+list.size());
        return packageListDataSource(list,0);

    }

    /**
     * Shows the footer spinner first, then either starts the download for the selected category or
     * reports that there is no more data. It returns quietly when there is no context or
     * application.
     */
    public void downLoadWeight(long startRoleID) {
        if (mContext == null) {
            return;
        }
        ElneriaApplication mApp = AppUtil.getApp(mContext);
        if (mApp == null) {
            return;
        }
        listInterface.showListFooterLoading();
        switch (selectIndex) {

            case 0:

                if (mApp.getCurrentRole() != null) {
                    // The completion flag is keyed by the application's current role id, not by
                    // startRoleID. When the flag is set, nothing is downloaded and the claim and
                    // trend steps start directly.
                    boolean downloadComplete = (boolean) SharedPreferenceUtils.getValue(mContext, "is_download_complete", mApp.getCurrentRole().getRole_id() + "", Boolean.class);
                    if (downloadComplete) {

                        listInterface.noData(mContext.getString(R.string.home_01),startRoleID);
                        if (selectIndex == 0) {
                            listInterface.startDownLoadCliam(startRoleID);
                            listInterface.startInitTrendData();
                        }
                    } else {
                        long roleId = startRoleID;
                        // Requests the next SELECTEDBCOUNT weight records for this role, starting
                        // from the body time stored in preferences for it.
                        startDownloadWeightData(mApp.getUser_id(), roleId, SharedPreferenceUtils.getBodyTime(mContext, roleId), SELECTEDBCOUNT);
                    }
                }
                break;
            case 1:
                // Downloads only while the isContinueDownBlood flag for the role is false. The
                // paging time comes from the local blood-pressure table and is divided by 1000
                // before it is sent.
                if (!SharedPreferenceUtils.isContinueDownBlood(mContext, startRoleID)) {
                    startLoadingPressuresOnlyOnly(startRoleID, OperationDB_BloodPressure.queryBloodPressureTime(mContext, startRoleID) / 1000, SELECTEDBCOUNT);
                } else {
                    listInterface.noData(mContext.getString(R.string.home_01),startRoleID);
                    return;
                }
                break;
            case 2:
                if (!SharedPreferenceUtils.isContinueDownWeight(mContext, startRoleID)) {

                    // Same pattern for body index. The stored first body-index time, divided by
                    // 1000, is the paging point.
                    startDownloadWeightOnly(startRoleID, OperationDB_BodyIndex.queryFistBodyIndexTime(mContext, startRoleID) / 1000, SELECTEDBCOUNT);
                    return;
                } else {
                    listInterface.noData(mContext.getString(R.string.home_01),startRoleID);
                    return;

                }

            default:
                return;

        }

    }

    /**
     * Turns a raw batch into display rows. It inserts a date header whenever the day changes and a
     * baby divider before the first type 64 row. When isTrend is 1, consecutive type 53 rows with
     * extend 1 are folded under the previous one. The returned list is a new list, except when the
     * input is empty; the input itself may gain a dividing-line row.
     */
    public synchronized ArrayList<TimeLineEntity> packageListDataSource(ArrayList<TimeLineEntity> list,int isTrend) {
        // An empty batch comes back unchanged and leaves lastItemTime as it was.
        if (list.size() <= 0) {
            return list;
        }

        // The stored int is read as a yyyyMMdd day. A value of 0 or less, or a cleared
        // isAddDividingLine, means no dividing line.
        int state = (int) SharedPreferenceUtils.getValue(mContext, "upgrade_infor", "upgradeState_dividing_line" + startRoleID, Integer.class);
        if (state > 0 && isAddDividingLine) {
            long lastTime = list.get(list.size() - 1).getLocal_time();
            long dividingLineTime = DateFormatUtils.getDateStringToLong("yyyyMMdd", state + "");
            // The line is added only when its day is later than the batch's last row. The batch is
            // then re-sorted newest first so the line lands among the rows of its day.
            if (dividingLineTime > lastTime) {
                list.add(createDividingLineItemTimeLineEntity(dividingLineTime, state));
                Collections.sort(list, Analysis_DESC_Value);
                isAddDividingLine = false;
            }
        }
        ArrayList<TimeLineEntity> currentList = new ArrayList<>();
        long nowDate = 0;
        // Seeding with the previous page's last day keeps a page that continues the same day from
        // repeating that day's header.
        nowDate = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(getLastItemTime(), "yyyyMMdd"));
        long nowYearDate = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
        boolean isAdd =false;
        for (int i = 0; i < list.size(); i++) {
            TimeLineEntity entity = list.get(i);
            // In trend mode, a type 53 extend 1 row that directly follows another such row is
            // appended with no header. The row it follows is the last one emitted in this batch,
            // or, before anything has been emitted, the last row already shown.
            if (entity.getType()==53 &&entity.getExtend()==1&&isTrend==1 ) {
                TimeLineEntity entityTemp = null;
                if (currentList.size() > 0) {
                    entityTemp = currentList.get(currentList.size()-1);
                } else {
                    ArrayList<TimeLineEntity> listTemp = listInterface.getCurrentDynList();
                    if (listTemp != null&&listTemp.size()>0) {
                        entityTemp = listTemp.get(listTemp.size()-1);
                    }
                }
                if (entityTemp!=null&&entityTemp.getType() ==53&&entityTemp.getExtend()==1&&isTrend==1){
                    currentList.add(entity);
                    // A folded row from another day keeps a formatted date in gloryDay, because it
                    // gets no header of its own.
                    if (entity.getDate() != nowDate) {
                        entity.setGloryDay(DateFormatUtils.changeTimeStampToFormatTime(entity.getLocal_time(), mContext.getString(R.string.V_date_2)));
                        ElneriaLog.i("sampleuser5566",entity.getDate()+"---"+entity.getBloodShowEntity().getDbp());
                    }
                    continue;
                }

            }

            long date = entity.getDate();
            // The baby divider goes in once per call, just before the first type 64 row.
            if (entity.getType()==64&&!isAdd){
                currentList.add(createBabyDividingLineItemTimeLineEntity());
                isAdd =true;
            }
            // New day: remember it, add a header, then add the row with its HH:mm time.
            if (date != nowDate) {
                nowDate = date;
                currentList.add(createDateItemTimeLineEntity(entity.getLocal_time(), entity.getDate(),entity.getType()==64));
                entity.setDateTime(DateFormatUtils.changeTimeStampToFormatTime(entity.getLocal_time(), "HH:mm"));
                currentList.add(entity);
            } else {
                Logger.t("Scaleco63").w("date===" + date + "----nowYearDate=" + nowDate + "--i=" + i + "---weight=" + entity.getId());
                // isNullData stays true when there is no callback or the shown list is empty,
                // which means this is the first fill.
                boolean isNullData = true;
                if (listInterface != null) {
                    if (listInterface.getCurrentDynList().size() != 0) {
                        isNullData = false;
                    }
                }
                // Same-day rows normally get no header. The exception covers the first fill when
                // the seeded day is already today, for example when the cursor is today and the
                // first row is today. With nothing emitted yet and nothing shown, a header is
                // still added so that today's rows are not left unlabelled.
                if (date==nowYearDate&&(currentList.size()==0||entity.getType()==64)&&isNullData){
                    currentList.add(createDateItemTimeLineEntity(entity.getLocal_time(), entity.getDate(),entity.getType()==64));
                }


                entity.setDateTime(DateFormatUtils.changeTimeStampToFormatTime(entity.getLocal_time(), "HH:mm"));
                currentList.add(entity);
            }

        }
        // The cursor moves to the last input row, not the last output row. For a newest-first page
        // this is the oldest row. After refreshList's ascending sort it is the newest row.
        lastItemTime = list.get(list.size() - 1).getLocal_time();
        return currentList;
    }

    /**
     * A header row is type 1, with the day label as its content. Its local_time is the second
     * value of the pair the helper returns for that day, so during merges in
     * packageNewAddListDataSource it compares as later than the day's entries.
     */
    private TimeLineEntity createDateItemTimeLineEntity(long lastTime, long date) {
        TimeLineEntity dateEntity = new TimeLineEntity();
        dateEntity.setType(1);
        dateEntity.setContent(DateCalculateUtils.getDateTypeSection(mContext, lastTime));
        dateEntity.setLocal_time(DateCalculateUtils.getDayStartTimeAndEndTimeByTimestamp(lastTime)[1]);
        dateEntity.setDate(date);
        return dateEntity;
    }
    /**
     * Same as the two-argument version. For baby rows it also attaches an empty DynBabyDataEntity
     * and appends the age, computed from the current role's birthday to this date, in parentheses.
     * This needs a current role.
     */
    private TimeLineEntity createDateItemTimeLineEntity(long lastTime, long date,boolean isBaby) {
        TimeLineEntity dateEntity = new TimeLineEntity();
        dateEntity.setType(1);
        dateEntity.setContent(DateCalculateUtils.getDateTypeSection(mContext, lastTime));
        dateEntity.setLocal_time(DateCalculateUtils.getDayStartTimeAndEndTimeByTimestamp(lastTime)[1]);
        dateEntity.setDate(date);
        if (isBaby){
            dateEntity.setBabyDataEntity(new DynBabyDataEntity());
            dateEntity.setContent(DateCalculateUtils.getDateTypeSection(mContext, lastTime)+"  ("+ BabyDateCalculateUtils.getAgeFromBirth(mContext,""+AppUtil.getApp(mContext).getCurrentRole().getBirthday(),""+date)+")");
        }
        return dateEntity;
    }
    /****
     * 创建分割线条目
     */
    public TimeLineEntity createDividingLineItemTimeLineEntity(long dividingLineTime, long date) {
        TimeLineEntity dateEntity = new TimeLineEntity();
        dateEntity.setType(203);
        long dayTime = DateCalculateUtils.getDayStartTimeAndEndTimeByTimestamp(dividingLineTime)[0];
        dateEntity.setLocal_time(dayTime);
        dateEntity.setDate(date);
        return dateEntity;
    }
    /**
     * The baby divider is type 208 and has no time or date, so it is placed only by position.
     */
    public TimeLineEntity createBabyDividingLineItemTimeLineEntity() {
        TimeLineEntity dateEntity = new TimeLineEntity();
        dateEntity.setType(208);
        return dateEntity;
    }


    /**
     * Places one new row at the top of nowData. If the list is empty or its first row is from
     * another day, a header plus the row goes in at position 0. If the first row is a header of
     * the same day, only the row goes in, at position 1 below that header. The returned entity
     * describes the insertion before the list is actually changed.
     */
    public DynListDataEntity generatedDatetTips(
            final DynRecyclerViewAdapter dynRecyclerViewAdapter,
            final ArrayList<TimeLineEntity> nowData,
            final TimeLineEntity datetTisp) {
        synchronized (this) {

            final ArrayList<TimeLineEntity> currentList = new ArrayList<>();
            final DynListDataEntity dynListDataEntity = new DynListDataEntity();

            if (nowData.size() > 0) {
                TimeLineEntity dateTemp = nowData.get(0);
                if (dateTemp.getDate() == datetTisp.getDate()
                        && dateTemp.getType() == 1) {
                    datetTisp.setDateTime(DateFormatUtils.changeTimeStampToFormatTime(
                            datetTisp.getLocal_time(), "HH:mm"));
                    currentList.add(datetTisp);
                    dynListDataEntity.setPosition(1);
                    dynListDataEntity.setList(currentList);
                } else if (dateTemp.getDate() != datetTisp.getDate()) {
                    currentList.add(createDateItemTimeLineEntity(
                            datetTisp.getLocal_time(), datetTisp.getDate()));

                    datetTisp.setDateTime(DateFormatUtils.changeTimeStampToFormatTime(
                            datetTisp.getLocal_time(), "HH:mm"));
                    currentList.add(datetTisp);
                    dynListDataEntity.setPosition(0);
                    dynListDataEntity.setList(currentList);
                }
            } else {
                currentList.add(createDateItemTimeLineEntity(
                        datetTisp.getLocal_time(), datetTisp.getDate()));

                datetTisp.setDateTime(DateFormatUtils.changeTimeStampToFormatTime(
                        datetTisp.getLocal_time(), "HH:mm"));
                currentList.add(datetTisp);
                dynListDataEntity.setPosition(0);
                dynListDataEntity.setList(currentList);
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    nowData.addAll(dynListDataEntity.getPosition(),
                            dynListDataEntity.getList());
                    dynRecyclerViewAdapter.addOneItem(dynListDataEntity);
                }
            });

            return dynListDataEntity;
        }

    }

    /*/***********************************
     *
     * 重新组装数据 (on the UI thread)
     *
     * 添加更多数据
     * @param addS3DataEntity
     ***************************************/
    public void addMoreItem(final S3DataEntity addS3DataEntity) {

        // Priority 2 task; replaceData changes the shown list, so it runs in doUi on the UI thread.
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {

            @Override
            public Object doSth() {
                ElneriaLog.i("testerceshi", "15  list="+addS3DataEntity.getS3DataList().size());
                return null;
            }

            @Override
            public void doUi(Object object) {
                // True means a deleted blood-pressure entry matched the current blood-pressure
                // server id. Either that or the entity's own flag tells refreshList to do a full
                // refresh.
                Boolean o = replaceData(addS3DataEntity);
                Log.i("scaleco98", "---o=" + o + "---isFlag=" + addS3DataEntity.isFlag());
                listInterface.refreshList(o||addS3DataEntity.isFlag());
            }
        });
    }
    /**
     * Same as addMoreItem, but once the merge is done it asks the callback to start the mix-data
     * download.
     */
    public void addMoreItemNew(final S3DataEntity addS3DataEntity) {

        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {

            @Override
            public Object doSth() {
                ElneriaLog.i("testerceshi", "14  list="+addS3DataEntity.getS3DataList().size());
                return null;
            }

            @Override
            public void doUi(Object object) {
                // Merging here, before startDownloadAbroadMixData is called, means the mix-data
                // step starts only after this batch is in the shown list.
                Boolean o = replaceData(addS3DataEntity);
                Log.i("scaleco98", "---o=" + o + "---isFlag=" + addS3DataEntity.isFlag());
                listInterface.refreshList(o || addS3DataEntity.isFlag());
                listInterface.startDownloadAbroadMixData();
            }
        });
    }
    /***************************************
     * 重新组装数据 (called on the UI thread)
     * <p>
     * 替换数据  如果服务器返回的数据是标记删除的，则执行相对应的删除
     * <p>
     * list 服务器返回的数据
     ******************************************/
    private synchronized boolean replaceData(S3DataEntity addS3DataEntity) {
        if (mContext==null){
            return false;
        }
        synchronized (mContext) {
            if (AppUtil.getApp(mContext)==null||AppUtil.getApp(mContext).getTodayBody() == null) {
                return false;
            }
            // The server id of today's body record is compared against each deleted body-index
            // entry.
            long roleId = AppUtil.getApp(mContext).getTodayBody().getId_in_server();
            if (listInterface==null){
                return false;
            }
            ArrayList canDeleteList = listInterface.getCurrentDynList();
            ArrayList<TimeLineEntity> list = addS3DataEntity.getS3DataList();
            ArrayList<BodyIndexEntity> listDelete = addS3DataEntity.getDeleteBodyInextList();
            ArrayList<BloodDeleteEntity> bloodDeletes = addS3DataEntity.getBloodDeleteEntities();
            removeDeleteBodyIndx(canDeleteList, listDelete, roleId);
            boolean isRemoveBlood = false;
            long roldBloodId = AppUtil.getApp(mContext).getBloodPressure().getServer_id();
            isRemoveBlood = removeBloodDelete(canDeleteList, bloodDeletes, roldBloodId);
            if (list == null) {
                return isRemoveBlood;
            }
            // Incoming rows older than the paging cursor belong to pages not yet shown and are
            // removed from the caller's list. Type 28 rows are kept whatever their time.
            Iterator<TimeLineEntity> iter = list.iterator();
            while (iter.hasNext()) {
                TimeLineEntity entity = iter.next();
                if (entity.getLocal_time() < lastItemTime && entity.getType() != 28) {
                    iter.remove();
                }
            }
            // Oldest first, so each merged row is inserted before the next, newer one is placed.
            Collections.sort(list, GOODS_BY_LocalTime_asc);
            ElneriaLog.i("testerceshi", "13  list="+list.size());
            packageNewAddListDataSource(list);

            return isRemoveBlood;
        }
    }


    /**
     * Sorts ascending and then packages with the main role's display mode as the trend switch,
     * where 1 turns folding on. Because the newest row ends up last, lastItemTime becomes the
     * newest time.
     */
    public ArrayList<TimeLineEntity> refreshList(ArrayList<TimeLineEntity> list) {
        Collections.sort(list, GOODS_BY_LocalTime_asc);


        return packageListDataSource(list,AppUtil.getApp(mContext).getMainRole().getDisplayMode());

    }

    /*******************************************
     * 从数据删除字布
     *
     * @param canDeleteDataSource
     *            那些数据有删除
     * @param bodyIndexEntities
     *            从服务器获取的数据
     ******************************************/
    private boolean removeDeleteBodyIndx(ArrayList<TimeLineEntity> canDeleteDataSource, ArrayList<BodyIndexEntity> bodyIndexEntities,long roleId) {
        boolean isRoleBodyDelete = false;
        if (bodyIndexEntities != null && bodyIndexEntities.size() > 0) {
            for (int i = 0; i < bodyIndexEntities.size(); i++) {
                BodyIndexEntity entity = bodyIndexEntities.get(i);
                isRoleBodyDelete = entity.getId_in_server()==roleId;
                for (int j = 0; j < canDeleteDataSource.size(); j++) {
                    if (entity.getId() != canDeleteDataSource.get(j).getLocal_id()) {
                        continue;
                    }

                    boolean isTopAgreeDateTime = j > 0
                            && canDeleteDataSource.get(j - 1).getType() == 1;
                    boolean isBuottomAgreeDateTime = j == canDeleteDataSource.size() - 1;
                    // A following row of type 1 or type 25 counts as the end of this header's
                    // group, just as reaching the end of the list does.
                    boolean isdown = j + 1 <= canDeleteDataSource.size() - 1
                            && (canDeleteDataSource.get(j + 1).getType() == 1
                            || canDeleteDataSource.get(j + 1).getType() == 25);
                    if (isTopAgreeDateTime && (isBuottomAgreeDateTime || isdown)) {
                        canDeleteDataSource.remove(j);
                        canDeleteDataSource.remove(j - 1);
                        j--;
                    } else {

                        canDeleteDataSource.remove(j);
                    }
                    break;
                }

            }
        }

        return isRoleBodyDelete;
    }
    /**
     * Uses the same removal rule as body index, matching BloodDeleteEntity ids against row
     * local_id, and removes at most one row per entry.
     */
    private boolean removeBloodDelete( ArrayList<TimeLineEntity> canDeleteDataSource, ArrayList<BloodDeleteEntity> bloodDeleteEntities,long roleId){
        boolean isRoleBloodDelete=false ;
        if (bloodDeleteEntities != null && bloodDeleteEntities.size() > 0) {
            for (int i = 0; i < bloodDeleteEntities.size(); i++) {
                BloodDeleteEntity  entity = bloodDeleteEntities.get(i);
                // The flag is set once any delete entry matches the current blood-pressure
                // server id.
                isRoleBloodDelete=isRoleBloodDelete||entity.getPressureId()==roleId;
                for (int j = 0; j < canDeleteDataSource.size(); j++) {
                    if (entity.getId() != canDeleteDataSource.get(j).getLocal_id()) {
                        continue;
                    }
                    boolean isTopAgreeDateTime = j > 0
                            && canDeleteDataSource.get(j - 1).getType() == 1;
                    boolean isBuottomAgreeDateTime = j == canDeleteDataSource.size() - 1;
                    boolean isdown = j + 1 <= canDeleteDataSource.size() - 1
                            && (canDeleteDataSource.get(j + 1).getType() == 1
                            || canDeleteDataSource.get(j + 1).getType() == 25);
                    if (isTopAgreeDateTime && (isBuottomAgreeDateTime || isdown)) {
                        canDeleteDataSource.remove(j);
                        canDeleteDataSource.remove(j - 1);
                        j--;
                    } else {
                        canDeleteDataSource.remove(j);
                    }
                    break;
                }
            }
        }

        return isRoleBloodDelete;
    }


    /*******************************************
     *
     * 包装一下更多的体重数据
     *
     * @param list
     ***************************************/
    private synchronized void packageNewAddListDataSource(ArrayList<TimeLineEntity> list) {
        if (list.size()>1){
            ElneriaLog.i("testerceshi", "16  list="+list.get(0).getContent() +    "--time="+ list.get(0).getLocal_time());
            ElneriaLog.i("testerceshi", "17  list="+list.get(1).getContent() +    "--time="+ list.get(1).getLocal_time());
        }
        ArrayList<TimeLineEntity> currentList = listInterface.getCurrentDynList();
        long nowYearDate = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
        for (int i = 0; i < list.size(); i++) {
            boolean isInserted = false;
            TimeLineEntity entity = list.get(i);
            for (int j = 0; j < currentList.size(); j++) {
                TimeLineEntity entityTemp = currentList.get(j);
                if (entity.getLocal_time() > entityTemp.getLocal_time()) {
                    if (j == 0) {
                        currentList.add(0, entity);
                        currentList.add(0, createDateItemTimeLineEntity(entity.getLocal_time(), entity.getDate()));
                    } else {
                        currentList.add(j, entity);
                        // After inserting at j, index j-1 is still the row that was above, so its
                        // date decides whether a header is needed.
                        if (entity.getDate() != currentList.get(j - 1).getDate()) {
                            currentList.add(j, createDateItemTimeLineEntity(entity.getLocal_time(), entity.getDate()));
                        }
                    }

                    isInserted = true;
                    break;
                }

            }
            // A row older than everything shown is appended at the end. It gets a header when its
            // date differs from the last row's date, or from today's date when the list is empty.
            if (!isInserted) {
                TimeLineEntity entityTemp;
                if (currentList.size() > 0) {
                    entityTemp = currentList.get(currentList.size() - 1);
                } else {

                    entityTemp = new TimeLineEntity();
                    entityTemp.setLocal_time(System.currentTimeMillis());
                    entityTemp.setDate(Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")));
                }
                if (entity.getDate() != entityTemp.getDate()) {
                    currentList.add(currentList.size(), createDateItemTimeLineEntity(entity.getLocal_time(), entity.getDate()));
                }
                currentList.add(currentList.size(), entity);
            }
        }

    }


    /*******************************
     *
     * 更新
     *
     * @param currentTimeLine
     *  时间列表数据
     * @return 传回到UI进行更新
     ****************************/
    public DeleteEntity updateItem(TimeLineEntity currentTimeLine,ArrayList<TimeLineEntity> dynList) {
        DeleteEntity deleteEntity = new DeleteEntity();
        int position = currentTimeLine.getPosition();
        if (position <= 0 || position >= dynList.size() - 1) {
            position = DynamicListTools.getCurrentPositionByType(dynList, currentTimeLine);
        }
        ArrayList<Integer> remove = DynamicListTools.getDeletePsitionList(dynList, position);
        deleteEntity.setTimeLine(currentTimeLine);
        deleteEntity.setPosition(position);
        deleteEntity.setRemoveList(remove);
        return deleteEntity;
    }


    /*************************************************
     * 首次进入时记录反馈提示的起始时间
     *************************************************/
    public void initListFeedbackShow() {
        if (mContext == null) {
            return;
        }
        ElneriaApplication app = AppUtil.getApp(mContext);
        if (app == null) {
            return;
        }
        if (app.getCurrentRole() == null) {
            return;
        }
        long result = (long) SharedPreferenceUtils.getValue(mContext, "upgrade_infor", "home_list_tips_feedback" + app.getCurrentRole().getRole_id(), Long.class);
        if (result == -1) {
            return;
        }
        if (result == 0) {
            result = System.currentTimeMillis();
            SharedPreferenceUtils.putValue(mContext, "upgrade_infor", "home_list_tips_feedback" + app.getCurrentRole().getRole_id(), result);
        }
    }


    /*********************************
     * 检查添加反馈体重说明
     * 检测在插入一条数据之前是否需要添加反馈体重说明
     *********************************/
    public void isInserFeedBackTips(final long roleId, final long bodyTime, final DynamicListDataCallBack callBack) {
        PicThreadPoolExecutor.getThreadPooll().sumitTask(
                new PriorityRunnable(1) {
                    @Override
                    public Object doSth() {
                        TimeLineEntity timeLineEntity = null;
                        long result = (long) SharedPreferenceUtils.getValue(mContext, "upgrade_infor", "home_list_tips_feedback" + roleId, Long.class);
                        if (result != -1 && result != 0) {
                            int days = (int) DateFormatUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), result);
                            if (days > 7 && OperationDB_BodyIndex.selectCountByTime(mContext, roleId, bodyTime - 60 * 3 * 1000) >= 3) {
                                timeLineEntity = new TimeLineEntity();
                                timeLineEntity.setLocal_time(System.currentTimeMillis());
                                timeLineEntity.setRole_id(roleId);
                                timeLineEntity.setType(49);
                                timeLineEntity.setContent(mContext.getString(R.string.feedback_tips));
                                timeLineEntity.setDate(DateFormatUtils.changeTimeStampToFormatTime(timeLineEntity.getLocal_time(), "yyyyMMdd"));
                                // The tip is stored as a type 49 row in the database first, so
                                // that it carries its database id. The preference is then set to
                                // -1 so that the tip is never created again.
                                long insertId = OperationDB.insertTimeLineIndexDB(mContext, timeLineEntity);
                                timeLineEntity.setId(insertId);
                                SharedPreferenceUtils.putValue(mContext, "upgrade_infor", "home_list_tips_feedback" + roleId, (long) -1);
                            }
                        }
                        return timeLineEntity;
                    }

                    @Override
                    public void doUi(final Object object) {
                        if (object != null) {
                            // The Handler is created in doUi, and the callback is delivered one
                            // second later with the stored tip row.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    callBack.isAddFeedBack((TimeLineEntity) object);
                                }
                            }, 1000);
                        }

                    }
                });
    }

    /**
     * Asks the server for mix data newer than the latest local type 27 row. The returned reports
     * and tips are stored and then merged into the shown list through addMoreItem. A failed
     * request leaves the list unchanged.
     */
    public void requestLoadingAbroadMixData() {
        RequestEntity request=new RequestEntity("mixData/loadingAbroadMixData");
        long time=OperationDB.queryTimeLineLastByType(mContext,startRoleID,27);
        request.addParam("userId",AppUtil.getApp(mContext).getUser_id());
        request.addParam("roleId",startRoleID);
        request.addParam("lastReportTime",time);
        request.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, request, true, new HttpCallable<ArrayList<TimeLineEntity>>() {

            @Override
            public ArrayList<TimeLineEntity> backResponse(ResponseEntity response) throws JSONException {
                ArrayList<TimeLineEntity> list=new ArrayList<>();
                JSONArray blockList=null;
                 // healthReportList is skipped when it is absent or is the text null. roleTips is
                 // read with getJSONArray, which throws JSONException when it is missing.
                 if (response.getResp().has("healthReportList")&&!response.getResp().getString("healthReportList").equals("null")){
                     blockList=response.getResp().getJSONArray("healthReportList");
                 }
                if (blockList!=null){
                    OperationDB.bulkinsertHealthReportAfterDownloadFromServerNew(mContext,blockList,list);
                }
                JSONArray array=response.getResp().getJSONArray("roleTips");
                OperationDB.bulkinsertTipsAfterDownloadFromServerNew(mContext,array,list);
                return list;
            }

            @Override
            public void duUi(ArrayList<TimeLineEntity> datas) {
                S3DataEntity entity=new S3DataEntity();
                entity.setS3DataList(datas);
                addMoreItem(entity);
            }

            @Override
            public void onError(ElneriaError error) {

            }
        });
    }

    /**
     * Stores the latest blood-pressure and body-index records when the response contains them and
     * they are not JSON null. backResponse always returns null, so a successful call always
     * reports a null result.
     */
    public void getLastData(final Activity act, int opc, long roleId , final BackResultInterface backResultInterface){
        CommonBodyIndexUtil.getLastData(act, opc, roleId, new HttpCallable<String>() {
            @Override
            public String backResponse(ResponseEntity response) throws JSONException {
                if (response.getResp() != null && response.getResp().has("latestBloodPressure")) {
                    JSONArray array = new JSONArray();
                    if (!response.getResp().isNull("latestBloodPressure")) {
                        array.put(response.getResp().getJSONObject("latestBloodPressure"));
                        OperationDB_BloodPressure.bulkinsertBloodpressureDownloadFromServerNew(act, array, null);
                    }
                }
                if (response.getResp() != null && response.getResp().has("latestBodyIndex")) {
                    JSONArray array = new JSONArray();
                    if (!response.getResp().isNull("latestBodyIndex")) {
                        array.put(response.getResp().getJSONObject("latestBodyIndex"));
                        OperationDB_BodyIndex.bulkinsertBodyIndexAfterDownloadFromServerNew(act, array, null);
                    }
                }
                return null;
            }

            @Override
            public void onError(ElneriaError error) {
                backResultInterface.error(error.getException().getMessage());
            }

            @Override
            public void duUi(String s) {
                backResultInterface.result(s);
            }
        });

    }
}
