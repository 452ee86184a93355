/*
 * Runs a two-stage firmware upgrade of one Bluetooth device from this screen. In the first stage
 * the activity sends a 16-byte header, then streams an asset to the OTA body characteristic in
 * 16-byte blocks. In the second stage it sends a second asset in 16 KiB segments of 16-byte
 * packets through sendFFC1, taking one step for each reply the device sends. mManager scans for
 * otaMac and connects, then reports back through the scan, connection, write and notification
 * listener methods. Those callbacks, the mHandler message codes and the server replies through
 * callBack change a shared set of flags. The flags choose which of five full-screen layouts is
 * shown and what the next, back and retry buttons do. onCreate must load promoteDatas and read the
 * bin header before initOta starts scanning, because the block count and the version comparison
 * read them.
 */
package com.elneria.international.activity.ota;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.device.DeviceDetailAct;
import com.elneria.international.activity.device.ScanQrcodeActNew;
import com.elneria.international.activity.device.SelectDeviceAct;
import com.elneria.international.activity.ota.module.OtaGattAttributes;
import com.elneria.international.activity.ota.module.OtaManager;
import com.elneria.international.activity.ota.module.listener.OtaDeviceConnectStateListener;
import com.elneria.international.activity.ota.module.listener.OtaPromoteListener;
import com.elneria.international.activity.ota.module.listener.OtaScanDeviceListener;
import com.elneria.international.activity.ota.module.util.OtaConvertUtil;
import com.elneria.international.activity.ota.module.util.OtaStreamUtils;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.utils.EndianUtil;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.localFile.ElneriaFileUtils;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.common.MtimerTask;
import com.elneria.international.widget.dialog.DialogFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OTA固件升级页面
 *
 */
public class OtaFirmWareUpdateActivity extends ElneriaActivity implements CommonBackInterface, View.OnClickListener, OtaScanDeviceListener, OtaDeviceConnectStateListener, OtaPromoteListener {
    private RelativeLayout rt_firnware_standup, rt_firmware_connect_failed, rt_firmware_scan_time_out, rt_parent, rt_firmware_state, rt_firmware_progress1;
    private LinearLayout linear_progress;
    private FontTextView fireware_scan_failed_try_again, fireware_connect_failed_try_again;
    private FontTextView help_text, discern_remind_text;
    private View blue_title_layout;
    private View title_bottom_line;
    private RelativeLayout title_layout;
    private FontTextView titleLeft, titleMiddleUp;
    private MtimerTask mtimerTask;
    private final long scanTime = 1000;
    private boolean flag = false;
    /**
     * Only initUping reads this, to show the starting progress number. Nothing assigns it, so it
     * shows 0. The locals named count in the start methods shadow it.
     */
    int count = 0;
    private TextView tv_progress, tv_percent;
    private AnimatorSet scanSet;
    /**
     * Payload bytes per first-stage write. startUpgrade adds a 2-byte block index in front, so
     * each packet is 18 bytes.
     */
    static final int OTA_BLOCK_SIZE = 16;
    private OtaManager mManager;
    private boolean isBleUpSuccess = false;
    private boolean isMcuUpSuccess = false;
    /**
     * Next first-stage block to send. startUpgrade advances it only after a successful write, and
     * bleOta overwrites it with whatever block index the device asks for.
     */
    private int blockIndex = 0;
    /**
     * Number of 16-byte blocks in promoteDatas, rounded up. For example, a 1000-byte image gives
     * 62 full blocks plus 8 bytes, so 63 blocks.
     */
    private int mBlockCount;
    private String otaMac = "";
    /**
     * First-stage percent last shown. -1 means none has been shown yet, so the next computed
     * percent, even 0, differs from it and gets displayed.
     */
    private int progress = -1;
    private boolean IS_RESET = false;
    /**
     * Makes the delayed 100% success runnable in onCharacteristicWrite do its work only once. It
     * is cleared again whenever a percent below 100 is shown.
     */
    private boolean isPro100 = false;
    /**
     * false while in the first stage (block streaming), true in the second stage. It decides how
     * dealFFC2 routes body notifications, how OTA_HEADER notifications are handled, and which
     * texts the layouts use.
     */
    private boolean isMcuOrBleOta = false;
    /**
     * Set once first-stage write completions have arrived. onCanOta and compareDeviceVersionToOTA
     * use it to tell a version match that follows this screen's own stream from a device that
     * already matched.
     */
    private boolean isBleOtaEd = false;
    /**
     * Latches that let only the first 0x3A notification and the first header notification of each
     * connection be handled. initOta and the disconnect, timeout and failure handlers clear them.
     */
    private boolean isFin0x3A = false;
    private boolean isFindFfc1 = false;

    /**
     * When true, the next header notification in the first stage runs compareDeviceVersionToOTA.
     * initOta(true) sets it, and that notification or stopOta clears it.
     */
    private boolean isWaitStartOTA;
    private boolean isOTA;
    /**
     * true only during the 4-second wait after the first stage reaches 100%. While it is set, the
     * disconnect, timeout and failure handlers show no error layout.
     */
    private boolean isCheckVersion;

    /**
     * Intent extra that back() uses to choose where to return. Values 0 to 3 have cases there.
     */
    private int isFromDeviceManagerAct = 0;
    private FontTextView next_btn_state;
    private ImageView iv_firmware_state, iv_firmware_progress;
    private TextView tv_firmware_state;
    private TextView tv_firmware_progress, tv_firmware_state_tip;
    /**
     * First-stage image. sendBindHead sends its first 16 bytes as the header, and startUpgrade
     * then streams the whole array from offset 0.
     */
    private byte[] promoteDatas;

    /**
     * true while a second-stage session is running. mcuOta ignores every reply while it is false,
     * and startMcuOTAWithBinPath will not start a second session while it is true.
     */
    private boolean isMcuOTA;
    /**
     * Set when a segment passes the 0x44 check, and cleared on the 0x45 reply or when the session
     * stops.
     */
    private boolean isWaiting0x45;
    /**
     * MCU id placed in the 0x41 start command and compared with the id the device echoes back.
     * startMcuOTAWithBinPath will not start unless it is above 0.
     */
    private int selfMcuID;
    /**
     * Read from bytes 5 and 4 of the asset header by getFileVerion. They are compared with the id
     * and version the device reports.
     */
    private int binInfoMcuid;
    private int binInfoFirmwareVersion;

    /**
     * Second-stage image and its length. binLength also sets the segment split and the progress
     * fraction.
     */
    private int binLength;
    private byte[] binDatas;

    /**
     * Sum of every unsigned byte of binDatas. It is cast to short when sent, so only its low 16
     * bits travel.
     */
    private long allCheckSum;
    /**
     * Length of each 16 KiB segment. For example, 40000 bytes gives [16384, 16384, 7232].
     */
    private List<Integer> bin16KLengthArray;
    /**
     * Index of the segment in progress. updateCurrentBinInfoWithIndex also sets the current data,
     * address, length and checksum from it.
     */
    private int bin16KIndex;
    private byte[] currentData;
    private int currentAddress;
    private int currentLength;
    private int currentCheckSum;
    /**
     * Next 16-byte packet within the current segment. 0x43 acknowledgements advance it, and it is
     * reset at each new segment or resend.
     */
    private int currentPackageIndex;
    /**
     * Segment size in bytes (16384). It also sets each segment's start address, index × 16384.
     */
    private int kSingleMCUOTASize = 1024 * 16;
    /**
     * Packet payload size for second-stage packets.
     */
    private int kSinglePackageSize = 16;
    private int kScanSeconds = 15;
    private CommonCallBack callBack;
    /**
     * How many full restarts a nonzero 0x45 errorType may trigger before the session is reported
     * as failed. initOta() and handler cases 9 and 10 reset it to 3.
     */
    private int trySum = 3;
    /**
     * Second-stage percent shown, from 0 to 99 while packets are flowing.
     */
    private int mcuProgress = 0;
    /**
     * Read from bytes 1 and 0 of the device's header notification by GETVersionData.
     */
    private int mcuIDFromDevice;
    private int firmwareVersionFromDevice;

    private boolean isWateNextButtonClick;

