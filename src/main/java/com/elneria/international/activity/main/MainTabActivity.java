/*
 * Runs the main screen: a bottom bar of five tabs whose fragments are swapped by
 * FragmentTabAdapter, plus the weigh button flow and startup work for the signed-in user. onCreate
 * calls creatView, which reads the current role from the application object, sets up the presenter
 * and views, and starts network requests for health-sync switches, the height reminder and
 * firmware details. A weigh request moves through permission checks, then goWeight (prompts for
 * health-data authorization), then startWeight (asks to enable Bluetooth), then handlerWeigh
 * (picks the target screen by role and paired scales). Changes reach the activity as Observer
 * updates from NotifyUtils and as EventBus events in onMessageEvent, and both can redraw tab red
 * dots, toggle views or rebuild fragments.
 */
package com.elneria.international.activity.main;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.fitbit.authentication.AuthenticationManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.elneria.baselib.utils.ArouterUtils;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.baselib.widget.dialog.CustomBottomSheetDialog;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.db.old.OperationDB_BodyMeasure;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.healthKit.HealthKitServer;
import com.elneria.international.R;
import com.elneria.international.activity.baby.BabyModeSelectActivity;
import com.elneria.international.activity.baby.UpdateBabyHeightAcitivity;
import com.elneria.international.activity.base.BaseFragmentActivity;
import com.elneria.international.activity.goweight.WeightingActivity;
import com.elneria.international.activity.goweight.WeightingScaleSelectActivity;
import com.elneria.international.activity.ota.OtaFirmWareUpdateActivity;
import com.elneria.international.activity.permission.PermissionRemindActivity;
import com.elneria.international.activity.settings.HealthDataActivity;
import com.elneria.international.activity.settings.entity.SwitchBean;
import com.elneria.international.adapter.FragmentTabAdapter;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.baby.BabyModel;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.fragment.BodyTrendFragment;
import com.elneria.international.fragment.DynamicFragment;
import com.elneria.international.fragment.SettingsFragment;
import com.elneria.international.fragment.WeighAndBloodAnalysisFragment;
import com.elneria.international.fragment.WeightFragment;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.device.DeviceBaseModel;
import com.elneria.international.model.device.DeviceDetail;
import com.elneria.international.model.dynamic.MainModel;
import com.elneria.international.model.dynamic.NotifyEvent;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.presenter.main.MainPresenter;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.NotifyUtils;
import com.elneria.international.utils.PermissionUtil;
import com.elneria.international.utils.animation.AnimationUtil;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.localFile.ElneriaFileUtils;
import com.elneria.international.viewmodel.main.MainView;
import com.elneria.international.widget.dialog.DialogFactory;
import com.elneria.international.widget.dialog.UpdateDataDialog;
import com.elneria.international.widget.toast.ElneriaToast;
import com.elneria.livedata.HealthSwitchData;
import com.elneria.sHealth.SamsungHealthService;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTabActivity extends BaseFragmentActivity<MainView, MainPresenter> implements MainView, Observer {

    /**
     * Bound in initView from the RadioGroup children. They stay null before that, which is why
     * setCurrentFragment and setCurrentNewFragment null-check them.
     */
    private RadioButton tab_rb_trend,tab_rb_dyn,tab_rb_dyn_baby,tab_rb_analyze,tab_rb_setting,weightRadioButton;
    private RadioGroup rgs;
    private View main_bg;
    /**
     * Filled by initView in a fixed order: 0 home, 1 trend, 2 weight, 3 analysis, 4 settings.
     * update() reads index 4 as the settings fragment, so the order and the count of five must be
     * kept.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Set by showSettingReddot. Cleared only when the tab at index 4 is selected in
     * OnRgsExtraCheckedChanged, which also hides view_red and stores red_tab_setting as false.
     */
    private boolean mShowSettingRed;
    private ImageView weight_img,weight_img_bg;
    private DialogFactory dialogFactory;
    private boolean isBaby=false;
    /**
     * Only the array length is read. The loops in initView and OnRgsExtraCheckedChanged color the
     * first five RadioGroup children, so the group must hold at least five RadioButtons in tab
     * order.
     */
    private int[] mTextArray = { R.string.S_home, R.string.S_trend, R.string.S_weigh, R.string.S_analysis, R.string.S_me };
	private ElneriaApplication app;
    /**
     * One-based tab numbers, the same numbering used by getCurrentItem and setCurrentFragment.
     * They differ from the zero-based index passed to OnRgsExtraCheckedChanged.
     */
    public static final int DYNAMIC = 1,TREND = 2, WEIGHT = 3,DETECTION=4 ,SETTING=5;
    /**
     * Intent extra key read in initView. When it is true, WeightingActivity is opened straight
     * away, on top of the main screen.
     */
    public static final String ISFROMPREPARE = "isfromprepare";
    /**
     * Request code that startWeight passes with the system Bluetooth-enable intent.
     */
    public static final int REQUEST_ENABLE_BT = 3;
    /**
     * Holds the same number that getDeviceDetails compares the server BOM id against before it
     * offers a firmware upgrade.
     */
    public static final long S3V2_0_BOMID = 4133332201L;
	/**
	 * Double-back-to-exit flag. The first back press sets it and a Handler clears it 2000 ms
	 * later.
	 */
	private Boolean isExit = false;
	private boolean isfromprepare;
	private View view_red;
    /**
     * Toggled by settingWeightingBt. While false, every path that would call goWeight shows the
     * locking toast instead.
     */
    private boolean isClick=true;
    /**
     * Read from the launching intent in initView. creatView reads it afterwards to decide whether
     * to trigger distribution tips.
     */
    private boolean notDistribution;

    /**
     * Static, so the value is shared by every instance and the process. creatView resets it to
     * true each time the activity is built.
     */
    public static boolean isShowBinding = true;

    /**
     * Dismissed by closeDialog from onDestroy, and only if it is non-null and showing.
     */
    private UpdateDataDialog dialog;
    /**
     * Fetched again on each permission check, in the weigh click handler and in checkShow, before
     * GPS_PROVIDER is queried.
     */
    private LocationManager lm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before creatView, because initView looks up views by id. A null
        // layout would make those findViewById calls return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_maintab);
        creatView();
        requestNotification();
    }

    private void creatView() {
        // Emptied first so initView adds exactly five fragments and the indexes 0 to 4 stay valid.
        fragments.clear();
        isShowBinding=true;
        // Must be assigned before anything below, because nearly every later step dereferences app
        // for the user, role or device state.
        app = (ElneriaApplication) getCommonApplicationContext();
        isBaby = app.getCurrentRole().isBaby();
        dialogFactory = new DialogFactory(this);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        //获取默认json
        ModUtils.getDefaultJson(this, app.getCurrentRole().getRole_id());

        app.addActivity(this);
        // Presenter initialization runs before initView, which hands the tab adapter to
        // mPresenter.initAdapter, and before the presenter network calls that follow.
        createPresenter().init();
        initView();
        Log.i("elneria65", "MainTabActivityOnCreate");
        initShowFeedbackDialog();

        // Network work starts here. requestSwitch writes into switchBeanList by index when its
        // response arrives, and initData fills that list later in this method, synchronously.
        mPresenter.getDeviceUpdateInfo(app.getUser_id());
        mPresenter.requestDomain(this);
        requestSwitch();
        // A user with no device only records a statistics event. A user with devices instead
        // deletes the virtual role that the local database returns, where an id of 0 or more means
        // one exists.
        if(app.getCurrentUser().getHas_device()<=0){
            StatisticsManager.statistics(AppUtil.getApp(getmActivity()),220000,220001,
                    13,"");
        }else {

            //虚拟角色
            long id = OperationDB_Role.selectIsHasVirtualRole(this,app.getUser_id());
            if(id>=0){
                mPresenter.deleteVirtualRole(this,app.getUser_id(),id);
            }
        }
        isOpenDiscover();
        // Adds the six default health switches. This must stay in creatView before control
        // returns, because the requestSwitch callback calls set(i, ...) and needs those slots to
        // exist.
        initData();

        //初始化通知栏 8.0系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and above notifications need a channel. Creating a channel with an id
            // that already exists does not add a second one.
            createNotificationChannel("ELNERIA", "ELNERIA", NotificationManager.IMPORTANCE_HIGH);
        }

        // Depends on initView having read the notDistribution extra. Moving this above initView
        // would always see false.
        if(notDistribution){

            CommonBodyIndexUtil.triggerTipsDistirbution(this);

        }

        ElneriaFileUtils.delFile(0);

        // Runs the timeline index refresh only while the stored flag is false. A JSONException is
        // printed and startup goes on.
        if(!SharedPreferenceUtils.getRefreshTimeLineIndexForFixBugFlag(getApplicationContext())){
            try {
                OperationDB_BodyIndex.refreshTimeLineIndex(getApplicationContext());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The Fitbit library gets this user's id before isLoggedIn is checked, so the check and
        // the token refresh apply to the current user.
        AuthenticationManager.setOwnUserId(app.getUser_id());
        if (!AuthenticationManager.isLoggedIn()) {
            AuthenticationManager.refreshToken();
        }


        //huawei healthdata
        if (ModUtils.isHuaWei()) {
            // HealthKitServer is initialized and asked for authorization only on devices that
            // ModUtils.isHuaWei accepts. goWeight later reads HealthKitServer.isAuth.
            HealthKitServer.init(this);
            HealthKitServer.getHealthAppAuthorization(this);
        }
        // The observer is bound to this activity's lifecycle. Each emission replaces the whole
        // list, so entry i is whatever the source delivers at position i, and goWeight needs at
        // least six entries.
        HealthSwitchData.getInstance().observe(this, new androidx.lifecycle.Observer<List<SwitchBean>>() {
            @Override
            public void onChanged(List<SwitchBean> switchBeans) {
                switchBeanList.clear();
                switchBeanList.addAll(switchBeans);
            }
        });

        // Starts the chain getUserDeviceId, getDeviceDetails, checkShow, showPermissionDialog,
        // which may offer a firmware upgrade for a paired scale.
        getUserDeviceId();

        initSamSungHealth();

        // The same upload runs again in onKeyDown just before the app exits.
        mPresenter.mixUpload(app.getMainRole().getRole_id(), app.getUser_id());

    }

    /**
     * Current health-sync switch states, indexed 0 to 5. goWeight reads positions 0, 3 and 5.
     */
    private List<SwitchBean> switchBeanList = new ArrayList<>();
    /**
     * Switch states sent to the server when the user declines authorization in goWeight. initData
     * puts the same SwitchBean objects into both lists, so until requestSwitch or HealthSwitchData
     * replaces entries, setStatus here also changes switchBeanList.
     */
    private List<SwitchBean> defaultBeanList = new ArrayList<>();

    /**
     * Asks about height reminders only for non-baby roles. It then appends six switch defaults, so
     * index 0 holds SwitchBean(1) and index 5 holds SwitchBean(6).
     */
    private void initData() {
        if(app.getCurrentRole().isBaby()){
            getBabyWeightModel(app.getRole_id());
        }
        //获取是否需要提醒更新身高
        if(!app.getCurrentRole().isBaby()){
            getHeightRemind();
        }

        //健康数据默认开关
        for(int i = 1;i < 7;i++) {
            SwitchBean switchBean = new SwitchBean(i);
            switchBeanList.add(switchBean);
            defaultBeanList.add(switchBean);
        }
    }

    //获取是否需要提醒更新身高
    public void getHeightRemind(){
        // Baby roles never reach the reminder request. The roleId parameter comes from
        // app.getRole_id.
        if (app.getCurrentRole().isBaby()) return;
        // GETs baby/getHeightRemind. When the response resp has remind set to true, the height
        // update screen opens.
        RequestEntity entity = new RequestEntity("baby/getHeightRemind");
        entity.addParam("roleId",app.getRole_id());
        OkHttpUtilsElneria.OkGet(this, entity, new ElneriaCallBack() {

            @Override
            public void onBeforem(Request request, int id) {

            }

            @Override
            public void onAfterm(int id) {

            }

            @Override
            public void onResponseSuccess(ResponseEntity response, int id) {
                // A null resp would throw a NullPointerException at optBoolean. The catch below
                // only prints it, so no screen opens. optBoolean also gives false when the key is
                // missing.
                JSONObject resp = response.getResp();
                try {
                    if(resp.optBoolean("remind")){
                        Intent intent=new Intent(MainTabActivity.this, UpdateBabyHeightAcitivity.class);
                        startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity response, int id) {

            }
        });
    }

    //创建通知渠道（android8.0及以上）
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        // Called only on API 26 and above, where the NotificationChannel class exists.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Checked on every onStart, not just the first one, so returning from the background can
        // ask for the local password again. The password and fingerprint screens can both be
        // launched if both flags are set.
        if (ElneriaApplication.isShowLocalPassword) {
            ((ElneriaApplication) getApplication()).startPwdCheckActivity(this);

        }
        if (ElneriaApplication.isShowFingerPassword) {
            ((ElneriaApplication) getApplication()).startFingerCheckActivity(this);
        }
    }

    /**
     * Counts launches toward a one-time feedback prompt, only while the current role is the main
     * role. The per-user counter means: -1 already shown, 0 not counting, and values from 1 up are
     * incremented until they reach max, which defaults to 3. Example with max 3: a stored 1
     * becomes 2, then 3 on the next launch, and at 3 the dialog shows and -1 is stored for good.
     */
    private void initShowFeedbackDialog(){
        //意见反馈弹窗

        if(app==null){
            return;
        }
        if(app.getCurrentRole()==null){
            return;
        }
        if(app.getCurrentUser()==null){
            return;
        }
        if(app.getMainRole()==null){
            return;
        }
        // Compares role ids so the prompt appears only on the account owner's role and not on
        // family or baby roles.
        if(app.getCurrentRole().getRole_id()!=app.getMainRole().getRole_id()){
            return;
        }

        int number = (int) SharedPreferenceUtils.getValue(this,"upgrade_infor","new_regist_feedback"+app.getCurrentUser().getUser_id(), Integer.class);
        int max = SharedPreferenceUtils.getIntValue(this,"upgrade_infor","new_regist_feedback_max_count"+app.getCurrentUser().getUser_id(), 3);

        // At 0 nothing is written, so counting never starts from this method. Some other code must
        // store 1 to begin it.
        if (number == -1) {
            return;
        }else if(number == 0){

        }else if (number >= max) {

            mPresenter.showFeedbackDialog();
            SharedPreferenceUtils.putValue(this, "upgrade_infor", "new_regist_feedback" + app.getCurrentUser().getUser_id(), -1);
        } else {
            SharedPreferenceUtils.putValue(this, "upgrade_infor", "new_regist_feedback" + app.getCurrentUser().getUser_id(), number + 1);
        }
    }
    //SamSungHealth
    private void initSamSungHealth(){
        // Connects to SamsungHealthService only on devices that ModUtils.checkIsSamsungDevice
        // accepts. releaseSamsungHealth applies the same check in onDestroy before it disconnects.
        if(ModUtils.checkIsSamsungDevice()){
            SamsungHealthService.getInstance(this).connectService(null);
        }
    };
    private void releaseSamsungHealth(){
        if(ModUtils.checkIsSamsungDevice()){
            SamsungHealthService.getInstance(this).disConnectService();
        }
    }
    /**
     * Reads the launch extras, binds the tab buttons, builds the five fragments in tab order and
     * gives them to FragmentTabAdapter. It also wires the weigh button and the body-measure guide
     * overlay.
     */
    private void initView(){

        Intent intent= getIntent();
        isfromprepare = intent.getBooleanExtra(ISFROMPREPARE, false);
        notDistribution = getIntent().getBooleanExtra("notDistribution",false);
        tab_rb_dyn = (RadioButton)findViewById(R.id.tab_rb_a);//首页
        tab_rb_trend = (RadioButton)findViewById(R.id.tab_rb_b);//趋势
        tab_rb_analyze = (RadioButton)findViewById(R.id.tab_rb_d);//分析
        tab_rb_setting = (RadioButton)findViewById(R.id.tab_rb_e);//设置
        weightRadioButton = (RadioButton)findViewById(R.id.tab_rb_c);//+号
        view_red=findViewById(R.id.view_red);//设置红
        if(!app.getCurrentRole().isBaby()){
            fragments.add(ArouterUtils.getFragment("/babyhome/BabyHomeFragment"));
        }else{
            fragments.add(ArouterUtils.getFragment("/babyhome/BabyHomeFragment"));
        }
        // The order of these adds defines the fragment indexes used across the class, with trend
        // at 1, weight at 2, analysis at 3 and settings at 4.
        fragments.add(new BodyTrendFragment());
        fragments.add(new WeightFragment());
        fragments.add(new WeighAndBloodAnalysisFragment());
        // Pet roles hide the analysis tab. Its fragment stays in the list, so the indexes of later
        // tabs do not shift.
        if(!app.getCurrentRole().isPet())tab_rb_analyze.setVisibility(View.VISIBLE);
        else tab_rb_analyze.setVisibility(View.GONE);
        fragments.add(new SettingsFragment());
        rgs = (RadioGroup) findViewById(R.id.tabs_rg);

        // The adapter swaps fragments inside R.id.realtabcontent as buttons in rgs are checked.
        tabAdapter = new FragmentTabAdapter(this, fragments, R.id.realtabcontent, rgs);
        // Initial coloring marks child 0, the home tab, as selected and the other four as normal.
        // A RadioGroup with fewer than five children would make getChildAt return null here.
        for (int i = 0; i < mTextArray.length; i++) {
            RadioButton radioButton = (RadioButton) rgs.getChildAt(i);
            if (i == 0) {
                radioButton.setTextColor(getResources().getColor(R.color.tab_item_text_sel));
            } else {
                radioButton.setTextColor(getResources().getColor(R.color.tab_item_text_nor));
            }
        }

        mPresenter.initAdapter(tabAdapter);
        main_bg = findViewById(R.id.main_bg);
        weight_img_bg = (ImageView)findViewById(R.id.weight_img_bg);
        weight_img = (ImageView)findViewById(R.id.weight_img);
        initBle();
        handlerHasDevice();
        weight_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the same view id within 1200 ms are ignored, so one weigh flow does not
                // start twice.
                if (clickUtil.isFastDoubleClick(1200L, v.getId())) {
                    return;
                }
                // Android 12 and above needs the three nearby-device Bluetooth permissions.
                // Android 6 to 11 needs GPS on plus fine location. Older versions go straight to
                // goWeight.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // If any of the three permissions is missing, all three are requested with
                        // code 7. onRequestPermissionsResult then continues the weigh flow.
                        String[] permissions = new String[]{
                                "android.permission.BLUETOOTH_SCAN",
                                "android.permission.BLUETOOTH_CONNECT",
                                "android.permission.BLUETOOTH_ADVERTISE"
                        };
                        if (PermissionUtil.checkPermission(MainTabActivity.this, permissions[0]) && PermissionUtil.checkPermission(MainTabActivity.this, permissions[1]) && PermissionUtil.checkPermission(MainTabActivity.this, permissions[2])) {
                            if (isClick) {
                                goWeight();
                            } else {
                                showTopCorrectToast(getString(R.string.locking_toast), 2500);
                            }
                        } else {
                            PermissionUtil.requestPermission(MainTabActivity.this, permissions, 7);
                        }
                    } else {
                        // Only GPS_PROVIDER is checked. With GPS off, PermissionRemindActivity
                        // opens with isFrom 1. With GPS on but no fine-location permission, it
                        // opens with isFrom 2 for request code 1.
                        lm = (LocationManager) getSystemService(LOCATION_SERVICE);
                        boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        if (ok) {
                            if (!PermissionUtil.checkPermission(MainTabActivity.this, "android.permission.ACCESS_FINE_LOCATION")) {
                                Intent intent = new Intent();
                                intent.setClass(MainTabActivity.this, PermissionRemindActivity.class);
                                intent.putExtra("isFrom", 2);
                                startActivityForResult(intent, 1);
                                overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up2);
                            } else {
                                if (isClick) {
                                    goWeight();
                                } else {
                                    showTopCorrectToast(getString(R.string.locking_toast), 2500);
                                }
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(MainTabActivity.this, PermissionRemindActivity.class);
                            intent.putExtra("isFrom", 1);
                            startActivity(intent);
                            overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up2);
                        }
                    }
                } else {
                    if (isClick) {
                        goWeight();
                    } else {
                        showTopCorrectToast(getString(R.string.locking_toast), 2500);
                    }
                }
            }
        });

        // Coming from the preparation screen, WeightingActivity opens at once. jumpType 1 is added
        // only when a device for attend mode 5 exists and isHasNotS3Lite reports false for that
        // mode.
        if(isfromprepare){
            Intent weightIntent = new Intent(this,WeightingActivity.class);
            boolean result = OperationDB_Latin_record.isHasDeviceByAttendMode(getApplication(), 5, app.getUser_id());
            boolean isS3Lite = OperationDB_Latin_record.isHasNotS3Lite(getApplication(), 5, app.getUser_id());
            if(result && !isS3Lite)
                weightIntent.putExtra("jumpType",1);
            startActivity(weightIntent);
            overridePendingTransition(-1, -1);
        }

        // Registers this activity as an Observer so update() gets NotifyEvent objects. onDestroy
        // unregisters it.
        NotifyUtils.getDefault().register(this);

        bodyMeasureGuideLayout = findViewById(R.id.body_measure_guide_layout);//更多功能说明文字布局
        functionMoreGuide = findViewById(R.id.function_more_guide);//更多功能图标
        // Drawable alpha runs from 0 to 255, so 150 leaves the guide background about 59 percent
        // opaque.
        bodyMeasureGuideLayout.getBackground().setAlpha(150);
        // Tapping the icon hides the guide and posts event_more_function over EventBus for
        // whatever listens for it.
        functionMoreGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  bodyMeasureGuideLayout.setVisibility(View.GONE);
                  EventBusUtils.postEvent(new Event<>("event_more_function"));
            }
        });

    }
    private RelativeLayout bodyMeasureGuideLayout;
    private ImageView functionMoreGuide;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the Bluetooth request code 7 is handled. Code 8 from requestNotification gets no
        // follow-up here.
        if (requestCode == 7) {
            // Only grantResults[0], the BLUETOOTH_SCAN result, is checked. If it is granted the
            // weigh flow goes on, subject to isClick.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (isClick) {
                    goWeight();
                } else {
                    showTopCorrectToast(getString(R.string.locking_toast), 2500);
                }
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(MainTabActivity.this, "android.permission.BLUETOOTH_SCAN")) {
                // Reached when SCAN was denied and the system will not show a rationale. The
                // permission dialog is then shown only on Android 12 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    DialogFactory.showPermissionDialog(MainTabActivity.this, getString(R.string.Connection_authorize_android_nearbydevices), 7, false, new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE"});
            }
        }
    }


    /**
     * Set to true once the user answers the health-data dialog either way. After that, goWeight
     * skips the prompt for the rest of this activity instance.
     */
    boolean isAuth=false;
    /**
     * Before weighing, lists each enabled health integration that is not authorized: switch 0 when
     * ModUtils.isHuaWei and HealthKitServer.isAuth is false, switch 5 when Fitbit is not logged
     * in, and switch 3 on Samsung devices without the Samsung Health permission. Example: only
     * switch 5 is on and Fitbit is logged out, so msg holds the Fitbit label,
     * defaultBeanList.get(5) becomes false and the dialog appears.
     */
    private void goWeight(){
        if(isAuth){
           startWeight();
        }else {
            StringBuffer msg = new StringBuffer();
            String text = "";
            // get(0), get(3) and get(5) assume switchBeanList holds at least six entries. initData
            // guarantees that unless HealthSwitchData delivers a shorter list.
            if (switchBeanList.get(0).isStatus() && ModUtils.isHuaWei() && !HealthKitServer.isAuth) {
                msg.append(getString(R.string.Set_healthdata_healthdata_huaweihealth)).append(" ");
                defaultBeanList.get(0).setStatus(false);
            }
            if (switchBeanList.get(5).isStatus() && !AuthenticationManager.isLoggedIn()) {
                msg.append(getString(R.string.Set_healthdata_healthdata_fitbit)).append(" ");
                defaultBeanList.get(5).setStatus(false);
            }
            if (ModUtils.checkIsSamsungDevice() && switchBeanList.get(3).isStatus() && !SamsungHealthService.getInstance(this).isPermissionAcquired()) {
                msg.append(getString(R.string.Set_healthdata_healthdata_samsung)).append(" ");
                defaultBeanList.get(3).setStatus(false);
            }
            // If nothing is missing, weighing starts at once. If something is missing, the dialog
            // decides the next step and startWeight is not called here.
            if (msg.length() > 0) {
                text = String.format(getResources().getString(R.string.Set_healthdata_healthdata_popdesc), msg.toString());
                dialogFactory.createDialogHealthData(R.layout.dialog_health_data_layout, getString(R.string.Set_healthdata_healthdata_poptitle), text, getString(R.string.Set_healthdata_healthdata_popauthorize), getResources().getString(R.string.S_action_cancel)
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Authorize opens HealthDataActivity and does not start weighing.
                                // The user has to tap weigh again, and then isAuth skips this
                                // prompt.
                                isAuth = true;
                                dialogFactory.dismiss();
                                Intent intent = new Intent(MainTabActivity.this, HealthDataActivity.class);
                                startActivity(intent);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel sends defaultBeanList, with the unauthorized switches
                                // turned off, to the server. requestUpdateSwitch then starts
                                // weighing.
                                isAuth = true;
                                dialogFactory.dismiss();
                                requestUpdateSwitch(defaultBeanList);
                            }
                        });
                dialogFactory.show();
            } else startWeight();
        }
    }


    /**
     * The parameter shadows the field of the same name, so the list passed in is what gets
     * serialized and posted.
     */
    private void requestUpdateSwitch(List<SwitchBean> switchBeanList) {
        showLoading();
        RequestEntity entity = new RequestEntity("user/userExpand/setHealthDataSynSwitch");
        // The list is posted as a JSON body built by Gson.
        OkHttpUtilsElneria.OkPostJson(getContext(), entity, new Gson().toJson(switchBeanList), new ElneriaCallBack() {

            @Override
            public void onBeforem(Request request, int id) {

            }

            @Override
            public void onAfterm(int id) {

            }

            @Override
            public void onResponseSuccess(ResponseEntity response, int id) {
                // Success and error both hide the loading view and start weighing, so a failed
                // switch update never blocks a measurement.
                dissMissLoading();
                startWeight();
            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity response, int id) {
                dissMissLoading();
                startWeight();
            }
        });
    }

    /**
     * When only the S3Lite scale is paired, weighing goes ahead without the Bluetooth check.
     * Otherwise, a user with devices and Bluetooth off is asked to enable it, and the method
     * returns without calling handlerWeigh.
     */
    private void startWeight(){
        boolean isS3Lite = OperationDB_Latin_record.isHasS3Lite(getApplication(), app.getUser_id());
        boolean isNotS3Lite = OperationDB_Latin_record.isHasNotS3Lite(getApplication(), 3, app.getUser_id());
        if(isS3Lite && !isNotS3Lite) {//仅有S3Lite，直接跳转体重测量页面
            handlerWeigh();
        }else {
            if (app.getCurrentUser().getHas_device() > 0) {
                // A null adapter, from a device without Bluetooth or before initBle runs, is
                // treated the same as Bluetooth being off.
                if (mBtAdapter == null || (!mBtAdapter.isEnabled())) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    return;
                }
            }
            handlerWeigh();
        }
    }


    private BluetoothAdapter mBtAdapter;

    /**
     * From API 18 the adapter comes from BluetoothManager, and before that from getDefaultAdapter.
     * Both give null on hardware without Bluetooth.
     */
    private void initBle() {
        if (Build.VERSION.SDK_INT >= 18){
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBtAdapter = bluetoothManager.getAdapter();
        }else{
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        }
    }

    /**
     * Picks the measurement screen. Baby and pet roles go to mode selection until a per-role model
     * choice is stored, and otherwise to BabyModel.gotoWeight. Adult roles choose by which scales
     * are paired for attend mode 5.
     */
    private void handlerWeigh(){

        // The static flag is set before any screen opens, so WeightingActivity sees it as soon as
        // it starts.
        WeightingActivity.isOpen=true;
        boolean isOnline = OperationDB_Latin_record.isHasDeviceByAttendMode(getApplication(), 5, app.getUser_id());
        boolean isNotS3Lite = OperationDB_Latin_record.isHasNotS3Lite(getApplication(), 5, app.getUser_id());
        if(app.getCurrentRole().isBaby()) {//宝宝模式
            // The key joins the role id and a suffix. Role 42 reads role_share entry
            // 42_role_change_model. Mode selection appears only when that value is 0 and the
            // baby's age is at least 1.
            if (SharedPreferenceUtils.getIntValue(this, "role_share", AppUtil.getApp(this).getRole_id() + "_role_change_model", 0) == 0 && app.getCurrentRole().getAge() >= 1) {
                Intent intent = new Intent(this, BabyModeSelectActivity.class);
                intent.putExtra("isFrom", 1);
                startActivity(intent);
            } else
                BabyModel.gotoWeight(this);
        }else {
            if(app.getCurrentRole().isPet()){//宠物称
                // Pets use their own key suffix, _role_change_model_pet, and there is no age
                // check.
                if(SharedPreferenceUtils.getIntValue(this,"role_share",AppUtil.getApp(this).getRole_id()+"_role_change_model_pet",0)==0){
                    Intent intent = new Intent(this, BabyModeSelectActivity.class);
                    intent.putExtra("isFrom", 1);
                    startActivity(intent);
                }else{
                    BabyModel.gotoWeight(this);
                }
            }else if (isOnline && !isNotS3Lite) {//成人模式下只有S3Lite
                // An adult with only S3Lite-type scales opens WeightingActivity with jumpType 1.
                Intent intent = new Intent(this, WeightingActivity.class);
                intent.putExtra("jumpType", 1);
                startActivity(intent);
                overridePendingTransition(-1, -1);
            } else if (isOnline && isNotS3Lite) {//有多款秤
                // When other scale types are also paired, the user first picks a scale.
                Intent intent = new Intent(this, WeightingScaleSelectActivity.class);
                startActivity(intent);
                overridePendingTransition(-1, -1);
            } else {
                // With no attend-mode-5 device, WeightingActivity opens without jumpType.
                Intent intent = new Intent(this, WeightingActivity.class);
                startActivity(intent);
                overridePendingTransition(-1, -1);
            }
        }
    }

    /**
     * Animates main_bg in over 200 ms through AnimationUtil.
     */
    public void showBg(){
        AnimationUtil.showAnima(main_bg, 200);
    }

    /**
     * Animates main_bg out over 200 ms through AnimationUtil.
     */
    public void dismissBg(){
        AnimationUtil.dismissAnima(main_bg, 200);
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    private FragmentTabAdapter tabAdapter;

    /**
     * index is zero-based, so settings is 4 here while getCurrentItem reports it as 5.
     */
    @Override
    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
        for (int i = 0; i < mTextArray.length; i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (index == i) {
                radioButton.setTextColor(getResources().getColor(R.color.tab_item_text_sel));
                // Opening settings clears the tab red dot and stores red_tab_setting as false, so
                // it does not come back on the next launch.
                if (mShowSettingRed && index == 4) {
                    mShowSettingRed = false;
                    view_red.setVisibility(View.GONE);
                    SharedPreferenceUtils.putValue(this, "user_info", "red_tab_setting", false);
                }
            } else {
                radioButton.setTextColor(getResources().getColor(R.color.tab_item_text_nor));
            }
        }

        // Only the trend (1) and analysis (3) tabs send statistics events.
        switch (index){
            case 1://趋势
                StatisticsManager.statistics(AppUtil.getApp(getmActivity()),20100,20102, 13,"");
                break;
            case 3://分析
                StatisticsManager.statistics(AppUtil.getApp(getmActivity()),20100,20106, 13,"");
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI before the checks below, whatever the request
        // code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // resultCode 1010 is handled for any request code. It closes the role list dialog and
        // clears the popup helper on the home fragment, if that fragment is a DynamicFragment.
        if (1010==resultCode){
            DynamicFragment dynamicFragment = getDynamicFragment();
            if (dynamicFragment != null) {
                dynamicFragment.dismissmRoleListAlertDialog();
                dynamicFragment.setPopupWindowUtil(null);
            }
        }else if(requestCode == 27&&resultCode == 18){
            // Request 27 returns 18 or 17, which show the error and success toasts. Other pairs
            // get no handling.
            showTopErrorToast( getString(R.string.S_toasttype_error), "本条数据已被它的主人删除",2500);
        }
        else if(requestCode == 27&&resultCode == 17){
            showTopCorrectToast(getString(R.string.home_toast_02), 2500);
        }
    }

    /**
     * Fetches the saved sync switches. Each array element i replaces switchBeanList[i], so the
     * response must hold at most six entries in the same order as the defaults. Replaced entries
     * are no longer shared with defaultBeanList.
     */
    private void requestSwitch() {
        showLoading();
        RequestEntity entity = new RequestEntity("user/userExpand/getHealthDataSynSwitch");
        OkHttpUtilsElneria.OkGet(getContext(), entity, new ElneriaCallBack() {

            @Override
            public void onBeforem(Request request, int id) {

            }

            @Override
            public void onAfterm(int id) {

            }

            @Override
            public void onResponseSuccess(ResponseEntity response, int id) {
                dissMissLoading();
                List<SwitchBean> list = new ArrayList<>();
                JsonParser jsonParser = new JsonParser();
                // Uses getResps, the array form of the response, and not getResp.
                JsonArray jsonArray = jsonParser.parse(response.getResps().toString()).getAsJsonArray();
                Gson gson = new Gson();
                for(int i =0;i < jsonArray.size();i++) {
                    SwitchBean bean = gson.fromJson(jsonArray.get(i), SwitchBean.class);
                    list.add(bean);
                    // set(i, ...) needs the slot to exist. initData has already added six slots,
                    // since creatView runs it right after issuing this request.
                    switchBeanList.set(i,bean);
                }
                ElneriaLog.d("zjy",response.getResps().toString());
                ElneriaLog.d("zjy",switchBeanList.toString());
            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity response, int id) {
                dissMissLoading();
            }
        });
    }


    @Override
    public void getDataSuccess(String data) {

    }

    @Override
    public void getDataFail(String msg) {

    }

    //返回当前选中的tab，1：首页，2：趋势，3：+，4：分析，5：设置，未初始化时为-1
    public int getCurrentItem() {
        // Copies the field into a local before the null check. It returns -1 before initView has
        // bound rgs, or when no button is checked.
        RadioGroup rgs = this.rgs;
        if (rgs == null) {
            return -1;
        }
        switch (rgs.getCheckedRadioButtonId()) {
            case R.id.tab_rb_a:
                return 1;
            case R.id.tab_rb_b:
                return 2;
            case R.id.tab_rb_c:
                return 3;
            case R.id.tab_rb_d:
                return 4;
            case R.id.tab_rb_e:
                return 5;
            default:
                return -1;
        }
    }

    //选中指定的tab，1：首页，2：趋势，3：+，4：分析，5：设置，其他值选中首页
    public void setCurrentFragment(int position) {
        // Calls made before initView do nothing for buttons that are still null. Checking a button
        // lets the RadioGroup and the adapter switch the fragment.
        switch (position) {
            case 1:
                if(tab_rb_dyn!=null)tab_rb_dyn.setChecked(true);
                break;
            case 2:
                if(tab_rb_trend!=null)tab_rb_trend.setChecked(true);
                break;
            case 3:
                if(weightRadioButton!=null)weightRadioButton.setChecked(true);
                break;
            case 4:
                if(tab_rb_analyze!=null)tab_rb_analyze.setChecked(true);
                break;
            case 5:
                if(tab_rb_setting!=null)tab_rb_setting.setChecked(true);
                break;
            default:
                if(tab_rb_dyn!=null)tab_rb_dyn.setChecked(true);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms exit. Presses at 0 s and 1.5 s exit, but presses at 0 s
        // and 2.5 s count as two first presses, each showing the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
                isExit = true;
                ElneriaToast.showBlackToast(this, getString(R.string.S_exit));
                //实现定时器
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
                // Returns without calling super, so the first press does not close the activity.
                return false;
			} else {
                // On the second press, local data is uploaded for the main role, then the
                // application data and home fragment are cleared and the app exits. After that the
                // key event still passes to super.
                mPresenter.mixUpload(app.getMainRole().getRole_id(), app.getUser_id());
                ((ElneriaApplication) getApplication()).clearAllData();
                ((ElneriaApplication) getApplication()).clearDynamicFragment();
                ((ElneriaApplication) getApplication()).exit();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, while the window can still detach it.
        closeDialog();
        super.onDestroy();
        // Also disconnects Samsung Health, clears the stored trend-analysis state, stops Observer
        // updates and empties the static mapReboot shared by the app.
        releaseSamsungHealth();
        SharedPreferenceUtils.clearTrendAnalysis(getContext());
        NotifyUtils.getDefault().unregister(this);
        ElneriaApplication.mapReboot.clear();
        Log.i("elneria66", "MainTabActivityOnDestroy");
    }

    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Looks only at the first fragment the FragmentManager reports. It returns null when that list
     * is empty or its first entry is another type.
     */
    public DynamicFragment getDynamicFragment() {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (list.size() > 0 && list.get(0) instanceof DynamicFragment) {
            return (DynamicFragment) list.get(0);
        } else {
            return null;
        }
    }

    public void setCurrentNewFragment(boolean isInitTrend){
        if(tab_rb_trend!=null){
            // The flag goes to the adapter before the trend tab is checked, so the adapter has it
            // when the trend fragment is shown.
            tabAdapter.setInitBlood(isInitTrend);
            tab_rb_trend.setChecked(true);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        //内容变化监听
        if (data instanceof NotifyEvent.RedPointEvent) {
            // Red-point events: showMessage always lights the settings tab and the message dot.
            // showFriend acts only on the main role and when PhoneUtils.isKoCode holds. On the
            // settings tab it marks the item inside, and elsewhere it lights the tab dot.
            NotifyEvent.RedPointEvent event = (NotifyEvent.RedPointEvent) data;
            RoleEntity currRole = app.getCurrentRole();
            RoleEntity mainRole = app.getMainRole();
            if (event.showMessage) {//消息提示显示
                showSettingReddot();
                Fragment fragment = fragments.get(4);
                if (fragment instanceof SettingsFragment) {
                    ((SettingsFragment) fragment).showMessageReddot();
                }
            }

            if (event.showFriend && currRole.getRole_id() == mainRole.getRole_id()&&PhoneUtils.isKoCode(getContext())) {//好友请求显示
                // 5 is the settings tab in getCurrentItem's one-based numbering. fragments.get(4)
                // is the same tab in the zero-based list.
                if (MainTabActivity.this.getCurrentItem() == 5) {//当前是设置界面
                    SharedPreferenceUtils.putValue(this, "user_info", "red_tab_setting", false);
                    Fragment fragment = fragments.get(4);
                    if (fragment instanceof SettingsFragment) {
                        ((SettingsFragment) fragment).showItemReddot();
                    }
                } else {
                    showSettingReddot();
                }
            }
        } else if (data instanceof Integer) {
            // An Integer payload of -100 exits the whole app. Other integers are ignored.
            int arg = (int) data;
            if (-100 == arg) {
                AppUtil.getApp(this).exit();
            }
        } else if (data instanceof NotifyEvent.OtaUpdateNotify) {
            ElneriaLog.i("设备ota信息更新");
            RoleEntity currRole = app.getCurrentRole();
            RoleEntity mainRole = app.getMainRole();
            // OTA notices are shown only while the main role is active, either as the
            // device-manager dot inside settings or as the tab dot.
            if (currRole.getRole_id() == mainRole.getRole_id()) {
                if (MainTabActivity.this.getCurrentItem() == 5) {//当前是设置界面
                    Fragment fragment = fragments.get(4);
                    if (fragment instanceof SettingsFragment) {
                        ((SettingsFragment) fragment).showDeviceManagerRedPoint();
                    }
                } else {
                    showSettingReddot();
                }
            }
        } else if (data instanceof NotifyEvent.HomeLatinButtonStateNotify) {
            // A device-state change refreshes the weigh button views here and, if settings is the
            // fragment on screen, inside that fragment too.
            handlerHasDevice();
            if (tabAdapter.getCurrentFragment() instanceof SettingsFragment) {
                ((SettingsFragment) tabAdapter.getCurrentFragment()).handlerHasDevice();
            }
        } else if (data instanceof NotifyEvent.LanguageSwitch) {
            // A language change calls recreate, so a new instance runs onCreate and creatView,
            // rebuilding the fragments and requests with the new resources.
            recreate();
        }
    }

    /**
     * Shows the settings tab dot and remembers it, so OnRgsExtraCheckedChanged can clear it when
     * settings is opened.
     */
    private void showSettingReddot() {
        mShowSettingRed = true;
        view_red.setVisibility(View.VISIBLE);
    }

    /**
     * Public switch for the weigh button. false locks weighing, shown by the toast in the click
     * paths, and swaps the icon.
     */
    public void settingWeightingBt(boolean isClick){
        this.isClick=isClick;
        if(isClick){
            weight_img.setImageResource(R.drawable.icon_weight_sel);
        }else {
            weight_img.setImageResource(R.drawable.weighting_off);
        }
    }

    /**
     * 判断是否显示发现的游标
     */
    private void isOpenDiscover(){
        MainModel.isOpenDiscover(this);
    }

    /**
     * Sets the visibility of the weigh radio button and its two images. The condition checks for a
     * blood-pressure-only user or a baby role. It runs from initView, update() and the
     * role_adult_to_baby event.
     */
    private void handlerHasDevice(){
        boolean hasDevice = app.getCurrentUserHasLatin();
        if((app.getCurrentUser().isHasBpg() && !hasDevice)||app.getCurrentRole().isBaby()){//血压计模式
            weightRadioButton.setVisibility(View.GONE);
            weight_img.setVisibility(View.GONE);
            weight_img_bg.setVisibility(View.GONE);
        }else {//普通模式
            weightRadioButton.setVisibility(View.GONE);
            weight_img.setVisibility(View.GONE);
            weight_img_bg.setVisibility(View.GONE);
        }
    }

    /**
     * Offers the firmware upgrade only for a non-empty mac, only if it has not been offered before
     * and only if the OTA flag for that mac is unset. It never requests permissions itself: the
     * sheet shows only when the needed ones are already granted.
     */
    public void checkShow(String mac) {
        if(TextUtils.isEmpty(mac)){
           return;
        }
        if (SharedPreferenceUtils.getShowDialog(this)||SharedPreferenceUtils.getOtaFlag(this,mac)) {
            return;
        }

        // The same version split as the weigh button: three Bluetooth permissions on Android 12
        // and above, GPS plus fine location on Android 6 to 11, and nothing before Android 6.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                String[] permissions = new String[]{
                        "android.permission.BLUETOOTH_SCAN",
                        "android.permission.BLUETOOTH_CONNECT",
                        "android.permission.BLUETOOTH_ADVERTISE"
                };

                if (PermissionUtil.checkPermission(MainTabActivity.this, permissions[0]) && PermissionUtil.checkPermission(MainTabActivity.this, permissions[1]) && PermissionUtil.checkPermission(MainTabActivity.this, permissions[2])) {
                    showPermissionDialog(this, mac);
                }


            } else {
                lm = (LocationManager) getSystemService(LOCATION_SERVICE);
                boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (ok) {
                    if (PermissionUtil.checkPermission(MainTabActivity.this, "android.permission.ACCESS_FINE_LOCATION")) {
                        showPermissionDialog(this, mac);
                    }
                }
            }
        } else {
            showPermissionDialog(this, mac);
        }
    }

    /**
     * Shows a bottom sheet using the firmware-upgrade layout, despite the method name. Both
     * buttons save the show-dialog flag, so checkShow returns early from then on.
     */
    public void showPermissionDialog(Context context, String mac) {
        if(TextUtils.isEmpty(mac)){
            return;
        }
        new DialogFactory(context);
        CustomBottomSheetDialog customBottomSheetDialog = new CustomBottomSheetDialog();
        customBottomSheetDialog.createCustomBottomSheet(context, R.layout.home_dialog_firmware_upgrade, true, new CustomBottomSheetDialog.BottomSheetDialogListener() {
            @Override
            public void onConfirmClick(BottomSheetDialog dialog) {
                dialog.dismiss();
                // Confirm opens OtaFirmWareUpdateActivity with the mac as deviceMac and appends a
                // line to the OTA log file. Cancel only logs.
                SharedPreferenceUtils.saveShowDialog(MainTabActivity.this, true);
                Intent intent = new Intent(context, OtaFirmWareUpdateActivity.class);
                intent.putExtra("deviceMac", mac);
                context.startActivity(intent);
                ElneriaFileUtils.saveOtaMessageToSdcardAppend("用户点击了首页固件升级弹窗，进入 OtaFirmWareUpdateActivity 界面");
            }

            @Override
            public void onCancelClick(BottomSheetDialog dialog) {
                dialog.dismiss();
                SharedPreferenceUtils.saveShowDialog(MainTabActivity.this, true);
                ElneriaFileUtils.saveOtaMessageToSdcardAppend("用户取消了 固件升级");

            }
        }).show();
    }


    public void getUserDeviceId() {
        if(app==null|| app.getCurrentUser() == null)
            return;

        // Each list element is cast to Latin_mac_record_entity. An element of another
        // DeviceBaseModel subtype would throw ClassCastException.
        ArrayList<DeviceBaseModel>  mDeviceList = OperationDB_Latin_record.selectLatinFormMyDeviceList(getApplicationContext(),app.getCurrentUser().getUser_id());
        if(mDeviceList.size()<=0)return;
        for (int i = 0; i < mDeviceList.size(); i++) {
            Latin_mac_record_entity deviceModel = (Latin_mac_record_entity) mDeviceList.get(i);
            if (deviceModel == null)continue;
            Log.i("getUserDeviceId",""+deviceModel.getLatin_model());
            // Only the first device with latin model 54 is looked up. break ends the scan after
            // that one request.
            if (deviceModel.getLatin_model() == 54){
                Log.i("getUserDeviceId","666bbb   "+deviceModel.getBroadcastName());
                getDeviceDetails(deviceModel.getLatin_mac(),deviceModel.getName());
                break;
            }
        }
    }

    //获取设备固件详情信息
    public void getDeviceDetails(String mac,String name) {
        // Both mac and name must be non-empty. name is only used in this guard and is not sent.
        if(TextUtils.isEmpty(mac)){
            return;
        }
        if(TextUtils.isEmpty(name)){
            return;
        }
        // GETs deviceBom/getDeviceDetailByMac for the mac. The response must pass each null check
        // before it is parsed.
        RequestEntity entity = new RequestEntity("deviceBom/getDeviceDetailByMac");
        entity.addParam("mac", mac);
        OkHttpUtilsElneria.OkGet(this, entity, new ElneriaCallBack() {
            @Override
            public void onResponseSuccess(ResponseEntity response, int id) {
                if (response == null) {
                    return;
                }
                ElneriaLog.i("------", "onResponseSuccess  " + response.toString());
                //OTA 获取信息
                if (response.getResp() == null) {
                    return;
                }
                // The resp object is turned back into a string and parsed into DeviceDetail with
                // fastjson.
                DeviceDetail deviceDetail = JSON.parseObject(response.getResp().toString(), DeviceDetail.class);
                if (deviceDetail == null) {
                    return;
                }
                    // Only a BOM id equal to 4133332201, the value of S3V2_0_BOMID, leads to
                    // checkShow. Every other id stops here.
                    if(deviceDetail.getBomId()!=4133332201L)
                        return;
                    checkShow(mac);
            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity response, int id) {
                ElneriaLog.i("------", "onErrorMessage  " + response.toString());
            }

            @Override
            public void onBeforem(Request request, int id) {
                ElneriaLog.i("------", "onBeforem  " + request);
            }

            @Override
            public void onAfterm(int id) {
                ElneriaLog.i("------", "onAfterm  " + id);
            }
        });
    }

    /**
     * Runs on the main thread, so the view changes below need no extra posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event){
        switch (event.getAction()){
            // After a role is created or switched, the analysis tab is shown or hidden for pets,
            // the trend fragment is rebuilt, and the stored trend role id and time range are reset
            // to 0.
            case "role_create_success":
            case "role_change":
                if(!app.getCurrentRole().isPet())tab_rb_analyze.setVisibility(View.VISIBLE);
                else tab_rb_analyze.setVisibility(View.GONE);

                tabAdapter.rebuildTrend();
                SharedPreferenceUtils.putValue(this,"role_trend_habit_new","role_id",0L);
                SharedPreferenceUtils.putValue(this,"role_trend_habit_new","start_time",0L);
                SharedPreferenceUtils.putValue(this,"role_trend_habit_new","end_time",0L);

                break;
            // Switching to baby mode refreshes the weigh views and replaces the home fragment
            // through the adapter.
            case "role_adult_to_baby"://状态改变为宝宝
                handlerHasDevice();//主题隐藏与现实
                tabAdapter.switchDynamicFragment();
                break;
            // Starts at goWeight and skips the permission checks done by the weigh button click
            // handler.
            case "event_adult_start_weighing":
                goWeight();
                break;
            case "event_body_measure_guide":
                bodyMeasureGuideLayout.setVisibility(View.VISIBLE);
                break;
            case "event_body_measure_delete":
                // The event data must be a BodyMeasureEntity. The local row is deleted by its
                // server id and measure type.
                BodyMeasureEntity entity = (BodyMeasureEntity) event.getData();
                OperationDB_BodyMeasure.deleteBodyMeasure(this,entity.getServer_id(),entity.getMeasureType());
                break;
            case "event_body_measure_refresh":
                SharedPreferenceUtils.putValue(this,"role_body_round_data_load","all_body_round_load"+app.getCurrentRole().getRole_id(),false);
                break;
        }
    }

    /**
     * On API 33 and above, notifications need the POST_NOTIFICATIONS runtime permission, requested
     * with code 8 when it is missing.
     */
    public void requestNotification(){
        if(android.os.Build.VERSION.SDK_INT >= 33){
            if(!PermissionUtil.checkPermission(this, "android.permission.POST_NOTIFICATIONS")){
                PermissionUtil.requestPermission(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 8);
            }
        }

    }
    /**
     * Tells BaseFragmentActivity that this activity uses EventBus. onMessageEvent is its
     * subscriber method.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    public void getBabyWeightModel(long roleId) {
    }
}
