/*
 * Runs a timed balance test against a Bluetooth device and reports the result. If Bluetooth is on,
 * ElneriaBlueToothProfile scans or connects and sends its events to BluetoothHandler: device found
 * (405), start (609), end with the held time (611) and disconnected (406). While the test runs,
 * uiHandle ticks every 100 ms to advance the elapsed time shown on the circular view, the pointer
 * and the text, and it also queues the sound cues. At the end the result is uploaded, then its
 * detail is fetched and shown in CommonDetailActivity before this screen closes. The
 * Bluetooth-state receiver, the home-key receiver and the volume observer are registered during
 * onCreate and removed in onDestroy.
 */
package com.elneria.international.activity.dynamic.balance;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.ReportEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.weight.CommonDetailActivity;
import com.elneria.international.bluetoothscan.ElneriaBlueToothProfile;
import com.elneria.international.model.dynamic.BalanceAbilityInfo;
import com.elneria.international.model.dynamic.BalanceAbilityUploadResult;
import com.elneria.international.model.dynamic.SportAbilityModel;
import com.elneria.international.presenter.BalanceAbilityMeasurePresenter;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.Mod.SportAbilityManager;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.network.PlayVoiceUtil;
import com.elneria.international.viewmodel.view.BalanceAbilityMeasureView;
import com.elneria.international.widget.common.BalanceAbilityPointer;
import com.elneria.international.widget.common.CircularView;
import com.elneria.international.widget.common.SoundPoolUtil;
import com.elneria.international.widget.toast.ElneriaToast;

import java.lang.ref.WeakReference;

/**
 * Screen state is kept in which layout is visible: measure_prepare while searching, prepare_layout
 * before the start, start_layout while timing, not_connected_layout after a disconnect or home
 * key, and mNotOpenBleLayout while Bluetooth is off.
 */
