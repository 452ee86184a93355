/*
 * Runs a weighing session in one of two flows chosen by initData. In the Bluetooth flow the
 * repository reports state changes to update(), which forwards them to the view and turns a
 * finished reading into a timeline entry on a worker thread. In the Wi-Fi flow, runnables on a
 * main-looper handler connect with up to three attempts, then poll the repository until a record
 * newer than the connect mark arrives, while a timeout message ends the wait. Both flows store the
 * shown result in body and timeLine for later tips and broadcasts, and log a statistics record for
 * each success or failure.
 */
package com.elneria.international.presenter.goweight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.healthKit.HealthKitServer;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.model.dynamic.DynamicFragmentHelp;
import com.elneria.international.model.dynamic.S3DataEntity;
import com.elneria.international.model.dynamic.WeightingNewWegihtEntity;
import com.elneria.international.model.dynamic.WeightingSuccessEntity;
import com.elneria.international.model.goweight.BluetoothModel;
import com.elneria.international.model.goweight.WeightRepository;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.BodyData.CalculationBodydataTools;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.goweight.WeightingContract;
import com.elneria.v2.arithmetic.WeightingDirect;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the repository's Bluetooth observer and keeps the latest shown result, so createTip,
 * getO and notifyWeightShow only have data after refreshDyn has run.
 */
public class WeightingPresenter extends WeightingContract.Presenter implements Observer {

    public static final int START_SCAN = 4111;

    WeightRepository repository;
    /**
     * When true, update() ignores every Bluetooth event and the Wi-Fi runnables and callbacks go
     * on; when false they return at once.
     */
    private boolean wifi_workflow;
    /**
     * Latest Bluetooth reading from event 6 or 10; kept apart from body, which holds the result
     * that was actually shown.
     */
    private BodyIndexEntity bodyIndexEntity;
    /**
     * When true, heart-rate outcome events 7, 8, 9 and 11 no longer reach the view.
     */
    public boolean isJump = false;
    public boolean heartSwitch;
    private TimeLineEntity timeLine;
    private BodyIndexEntity body;

    public BodyIndexEntity getBodyIndexEntity() {
        return bodyIndexEntity;
    }

    /**
     * Registers this presenter for Bluetooth events and creates the main-looper handler, which
     * holds it only weakly so a pending timeout does not keep it reachable.
     */
    public WeightingPresenter(WeightRepository repository) {
        this.repository = repository;
        repository.registerBle(this);
        handler = new LiteHandler(this);
    }

    @Override
    public void init() {

    }

    /**
     * Handles only TIME_OUT; a message arriving after the presenter has been collected is dropped.
     */
    private static class LiteHandler extends Handler {

        WeakReference<WeightingPresenter> reference;

        public LiteHandler(WeightingPresenter weightingPresenter) {
            super(Looper.getMainLooper());
            reference = new WeakReference<>(weightingPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case TIME_OUT:
                    WeightingPresenter weightingPresenter = reference.get();
                    if (weightingPresenter != null) {
                        weightingPresenter.timeOut();
                        //打点
                        if (weightingPresenter.getView() != null) {
                            // Passes an empty MAC, so weightingRecord skips the device lookup and
                            // logs code 400 with empty device name and model.
                            weightingRecord(weightingPresenter.getView().getCommonApplicationContext(), "", false, 400, "拉取数据超时", "打点称重");
                        }
                    }
                    break;
            }
        }
    }

    public static final int TIME_OUT = 1;

    /**
     * Lower bound for the local time of a polled record; set when the connection succeeds.
     */
    private long markTime;
    /**
     * Picks between the data-failure and connect-failure messages in timeOut.
     */
    private boolean isConnected;
    private boolean isDestory;

    /**
     * When set, getTimeEntity builds the entry with the no-wave calculation for the main role
     * instead of the current role.
     */
    public void isThirdparty(boolean thirdparty) {
        this.isThirdparty = thirdparty;
    }

    private boolean isThirdparty;