    /**
     * Runs its cases on the main looper, so they may change views. Code 6 handles a server reply,
     * 2 starts the block stream, 10 and 9 end the second stage with failure or success, and 8
     * shows second-stage progress. Codes 4, 5 and 7, which onSuccess and onFail can post, fall
     * through to default.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // onSuccess posts 6 for one of its two request methods. The code reads an integer
                // id from the reply and acts only when it equals binInfoMcuid. JSONObject.get
                // throws JSONException when the key is missing, and that is caught below.
                case 6:{
                    ElneriaLog.i("","OtaConstants.MCU_OTA_GET_SUCCESS  ");
                    ResponseEntity entity = (ResponseEntity) msg.obj;
                    try {
                        JSONObject resp = entity.getResp();
                        if(entity == null || resp==null ||resp.get("") ==null
                         ){
                            return;
                        }
                        int mcu_id = (Integer) resp.get("");
                        if(mcu_id==binInfoMcuid){
                            ElneriaLog.i("",mcu_id+" binInfoMcuid "+binInfoMcuid+""+isMcuOrBleOta);
                            // In the second stage the server's id becomes selfMcuID, which
                            // startMcuOTAWithBinPath requires, and the progress display restarts
                            // at 0. The device-info request goes out only if writeOTABodyPre
                            // returns true.
                            if(isMcuOrBleOta){
                                selfMcuID = mcu_id;
                                progress = 0;
                                mcuProgress = 0;
                                upingProgress(0);
                                boolean mcuOta = mManager.writeOTABodyPre();
                                if (mcuOta) {
                                    mManager.writeGetDeviceInfo(new byte[0]);
                                    ElneriaFileUtils.saveOtaMessageToSdcardAppend("  无法发现0x3A 拉取mcuid 升级 蓝牙");
                                }
                                ElneriaFileUtils.saveOtaMessageToSdcardAppend("");
                            }else{
                                // First-stage variant: it checks that mManager exists and only
                                // requests device info, without touching the id or the progress.
                                boolean mcuOta = mManager != null && mManager.writeOTABodyPre();
                                if (mcuOta) {
                                    mManager.writeGetDeviceInfo(new byte[0]);
                                    ElneriaFileUtils.saveOtaMessageToSdcardAppend("  无法发现0x3A 拉取mcuid 升级 蓝牙");
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                // Posted 20 ms after the device acknowledges the header with block 0. The code
                // switches to the progress layout, starts the spinner and sends block 0. The write
                // callbacks then carry the stream on.
                case 2:{
                    if (mManager.writeOTABodyPre()) {
                        uping();
                        if(iv_firmware_progress!=null)
                            scanAnim(iv_firmware_progress);
                        startUpgrade();
                        ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+blockIndex);
                    }
                }
                break;
                // Second-stage failure. The flag for otaMac is stored as false, and isBleUpSuccess
                // stays true, so the next button retries only the second stage.
                case 10: {
                    SharedPreferenceUtils.setOtaFlag(OtaFirmWareUpdateActivity.this, false, otaMac);
                    mcuProgress = 0;
                    isBleUpSuccess = true;
                    isMcuUpSuccess = false;
                    isMcuOrBleOta = true;
                    trySum = 3;
                    ElneriaLog.i("","upingState MCU_OTA_FAILED");

                    upingState(false);
                }
                break;
                //0x420x45都成功，且0x46计算checksum也成功；
                case 9:{
                    SharedPreferenceUtils.setOtaFlag(OtaFirmWareUpdateActivity.this, true, otaMac);
                    upingProgress(100);
                    isBleUpSuccess = true ;
                    isMcuUpSuccess = true;
                    isMcuOrBleOta = true;
                    trySum = 3;
                    upingState(true);
                }
                break;
                // msg.obj is the Float fraction from responseProgress. For example, 0.4567 becomes
                // 45.67 and rounds to 46.
                case 8:{
                    float percent = (Float) msg.obj * 100.0F;
                    mcuProgress = Math.round(percent);
                    // 完成前进度最多显示到99
                    if (mcuProgress == 100) {
                        // A fraction of 1.0 rounds to 100, which is held at 99. Only handler case
                        // 9 shows 100.
                        mcuProgress = 99;
                    }
                    // Resets the first-stage percent so that a later first-stage run shows its
                    // first value.
                    progress = -1;
                    ElneriaLog.i("", "" + mcuProgress);
                    ElneriaFileUtils.saveOtaMessageToSdcardAppend("" + mcuProgress);
                    upingProgress(OtaFirmWareUpdateActivity.this.mcuProgress);
                }
                break;
                default:
                break;
            }
        }
    };

    /**
     * Posted 3 s after a connection succeeds, where it asks the server for the MCU id. It is
     * removed when a 0x3A notification arrives first, when the header is acknowledged, and on
     * disconnect, timeout, failure or stopMcuOTA.
     */
    Runnable get0x3AThread = new Runnable() {
        @Override
        public void run() {
            mcuOtaGet();
        }
    };

    Runnable otaFailed = new Runnable() {
        @Override
        public void run() {
            isBleUpSuccess = false;
            isMcuUpSuccess = false;
            isMcuOrBleOta = false;
            upingState(false);
            isBleOtaEd = false;
            ElneriaLog.i("", "runOnUiThread  onOtaFailed");
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
        }
    };

