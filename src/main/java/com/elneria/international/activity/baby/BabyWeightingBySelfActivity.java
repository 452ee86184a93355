/*
 * Runs the screen where a held baby or pet is weighed. onCreate reads the user, the role and the
 * recorded device kinds, and then picks one of two flows. In the server-polling flow
 * (wifi_workflow), activeMark posts a mark and keeps its timestamp in markTime, and
 * requestWeightData then polls for a reading taken at or after that mark. In the Bluetooth flow,
 * BluetoothHandler receives messages from the scale helper that initBle builds. Both flows reach
 * weightSuccessSecond, which shows the result panel, and its OK button saves the reading locally,
 * updates the day's timeline and uploads it. Timeouts and failures show the warning layout, where
 * the user can retry or switch flow.
 */
package com.elneria.international.activity.baby;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.DynBabyDataEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.goweight.WeightingActivity;
import com.elneria.international.activity.goweight.WeightingAnimation;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.baby.BabyDataModel;
import com.elneria.international.baby.BabyModel;
import com.elneria.international.bluetoothscan.BTBleForBroadcasDevice;
import com.elneria.international.bluetoothscan.ElneriaBlueToothProfile;
import com.elneria.international.bluetoothscan.ScannedDeviceForBroadcastDevice;
import com.elneria.international.db.OperationDB_BabyData;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.localFile.ElneriaFileUtils;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.utils.photo.PhotoUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

