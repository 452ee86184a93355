/*
 * Runs the QR scan step of adding a device. A zxing CaptureHelper passes decoded text to
 * onResultCallback, and once camera permission is granted in onRequestPermissionsResult, a second
 * ZBar pipeline decodes rotated preview frames in previewCb. Both paths sort the text by vendor
 * URL prefix, use parse to pull model, nation, lan, mac, SN or btn from its query, and store the
 * results in shared fields such as deviceId, countryId and isResult. Scale codes then pass through
 * getDeviceGif and ScanCallback to handlerGetDeviceGifSuccess, which opens the add-device or
 * third-party bind screen. Blood pressure codes (type 1 from the intent) go to
 * getBloodPressureDetails or straight to BloodUser. onCreate must run initData before initViews
 * because the views read type, and onDestroy releases the ZBar camera only if initImageScan
 * created the scanner.
 */
package com.elneria.international.activity.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.king.zxing.CaptureHelper;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;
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

/**
 * Implements OnCaptureCallback so the CaptureHelper built in onCreate delivers decoded text to
 * onResultCallback; onClick serves the back button and the three text links.
 */
public class ScanQrcodeActNew extends ElneriaActivity implements View.OnClickListener, OnCaptureCallback {
	private FontTextView mBackImgv;
	private ImageView imageView;

	public final static int BLOOD_PRESSURE_MODEL = 700;
	private FontTextView mTitelTv;
	private FontTextView notQrcodeText;
	private FontTextView notQrcodeText2;
	private FontTextView notDeviceText;
	private FontTextView remind_text;
	private RelativeLayout scanCropView;
	private RelativeLayout scanContainer;
	/**
	 * attendMode, deviceName, content, distributionNetworkType and matchBalanceUrl are filled from
	 * the server's DeviceGifBean in handlerGetDeviceGifSuccess, then copied into the
	 * Latin_mac_record_entity built in go2AddDevicePrepareAct.
	 */
	private int attendMode;
	private String deviceName;
	private String content;
	private int distributionNetworkType;
	private String matchBalanceUrl;
	private ElneriaApplication app;
	private String from;
	/**
	 * Set true once a recognised code has been handled; previewCb skips every later frame while it
	 * is true, and startPreview resets it to false. onResultCallback sets it but does not read it.
	 */
	private boolean isResult;
	private Latin_mac_record_entity model;
	/**
	 * deviceId and countryId come from the model and nation query values, from the SN lookup in
	 * handlerScanResultNew, or are fixed at 9 and 0 for the bare download link. They keep their
	 * previous values when a scan leaves a slot empty.
	 */
	private int deviceId;
	private int countryId;
	private String lanStr;
	private DialogFactory dialogFactory;

	private SurfaceView surfaceView;
	private ViewfinderView viewfinderView;

	private FrameLayout scanPreview;
	private ImageView scanLine;

	private Rect mCropRect = null;
	/**
	 * Starts true so the first startPreview really starts the camera. It is false while a preview
	 * runs, and handlerRelease sets it back to true.
	 */
	private boolean barcodeScanned = true;
	private boolean previewing = true;
	/**
	 * True only when the camera supports FOCUS_MODE_AUTO; it gates the autofocus loop in
	 * doAutoFocus and the cancelAutoFocus call in stopPreview.
	 */
	private boolean auto;
	private CameraManager mCameraManager;
	private Camera mCamera = null;
	private CameraPreview mPreview;
	private Handler autoFocusHandler;

	private TranslateAnimation animation;

	/**
	 * Stays null until initImageScan runs, which happens only after a camera grant; onDestroy uses
	 * that null to decide whether to release the ZBar camera resources.
	 */
	private ImageScanner mImageScanner = null;
	private int width ;
	private int height ;
	private DialogUtils dialogUtils;
	private int statusBarHeight;
	/**
	 * Read from the intent extra "type" and defaults to 0. Value 1 selects the blood pressure
	 * flow: other link texts in initViews and the blood handlers after a scan.
	 */
	private int type;
	private Toast toast;
	private String bloodPressureUrl;
	private String bloodPressureVersion;
	private String bloodSecondBindRoleName;
	private String bloodPressureMac;
	private boolean bloodSecondBinding;
	private BloodPressureEntity bloodPressureEntity;
	 private CaptureHelper mCaptureHelper;
	/**
	 * Created once in initData and reused by every getDeviceGif request.
	 */
	private ScanCallback callback;

	static {
		// Runs once per process, when the class is first loaded, so the native library is loaded
		// before onCreate or any ZBar call.
		System.loadLibrary("iconv");
	}