    @Override
    public void update(Observable o, Object arg) {

        if (wifi_workflow) {
            return;
        }
        WeightingContract.View view = getView();
        if (arg instanceof BluetoothModel.WeightStateEntity && view != null) {

            BluetoothModel.WeightStateEntity weightStateEntity = (BluetoothModel.WeightStateEntity) arg;
            switch (weightStateEntity.type) {
                case 1:
                    view.noConnect();
                    break;
                case 2:
                    view.changeBleText();
                    break;
                case 3:
                    view.cancelGoWeightAnimSet();
                    break;
                case 4:
                    view.weightInterrupt();
                    break;
                case 5:
                    view.showNotSupportBle();
                    break;
                case 6:
                    bodyIndexEntity = weightStateEntity.bodyIndexEntity;
                    ElneriaLog.i("------zes------", "bodyNew------" + bodyIndexEntity.toString());
                    ElneriaLog.i("yangzhinan1111", "body.getHeart_rate_flag()22=-" + bodyIndexEntity.getHeart_rate_flag());
                    // Example: with a heart-rate flag of 0 and heartSwitch on, the view is asked
                    // to measure heart rate with the weight as text, and the timeline is built
                    // later from event 10 instead of now.
                    if (bodyIndexEntity.getHeart_rate_flag() != -1 && heartSwitch) {
                        readyMeasureHeardRate(bodyIndexEntity.getWeight() + "");
                        return;
                    }
                    // Source 0 marks a Bluetooth reading; the Wi-Fi flow sets 1 in
                    // handlerWifiFlowWeightSucceed.
                    bodyIndexEntity.setData_resources(0);
                    getTimeEntity(bodyIndexEntity);
                    break;
                case 7:
                    if (!isJump)
                        view.startHeartRate();
                    break;
                case 8:
                    ElneriaLog.i("yangzhinan1111", "心率扫描超时");
                    if (!isJump) {
                        view.startHeartRate();
                        view.scanHeartRateTimeOut();
                    }
                    break;
                case 9:
                // A failed measurement (9) and type 11 get the same handling.
                case 11:
                    ElneriaLog.i("yangzhinan1111", "心率测量失败");
                    if (!isJump) {
                        view.startHeartRate();
                        view.heartRateField();
                    }
                    break;
                case 10:
                    // Only 40 to 130 inclusive is accepted: 39 or 131 shows the second failure
                    // message and keeps the old reading, while 40 is stored, written to
                    // HealthKitServer and turned into a timeline.
                    if (weightStateEntity.bodyIndexEntity.getHeartRate() < 40 || weightStateEntity.bodyIndexEntity.getHeartRate() > 130) {
                        view.heartRateFieldTwo();
                    } else {
                        bodyIndexEntity = weightStateEntity.bodyIndexEntity;
                        bodyIndexEntity.setData_resources(0);
                        HealthKitServer.insertBpm(getView().getCommonApplicationContext(), bodyIndexEntity);
                        getTimeEntity(bodyIndexEntity);
                    }
                    break;
            }
        }
    }