    /**
     * The order of these steps matters. Views are bound first, then both assets are read, and only
     * then does initOta(true) scan. The version comparison and the block count depend on the data
     * read before the scan.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_upgrade);
        otaMac = getIntent().getStringExtra("deviceMac");
        isFromDeviceManagerAct = getIntent().getIntExtra("isFromDeviceManagerAct",0);
        callBack = new CommonCallBack(this);
        initView();
        initStandUp();
        initScanTimeOut();
        initConnectFailed();
        initUping();
        initUpState();
        try {
            // If the first-stage asset cannot be read, onCreate returns here. No scan starts and
            // the stand-up layout stays on screen.
            InputStream open = getAssets().open("");
            promoteDatas = OtaStreamUtils.convertStreamToByte(open);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Rounds up to whole 16-byte blocks. For example, 1000 bytes gives factor 62 and remainder
        // 8, so mBlockCount is 63.
        int factor = promoteDatas.length / 16;
        mBlockCount = promoteDatas.length % 16 == 0 ? factor : (factor + 1);
        ElneriaLog.i("","count =  " + factor + "   mBlockCount = " + mBlockCount);

        // Fills binInfoMcuid and binInfoFirmwareVersion before scanning, so they are ready when
        // the device's header notification triggers the comparison.
        getFileVerion();

        ElneriaLog.i("","");
        initOta(true);
    }

    public void initView() {
        initTitle();
    }

    private void initTitle() {
        blue_title_layout = findViewById(R.id.blue_title_layout);
        blue_title_layout.setBackgroundColor(Color.parseColor(""));
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleMiddleUp.setText(getString(R.string.adddevice_34));
        titleMiddleUp.setTextColor(getResources().getColor(R.color.white));
        // Replaces the black back icon set a few lines above, so the white one is what shows.
        titleLeft.setBackgroundResource(R.drawable.icon_back_white_selector);
        title_bottom_line = findViewById(R.id.title_bottom_line);
        title_bottom_line.setVisibility(View.GONE);
        titleLeft.setOnClickListener(this);
    }

    //固件升级站立提示界面
    public void initStandUp() {
        // The stand-up layout is the only one visible at start. initUping and initUpState hide the
        // progress and result layouts.
        rt_firnware_standup = (RelativeLayout) findViewById(R.id.rt_firnware_standup);
        rt_firnware_standup.setVisibility(View.VISIBLE);
        help_text = (FontTextView) findViewById(R.id.help_text);
        discern_remind_text = (FontTextView) findViewById(R.id.discern_remind_text);
        help_text.setOnClickListener(this);
    }

    //固件升级扫描超时显示
    public void initScanTimeOut() {
        rt_firmware_scan_time_out = (RelativeLayout) findViewById(R.id.rt_firmware_scan_time_out);
        fireware_scan_failed_try_again = (FontTextView) findViewById(R.id.fireware_scan_failed_try_again);
        fireware_scan_failed_try_again.setOnClickListener(this);

    }

    //连接失败的时候显示
    public void initConnectFailed() {
        rt_firmware_connect_failed = (RelativeLayout) findViewById(R.id.rt_firmware_connect_failed);
        fireware_connect_failed_try_again = (FontTextView) findViewById(R.id.fireware_connect_failed_try_again);
        fireware_connect_failed_try_again.setOnClickListener(this);
    }

    //升级过程中的显示
    public void initUping() {
        rt_parent = (RelativeLayout) findViewById(R.id.rt_firmware_progress_parent);
        rt_parent.setVisibility(View.GONE);
        rt_firmware_progress1 = (RelativeLayout) findViewById(R.id.rt_firmware_progress1);
        iv_firmware_progress = (ImageView) findViewById(R.id.iv_firmware_progress);
        linear_progress = (LinearLayout) findViewById(R.id.linear_progress);

        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_progress.setText("" + count);
        tv_percent = (TextView) findViewById(R.id.tv_percent);
        tv_percent.setText("%");
        tv_firmware_progress = (TextView) findViewById(R.id.tv_firmware_progress);
        tv_firmware_progress.setOnClickListener(this);
    }

    //升级成功或者失败的时候显示
    public void initUpState() {
        rt_firmware_state = (RelativeLayout) findViewById(R.id.rt_firmware_state);
        rt_firmware_state.setVisibility(View.GONE);

        iv_firmware_state = (ImageView) findViewById(R.id.iv_firmware_state);
        tv_firmware_state = (TextView) findViewById(R.id.tv_firmware_state);
        tv_firmware_state_tip = (TextView) findViewById(R.id.tv_firmware_state_tip);
        next_btn_state = (FontTextView) findViewById(R.id.next_btn_state);
        next_btn_state.setOnClickListener(this);
        isBleUpSuccess = false;
        isMcuUpSuccess = false;
    }

        //立即连接显示
    public void disConnectToStandUp(boolean isMcuOrBleOta) {
        if (rt_firmware_connect_failed != null) {
            rt_firmware_connect_failed.setVisibility(View.GONE);
        }
        if (rt_firmware_scan_time_out != null) {
            rt_firmware_scan_time_out.setVisibility(View.GONE);
        }
        if (rt_firnware_standup != null) {
            rt_firnware_standup.setVisibility(View.VISIBLE);
        }
        // The same layout serves both stages, so only this text tells the user which stage the
        // next connection is for.
        if (discern_remind_text != null) {
            if(isMcuOrBleOta){
                discern_remind_text.setText(getResources().getString(R.string.ota_upgrade_second_onScale));
            }else{
                discern_remind_text.setText(getResources().getString(R.string.adddevice_35));
            }
        }
        if (rt_parent != null) {
            rt_parent.setVisibility(View.GONE);
        }
        if (rt_firmware_state != null) {
            rt_firmware_state.setVisibility(View.GONE);
        }
        if (titleMiddleUp != null) {
            titleMiddleUp.setText(getString(R.string.adddevice_34));
        }
    }
    //断开连接提示界面
    public void disConnect() {
        if (rt_firmware_connect_failed != null) {
            rt_firmware_connect_failed.setVisibility(View.VISIBLE);
        }
        if (rt_firmware_scan_time_out != null) {
            rt_firmware_scan_time_out.setVisibility(View.GONE);
        }
        if (rt_firnware_standup != null) {
            rt_firnware_standup.setVisibility(View.GONE);
        }
        if (rt_parent != null) {
            rt_parent.setVisibility(View.GONE);
        }
        if (rt_firmware_state != null) {
            rt_firmware_state.setVisibility(View.GONE);
        }
        if (titleMiddleUp != null) {
            titleMiddleUp.setText(getString(R.string.adddevice_34));
        }
    }

    //连接超时提示界面
    public void connectTimeOut() {
        if (rt_firmware_connect_failed != null) {
            rt_firmware_connect_failed.setVisibility(View.VISIBLE);
        }
        if (rt_firmware_scan_time_out != null) {
            rt_firmware_scan_time_out.setVisibility(View.GONE);
        }
        if (rt_firnware_standup != null) {
            rt_firnware_standup.setVisibility(View.GONE);
        }
        if (rt_parent != null) {
            rt_parent.setVisibility(View.GONE);
        }
        if (rt_firmware_state != null) {
            rt_firmware_state.setVisibility(View.GONE);
        }
        if (titleMiddleUp != null) {
            titleMiddleUp.setText(getString(R.string.adddevice_34));
        }
    }

    //扫描超时提示界面
    public void scanTimeOut() {
        if (rt_firmware_connect_failed != null) {
            rt_firmware_connect_failed.setVisibility(View.GONE);
        }
        if (rt_firmware_scan_time_out != null) {
            rt_firmware_scan_time_out.setVisibility(View.VISIBLE);
        }
        if (rt_firnware_standup != null) {
            rt_firnware_standup.setVisibility(View.GONE);
        }
        if (rt_parent != null) {
            rt_parent.setVisibility(View.GONE);
        }
        if (rt_firmware_state != null) {
            rt_firmware_state.setVisibility(View.GONE);
        }
        if (titleMiddleUp != null) {
            titleMiddleUp.setText(getString(R.string.adddevice_34));
        }
    }

    //升级中显示
    public void uping() {
        if (rt_firmware_connect_failed != null) {
            rt_firmware_connect_failed.setVisibility(View.GONE);
        }
        if (rt_firmware_scan_time_out != null) {
            rt_firmware_scan_time_out.setVisibility(View.GONE);
        }
        if (rt_firnware_standup != null) {
            rt_firnware_standup.setVisibility(View.GONE);
        }
        if (rt_parent != null) {
            rt_parent.setVisibility(View.VISIBLE);
        }
        if (rt_firmware_state != null) {
            rt_firmware_state.setVisibility(View.GONE);
        }
        if (titleMiddleUp != null) {
            titleMiddleUp.setText(getString(R.string.ota_upgrade));
        }
    }

    //升级进度显示
    public void upingProgress(int progress) {
        if (rt_firmware_connect_failed != null) {
            rt_firmware_connect_failed.setVisibility(View.GONE);
        }
        if (rt_firmware_scan_time_out != null) {
            rt_firmware_scan_time_out.setVisibility(View.GONE);
        }
        if (rt_firnware_standup != null) {
            rt_firnware_standup.setVisibility(View.GONE);
        }
        if (rt_parent != null) {
            rt_parent.setVisibility(View.VISIBLE);
        }
        if (rt_firmware_state != null) {
            rt_firmware_state.setVisibility(View.GONE);
        }
        if (tv_progress != null) {
            tv_progress.setText(String.valueOf(progress));
        }
        if (tv_percent != null) {
            tv_percent.setText("%");
        }
    }

    //升级完成后显示
    public void upingState(boolean isSuccess) {
        ElneriaLog.i("","upingState");
        if (rt_firmware_connect_failed != null) {
            rt_firmware_connect_failed.setVisibility(View.GONE);
        }
        if (rt_firmware_scan_time_out != null) {
            rt_firmware_scan_time_out.setVisibility(View.GONE);
        }
        if (rt_firnware_standup != null) {
            rt_firnware_standup.setVisibility(View.GONE);
        }
        if (rt_parent != null) {
            rt_parent.setVisibility(View.GONE);
        }
        if (rt_firmware_state != null) {
            rt_firmware_state.setVisibility(View.VISIBLE);
        }
        if (titleMiddleUp != null) {
            titleMiddleUp.setText(getString(R.string.ota_upgrade));
        }
        // On success the texts depend on the stage. A first-stage success offers a next step, and
        // a second-stage success offers to leave.
        if (isSuccess) {
            if (tv_firmware_state != null) {
                if(isMcuOrBleOta){
                    tv_firmware_state.setText(getResources().getString(R.string.ota_upgrade_success));
                }else{
                    tv_firmware_state.setText(getResources().getString(R.string.ota_upgrade_first_success));
                }
            }
            if (tv_firmware_state_tip != null) {
                tv_firmware_state_tip.setVisibility(View.GONE);
            }
            if (next_btn_state != null) {
                if(isMcuOrBleOta){
                    next_btn_state.setText(getResources().getString(R.string.home_16));
                }else{
                    next_btn_state.setText(getResources().getString(R.string.S_action_next));
                }
            }
            if (iv_firmware_state != null) {
                iv_firmware_state.setImageResource(R.drawable.firmware_success);
            }
        } else {
            if (tv_firmware_state != null) {
                tv_firmware_state.setText(getResources().getString(R.string.ota_upgrade_fail));
            }
            if (tv_firmware_state_tip != null) {
                tv_firmware_state_tip.setVisibility(View.VISIBLE);
            }
            if (next_btn_state != null) {
                next_btn_state.setText(getResources().getString(R.string.measure_11));
            }
            if (iv_firmware_state != null) {
                iv_firmware_state.setImageResource(R.drawable.firmware_failed);
            }
        }
        if(mManager!=null){
            mManager.setDisConnectActive(true);
            mManager.destory();
        }
    }

    /**
     * Spins the view forever at one turn per second, with linear timing. Each call builds a new
     * AnimatorSet and stores it in scanSet.
     */
    public void scanAnim(final ImageView imageView) {
        if (imageView != null) {
            //进行旋转 以中心位置进行旋转
            PropertyValuesHolder flipRotation = PropertyValuesHolder.ofFloat("rotation", 0f, 360f);
            ObjectAnimator flip = ObjectAnimator.ofPropertyValuesHolder(imageView, flipRotation);
            flip.setRepeatMode(ValueAnimator.RESTART);

            flip.setRepeatCount(Animation.INFINITE);
            TimeInterpolator timeInterpolator = new LinearInterpolator();  //线性
            flip.setInterpolator(timeInterpolator); //线性插值器
            flip.setDuration(1000);
            flip.setRepeatCount(Animation.INFINITE);
            scanSet = new AnimatorSet();
            scanSet.play(flip);
            scanSet.start();
            scanSet.addListener(new Animator.AnimatorListener() {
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
        }
    }

    //初始化扫描
    public void initOta(boolean isOTA) {
        mManager = OtaManager.getInstance(this).build();
        mManager.setDeviceConnectListener(this);
        mManager.setPromoteListener(this);
        mManager.setScanDeviceListener(this);
        mManager.setOtaMac(otaMac);
        this.isOTA = !isOTA;
        this.isWaitStartOTA = isOTA;
        isFin0x3A = false;
        isFindFfc1 = false;
        // Clears both latches before scanning, so the first 0x3A and header notifications of the
        // new connection are handled.
        mManager.startScan();
    }

    /**
     * Rescan for the second stage. It leaves isWaitStartOTA as it is and gives the 0x45 retries a
     * fresh count of 3.
     */
    public void initOta() {
        trySum=3;
        mManager = OtaManager.getInstance(this).build();
        mManager.setDeviceConnectListener(this);
        mManager.setPromoteListener(this);
        mManager.setScanDeviceListener(this);
        mManager.setOtaMac(otaMac);
        isFin0x3A = false;
        isFindFfc1 = false;
        mManager.startScan();
    }

    /**
     * Retry buttons keep the current stage. In the second stage they tear the session down and
     * rescan. In the first stage they reload the image and restart block numbering and progress
     * before rescanning.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fireware_connect_failed_try_again:
            case R.id.fireware_scan_failed_try_again:{
                disConnectToStandUp(isMcuOrBleOta);
                // stopMcuOTA destroys the manager and clears selfMcuID, so the second stage starts
                // over from the device's id and header notifications.
                if(isMcuOrBleOta){
                    if (tv_progress!=null){
                        tv_progress.setText("0");
                    }
                    stopMcuOTA();
                    isOTA = false;
                    isWaitStartOTA = true;
                    initOta();
                    isWateNextButtonClick = true;
                    ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                }else{
                    // Reloads the image from the asset and recomputes the block count the same way
                    // onCreate does. If reading fails, the method returns and stays on the
                    // stand-up layout with no scan.
                    promoteDatas = null;
                    try {
                        promoteDatas = OtaStreamUtils.convertStreamToByte(getAssets().open(""));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    int factor = promoteDatas.length / 16;
                    mBlockCount = promoteDatas.length % 16 == 0 ? factor : (factor + 1);
                    blockIndex=0;
                    progress = -1;
                    IS_RESET = false;
                    ElneriaLog.i("","");
                    initOta(true);
                    ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                }

            }
            break;
            // The next button has three outcomes. It leaves when both stages are done. It rescans
            // for the second stage when only the first is done. Otherwise it resets to the first
            // stage and rescans with the version comparison armed.
            case R.id.next_btn_state:{
                if(isBleUpSuccess){
                    if(isMcuUpSuccess){
                        back();
                    }else{
                        ElneriaLog.i("","");
                        ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                        disConnectToStandUp(true);
                        stopMcuOTA();
                        initOta();
                        isWateNextButtonClick = true;
                    }
                }else{
                    ElneriaLog.i("","");
                    ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                    disConnectToStandUp(false);
                        isBleUpSuccess = false;
                        isMcuUpSuccess = false;
                        isMcuOrBleOta = false;
                    ElneriaLog.i("","");
                        initOta(true);
                }

            }
            break;
            case R.id.help_text:{
                WebViewUtils.handlerDeviceDengError(this,1);
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+" \t\t\n 点击了 指示灯不亮或者提示不一致");
            }
            break;
            // Leaves at once only after both stages succeed. Otherwise it asks for confirmation
            // through showDialog.
            case R.id.title_left:{
                if(isBleUpSuccess){
                    if(isMcuUpSuccess){
                        back();
                    }else{
                        ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                        showDialog();
                    }
                }else{
                    ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                    showDialog();
                }
            }
            break;
            default:
            break;
        }
    }

    /**
     * Sends the block at blockIndex and advances the index only if the write returns true. A
     * failed write leaves the index unchanged, so the next trigger sends the same block again.
     * Once blockIndex × 16 reaches the image length, nothing is sent.
     */
    private void startUpgrade() {
        IS_RESET = true;
        // The packet holds the 16-bit block index in two bytes, then up to 16 data bytes. A short
        // last block leaves the trailing bytes at 0.
        final int len = 2 + OTA_BLOCK_SIZE;
        final byte[] heads = new byte[len];
        if ((blockIndex * 16) < promoteDatas.length) {
            int lenSrc = 16;
            // For a 1000-byte image at block 62, the offset 992 is below 1000 but 992 + 16 exceeds
            // it, so only 8 bytes are copied.
            if ((blockIndex * 16 + 16) > promoteDatas.length) {
                lenSrc = promoteDatas.length - blockIndex * 16;
            } else {
                lenSrc = 16;
            }
            // The low byte of the index goes first, the same order in which bleOta reads the index
            // the device sends back.
            heads[0] = OtaConvertUtil.loUint16((short) blockIndex);
            heads[1] = OtaConvertUtil.hiUint16((short) blockIndex);
            System.arraycopy(promoteDatas, blockIndex * OTA_BLOCK_SIZE, heads, 2, lenSrc);
            boolean state = mManager.writeOTABody(heads);
            if(state){
                ElneriaLog.i("", blockIndex + "  " + OtaConvertUtil.bytesToHexString(heads) + "  " + state);
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+blockIndex + OtaConvertUtil.bytesToHexString(heads) + ""+state);
                blockIndex++;
            }
        }
    }

    /**
     * Logs only. The stateCode-specific callbacks below do the work.
     */
    @Override
    public void onConnectionStateListener(int stateCode) {
        Log.i("", "onConnectionStateListener");
    }

    /**
     * Only stateCode 2 counts. If writeOTABodyPre returns true, a single server fallback for the
     * MCU id is scheduled 3 s later. Removing any pending one first keeps only one scheduled.
     */
    @Override
    public void onConnectionSuccess(int stateCode) {
        if (stateCode == 2) {
            Log.i("", "");
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
            boolean mcuOta = mManager != null && mManager.writeOTABodyPre();
            if (mcuOta) {
                mHandler.removeCallbacks(get0x3AThread);
                mHandler.postDelayed(get0x3AThread, 3000);
            }
        }
    }

    /**
     * Only stateCode 3 counts. The fallback is cancelled and the layout is chosen on the UI
     * thread.
     */
    @Override
    public void onConnectionDisconnect(int stateCode) {
        if (stateCode == 3) {
            mHandler.removeCallbacks(get0x3AThread);
            Log.i("", "");
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+isBleUpSuccess +""+isMcuUpSuccess);
            OtaFirmWareUpdateActivity.this.runOnUiThread(() -> {
                // After the first stage the latches are cleared for the next connection, and the
                // failure layout appears only if the second stage has not succeeded. Before that,
                // isCheckVersion hides the layout during the 4-second wait after 100%.
                if (isBleUpSuccess) {
                    isFin0x3A = false;
                    isFindFfc1 = false;
                    if (!isMcuUpSuccess) {
                        disConnect();
                        Log.i("", "");
                    }
                } else if (!isCheckVersion) {
                    Log.i("", "");
                    disConnect();
                }
            });
        }
    }

