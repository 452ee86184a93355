/*
 * Drives the baby home screen. For the current role (baby, pet or adult) it chooses which
 * measurement data to sync, and it passes results and the shared RoleEntity to the baby, weight
 * and blood-pressure sub-presenters. It also decides when one-time guide, rating and upgrade
 * dialogs appear. initData must run first so the routed services are injected and the
 * sub-presenters are stored, and getRoleData must run before any method that reads mRoleEntity.
 * Event-bus messages drive role switches, refreshes and uploads. A 15-second polling timer
 * refreshes adult weight data only for the main role on the first card, and it stops in onStop.
 */
package com.elneria.baby.home.mvp.presenter;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.app.service.service.IAppMainService;
import com.elneria.baby.home.bean.BPGradeStandard;
import com.elneria.baby.home.bean.DynamicCard;
import com.elneria.baby.home.bean.UpdateHeight;
import com.elneria.baby.home.mvp.contract.BabyHomeContract;
import com.elneria.baby.home.mvp.model.BabyHomeModel;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.base.BaseModel;
import com.elneria.common.base.BasePresenter;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.bean.datasync.TimeLineData;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.datasync.TipsData;
import com.elneria.common.bean.datasync.WeightMatchDataRecords;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.network.response.ApiCallBack;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.data.sync.service.service.IRoleDataSyncService;
import com.elneria.data.sync.service.service.RoleDataSyncCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePresenter extends BasePresenter<BabyHomeContract.Model, BabyHomeContract.View> implements
        BabyHomeContract.Presenter {
    /**
     * Filled by ARouter.getInstance().inject(this) in initData through this route path, so it is
     * null until initData runs. It is handed to every sync request and reports whether a weight
     * load is running, which gates the polling timer.
     */
    @Autowired(name = "/roleDataSync/RoleDataSyncServiceImpl")
    IRoleDataSyncService mRoleDataSyncService;
    /**
     * Injected the same way; role switching and the external health-data init and sync calls go
     * through it.
     */
    @Autowired(name = "/app/AppMainServiceImpl")
    IAppMainService appMainService;
    /**
     * Set once in initData; role-specific data loading and feeds are delegated to these
     * sub-presenters.
     */
    private PetsDynamicPresenter mPetsDynamicPresenter;
    private BloodPressureDynamicPresenter mBloodPressureDynamicPresenter;
    private WeightDynamicPresenter mWeightDynamicPresenter;
    private BabyDynamicPresenter mBabyDynamicPresenter;
    /**
     * Cache returned by getDynamicCards, replaced wholesale by the model's list on refresh or when
     * empty.
     */
    private List<DynamicCard> mDynamicCardList = new ArrayList<>();
    private List<TimeLineIndex> mTimeLineIndex = new ArrayList<>();
    private List<TipsData> mTipsData;
    /**
     * Current role loaded from the model by getRoleData. Nearly every request reads its user and
     * role ids and branches on baby, pet or adult, so it must be set before those run.
     */
    private RoleEntity mRoleEntity;
    private boolean isNeedUpdate;
    private int updateDate;
    /**
     * Set by the "role_create_success" event and cleared on the next onResume, which then reloads
     * the new role's data once.
     */
    private boolean roleCreateSuccess;
    /**
     * Set when an adult weighing completes and consumed on the next onResume to try the
     * weight-goal guide dialog.
     */
    private boolean isWeighingSuccess;
    private boolean isSetWeightGoalGuide;
    private boolean isLoadAllWeight;
    /**
     * Handle of the running polling timer, assigned in onSubscribe and disposed by cancelInterval.
     * It is not reset to null, so the restart check also tests isDisposed.
     */
    Disposable mDisposable;
    /**
     * Used as both the initial delay and the period in milliseconds, so the first tick comes 15
     * seconds after the timer starts.
     */
    private int intervalTime = 15000;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initData(BabyDynamicPresenter babyDynamicPresenter,
                         WeightDynamicPresenter weightDynamicPresenter,
                         BloodPressureDynamicPresenter bloodPressureDynamicPresenter,
                         PetsDynamicPresenter petsDynamicPresenter) {
        // Injection comes first because appMainService, used at the end of this method, is null
        // until ARouter fills it.
        ARouter.getInstance().inject(this);
        mBabyDynamicPresenter = babyDynamicPresenter;
        mWeightDynamicPresenter = weightDynamicPresenter;
        mBloodPressureDynamicPresenter = bloodPressureDynamicPresenter;
        mPetsDynamicPresenter = petsDynamicPresenter;
        // The weight and blood-pressure presenters receive this presenter and each other, so both
        // fields are assigned before either initData call.
        babyDynamicPresenter.initData();
        mWeightDynamicPresenter.initData(this, mBloodPressureDynamicPresenter);
        mBloodPressureDynamicPresenter.initData(this, mWeightDynamicPresenter);
        // Health-data sync setup runs here and again on the "role_data_sync_to_google_fit" event.
        appMainService.initGoogleFit(getView().geContext());
    }

    @Override
    public void onResume() {
        mBabyDynamicPresenter.onResume();
        mWeightDynamicPresenter.onResume();
        mBloodPressureDynamicPresenter.onResume();
        // Refreshed on every resume because the current role may have changed while the screen was
        // away.
        setMoreFunctionBtnVisibility();
        // A newly created role is handled once. The flag is cleared first so a later resume
        // doesn't repeat this. The role is reloaded so mRoleEntity is the new role before
        // measurement data, the created-tip dialog and the upgrade tips use it.
        if (roleCreateSuccess) {
            roleCreateSuccess = false;
            getRoleData();
            getMeasureData(true);
            if (mRoleEntity.isBaby()) {
                getView().characterCreatedTipDialogShow();
            }
            //新添加的成员的升级数据
            mWeightDynamicPresenter.triggerTipsDataOfSubRoleUpgrade(mRoleEntity.getRole_id());
        } else {
            // Otherwise polling restarts only when the current role is the main role and the first
            // card is shown; getMeasureDataByInterval itself refuses to start a second timer.
            if (BaseApplication.getInstance().getCurrentRole().getRole_id()
                    == BaseApplication.getInstance().getMainRole().getRole_id() &&
                    getView().getCardPosition() == 0) {
                getMeasureDataByInterval();
            }
        }
        if (isNeedUpdate) {
            isNeedUpdate = false;
        }
        if (isWeighingSuccess) {
            isWeighingSuccess = false;
            setWeightGoalGuideDialogShow();
        }
    }

    @Override
    public void onStop() {
        // Pairs with the restart in onResume, so no polling ticks fire while the screen is
        // stopped.
        cancelInterval();
    }

    @Override
    public void getRoleData() {
        // All three sub-presenters get the same instance, so they share this role. The BP grading
        // request that follows reads its user and role ids.
        mRoleEntity = mModel.getRoleData();
        //通知到各个 Presenter
        mBabyDynamicPresenter.setRoleData(mRoleEntity);
        mWeightDynamicPresenter.setRoleData(mRoleEntity);
        mBloodPressureDynamicPresenter.setRoleData(mRoleEntity);

        getView().showUserData(mRoleEntity);
        getBPGradeStandard();
    }

    @Override
    public void switchRole(Context context, String data) {
        appMainService.switchRole(context, data);
    }

    @Override
    public void getMeasureData(boolean isRefresh) {
        // Baby and pet roles share the baby presenter's loader; every other role loads the full
        // adult data set.
        if (mRoleEntity.isBaby()) {
            mBabyDynamicPresenter.getBabyMeasureData(isRefresh);
        } else if (mRoleEntity.isPet()) {
            mBabyDynamicPresenter.getBabyMeasureData(isRefresh);
        } else {
            getAdultMeasureData(isRefresh);
        }
    }

    @Override
    public void getMeasureDataByInterval() {
        // Nothing starts while a weight load is running. A timer starts only when none exists or
        // the last one was disposed, so repeated calls from onResume and sync success never stack
        // timers.
        if (!mRoleDataSyncService.isLoadingWeight()) {
            if (mDisposable == null || mDisposable.isDisposed()) {
                // Subscription runs on Schedulers.io and ticks are delivered on the main thread,
                // so onNext can touch the view. Each tick rechecks the loading state and that a
                // view is attached before requesting.
                Observable
                        .interval(intervalTime, intervalTime,
                                TimeUnit.MILLISECONDS)//间隔15秒获取测量数据
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable = d;
                            }

                            @Override
                            public void onNext(Long aLong) {
                                if (!mRoleDataSyncService.isLoadingWeight() && getView() != null) {
                                    getAdultMeasureDataByInterval();
                                }
                            }

                            // Errors and completion are ignored; an interval observable does not
                            // complete by itself.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    @Override
    public void cancelInterval() {
        // Disposal stops further ticks; the disposed handle stays in the field, and the restart
        // check accepts it.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void getAdultMeasureData(boolean isRefresh) {
        // The type codes are joined into one comma-separated string, here "1,2,5,6,7,4", and sent
        // to the model with the sync service and the view's lifecycle owner.
        String[] types = {"1", "2", "5", "6", "7", "4"};
        mModel.requestMeasureData(mRoleDataSyncService
                , getView().getLifecycleOwner()
                , mRoleEntity.getUser_id()
                , mRoleEntity.getRole_id()
                , StringUtils.join(types, ",")
                , true
                , 10
                , new RoleDataSyncCallback() {
                    @Override
                    public void onSyncStarted() {
                        getView().showLoadingDialog();
                    }

                    // The order here matters. The view is restored and the weight feed reloaded
                    // and scrolled to card 0. Then the weight-goal, milestone, algorithm-upgrade
                    // and function-update dialogs each apply their own show rules. Finally polling
                    // resumes for the main role on the first card.
                    @Override
                    public void onSyncSuccess() {
                        getView().restoreVaryView();
                        getView().hideLoadingDialog();
                        //拉取信息流
                        mWeightDynamicPresenter.queryWeightFeedsData(isRefresh, false);
                        getView().scrollCardPosition(0);
                        setWeightGoalGuideDialogShow();
                        getView().milestoneDialogShow();
                        algorithmUpgradeDialogShow();
                        bodyMeasureFunctionUpdateDialogShow();
                        if (BaseApplication.getInstance().getCurrentRole().getRole_id()
                                == BaseApplication.getInstance().getMainRole().getRole_id() &&
                                getView().getCardPosition() == 0) {
                            getMeasureDataByInterval();
                        }
                    }

                    // On error the loading dialog closes and the weight feed is still reloaded and
                    // scrolled to card 0, but no dialogs run and polling is not restarted.
                    @Override
                    public void onSyncError(Throwable throwable) {
                        getView().hideLoadingDialog();
                        //拉取信息流
                        mWeightDynamicPresenter.queryWeightFeedsData(isRefresh, false);
                        getView().scrollCardPosition(0);
                    }

                    @Override
                    public void onAutomaticMatchSuccess() {
                        mWeightDynamicPresenter.queryWeightFeedsData(isRefresh, false);
                    }

                    // Parses the match JSON into a record and copies its fields into a
                    // weight-match entry on a new timeline index for the current role. The entry
                    // is uploaded through the weight presenter with an empty data string.
                    @Override
                    public void onAutomaticMatch(final String matchResultData) {
                        WeightMatchDataRecords bean = GsonUtils.GsonToBean(matchResultData,
                                WeightMatchDataRecords.class);
                        // This local shadows the field of the same name, so the field list is left
                        // untouched.
                        TimeLineIndex mTimeLineIndex = new TimeLineIndex();
                        TimeLineIndex.WeightMatchContentEntity weightMatchContentEntity = new TimeLineIndex.WeightMatchContentEntity(
                                bean.getAssign_role_id(),
                                bean.getAssign_role_name(),
                                bean.getAssign_time(),
                                bean.getClaim_id(),
                                bean.getElectric_resistance(),
                                bean.getFirmwareVersion(),
                                bean.getMac(),
                                bean.getMatch_time(),
                                bean.getName(),
                                bean.getRole_id(),
                                bean.getUser_id(),
                                bean.getSex(),
                                bean.getType(),
                                bean.getWeight(),
                                bean.getHeartRateNumber(),
                                bean.getHeartRateAbnormalFlag(),
                                bean.getFiveKHZImpedance(),
                                bean.getFiveKHZPhaseAngle(),
                                bean.getFiftyKHZPhaseAngle(),
                                bean.getTwoHundredFiftyKHZImpedance(),
                                bean.getTwoHundredFiftyKHZPhaseAngle(),
                                bean.getPhaseAngleAbnormalFlag(),
                                bean.getMatchResultContent()
                        );
                        mTimeLineIndex.setWeightMatchContentEntity(weightMatchContentEntity);
                        mTimeLineIndex.setRoleId(mRoleEntity.getRole_id());
                        // match_time is scaled by 1000 into the local time; for example
                        // 1,600,000,000 is stored as 1,600,000,000,000.
                        mTimeLineIndex.setLocalTime(weightMatchContentEntity.getMatch_time()
                                * 1000l);
                        mTimeLineIndex.setType(1);
                        mWeightDynamicPresenter.uploadWeightData("", mTimeLineIndex,
                                mRoleEntity.getRole_id(), false);
                    }
                });
    }

    /**
     * Runs on each polling tick and syncs only type "1" with no loading dialog. The weight feed is
     * reloaded (second flag true) only if card 0 is still shown when the sync succeeds. Errors and
     * match callbacks are ignored.
     */
    public void getAdultMeasureDataByInterval() {
        String[] types = {"1"};
        mModel.requestMeasureData(mRoleDataSyncService
                , getView().getLifecycleOwner()
                , mRoleEntity.getUser_id()
                , mRoleEntity.getRole_id()
                , StringUtils.join(types, ",")
                , true
                , 10
                , new RoleDataSyncCallback() {
                    @Override
                    public void onSyncStarted() {

                    }

                    @Override
                    public void onSyncSuccess() {
                        if (getView().getCardPosition() == 0) {
                            //拉取信息流
                            mWeightDynamicPresenter.queryWeightFeedsData(false, true);
                        }
                    }

                    @Override
                    public void onSyncError(Throwable throwable) {

                    }

                    @Override
                    public void onAutomaticMatchSuccess() {

                    }

                    @Override
                    public void onAutomaticMatch(String matchResultData) {

                    }
                });
    }

    @Override
    public void getIntelligentMatchData() {
        // Runs on the "event_match_data_push" event and syncs types "5,6". On success it refreshes
        // the feed for the current role and card, then checks the guide and milestone dialogs. A
        // match result is uploaded the same way as in getAdultMeasureData.
        String[] types = {"5", "6"};
        mModel.requestMeasureData(mRoleDataSyncService
                , getView().getLifecycleOwner()
                , mRoleEntity.getUser_id()
                , mRoleEntity.getRole_id()
                , StringUtils.join(types, ",")
                , true
                , 10
                , new RoleDataSyncCallback() {
                    @Override
                    public void onSyncStarted() {

                    }

                    @Override
                    public void onSyncSuccess() {
                        // Goes through queryFeedsData, which routes by role and card, unlike
                        // getAdultMeasureData, which always reloads the weight feed.
                        queryFeedsData(true);
                        setWeightGoalGuideDialogShow();
                        getView().milestoneDialogShow();
                    }

                    @Override
                    public void onSyncError(Throwable throwable) {
                        getView().hideLoadingDialog();
                    }

                    @Override
                    public void onAutomaticMatchSuccess() {
                        mWeightDynamicPresenter.queryWeightFeedsData(true, false);
                    }

                    @Override
                    public void onAutomaticMatch(String matchResultData) {
                        WeightMatchDataRecords bean = GsonUtils.GsonToBean(matchResultData,
                                WeightMatchDataRecords.class);
                        TimeLineIndex mTimeLineIndex = new TimeLineIndex();
                        TimeLineIndex.WeightMatchContentEntity weightMatchContentEntity = new TimeLineIndex.WeightMatchContentEntity(
                                bean.getAssign_role_id(),
                                bean.getAssign_role_name(),
                                bean.getAssign_time(),
                                bean.getClaim_id(),
                                bean.getElectric_resistance(),
                                bean.getFirmwareVersion(),
                                bean.getMac(),
                                bean.getMatch_time(),
                                bean.getName(),
                                bean.getRole_id(),
                                bean.getUser_id(),
                                bean.getSex(),
                                bean.getType(),
                                bean.getWeight(),
                                bean.getHeartRateNumber(),
                                bean.getHeartRateAbnormalFlag(),
                                bean.getFiveKHZImpedance(),
                                bean.getFiveKHZPhaseAngle(),
                                bean.getFiftyKHZPhaseAngle(),
                                bean.getTwoHundredFiftyKHZImpedance(),
                                bean.getTwoHundredFiftyKHZPhaseAngle(),
                                bean.getPhaseAngleAbnormalFlag(),
                                bean.getMatchResultContent()
                        );
                        mTimeLineIndex.setWeightMatchContentEntity(weightMatchContentEntity);
                        mTimeLineIndex.setRoleId(mRoleEntity.getRole_id());
                        mTimeLineIndex.setLocalTime(weightMatchContentEntity.getMatch_time()
                                * 1000l);
                        mTimeLineIndex.setType(1);
                        mWeightDynamicPresenter.uploadWeightData("", mTimeLineIndex,
                                mRoleEntity.getRole_id(), false);
                    }
                });
    }

    @Override
    public void getBloodPressureData() {
        // Runs on the blood-pressure push event and syncs type "2" only. On success it reloads the
        // blood-pressure feed with card position 1 passed explicitly rather than the view's
        // current card.
        String[] types = {"2"};
        mModel.requestMeasureData(mRoleDataSyncService
                , getView().getLifecycleOwner()
                , mRoleEntity.getUser_id()
                , mRoleEntity.getRole_id()
                , StringUtils.join(types, ",")
                , true
                , 10
                , new RoleDataSyncCallback() {
                    @Override
                    public void onSyncStarted() {

                    }

                    @Override
                    public void onSyncSuccess() {
                        mBloodPressureDynamicPresenter.queryAdultFeedsData(true, 1);
                    }

                    @Override
                    public void onSyncError(Throwable throwable) {
                        getView().hideLoadingDialog();
                    }

                    @Override
                    public void onAutomaticMatchSuccess() {

                    }

                    @Override
                    public void onAutomaticMatch(String matchResultData) {

                    }
                });
    }

    @Override
    public List<DynamicCard> getDynamicCards(boolean isRefresh) {
        // The cached list is reused unless it is empty or a refresh is asked for. If the model
        // returns an empty list, the next call loads again even with isRefresh false.
        if (mDynamicCardList.size() == 0 || isRefresh) {
            mDynamicCardList = mModel.getDynamicCards();
        }
        return mDynamicCardList;
    }

    @Override
    public void queryFeedsData(boolean update) {
        // Baby and pet roles use the baby feed. For adults, card position 0 means the weight feed,
        // and any other position is passed unchanged to the blood-pressure presenter.
        if (mRoleEntity.isBaby() || mRoleEntity.isPet()) {
            mBabyDynamicPresenter.queryBabyFeedsData(update);
        } else {
            if (getView().getCardPosition() == 0) {
                mWeightDynamicPresenter.queryWeightFeedsData(update, false);
            } else {
                mBloodPressureDynamicPresenter.queryAdultFeedsData(update, getView().getCardPosition());
            }
        }
    }

    @Override
    public TimeLineIndex getAppointDayData(long timeInMillis, int roleType, int from) {
        return mModel.getAppointDayData(timeInMillis, roleType, from);
    }

    @Override
    public void getBabyHasGrown() {
        // The request holds the role's user id, role id and this device's id. The view is told
        // only when the response's remind flag is true, and errors are dropped.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", mRoleEntity.getUser_id());
        map.put("roleId", mRoleEntity.getRole_id());
        map.put("deviceId", PhoneUtils.getDeviceId(BaseApplication.getInstance()));
        addSubscribe(mModel.requestBabyHasGrown(map), new ApiCallBack<UpdateHeight>() {
            @Override
            public void onSuccess(BaseModel<UpdateHeight> model) {
                if (model.getResp().getRemind()) {
                    getView().showBabyHasGrown();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    @Override
    public List<TimeLineIndex> dataConversion(List<TimeLineIndex> originalList, boolean updateView) {
        return mModel.dataConversion(originalList, updateView);
    }

    @Override
    public List<TimeLineData> packageTimeLineData(List<TimeLineIndex> mTimeLineIndexList) {
        return mModel.packageTimeLineData(mTimeLineIndexList);
    }

    @Override
    public void deleteTipsData(TipsData tipsData) {

    }

    @Override
    public void getTipsData(long timeInMillis) {
        // Tips for the given time are stored in mTipsData before the view shows them with its
        // first flag true.
        mTipsData = mModel.getTipsData(timeInMillis);
        getView().showUserTips(true, mTipsData);
    }

    @Override
    public void getBPGradeStandard() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", mRoleEntity.getUser_id());
        map.put("roleId", mRoleEntity.getRole_id());
        // Only a non-null, non-empty list is serialized to JSON and saved, so an empty response or
        // an error never overwrites what was stored before.
        addSubscribe(mModel.getBPGradeStandard(map), new ApiCallBack<List<BPGradeStandard>>() {
            @Override
            public void onSuccess(BaseModel<List<BPGradeStandard>> model) {
                if (model.getData() != null && model.getData().size() != 0) {
                    mModel.saveBPGradeStandardToLocal(getView().geContext(),
                            GsonUtils.BeanToJson(model.getData()));
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    @Override
    public boolean isSHowRatingDialog(Context context) {
        return mModel.isSHowRatingDialog(context);
    }

    @Override
    public String getStandardWeight(Context context) {
        return mModel.getStandardWeight(context);
    }

    @Override
    public String getWeightUnit(Context context) {
        return mModel.getWeightUnit(context);
    }

    @Override
    public void setWeightGoalGuideDialogShow() {
        // Applies only to the main role with a goal weight of 0. measureNum counts measurements on
        // the first day of the model's day list. For example, 2 days with measureNum 0 shows
        // nothing, while 3 days shows the dialog whatever measureNum is.
        if (BaseApplication.getInstance().getCurrentRole().getRole_id()
                == BaseApplication.getInstance().getMainRole().getRole_id() &&
                BaseApplication.getInstance().getCurrentRole().getGoal_weight() == 0) {
            int measureNum = 0;
            List<Integer> days = mModel.getMeasureDays(BaseApplication.getInstance().getCurrentRole().getRole_id(), 0);
            if (days.size() > 0) {
                measureNum = mModel.getMeasureNumOfDay(BaseApplication.getInstance().getCurrentRole().getRole_id(),
                        0, days.get(0));
            }
            // && binds tighter than ||, so this reads as (2 days and exactly 1 measurement and not
            // yet shown) or (not yet shown and (2 days with more than 1, or over 2 days)).
            // Combined: not yet shown and either 2 days with at least 1 measurement or more than 2
            // days.
            if (days.size() == 2 && measureNum == 1 && !isHadShowSetWeightGoalGuideDialog(getView().geContext())
                    || !isHadShowSetWeightGoalGuideDialog(getView().geContext())
                    && (days.size() == 2 && measureNum > 1 || days.size() > 2)) {
                // The second argument is the int part of NumUtils.changeWeightUnitFloat for the
                // current unit and value 3, with the unit label appended. The flag is saved right
                // after, so the dialog appears once.
                getView().setWeightGoalGuideDialogShow(getStandardWeight(getView().geContext()),
                        (int) NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(getView().geContext()), 3)
                                + NumUtils.getWeightUnit(getView().geContext()));
                saveHadShowSetWeightGoalGuideDialog(getView().geContext());
            }
        }
    }

    @Override
    public void bodyMeasureFunctionUpdateDialogShow() {
        // Shown once, and only when the app version string equals "i4.1.0" exactly. For any other
        // version the flag is not saved, so the check repeats on later syncs.
        if (!isHadShowBodyMeasureFunctionUpdateDialog(getView().geContext())) {
            if (PhoneUtils.getApkVersion(getView().geContext()).equals("i4.1.0")) {
                getView().bodyMeasureFunctionUpdateDialogShow();
                saveHadShowBodyMeasureFunctionUpdateDialog(getView().geContext());
            }
        }
    }

    @Override
    public void algorithmUpgradeDialogShow() {
        UserEntity userEntity = BaseApplication.getInstance().getCurrentUser();
        // Applies when the current role's race is -1 and the user's country code is not "KR" (case
        // ignored). It then shows at most once per 2 * 60 * 1000 = 120,000 ms: a time saved
        // 100,000 ms ago shows nothing, while one saved 120,000 ms ago shows it and saves the
        // current time.
        if (BaseApplication.getInstance().getCurrentRole().getRace() == -1
                && !userEntity.getCountryCode().equalsIgnoreCase("KR")) {
            long showTime = mModel.getAlgorithmUpgradeDialogShowTime(getView().geContext());
            if (System.currentTimeMillis() - showTime >= 2 * 60 * 1000) {
                getView().algorithmUpgradeDialogShow();
                mModel.saveAlgorithmUpgradeDialogShowTime(getView().geContext(),
                        System.currentTimeMillis());
            }
        }
    }

    /**
     * This and the next three methods pass straight through to the model's matching flag read and
     * save methods.
     */
    @Override
    public boolean isHadShowSetWeightGoalGuideDialog(Context context) {
        return mModel.isHadShowSetWeightGoalGuideDialog(context);
    }

    @Override
    public void saveHadShowSetWeightGoalGuideDialog(Context context) {
        mModel.saveHadShowSetWeightGoalGuideDialog(context);
    }

    @Override
    public boolean isHadShowBodyMeasureFunctionUpdateDialog(Context context) {
        return mModel.isHadShowMeasureFunctionUpdateDialog(context);
    }

    @Override
    public void saveHadShowBodyMeasureFunctionUpdateDialog(Context context) {
        mModel.saveHadShowMeasureFunctionUpdateDialog(context);
    }

    @Override
    public List<TimeLineIndex> queryLastMeasureData() {
        return mModel.queryLastMeasureData();
    }

    @Override
    public List<TimeLineIndex> queryLastBloodPressureMeasureData(List<RoleEntity>adults) {
        return mModel.queryLastBloodPressureMeasureData(adults);
    }

    private void setMoreFunctionBtnVisibility() {
        // Compared by role id, so the button is visible only while the current role is the main
        // role.
        if (BaseApplication.getInstance().getCurrentRole().getRole_id() == BaseApplication.getInstance().getMainRole().getRole_id()) {
            getView().setMoreFunctionBtnVisibility(true);
        } else {
            getView().setMoreFunctionBtnVisibility(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        // Switching on a String throws NullPointerException for a null action; any action not
        // listed does nothing.
        switch (event.getAction()) {
            case "role_change":
                // Polling is cancelled before the role reloads, so no tick requests data for the
                // old role. The branch below mirrors getMeasureData, except that babies also get
                // the growth check.
                cancelInterval();
                getRoleData();
                setMoreFunctionBtnVisibility();
                if (mRoleEntity.isBaby()) {
                    mBabyDynamicPresenter.getBabyMeasureData(true);
                    mBabyDynamicPresenter.getBabyHasGrown();
                } else if (mRoleEntity.isPet()) {
                    mBabyDynamicPresenter.getBabyMeasureData(true);
                } else {
                    getAdultMeasureData(true);
                }
                break;
            case "role_create_success":
                // Only sets the flag; the data reload waits for the next onResume.
                roleCreateSuccess = true;
                setMoreFunctionBtnVisibility();
                getView().dismissSwitchRoleDialog();
                break;
            case "role_info_change":
                getRoleData();
                getView().refreshSwitchRoleDialog();
                break;
            case "role_unit_change":
                getView().refreshData();
                if (mRoleEntity.isBaby() || mRoleEntity.isPet()) {
                    mBabyDynamicPresenter.queryBabyCardData();
                } else {
                    mWeightDynamicPresenter.queryAdultCardData();
                }
                break;
            case "event_home_refresh":
                isNeedUpdate = true;
                // The data must be a Long. intValue keeps only the low 32 bits, so values above
                // Integer.MAX_VALUE wrap around.
                updateDate = ((Long) event.getData()).intValue();
                break;
            case "event_close_milestone_dialog":
                // The rating guide follows the milestone dialog's close. Saving false makes later
                // closes skip it.
                if (isSHowRatingDialog(getView().geContext())) {
                    getView().ratingGuideDialogShow();
                    //设置下次跳过
                    mModel.saveSHowRatingDialog(getView().geContext(), false);
                }
                break;
            case "role_data_sync_to_google_fit":
                appMainService.initGoogleFit(getView().geContext());
                break;
            case "event_adult_weighing_success":
                //体重称量完成才调用此action
                BodyIndexEntity result = (BodyIndexEntity) event.getData();
                isWeighingSuccess = true;
                mWeightDynamicPresenter.uploadWeightData(GsonUtils.BeanToJson(result),
                        null, BaseApplication.getInstance().getCurrentRole().getRole_id(), false);
                appMainService.synchronousGoogleFitWeight("");
                appMainService.synchronousSamsungHealthWeight(getView().geContext());
                break;
            case "event_blood_pressure_data_push":
                getBloodPressureData();
                break;
            case "event_more_function":
                getView().gadgetDialogShow(true);
                break;
            case "event_bind_weighing_scale":
                mWeightDynamicPresenter.queryAdultCardData();
                break;
            case "event_first_bind_bp_gauge":
                mWeightDynamicPresenter.queryAdultCardData();
                break;
            case "event_country_refresh":
                mWeightDynamicPresenter.queryAdultCardData();
                break;
            case "event_match_data_assign_to_new":
                getView().intelligentMatchDialogDismiss();
                // The matched role from the event data is passed as JSON to the app service, which
                // performs the switch.
                RoleEntity roleEntity = (RoleEntity) event.getData();
                appMainService.switchRole(getView().geContext(),
                        GsonUtils.BeanToJson(roleEntity));
                break;
            case "event_match_data_push":
                getIntelligentMatchData();
                break;
            case "role_delete_success":
                // The data must be a Boolean. If the deleted role was not the selected one, the
                // current role is just reloaded; otherwise the app switches back to the main role.
                boolean isSelected = (boolean) event.getData();
                if (!isSelected) {
                    getRoleData();
                } else {
                    switchRole(getView().geContext(), GsonUtils.BeanToJson(
                            BaseApplication.getInstance().getMainRole()));
                }
                getView().refreshSwitchRoleDialog();
                break;
        }
    }

    @Override
    protected BabyHomeContract.Model createModule() {
        // Returns a fresh BabyHomeModel for the base presenter.
        return new BabyHomeModel();
    }

}
