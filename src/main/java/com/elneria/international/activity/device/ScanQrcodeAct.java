/*
 * Runs a portrait QR scanner that turns a scanned device code into the matching device-binding
 * screen. onResume opens the camera and starts the preview. Each preview frame is rotated, cropped
 * to the on-screen scan frame and scanned with ZBar. The first recognized code sets isResult, so
 * later frames are ignored until onPause releases the camera and the next resume resets that gate.
 * Depending on the code's form and the type extra, the query is parsed and a device-info request,
 * an SN lookup or a blood-pressure request is sent; its response fills fields that the next
 * activity's intent is built from. Codes whose URL has no query fall back to manual device
 * selection.
 */
package com.elneria.international.activity.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.HttpCallable;
import com.elneria.international.ThreadPoolExecutor.ElneriaError;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.deviceblood.ConnectStep1Act;
import com.elneria.international.activity.deviceblood.SelectBloodDeviceAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.device.DeviceGifBean;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.PermissionUtil;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.device.DialogUtils;
import com.elneria.international.utils.device.ScreenUtils;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;
import com.elneria.international.widget.toast.ElneriaToast;
import com.elneria.international.zbar.CameraManager;
import com.elneria.international.zbar.CameraPreview;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanQrcodeAct extends ElneriaActivity implements View.OnClickListener {

    private RelativeLayout scanCropView,scanContainer;
    private TranslateAnimation animation;
    static {
        // Runs once, when the class is initialized, so the native library is loaded before any
        // ZBar ImageScanner in this activity is created.
        System.loadLibrary("iconv");
    }

    private Rect mCropRect = null;
    /**
     * True means the camera preview is idle and may be started. startPreview only starts the
     * camera and clears isResult while this is true, and handlerRelease sets it back to true on
     * pause.
     */
    private boolean barcodeScanned = true;
    /**
     * Read by doAutoFocus, so the refocus loop stops once stopPreview clears this.
     */
    private boolean previewing = true;
    private Camera mCamera = null;
    private CameraManager mCameraManager;
    private ImageScanner mImageScanner = null;
    private FontTextView mTitelTv;
    private CameraPreview mPreview;
    private int statusBarHeight;
    private FontTextView  mBackImgv, notQrcodeText, notDeviceText, notQrcodeText2;
    private FrameLayout scanPreview;
    private ImageView scanLine, top_mask, imageView;
    private DialogUtils dialogUtils;
    private DialogFactory dialogFactory;

    private int deviceId;//设备id
    private String content, from;
    private String deviceName;
    private Handler autoFocusHandler;
    /**
     * Delay in milliseconds between the end of one autofocus and the start of the next.
     */
    private long refreshAutoTime = 1000;
    /**
     * Length in milliseconds of one sweep of the scan line.
     */
    private long animDur = 3000;
    private int attendMode, distributionNetworkType;
    /**
     * Set only when the camera reports FOCUS_MODE_AUTO. Nothing shown resets it to false, so it
     * holds for the activity's life once set.
     */
    private boolean auto;//是否自动对焦
    private String lanStr;
    /**
     * Reused for every device-info request. It holds the activity weakly, so a late response does
     * nothing after the activity is gone.
     */
    private ScanQrcodeAct.ScanCallback callback;
    private ElneriaApplication app;
    /**
     * Read from the launching intent. 1 marks a blood-pressure scan, which changes the hint texts
     * and the result routing.
     */
    private int type;
    private FontTextView remind_text;
    private int countryId;
    /**
     * Built anew in go2AddDevicePrepareAct from the fields that the device-info response filled,
     * then passed on in the next intent.
     */
    private Latin_mac_record_entity model;

    private String matchBalanceUrl;
    public static final int BLOOD_PRESSURE_MODEL = 700;// 血压计
    private String bloodPressureMac;
    private String bloodPressureVersion;
    private String bloodPressureUrl;
    private boolean bloodSecondBinding;
    private String bloodSecondBindRoleName;
    private int width;
    private int height;

    @Override
    public void onClick(View v) {
        // The four cases are the back button, the two "no QR code" links and the "no device" link.
        // Link 1 opens manual device selection with type 1, and link 2 opens blood-pressure device
        // selection.
        switch (v.getId()) {
            case R.id.title_left:
                onBackPressed();
                break;
            case R.id.not_qrcode_text:
                go2SelectDeviceAct(1);
                break;
            case R.id.not_device_text:
                SensorsDataAPI.sharedInstance().track("ClickHasNoDevice");
                go2NotHasDeviceAct();
                break;
            case R.id.not_qrcode_text2:
                Intent intent = new Intent(this, SelectBloodDeviceAct.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // initData must run before initViews and initEvents, because those read type and from.
        // setTitle must run before initEvents, because it assigns the back button that initEvents
        // wires up.
        super.onCreate(arg0);
        setContentView(R.layout.win_scan_qrcode);
        dialogFactory = new DialogFactory(this);
        initData();
        setTitle();
        initViews();
        initEvents();
        ElneriaLog.i("scan_dev","sCanQrcode");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0 以上动态配置权限
            // Without camera permission, a dialog explains the need. Its button requests the
            // permission with request code 3, which onRequestPermissionsResult checks for.
            if(!PermissionUtil.checkPermission(this, Manifest.permission.CAMERA)){//检测相机权限
                if(dialogFactory == null) {
                    return;
                }
                dialogFactory.createDialogTitleOneButtonWithClose(R.layout.dialog_title_onebutton_layout, getResources().getString(R.string.QRcode_permission), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionUtil.requestPermission(ScanQrcodeAct.this, Manifest.permission.CAMERA, 3);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFactory.dismiss();
                    }
                });
                dialogFactory.show();
            }
        }

        // Runs whether or not permission was granted, so the bind-start event is tracked once per
        // creation.
        staticsBindDeviceStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scanner and camera are rebuilt on every resume because onPause releases both.
        // Opening the camera without permission fails inside initImageScan, which catches the
        // exception.
        initImageScan();
    }

    protected void initViews() {
        scanPreview = (FrameLayout) findViewById(R.id.capture_preview);
        scanContainer = (RelativeLayout) findViewById(R.id.capture_container2);
        scanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        imageView = (ImageView) findViewById(R.id.image_bg);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        top_mask = (ImageView) findViewById(R.id.capture_mask_top);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenhight = dm.heightPixels;
        // The scan frame's size is a fixed share of the screen. On a 1080×2340 screen the width is
        // 1080*411/641 = 692 px (truncated) and the height is 2340*399/1135 = 822 px.
        RelativeLayout.LayoutParams Param = new RelativeLayout.LayoutParams((int) (screenWidth * 411 / 641f),
                (int) (screenhight * 399 / 1135f));
        Param.addRule(RelativeLayout.BELOW, R.id.capture_mask_top);
        Param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        scanCropView.setLayoutParams(Param);

        // The dark top mask takes 187/1135 of the screen height, e.g. 385 px on a 2340 px screen,
        // and the scan frame is laid out directly below it.
        RelativeLayout.LayoutParams topParam = new RelativeLayout.LayoutParams(screenWidth, (int) (screenhight * 187 / 1135f));
        topParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        top_mask.setLayoutParams(topParam);

        top_mask.setBackgroundColor(Color.parseColor("#B3000000"));
        notQrcodeText = (FontTextView) findViewById(R.id.not_qrcode_text);
        notQrcodeText2 = (FontTextView) findViewById(R.id.not_qrcode_text2);
        notDeviceText = (FontTextView) findViewById(R.id.not_device_text);
        remind_text = (FontTextView) findViewById(R.id.remind_text);
        notQrcodeText2.setOnClickListener(this);
        // For blood-pressure scans, the general "no QR code" and "no device" links are swapped for
        // the blood-device selection link and a different hint.
        if(type == 1){//扫描血压计二维码
            notQrcodeText.setVisibility(View.GONE);
            notQrcodeText2.setVisibility(View.VISIBLE);
            remind_text.setText(getString(R.string.adddevice_scancode3));
            notDeviceText.setVisibility(View.GONE);
        }
    }

    private void setTitle() {
        mTitelTv = (FontTextView) findViewById(R.id.title_middle_up);
        mBackImgv = (FontTextView) findViewById(R.id.title_left);
        mBackImgv.setBackgroundResource(R.drawable.icon_back_white_selector);
        mTitelTv.setText(R.string.adddevice_1);
        mTitelTv.setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.title_layout).setBackgroundColor(Color.parseColor("#00000000"));
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
    }

    private void initEvents() {
        mBackImgv.setOnClickListener(this);
        notQrcodeText.setOnClickListener(this);
        notDeviceText.setOnClickListener(this);
        // When coming from the weighing flow, the "no device" link is hidden.
        if(TextUtils.equals("Weighting", from)){
            notDeviceText.setVisibility(View.GONE);
        }
    }

    private void initData() {
        app = (ElneriaApplication) getApplication();
        dialogUtils = new DialogUtils(this);
        if (getIntent() != null) {
            from = getIntent().getStringExtra("from");
            type = getIntent().getIntExtra("type", 0);
        }
        // Used by initCrop to move the scan frame's window coordinate into the preview's frame.
        statusBarHeight = PhoneUtils.getStatusBarHeight(this);
        callback = new ScanCallback(this);

        // Screen size serves as a fallback in initCrop while the container has not been laid out
        // and reports zero size.
        int[] screen = ScreenUtils.getScreenSize(getApplicationContext());
        width = screen[0];
        height = screen[1];
    }

    private void initImageScan() {
        mImageScanner = new ImageScanner();
        // A density of 3 makes ZBar scan every third line in each direction, which cuts the work
        // done per frame.
        mImageScanner.setConfig(0, Config.X_DENSITY, 3);
        mImageScanner.setConfig(0, Config.Y_DENSITY, 3);
        autoFocusHandler = new Handler();
        try {
            // Any failure while opening or setting up the camera lands in the catch below. In that
            // case mCamera may stay null, and startPreview then starts no camera preview.
            mCameraManager = new CameraManager(this);
            mCameraManager.openDriver();
            mCamera = mCameraManager.getCamera();
            imageView.setVisibility(View.GONE);
            // The old preview view is removed first, so repeated resumes do not stack one preview
            // per resume in the container.
            if (mPreview != null) {
                scanPreview.removeView(mPreview);
            }
            mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
            if (scanPreview.indexOfChild(mPreview) == -1) {
                scanPreview.addView(mPreview);
            }
            List<String> focusModes = mCamera.getParameters().getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
                auto = true;
            // The scan line moves from the top of its parent down to 85% of the parent's height,
            // then back, without end.
            animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.85f);
            animation.setDuration(animDur);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPreview() {
        // The line animation is restarted on every call, even when the camera part below is
        // skipped.
        if (animation != null)
            scanLine.startAnimation(animation);
        if (barcodeScanned && mCamera != null) {
            barcodeScanned = false;
            isResult = false;
            scanLine.setVisibility(View.VISIBLE);
            // The frame callback is installed again here because stopPreview clears it to null.
            mCamera.setPreviewCallback(previewCb);
            mCamera.startPreview();
            previewing = true;

        }
    }

    private void setEffect() {
        // Applies the negative color effect only when the camera lists it. If it is not listed,
        // the parameters are written back unchanged.
        if (fanseflag) {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> effects = parameters.getSupportedColorEffects();
            Iterator<String> iterator = effects.iterator();
            while (iterator.hasNext()) {
                String str = iterator.next();
                if (str.equals(Camera.Parameters.EFFECT_NEGATIVE)) {
                    parameters.setColorEffect(Camera.Parameters.EFFECT_NEGATIVE);
                    break;
                }
            }
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Set once a code of a known form is handled, so later frames do nothing. Only startPreview
     * clears it, on the first start after a release.
     */
    private boolean isResult;

    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {

            try {
                // Frames arrive in landscape sensor order, so they are rotated into portrait
                // before ZBar sees them.
                Size size = camera.getParameters().getPreviewSize();

                // This rotates the grayscale plane 90° clockwise: source pixel (x, y) goes to row
                // x, column height-1-y. With width 4 and height 3, the pixel at index 1 (x=1, y=0)
                // lands at index 1*3 + 3 - 0 - 1 = 5. Only the first width*height bytes are
                // written, and those are what the Y800 image reads.
                byte[] rotatedData = new byte[data.length];
                for (int y = 0; y < size.height; y++) {
                    for (int x = 0; x < size.width; x++)
                        rotatedData[x * size.height + size.height - y - 1] = data[x + y * size.width];
                }

                // After the swap, the Image dimensions match the rotated buffer's row length and
                // row count.
                int tmp = size.width; // swap width and height after rotating
                size.width = size.height;
                size.height = tmp;

                //初始化扫描位置
                initCrop();
                Image barcode = new Image(size.width, size.height, "Y800");
                barcode.setData(rotatedData);
                barcode.setCrop(mCropRect.left, mCropRect.top, mCropRect.width(), mCropRect.height());

                int result = mImageScanner.scanImage(barcode);
                String resultStr = null;
                if (result != 0) {
                    ElneriaLog.i("TAG11", "result = " + result);
                    SymbolSet syms = mImageScanner.getResults();
                    // When ZBar decodes several symbols, the last one's data is kept.
                    for (Symbol sym : syms) {
                        resultStr = sym.getData();
                    }
                    ElneriaLog.i("TAG11", "resultStr = " + resultStr);
                }

                // The checks below are ordered. The exact download address without a query is
                // tested before the prefix branch that shares it, and the SN form before the plain
                // appdownload prefix that it also matches. Without that order, those codes would
                // be parsed as model/nation queries.
                if (!TextUtils.isEmpty(resultStr) && !isResult) {
                    if (resultStr.startsWith("http://a.app.qq.com/o/simple.jsp?pkgname=com.elneria")) {
                        isResult = true;
                        go2SelectDeviceAct(2);
                        SuperPropertiesUtils.statiscScScanQR(true, "扫描成功");
                    } else if (TextUtils.equals("http://www.scale-vendor.example/download/app/international/", resultStr)) {
                        isResult = true;
                        // A bare download address carries no parameters, so a fixed model 9 and
                        // nation 0 are used.
                        deviceId = 9;
                        countryId = 0;
                        requestDeviceInfo();
                        SuperPropertiesUtils.statiscScScanQR(true, "扫描成功");
                    } else if (resultStr.contains("https://www.scale-vendor.example/QRcode/appdownload?SN=")) {
                        ElneriaLog.i("SCAN", "resultStr = " + resultStr);
                        isResult = true;
                        handlerScanResultNew(resultStr);
                    } else if (resultStr.startsWith("http://www.scale-vendor.example/download/app/international/")
                            || resultStr.startsWith("https://www.scale-vendor.example/QRcode/appdownload?")
                            || resultStr.startsWith("https://www.scale-vendor.example/QRcode/wechat?")
                            || resultStr.startsWith("https://www.scale-vendor.example/QRcode/platformapp?")) {
                        isResult = true;
                        ElneriaLog.i("scan_dev", "血压计扫描----");
                        // Codes that have a btn parameter go to the blood user screen only during
                        // a blood-pressure scan. During other scans they take the normal
                        // model/nation path.
                        if (resultStr.contains("btn") && type == 1) {
                            handlerScanResultBlood(resultStr);
                        } else {
                            handlerScanResult(resultStr);
                        }
                    }
                    else {
                        // Unknown codes do not set isResult, so scanning goes on. showScanToast
                        // keeps a toast that is already showing from being stacked on every frame.
                        showScanToast(ScanQrcodeAct.this, getString(R.string.adddevice_6_1));
                        SuperPropertiesUtils.statiscScScanQR(false, "扫描失败");
                    }
                }
            } catch (Exception e) {
                // Any exception from a frame, including number parsing in the handlers below, is
                // logged here and the frame is dropped.
                ElneriaLog.e("ScanQrcodeAct", e.getMessage());
            }
        }

    };

    boolean fanseflag = true;

    // Mimic continuous auto-focusing
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        // Together with doAutoFocus, this forms a loop: each finished focus schedules the next one
        // refreshAutoTime ms later. stopPreview breaks the loop by removing pending posts.
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocusHandler.postDelayed(doAutoFocus, refreshAutoTime);
        }
    };

    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            // The callback re-arms itself only while previewing. Stopping the preview ends the
            // cycle.
            if (previewing && auto)
                mCamera.autoFocus(autoFocusCB);
        }
    };

    private void handlerScanResult(String resultStr) {
        ElneriaLog.i("ScanQrcodeAct", "result = " + resultStr);
        String[] resultModel = parseModel(resultStr);
        if (resultModel != null) {
            int size = resultModel.length;
            // Model and nation absent from the code keep the values from an earlier scan. A non-numeric
            // model or nation throws here, and the preview callback's catch swallows it.
            if (size > 0 && !TextUtils.isEmpty(resultModel[0]))
                deviceId = Integer.parseInt(resultModel[0]);
            if (size > 1 && !TextUtils.isEmpty(resultModel[1]))
                countryId = Integer.parseInt(resultModel[1]);
            if (size > 2) {
                lanStr = resultModel[2];
            }

            if (size > 3) {
                bloodPressureMac = resultModel[3];
            }

            // The scanned model is recorded on the application object before any request is sent.
            app.scanModel = deviceId;
            SuperPropertiesUtils.statiscScScanQR(true, "扫描成功");
            if(type == 1){//是血压计
                // Without a network, nothing is requested and isResult stays set. The screen then
                // ignores codes until it is paused and resumed.
                if(NetWorkUtils.isNetworkConnected(getApplicationContext())){
                    showDialogLoading();
                    getBloodPressureDetails(deviceId,countryId,lanStr,bloodPressureMac);
                }
            }else {
                requestDeviceInfo();
            }


        } else {
            // Only reached when the code's URL has no '?', since parse otherwise always returns an
            // array.
            go2SelectDeviceAct(2);
        }
    }

    private void handlerScanResultBlood(String resultStr) {
        ElneriaLog.i("ScanQrcodeAct", "result = " + resultStr);
        String [] resultModel = parseModel(resultStr);
        if (resultModel != null) {
            int size = resultModel.length;
            String mac = null;
            String btn = "";
            // Slot 2 holds btn when present, else lan. For a code with btn=2, btnType becomes 2. A
            // missing btn gives 0, and a non-numeric one throws into the frame callback's catch.
            if (size > 3 && !TextUtils.isEmpty(resultModel[3])){
                mac = resultModel[3];
            }

            if (size > 2 && !TextUtils.isEmpty(resultModel[2])){
                btn = resultModel[2];
            }
            Intent intent = new Intent(this, BloodUser.class);
            intent.putExtra("mac", mac);
            intent.putExtra("from", from);
            intent.putExtra("btnType", TextUtils.isEmpty(btn) ? 0 : Integer.parseInt(btn));
            startActivity(intent);
            ElneriaLog.i("scan_dev","resultStr=mac=" + mac +"---btn=="+btn);
            SuperPropertiesUtils.statiscScScanQR(true, "扫描成功");
        }
    }

    private void handlerScanResultNew(String resultStr) {
        ElneriaLog.i("ScanQrcodeAct", "result = " + resultStr);
        String[] resultModel = parseModel(resultStr);
        if (resultModel != null) {
            int size = resultModel.length;
            String sn = null;
            // When SN is present it takes slot 0 ahead of model, so the server lookup below
            // decides the model and nation.
            if (size > 0 && !TextUtils.isEmpty(resultModel[0]))
                sn = resultModel[0];
            ElneriaLog.i("SCAN", "sn = " + sn);
            SuperPropertiesUtils.statiscScScanQR(true, "扫描成功");
            // The lookup runs asynchronously. backResponse turns the response body into a
            // DetailBySN, and duUi then stores model and nation and sends the device-info request.
            // A null result or an error leaves the screen as it is, with isResult still set.
            CommonBodyIndexUtil.requestDeviceDetailBySN(this, sn, new HttpCallable<DetailBySN>() {
                @Override
                public void duUi(DetailBySN detailBySN) {
                    if (detailBySN != null) {
                        deviceId = detailBySN.getModel();
                        app.scanModel = deviceId;
                        countryId = detailBySN.getNation();
                        requestDeviceInfo();
                    }
                }

                @Override
                public DetailBySN backResponse(ResponseEntity entity) throws JSONException {
                    return JSON.parseObject(entity.getResp().toString(), new TypeReference<DetailBySN>() {
                    });
                }

                @Override
                public void onError(ElneriaError error) {

                }
            });
        } else {
            go2SelectDeviceAct(2);
        }
    }


    // 二维码参数形如 model=76&nation=77&lan=69
    private String[] parseModel(String url) {
        // All query values are decoded as UTF-8.
        return parse(url, "utf-8");
    }

    /**
     * This returns null when the URL is empty or has no '?'; callers then fall back to manual
     * device selection. The slots are fixed: 0 = model, or SN if present (SN wins); 1 = nation; 2
     * = lan, or btn if present (btn wins); 3 = mac. The array always has these four slots. Slots
     * whose key is absent stay null.
     */
    private String[] parse(String url, String encode) {
        if (url == null || url.length() == 0) {
            return null;
        }
        int pos = url.indexOf('?');
        if (pos == -1) {
            return null;
        }
        // Everything after the first '?' is the query. With "a?model=76&nation=77", the query is
        // "model=76&nation=77", and the result is {"76", "77", null, null}.
        String queryString = url.substring(pos + 1, url.length());
        Map<String, String[]> map = NetWorkUtils.getParamsMap(queryString, encode);
        String[] result = new String[4];
        try {
            if (map != null) {
                if (map.containsKey("model")) {
                    String[] modelStr = map.get("model");
                    // For a key that repeats, only its first value is used.
                    if (modelStr != null && modelStr.length > 0)
                        result[0] = modelStr[0];
                }
                if (map.containsKey("nation")) {
                    String[] nationStr = map.get("nation");
                    if (nationStr != null && nationStr.length > 0)
                        result[1] = nationStr[0];
                }
                if (map.containsKey("lan")) {
                    String[] langStr = map.get("lan");
                    if (langStr != null && langStr.length > 0)
                        result[2] = langStr[0];
                }
                if (map.containsKey("mac")) {
                    String[] macStr = map.get("mac");
                    if (macStr != null && macStr.length > 0)
                        result[3] = macStr[0];
                }
                // SN and btn are read after model and lan, which is why they overwrite those slots
                // when both keys are present.
                if (map.containsKey("SN")) {
                    String[] modelStr = map.get("SN");
                    if (modelStr != null && modelStr.length > 0)
                        result[0] = modelStr[0];
                }
                if (map.containsKey("btn")) {
                    String[] modelStr = map.get("btn");
                    if (modelStr != null && modelStr.length > 0)
                        result[2] = modelStr[0];
                }
            }
        } catch (NumberFormatException e) {
            SuperPropertiesUtils.statiscScScanQR(false, e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    private void initCrop() {
        // Without a known camera resolution, mCropRect keeps its previous value.
        if (mCameraManager.getCameraResolution() == null) {
            return;
        }
        // The resolution's x and y are swapped because frames are rotated to portrait before
        // scanning.
        int cameraWidth = mCameraManager.getCameraResolution().y;
        int cameraHeight = mCameraManager.getCameraResolution().x;

        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // getLocationInWindow includes the status bar, so its height is taken off to measure the
        // top from below it.
        int cropTop = location[1] - statusBarHeight;

        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();

        // 获取布局容器的宽高
        int containerWidth = scanContainer.getWidth();
        // Before layout the container reports zero. The screen size is used instead so that the
        // divisions below never divide by zero.
        if(scanContainer.getWidth()==0){
            containerWidth=width;
        }
        int containerHeight = scanContainer.getHeight();
        if(scanContainer.getHeight()==0){
            containerHeight=height;
        }

        // 计算最终截取的矩形的左上角顶点x坐标
        int x = cropLeft * cameraWidth / containerWidth;
        // 计算最终截取的矩形的左上角顶点y坐标
        int y = cropTop * cameraHeight / containerHeight;

        // 计算最终截取的矩形的宽度
        int width = cropWidth * cameraWidth / containerWidth;
        // 计算最终截取的矩形的高度
        int height = cropHeight * cameraHeight / containerHeight;

        // 生成最终的截取的矩形
        mCropRect = new Rect(x, y, width + x, height + y);

    }

    /**
     * The type parameter shadows the field. Callers pass 1 for the manual "no QR code" link and 2
     * when a scanned code could not be used. isRetry is read from the latest intent that
     * onNewIntent stored.
     */
    private void go2SelectDeviceAct(int type) {
        Intent intent = new Intent(this, SelectDeviceAct.class);
        intent.putExtra("from", from);
        intent.putExtra("type", type);
        intent.putExtra("isRetry", getIntent().getBooleanExtra("isRetry", false));
        startActivity(intent);
    }

    private void go2NotHasDeviceAct() {
        WebViewUtils.jumpUserHasNotDeviceAct(this);
    }

    private void requestDeviceInfo() {
        // Without a network, nothing is sent. With one, the loading dialog stays up until
        // ScanCallback dismisses it.
        if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
            showDialogLoading();
            getDeviceGif(deviceId, countryId);
        }
    }

    public void showScanToast(Context mContext, String msg) {
        if (mContext == null) return;
        // Returns early while any dialog from this factory is showing, including the permission
        // dialog, so at most one toast is shown at a time.
        if (dialogFactory.isShowing()) return;
        dialogFactory.createToastDialog(R.layout.layout_toast, msg, 3000);
        dialogFactory.show();
    }

    /**
     * Must run after handlerGetDeviceGifSuccess, because the entity is built from the fields that
     * the device-info response filled.
     */
    private void go2AddDevicePrepareAct(int attendMode, String brand, int deviceType) {
        showScanToast(this, getString(R.string.adddevice_6));
        model = new Latin_mac_record_entity();
        model.setName(deviceName);
        model.setArea(countryId);
        model.setAttendMode(attendMode);
        model.setContent(content);
        model.setDistributionNetworkType(distributionNetworkType);
        model.setMatchBalanceUrl(matchBalanceUrl);
        model.setModelId(deviceId);
        ((ElneriaApplication) getApplication()).filterS3 = attendMode == 4 ? false : true;
        ((ElneriaApplication) getApplication()).qrcodeSucceed = true;
        Intent device_intent = null;
        // The comparison is exact and case-sensitive, and brand must not be null. Anything other
        // than "ELNERIA" goes to the third-party bind flow.
        if (!brand.equals("ELNERIA") ) {// 第三方品牌走这边
            device_intent = new Intent(ScanQrcodeAct.this, ThirdDeviceBind.class);
            device_intent.putExtra("from", from);
            device_intent.putExtra("model", model);
        } else {
            device_intent = new Intent(ScanQrcodeAct.this, AddDevicePrepareAct.class);
            // Combined with FLAG_ACTIVITY_SINGLE_TOP, FLAG_ACTIVITY_CLEAR_TOP reuses an existing
            // AddDevicePrepareAct instance and clears the activities above it instead of stacking
            // a new one.
            device_intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            device_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            device_intent.putExtra("from", from);
            device_intent.putExtra("model", model);
            device_intent.putExtra("jumpType", deviceType);
            device_intent.putExtra("isFromDeviceManagerAct", 3);
            ElneriaLog.i("scan_dev","1111model=="+model.getAttendMode());
            device_intent.putExtra("isRetry", getIntent().getBooleanExtra("isRetry", false));
        }
        startActivity(device_intent);
    }

    private void staticsBindDeviceStart() {
        try {
            // is_first_create is true only when the user has no stored device records yet.
            int count = OperationDB_Latin_record.selectLatin_mac_recordCount(getApplicationContext(), AppUtil.getApp(this).getUser_id());
            JSONObject properties = new JSONObject();
            properties.put("is_first_create", count > 0 ? false : true);
            SensorsDataAPI.sharedInstance().track("BindDeviceStart", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public void getDeviceGif(int modelId, int nation) {
        // Only the model id and app type are sent. The answer goes to the shared weak-referenced
        // ScanCallback.
        RequestEntity entity = new RequestEntity("deviceBom/getDeviceGif");
        entity.addParam("modelId", modelId);
        if (app != null)
            app.selectModel = modelId;
        entity.addParam("appType", 1);
        OkHttpUtilsElneria.OkGet(getApplicationContext(), entity, callback);
    }


    public void getBloodPressureDetails(int model, int nation,String pressureLang,String pressureMac) {
        RequestEntity entity = new RequestEntity(HttpUtils.GET_BLOODPRESSURE_DETAILS);
        entity.addParam("model", model);
        entity.addParam("nation", nation);
        entity.addParam("pressureLang", pressureLang);
        entity.addParam("pressureMac", pressureMac);

        // Success dismisses the loading dialog and routes by the parsed details. An error shows
        // the server message as a toast and dismisses the loading dialog.
        OkHttpUtilsElneria.OkGetBlood(getApplicationContext(), entity, new ElneriaCallBack() {
            @Override
            public void onResponseSuccess(ResponseEntity entity, int code) {
                dissMissDialogLoading();
                if (entity.getResp() != null) {
                    parseBloodPressureDetails(entity.getResp());
                }
            }

            @Override
            public void onBeforem(Request request, int code) {

            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity entity, int code) {
                ElneriaToast.showBlackToast(ScanQrcodeAct.this, entity.getMessage());
                dissMissDialogLoading();
            }

            @Override
            public void onAfterm(int code) {
            }

        });
    }

    private void parseBloodPressureDetails(JSONObject obj){
        // Each field is overwritten only when its key is present and non-null. A missing key
        // leaves the value from an earlier response in the activity's fields, while the new entity
        // lacks that attribute.
        bloodPressureEntity = new BloodPressureEntity();
        try {
            if (obj.has("frontViewUrl") && !obj.isNull("frontViewUrl")) {
                bloodPressureUrl = obj.getString("frontViewUrl");
                bloodPressureEntity.setImageUrl(bloodPressureUrl);
            }

            if (obj.has("version") && !obj.isNull("version")) {
                bloodPressureVersion = obj.getString("version");
                bloodPressureEntity.setVersion(bloodPressureVersion);
            }
            if (obj.has("secondBinding") && !obj.isNull("secondBinding")) {
                bloodSecondBinding = obj.getBoolean("secondBinding");
                bloodPressureEntity.setSecondBinding(bloodSecondBinding);
            }
            if (obj.has("bindRoleName") && !obj.isNull("bindRoleName")) {
                bloodSecondBindRoleName = obj.getString("bindRoleName");
            }
            bloodPressureEntity.setNation(countryId);
            bloodPressureEntity.setBloodModel(deviceId);
            Intent intent;
            // Devices that report a second binding go to the second-config screen with the bound
            // role name. All others start the connect flow with jumpType 0.
            if(bloodSecondBinding){
                intent = new Intent(ScanQrcodeAct.this, BloodSecondConfigAct.class);
                intent.putExtra("deviceMac", bloodPressureMac);
                intent.putExtra("bloodentity", bloodPressureEntity);
                intent.putExtra("bindRoleName", bloodSecondBindRoleName);
                intent.putExtra("from", from);
            }else{
                intent = new Intent(ScanQrcodeAct.this, ConnectStep1Act.class);
                intent.putExtra("deviceMac", bloodPressureMac);
                intent.putExtra("bloodentity", bloodPressureEntity);
                intent.putExtra("jumpType", 0);
                intent.putExtra("from", from);
            }
            // These URLs are set on the entity after the intent is built, but still before
            // startActivity.
            if (obj.has("addDeviceViewUrl") && !obj.isNull("addDeviceViewUrl")) {
                String url = obj.getString("addDeviceViewUrl");
                bloodPressureEntity.setAddDeviceViewUrl(url);
            }
            if (obj.has("settingDeviceViewUrl") && !obj.isNull("settingDeviceViewUrl")) {
                String settingUrl = obj.getString("settingDeviceViewUrl");
                bloodPressureEntity.setSettingDeviceViewUrl(settingUrl);
            }
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    private BloodPressureEntity bloodPressureEntity;


    /**
     * Holds the server's SN lookup result. The JSON keys model and nation map onto the two int
     * fields.
     */
    public static class DetailBySN {
        @JSONField(name = "model")
        private int model;
        @JSONField(name = "nation")
        private int nation;

        public int getModel() {
            return model;
        }

        public void setModel(int model) {
            this.model = model;
        }

        public int getNation() {
            return nation;
        }

        public void setNation(int nation) {
            this.nation = nation;
        }
    }

    /**
     * Static, so it keeps no implicit reference to the activity. Every callback first checks that
     * the activity is still reachable.
     */
    static class ScanCallback extends ElneriaCallBack {

        WeakReference<ScanQrcodeAct> reference;

        ScanCallback(ScanQrcodeAct activity) {
            reference = new WeakReference<ScanQrcodeAct>(activity);
        }

        @Override
        public void onBeforem(Request request, int code) {


        }

        @Override
        public void onAfterm(int code) {

        }

        /*得到设备图片和描述信息回调*/
        @Override
        public void onResponseSuccess(ResponseEntity entity, int code) {
            if (reference == null || reference.get() == null) return;
            reference.get().dissMissDialogLoading();
            if (entity.getResp() != null) {
                // Only a non-null response body leads on to the add-device screen. Otherwise the
                // loading dialog just closes.
                reference.get().handlerGetDeviceGifSuccess(entity.getResp());
            }
        }


        @Override
        public void onErrorMessage(Call call, ResponseEntity entity, int errorCode) {
            if (reference == null || reference.get() == null) return;
            reference.get().dissMissDialogLoading();
        }
    }

    private void handlerGetDeviceGifSuccess(JSONObject resp) {
        // The device's attend mode, name, content, network type and balance URL are stored before
        // go2AddDevicePrepareAct reads them.
        DeviceGifBean deviceGifBean = JSON.parseObject(resp.toString(), DeviceGifBean.class);
        if (deviceGifBean != null) {
            attendMode = deviceGifBean.getAttendMode();
            deviceName = deviceGifBean.getName();
            content = deviceGifBean.getContent();
            distributionNetworkType = deviceGifBean.getDistributionNetworkType();
            matchBalanceUrl = deviceGifBean.getMatchBalanceUrl();
            go2AddDevicePrepareAct(attendMode, deviceGifBean.getBrand(), deviceGifBean.getDeviceType());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera on every pause, so another app or screen can open it and onResume
        // can open it again.
        handlerRelease();
    }

    private void handlerRelease() {
        // The preview is stopped and its callback cleared before the camera is released.
        // barcodeScanned is reset last, so the next startPreview restarts the camera and clears
        // isResult.
        stopPreview();
        closeDriver();
        if (mPreview != null)
            mPreview.removeCallback();
        mImageScanner.destroy();
        scanLine.clearAnimation();
        barcodeScanned = true;
    }

    public synchronized void stopPreview() {
        // Cancels focus only when autofocus was in use. Removing all messages from the handler
        // drops any pending doAutoFocus post.
        if (auto && mCamera != null) {
            mCamera.cancelAutoFocus();
        }
        autoFocusHandler.removeCallbacksAndMessages(null);
        if (mCamera != null && previewing) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void closeDriver() {
        if (mCamera != null) {
            // mCamera is set to null after release, so a second call does nothing.
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogUtils.dismissDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Updates getIntent() so that later reads, such as isRetry, see the new intent. from and
        // type were read in onCreate and keep their first values.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 3 is the request code used by the permission dialog in onCreate.
        if (requestCode == 3) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if(dialogFactory != null) {
                    dialogFactory.dismiss();
                }
                initImageScan();
            } else {
                this.handlerRelease();
                // shouldShowRequestPermissionRationale returns false once the user has denied with
                // "don't ask again". A dialog then explains how to grant the permission another
                // way.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)) {
                    if(dialogFactory != null) {
                        dialogFactory.dismiss();
                    }
                    DialogFactory.showPermissionDialog(this, getString(R.string.QRcode_permission), Manifest.permission.CAMERA, 1, false);
                }
            }
        }
    }

}