    /**
     * Normalises the reading's times, computes the timeline entry on the pool thread, then shows
     * it and logs success on the UI callback; the view must be attached when this is called.
     */
    public void getTimeEntity(final BodyIndexEntity body) {
        // truncate the measurement time to whole seconds
        body.setLocal_time((body.getLocal_time() / 1000) * 1000);
        // Example: a local_time of 12345 ms becomes 12000 ms, and time becomes 12 seconds.
        body.setTime(body.getLocal_time() / 1000);
        final Context appContext = getView().getCommonApplicationContext();
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable<TimeLineEntity>(2) {
            @Override
            public TimeLineEntity doSth() {
                // Both branches read the role from the application captured by appContext.
                if (isThirdparty)
                    return CalculationBodydataTools.getEncapsulationBodyIndexNoWave(appContext, body, AppUtil.getApp(appContext).getMainRole());
                return CalculationBodydataTools.getEncapsulationTimeLine(appContext, body, AppUtil.getApp(appContext).getCurrentRole());
            }

            @Override
            public void doUi(TimeLineEntity o) {
                // Marks the body as coming from a live weighing, which createTip passes on.
                body.setFromWeigh(true);
                refreshDyn(o, body);
                if (getView() != null) {
                    StatisticsManager.statistics(
                            AppUtil.getApp(getView().getmActivity()),
                            50000,
                            50005,
                            13, "");
                    //打点
                    if (repository != null) {
                        // Uses the timeline's MAC, so weightingRecord can look up the device name
                        // and model.
                        weightingRecord(getView().getCommonApplicationContext(), o.getMac(), true, 0, "", "蓝牙称重");
                    }
                }
            }
        });
    }

    /**
     * Dereferences getView() without a check, so a view must be attached.
     */
    private void readyMeasureHeardRate(String weight) {
        getView().readyMeasureHeartRate(weight);
    }

    /**
     * 统计打点
     *
     * @param isSuccess 是否成功
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     * @param weightWay 称重方式
     */
    public static void weightingRecord(Context mContext, String mac, boolean isSuccess, int errorCode, String errorMsg, String weightWay) {
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable<Object>(Thread.MIN_PRIORITY) {

            @Override
            public Object doSth() {
                ElneriaApplication app = AppUtil.getApp(mContext);
                Latin_mac_record_entity record = null;
                // Duration since the last startConnect in whole seconds, e.g. started at 10000 ms,
                // now 17500 ms, gives 7; while startTime is still 0 it counts from the epoch.
                long recordTime = ((System.currentTimeMillis() - WeightingPresenter.startTime) / 1000);
                String device_name = "";
                String model = "";
                // A null or empty MAC skips the lookup, leaving device_name and model as empty
                // strings.
                if (mac != null && !mac.equals("")) {
                    record = OperationDB_Latin_record.selectLatin_mac_record(mContext, app.getUser_id(), mac);
                }
                if (record != null) {
                    device_name = SuperPropertiesUtils.getDeviceTypeName(record.getAttendMode());
                    model = String.valueOf(record.getLatin_model());
                }
                SuperPropertiesUtils.staticsWeighting(isSuccess, errorCode, errorMsg, mac,
                        NumUtils.getWeightUnit(mContext), weightWay, device_name, model, recordTime);
                return null;
            }

            @Override
            public void doUi(Object o) {

            }
        });
    }

    /**
     * Static, so it is shared by every presenter and by the static weightingRecord.
     */
    private static long startTime = 0L;
    private static LiteHandler handler;

    /**
     * Stores the result before the view check, so createTip and getO still see it if the view has
     * gone.
     */
    private void refreshDyn(TimeLineEntity timeLine, BodyIndexEntity body) {
        this.timeLine = timeLine;
        this.body = body;
        WeightingContract.View view = getView();
        if (view == null) {
            return;
        }
        if (body != null) {
            // A body weight goes through repository.changeUnit; the timeline weight branch passes
            // the value unchanged, with no heart rate, as there is no body to read one from.
            view.weightSuccessAnim(repository.changeUnit(body.getWeight()), body.getHeartRate(), timeLine.getType() != 0, body.getAbnormalFlag());
        } else if (timeLine != null && timeLine.getWeightEntity() != null) {
            view.weightSuccessAnim(timeLine.getWeightEntity().getWeight(), 0, timeLine.getType() != 0, timeLine.getWeightEntity().getAbnormalFlag());
        }
    }

    /**
     * Builds the tip payload only when both a view and a body exist, so a Wi-Fi result of type 106
     * with no earlier body gives no tip.
     */
    @Override
    public void createTip() {
        WeightingContract.View view = getView();
        if (view == null || body == null) {
            return;
        }
        WeightingNewWegihtEntity mNewWegihtEntity = new WeightingNewWegihtEntity();
        mNewWegihtEntity.setTimeLineEntity(timeLine);
        mNewWegihtEntity.setFromWeigh((body != null) && body.isFromWeigh());
        // An abnormal flag of 0 or below sets the tag to true, e.g. 0 gives true and 1 gives
        // false.
        mNewWegihtEntity.setGetBigTag(body.getAbnormalFlag() <= 0);
        mNewWegihtEntity.setNewBody(body);
        view.createTip(mNewWegihtEntity);

    }

    @Override
    public TimeLineEntity getO() {
        return timeLine;
    }

    /**
     * Broadcasts code 2 with the unit-converted weight; nothing is sent before the first result.
     */
    @Override
    public void notifyWeightShow() {
        if (body != null) {
            DynamicDataChange.getInstance().notifyDataChange(new WeightingSuccessEntity(2, repository.changeUnit(body.getWeight())));
        }
    }

    @Override
    public boolean enableBle() {
        return repository.enableBle();
    }

    @Override
    public void activateMatch() {
        if (repository != null) {
            repository.activateMatch();
        }
    }

    /**
     * Reports why the Wi-Fi wait ended: a retry failure if the view is retrying, otherwise a data
     * failure after a successful connect or a connect failure before one.
     */
    private void timeOut() {
        if (cannotHandleWifiFlow()) {
            return;
        }
        WeightingContract.View view = getView();
        if (view == null) {
            return;
        }
        if (view.isRetry()) {
            view.showWifiRetryFail();
        } else {
            if (isConnected) {
                view.showWifiGetDataFail();
                // Reset so a later timeout without a new connect success reports a connect
                // failure.
                isConnected = false;
            } else {
                view.showWifiConnectFail();
            }
        }
    }

    /**
     * Requires an attached view, since getView() is dereferenced for the statistics call before
     * the null check.
     */
    @Override
    public void initData() {
        //打点
        SuperPropertiesUtils.staticsStartWeighting(AppUtil.getApp(getView().getCommonApplicationContext()).clickFragment + 1);
        isHasS3Lite = repository.isHasS3Lite();
        isHasOther = repository.isHasNotS3Lite();
        WeightingContract.View view = getView();

        // Only S3Lite devices gives the Wi-Fi flow; both kinds, only others or none give
        // Bluetooth, and canSwitch is true only for both.
        if (isHasS3Lite && !isHasOther) {
            wifi_workflow = true;
            if (view != null) {
                view.refreshWifiUI();
            }
        } else {
            wifi_workflow = false;
            if (view != null) {
                view.refreshBleUI();
            }
        }
    }

    @Override
    public void setWifi_workflow(boolean wifi_workflow) {
        this.wifi_workflow = wifi_workflow;
    }

    @Override
    public void stopBle() {
        repository.stopBle();
        // Removes a start that has been posted but has not run yet.
        handler.removeCallbacks(startConnectBle);
    }

    /**
     * Clears the pending start, poll and timeout so no Wi-Fi callback runs later from the handler.
     */
    @Override
    public void stopWifi() {
        handler.removeCallbacks(startConnectWifi);
        handler.removeCallbacks(requestWifiData);

        handler.removeMessages(WeightingPresenter.TIME_OUT);
    }

    private boolean isHasOther;
    private boolean isHasS3Lite;

    @Override
    public boolean canSwitch() {
        return isHasS3Lite && isHasOther;
    }

    @Override
    public void createMoreUseWifiFlowTips() {
        repository.createMoreUseWifiFlowTips();
    }

    /**
     * Delay before the first Wi-Fi start when the session opens in the Wi-Fi flow.
     */
    private final long ONLYS3LITEIME = 1500;

    /**
     * Delay before Bluetooth starts after a switch from Wi-Fi.
     */
    private final long BLETIME = 500;

    /**
     * Delay before Wi-Fi starts after a switch from Bluetooth.
     */
    private long CHANGEWORKFLOWTIME = 2000;


    @Override
    public void startConnect() {
        // Sets the start point that weightingRecord measures durations from.
        startTime = System.currentTimeMillis();
        if (!wifi_workflow) {
            handler.postDelayed(startConnectBle, 0);
        } else {
            handler.postDelayed(startConnectWifi, ONLYS3LITEIME);
        }
    }

    @Override
    public void startAnimation() {
        if (getView() == null) {
            return;
        }
        // The scheduled task runs its doUi seven seconds later.
        getView().cancelGoWeightAnimSet();
        PicThreadPoolExecutor.getScheduledExecutorService().schedule(new PriorityRunnable<TimeLineEntity>(2) {

            @Override
            public TimeLineEntity doSth() {
                return null;
            }

            @Override
            public void doUi(TimeLineEntity o) {
                if (!isViewAttached())
                    return;
                if (o == null)
                    return;
                if (getView() == null)
                    return;
                if (getView().getmActivity() == null)
                    return;
                if (AppUtil.getApp(getView().getmActivity()) == null)
                    return;
                if (AppUtil.getApp(getView().getmActivity()).getCurrentRole() == null)
                    return;
                // The day as a yyyyMMdd number is part of the shared-preference key, together with
                // the role id.
                long day = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
                int max = (Integer) SharedPreferenceUtils.getValue(getView().getmActivity(), "virtual_role_count", AppUtil.getApp(getView().getmActivity()).getRole_id() + day + "", Integer.class);
                // Reads the stored counter for this key, adds one and writes it back.
                max++;
                SharedPreferenceUtils.putValue(getView().getmActivity(), "virtual_role_count", AppUtil.getApp(getView().getmActivity()).getRole_id() + day + "", max);

                float[] afterAnimalWeight = DynamicFragmentHelp.getWeight();
                WeightingDirect direct = new WeightingDirect();
                BodyIndexEntity bodyIndexEntity = direct.calculateBasicData(getView().getCommonApplicationContext(), AppUtil.getApp(getView().getmActivity()).getCurrentRole(), afterAnimalWeight[0], (int) afterAnimalWeight[1], System.currentTimeMillis(), false);

                // Sends message 512 with the computed body to the repository's handler, and only
                // when both exist.
                if (bodyIndexEntity != null && getHandler() != null) {
                    Message message = new Message();
                    message.obj = bodyIndexEntity;
                    message.what = 512;
                    getHandler().sendMessage(message);
                }
            }
        }, 7, TimeUnit.SECONDS);
    }

    @Override
    public boolean isWifiWorkflow() {
        return wifi_workflow;
    }

    /**
     * Skips the scan once the presenter has been destroyed.
     */
    private Runnable startConnectBle = new Runnable() {
        @Override
        public void run() {
            if (isDestory) {
                return;
            }
            repository.startScanOrConnect();
        }
    };
    /**
     * Failed connect attempts since the last start; reset each time startConnectWifi runs.
     */
    int connectionCount = 0;
    private Runnable startConnectWifi = new Runnable() {

        @Override
        public void run() {

            // Also returns if the flow was switched to Bluetooth while this was pending.
            if (isDestory || !wifi_workflow) {
                return;
            }
            WeightingContract.View view = getView();
            if (view == null) {
                return;
            }
            view.cancelGoWeightAnimSet();
            connectionCount = 0;
            repository.startS3LiteScanOrConnect(new WeightRepository.S3LiteScanCallback() {
                @Override
                public void success(long mark) {
                    if (cannotHandleWifiFlow()) {
                        return;
                    }
                    isConnected = true;
                    // A mark of 0 falls back to the current time, so only records measured after
                    // this connect are accepted.
                    markTime = mark == 0 ? System.currentTimeMillis() : mark;
                    requestWeightData(0);
                    // Polling starts at once, and a single timeout covers the whole polling phase.
                    sendTimeoutMsg();
                }

                @Override
                public void error(String msg) {
                    if (cannotHandleWifiFlow()) {
                        return;
                    }
                    // Without a network the timeout fires at once instead of retrying.
                    if (!repository.isConnectNet()) {
                        handler.sendEmptyMessage(TIME_OUT);
                        return;
                    }
                    connectionCount++;
                    // Example: failures 1 and 2 retry after 3500 ms, and failure 3 ends with a
                    // timeout, so at most three connects are tried.
                    if (connectionCount >= 3) {
                        handler.sendEmptyMessage(TIME_OUT);
                        return;
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connectAgain();
                        }
                    }, 3500);
                }

                // Passes this same callback again, so connectionCount keeps counting across
                // retries.
                private void connectAgain() {
                    repository.startS3LiteScanOrConnect(this);
                }
            });
        }
    };

    private void sendTimeoutMsg() {
        // Removes any earlier timeout first, so only one is pending; the delay comes from the
        // repository.
        handler.removeMessages(TIME_OUT);
        handler.sendEmptyMessageDelayed(TIME_OUT, repository.changeTimeout());
    }

    private Runnable requestWifiData = new Runnable() {
        @Override
        public void run() {
            if (isDestory || !wifi_workflow) {
                return;
            }
            // Start time of this request, read by requestAgain to space out polls.
            requestTime = System.currentTimeMillis();
            repository.requestWeightData(requestWifiDataCallback);
        }
    };
    private long requestTime;

    private void requestWeightData(long delayMillis) {
        handler.postDelayed(requestWifiData, delayMillis);
    }

    WeightRepository.RequestDataCallback requestWifiDataCallback = new WeightRepository.RequestDataCallback() {

        @Override
        public void onSuccess(S3DataEntity s3DataEntity) {
            if (cannotHandleWifiFlow()) {
                return;
            }
            // A missing, empty or non-matching response is polled again.
            if (s3DataEntity == null || s3DataEntity.getS3DataList() == null || s3DataEntity.getS3DataList().size() <= 0 || !s3DataEntity.isHasMatchData()) {
                requestAgain();
                return;
            }
            List<TimeLineEntity> s3DataList = s3DataEntity.getS3DataList();
            TimeLineEntity timeLine = null;
            // The loop does not break, so the last entry of type 0 or 106 in the list is used.
            for (TimeLineEntity entity : s3DataList) {
                int type = entity.getType();
                if (type == 0 || type == 106) {
                    timeLine = entity;
                }
            }
            // A record older than markTime is from before this connect and is ignored.
            if (timeLine == null || timeLine.getLocal_time() < markTime) {
                requestAgain();
                return;
            }
            handlerWifiFlowWeightSucceed(timeLine);

        }

        // Example: a reply 1200 ms after the request waits 4000 ms before the next poll; a reply
        // after 6000 ms polls again at once.
        private void requestAgain() {
            long delay = 0;
            if (System.currentTimeMillis() - requestTime < 5000) {
                delay = 4000;
            }
            requestWeightData(delay);
        }

        @Override
        public void onFail(String msg) {
            if (cannotHandleWifiFlow()) {
                return;
            }
            //打点
            weightingRecord(getView().getCommonApplicationContext(), "", false, 401, "打点失败", "打点称重");
            requestAgain();
        }
    };

    /**
     * True after destroy or outside the Wi-Fi flow, and every Wi-Fi callback checks it first.
     */
    private boolean cannotHandleWifiFlow() {
        return isDestory || !wifi_workflow;
    }

    private void handlerWifiFlowWeightSucceed(TimeLineEntity timeLine) {
        // Type 0 replaces body with one built from the timeline, marked as not from a live
        // weighing and with source 1; type 106 keeps the previous body, which may be null.
        if (timeLine.getType() == 0) {
            body = repository.getBodyIndexByTimeLineEnitiy(timeLine);
            body.setFromWeigh(false);
            body.setData_resources(1);
        }
        // With a null body, refreshDyn shows the timeline's own weight instead.
        refreshDyn(timeLine, this.body);

        // Requires an attached view, as does the statistics call below.
        weightingRecord(getView().getCommonApplicationContext(), timeLine.getMac(), true, 0, "", "打点称重");
        StatisticsManager.statistics(
                AppUtil.getApp(getView().getmActivity()),
                50000,
                50004,
                13, "");
    }

    @Override
    public void startWifiConnect() {
        // Runs with the switch delay; startConnectWifi returns unless wifi_workflow is already
        // true.
        handler.postDelayed(startConnectWifi, CHANGEWORKFLOWTIME);
    }

    @Override
    public void startBleConnect() {
        handler.postDelayed(startConnectBle, BLETIME);
    }

    @Override
    public void onDestory() {
        // Set first, so runnables and callbacks already queued return without acting.
        isDestory = true;
        if (repository != null) {
            repository.destory();
        }
        if (handler != null) {
            handler.removeMessages(TIME_OUT);
            handler.removeCallbacks(startConnectWifi);
            handler.removeCallbacks(startConnectBle);
        }
    }

    @Override
    public void playFailSound() {
        if (repository != null) {
            repository.playFailSound();
        }
    }

    @Override
    public void playSuccessSound() {
        if (repository != null) {
            repository.playSuccessSound();
        }
    }

    /**
     * Does nothing after destroy.
     */
    @Override
    public void enableNty() {
        if (isDestory) {
            return;
        }
        repository.enableNty();
    }

    @Override
    public Handler getHandler() {
        // Returns the repository's handler, not LiteHandler, so startAnimation's message goes to
        // the repository.
        if (repository != null) {
            return repository.getHandler();
        }
        return null;
    }
}