	@Override
	public void onClick(View view) {
		// The listener for not_qrcode_text2 is set in initViews; the other three are set in
		// initEvents. The first "no QR code" link opens the device list with type 1, and the
		// second goes straight to blood device selection.
		switch (view.getId()) {
			case R.id.title_left:
				onBackPressed();
				break;
			case R.id.not_qrcode_text:
				go2SelectDeviceAct(1);
				break;
			case R.id.not_qrcode_text2:
				startActivity(new Intent(ScanQrcodeActNew.this, SelectBloodDeviceAct.class));
				break;
			case R.id.not_device_text:
				SensorsDataAPI.sharedInstance().track("ClickHasNoDevice");
				go2NotHasDeviceAct();
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initViews reads type set by initData, and initEvents needs mBackImgv from
		// setTitle and the text views from initViews. The CaptureHelper must be built after
		// initViews, because it takes surfaceView and viewfinderView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_scan_qrcode_new);
		dialogFactory = new DialogFactory(this);
		initData();
		setTitle();
		initViews();
		initEvents();

		ElneriaLog.i("qrscan","sCanQrcode");
		mCaptureHelper = new CaptureHelper(this, surfaceView, viewfinderView, null);
		mCaptureHelper.setOnCaptureCallback(this);
		// The CaptureHelper follows this activity's lifecycle: its onCreate, onResume, onPause and
		// onDestroy are forwarded from the matching callbacks below.
		mCaptureHelper.onCreate();
		mCaptureHelper.supportLuminanceInvert(true);
		// 动态申请拍摄权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// On API 23 and above without the camera grant, an explanation dialog is shown first.
			// Its button makes the real request. When the grant already exists, nothing here calls
			// initImageScan, so only the CaptureHelper path scans.
			if (!PermissionUtil.checkPermission(ScanQrcodeActNew.this, Manifest.permission.CAMERA)) {
				//此处判断dialogFactory可避免出现空指针的问题
				if (dialogFactory == null) {
					return;
				}
				dialogFactory.createDialogTitleOneButtonWithClose(R.layout.dialog_title_onebutton_layout,
						getResources().getString(R.string.QRcode_permission),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Request code 3 must match the check in
								// onRequestPermissionsResult, which starts the ZBar scanner.
								PermissionUtil.requestPermission(ScanQrcodeActNew.this, Manifest.permission.CAMERA, 3);
							}
						},
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogFactory.dismiss();
							}
						});
				dialogFactory.show();
			}
		}
		// The analytics event fires on every creation, whether or not the camera permission is
		// held.
		staticsBindDeviceStart();
	}

	 @Override
	 protected void onResume() {
		 super.onResume();
		 mCaptureHelper.onResume();
	 }

	 @Override
	 protected void onPause() {
		 super.onPause();
		 mCaptureHelper.onPause();
	 }

	 @Override
	 protected void onDestroy() {
		 super.onDestroy();
		 mCaptureHelper.onDestroy();
		 // handlerRelease stops the preview, releases the camera and destroys the scanner. It only
		 // runs when initImageScan got far enough to create mImageScanner.
		 if (mImageScanner != null) {
			 handlerRelease();
		 }
	 }

	protected void initViews() {
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinderView);

		//扫描界面
		scanPreview = (FrameLayout) findViewById(R.id.capture_preview);
		//最顶层容器
		scanContainer = (RelativeLayout) findViewById(R.id.capture_container2);
		imageView = (ImageView) findViewById(R.id.image_bg);
		scanLine = (ImageView) findViewById(R.id.capture_scan_line);
		DisplayMetrics displayMetrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int mDeviceWidth = displayMetrics.widthPixels;
		int mDeviceHeight = displayMetrics.heightPixels;
		RelativeLayout.LayoutParams p =
				new RelativeLayout.LayoutParams((int) (mDeviceWidth * 411 / 641f), (int) (mDeviceHeight * 399 / 1135f));
		p.addRule(RelativeLayout.BELOW, R.id.capture_mask_top);
		p.addRule(RelativeLayout.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams p2 =
				new RelativeLayout.LayoutParams(mDeviceWidth, (int) (mDeviceHeight * 187 / 1135f));
		p2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		notQrcodeText = (FontTextView) findViewById(R.id.not_qrcode_text);
		notQrcodeText2 = (FontTextView) findViewById(R.id.not_qrcode_text2);
		notDeviceText = (FontTextView) findViewById(R.id.not_device_text);
		remind_text = (FontTextView) findViewById(R.id.remind_text);
		notQrcodeText2.setOnClickListener(this);
		// In the blood pressure flow, the scale "no QR code" link is swapped for the blood device
		// one, the hint text changes, and the "no device" link is hidden.
		if (type == 1) {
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
		// The colour string has zero alpha, so the title bar is fully transparent.
		findViewById(R.id.title_layout).setBackgroundColor(Color.parseColor("#00000000"));
		findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
	}

	private void initEvents() {
		mBackImgv.setOnClickListener(this);
		notQrcodeText.setOnClickListener(this);
		notDeviceText.setOnClickListener(this);
		// A "from" value of "Weighting" also hides the "no device" link, on top of the type 1 rule
		// in initViews.
		if (TextUtils.equals("Weighting", from)) {
			notDeviceText.setVisibility(View.GONE);
		}
	}

	private void initData() {
		app = (ElneriaApplication) this.getApplication();
		dialogUtils = new DialogUtils(this);
		// Both extras are read only here, in onCreate; onNewIntent replaces the intent but does
		// not re-read from or type.
		if (getIntent() != null) {
			from = getIntent().getStringExtra("from");
			type = getIntent().getIntExtra("type", 0);
		}
		statusBarHeight = PhoneUtils.getStatusBarHeight(this);
		callback =  new ScanCallback(this);
		int[] screenSize = ScreenUtils.getScreenSize(getApplicationContext());
		 width = screenSize[0];
		 height = screenSize[1];
	}

	private void initImageScan() {
		mImageScanner = new ImageScanner();
		// Symbol type 0 applies the setting to every symbology. A density of 3 makes ZBar scan
		// every third pixel row and column.
		mImageScanner.setConfig(0, Config.X_DENSITY, 3);
		mImageScanner.setConfig(0, Config.Y_DENSITY, 3);
		autoFocusHandler = new Handler();

		// Any failure while opening the camera or building the preview is printed and swallowed,
		// so the ZBar path then stays idle while the CaptureHelper path keeps working.
		try {
			mCameraManager = new CameraManager(this);
			mCameraManager.openDriver();
			mCamera = mCameraManager.getCamera();
			imageView.setVisibility(View.GONE);
			// The preview is wired to previewCb for frames and to autoFocusCB, which drives the
			// repeating autofocus loop.
			mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
			if (scanPreview.indexOfChild(mPreview) == -1) {
				scanPreview.addView(mPreview);
			}

			// 检查是否支持自动对焦模式
			List<String> focusModes = mCamera.getParameters().getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				auto = true;
			}

			// Moves the scan line from the top of its parent down to 85% of the parent's height.
			// animDur is already 3000 ms here, because field initialisers run at construction even
			// though the field is declared further down.
			animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.00f,Animation.RELATIVE_TO_PARENT, 0.85f);
			animation.setDuration(animDur);
				//重复
			animation.setRepeatCount(Animation.INFINITE);
				//反复
			animation.setRepeatMode(Animation.REVERSE);
			// Only starts the camera because barcodeScanned is still true from its initial value
			// or from handlerRelease.
			startPreview();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onResultCallback(String content) {
		if (!TextUtils.isEmpty(content)) {
			if (content.startsWith("http://a.app.qq.com/o/simple.jsp?pkgname=com.elneria")) {
				isResult = true;
				// The app-store link carries no device data, so the user picks the device from the
				// list, with type 2.
				go2SelectDeviceAct(2);
				SuperPropertiesUtils.statiscScScanQR(true, "扫描成功");
			} else if (TextUtils.equals("http://www.scale-vendor.example/download/app/international/", content)) {
				isResult = true;
				// The bare download link has no query, so a fixed model 9 and nation 0 are used to
				// fetch device info.
				deviceId = 9;
				countryId = 0;
				requestDeviceInfo();
				SuperPropertiesUtils.statiscScScanQR(true, "扫描成功");
			} else if (content.contains("https://www.scale-vendor.example/QRcode/appdownload?SN=")) {
				ElneriaLog.i("SCAN", "resultStr = " + content);
				isResult = true;
				handlerScanResultNew(content);
			} else if (content.startsWith("http://www.scale-vendor.example/download/app/international/") ||
					content.startsWith("https://www.scale-vendor.example/QRcode/appdownload?") ||
					content.startsWith("https://www.scale-vendor.example/QRcode/wechat?") ||
					content.startsWith("https://www.scale-vendor.example/QRcode/platformapp?")) {
				isResult = true;
				ElneriaLog.i("qrscan","血压计扫描----");
				// Codes with a btn parameter go to the button-type flow only in blood pressure
				// mode; all others use the model/nation handler.
				if(content.contains("btn")&&type == 1){
					handlerScanResultBlood(content);
				}else {
					handlerScanResult(content);
				}
			} else {
				showScanToast(this, getString(R.string.adddevice_6_1));
				SuperPropertiesUtils.statiscScScanQR(false, "扫描失败");
			}
			return true;
		} else {
			return false;
		}
	}

	private void startPreview() {
		// The scan line animation restarts on every call. The camera restarts only when
		// barcodeScanned allows it and a camera is open.
		if(animation!=null){
			scanLine.startAnimation(animation);
		}
		if (barcodeScanned) {
			if (mCamera != null) {
				barcodeScanned = false;
				// Clearing isResult re-enables result handling in previewCb for the new preview.
				isResult = false;
				scanLine.setVisibility(View.VISIBLE);
				mCamera.setPreviewCallback(previewCb);
				mCamera.startPreview();
				previewing = true;
			}
		}
	}

	private void setEffect() {
		if (fanseflag) {
			Camera.Parameters parameters = mCamera.getParameters();
			List<String> effectList = parameters.getSupportedColorEffects();
			for (String effect : effectList) {
				if (effect.equals(Camera.Parameters.EFFECT_NEGATIVE)) {
					parameters.setColorEffect(Camera.Parameters.EFFECT_NEGATIVE);
					break;
				}
			}
			mCamera.setParameters(parameters);
		}

	}

	/**
	 * Maps parse slots to fields: slot 0 gives deviceId, slot 1 gives countryId, slot 2 gives
	 * lanStr and slot 3 gives the mac. For example, "?model=12&nation=3&lan=en&mac=AA" gives
	 * deviceId 12, countryId 3, lanStr "en" and mac "AA". A non-numeric model or nation makes
	 * Integer.parseInt throw to the caller.
	 */
	private void handlerScanResult(String resultStr) {
		ElneriaLog.i("ScanQrcodeActNew", "result = " + resultStr);
		String[] resultPa = parseModel(resultStr);
		if (resultPa != null) {
			int size = resultPa.length;
			if (size > 0) {
				if (!TextUtils.isEmpty(resultPa[0])) {
					deviceId = Integer.parseInt(resultPa[0]);
				}
			}
			if (size > 1) {
				if (!TextUtils.isEmpty(resultPa[1])) {
					countryId = Integer.parseInt(resultPa[1]);
				}
			}
			if (size > 2) {
				lanStr = resultPa[2];
			}
			if (size > 3) {
				bloodPressureMac = resultPa[3];
			}
			// app.scanModel records the scanned model on the application object for other screens
			// to read.
			app.scanModel = deviceId;
			SuperPropertiesUtils.statiscScScanQR(true, "扫描成功");
			if (type == 1) {
				//血压计
				if(NetWorkUtils.isNetworkConnected(getApplicationContext())){
					showDialogLoading();
					getBloodPressureDetails( deviceId,countryId, lanStr,bloodPressureMac);}

			}else{
				requestDeviceInfo();}

		} else {
			// parse returns null only for text with no '?', so such codes fall back to the device
			// list with type 2.
			go2SelectDeviceAct(2);
		}

	}

	/**
	 * Launches BloodUser straight away, with no server call, passing the mac from slot 3 and the
	 * button type from slot 2. For example, "?mac=AA&btn=2" gives mac "AA" and btnType 2; with no
	 * btn, btnType is 0. A non-numeric btn makes parseInt throw.
	 */
	private void handlerScanResultBlood(String resultStr) {
		ElneriaLog.i("ScanQrcodeActNew", "result = " + resultStr);
		String bloodmac = null;
		String btn = "";
		String[] resultPa = parseModel(resultStr);
		if (resultPa != null ) {
			int size = resultPa.length;
			if (size > 3) {
				if (!TextUtils.isEmpty(resultPa[3])) {
					bloodmac = resultPa[3];
				}
			}
			if (size > 2) {
				if (!TextUtils.isEmpty(resultPa[2])) {
					btn = resultPa[2];
				}
			}
			Intent intent =new Intent(ScanQrcodeActNew.this, BloodUser.class);
			intent.putExtra("mac", bloodmac);
			intent.putExtra("from",from);
			int bindBtnType ;
			if(TextUtils.isEmpty(btn)){
				bindBtnType = 0;
			}else {
				bindBtnType =Integer.parseInt(btn);
			}
			intent.putExtra("btnType", bindBtnType);
			startActivity(intent);
			ElneriaLog.i("qrscan","resultStr=mac="+bloodmac+"---btn=="+btn);
			SuperPropertiesUtils.statiscScScanQR(true, "扫描成功");
		} 

	}

	/**
	 * SN codes carry only a serial number, so slot 0 holds the SN. The server lookup supplies
	 * model and nation, then requestDeviceInfo continues like any other scale scan.
	 */
	private void handlerScanResultNew(String resultStr) {
		ElneriaLog.i("ScanQrcodeActNew", "result = " + resultStr);

		String[] resultPa = parseModel(resultStr);
		if (resultPa != null) {
			String sn = null;
			int size = resultPa.length;
			if (size > 0) {
				if (!TextUtils.isEmpty(resultPa[0])) {
					sn = resultPa[0];
				}
			}
			ElneriaLog.i("SCAN", "sn = " + sn);
			SuperPropertiesUtils.statiscScScanQR(true, "扫描成功");
			// The callback parses the response with fastjson into DetailBySN. duUi copies model
			// and nation into deviceId and countryId before fetching device info. onError is
			// empty, so a failed lookup shows nothing, and isResult stays true.
			CommonBodyIndexUtil.requestDeviceDetailBySN(this, sn, new HttpCallable<DetailBySN>() {
				@Override
				public DetailBySN backResponse(ResponseEntity resp) throws JSONException {
					return JSON.parseObject(
							resp.getResp().toString(),
							new TypeReference<DetailBySN>() {
							});
				}

				@Override
				public void duUi(DetailBySN bean) {
					if (bean != null) {
						deviceId = bean.getModel();
						app.scanModel = deviceId;
						countryId = bean.getNation();
						requestDeviceInfo();
					}
				}

				@Override
				public void onError(ElneriaError mError) {

				}

			});
		} else {
			go2SelectDeviceAct(2);
		}

	}

	/**
	 * Target of the SN lookup response. Keys missing from the JSON leave model and nation at 0.
	 */
	public static class DetailBySN{
		@JSONField(name ="model")
		private int model;
		@JSONField(name ="nation")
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
	 * 提取二维码Url中的参数
	 */
	private String[] parseModel(String result) {
		// Query values are decoded as UTF-8.
		return parse(result, "utf-8");
	}

	/**
	 * Returns null for empty input or input with no '?'. Otherwise it gives an array of four fixed
	 * slots.
	 */
	private String[] parse(String result, String enc) {
		if (result == null || result.length() == 0) {
			return null;
		}
		int pos = result.indexOf('?');
		if (pos == -1) {
			return null;
		}
		String[] toResult = {};
		// Example: "...?model=12&nation=3" gives ["12", "3", null, null], and "...?SN=AB12" gives ["AB12", null, null, null].
		String paramStr = result.substring(pos + 1, result.length());
		// A null map leaves all four slots null; only the first value of a repeated key is used.
		Map<String, String[]> params = NetWorkUtils.getParamsMap(paramStr, enc);
		toResult = new String[4];
		try {
			if (params != null) {
				if (params.containsKey("model")) {
					String[] modelArray = params.get("model");
					if (modelArray != null && modelArray.length > 0) {
						toResult[0] = modelArray[0];
					}
				}
				if (params.containsKey("nation")) {
					String[] nationArray = params.get("nation");
					if (nationArray != null && nationArray.length > 0) {
						toResult[1] = nationArray[0];
					}
				}
				if (params.containsKey("lan")) {
					String[] lanArray = params.get("lan");
					if (lanArray != null && lanArray.length > 0) {
						toResult[2] = lanArray[0];
					}
				}
				if (params.containsKey("mac")) {
					String[] macArray = params.get("mac");
					if (macArray != null && macArray.length > 0) {
						toResult[3] = macArray[0];
					}
				}
				// SN is read after model, so when both are present the SN wins slot 0.
				if (params.containsKey("SN")) {
					String[] snArray = params.get("SN");
					if (snArray != null && snArray.length > 0) {
						toResult[0] = snArray[0];
					}
				}
				// btn is read after lan, so when both are present btn wins slot 2.
				if (params.containsKey("btn")) {
					String[] ButtonArray = params.get("btn");
					if (ButtonArray != null && ButtonArray.length > 0) {
						toResult[2] = ButtonArray[0];
					}
				}
			}
		}catch(NumberFormatException e){
			SuperPropertiesUtils.statiscScScanQR(false, e.getMessage());
			e.printStackTrace();
		}
		return toResult;
	}

	/**
	 * 跳转到选择设备页面
	 */
	private void go2SelectDeviceAct(int type) {
		// The type argument, not the field, picks the list mode: 1 from the "no QR code" link, 2
		// after an app-store link or a code without a query.
		Intent intent = new Intent(ScanQrcodeActNew.this, SelectDeviceAct.class);
		intent.putExtra("from", from);
		intent.putExtra("type", type);
		// getIntent returns the latest intent, which onNewIntent replaces, so isRetry follows the
		// most recent launch.
		intent.putExtra("isRetry", getIntent().getBooleanExtra("isRetry", false));
		startActivity(intent);
	}

	/**
	 * 跳转到没有体脂秤提示页面
	 */
	private void go2NotHasDeviceAct() {
		WebViewUtils.jumpUserHasNotDeviceAct(ScanQrcodeActNew.this);
	}



	private void requestDeviceInfo() {
		// With no network, the request is skipped silently. Otherwise the loading dialog shown
		// here is dismissed by ScanCallback on success or error.
		if(NetWorkUtils.isNetworkConnected(getApplicationContext())){
			showDialogLoading(); 
			getDeviceGif( deviceId,countryId);}

	}

	 
	public void showScanToast(Context context, String txt) {
		if (context == null) {
			return;
		} else {
			// While any dialog from this factory is showing (the permission dialog or an earlier
			// toast), new toasts are dropped, so repeated unrecognised frames do not stack up.
			if (dialogFactory.isShowing()) {
				return;
			}
				dialogFactory.createToastDialog(R.layout.layout_toast,txt,3000);

			dialogFactory.show();
		}
	}

	/**
	 * 跳转到添加设备准备页面
	 */
	private void go2AddDevicePrepareAct(int attendMode, String brand, int jump) {
		// Called from handlerGetDeviceGifSuccess after the fields it reads (deviceName, content,
		// distributionNetworkType, matchBalanceUrl) have been filled from the server bean. jump is
		// the bean's deviceType.
		showScanToast(this, getString(R.string.adddevice_6));
		model = new Latin_mac_record_entity();
		model.setName(deviceName);
		model.setArea(countryId);
		model.setAttendMode(attendMode);
		model.setContent(content);
		model.setDistributionNetworkType(distributionNetworkType);
		model.setMatchBalanceUrl(matchBalanceUrl);
		model.setModelId(deviceId);
		((ElneriaApplication) this.getApplication()).filterS3 = attendMode == 4 ? false : true;
		((ElneriaApplication) this.getApplication()).qrcodeSucceed = true;
		Intent intent;
		// Any brand other than "ELNERIA" goes to the third-party bind screen. That branch gets
		// neither jumpType nor isRetry.
		if (!brand.equals("ELNERIA")) {
			// 第三方设备
			intent = new Intent(this, ThirdDeviceBind.class);
			intent.putExtra("from", from);
			intent.putExtra("model", model);
		} else {
			intent = new Intent(this, AddDevicePrepareAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // 去重，防止页面重复创建
			// Together with SINGLE_TOP, an AddDevicePrepareAct already in the task is brought to
			// the front, with those above it cleared, instead of a new one being created.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("from", from);
			intent.putExtra("model", model);
			intent.putExtra("jumpType", jump);
			intent.putExtra("isFromDeviceManagerAct", 3);
			ElneriaLog.i("qrscan","1111model=="+model.getAttendMode());
			intent.putExtra("isRetry", getIntent().getBooleanExtra("isRetry", false));
		}
		startActivity(intent);
	}

	/**
	 * 统计绑定设备开始
	 */
	private void staticsBindDeviceStart() {
		try {
			int size = OperationDB_Latin_record.selectLatin_mac_recordCount(getApplicationContext(), AppUtil.getApp(this).getUser_id());// 查询该用户添加过的设备数量
			JSONObject params = new JSONObject();
			// For example, a user with 0 saved device records sends is_first_create true; any
			// count of 1 or more sends false.
			params.put("is_first_create", size <= 0);
			SensorsDataAPI.sharedInstance().track("BindDeviceStart", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends the model as modelId with appType 1 and records it in app.selectModel. The shared
	 * ScanCallback forwards a successful body to handlerGetDeviceGifSuccess.
	 */
	public void getDeviceGif( int model,int nation)
	{

		RequestEntity requestEntity =
				new RequestEntity("deviceBom/getDeviceGif");
		requestEntity.addParam("modelId", model);
		if(app!=null){
			app.selectModel = model;}
		requestEntity.addParam("appType", 1);
	 
		OkHttpUtilsElneria.OkGet(getApplicationContext(), requestEntity, callback);
	}
	private void handlerGetDeviceGifSuccess(JSONObject resp) {
				// A null bean ends the flow with no navigation; the loading dialog has already
				// been dismissed by ScanCallback.
				DeviceGifBean deviceGifBean = JSON.parseObject(resp.toString(), DeviceGifBean.class);
				if (deviceGifBean != null) {
					attendMode = deviceGifBean.getAttendMode();
					deviceName = deviceGifBean.getName();
					content = deviceGifBean.getContent();
					distributionNetworkType = deviceGifBean.getDistributionNetworkType();
					matchBalanceUrl = deviceGifBean.getMatchBalanceUrl();
					go2AddDevicePrepareAct(deviceGifBean.getAttendMode(), deviceGifBean.getBrand(), deviceGifBean.getDeviceType());
				}
	}

	/**
	 * Static, with a WeakReference, so a pending request does not hold the activity; if the
	 * activity has been collected, both outcomes do nothing.
	 */
	static class ScanCallback extends ElneriaCallBack {
		WeakReference<ScanQrcodeActNew>reference;
		ScanCallback(ScanQrcodeActNew activity){
			reference = new WeakReference<>(activity);
		}
		@Override
		public void onErrorMessage(Call call, ResponseEntity re, int errorType) {
			if(reference!=null&&reference.get()!=null){
				reference.get().dissMissDialogLoading();
			}
		}

		@Override
		public void onResponseSuccess(ResponseEntity re, int errorType) {
			if(reference!=null&&reference.get()!=null){
				reference.get().dissMissDialogLoading();
				if (re.getResp() != null) {
					reference.get().handlerGetDeviceGifSuccess(re.getResp());
				}
			}
		}
		@Override
		public void onBeforem(Request request, int id) {

		}
		@Override
		public void onAfterm(int id) {

		}
	}
	 
	/**
	 * Sends model, nation, language and mac to the blood pressure details endpoint. The anonymous
	 * callback shows the server's error message as a toast on failure and always dismisses the
	 * loading dialog.
	 */
	public void getBloodPressureDetails( int model,int nation,String  lang,String mac)
	{
		RequestEntity requestEntity =
				new RequestEntity(HttpUtils.GET_BLOODPRESSURE_DETAILS);
		requestEntity.addParam("model", model);
		requestEntity.addParam("nation", nation);
		requestEntity.addParam("pressureLang", lang);
		requestEntity.addParam("pressureMac", mac);
		OkHttpUtilsElneria.OkGetBlood(getApplicationContext(), requestEntity, new ElneriaCallBack() {
			@Override
			public void onErrorMessage(Call call, ResponseEntity re, int errorType) {
				ElneriaToast.showBlackToast(ScanQrcodeActNew.this, re.getMessage());
				dissMissDialogLoading();
			}

			@Override
			public void onResponseSuccess(ResponseEntity re, int errorType) {
				dissMissDialogLoading();
				if (re.getResp() != null) {
					parseBloodPressureDetails(re.getResp());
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
	 

    /**
     * Each key is optional. Missing keys leave the matching fields unchanged, so
     * bloodSecondBinding keeps any earlier value. A secondBinding of true opens
     * BloodSecondConfigAct with the bound role name; otherwise ConnectStep1Act opens with jumpType
     * 0. A JSONException, such as a non-boolean secondBinding, is printed, and no screen opens.
     */
    private void parseBloodPressureDetails(JSONObject obj){
		bloodPressureEntity = new BloodPressureEntity();
		try {
		if (obj.has("frontViewUrl") &&!obj.isNull("frontViewUrl")) {
			bloodPressureUrl = obj.getString("frontViewUrl");
			bloodPressureEntity.setImageUrl(bloodPressureUrl);
		}
		if (obj.has("version")&&!obj.isNull("version")) {
			bloodPressureVersion = obj.getString("version");
			bloodPressureEntity.setVersion(bloodPressureVersion);
		}
		if (obj.has("secondBinding")&&!obj.isNull("secondBinding")) {
			bloodSecondBinding = obj.getBoolean("secondBinding");
			bloodPressureEntity.setSecondBinding(bloodSecondBinding);
		}
		if (obj.has("bindRoleName")&&!obj.isNull("bindRoleName")) {
			bloodSecondBindRoleName = obj.getString("bindRoleName");
		}
			// Nation and model come from the parsed QR code, not from the response.
			bloodPressureEntity.setNation(countryId);
		bloodPressureEntity.setBloodModel(deviceId);
		Intent intent = null;
		if(bloodSecondBinding){
			intent = new Intent(this, BloodSecondConfigAct.class);
			intent.putExtra("deviceMac", bloodPressureMac);
			intent.putExtra("bloodentity", bloodPressureEntity);
			intent.putExtra("bindRoleName", bloodSecondBindRoleName);
			intent.putExtra("from", from);
		}else {
			intent = new Intent(this, ConnectStep1Act.class);
			intent.putExtra("deviceMac", bloodPressureMac);
			intent.putExtra("bloodentity", bloodPressureEntity);
			intent.putExtra("jumpType", 0);
			intent.putExtra("from", from);
		}
		if (obj.has("addDeviceViewUrl")&&!obj.isNull("addDeviceViewUrl")) {
			bloodPressureEntity.setAddDeviceViewUrl(obj.getString("addDeviceViewUrl"));
		}
		if (obj.has("settingDeviceViewUrl")&&!obj.isNull("settingDeviceViewUrl")) {
			bloodPressureEntity.setSettingDeviceViewUrl(obj.getString("settingDeviceViewUrl"));
		}
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	 

	/**
	 * Delay in milliseconds between one autofocus finishing and the next starting; autoFocusCB
	 * posts doAutoFocus after this delay.
	 */
	private long refreshAutoTime = 1000;
	private Runnable doAutoFocus = new Runnable() {
		public void run() {

			// Refocuses only while a preview is running on a camera that supports auto focus;
			// stopPreview also removes any pending post.
			if (previewing && auto) {

				mCamera.autoFocus(autoFocusCB);
			}
		}
	};

	private void handlerRelease() {
		// Stop comes before release: stopPreview still needs mCamera, and closeDriver sets it to
		// null. Resetting barcodeScanned lets a later startPreview run again.
		stopPreview();
		closeDriver();
		if (mPreview != null) {
			mPreview.removeCallback();
		}
		mImageScanner.destroy();
		scanLine.clearAnimation();
		barcodeScanned = true;
	}

	public synchronized void stopPreview() {
		if (auto) {
			if (mCamera != null) {
				mCamera.cancelAutoFocus();
			}
		}
		// autoFocusHandler is created in initImageScan, so this call relies on initImageScan
		// having run.
		autoFocusHandler.removeCallbacksAndMessages(null);
		if (mCamera != null && previewing) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			previewing = false;
		}
	}

	public synchronized void closeDriver() {
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * Decodes each preview frame with ZBar. The grey plane is rotated 90 degrees clockwise; source
	 * pixel (x, y) goes to x*height + height-1-y. For example, with width 4 and height 2, pixel
	 * (1, 0) lands at index 3, which is row 1, column 1 of the 2-wide rotated image.
	 */
	Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			try{
			Camera.Size size = camera.getParameters().getPreviewSize();
			// 将预览帧顺时针旋转90度
			byte[] rotatedData = new byte[data.length];
			for (int y = 0; y < size.height; y++) {
				for (int x = 0; x < size.width; x++) {
					rotatedData[x * size.height + size.height - y - 1] = data[x + y * size.width];
				}
			}
			// Swapping the sizes gives the Image the rotated dimensions. Y800 is 8-bit greyscale,
			// so only the first width*height bytes of rotatedData are read.
			int tmp = size.width;
			size.width = size.height;
			size.height = tmp;
			Image barcode = new Image(size.width, size.height, "Y800");
			barcode.setData(rotatedData);
			if (mCropRect != null) {
				barcode.setCrop(mCropRect.left, mCropRect.top, mCropRect.width(), mCropRect.height());
			}

			int result = mImageScanner.scanImage(barcode);
			String resultStr = null;

			if (result != 0) {
				ElneriaLog.i("TAG11", "result = " + result);
				SymbolSet symSet = mImageScanner.getResults();
				// When several symbols are decoded in one frame, the last one wins.
				for (Symbol sym : symSet) {
					resultStr = sym.getData();
				}
				ElneriaLog.i("TAG11", "resultStr = " + resultStr);
			}

			// Uses the same prefix routing as onResultCallback, but frames are ignored while
			// isResult is true, so one recognised code is handled only once per preview.
			if (!TextUtils.isEmpty(resultStr) && !isResult) {
				if (resultStr.startsWith("http://a.app.qq.com/o/simple.jsp?pkgname=com.elneria")) {
					isResult = true;
					go2SelectDeviceAct(2);
					SuperPropertiesUtils.statiscScScanQR(true, "扫描成功");
				} else if (TextUtils.equals("http://www.scale-vendor.example/download/app/international/", resultStr)) {
					isResult = true;
					deviceId = 9;
					countryId = 0;
					requestDeviceInfo();
					SuperPropertiesUtils.statiscScScanQR(true, "扫描成功");
				} else if (resultStr.contains("https://www.scale-vendor.example/QRcode/appdownload?SN=")) {
					ElneriaLog.i("SCAN", "resultStr = " + resultStr);
					isResult = true;
					handlerScanResultNew(resultStr);
				} else if (resultStr.startsWith("http://www.scale-vendor.example/download/app/international/") ||
						resultStr.startsWith("https://www.scale-vendor.example/QRcode/appdownload?") ||
						resultStr.startsWith("https://www.scale-vendor.example/QRcode/wechat?") ||
						resultStr.startsWith("https://www.scale-vendor.example/QRcode/platformapp?")) {
					isResult = true;
					ElneriaLog.i("qrscan","血压计扫描----");
					if(resultStr.contains("btn")&&type == 1){
						handlerScanResultBlood(resultStr);
					}else {
						handlerScanResult(resultStr);
					}
				} else {
					showScanToast(ScanQrcodeActNew.this, getString(R.string.adddevice_6_1));
					SuperPropertiesUtils.statiscScScanQR(false, "扫描失败");
				}
			}
			}catch (Exception e){
				ElneriaLog.e("ScanQrcodeActNew",e.getMessage());
			}
		}

	};

	private long animDur =3000; 

	boolean fanseflag = true;

	/**
	 * Reschedules the next focus whether or not this one succeeded, which keeps the loop running
	 * until stopPreview clears the handler.
	 */
	Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			autoFocusHandler.postDelayed(doAutoFocus, refreshAutoTime);
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// Replacing the stored intent makes later getIntent reads, such as isRetry, see the new
		// extras.
		setIntent(intent);
		super.onNewIntent(intent);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Granted: the explanation dialog closes and the ZBar scanner starts. Denied for good: the
		// dialog closes and a permission dialog is shown. Denied while a rationale may still be
		// shown: nothing happens, so the explanation dialog stays open for another try.
		if (requestCode == 3) {
			// 如果请求被取消，则result_grants为空数组
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			   // 允许使用相机权限
			   // 关闭没有相机权限弹窗
				if(dialogFactory!=null){
					dialogFactory.dismiss();}
			   // 扫描二维码
			   initImageScan();
		   } else {
				// 如果永久拒绝相机权限
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
					// 关闭没有相机权限弹窗
					if(dialogFactory!=null){
						dialogFactory.dismiss();}
					DialogFactory.showPermissionDialog(this,
											getString(R.string.QRcode_permission),
											"android.permission.WRITE_EXTERNAL_STORAGE",
											1,false);
			   }
	   }
	 }
   }
 }