//宝宝新流程 监测页面
public class BabyWeightingBySelfActivity extends ElneriaActivity implements
        WeightingAnimation.onWeightEndAnimListener, View.OnClickListener {

    private static final String TAG = "BabyWeightingActivity";

    private ElneriaApplication app;

    public static boolean isOpen = false;

    /**
     * Set to the current time each time the user taps retry.
     */
    private long startTime;

    /**
     * Filled in initData from record queries. The polling flow starts by default only when
     * isHasS3Lite is true and isHasOther is false.
     */
    private boolean isHasS3Lite = false;
    private boolean isHasOther = false;
    /**
     * Picks which flow the handler messages, runnables and retry follow. The flow-switch handlers
     * flip it at runtime.
     */
    private boolean wifi_workflow = false;
    /**
     * Delay in ms after onCreate before scanning or the polling countdown begins. It is also the
     * delay before Bluetooth scanning restarts after a switch back to that flow.
     */
    private long bleTime = 500;//ble模块 流转时间
    /**
     * Delay in ms that delayedScanAnim waits before it posts DELAY_RETRY_WEIGHTING.
     */
    private long onlyS3LiteTime = 1500;
    /**
     * Delay in ms between choosing the polling flow and wififlowRunnable starting it.
     */
    private long changeWorkFlowTime = 2000;

    //返回参数
    private Intent mResultData;
    private BluetoothAdapter mBtAdapter;
    private AccelerateDecelerateInterpolator mInterpolator;//动画时间插值
    /**
     * Captured once in initData. requestWeightData and the upload read these cached ids, while
     * activeMark reads the ids from app on each call.
     */
    long userId;
    long currentRoleId;
    /**
     * Chooses the end animation. When false, weight_kg moves up and weightLayout fades and
     * shrinks. When true, weight_kg only dims in place.
     */
    private static boolean hasLocalMatch = false;
    /**
     * Server mark time in ms. A polled reading with an earlier local time is not treated as a
     * result.
     */
    private long markTime;
    boolean isReTry;

    /**
     *
     * WiFi逻辑
     */
    // 上次请求服务器时间
    public static long requestTime;
    // 上次服务器响应时间
    public static long responseTime;
    /**
     * A non-null value switches both markType and the polled type parameter from 1 to 2. Both
     * entities are cleared whenever the user switches flow.
     */
    private BodyIndexEntity wifiBodyIndexEntity;
    private BodyIndexEntity bleBodyIndexEntity;
    /**
     * initBle reads it. When the intent has no extra it defaults to 0, which builds the
     * long-connection profile.
     */
    private int jumpType;//1：广播秤，其他：长连接秤
    private boolean isBaby;

    boolean isCompeled;
    /**
     * Five indices into imgs, picked by getRandomImg. The rotation listener reads them to set each
     * icon's image.
     */
    private ArrayList<Integer> random;

    private static final int ICONCOUNT = 5;

    protected ObjectAnimator weight_kg_translationYanimator;


    /**
     *
     * 标志性数据
     */
    public static final int DELAY_SECOND_WEIGHTING = 1001;
    /**
     * weightSuccessSecond routes a reading below this value to showWeightError instead of the
     * success panel.
     */
    public static final int WEIGHT_MIN = 2;// 2kg
    public static final int WEIGHT_MAX = 20;// 20kg

    public static final int HEIGHT_MIN = 40;  // 40cm
    public static final int HEIGHT_MAX = 110; // 110cm

    public static final int HEAD_MIN = 30;    // 30cm
    public static final int HEAD_MAX = 55;    // 55cm

    public static final int ADDDEVICERESULTCODE = 12;

    /**
     * 波纹控件
     */
    private View blueCycle;

    RoleEntity currentRole;

    /**
     * 蓝牙连接相关类
     */
    private BTBleForBroadcasDevice btBle;
    private ElneriaBlueToothProfile blueToothProfile;

    /**
     * //蓝牙相关
     */
    private BluetoothHandler bluetoothHandler;

    /**
     * Static so that the static BluetoothHandler can store the last reported device (messages 405
     * and 12) without its activity reference.
     */
    private static BluetoothDevice mDevice;

    /**
     *
     * Animation
     */
    private ObjectAnimator blueCycleAnimator;
    private AnimatorSet mGoWeightAnimSet;

    //去称重动画
    private TextView tv_go_weight;
    private View tv_dian;
    private View iv_cheng;

    //扫描动画
    private View rl_saomiao;
    private View weight_ring;
    private View weight_ring_inner;
    private View weight_saomiao;
    //连接动画
    private TextView tv_lianjie;

    private View weight_ring_rl;
    private ObjectAnimator iv_cheng_Holder;
    private ObjectAnimator tv_go_weight_endSet;
    private ObjectAnimator tv_dian_endSet;
    private TextView tv_goodmorning;
    private ObjectAnimator tv_goodmorning_ofalpha;

    private TextView weight_kg;
    private TextView deviceNameText;
    private TextView weight_try;
    RelativeLayout weightLayout;
    ObjectAnimator weightLayout_animator;
    View weight_warn_layout;
    private TextView wifi_flow_failed_remind;
    private RelativeLayout useWifiWorkflowLayout;
    private ImageView weight_close;
    private ImageView weight_close_ex;
    private ImageView big_heart_img;
    private ImageView small_heart_img;
    private CheckBox cb_sound;
    private TextView weight_text;
    //声音
    private MediaPlayer mPlayer;
    private MediaPlayer mFailPlayer;

    // ROLL ICON
    private ImageView weight_1;
    private ImageView weight_2;
    private ImageView weight_3;
    private ImageView weight_4;
    private ImageView weight_5;
    /**
     * Nine icons. Each scan revolution shows five distinct icons chosen from these.
     */
    private int[] imgs = { R.drawable.weight_bmi, R.drawable.weight_danbaizhi,
            R.drawable.weight_guliang, R.drawable.weight_jichudaixie,
            R.drawable.weight_jirou, R.drawable.weight_neizang,
            R.drawable.weight_shuifen, R.drawable.weight_tizhong,
            R.drawable.weight_zhifang };

    // 动画
    private ObjectAnimator rotation_anim = null;
    private ObjectAnimator tv_lianjie_anim = null;
    private ObjectAnimator weight_ring_alpha = null;
    private ObjectAnimator weight_saomiao_alpha = null;
    private ObjectAnimator weight_1_alpha = null;
    private ObjectAnimator weight_2_alpha = null;
    private ObjectAnimator weight_3_alpha = null;
    private ObjectAnimator weight_4_alpha = null;
    private ObjectAnimator weight_5_alpha = null;
    private ObjectAnimator weight_1_noalpha = null;
    private ObjectAnimator weight_2_noalpha = null;
    private ObjectAnimator weight_3_noalpha = null;
    private ObjectAnimator weight_4_noalpha = null;
    private ObjectAnimator weight_5_noalpha = null;

    // 扫描
    private ObjectAnimator weight_ring_animator = null;
    private ObjectAnimator weight_ring_inner_animator = null;
    private ObjectAnimator weight_saomiao_animator = null;
    private ObjectAnimator rl_saomiao_animator = null;
    private ObjectAnimator tv_lianjie_animator = null;

    // 结束
    private ObjectAnimator weight_kg_animator = null;
    private ObjectAnimator weight_kg_AlphaAnimator = null;
    private ScaleAnimation weightLayoutScale;
    private ObjectAnimator weight_close_animator = null;

    /**
     * Today's timeline entry, either updated or created by uploadAndRefreshWeight. The upload
     * callbacks read its date for the refresh event.
     */
    private TimeLineEntity timelineEntity;
    /**
     * Remembers the last entity saved and its row id, so that tapping OK again after a failed
     * upload reuses the row instead of inserting a duplicate.
     */
    private BodyIndexEntity savedEntity;
    private long savedDbId;
    // 轮询体重数据
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestWeightData();
        }
    };

    /**
     * 流程控制消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELAY_DISMISS:
                    // Drops any queued poll first, so that no request starts after the wait has
                    // been declared over.
                    handler.removeCallbacks(runnable);
                    showDisconnectLayout();
                    break;
                case DELAY_SECOND_WEIGHTING:
                    // Restarts whichever flow is current: the polling flow re-marks, and the
                    // Bluetooth flow rebuilds the helpers and scans again.
                    if (wifi_workflow) {
                        cancelGoWeightAnimSet();
                        activeMark();
                    } else {
                        resetConnect();
                    }
                    break;
                case DELAY_RETRY_WEIGHTING:
                    // Cancelling the prompt animation starts the scanning animation through
                    // onCancelListener, and activeMark then starts the server wait.
                    cancelGoWeightAnimSet();
                    activeMark();
                    break;
                default:
                    break;
            }
        }
    };

    private boolean isFirst = true;

    public static final String TYPE_WIFIFLOW = "TYPE_WIFIFLOW";

    private WifiFlowRunnable wififlowRunnable = new WifiFlowRunnable();

    private BleFlowRunnable bleflowRunnable = new BleFlowRunnable();

    /**
     * Posted by handleClickUseWififLow. It checks wifi_workflow again because the user may have
     * switched back during the changeWorkFlowTime delay.
     */
    private class WifiFlowRunnable implements Runnable {

        @Override
        public void run() {
            if (wifi_workflow) {
                useWifiWorkflowLayout.setVisibility(View.GONE);
                cancelGoWeightAnimSet();
                activeMark();
            }
        }
    }

    /**
     * The timeout message whose presence in the queue also means a poll is still wanted (see
     * onErrorMessage).
     */
    private static final int DELAY_DISMISS = 1;
    /**
     * Sent by BluetoothHandler to itself 3000 ms after a failed read. It is handled together with
     * 11.
     */
    private static final int MESSAGE_CONNECT_FAILED = 7;

    private static final int DELAY_RETRY_WEIGHTING = 4111;

    /**
     * Ends the prompt phase. If mGoWeightAnimSet is running, cancel() fires onCancelListener's
     * cancel callback, which builds and starts every scanning animator, and then its end callback,
     * which hides blueCycle. Calling this is what moves the screen from the bouncing prompt to the
     * scan. It also hides the flow-switch row and clears the device name.
     */
    private void cancelGoWeightAnimSet() {
        useWifiWorkflowLayout.setVisibility(View.GONE);
        deviceNameText.setText("");
        if (mGoWeightAnimSet != null)
            mGoWeightAnimSet.cancel();
    }

    /**
     * Opens a server wait window. On success the reply's timestamp (in seconds) becomes markTime
     * in ms, the first poll is sent and the DELAY_DISMISS timeout is armed. On failure only the
     * timeout is armed, so the warning appears after changeTimeout. markType is 2 when a wifi
     * reading is held, otherwise 1.
     */
    private void activeMark() {
        int markType = wifiBodyIndexEntity != null ? 2 : 1;
        RequestEntity entity = new RequestEntity(HttpUtils.WEIGHT_ACTIVE_MARK);
        entity.addParam("userId", app.getUser_id());
        entity.addParam("roleId",
                app.getCurrentRole().getRole_id());
        entity.addParam("markType", markType);
        OkHttpUtilsElneria.OkPost(this,entity, new UniversalCallBack() {

            @Override
            public void callBackError(Call call, ResponseEntity callbackEntity,
                                      int id) {
                if (callbackEntity != null)
                    callbackEntity.getMessage();

                // The failure path still schedules the timeout, so the user sees the warning after
                // 15 or 60 seconds rather than at once.
                handler.sendEmptyMessageDelayed(DELAY_DISMISS, changeTimeout());
            }

            @Override
            public void callBackSuccess(ResponseEntity callbackEntity, int id) {
                String method = callbackEntity.getMethod();
                JSONObject resp = callbackEntity.getResp();
                if (method.equals(HttpUtils.WEIGHT_ACTIVE_MARK)) {
                    try {
                        // For example, timestamp 120 becomes 120000 ms. A zero timestamp falls
                        // back to the phone's current time, so that readings are still compared
                        // against a real moment.
                        markTime = resp.getLong("timestamp") * 1000 == 0 ? System
                                .currentTimeMillis() : resp.getLong("timestamp") * 1000;
                        requestWeightData();
                        // The pending DELAY_DISMISS also acts as the still-polling flag that
                        // onErrorMessage checks.
                        handler.sendEmptyMessageDelayed(DELAY_DISMISS,
                                changeTimeout());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Timeout for the server wait: 15000 ms when there is no network connection, 60000 ms
     * otherwise.
     */
    private long changeTimeout() {
        long time = 60000;
        return !NetWorkUtils.isNetworkConnected(getApplication()) ? 15000
                : time;
    }

    //请求体重 不循环
    private void requestWeightData() {
        int type = wifiBodyIndexEntity != null ? 2 : 1;

        // Static timestamps. responseTime changes only in the success callback, so the two can
        // drift apart across requests.
        requestTime = System.currentTimeMillis();
        RequestEntity entity = new RequestEntity("baby/downloadHoldingBabyWeight");
        entity.addParam("userId", userId);
        entity.addParam("roleId", currentRoleId);
        entity.addParam("time",type);

        OkHttpUtilsElneria.OkGet( this,entity, new ElneriaCallBack() {
            @Override
            public void onResponseSuccess(ResponseEntity callbackEntity, int id) {
                try {
                    responseTime = System.currentTimeMillis();
                    JSONObject resp = callbackEntity.getResp();
                    BabyModel.BabyWeightEntity weightVo = new BabyModel.BabyWeightEntity();
                    ArrayList<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
                    BodyIndexEntity bodyIndexEntity = new BodyIndexEntity();

                    // The server gives weightTime in seconds. It is scaled to ms to compare with
                    // markTime.
                    long weightTime = resp.getLong("weightTime") * 1000;
                    double weight = resp.getDouble("weight");
                    bodyIndexEntity.setLocal_time(weightTime);
                    bodyIndexEntity.setWeight((float)weight);
                    bodyIndexEntity.setRole_id(resp.getLong("roleId"));
                    weightVo.setTimes(resp.getInt("time"));
                    list.add(bodyIndexEntity);

                    weightVo.setBodyIndexEntities(list);
                    // Only a reading taken at or after the mark ends the wait. For example,
                    // markTime 120000 and weightTime 119000 falls through, and DELAY_DISMISS still
                    // decides when the wait ends.
                    if (bodyIndexEntity.getLocal_time()>=markTime) {
                        handleWifiFlowWeightSucceed (bodyIndexEntity,weightVo);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity callbackEntity, int id) {
                // When DELAY_DISMISS is no longer queued, the wait is over: the timeout fired, a
                // result was shown or the user switched flow. So no further poll is scheduled.
                if (!handler.hasMessages(DELAY_DISMISS)) {
                    return;
                }
                // responseTime only advances on success, so after a fresh request the difference
                // is usually negative and the retry waits 4000 ms. An immediate retry happens only
                // when the stored response time is 5000 ms or more after this request began.
                if (responseTime - requestTime >= 5000) {
                    requestWeightData();

                } else {
                    handler.postDelayed(runnable, 4000);
                }
            }

            @Override
            public void onBeforem(Request request, int id) {

            }

            @Override
            public void onAfterm(int id) {

            }

        });
    }

    private void handleWifiFlowWeightSucceed(BodyIndexEntity bodyIndexEntity,BabyModel.BabyWeightEntity entity) {
        // Removing the timeout first keeps the warning layout from appearing on top of the result.
        handler.removeMessages(DELAY_DISMISS);

        weightSuccessSecond(bodyIndexEntity);

    }

    /**
     * Fully restarts Bluetooth. It stops the current helpers and destroys the profile, then
     * initBle builds fresh helpers and a fresh BluetoothHandler before scanning starts again for
     * the current role.
     */
    private void resetConnect() {
        ElneriaLog.d(TAG, "第二次称重resetConnect");
        stopScanOrConnect();
        if (blueToothProfile != null) {
            blueToothProfile.destory();
        }
        initBle();
        startScanOrConnect(app.getCurrentRole(), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initData sets jumpType and wifi_workflow before initBle reads them.
        // initView finds the views before initAnimation targets them. goWeight starts animators
        // that initAnimation created.
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why the window setup
        // sits here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try{
                Window localWindow = getWindow();
                localWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                localWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        setContentView(R.layout.win_baby_weighting_self);

        initData();

        initBle();

        initView();
        initAnimation();



        goWeight(false);//去称重

        // After bleTime (500 ms) the header, end animations and icons are prepared. Then either
        // Bluetooth scanning starts, or the polling flow waits a further onlyS3LiteTime through
        // delayedScanAnim.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                initHead();


                initWeightingEndAnimation();

                // Must run before the scan rotation reads random.
                initIcon();//随机图标

                if (!wifi_workflow) {
                    startScanOrConnect(app.getCurrentRole(), true);
                } else {
                    delayedScanAnim();
                }

                // Hands the spoken prompt to the shared TextSpeech instance.
                TextSpeech.getInstance().speak("抱起宝宝进行称重");
            }
        }, bleTime);

    }

    /**
     * Fills random with five zeros first, because getRandomImg returns early on null and reads the
     * list's last two entries. Then the first batch is shown on the five icon views.
     */
    private void initIcon() {
        random = new ArrayList<Integer>(ICONCOUNT);
        for (int i = 0; i < ICONCOUNT; i++) {
            random.add(0);
        }
        getRandomImg();
        weight_1.setImageResource(imgs[random.get(0)]);
        weight_2.setImageResource(imgs[random.get(1)]);
        weight_3.setImageResource(imgs[random.get(2)]);
        weight_4.setImageResource(imgs[random.get(3)]);
        weight_5.setImageResource(imgs[random.get(4)]);
    }

    /**
     * Loads the baby or pet head image. It builds the greeting from the role's remark name when
     * remote_user_id is non-zero, and from the plain name otherwise, prefixed by two spaces.
     */
    private void initHead () {
        RoleEntity role = app.getCurrentRole();
        if(role.isBaby())
            PhotoUtil.initBabyHeadImage(app, headimg, role.getHead_portrait_url(), role.getSex());
        else
            PhotoUtil.initPetHeadImage(app, headimg, role.getHead_portrait_url(), role.getSex());
        // The hour comes from pattern H (0–23) and is only written to the log.
        int hour = Integer.parseInt(new SimpleDateFormat("H")
                .format(new Date(System.currentTimeMillis())));
        ElneriaLog.i("test", "时间" + hour);
        String name = "";
        if (role != null) {
            if (role.getRemote_user_id() != 0) {
                name = "  " + role.getRemark_name();
            } else {
                name = "  " + role.getName();
            }
        }
        tv_goodmorning.setText(getString(R.string.measure_1,
                name));
    }

    /**
     * Builds the closing animators without starting them. rl_saomiao_animator carries
     * mSaomiaoEndListener, which starts the final move and fades once the scan overlay has faded.
     * The weight_kg move and weightLayout shrink depend on measured positions, so they are built
     * in layout listeners.
     */
    private void initWeightingEndAnimation (){

        //结束
        // kg淡入
        PropertyValuesHolder weight_kg_alpha = PropertyValuesHolder.ofFloat(
                "alpha", 0f, 1.0f);
        // 缩小
        PropertyValuesHolder weight_kg_scaleX = PropertyValuesHolder.ofFloat(
                "scaleX", 0, 1f);
        PropertyValuesHolder weight_kg_scaleY = PropertyValuesHolder.ofFloat(
                "scaleY", 0, 1f);
        // weight_kg grows from nothing to full size while it fades in, over 1000 ms.
        weight_kg_animator = ObjectAnimator.ofPropertyValuesHolder(weight_kg,
                weight_kg_scaleX, weight_kg_scaleY,weight_kg_alpha);
        weight_kg_animator.setDuration(1000);

        // 圈外淡出
        PropertyValuesHolder weight_ring_scaleX = PropertyValuesHolder
                .ofFloat("scaleX", 1f, 0);
        PropertyValuesHolder weight_ring_scaleY = PropertyValuesHolder
                .ofFloat("scaleY", 1f, 0);
        weight_ring_animator = ObjectAnimator.ofPropertyValuesHolder(
                weight_ring, weight_ring_scaleX, weight_ring_scaleY);
        // 圈内淡出
        PropertyValuesHolder weight_ring_inner_scaleX = PropertyValuesHolder
                .ofFloat("scaleX", 1f, 0);
        PropertyValuesHolder weight_ring_inner_scaleY = PropertyValuesHolder
                .ofFloat("scaleY", 1f, 0);
        weight_ring_inner_animator = ObjectAnimator.ofPropertyValuesHolder(
                weight_ring_inner, weight_ring_inner_scaleX,
                weight_ring_inner_scaleY);
        weight_ring_inner_animator.setDuration(250);
        weight_ring_animator.setDuration(500);

        // Both rings start 250 ms in. The inner ring finishes at 500 ms and the outer ring at 750
        // ms, so the inner one disappears first.
        weight_ring_inner_animator.setStartDelay(250);

        weight_ring_animator.setStartDelay(250);

        // 扫描秒表
        PropertyValuesHolder rl_saomiao_alpha = PropertyValuesHolder.ofFloat(
                "alpha", 1.0f, 0.0f);
        rl_saomiao_animator = ObjectAnimator
                .ofPropertyValuesHolder(rl_saomiao, rl_saomiao_alpha);
        // The same fade holder is shared, so the overlay and the scan pointer fade together from
        // 500 to 1100 ms.
        weight_saomiao_animator = ObjectAnimator.ofPropertyValuesHolder(
                weight_saomiao, rl_saomiao_alpha);
        rl_saomiao_animator.setDuration(600);

        rl_saomiao_animator.setStartDelay(500);

        weight_saomiao_animator.setDuration(600);
        weight_saomiao_animator.setStartDelay(500);

        rl_saomiao_animator.addListener(mSaomiaoEndListener);

        //连接文字淡出
        PropertyValuesHolder tv_lianjie_alpha = PropertyValuesHolder.ofFloat(
                "alpha", 1.0f, 0.0f);
        tv_lianjie_animator = ObjectAnimator.ofPropertyValuesHolder(tv_lianjie,
                tv_lianjie_alpha);
        tv_lianjie_animator.setDuration(125);
        tv_lianjie_animator.setStartDelay(250);

        // 关闭按钮淡出
        PropertyValuesHolder weight_close_alpha = PropertyValuesHolder
                .ofFloat("alpha", 1.0f, 0.0f);
        weight_close_animator = ObjectAnimator.ofPropertyValuesHolder(
                weight_close, weight_close_alpha);
        weight_close_animator.setDuration(500);

        // Waits for layout so getGlobalVisibleRect returns real coordinates. Removing the listener
        // first makes this setup run only once.
        weight_kg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                weight_kg.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                Rect outRect = new Rect();
                weight_kg.getGlobalVisibleRect(outRect);

                // Target top position for weight_kg, read from stored preferences under margintop.
                int circle_padding = (Integer) SharedPreferenceUtils.getValue(BabyWeightingBySelfActivity.this, "user_info", "margintop", Integer.class);

                // Before KitKat the window is not made fullscreen here, so the status bar height
                // is added back into the offset.
                int mb_height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 0 :
                        getResources().getDimensionPixelOffset(R.dimen.status_bar_height);

                //淡出
                PropertyValuesHolder weight_kg_alpha = PropertyValuesHolder.ofFloat(
                        "alpha", 1.0f, 0.5f);
                weight_kg_AlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(weight_kg, weight_kg_alpha);
                weight_kg_AlphaAnimator.setDuration(600);
                weight_kg_AlphaAnimator.setStartDelay(500);

                //移动
                PropertyValuesHolder weight_kg_toX = PropertyValuesHolder
                        .ofFloat("translationY", 0, hasLocalMatch ? 0 : (circle_padding - outRect.top + mb_height));
                weight_kg_translationYanimator = ObjectAnimator
                        .ofPropertyValuesHolder(weight_kg, weight_kg_toX);
                weight_kg_translationYanimator.setDuration(600);
                weight_kg_translationYanimator.setStartDelay(500);
                weight_kg_translationYanimator.setInterpolator(mInterpolator);
                weight_kg_translationYanimator
                        .addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The end of this move closes the screen.
                                // overridePendingTransition directly after finish applies to this
                                // exit.
                                finish();
                                overridePendingTransition(-1, -1);

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }
                        });
            }
        });

        //外层淡出
        PropertyValuesHolder weight_alpha = PropertyValuesHolder.ofFloat(
                "alpha", 1.0f, 0.0f);
        weightLayout_animator = ObjectAnimator.ofPropertyValuesHolder(weightLayout, weight_alpha);
        weightLayout_animator.setDuration(200);
        weightLayout_animator.setStartDelay(900);
        weightLayout_animator.setInterpolator(mInterpolator);

        // This listener is never removed, so weightLayoutScale is rebuilt with the current height
        // on every layout pass. The Y scale is the stored height over the layout height: 400 over
        // 1600 gives 0.25, a shrink to a quarter, held after finishing by setFillAfter.
        weightLayout
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {
                                int height = (Integer) SharedPreferenceUtils.getValue(BabyWeightingBySelfActivity.this, "user_info", "mdyn_rl_height", Integer.class);

                                float weightLayout_scale = (float) height / weightLayout.getHeight();
                                weightLayoutScale = new ScaleAnimation(
                                        1.0f, 1.0f, 1.0f, weightLayout_scale);// 当前位置缩放
                                weightLayoutScale
                                        .setInterpolator(mInterpolator);
                                weightLayoutScale.setStartOffset(500);
                                weightLayoutScale.setDuration(600);
                                weightLayoutScale.setFillAfter(true);
                            }
                        });

    }

    /**
     * On first entry it plays the expanding circle, the layout fade-in and the bouncing prompt. A
     * retry replays only the prompt, since the circle is already hidden.
     */
    public void goWeight (boolean isReType) {
        if (!isReType) {
            blueCycleAnimator.start();
            weightLayoutAnimator.start();
            mGoWeightAnimSet.start();
        } else {
            mGoWeightAnimSet.start();
        }
    }

    /**
     * Picks five distinct indices from the nine icons. Each index must also differ from the last
     * two entries of the previous batch, so that the icons shown last do not repeat straight away.
     * For example, if the previous batch ended 7, 2, the new batch avoids 7 and 2. At least three
     * choices remain on each draw, so the while loop ends. random must hold at least two entries.
     */
    public void getRandomImg() {
        if (random == null)
            return;
        Random r = new Random();

        ArrayList<Integer> list = new ArrayList<Integer>(5);

        int count = random.size();
        int result;
        for (int i = 0; i < 5; i++) {
            result = r.nextInt(imgs.length);
            while (list.contains(result)
                    || random.get(count - 1) == result
                    || random.get(count - 2) == result) {// 不包含前两张
                result = r.nextInt(imgs.length);
            }
            list.add(result);
        }

        random.clear();
        random.addAll(list);
    }

    private ObjectAnimator weightLayoutAnimator;

    /**
     * 初始化动画
     */
    @SuppressWarnings("deprecation")
    private void initAnimation() {

        int w = ModUtils.dip2px(this, 20);
        float tagetWidth = getWindowManager().getDefaultDisplay().getHeight();
        // Scale factor so that a 20 dp circle reaches twice the screen height. At density 3 the
        // circle is 60 px, and with a 1920 px screen the factor is 64, giving 3840 px.
        float endSize = tagetWidth * 2 / w;
        PropertyValuesHolder scalenativeX = PropertyValuesHolder.ofFloat(
                "scaleX", 0f, endSize);
        PropertyValuesHolder scalenativeY = PropertyValuesHolder.ofFloat(
                "scaleY", 0f, endSize);
        blueCycleAnimator = ObjectAnimator.ofPropertyValuesHolder(blueCycle,
                scalenativeX, scalenativeY);
        blueCycleAnimator.setDuration(300);

        blueCycleAnimator.setInterpolator(new AccelerateInterpolator());
        blueCycleAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });

        PropertyValuesHolder alpha = PropertyValuesHolder
                .ofFloat("alpha", 0.0f, 0.2f, 1f);
        weightLayoutAnimator = ObjectAnimator.ofPropertyValuesHolder(weightLayout,
                alpha);
        weightLayoutAnimator.setDuration(300);
        weightLayoutAnimator.setStartDelay(75);

        float init_F = tv_go_weight.getTranslationY();
        float init_F_dian = tv_dian.getTranslationY();
        // One holder serves both views, so they bob in step between -20 and +20 px.
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat(
                "translationY", -20f, 20f);


        ObjectAnimator tv_go_weight_anim = ObjectAnimator.ofPropertyValuesHolder(tv_go_weight, translationY);
        ObjectAnimator tv_dian_anim = ObjectAnimator.ofPropertyValuesHolder(tv_dian, translationY);

        // REVERSE with INFINITE repeats makes the bob endless, so the set stops only when it is
        // cancelled or ended.
        tv_go_weight_anim.setRepeatMode(ValueAnimator.REVERSE);
        tv_dian_anim.setRepeatMode(ValueAnimator.REVERSE);

        tv_go_weight_anim.setRepeatCount(ValueAnimator.INFINITE);
        tv_dian_anim.setRepeatCount(ValueAnimator.INFINITE);

        mGoWeightAnimSet = new AnimatorSet();
        mGoWeightAnimSet.play(tv_go_weight_anim).with(tv_dian_anim);

        // The set's duration overrides each child's, giving every swing 600 ms.
        mGoWeightAnimSet.setDuration(300*2);

        mGoWeightAnimSet.addListener(onCancelListener);
    }

    /**
     * Listener on the prompt set. The cancel callback, not the end callback, builds and launches
     * the scanning phase. So cancelGoWeightAnimSet starts scanning, while end() in resetSaomaoAnim
     * only hides blueCycle.
     */
    Animator.AnimatorListener onCancelListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Runs after both cancel and end, so the expanding circle is hidden whichever way the
            // prompt stops.
            blueCycle.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Records a start-of-weighing statistic through SuperPropertiesUtils, passing
            // app.clickFragment + 1.
            SuperPropertiesUtils.staticsStartWeighting(app.clickFragment + 1);
            // Starting from the current bob offset avoids a jump. The prompt then slides to +100
            // px while it fades out.
            float translationY = tv_go_weight.getTranslationY();
            PropertyValuesHolder distance = PropertyValuesHolder.ofFloat(
                    "translationY", translationY, 100f);
            PropertyValuesHolder tv_alpha = PropertyValuesHolder
                    .ofFloat("alpha",1.0f,0.0f);
            // 下移消失
            tv_go_weight_endSet = ObjectAnimator.ofPropertyValuesHolder(
                    tv_go_weight, distance,tv_alpha);
            tv_dian_endSet = ObjectAnimator.ofPropertyValuesHolder(tv_dian,
                    distance,tv_alpha);

            // 缩小消失
            PropertyValuesHolder scaleXs = PropertyValuesHolder.ofFloat(
                    "scaleX", 1f, 0.0f);
            PropertyValuesHolder scaleYs = PropertyValuesHolder.ofFloat(
                    "scaleY", 1f, 0.0f);
            // 上移消失
            PropertyValuesHolder distance_cheng = PropertyValuesHolder
                    .ofFloat("translationY", 0f,
                            -ModUtils.dip2px(BabyWeightingBySelfActivity.this, 60));
            PropertyValuesHolder cheng_alpha = PropertyValuesHolder
                    .ofFloat("alpha", 1f, 0f);
            // The scale icon shrinks, rises 60 dp and fades, beginning 500 ms in. The greeting
            // reuses the same fade 100 ms later.
            iv_cheng_Holder = ObjectAnimator.ofPropertyValuesHolder(iv_cheng,
                    scaleXs, scaleYs, distance_cheng, cheng_alpha);
            iv_cheng_Holder.setStartDelay(500);
            tv_goodmorning_ofalpha = ObjectAnimator.ofPropertyValuesHolder(tv_goodmorning, cheng_alpha);
            tv_goodmorning_ofalpha.setStartDelay(500+100);
            PropertyValuesHolder ringRl_alpha = PropertyValuesHolder
                    .ofFloat("alpha", 0f, 1.0f);
            // The ring fades in from 400 to 600 ms. The scan pointer fades in from 700 to 1700 ms.
            weight_ring_alpha = ObjectAnimator.ofPropertyValuesHolder(
                    weight_ring_rl, ringRl_alpha);
            weight_ring_alpha.setDuration(200);
            weight_ring_alpha.setStartDelay(400);
            PropertyValuesHolder sclece_alpha = PropertyValuesHolder
                    .ofFloat("alpha", 0f, 1.0f);
            weight_saomiao_alpha = ObjectAnimator.ofPropertyValuesHolder(
                    weight_saomiao, sclece_alpha);
            weight_saomiao_alpha.setDuration(1000);
            weight_saomiao_alpha.setStartDelay(700);

            PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder
                    .ofFloat("rotation", 0f, 360f);
            // One full turn every 2400 ms at constant speed, restarting without end after a 1000
            // ms delay, so its angle can place the icons.
            rotation_anim = ObjectAnimator.ofPropertyValuesHolder(
                    weight_saomiao, propertyValuesHolder);
            rotation_anim.setRepeatMode(ValueAnimator.RESTART);
            rotation_anim.setRepeatCount(ValueAnimator.INFINITE);
            rotation_anim
                    .setInterpolator(new LinearInterpolator());
            rotation_anim.setStartDelay(1000);
            rotation_anim.setDuration(2400);

            // 联接控件
            PropertyValuesHolder tv_lianjie_alpha = PropertyValuesHolder
                    .ofFloat("alpha", 0f, 1.0f);
            tv_lianjie_anim = ObjectAnimator.ofPropertyValuesHolder(
                    tv_lianjie, tv_lianjie_alpha);
            tv_lianjie_anim.setStartDelay(1200);
            tv_lianjie_anim.setDuration(300);

            // Start times 510, 1190, 1870, 2550 and 3230 ms, spaced 680 ms apart, which are only
            // logged.
            int[] delay = new int[5];
            delay[0] = 510;
            for (int i = 1; i < delay.length; i++) {
                delay[i] = delay[0] + i * 680;
            }

            ElneriaLog.i("test", delay[0] + ":" + delay[1] + ":" + delay[2]
                    + ":" + delay[3] + ":" + delay[4]);

            PropertyValuesHolder weight_alpha = PropertyValuesHolder.ofFloat(
                    "alpha", 0f, 1.0f);
            PropertyValuesHolder weight_noalpha = PropertyValuesHolder
                    .ofFloat("alpha", 1.0f, 0);
            weight_3_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_3,
                    weight_alpha);
            weight_3_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_3,
                    weight_noalpha);
            weight_4_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_4,
                    weight_alpha);
            weight_4_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_4,
                    weight_noalpha);
            weight_5_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_5,
                    weight_alpha);
            weight_5_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_5,
                    weight_noalpha);
            weight_1_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_1,
                    weight_alpha);
            weight_1_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_1,
                    weight_noalpha);
            weight_2_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_2,
                    weight_alpha);
            weight_2_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_2,
                    weight_noalpha);

            // 淡入150ms期间扫描转过的角度
            final float du = 360f / 2400 * 150;

            // Each icon fades in over 150 ms. Its fade-out starts together with it but waits 150
            // ms and then lasts 1360 ms, so an icon is visible for 1510 ms in all.
            weight_3_alpha.setDuration(150);
            weight_3_noalpha.setStartDelay(150);
            weight_3_noalpha.setDuration(1360);

            weight_4_alpha.setDuration(150);
            weight_4_noalpha.setStartDelay(150);
            weight_4_noalpha.setDuration(1360);

            weight_5_alpha.setDuration(150);
            weight_5_noalpha.setStartDelay(150);
            weight_5_noalpha.setDuration(1360);

            weight_1_alpha.setDuration(150);
            weight_1_noalpha.setStartDelay(150);
            weight_1_noalpha.setDuration(1360);

            weight_2_alpha.setDuration(150);
            weight_2_noalpha.setStartDelay(150);
            weight_2_noalpha.setDuration(1360);

            rotation_anim
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(
                                ValueAnimator animation) {
                            float angle = (Float) animation.getAnimatedValue();
                            // Each icon has a target angle 72° apart (54, 126, 198, 270 and 342),
                            // and it fires when the angle falls within du + 3 = 25.5° before its
                            // target. For example, weight_2 fires between 316.5° and 342°. The
                            // isStarted check stops later frames in the same window from
                            // restarting an icon whose fade is still running. Going around the
                            // ring, weight_3 through weight_2 take entries 0 through 4 of random.
                            if (angle >= 342f - du - 3 && angle <= 342f
                                    && !weight_2_noalpha.isStarted()) {
                                weight_2.setImageResource(imgs[random.get(4)]);
                                weight_2_alpha.start();
                                weight_2_noalpha.start();
                            } else if (angle >= 270 - du - 3
                                    && angle <= 270f
                                    && !weight_1_noalpha.isStarted()) {
                                weight_1.setImageResource(imgs[random.get(3)]);
                                weight_1_alpha.start();
                                weight_1_noalpha.start();
                            } else if (angle >= (198 - du - 3)
                                    && angle <= 198f
                                    && !weight_5_noalpha.isStarted()) {
                                weight_5.setImageResource(imgs[random.get(2)]);
                                weight_5_alpha.start();
                                weight_5_noalpha.start();
                            } else if (angle >= (126 - du - 3)
                                    && angle <= 126f
                                    && !weight_4_noalpha.isStarted()) {
                                weight_4.setImageResource(imgs[random.get(1)]);
                                weight_4_alpha.start();
                                weight_4_noalpha.start();
                            } else if (angle >= (54 - du - 3)
                                    && angle <= 54f
                                    && !weight_3_noalpha.isStarted()) {
                                weight_3.setImageResource(imgs[random.get(0)]);
                                weight_3_alpha.start();
                                weight_3_noalpha.start();
                            }
                        }
                    });
            // Each repeat draws a fresh batch of icons for the next revolution. Start and end only
            // log the run time.
            rotation_anim.addListener(new Animator.AnimatorListener() {

                int start_time;
                int end_time;

                @Override
                public void onAnimationStart(Animator animation) {
                    start_time = (int) System.currentTimeMillis();

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    getRandomImg();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    end_time = (int) System.currentTimeMillis();
                    ElneriaLog.i("test", "动画使用时间" + (end_time - start_time)
                            / 1000f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });

            // Setting the set's duration makes every member last 1000 ms, tv_lianjie_anim's 300
            // included, while each keeps its own start delay.
            AnimatorSet leftSet = new AnimatorSet();
            leftSet.playTogether(tv_go_weight_endSet, tv_dian_endSet,
                    iv_cheng_Holder, tv_goodmorning_ofalpha, tv_lianjie_anim);
            leftSet.setDuration(1000);
            leftSet.start();

            // Started outside the set so that they keep their own durations and delays.
            weight_ring_alpha.start();
            weight_saomiao_alpha.start();
            rotation_anim.start();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Closing step, run when the scan overlay's fade ends. It stops the rotation and then starts
     * the weight_kg move, whose end finishes the activity. It also starts either the layout fade
     * and shrink or just the weight_kg dim, and the close button fade. The move animator only
     * exists after weight_kg's first layout pass, so the null check skips all of this before then.
     */
    Animator.AnimatorListener mSaomiaoEndListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (rotation_anim != null && rotation_anim.isRunning())
                rotation_anim.end();

            if (weight_kg_translationYanimator != null) {
                weight_kg_translationYanimator.start();

                if (!hasLocalMatch) {
                    weightLayout_animator.start();
                    weightLayout.startAnimation(weightLayoutScale);
                } else {
                    weight_kg_AlphaAnimator.start();
                }
                weight_close_animator.start();

            }

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    };

    /**
     * Polling flow entry. After onlyS3LiteTime (1500 ms), DELAY_RETRY_WEIGHTING cancels the
     * prompt, which starts the scan animation, and calls activeMark.
     */
    private void delayedScanAnim() {
        handler.sendEmptyMessageDelayed(DELAY_RETRY_WEIGHTING, onlyS3LiteTime);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        app = AppUtil.getApp(BabyWeightingBySelfActivity.this);
        userId = app.getUser_id();
        currentRoleId = app.getCurrentRole().getRole_id();

        int type = getIntent().getIntExtra("jumpType", 0);
        this.jumpType = type;

        this.isHasS3Lite = OperationDB_Latin_record.isHasS3Lite(this,
                3, app.getUser_id());

        this.isHasOther = OperationDB_Latin_record.isHasNotS3Lite(this,
                3, app.getUser_id());

        // The polling flow is the default only for users with the S3Lite kind and no other kind.
        // Users with both start on Bluetooth and can switch.
        if (isHasS3Lite && !isHasOther)
            this.wifi_workflow = true;
        else
            this.wifi_workflow = false;

        isBaby = BaseApplication.getInstance().getCurrentRole().isBaby();
    }

    private SimpleDraweeView headimg;
    /**
     * Gets the adapter through BluetoothManager on API 18 and above, otherwise the default
     * adapter. jumpType 1 builds the broadcast scanner and any other value builds the
     * long-connection profile. The helper of the other kind keeps its earlier value, which is null
     * on the first call. Both helpers report to the same BluetoothHandler.
     */
    private void initBle() {
        // 初始化蓝牙配置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBtAdapter = bluetoothManager.getAdapter();
        } else {
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // 广播或者是长连接的处理类
        bluetoothHandler = new BluetoothHandler(this);
        if (jumpType == 1) {
            // 广播处理连接的类
            btBle = new BTBleForBroadcasDevice(this, bluetoothHandler,
                    mBtAdapter);
        } else {
            blueToothProfile = new ElneriaBlueToothProfile(this, bluetoothHandler, mBtAdapter);
        }
    }

    /**
     * 设置控件
     */
    private void initView() {
        headimg = (SimpleDraweeView) findViewById(R.id.headimg);
        deviceNameText = (TextView) findViewById(R.id.device_name);
        blueCycle = findViewById(R.id.blue_cycle);
        weightLayout = (RelativeLayout) findViewById(R.id.weight_layout);
        tv_go_weight = (TextView) findViewById(R.id.tv_go_weight);
        tv_dian = findViewById(R.id.tv_dian);
        iv_cheng = findViewById(R.id.iv_cheng);
        tv_goodmorning = (TextView) findViewById(R.id.tv_goodmorning);
        ModUtils.setTypeface(this,tv_goodmorning,"medium.otf");
        weight_ring = findViewById(R.id.weight_ring);
        weight_ring_inner = findViewById(R.id.weight_ring_inner);
        weight_saomiao = findViewById(R.id.weight_saomiao);
        weight_1 = (ImageView) findViewById(R.id.weight_1);
        weight_2 = (ImageView) findViewById(R.id.weight_2);
        weight_3 = (ImageView) findViewById(R.id.weight_3);
        weight_4 = (ImageView) findViewById(R.id.weight_4);
        weight_5 = (ImageView) findViewById(R.id.weight_5);
        tv_lianjie = (TextView) findViewById(R.id.tv_lianjie);
        rl_saomiao = findViewById(R.id.rl_saomiao);
        weight_ring_rl = findViewById(R.id.weight_ring_rl);
        mInterpolator = new AccelerateDecelerateInterpolator();
        weight_kg = (TextView) findViewById(R.id.weight_kg);
        weight_warn_layout = findViewById(R.id.weight_warn_layout);
        weight_try = (TextView) findViewById(R.id.weight_try);
        weight_close = (ImageView) findViewById(R.id.weight_close);
        weight_close.setOnClickListener(this);
        weight_close_ex = (ImageView) findViewById(R.id.weight_close_ex);
        weight_close_ex.setOnClickListener(this);
        ModUtils.setTypeface(this, weight_kg, "medium.otf");

        ModUtils.setTypeface(getApplication(), deviceNameText,
                "regular.otf");
        weight_try.setOnClickListener(this);
        useWifiWorkflowLayout = (RelativeLayout) findViewById(R.id.use_wifi_device_workflow);
        useWifiWorkflowText = (TextView) findViewById(R.id.use_wifi_workflow_text);
        useWifiWorkflowLayout.setOnClickListener(this);
        ModUtils.setTypeface(getApplication(), useWifiWorkflowText,
                "regular.otf");
        cb_sound = (CheckBox) findViewById(R.id.cb_sound);
        BabyModel.getSoundStatus(this);
        wifi_flow_failed_remind = (TextView) findViewById(R.id.wifi_flow_failed_remind);
        if (isBaby) {
            wifi_flow_failed_remind.setText(R.string.Babyrecord_weight_secondweigh_voicenodata);
        } else {
            wifi_flow_failed_remind.setText(R.string.Pets_weigh_1step_failed_title);
        }
    }

    private TextView useWifiWorkflowText;

    /**
     * The switch row toggles between flows and clears isReTry. Both close buttons go through
     * onBackPressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.use_wifi_device_workflow:// 切换称重方式
                isReTry = false;
                if (!wifi_workflow) {
                    handleClickUseWififLow();
                } else {
                    handleClickUseBleflow();
                }
                break;
            case R.id.weight_try:
                retryWeight();
                break;
            case R.id.weight_close_ex:
            case R.id.weight_close:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Resets the scan animation, which replays the prompt. In the polling flow it hides the
     * warning and schedules delayedScanAnim. In the Bluetooth flow it does the same and then
     * resetConnect, but only if the adapter exists and is on. Otherwise it asks the system to
     * enable Bluetooth, using request code 3.
     */
    private void retryWeight() {
        cb_sound.setVisibility(View.GONE);
        isReTry = true;
        startTime = System.currentTimeMillis();
        resetSaomaoAnim();
        if (wifi_workflow) {
            tv_go_weight.setText(R.string.Babyrecord_weight_firstweigh_button);
            // Users who have both device kinds keep the switch row visible so they can change flow
            // again.
            if (isHasOther && isHasS3Lite) {

            } else {
                deviceNameText.setText("");
                useWifiWorkflowLayout.setVisibility(View.GONE);
            }
            weight_warn_layout.setVisibility(View.GONE);
            delayedScanAnim();
        } else {
            if (mBtAdapter != null && mBtAdapter.isEnabled()) {
                tv_go_weight.setText(R.string.Babyrecord_weight_firstweigh_button);
                if (isHasOther && isHasS3Lite) {

                } else {
                    deviceNameText.setText("");
                    useWifiWorkflowLayout.setVisibility(View.GONE);
                }
                weight_warn_layout.setVisibility(View.GONE);
                resetConnect();
            } else {
                Intent bluetoothIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(bluetoothIntent, 3);
            }
        }
    }

    private TextView tv_goodmorning_content;

    /**
     * 用wifi连接方式
     */
    private void  handleClickUseWififLow() {
        wifiBodyIndexEntity = null;
        bleBodyIndexEntity = null;

        wifi_workflow = true;
        handler.removeCallbacks(bleflowRunnable);
        stopScan();

        handler.postDelayed(wififlowRunnable, changeWorkFlowTime);
        useWifiWorkflowText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_blue_ble, 0, 0, 0);
    }

    /**
     * 用移动连接方式
     */
    private void handleClickUseBleflow() {
        wifiBodyIndexEntity = null;
        bleBodyIndexEntity = null;
        wifi_workflow = false;

        handler.removeMessages(DELAY_RETRY_WEIGHTING);
        handler.removeMessages(DELAY_DISMISS);
        handler.removeCallbacks(wififlowRunnable);

        handler.postDelayed(bleflowRunnable, bleTime);
        useWifiWorkflowText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_blue_wifi, 0, 0, 0);
    }

    /**
     * Posted by handleClickUseBleflow. It checks wifi_workflow again in case the user switched
     * back within bleTime.
     */
    private class BleFlowRunnable implements Runnable {

        @Override
        public void run() {
            if (!wifi_workflow) {

                startScanOrConnect(app.getCurrentRole(), true);
            }
        }
    }

    // 称重结束执行动画
    @Override
    public void onWeightAnimEnd(boolean isFinish, int weight) {
        finish();
        overridePendingTransition(-1, -1);
    }

    /**
     * Static with a weak reference, so that queued scale messages do not keep a finished activity
     * alive. Once the activity is collected, messages are ignored. Codes 511 and 512 carry a
     * BodyIndexEntity. Codes 405 and 12 carry the device and end the prompt. Codes 406, 13, 6, 7
     * and 11 show the warning. Code 8 turns the adapter off and on. Codes 9 and 401 only lead to
     * logging.
     */
    static class BluetoothHandler extends Handler {
        WeakReference<BabyWeightingBySelfActivity> mHandlerActivityRef;

        public BluetoothHandler(BabyWeightingBySelfActivity activity) {
            mHandlerActivityRef = new WeakReference<BabyWeightingBySelfActivity>(
                    activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ElneriaLog.e("bluetooth",
                    "在WeightingActivity中接收到handler了，what = " + msg.what + "   "
                            + mHandlerActivityRef.get());
            if (mHandlerActivityRef == null || mHandlerActivityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case 401:
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler 恢复摇一摇 BLUETOOTH_RESET\r\n");

                    break;
                case 403:
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_CONNECTINT 正在连接\r\n");
                    break;
                case 405:
                    if (msg != null) {
                        mDevice = (BluetoothDevice) msg.obj;
                    }
                    mHandlerActivityRef.get().cancelGoWeightAnimSet();
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_CONNECT_SUCCESS 连接成功\r\n");

                    break;
                case 406:
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_CONNECT_TIMEOUT 蓝牙连接超时\r\n");
                    mHandlerActivityRef.get().showDisconnectLayout();
                    if (mDevice != null) {
                        ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler 扫描超时 没有连接上\r\n");
                    }
                    break;
                case 511:
                    // 连接上服务发送的数据
                    if (msg == null || msg.obj == null) {
                        // With no reading, MESSAGE_CONNECT_FAILED is queued to this handler for
                        // 3000 ms later. It shows the warning and queues 401, which only logs, one
                        // second after that.
                        sendEmptyMessageDelayed(MESSAGE_CONNECT_FAILED, 3000);
                        if (mHandlerActivityRef.get().blueToothProfile != null)
                            mHandlerActivityRef.get().stopScanOrConnect();
                        return;
                    }
                    BodyIndexEntity entitys = (BodyIndexEntity) msg.obj;
                    mHandlerActivityRef.get().handleBleFlowWeightSuccess(entitys);
                    break;
                case 512:
                    if (msg == null || msg.obj == null) {
                        sendEmptyMessageDelayed(MESSAGE_CONNECT_FAILED, 3000);
                        mHandlerActivityRef.get().stopScanOrConnect();
                        return;
                    }
                    BodyIndexEntity entity = (BodyIndexEntity) msg.obj;
                    mHandlerActivityRef.get().handleBleFlowWeightSuccess(entity);
                    break;
                case 6:
                    ElneriaLog.e("llong", "恢复摇一摇 MESSAGE_CONNECT_FAILD");
                    mHandlerActivityRef.get().showDisconnectLayout();
                    break;
                case MESSAGE_CONNECT_FAILED:
                case 11:
                    // Queues 401, which only writes a log line.
                    sendEmptyMessageDelayed(401, 1000);
                    mHandlerActivityRef.get().showDisconnectLayout();

                    break;
                case 8:
                    // 关闭蓝牙，2秒后重新打开
                    mHandlerActivityRef.get().mBtAdapter.disable();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandlerActivityRef.get() != null && mHandlerActivityRef.get().mBtAdapter != null) {
                                mHandlerActivityRef.get().mBtAdapter.enable();
                            }
                        }
                    }, 2000);
                    sendEmptyMessageDelayed(MESSAGE_CONNECT_FAILED, 3000);
                    mHandlerActivityRef.get().stopScanOrConnect();
                    break;
                case 9:
                    sendEmptyMessageDelayed(401, 1000);
                    break;
                case 12:
                    if (msg != null) {
                        // Broadcast-scale discovery carries a ScannedDeviceForBroadcastDevice
                        // instead of a BluetoothDevice.
                        mDevice = ((ScannedDeviceForBroadcastDevice) msg.obj)
                                .getDevice();
                    }
                    mHandlerActivityRef.get().cancelGoWeightAnimSet();
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_DEVICE_FOUND 广播秤蓝牙连接成功\r\n");
                    break;
                case 13:
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_CONNECT_TIMEOUT 广播秤蓝牙连接超时\r\n");
                    mHandlerActivityRef.get().showDisconnectLayout();
                    break;
                default:
                    break;
            }
        }


    }

    private void handleBleFlowWeightSuccess(BodyIndexEntity rslt) {
        ElneriaLog.d(TAG, "称重成功：=" + rslt.getWeight());
        weightSuccessSecond(rslt);
    }

    /**
     * Shows the failure warning and returns the animation to the bouncing prompt, ready for a
     * retry.
     */
    private void showDisconnectLayout() {
        weight_warn_layout.setVisibility(View.VISIBLE);
        resetSaomaoAnim();
    }

    /**
     * Puts the screen back to the prompt state. rotation_anim is null until the first prompt
     * cancel, and since all scan animators are built together there, one check guards them all.
     * end() snaps each animator to its final value, so the view properties are then set back by
     * hand. Ending the prompt set does not start a scan, because end() does not fire the cancel
     * callback. goWeight(true) restarts the bob.
     */
    private void resetSaomaoAnim() {
        if (rotation_anim != null) {
            rotation_anim.end();
            weight_ring_alpha.end();
            weight_saomiao_alpha.end();
            tv_lianjie_anim.end();
            tv_go_weight_endSet.end();
            tv_dian_endSet.end();
            iv_cheng_Holder.end();
            tv_goodmorning_ofalpha.end();
            rotation_anim.removeAllListeners();
            rotation_anim.removeAllUpdateListeners();
        }

        if (mGoWeightAnimSet.isStarted()) {
            mGoWeightAnimSet.end();
        }
        // Hides the ring, pointer and connect text, and restores the prompt views' position, scale
        // and opacity that the scan phase changed.
        weight_ring_rl.setAlpha(0);
        weight_saomiao.setAlpha(0);
        tv_lianjie.setAlpha(0);
        tv_go_weight.setAlpha(1.0f);
        tv_go_weight.setTranslationY(0);
        tv_dian.setAlpha(1.0f);
        tv_dian.setTranslationY(0);
        iv_cheng.setScaleX(1.0f);
        iv_cheng.setScaleY(1.0f);
        iv_cheng.setAlpha(1.0f);
        iv_cheng.setTranslationY(0);
        tv_goodmorning.setAlpha(1.0f);
        goWeight(true);
    }

    private void handlerChangeFlowShow() {
        if (isHasS3Lite && isHasOther) {// 两种都有的用户
        } else {// S3 用户
            useWifiWorkflowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stops scanning and disconnects, destroys the profile, and clears every queued message on
     * both handlers, so that no delayed step touches views after destruction.
     */
    @Override
    protected void onDestroy() {
        stopScan();
        if (blueToothProfile != null) {
            blueToothProfile.destory();
            blueToothProfile = null;
        }

        releaseAnimation();

        WeightingActivity.isOpen = false;

        // A null token removes all callbacks and messages.
        handler.removeCallbacksAndMessages(null);

        bluetoothHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    private void releaseAnimation() {
        try {
            // An exception here is caught and logged so that onDestroy still continues.
            cancelGoWeightAnimSet();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops the scan animation first, then splits on WEIGHT_MIN. For example, 1.8 goes to
     * showWeightError and 3.5 goes to showSuccessWeight.
     */
    private void weightSuccessSecond(BodyIndexEntity entity) {
        resetSaomaoAnim();
        // 称重失败.
        if (entity.getWeight() < WEIGHT_MIN) {
            showWeightError(entity);
        } else
            // 显示称重结果.
            showSuccessWeight(entity);
    }
    /**
     * Shows the second panel with the weight converted and labelled through NumUtils. The headline
     * differs for a baby and a pet. The OK button carries this exact entity into
     * uploadAndRefreshWeight.
     */
    private void showSuccessWeight(final BodyIndexEntity bodyIndexEntity) {
        findViewById(R.id.weight_layout_second).setVisibility(View.VISIBLE);
        TextView weight_kg_first = (TextView) findViewById(R.id.weight_kg_baby);
        TextView tv_first_weight = (TextView) findViewById(R.id.tv_first_weight);
        TextView tv_second_weight = (TextView) findViewById(R.id.tv_second_weight);
        TextView toBeSuccess = (TextView) findViewById(R.id.tv_baby);
        String weightStr = NumUtils.changeBabyWeightUnitFloat(this, bodyIndexEntity.getWeight()) + NumUtils.getBabyWeightUnit(this);
        if (isBaby) {
            toBeSuccess.setText(String.format(getString(R.string.Babyrecord_weight_success_headlineandroid), weightStr));
        } else {
            toBeSuccess.setText(getString(R.string.Pets_weigh_result_success_desc) + weightStr);
        }
        weight_kg_first.setText(weightStr);

        final Button bt_weighting = (Button) findViewById(R.id.bt_weighting);

        bt_weighting.setText(R.string.S_action_ok);
        bt_weighting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadAndRefreshWeight(BabyWeightingBySelfActivity.this, bodyIndexEntity, bt_weighting);
            }
        });
        findViewById(R.id.tv_save).setVisibility(View.GONE);
    }

    /**
     * 结束称重后干的事情
     *
     * @param context
     * @param entity
     * @param bt_weighting
     */
    private void uploadAndRefreshWeight(Context context, BodyIndexEntity entity, final TextView bt_weighting) {
        bt_weighting.setClickable(false);
        BabyDataModel model = new BabyDataModel();
        if(entity.getLocal_time() == 0)
            entity.setLocal_time(System.currentTimeMillis());
        model.setRoleId(currentRoleId);
        model.setLocalTime(entity.getLocal_time());
        model.setWeight(entity.getWeight());
        model.setType(1);
        long dbid;
        // Compared by reference, so only the same object counts as already saved.
        if (entity == savedEntity) {
            dbid = savedDbId;
        } else {
            dbid = OperationDB_BabyData.insert(context, model);
            ArrayList<TimeLineEntity> list = OperationDB.queryTimeLineByTypeAndDate(context, model.getRoleId(), 64, model.getDate());
            if (list != null && list.size() > 0) {
                timelineEntity = list.get(0);
                updateTimeLine(context, timelineEntity, model);
            } else {
                insertTimeLine(context, model);
            }
            savedEntity = entity;
            savedDbId = dbid;
        }
        model.setLocalId(dbid);
        RequestEntity en = new RequestEntity("baby/upload");
        en.addParam("babyRoleId", model.getRoleId());
        en.addParam("localId", model.getLocalId());
        // Local time is sent in seconds.
        en.addParam("localTime", model.getLocalTime() / 1000);
        en.addParam("type", model.getType());
        en.addParam("value", model.getWeight());
        OkHttpUtilsElneria.OkPost(context,en, new ElneriaCallBack() {
            @Override
            public void onResponseSuccess(ResponseEntity callbackEntity, int id) {
                bt_weighting.setClickable(true);
                try {
                    JSONObject resp = callbackEntity.getResp();
                    long localId = resp.getLong("localId");
                    long babyInfoId = resp.getLong("babyInfoId");
                    // The server time arrives in seconds and is stored in ms.
                    long serverTime = resp.getLong("serverTime") * 1000;
                    OperationDB_BabyData.updateBabyDataById(ElneriaApplication.getContext(), localId, babyInfoId, serverTime);
                    EventBusUtils.postEvent(new Event<Long>("event_home_refresh", timelineEntity.getDate()));
                    BabyWeightingBySelfActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity callbackEntity, int id) {
                bt_weighting.setClickable(true);
                EventBusUtils.postEvent(new Event<Long>("event_home_refresh", timelineEntity.getDate()));
            }

            @Override
            public void onBeforem(Request request, int id) {

            }

            @Override
            public void onAfterm(int id) {

            }

        });
    }

    //修改TimeLine之后保存
    private void updateTimeLine (Context context, TimeLineEntity entity,  BabyDataModel model) {
        DynBabyDataEntity entity2 = entity.getBabyDataEntity();
        int count = entity2.getWeightCount();
        if (count > 0) {
            entity2.setAverageWeight((entity2.getAverageWeight() * count + model.getWeight()) / (count + 1));
            entity2.setWeightCount(count + 1);
        } else {
            entity2.setAverageWeight(model.getWeight());
            entity2.setWeightCount(1);
        }

        // From the second weighing of the day, the average window event is posted, but only once
        // per role, because of the stored flag.
        if (entity2.getWeightCount() >= 2) {
            boolean isShowBabyAvg = (Boolean) SharedPreferenceUtils.getValue(context, "role_share", app.getRole_id() + "_isShowBabyAvg", Boolean.class);
            if (!isShowBabyAvg) {
                SharedPreferenceUtils.putValue(context, "role_share", app.getRole_id() + "_isShowBabyAvg", true);
                EventBusUtils.postEvent(new Event<Object>("event_avg_window"));
            }
        }

        entity.setContent(entity2.getJsonStr());

        OperationDB.updateTimeLineIndex(context, entity.getId(), entity);
        AppUtil.getApp(context).setTodayBabyData(entity2);
    }

    /**
     * Creates the day's timeline entry holding this one weight. The id returned by the insert is
     * stored on the entity, so that later uploads can refer to it.
     */
    private void insertTimeLine (Context context, BabyDataModel model) {
        timelineEntity = new TimeLineEntity();
        timelineEntity.setType(64);
        timelineEntity.setRole_id(model.getRoleId());
        timelineEntity.setLocal_time(model.getLocalTime());
        timelineEntity.setDate(model.getDate());
        DynBabyDataEntity dynBabyDataEntity = new DynBabyDataEntity();
        dynBabyDataEntity.setAverageWeight(model.getWeight());
        dynBabyDataEntity.setWeightCount(1);
        String json = dynBabyDataEntity.getJsonStr();
        timelineEntity.setContent(json);
        timelineEntity.setBabyDataEntity(dynBabyDataEntity);
        long index = OperationDB.insertTimeLineIndexDB(context, timelineEntity);
        timelineEntity.setId(index);
        dynBabyDataEntity.setTime(timelineEntity.getLocal_time());
        AppUtil.getApp(context).setTodayBabyData(dynBabyDataEntity);
    }

    public void showSecondSuccessWeight(final BodyIndexEntity wifi,
                                        final BodyIndexEntity ble, final BodyIndexEntity effictive) {
        // Only logs the chosen weight.
        ElneriaLog.d(TAG, "称重成功，宝宝的体重是" + effictive.getWeight());

    }

    /**
     * Calls stop() on each helper that exists. stopScan instead calls stopScan and disconnect on
     * the profile.
     */
    private void stopScanOrConnect() {
        if (btBle != null)
            btBle.stop();
        if (blueToothProfile != null)
            blueToothProfile.stop();
    }

    private void stopScan() {
        if (btBle != null) {
            btBle.stop();
        }
        if (blueToothProfile != null) {
            blueToothProfile.stopScan();
            blueToothProfile.disconnect();
        }
    }

    /**
     * Sets the connect text for the current flow. The null check covers calls made before
     * initView.
     */
    public void changeBleText() {
        if (tv_lianjie != null) {
            if (wifi_workflow) {
                tv_lianjie.setText(getString(R.string.measure_12));
            } else
                tv_lianjie.setText(getString(R.string.measure_2));
        }
    }

    /**
     * The broadcast scanner gets the role and starts scanning. 1000 ms later the connect text is
     * updated and the prompt is cancelled, which starts the scan animation whether or not a scale
     * has answered. The long-connection profile instead gets the role and the isOnce flag.
     */
    private void startScanOrConnect(final RoleEntity role, boolean isOnce) {
        if (btBle != null) {
            btBle.setRoleEntity(role);
            btBle.scanLeDevice(true);
            // The Handler is created on the calling thread's looper, which is the main thread on
            // the paths in this class.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    changeBleText();
                    cancelGoWeightAnimSet();
                    ElneriaLog.d(TAG, "成功连接到秤");
                }
            }, 1000);
        }
        if (blueToothProfile != null)
            blueToothProfile.startScanOrConnect(role, isOnce);

    }

    private void showWeightError(final BodyIndexEntity bodyIndexEntity) {


    }



}