public class BalanceAbilityMeasureActivity extends ElneriaActivity implements View.OnClickListener{
    private CircularView mCircularView;
    private AppCompatTextView sport_time_second_txt;
    private TextView sport_time_mill_txt;
    private RelativeLayout sport_time_layout;
    private BalanceAbilityPointer balance_ability_pointer;
    private BluetoothAdapter mBtAdapter;
    private BluetoothDevice mDevice;
    private RelativeLayout mNotOpenBleLayout;
    private Button mOpenBleBtn;
    /**
     * Seconds since the epoch, set when timing starts; it is uploaded as is and multiplied by 1000
     * when computing the measure age.
     */
    private long startTime;
    /**
     * Milliseconds held. During timing it grows by 100 per tick; measureFinish then replaces it
     * with the time reported by the device.
     */
    private long keepTime;
    private ElneriaBlueToothProfile blueToothProfile;
    /**
     * Threshold in seconds (100 s): below it a count cue plays every 5 s, and exactly at it a
     * single ding plays.
     */
    private int excellent_score = 100;
    private LinearLayout bluetooth_layout;
    /**
     * Copied from the launch bundle; when true, the detail screen is opened with clear-top flags
     * and a slide animation.
     */
    private boolean isFinish = false;
    private SimpleDraweeView balance_gif;
    private CheckBox start_voice_assist_box;
    private SportAbilityModel.MeasureBean mBalanceAbilityEntity;
    private RelativeLayout prepare_layout,start_layout,not_connected_layout,measure_prepare;
    private TextView not_connected_content_txt;
    private BroadcastReceiver homeKeyReceiver;
    private TextView balance_ability_desc;
    private static final int START_TIMER = 1;
    private static final int TICK_WHAT = 2;
    private final static int STOP_WHAT = 3;//暂停
    private AudioManager audioManager;
    private SettingsContentObserver mSettingsContentObserver;
    private SeekBar voice_seekBar;
    private static final int TIME_TO_SEND = 100;
    private boolean voice_switch_off = false;
    /**
     * Set by the home-key receiver; the timer messages are already cleared by then, so onResume
     * can only show the not-connected page.
     */
    private boolean pressHomeKey = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initData, because start() may call bleNotOpen, which touches
        // the views. initEvents writes the voice switch as false before any device-found message
        // can reach voicePrompt, which reads it.
        setContentView(R.layout.activity_balance_ability_measure);
        registerVolumeChangeReceiver();
        initViews();
        initData();
        initController();
        initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the home key, the tick loop was removed, so the measurement cannot resume and the
        // disconnected state is shown instead.
        if(pressHomeKey){
            showNoConnectedPage();
        }

    }

    protected void initViews() {
        bluetooth_layout = findViewById(R.id.bluetooth_layout);
        ((ImageView)findViewById(R.id.back_image)).setBackgroundResource(R.drawable.icon_canel_white);
        balance_gif = findViewById(R.id.balance_gif);
        voice_seekBar = findViewById(R.id.voice_seekbar);
        start_voice_assist_box = findViewById(R.id.start_voice_box);
        prepare_layout = findViewById(R.id.prepare_layout);
        start_layout = findViewById(R.id.start_layout);
        not_connected_layout = findViewById(R.id.not_connected_layout);
        balance_ability_desc = findViewById(R.id.balance_ability_desc);
        mNotOpenBleLayout = findViewById(R.id.not_open_ble_layout);
        mOpenBleBtn = findViewById(R.id.open_ble_btn);
        not_connected_content_txt = findViewById(R.id.not_connected_content_txt);
        mCircularView = findViewById(R.id.circularView);
        balance_ability_pointer = findViewById(R.id.balance_ability_pointer);
        sport_time_second_txt = (AppCompatTextView) findViewById(R.id.sport_time_second_txt);
        sport_time_mill_txt = (TextView) findViewById(R.id.sport_time_mill_txt);
        sport_time_layout = (RelativeLayout) findViewById(R.id.sport_time_layout);
        ModUtils.setTypeface(this, sport_time_mill_txt, "medium.otf");
        measure_prepare = findViewById(R.id.measure_prepare);
        findViewById(R.id.bottom_bt).setOnClickListener(this);
        balance_gif.setAspectRatio(1);
        // Sex value 1 selects the male animation; every other value selects the female one.
        if(AppUtil.getApp(this).getCurrentRole().getSex()==1){
            balance_gif.setImageResource(R.drawable.balance_ability_man);
        }
        else balance_gif.setImageResource(R.drawable.balance_ability_women);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sport_time_layout.getLayoutParams();
        // The top margin equals half the window width plus 40 dp, which places the time display
        // below that height.
        lp.setMargins(0,ModUtils.getWindowWidth(this)/2 + ModUtils.dip2px(this,40f),0,0);
        findViewById(R.id.back_image).setOnClickListener(view -> finish());
        // The launching Intent must carry a "bundle" extra, because this line reads from it
        // directly.
        isFinish = getIntent().getBundleExtra("bundle").getBoolean("isFinish",false);
    }

    protected void initEvents() {
        // Resets the voice switch to false on every entry, so voicePrompt always starts with voice
        // assistance switched on.
        SharedPreferenceUtils.putValue(this, "app_upgrade", "balance_ability_voice_switch", false);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The seek bar range is 0 to the maximum music-stream volume, and it starts at the current
        // volume.
        voice_seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        voice_seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        voice_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is applied only when the drag ends; while dragging nothing changes.
                // SettingsContentObserver moves the bar when the volume changes elsewhere.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        seekBar.getProgress(),
                        AudioManager.FLAG_PLAY_SOUND);
            }
        });
        mOpenBleBtn.setOnClickListener(this);
    }

    protected void initData() {
        initBluetooth();
        registerBroadcastReceiver();
        start();
    }
    /**
     * Runs when a device is found. It reads the stored switch, turns SoundPoolUtil on unless the
     * switch is off, mirrors that on the checkbox, and then queues the starting ding.
     */
    private void voicePrompt(){
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        try {
            voice_switch_off = (boolean) SharedPreferenceUtils.getValue(this,"app_upgrade","balance_ability_voice_switch", Boolean.class);
            SoundPoolUtil.getInstance(getApplicationContext()).setVoiceSwitch(!voice_switch_off);
            start_voice_assist_box.setChecked(!voice_switch_off);
            prepareStartMeasure();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    private void initBluetooth() {
        // On API 18 and above the adapter comes from BluetoothManager; older releases use the
        // default adapter. Either can be null on hardware without Bluetooth, and start() handles
        // that case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBtAdapter = bluetoothManager.getAdapter();
        } else {
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // The receiver is only created here; registerBroadcastReceiver registers it, so
        // initBluetooth has to run first.
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.equals(BluetoothAdapter.ACTION_STATE_CHANGED, action)) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    if (state == BluetoothAdapter.STATE_OFF) {
                        // The isShown check avoids repeating the layout switch and stop() when the
                        // prompt is already visible.
                        if (!mNotOpenBleLayout.isShown()) {
                            bleNotOpen();
                        }
                    } else if (state == BluetoothAdapter.STATE_ON) {
                        // Turning Bluetooth on goes through bleOpen into start(), which builds a
                        // new profile and scans again.
                        bleOpen();
                    }
                }
            }
        };
    }
    private BroadcastReceiver mBroadcastReceiver;

    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mBroadcastReceiver, filter);
    }
    private void start() {
        // A connection is attempted only with an existing, enabled adapter; otherwise the "open
        // Bluetooth" prompt is shown.
        if (mBtAdapter != null && mBtAdapter.isEnabled()) {
            startBluetoothConnect();
        } else {
            bleNotOpen();
        }
    }
    private void stop() {
        // The null check lets this run before any connection was started.
        if (null != blueToothProfile) {
            blueToothProfile.stopScan();
            blueToothProfile.stop();
        }
    }


    private BluetoothHandler bluetoothHandler;

    /**
     * Holds the activity through a WeakReference, so queued Bluetooth messages do not keep a
     * destroyed screen in memory. The message codes come from ElneriaBlueToothProfile.
     */
    static class BluetoothHandler extends Handler {
        WeakReference<BalanceAbilityMeasureActivity> mHandlerActivityRef;

        public BluetoothHandler(BalanceAbilityMeasureActivity activity) {
            mHandlerActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 405://发现设备
                    if(msg!=null) {
                        mHandlerActivityRef.get().measure_prepare.setVisibility(View.GONE);
                        mHandlerActivityRef.get().mDevice = (BluetoothDevice) msg.obj;
                        mHandlerActivityRef.get().voicePrompt();
                    }
                    break;
                case 609:
                    mHandlerActivityRef.get().startConnected();
                    break;
                case 611:
                    //测量结束
                    mHandlerActivityRef.get().closeConnected();
                    // Ticking and sounds are stopped before the upload. The Float is in seconds:
                    // for example, 12.3f is stored as 12300 ms.
                    mHandlerActivityRef.get().measureFinish((Float)msg.obj);
                    break;
                case 406://设备断开
                    mHandlerActivityRef.get().showNoConnectedPage();
                    break;

            }
        }
    }
    private void startBluetoothConnect() {
        bluetoothHandler = new BluetoothHandler(this);
        // The profile gets this handler, so all its events come back as the messages handled
        // above. The scan starts 500 ms later on the handler's thread.
        blueToothProfile = new ElneriaBlueToothProfile(this, bluetoothHandler, mBtAdapter, 1);
        bluetoothHandler.postDelayed(new Runnable() {
            public void run() {
                blueToothProfile.startScanOrConnect(AppUtil.getApp(BalanceAbilityMeasureActivity.this).getCurrentRole());
            }
        }, 500);
    }


    /**
     * Hides the measuring views and stops any scan or connection until Bluetooth is turned back
     * on.
     */
    private void bleNotOpen() {
        bluetooth_layout.setVisibility(View.GONE);
        mNotOpenBleLayout.setVisibility(View.VISIBLE);
        measure_prepare.setVisibility(View.GONE);
        stop();
    }

    private void bleOpen() {
        bluetooth_layout.setVisibility(View.VISIBLE);
        mNotOpenBleLayout.setVisibility(View.GONE);
        balance_ability_desc.setText(R.string.balance_13);
        start();
    }
    private void prepareStartMeasure(){
        // Shows the two-line instruction and queues a ding for immediate playback.
        balance_ability_desc.setText(getString(R.string.balance_13)+"\n"+getString(R.string.balance_14));
        Message message = uiHandle.obtainMessage();
        message.obj = "balance/s_ding.mp3";
        message.what = PLAY_WHAT;
        uiHandle.sendMessageDelayed(message, 0);
    }
    private static final int PLAY_WHAT = 4;
    /**
     * Plays the named asset through uiHandle after the delay. Sounds still queued are dropped when
     * closeConnected clears the handler.
     */
    private void playVoice(String content,long time){
        Message message = uiHandle.obtainMessage();
        message.obj = content;
        message.what = PLAY_WHAT;
        uiHandle.sendMessageDelayed(message, time);
    }
    /**
     * Triggered by the device's start message. It records startTime in whole seconds and starts
     * the tick loop right away. keepTime is not reset here, so it counts on from its current
     * value, which is 0 on a fresh screen.
     */
    private void startTimer(){
        prepare_layout.setVisibility(View.GONE);
        start_layout.setVisibility(View.VISIBLE);
        playVoice("balance/s_ding.mp3",0);
        startTime = System.currentTimeMillis()/1000;
        uiHandle.sendEmptyMessageDelayed(TICK_WHAT, 0);
    }
    private Handler uiHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_TIMER:
                    startTimer();
                    break;
                case TICK_WHAT:
                    updateClockUI();
                    // Each tick schedules the next one 100 ms later; the loop ends only when
                    // closeConnected or onDestroy removes the messages.
                    uiHandle.sendEmptyMessageDelayed(TICK_WHAT, 100);
                    break;
                case PLAY_WHAT://播放音效

                    String name = (String) msg.obj;
                    SoundPoolUtil.getInstance(getApplicationContext()).play(name);
                    break;
            }
        }
    };

    private void updateClockUI() {
        // Elapsed time is counted by ticks, not read from the clock, so any delay in the message
        // queue makes the display run behind real time.
        keepTime += 100;
        ElneriaLog.i("devlog", "keepTime==" + keepTime);
        mCircularView.setTime(keepTime);
        balance_ability_pointer.setTime(keepTime);
        sport_time_second_txt.setText(SportAbilityManager.getSec(keepTime));
        sport_time_mill_txt.setText(SportAbilityManager.getLongMill(keepTime));
        float keepTimeSec = keepTime/1000.0f;
        if(keepTimeSec < excellent_score){
            // keepTime only moves in steps of 100, so keepTimeSec is a whole number only at
            // multiples of 1000. For example, 5000 gives 5.0, and 5.0 % 5 is 0, so the voice for 5
            // plays followed by a ding. A value such as 5100 gives 5.1 and plays nothing.
            if(keepTimeSec%5==0){
                playVoice(SportAbilityManager.getVoiceName((int)keepTimeSec),0);
                playVoice("balance/s_ding.mp3",0);
            }
        }else if(keepTimeSec == excellent_score){
            PlayVoiceUtil.getInstance(getApplicationContext()).play(start_voice_assist_box.isChecked(), "balance/s_ding.mp3");
        }
    }

    /**
     * Needs mDevice, which is set by the device-found message, for the MAC address. It builds the
     * upload bean from that MAC, the role, startTime and keepTime in milliseconds.
     */
    private void measureFinish(float keepTime) {
        this.keepTime = (long) (keepTime*1000);
        mBalanceAbilityEntity = new SportAbilityModel.MeasureBean();
        mBalanceAbilityEntity.setMac(mDevice.getAddress());
        mBalanceAbilityEntity.setRoleId(AppUtil.getApp(this).getRole_id());
        mBalanceAbilityEntity.setStartTime(startTime);
        ElneriaLog.i("devlog", "结束---keepTime==" + keepTime);
        mBalanceAbilityEntity.setKeepTime(this.keepTime);
        RoleEntity role = AppUtil.getApp(this).getCurrentRole();
        DateFormatUtils.getMeasureAge(mBalanceAbilityEntity.getStartTime() * 1000, role.getBirthday(), "yyyyMMdd");
        BalanceAbilityMeasurePresenter balanceAbilityMeasurePresenter = new BalanceAbilityMeasurePresenter(this, new BalanceAbilityMeasureView() {
            @Override
            public void onSuccess(Object object) {
                BalanceAbilityUploadResult result = (BalanceAbilityUploadResult) object;
                // A successful upload returns a record id, which is used to load the detail. Both
                // failure and network error simply close the screen.
                gotoDetail(result.getId());
            }

            @Override
            public void onFailure(final String error) {
                BalanceAbilityMeasureActivity.this.finish();
            }
            @Override
            public void onNetworkError() {
                BalanceAbilityMeasureActivity.this.finish();
            }
            @Override
            public void onDeleted(String msg) {

            }
        });
        balanceAbilityMeasurePresenter.uploadBalanceAbility(mBalanceAbilityEntity);
    }


    private void showNoConnectedPage() {
        measure_prepare.setVisibility(View.GONE);
        // Only the first change to this page hides the other layouts and plays the ding; later
        // calls only hide measure_prepare.
        if(not_connected_layout.getVisibility() == View.GONE){
            prepare_layout.setVisibility(View.GONE);
            start_layout.setVisibility(View.GONE);
            not_connected_layout.setVisibility(View.VISIBLE);
            not_connected_content_txt.setText(R.string.measure_5);
            playVoice("balance/s_ding.mp3",0);
        }
    }

    protected void initController() {
        // The home key is detected as ACTION_CLOSE_SYSTEM_DIALOGS with the reason "homekey". That
        // stops the timer and sound, and onResume later shows the disconnected page.
        IntentFilter mHomeKeyEventFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeKeyReceiver = new BroadcastReceiver() {
            static final String SYSTEM_REASON = "reason";
            static final String SYSTEM_HOME_KEY = "homekey";
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(SYSTEM_REASON);
                    if (reason != null) {
                        if (reason.equals(SYSTEM_HOME_KEY)) {
                            ElneriaLog.i("devlogBLE", "home");
                            pressHomeKey = true;
                            closeConnected();
                        }
                    }
                }
            }
        };
        registerReceiver(homeKeyReceiver, mHomeKeyEventFilter);
    }
    /**
     * Sends the start through uiHandle, so startTimer runs on that handler's thread.
     */
    private void startConnected(){
        Message message = uiHandle.obtainMessage();
        message.what = START_TIMER;
        uiHandle.sendMessage(message);
    }
    private void closeConnected(){
        closeVoice();
        // Removes every pending tick, start and sound message from uiHandle.
        uiHandle.removeCallbacksAndMessages(null);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        closeConnected();
        // Unregistered without a null check, because onCreate always registers it.
        unregisterReceiver(homeKeyReceiver);
        unregisterVolumeChangeReceiver();
        uiHandle.removeMessages(TICK_WHAT);
        if (bluetoothHandler != null) {
            bluetoothHandler.removeCallbacksAndMessages(null);
        }
        if(null!=blueToothProfile) {
            blueToothProfile.stop();
            blueToothProfile.destory();
        }
    }

    private void registerVolumeChangeReceiver() {
        // Watches all of Settings.System, including descendants, so volume changes reach onChange.
        // It is registered on the application context, which is why onDestroy must unregister it.
        mSettingsContentObserver = new SettingsContentObserver(this,new Handler());
        this.getApplicationContext().getContentResolver().registerContentObserver(
                android.provider.Settings.System.CONTENT_URI, true, mSettingsContentObserver );
    }


    private void unregisterVolumeChangeReceiver() {
        this.getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
    }

    private void gotoDetail(int reportId){
        // Passes keepTime in milliseconds; requestDetail converts it to rounded seconds.
        requestDetail(reportId,mBalanceAbilityEntity.getKeepTime(),isFinish);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bottom_bt:
                finish();
                break;
            case R.id.open_ble_btn:
                if(mBtAdapter != null)
                    mBtAdapter.enable();
                break;

        }
    }
    private void closeVoice(){
        SoundPoolUtil.getInstance(getApplicationContext()).releaseSoundPool();
    }


    @Override
    public void finish() {
        super.finish();
        // When the launch bundle's "fromMeasure" flag is set and a result bean exists, closing the
        // screen also opens its detail. The launch bundle must be present here too.
        if(getIntent().getBundleExtra("bundle").getBoolean("fromMeasure",false)) {
            if(mBalanceAbilityEntity!=null)
            requestDetail(mBalanceAbilityEntity.getId(),mBalanceAbilityEntity.getKeepTime(),isFinish);
        }

    }

    /**
     * Fetches the stored result by id and builds the ReportEntity for CommonDetailActivity. The
     * time is rounded to whole seconds: 12300 ms becomes 12 and 12500 ms becomes 13. The region
     * array reads intervals 0 to 4, so the response needs at least five intervals.
     */
    private void requestDetail(int itemId,float keepTime,boolean isFinish){
        showDialogLoading();
        final float tempTime = keepTime;
        BalanceAbilityMeasurePresenter presenter = new BalanceAbilityMeasurePresenter(this, new BalanceAbilityMeasureView() {
            @Override
            public void onSuccess(Object object) {
                if(object == null){return;}
                final BalanceAbilityInfo info = (BalanceAbilityInfo) object;
                ReportEntity entity = new ReportEntity();
                entity.SetMessages(new String[]{info.getMessage()},1);
                int tempSec =Math.round(tempTime / 1000f);
                entity.SetNum(tempSec);
                entity.SetAncherImageFlag(info.getSection());
                entity.SetState(ModUtils.getLevelString(BalanceAbilityMeasureActivity.this,info.getScoreDescription()));
                entity.SetRegionArray(new float[]{info.getIntervalVOList().get(0).getEntity().getStartTime(),info.getIntervalVOList().get(1).getEntity().getStartTime(),
                        info.getIntervalVOList().get(2).getEntity().getStartTime(),info.getIntervalVOList().get(3).getEntity().getStartTime(),info.getIntervalVOList().get(4).getEntity().getStartTime()},
                        info.getIntervalVOList().size());
                entity.SetBodyType(12);
                entity.SetStatePersent(BalanceAbilityHistoryActivity.getScale(info.getIntervalVOList(),info.getSection(),tempSec));
                Intent intent = new Intent(BalanceAbilityMeasureActivity.this,CommonDetailActivity.class);
                intent.putExtra("display", 17);
                intent.putExtra("reportEntity", entity);
                intent.putExtra("current_role",AppUtil.getApp(BalanceAbilityMeasureActivity.this).getCurrentRole());
                intent.putExtra("time",System.currentTimeMillis());
                if(isFinish){
                    // With CLEAR_TOP and SINGLE_TOP, an existing detail screen in the task is
                    // brought forward, and the screens above it are cleared, instead of stacking a
                    // new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                startActivity(intent);
                if(isFinish){overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);}
                BalanceAbilityMeasureActivity.this.dissMissDialogLoading();
                // Calls the base finish directly, so this class's finish override does not request
                // the detail a second time.
                BalanceAbilityMeasureActivity.super.finish();
            }
            @Override
            public void onFailure(String error) {
                BalanceAbilityMeasureActivity.this.dissMissDialogLoading();
            }
            @Override
            public void onNetworkError() {
                BalanceAbilityMeasureActivity.this.dissMissDialogLoading();
                ElneriaToast.showBlackToast(BalanceAbilityMeasureActivity.this,getString(R.string.S_error_networkerrow));
            }
            @Override
            public void onDeleted(String msg) {
            }
        });
        presenter.getBalanceAbilityDetail(itemId);
    }
    /**
     * Keeps the seek bar in step with the music-stream volume whenever a system setting changes.
     */
    public class SettingsContentObserver extends ContentObserver {
        Context context;
        public SettingsContentObserver(Context c, Handler handler) {
            super(handler);
            context=c;
        }
        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            voice_seekBar.setProgress(currentVolume);
        }
    }
}