    /**
     * Only stateCode 8 counts. It follows the same rules as onConnectionDisconnect but shows the
     * scan-timeout layout.
     */
    @Override
    public void onConnectionTimeOut(int stateCode) {
        if (stateCode == 8) {
            mHandler.removeCallbacks(get0x3AThread);
            Log.i("", "");
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+isBleUpSuccess +""+isMcuUpSuccess+" isCheckVersion: " + isCheckVersion);
            OtaFirmWareUpdateActivity.this.runOnUiThread(() -> {
                if (isBleUpSuccess) {
                    isFin0x3A = false;
                    isFindFfc1 = false;
                    if (!isMcuUpSuccess) {
                        ElneriaLog.i("", "scanTimeOut  2222");
                        scanTimeOut();
                    }
                } else if (!isCheckVersion) {
                    ElneriaLog.i("", "scanTimeOut  3333");
                    scanTimeOut();
                }
            });
        }
    }

    /**
     * Only stateCode 4 counts. It follows the same rules and shows the scan-timeout layout.
     */
    @Override
    public void onConnectionFailed(int stateCode) {
        if (stateCode == 4) {
            mHandler.removeCallbacks(get0x3AThread);
            Log.i("", "");
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+isBleUpSuccess +""+isMcuUpSuccess);
            OtaFirmWareUpdateActivity.this.runOnUiThread(() -> {
                if (isBleUpSuccess) {
                    isFin0x3A = false;
                    isFindFfc1 = false;
                    if (!isMcuUpSuccess) {
                        ElneriaLog.i("", "scanTimeOut  4444");
                        scanTimeOut();
                    }
                } else if (!isCheckVersion) {
                    ElneriaLog.i("", "scanTimeOut  5555");
                    scanTimeOut();
                }
            });
        }
    }

    @Override
    public void onConnectSuccessOta(int bleMcuId) {

    }

    /**
     * Acts on the comparison made in compareDeviceVersionToOTA and reaches a step only when the
     * two ids match. Same version: either report first-stage success or move to the second stage.
     * Newer file: send the header. Older file, or ids that differ: nothing happens and the
     * stand-up layout stays.
     */
    public void onCanOta(int binMcuid, int binFirmwareVersion, int bleMcuID, int bleFirmwareVersion) {
        ElneriaLog.i("", "");
        if (binMcuid == bleMcuID) {
            if (binFirmwareVersion == bleFirmwareVersion) {
                OtaFirmWareUpdateActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isBleUpSuccess = true;
                        isMcuUpSuccess = false;
                        // isBleOtaEd is true when this screen has just streamed the image. Then
                        // the match confirms the first stage, and the result layout offers the
                        // next step.
                        if(isBleOtaEd){
                            isBleOtaEd = false;
                            upingState(true);
                            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""
                                    +""+isBleUpSuccess +""+isMcuUpSuccess);
                        }else{
                            // The device already runs this version and nothing was streamed.
                            // compareDeviceVersionToOTA has already set isMcuOrBleOta, so the
                            // session is torn down and the rescan goes straight to the second
                            // stage.
                            ElneriaLog.i("", "");
                            stopMcuOTA();
                            isWateNextButtonClick=true;
                            initOta();
                            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""
                                    +""+isBleUpSuccess +""+isMcuUpSuccess);
                        }
                    }
                });
            } else if (binFirmwareVersion >= bleFirmwareVersion&&!isMcuOrBleOta) {
                // Equal versions are handled above, so this branch runs only when the file version
                // is strictly greater and the first stage is active. bleOta treats the next body
                // notification as the header acknowledgement.
                isWaitBinHeadResponse = true;
                sendBindHead();
            }
        }
    }

    private boolean isWaitBinHeadResponse;

    /**
     * Called when a write completes. In the second stage it only logs. In the first stage it
     * updates the percent and then sends the next block, so each completed write paces the stream.
     */
    @Override
    public void onCharacteristicWrite(final BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            return;
        }
        final byte[] datas = characteristic.getValue();
        ElneriaLog.i("", "" + OtaConvertUtil.bytesToHexString(datas));
        if(isMcuOrBleOta){
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""
                    +OtaConvertUtil.bytesToHexString(datas));
        }else{
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""
                    +OtaConvertUtil.bytesToHexString(datas));
        }
        if(isMcuOrBleOta){
            return;
        }
        isBleOtaEd = true;
        OtaFirmWareUpdateActivity.this.runOnUiThread(() -> {
            // Integer percent of blocks sent. For example, 31 of 63 blocks gives 3100 / 63 = 49,
            // and blockIndex equal to mBlockCount gives 100.
            int currentProp = blockIndex * 100 / mBlockCount;
            if (currentProp != progress) {
                progress = currentProp;
                // At 100% the success screen is delayed by 4 s. isCheckVersion hides
                // connection-loss layouts during that time.
                if (progress >= 100) {
                    progress=100;
                    upingProgress(100);
                    isMcuUpSuccess = false;
                    isCheckVersion = true;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After the delay the first stage is marked done and isMcuOrBleOta
                            // becomes true. upingState(true) destroys the manager, so the user's
                            // next click rescans, and the header notification then goes to
                            // checkOTAIsSuccess.
                            if(!isPro100){
                                isPro100 = true;
                                IS_RESET = false;
                                isOTA = false;
                                isWaitStartOTA = true;
                                isBleUpSuccess = true;
                                isMcuUpSuccess = false;
                                isCheckVersion = false;
                                upingState(true);
                                isMcuOrBleOta=true;
                                isBleOtaEd = true;
                                ElneriaLog.i("","runOnUiThread  onOtaSuccess");
                                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                            }
                        }
                    },4*1000);
                } else {
                    // Clears the once-only guard so that a later climb to 100% can schedule
                    // success again.
                    isPro100 = false;
                    ElneriaLog.i("", "progress =" + progress);
                    ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+progress);
                    upingProgress(progress);
                }
            }
        });
        startUpgrade();
    }

    /**
     * 扫描设备结果返回
     */
    @Override
    public void onPreScanDevice() {
        // Scan lifecycle callbacks only log. Only onScanningExecute affects the flow.
        ElneriaLog.i("", "onPreScanDevice");
        ElneriaFileUtils.saveOtaMessageToSdcardAppend("");
    }

    @Override
    public void onScanFinished() {
        ElneriaLog.i("", "onScanFinished");
        ElneriaFileUtils.saveOtaMessageToSdcardAppend("  设备扫描完成");
    }

    /**
     * Each device reported is connected by address on the UI thread. Connection results come back
     * through the onConnection callbacks.
     */
    @Override
    public void onScanningExecute(final BluetoothDevice device) {
        if (device != null) {
            ElneriaLog.i("", "onScanningExecute " + device.getAddress() + "   " + device.getName());
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(""+device.getAddress()+"   "+device.getName());
            OtaFirmWareUpdateActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ElneriaFileUtils.saveOtaMessageToSdcardAppend(""+device.getAddress()+"   "+device.getName());
                    if (device != null)
                        mManager.connect(device.getAddress());
                }
            });
        }
    }

    @Override
    public void onScanTimeOut() {
        ElneriaLog.i("", "onScanTimeOut");
        ElneriaFileUtils.saveOtaMessageToSdcardAppend("  设备扫描超时 ");
    }

    @Override
    public void onScanFailed() {
        ElneriaLog.i("", "onScanFailed");
        ElneriaFileUtils.saveOtaMessageToSdcardAppend("");
    }

    /**
     * The exit choice destroys the manager with setDisConnectActive(false) and then leaves through
     * back(). The continue choice only closes the dialog and leaves the upgrade as it was.
     */
    public void showDialog() {
        final DialogFactory dialog = new DialogFactory(this);
        dialog.createDialogTemplateTwo(getString(R.string.ota_exit_message), getString(R.string.ota_exit), getString(R.string.ota_continue_upgrade), new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                if(mManager!=null){
                    mManager.setDisConnectActive(false);
                    mManager.destory();
                }
                back();
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+isMcuOrBleOta);
            }
        }, new View.OnClickListener() {  //继续升级按钮

            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+isMcuOrBleOta);
            }
        });
    }

    /**
     * 从二维码扫描进来的，返回的时候回到二维码扫描界面
     */
    private void go2ScanQrcodeAct() {
        Intent intent = new Intent(this, ScanQrcodeActNew.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity and removes
        // the activities above it, instead of stacking a new one. isRetry is passed to that
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("isRetry", true);
        startActivity(intent);
        ElneriaFileUtils.saveOtaMessageToSdcardAppend("  返回到二维码扫描界面 ");
    }

    /**
     * 从饼图设备管理界面进来的，返回的时候回到设备管理界面
     */
    private void go2DeviceDetailAct() {
        Intent intent = new Intent(this, DeviceDetailAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }


    /**
     * 从设备选择界面进来的，返回的时候回到设备选择界面
     */
    private void go2SelectDeviceAct() {
        Intent intent = new Intent(this, SelectDeviceAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }


    /**
     * Picks the return screen from the intent extra and finishes in cases 0 to 3. Any other value
     * falls to default, and the activity stays open.
     */
    public void back() {
        switch (isFromDeviceManagerAct) {
            case 0:
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                finish();
                break;
            case 1://1： 从饼图设备管理界面进来的
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                go2DeviceDetailAct();
                finish();
                break;
            case 2://2： 从设备选择界面进来的
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                go2SelectDeviceAct();
                finish();
                break;
            case 3://3： 从二维码扫描进来的，返回的时候回到二维码扫描界面
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                go2ScanQrcodeAct();
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Sends the MCU id and otaMac to the server. The reply arrives in onSuccess or onFail through
     * callBack.
     */
    public void mcuOtaUpload(int mcuId) {
        RequestEntity requestEntity = new RequestEntity("");
        requestEntity.addParam("", mcuId);
        requestEntity.addParam("mac", otaMac);
        OkHttpUtilsElneria.OkGet(this, requestEntity, callBack);
        ElneriaFileUtils.saveOtaMessageToSdcardAppend(""+mcuId);
    }

    /**
     * Asks the server by otaMac alone. get0x3AThread runs it when no 0x3A notification arrives in
     * time.
     */
    public void mcuOtaGet() {
        RequestEntity requestEntity = new RequestEntity("");
        requestEntity.addParam("mac",otaMac );
        OkHttpUtilsElneria.OkGet(this, requestEntity, callBack);
        ElneriaFileUtils.saveOtaMessageToSdcardAppend("");
    }

    /**
     * Converts the network reply into a handler message for the main thread. Depending on the
     * request method, code 4 or 6 is posted. If neither method matches, what stays 0 and the
     * handler ignores it.
     */
    @Override
    public void onSuccess(ResponseEntity obj) {
        ElneriaLog.i("", "onSuccess  " + obj.toString());
        Message msg = new Message();
        if (TextUtils.equals(obj.getMethod(), "")) {
            msg.what = 4;
            ElneriaFileUtils.saveOtaMessageToSdcardAppend("");
        } else if (TextUtils.equals(obj.getMethod(), "")) {
            msg.what = 6;
            ElneriaFileUtils.saveOtaMessageToSdcardAppend("");
        }
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onFail(ResponseEntity obj) {
        ElneriaLog.i("", "onFail  " + obj.toString());
        Message msg = new Message();
        if (TextUtils.equals(obj.getMethod(), "")) {
            msg.what = 5;
            ElneriaFileUtils.saveOtaMessageToSdcardAppend("");
        } else if (TextUtils.equals(obj.getMethod(), "")) {
            msg.what = 7;
            ElneriaFileUtils.saveOtaMessageToSdcardAppend("");
        }
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    // 读取 bin 文件头，取出 mcuid 和固件版本
    private boolean getFileVerion() {
        // Reads the first 16 bytes of the asset as a header. A file of 16 bytes or fewer, or an
        // IOException, returns false and leaves the stored id and version as they were.
        boolean iscorrect = false;
        byte packdata[] = new byte[16];
        int iMcuirmWareVersion = 0;
        int iFileKey = 0;
        int iOtaFunVersion = 0;
        int iRomVersion = 0;
        int iFileLenght = 0;
        try {
            AssetManager fileObj = getResources().getAssets();
            if (null == fileObj) {
                return false;
            }
            InputStream fileInputstream = fileObj.open("");
            if (fileInputstream.available() <= 16) {
                fileInputstream.close();
                return false;
            }
            fileInputstream.read(packdata, 0, 16);
            fileInputstream.close();
        } catch (IOException e) {
            return false;
        }
        // checkBinCorrect checks the marker before any field is trusted.
        iscorrect = checkBinCorrect(packdata);
        if (iscorrect) {
            // Fields are taken as signed Java bytes. For example, byte 4 = 0x07 and byte 5 = 0x12
            // give version 7 and id 18, and the 16-bit length at bytes 6 and 7 is multiplied by 4.
            iMcuirmWareVersion = (packdata[5] << 8) + packdata[4];
            iFileKey = packdata[5];
            iOtaFunVersion = packdata[4];
            iRomVersion = (packdata[15] << 8) + packdata[14];
            iFileLenght = ((packdata[7] << 8) + packdata[6]) * 4;

            // Only the id and the version are kept. They are compared with what GETVersionData
            // reads from the device.
            binInfoMcuid = iFileKey;
            binInfoFirmwareVersion = iOtaFunVersion;
            Log.i("", "deviceVersion111 = " + iMcuirmWareVersion + "" + iFileKey + "  firmwareVersion = " + iOtaFunVersion + "  romVersion = " + iRomVersion + "  fileLength = " + iFileLenght);
            ElneriaFileUtils.saveOtaMessageToSdcardAppend("  获取bin 文件的信息 \t\t\n deviceVersion111 = " + iMcuirmWareVersion + "" + iFileKey + "  firmwareVersion = " + iOtaFunVersion + "  romVersion = " + iRomVersion + "  fileLength = " + iFileLenght);
        }
        return iscorrect;
    }

    /**
     * Accepts the header when bytes 8 to 11 are all 0x42 or all 0x53. The array needs at least 12
     * bytes, or arraycopy throws.
     */
    public boolean checkBinCorrect(byte[] datas) {
        boolean iscorrect = false;
        byte[] checksum = new byte[4];
        System.arraycopy(datas, 8, checksum, 0, 4);
        if ((checksum[0] == 0x42) && (checksum[1] == 0x42) && (checksum[2] == 0x42) && (checksum[3] == 0x42)) {
            iscorrect = true;
        } else if ((checksum[0] == 0x53) && (checksum[1] == 0x53) && (checksum[2] == 0x53) && (checksum[3] == 0x53)) {
            iscorrect = true;
        }
        return iscorrect;
    }

    /**
     * Sends each notification on by characteristic. Body notifications go to dealFFC2. The first
     * header notification of a connection is parsed and then compared (first stage) or checked for
     * success (second stage). The first 0x3A notification on OTA_FFF1 supplies the MCU id.
     */
    @Override
    public void onCharacteristicChanged(final BluetoothGattCharacteristic characteristic) {
        if (characteristic == null)
            return;
        final String uuid = characteristic.getUuid().toString();
        final byte[] datas = characteristic.getValue();
        ElneriaLog.i("", "onPromotePositionListener 1111  " + Arrays.toString(datas));
        if (OtaGattAttributes.OTA_BODY.equals(characteristic.getUuid().toString())) {
            dealFFC2(datas,isMcuOrBleOta);
        } else if (OtaGattAttributes.OTA_HEADER.equals(characteristic.getUuid().toString())) {
            // Only the first header notification per connection is acted on, until initOta or a
            // connection-loss handler clears the latch.
            if (isFindFfc1) {
                return;
            }
            isFindFfc1 = true;
            // The first-stage path runs on the callback thread and compares only while
            // isWaitStartOTA is set. The second-stage path runs on the UI thread.
            if (!isMcuOrBleOta) {
                ElneriaLog.i("", "onCharacteristicChanged2    " + Arrays.toString(datas) + "   uuid = " + uuid);
                GETVersionData(datas);
                if(isWaitStartOTA){
                    isWaitStartOTA = false;
                    compareDeviceVersionToOTA();
                }
            } else {
                OtaFirmWareUpdateActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GETVersionData(datas);
                        checkOTAIsSuccess();
                    }
                });
            }
        } else if (uuid.equals(OtaGattAttributes.OTA_FFF1)) {
            // Only notifications whose first byte is 0x3A are handled here, and only the first one
            // per connection.
            ElneriaLog.i("", "onCharacteristicChanged1    " + Arrays.toString(datas) + "   uuid = " + uuid + "" + isMcuOrBleOta + " isWateNextButtonClick " + isWateNextButtonClick);
            OtaFirmWareUpdateActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The device has answered, so the server fallback is no longer needed and is
                    // cancelled before the latch check.
                    if (datas[0] == (byte) 0x3A){
                        mHandler.removeCallbacks(get0x3AThread);
                        if (isFin0x3A) {
                            return;
                        }
                        isFin0x3A = true;
                        // The MCU id is byte 17, so shorter notifications are ignored. The header
                        // is re-read first, so the id is compared with the current asset values.
                        if (datas.length >= 18) {
                            byte mcuid = datas[17];
                            selfMcuID = mcuid;
                            getFileVerion();
                            // A matching id asks the device for its info and reports the id to the
                            // server. An id that differs stops the flow here.
                            if(mcuid==binInfoMcuid){
                                mManager.writeGetDeviceInfo(new byte[0]);
                                mcuOtaUpload((int) mcuid);
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Needs at least 10 bytes. Byte 0 is the device firmware version, byte 1 its MCU id, and bytes
     * 8 and 9 another 16-bit field.
     */
    public void GETVersionData(byte[] receivedata) {
        if (receivedata == null) {
            return;
        }

        if (receivedata.length == 0) {
            return;
        }

        if (receivedata.length < 10) {
            return;
        }

        int iMcuirmWareVersion = 0;
        int iFileKey = 0;
        int iOtaFunVersion = 0;
        int iFileLenght = 0;

        // Built the same way as in getFileVerion, so the header values and the device values are
        // signed alike when they are compared.
        iMcuirmWareVersion = (receivedata[1] << 8) + receivedata[0];
        iFileKey = receivedata[1];
        iOtaFunVersion = receivedata[0];
        iFileLenght = (receivedata[9] << 8) + receivedata[8];
        firmwareVersionFromDevice = iOtaFunVersion;
        mcuIDFromDevice = iFileKey;
        Log.i("", "deviceVersion = " + iMcuirmWareVersion + "" + iFileKey + "  firmwareVersion = " + iOtaFunVersion + "  romVersion = " + iFileLenght);
        ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+iMcuirmWareVersion + "" + iFileKey + "  firmwareVersion = " + iOtaFunVersion + "  romVersion = " + iFileLenght);
    }

    /**
     * Compares asset header values with device values, then always hands them to onCanOta, which
     * decides the next step. Two of these cases also call stopOta, so later header notifications
     * do not compare again.
     */
    public void compareDeviceVersionToOTA() {
        Log.i("", "binInfoMcuid = " + binInfoMcuid + " mcuIDFromDevice = " + mcuIDFromDevice + " binInfoFirmwareVersion = " + binInfoFirmwareVersion + " firmwareVersionFromDevice = " + firmwareVersionFromDevice);
        if (binInfoMcuid == mcuIDFromDevice) {
            if (binInfoFirmwareVersion == firmwareVersionFromDevice) {
                //固件版本一样，无需升级
                Log.i("", "文件和硬件的固件版本一致，无需 OTA");
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                stopOta();
                // Versions already match and nothing has been streamed, so the flow switches to
                // the second stage. onCanOta then rescans for it.
                if(!isBleOtaEd){
                    isMcuOrBleOta = true;
                    isWateNextButtonClick=true;
                }

            } else if (binInfoFirmwareVersion < firmwareVersionFromDevice) {
                //设备固件更新，禁止升级
                Log.i("", "文件小于硬件的固件版本，禁止 OTA");
                // The file is older than the device. onCanOta does nothing in this case, and the
                // stand-up layout stays.
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                stopOta();
            } else {
                //发现新版本，升级固件
                Log.i("", "文件大于硬件的固件版本，开始 OTA");
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+" 文件大于硬件的固件版本，开始 OTA ");
            }
            // A newer file reaches onCanOta with isMcuOrBleOta still false, so the header goes
            // out.
            onCanOta(binInfoMcuid, binInfoFirmwareVersion, mcuIDFromDevice, firmwareVersionFromDevice);
        } else {
            // The ids differ. onCanOta does nothing, so no upgrade starts.
            Log.i("", "");
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
            onCanOta(binInfoMcuid, binInfoFirmwareVersion, mcuIDFromDevice, firmwareVersionFromDevice);
        }
    }


    /**
     * Runs on the first header notification of a second-stage connection. If the device now
     * reports the asset version, the first stage took effect and the second stage starts.
     * Otherwise the flow drops back to the first stage and sends the header again.
     */
    public void checkOTAIsSuccess() {
        if (binInfoFirmwareVersion == firmwareVersionFromDevice) {
            Log.i("", " 硬件版本号和文件版本号一致，OTA 成功");
            progress = 0;
            mcuProgress = 0;
            upingProgress(0);
            // Needs selfMcuID above 0. It comes from the 0x3A notification or from handler case 6,
            // and until then the start returns early.
            startMcuOTAWithBinPath();
        } else {
            Log.i("", " 硬件版本号和文件版本号不一致，OTA 失败");
            // All stage flags are cleared, and the image and the block numbering are reloaded.
            // isMcuOrBleOta was cleared here, so the condition below always holds and the header
            // is resent on the current connection.
            isMcuOrBleOta = false;
            isMcuUpSuccess =false;
            isBleUpSuccess = false;
            isBleOtaEd = false;
            promoteDatas = null;
            try {
                promoteDatas = OtaStreamUtils.convertStreamToByte(getAssets().open(""));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            int factor = promoteDatas.length / 16;
            mBlockCount = promoteDatas.length % 16 == 0 ? factor : (factor + 1);
            blockIndex=0;
            progress = -1;
            IS_RESET = false;
            ElneriaLog.i("","");
            if(!isMcuOrBleOta){
                isWaitBinHeadResponse=true;
                sendBindHead();
            }
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
        }
    }

    /**
     * Stops the first-stage comparison from running again on later header notifications.
     */
    public void stopOta(){
        isOTA = false;
        isWaitStartOTA = false;
    }


    /**
     * Body notifications mean second-stage command replies when the flag is true, and first-stage
     * block requests when it is false.
     */
    public void dealFFC2(byte[] receivedata,boolean isMcuOrBleOta ){
        if(isMcuOrBleOta){
            mcuOta(receivedata);
        }else{
            bleOta(receivedata);
        }
    }

    /**
     * Sends the first 16 bytes of promoteDatas to the header characteristic. The device
     * acknowledges through a body notification that bleOta reads.
     */
    public void sendBindHead(){
        ElneriaLog.i("", "");
        byte[]headData = new byte[16];
        // promoteDatas must hold at least 16 bytes, or arraycopy throws.
        System.arraycopy(promoteDatas, 0, headData, 0, 16);
        mManager.writeOTAHeader(headData);
        ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+ OtaConvertUtil.bytesToHexString(headData));
    }
    /**
     * Counts header resends. Nothing here resets it, so at most three resends happen during one
     * activity instance.
     */
    private int sendBindHeadRepeatCount;
    /**
     * Handles first-stage body notifications that carry a block index. Fewer than 2 bytes are
     * logged and ignored.
     */
    public void bleOta(byte[] receivedata) {
        if (receivedata.length < 2) {
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+OtaConvertUtil.bytesToHexString(receivedata));
            return;
        }
        int receiveblockIndex = 0;
        // Little-endian, read unsigned. For example, bytes 0x05, 0x01 give 0x0105 = 261.
        receiveblockIndex = ((receivedata[1] & 0xFF) << 8) + (receivedata[0] & 0xFF);
        if (isWaitBinHeadResponse) {
            // While waiting for the header acknowledgement, any index other than 0 counts as a
            // rejection. The header is resent up to three times, and after that only logged.
            if (receiveblockIndex!= 0) {
                if (sendBindHeadRepeatCount < 3) {
                    sendBindHead();
                    sendBindHeadRepeatCount++;
                    ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+sendBindHeadRepeatCount+""+OtaConvertUtil.bytesToHexString(receivedata));
                } else {
                    ElneriaLog.i("", "");
                    ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+OtaConvertUtil.bytesToHexString(receivedata));
                }
                return;
            }
            // Index 0 is the acknowledgement. The server fallback is cancelled, numbering
            // restarts, and handler code 2 begins the stream 20 ms later.
            mHandler.removeCallbacks(get0x3AThread);
            isWaitBinHeadResponse = false;
            blockIndex = 0;
            mHandler.sendEmptyMessageDelayed(2, 20);
        } else {
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+receiveblockIndex + OtaConvertUtil.bytesToHexString(receivedata));
            // Outside the header wait, the device names the block it wants. Setting blockIndex
            // lets it repeat or skip blocks, and startUpgrade sends that block.
            blockIndex = receiveblockIndex;
            startUpgrade();
        }
    }


    /**
     * 系统返回键
     */
    @Override
    public void onBackPressed() {
        // Same rules as the title back button: it leaves only after both stages succeed and
        // otherwise asks through showDialog.
        if(isBleUpSuccess){
            if(isMcuUpSuccess){
                back();
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
            }else{
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                showDialog();
            }
        }else{
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
            showDialog();
        }
    }

    /**
     * Destroys the manager with setDisConnectActive(false) and then drops every pending message
     * and runnable. This includes the delayed success runnable and the server fallback, so none of
     * them runs after destroy.
     */
    @Override
    protected void onDestroy() {
        ElneriaFileUtils.saveOtaMessageToSdcardAppend("  onDestroy ");
        if(mManager!=null){
            mManager.setDisConnectActive(false);
            mManager.destory();
        }
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        isMcuUpSuccess = false;
        isBleUpSuccess = false;
    }


    /**
     * Starts a second-stage session. The code loads the asset, checks it, computes the whole-file
     * checksum and the 16 KiB split, loads segment 0, and sends the 0x41 start command with
     * selfMcuID. The device's 0x41 reply continues in mcuOta.
     */
    public void startMcuOTAWithBinPath() {
        try {
            binDatas = OtaStreamUtils.convertStreamToByte(getAssets().open(""));
            EndianUtil.subBytes(binDatas, 0, 16);
            // Only one session at a time. A second call returns while isMcuOTA is set.
            if (isMcuOTA) {
                ElneriaLog.i("", "不要重复开始OTA");
                ElneriaFileUtils.saveOtaMessageToSdcardAppend("");
                return;
            }

            if (binDatas == null) {
                ElneriaLog.i("", "");
                ElneriaFileUtils.saveOtaMessageToSdcardAppend("");
                return;
            }
            if (binDatas.length <= 0) {
                ElneriaLog.i("", "");
                ElneriaFileUtils.saveOtaMessageToSdcardAppend("");
                return;
            }
            if (binDatas.length > Math.pow(2, 32) - 1) {
                ElneriaLog.i("", "文件超出最大值");
                ElneriaFileUtils.saveOtaMessageToSdcardAppend("");
                return;
            }
            // A start without a known MCU id is refused, because the 0x41 reply is checked against
            // it.
            if (selfMcuID <= 0) {
                ElneriaLog.i("", "");
                ElneriaFileUtils.saveOtaMessageToSdcardAppend("");
                return;
            }
            isMcuOTA = true;
            binLength = binDatas.length;
            ElneriaLog.i("zeseesesese", "binLength  " + binLength);
            allCheckSum = 0;
            // Adds each byte as unsigned. For example, bytes 0xFF, 0x01 add up to 256, not 0.
            for (int i = 0; i < binLength; i++) {
                allCheckSum += (binDatas[i] & 0xFF);
            }
            ElneriaLog.i("zeseesesese", "allCheckSum  " + allCheckSum);

            // Full segments first, then any remainder. For example, 40000 bytes gives 2 × 16384
            // and a last segment of 7232.
            List<Integer> countArray = new ArrayList<>();
            int count = binLength / kSingleMCUOTASize;
            ElneriaLog.i("zeseesesese", "count  " + count);
            for (int i = 0; i < count; i++) {
                countArray.add(kSingleMCUOTASize);
            }
            int lenthRemainder = binLength % kSingleMCUOTASize;
            ElneriaLog.i("zeseesesese", "lenthRemainder  " + lenthRemainder);
            if (lenthRemainder > 0) {
                countArray.add(lenthRemainder);
            }
            bin16KLengthArray = EndianUtil.deepCopy(countArray);
            for (int i = 0; i < bin16KLengthArray.size(); i++) {
                ElneriaLog.i("zeseesesese", "bin16KLengthArray. " + i + "    " + String.valueOf(bin16KLengthArray.get(i)));
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(""+i + "    " + String.valueOf(bin16KLengthArray.get(i)));
            }
            updateCurrentBinInfoWithIndex(0);
            ElneriaLog.i("", "" + selfMcuID);
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(""+selfMcuID);
            uping();
            if(iv_firmware_progress!=null)
                scanAnim(iv_firmware_progress);
            // Three-byte start command. Byte 2 is the id cast to a byte.
            sendFFC1(new byte[]{0x41, 0x03, (byte) selfMcuID});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restart used after a nonzero 0x45 errorType. It does the same preparation as
     * startMcuOTAWithBinPath but skips its checks and UI steps. The connection and selfMcuID stay,
     * because errorTypeStopMcuOTA keeps them.
     */
    public void errorTypeStartMcuOTAWithBinPath() {
        try {
            binDatas = OtaStreamUtils.convertStreamToByte(getAssets().open(""));
            isMcuOTA = true;
            binLength = binDatas.length;
            ElneriaLog.i("zeseesesese", "binLength  " + binLength);
            allCheckSum = 0;
            for (int i = 0; i < binLength; i++) {
                allCheckSum += (binDatas[i] & 0xFF);
            }
            ElneriaLog.i("zeseesesese", "allCheckSum  " + allCheckSum);

            List<Integer> countArray = new ArrayList<>();
            int count = binLength / kSingleMCUOTASize;
            ElneriaLog.i("zeseesesese", "count  " + count);
            for (int i = 0; i < count; i++) {
                countArray.add(kSingleMCUOTASize);
            }
            int lenthRemainder = binLength % kSingleMCUOTASize;
            ElneriaLog.i("zeseesesese", "lenthRemainder  " + lenthRemainder);
            if (lenthRemainder > 0) {
                countArray.add(lenthRemainder);
            }
            bin16KLengthArray = EndianUtil.deepCopy(countArray);
            for (int i = 0; i < bin16KLengthArray.size(); i++) {
                ElneriaLog.i("zeseesesese", "bin16KLengthArray. " + i + "    " + String.valueOf(bin16KLengthArray.get(i)));
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(""+i + "    " + String.valueOf(bin16KLengthArray.get(i)));
            }
            updateCurrentBinInfoWithIndex(0);
            ElneriaLog.i("", "" + selfMcuID);
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(""+selfMcuID);
            sendFFC1(new byte[]{0x41, 0x03, (byte) selfMcuID});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Second-stage state machine, stepped by each device reply. Every reply must start with 0xF2,
     * byte 2 holds the command, and its arguments start at byte 3. Each branch answers with the
     * next command, so the device paces the transfer: 0x41, then 0x42, then 0x43 for each packet,
     * then 0x44, 0x45 and, at the end, 0x46.
     */
    public void mcuOta(byte[] receivedata) {
        if (!isMcuOTA) {
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+isMcuOTA);
            return;
        }
        if (receivedata == null) {
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
            return;
        }
        if (receivedata.length < 3) {
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+OtaConvertUtil.bytesToHexString(receivedata));
            return;
        }
        // Masked with 0xFF so the comparison with 0xF2 works on the signed byte.
        if ((receivedata[0] & 0xFF) != 0xF2) {
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+OtaConvertUtil.bytesToHexString(receivedata));
            return;
        }
        byte command = receivedata[2];
        ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+OtaConvertUtil.bytesToHexString(receivedata));
        // Reply to the start command. Byte 3 must echo selfMcuID, or the session stops. When it
        // matches, the current segment's description is sent.
        if (command == 0x41) {
            if (receivedata.length < 4) {
                ElneriaLog.i("zeseesesese", "");
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                stopMcuOTA();
                return;
            }
            byte deviceVersionMcuId = receivedata[3];
            if (selfMcuID != deviceVersionMcuId) {
                ElneriaLog.i("zeseesesese", "" + selfMcuID + "" + deviceVersionMcuId + "");
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+selfMcuID + "" + deviceVersionMcuId + "");
               stopMcuOTA();
                return;
            }
            // 开始发送 bin 信息
            ElneriaLog.i("zeseesesese", "");
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
            byte[] command41 = new byte[]{};
            // Segment description, merged in this order: total length, 16-bit total checksum,
            // segment length, segment address, 16-bit segment checksum, segment index.
            byte[] binLengthByte = EndianUtil.pk_append4BytesWithUInt32HostToBig(binLength);
            byte[] allCheckSumByte = EndianUtil.pk_append2BytesWithUInt16HostToBig((short) allCheckSum);
            byte[] currentLengthByte = EndianUtil.pk_append4BytesWithUInt32HostToBig(currentLength);
            byte[] currentAddressByte = EndianUtil.pk_append4BytesWithUInt32HostToBig(currentAddress);
            byte[] currentCheckSumByte = EndianUtil.pk_append2BytesWithUInt16HostToBig((short) currentCheckSum);
            byte[] bin16KIndexByte = EndianUtil.pk_appendByteWithUInt8(bin16KIndex);
            ElneriaLog.i("zeseesesese", "" + bin16KIndex);
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+bin16KIndex);
            sendFFC1(EndianUtil.byteMergerAll(command41, binLengthByte, allCheckSumByte, currentLengthByte, currentAddressByte, currentCheckSumByte, bin16KIndexByte));

        } else if (command == 0x42) {
            // Device is ready for data. The packet at currentPackageIndex (0 on a fresh segment)
            // is sent. The local byte shadows the field only for logging.
            byte bin16KIndex = receivedata[3];
            ElneriaLog.i("zeseesesese", "📥 发送bin信息 0x42 接收的16KIndex: " + bin16KIndex);
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+bin16KIndex);
            // Payload is the rest of the segment, capped at 16 bytes. The length byte sent is
            // payload + 4. For example, a full packet sends 20.
            long packageDataLength = currentLength - currentPackageIndex * kSinglePackageSize;
            packageDataLength = packageDataLength >= kSinglePackageSize ? kSinglePackageSize : packageDataLength;
            byte[] command42 = new byte[]{0x43};
            byte[] packageDataLengthByte = EndianUtil.pk_appendByteWithUInt8((int)packageDataLength + 4);
            byte[] currentPackageIndexByte = EndianUtil.pk_append2BytesWithUInt16HostToBig((short) currentPackageIndex);
            byte[] subData = EndianUtil.subBytes(currentData, currentPackageIndex * kSinglePackageSize, (int) packageDataLength);
            sendFFC1(EndianUtil.byteMergerAll(command42, packageDataLengthByte, currentPackageIndexByte, subData));
        } else if (command == 0x43) {
            // Acknowledgement of one packet, big-endian in bytes 3 and 4. An index that differs
            // from the one expected is ignored, and nothing is sent until the expected one
            // arrives.
            int currentIndex = ((receivedata[3] & 0xFF) << 8) + (receivedata[4] & 0xFF);
            ElneriaLog.i("zeseesesese", "" + currentIndex + " currentPackageIndex : " + currentPackageIndex);
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+currentIndex + " currentPackageIndex : " + currentPackageIndex);
            if (currentIndex != currentPackageIndex) {
                ElneriaLog.i("zeseesesese", "返回的 package index 和要求的不符合 ");
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                return;
            }
            // Moves to the next packet. The remaining length decides whether another packet
            // follows or the segment is complete.
            currentPackageIndex += 1;
            long packageDataLength = currentLength - currentPackageIndex * kSinglePackageSize;
            if (packageDataLength > 0) {
                packageDataLength = packageDataLength >= kSinglePackageSize ? kSinglePackageSize : packageDataLength;
                byte[] command42 = new byte[]{0x43};
                byte[] packageDataLengthByte = EndianUtil.pk_appendByteWithUInt8((int) (packageDataLength + 4));
                byte[] currentPackageIndexByte = EndianUtil.pk_append2BytesWithUInt16HostToBig((short) currentPackageIndex);
                byte[] subData = EndianUtil.subBytes(currentData, currentPackageIndex * kSinglePackageSize, (int) packageDataLength);
                ElneriaLog.i("zeseesesese", "" + currentPackageIndex);
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+ currentPackageIndex);
                sendFFC1(EndianUtil.byteMergerAll(command42, packageDataLengthByte, currentPackageIndexByte, subData));

                // Progress is reported every 10 packets, not on every acknowledgement.
                if(currentPackageIndex%10==0){
                    responseProgress();
                }
            } else {
                // Segment complete. For example, 7232 bytes is 452 packets, and after packet 451
                // is acknowledged 7232 − 452 × 16 = 0. The segment checksum and index are then
                // sent.
                byte[] command44 = new byte[]{};
                byte[] currentCheckSumByte = EndianUtil.pk_append2BytesWithUInt16HostToBig((short) currentCheckSum);
                byte[] currentPackageIndexByte = EndianUtil.pk_appendByteWithUInt8(bin16KIndex);
                ElneriaLog.i("zeseesesese", "🚀 当前次bin发送完成 0x44 16KIndex: " + bin16KIndex);
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+bin16KIndex);
                sendFFC1(EndianUtil.byteMergerAll(command44, currentCheckSumByte, currentPackageIndexByte));
            }
        } else if (command == 0x44) {
            // Segment check result. Status 1 means wait for 0x45. Status 2 rewinds to packet 0 and
            // resends the same segment description. Any other status is only logged.
            byte status = receivedata[3];
            byte bin16KIndex = receivedata[4];
            ElneriaLog.i("zeseesesese", "📥 当前次bin发送完成 0x44 发送的16KIndex: " + bin16KIndex+""+this.bin16KIndex+" status: "+status);
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+bin16KIndex+""+this.bin16KIndex+" status: "+status);
            if (status == 0x01) {
                ElneriaLog.i("zeseesesese", "🎉 本次16K校验通过，等待升级...");
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                isWaiting0x45=true;
            } else if (status == 0x02) {
                ElneriaLog.i("zeseesesese", "❌ 本次16k校验失败，重新发送");
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                currentPackageIndex = 0;
                byte[] command41 = new byte[]{};
                byte[] binLengthByte = EndianUtil.pk_append4BytesWithUInt32HostToBig(binLength);
                byte[] allCheckSumByte = EndianUtil.pk_append2BytesWithUInt16HostToBig((short) allCheckSum);
                byte[] currentLengthByte = EndianUtil.pk_append4BytesWithUInt32HostToBig(currentLength);
                byte[] currentAddressByte = EndianUtil.pk_append4BytesWithUInt32HostToBig(currentAddress);
                byte[] currentCheckSumByte = EndianUtil.pk_append2BytesWithUInt16HostToBig((short) currentCheckSum);
                byte[] bin16KIndexByte = EndianUtil.pk_appendByteWithUInt8(this.bin16KIndex);
                ElneriaLog.i("zeseesesese", "" + this.bin16KIndex);
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+this.bin16KIndex);
                sendFFC1(EndianUtil.byteMergerAll(command41, binLengthByte, allCheckSumByte, currentLengthByte, currentAddressByte, currentCheckSumByte, bin16KIndexByte));
            } else {
                ElneriaLog.i("zeseesesese", "0x44 返回值有问题 " + status);
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+status);
            }
        } else if (command == 0x45) {
            // Segment applied. Shorter replies are ignored. errorType 0 acknowledges the segment
            // and then describes the next segment or finishes.
            if (receivedata.length < 5) {
                return;
            }
            byte bin16KIndex = receivedata[3];
            byte errorType = receivedata[4];
            if (errorType == 0) {
                ElneriaLog.i("zeseesesese", "📥 当前次bin发送完成 0x45 发送的16KIndex: " + bin16KIndex+""+this.bin16KIndex+" errorType "+errorType);
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+bin16KIndex+""+this.bin16KIndex+" errorType "+errorType);
                isWaiting0x45 = false;
                ElneriaLog.i("zeseesesese", "");
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                byte[] command45 = new byte[]{};
                byte[] currentPackageIndexByte = EndianUtil.pk_appendByteWithUInt8(this.bin16KIndex);
                sendFFC1(EndianUtil.byteMergerAll(command45, currentPackageIndexByte));

                // More segments remain, so the index moves on and the next segment's data, address
                // and checksum are loaded before its description is sent.
                if (this.bin16KIndex < bin16KLengthArray.size() - 1) {
                    this.bin16KIndex += 1;
                    updateCurrentBinInfoWithIndex(this.bin16KIndex);
                    byte[] command41 = new byte[]{};
                    byte[] binLengthByte = EndianUtil.pk_append4BytesWithUInt32HostToBig(binLength);
                    byte[] allCheckSumByte = EndianUtil.pk_append2BytesWithUInt16HostToBig((short) allCheckSum);
                    byte[] currentLengthByte = EndianUtil.pk_append4BytesWithUInt32HostToBig(currentLength);
                    byte[] currentAddressByte = EndianUtil.pk_append4BytesWithUInt32HostToBig(currentAddress);
                    byte[] currentCheckSumByte = EndianUtil.pk_append2BytesWithUInt16HostToBig((short) currentCheckSum);
                    byte[] bin16KIndexByte = EndianUtil.pk_appendByteWithUInt8(this.bin16KIndex);
                    ElneriaLog.i("zeseesesese", "" + this.bin16KIndex);
                    ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+this.bin16KIndex);
                    sendFFC1(EndianUtil.byteMergerAll(command41, binLengthByte, allCheckSumByte, currentLengthByte, currentAddressByte, currentCheckSumByte, bin16KIndexByte));
                } else {
                    // Last segment done, so only the whole-file checksum is sent for the final
                    // 0x46 check.
                    byte[] command46 = new byte[]{};
                    byte[] allCheckSumByte = EndianUtil.pk_append2BytesWithUInt16HostToBig((short) allCheckSum);
                    ElneriaLog.i("zeseesesese", "🚀 全部bin发送完成 0x46");
                    ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                    sendFFC1(EndianUtil.byteMergerAll(command46, allCheckSumByte));
                }
            } else {
                // A nonzero errorType restarts the whole transfer on the UI thread, up to trySum
                // times. After that, handler code 10 reports failure.
                if(trySum>0){
                    ElneriaLog.i("zeseesesese", " 0x45 返回值有问题 errorType : " + errorType+""+(4-trySum));
                    ElneriaFileUtils.saveOtaMessageToSdcardAppend(""+errorType+""+trySum);
                    OtaFirmWareUpdateActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            errorTypeStopMcuOTA();
                            errorTypeStartMcuOTAWithBinPath();
                            trySum--;
                        }
                    });
                }else{
                    ElneriaLog.i("zeseesesese", "0x45 返回值有问题 errorType :" + errorType);
                    ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+""+errorType);
                    Message msg = new Message();
                    msg.what = 10;
                    msg.obj = mcuProgress;
                    mHandler.sendMessage(msg);
                }
            }
        } else if (command == 0x46) {
            ElneriaLog.i("zeseesesese", "📥 全部bin发送完成 0x46");
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
            // Final result. Success needs result 1 and errorType 0. Both outcomes stop the session
            // and tear down the connection.
            byte result = receivedata[3];
            byte errorType = receivedata[4];
            ElneriaLog.i("zeseesesese", "0x46 返回值有问题 errorType :" + errorType);
            if (result == 0x01 && errorType == 0) {
                ElneriaLog.i("zeseesesese", "");
                ElneriaLog.i("zeseesesese", "🎉 CheckSum校验通过，OTA完成");
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                isMcuUpSuccess = true;
                isBleUpSuccess = true;
                Message msg = new Message();
                msg.what = 9;
                msg.obj = mcuProgress;
                mHandler.sendMessage(msg);
                stopMcuOTA();
            } else {
                ElneriaLog.i("zeseesesese", "");
                ElneriaLog.i("zeseesesese", "");
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
                // The flags are set true here, but handler case 10 sets isMcuUpSuccess back to
                // false when it runs on the main thread.
                isMcuUpSuccess = true;
                isBleUpSuccess = true;
                Message msg = new Message();
                msg.what = 10;
                msg.obj = mcuProgress;
                mHandler.sendMessage(msg);
                stopMcuOTA();
            }
        } else {
            ElneriaLog.i("zeseesesese", "");
            ElneriaFileUtils.saveOtaMessageToSdcardAppend(otaMac+"");
        }
    }

    /**
     * Fraction of bytes confirmed so far. For example, segment 1, packet 200 and binLength 40000
     * give (16384 + 3200) / 40000 = 0.4896, shown as 49%. It is capped at 1.0 and delivered after
     * 500 ms.
     */
    public void responseProgress() {
        float progress = (float) ((bin16KIndex * 16 * 1024 + currentPackageIndex * 16) * 1.0 / binLength);
        progress = progress > 1.0 ? 1.0f : progress;
        Message msg = new Message();
        msg.what = 8;
        msg.obj = progress;
        mHandler.sendMessageDelayed(msg,500);
    }


    /**
     * Ends the second-stage session. All transfer state is cleared, including selfMcuID, the
     * fallback is cancelled, and the manager is destroyed with setDisConnectActive(true), so the
     * next attempt must rescan.
     */
    public void stopMcuOTA() {
        ElneriaLog.i("", "");
        selfMcuID = 0;
        binDatas = null;
        binLength = 0;
        allCheckSum = 0;
        bin16KLengthArray = null;
        bin16KIndex = 0;
        currentData = null;
        currentAddress = 0;
        currentPackageIndex = 0;
        isMcuOTA = false;
        isWaiting0x45 = false;
        mHandler.removeCallbacks(get0x3AThread);
        mcuProgress = 0;
        if(mManager!=null){
            mManager.setDisConnectActive(true);
            mManager.destory();
        }
    }
    /**
     * Clears transfer state for a restart inside the same connection. selfMcuID and mManager are
     * kept, and the progress display returns to 0.
     */
    public void errorTypeStopMcuOTA() {
        ElneriaLog.i("", "");
        binDatas = null;
        binLength = 0;
        allCheckSum = 0;
        bin16KLengthArray = null;
        bin16KIndex = 0;
        currentData = null;
        currentAddress = 0;
        currentPackageIndex = 0;
        isMcuOTA = false;
        isWaiting0x45 = false;
        mcuProgress = 0;
        upingProgress(0);
    }
    /**
     * Null and empty packets are dropped. Each write is posted to the UI thread, so packets go out
     * in the order they were posted there.
     */
    public void sendFFC1(final byte[] data) {
        if (data == null) {
            return;
        }
        if (data.length <= 0) {
            return;
        }
        if(mManager!=null){
            OtaFirmWareUpdateActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mManager.sendFFC1(data);
                }
            });
        }
    }

    /**
     * Loads segment index. binDatas and bin16KLengthArray must already be set, or this throws.
     */
    public void updateCurrentBinInfoWithIndex(int index) {
        this.bin16KIndex = index;
        // Start address is index × 16384. For example, index 2 starts at 32768 and, for a
        // 40000-byte file, takes 7232 bytes.
        this.currentAddress = kSingleMCUOTASize * index;
        this.currentLength = bin16KLengthArray.get(index);
        this.currentData = EndianUtil.subBytes(binDatas, currentAddress, currentLength);
        ElneriaLog.i("zeseesesese", "currentData  " + currentData.length);

        // Sum of the segment's unsigned bytes, sent later as a 16-bit value in the segment
        // description and at segment end.
        this.currentCheckSum = 0;
        byte[] data = this.currentData;
        for (int i = 0; i < this.currentLength; i++) {
            this.currentCheckSum += (data[i] & 0xFF);
        }
        ElneriaLog.i("zeseesesese", "currentCheckSum  " + currentCheckSum);
        // Every new segment starts at packet 0.
        this.currentPackageIndex = 0;
    }

    /**
     * Takes byte 17 as selfMcuID when the data has at least 18 bytes. Shorter data leaves the id
     * unchanged.
     */
    public void checkMcuId(byte[] data) {
        if (data == null) {
            return;
        }
        if (data.length <= 0) {
            return;
        }
        byte mcuId = data[2];
        if (data.length >= 18) {
            byte mcuId3 = data[17];
            this.selfMcuID = mcuId3;
        }
    }
}
