/*
 * Walks the user from Bluetooth and location checks, through finding a nearby device, to binding
 * it, showing one of several full-screen layouts at each stage. onResume runs
 * confirmPermissionOpen, which calls registerBroadcastReceiver once the checks pass. That starts a
 * delayed scan on one of two backends chosen by jumpType, and the backend posts result codes to
 * MyHandler. A found device goes to the presenter, whose detail callback picks a scan, Wi-Fi
 * config or OTA path, ending in scanDeviceSucceed and a bind request. The flags isScan, isSucceed,
 * isRegister and isEnterConfig carry state across these asynchronous callbacks.
 */
package com.elneria.international.activity.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.ota.OtaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.bluetoothscan.BTBleForBroadcasDevice;
import com.elneria.international.bluetoothscan.CheckDeviceAndWifiConfig;
import com.elneria.international.bluetoothscan.ScannedDeviceForBroadcastDevice;
import com.elneria.international.datamodel.device.DeviceConfigAnim;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.model.device.DeviceDetail;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.presenter.device.BluetoothDeviceConfigurationPresenter;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.PermissionUtil;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.device.DeviceUtils;
import com.elneria.international.utils.device.DialogUtils;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.viewmodel.device.DeviceView;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;

import java.lang.ref.WeakReference;

/**
 * 识别蓝牙设备的页面，包括扫描、数据传送，配网动画等等
 */
public class DiscernBluetoothDeviceAct extends BaseActivity<DeviceView, BluetoothDeviceConfigurationPresenter>
		implements DeviceView, View.OnClickListener, DeviceConfigAnim.INotifySucceed, PopupWindowUtil.IFinishAct {

	/**
	 * Request code for the location-settings screen; onActivityResult matches it to recheck GPS
	 * and the location permission.
	 */
	public static final int GPS_PROVIDER_REQUEST = 1;

	/**
	 * Assigned in createPresenter; initData calls presenter.setFromString, so it must already be
	 * set when onCreate reaches initData.
	 */
	private BluetoothDeviceConfigurationPresenter presenter;

	/**
	 * Default adapter; registerBroadcastReceiver checks it for null before asking whether
	 * Bluetooth is enabled.
	 */
	private BluetoothAdapter mBtAdapter;

	/**
	 * Registered in registerBroadcastReceiver; releaseVariable unregisters it when non-null and
	 * then clears it, so a second release skips it.
	 */
	private BroadcastReceiver mBroadcastReceiver;

	private ElneriaApplication app;

	/**
	 * Created only when jumpType is not 1, so it stays null on the broadcast path; its handler is
	 * MyHandler, so its results arrive as messages.
	 */
	private CheckDeviceAndWifiConfig checkDeviceAndWifiConfig;

	private DialogUtils dialogUtils;

	/**
	 * Created only when jumpType is 1, for the broadcast-device scan.
	 */
	private BTBleForBroadcasDevice btBle;

	/**
	 * Receives the scanners' result codes and also runs the delayed scan Runnable; releaseVariable
	 * clears its queue and then nulls it.
	 */
	private MyHandler handler;

	private RelativeLayout mBlueDiscernLayout;

	private RelativeLayout mBroadCastDiscernLayout;

	private RelativeLayout mNotOpenGPSLayout;

	private RelativeLayout mDiscernLayout;

	private RelativeLayout mScanLayout;

	private RelativeLayout mDataTransmitLayout;

	private RelativeLayout mErrorLayout;

	private RelativeLayout mScanNoDeviceLayout;

	private RelativeLayout mSucceedLayout;

	private FontTextView mTitleTv;

	private FontTextView mHelpTv;

	private FontTextView mDeviceNameTv;

	private FontTextView mErrorFirstTv;

	private FontTextView mErrorSecondTv;

	private FontTextView mNoDeviceFirstTv;

	private FontTextView mNoDeviceSecondTv;

	private FontTextView mChangeDeviceTv;

	private Button mButton;

	private Button mRetryBtn;

	private Button mOpenGPSBtn;

	private Button mNoDeviceRetryBtn;

	private SimpleDraweeView mDeviceImgv;

	private SimpleDraweeView mTransmitImgv;

	private ImageView searchImageView;

	private FontTextView mBackImgv;

	private String deviceMac;

	private String deviceName;

	/**
	 * Wait in milliseconds between registerBroadcastReceiver and the start of the scan in
	 * scanDevice.
	 */
	private long delayMillis = 4200;

	private DeviceConfigAnim configAnim;

	/**
	 * Stays null until getDeviceDetailSucceed stores the presenter's result; the click handlers
	 * and animation callbacks read it afterwards.
	 */
	private DeviceDetail deviceModel = null;

	private String fromString;

	private boolean edit;

	private boolean isRetry;

	private boolean isSucceed;

	/**
	 * Starts true and is cleared by any MyHandler message other than what 20; while true, back
	 * simply leaves the screen.
	 */
	private boolean isScan = true;

	/**
	 * Set by registerBroadcastReceiver so the repeated onResume, settings and permission paths
	 * register and start scanning only once.
	 */
	private boolean isRegister = false;

	/**
	 * Set after a router-connection failure and passed to connectBT on the next connection
	 * attempt.
	 */
	private boolean isUserNewAgreement;

	private LocationManager lm;

	private DialogFactory dialogFactory;

	/**
	 * Per the comment in initDiscernLayout, 1 selects the broadcast-device flow; any other value
	 * selects the Bluetooth flow.
	 */
	private int jumpType;

	/**
	 * MAC passed in by the caller; in edit mode scanDevice checks only this device, and a retry
	 * forwards it again.
	 */
	private String selectDeviceMac;

	/**
	 * When true, one active-disconnect message is absorbed instead of showing the error layout,
	 * and the flag resets.
	 */
	private boolean isDiscernAgain;

	/**
	 * Static so the static MyHandler can reach it; each statistics call sends (now −
	 * startTime)/1000, so 12,500 ms elapsed reports 12 seconds.
	 */
	private static long startTime;

	/**
	 * Set by message 28 and cleared by messages 31, 32 and 33.
	 */
	private boolean isEnterConfig;

	private static final String TAG = "DiscernBluetoothDeviceAct";

	private int isFromDeviceManagerAct;

	private TextView open_blue_desc;

	/**
	 * Limits the Android 12+ Bluetooth permission request to once per instance, because
	 * confirmPermissionOpen runs again on every onResume.
	 */
	private boolean isBtPermissionRequested;

	@Override
	public void bindSucceed() {
		// Binding succeeded; the presenter gets the stored detail and MAC for the follow-up.
		presenter.bindDeviceSucceed(deviceModel, deviceMac);
	}

	@Override
	public void bindFailed(String msg) {
		showTopErrorToast(getString(R.string.S_toasttype_error), msg, 2500);
	}

	@Override
	public void getDeviceDetailSucceed(DeviceDetail detail) {
		// A null detail leaves the current layout as it is and starts no scan.
		deviceModel = detail;
		if (deviceModel == null) {
			return;
		}
		// The OTA flag is stored per MAC; the firmware screen opens only for one specific bom id
		// while that device's flag is still false.
		boolean otaFlag = SharedPreferenceUtils.getOtaFlag(this, deviceMac);
		if (deviceModel.getBomId() == 4133332201L && !otaFlag) {
			// 需要先升级固件，断开蓝牙后延时跳转到OTA页面
			Handler otaHandler = new Handler();
			// The Bluetooth link is dropped first, and the OTA screen opens after 3000 ms with the
			// MAC and isFromDeviceManagerAct; finish then removes this screen.
			releaseBLE();
			otaHandler.postDelayed(() -> {
				Intent intent = new Intent(DiscernBluetoothDeviceAct.this, OtaActivity.class);
				intent.putExtra("deviceMac", deviceMac);
				intent.putExtra("isFromDeviceManagerAct", isFromDeviceManagerAct);
				startActivity(intent);
				finish();
			}, 3000L);
		} else if (edit) {
			// In edit mode, attend mode 4 reconnects for Wi-Fi setup; any other mode restarts the
			// device check with StartCheck(false).
			if (deviceModel.getAttendMode() == 4) {
				handlerScanAnin();
				handlerScanLatinS3(deviceMac);
			} else {
				if (checkDeviceAndWifiConfig != null) {
					checkDeviceAndWifiConfig.StartCheck(false);
				}
			}
		} else if (deviceName.equals("Dual-SPP")) {
			deviceMac = "00:00:00:00:00:00";
			handlerScanAnin();
		} else if (deviceName.equals("ELNERIA-S3")) {
			handlerScanLatinS3(deviceMac);
		} else if (deviceName.equals("ELNERIA-CQ") && 4 != deviceModel.getAttendMode()) {
			handlerScanBleDevice();
		} else if (deviceName.equals("ELNERIA-CC")) {
			handlerScanBleDevice();
		} else if (deviceName.equals("Latin-S")) {
			handlerScanBleDevice();
		} else if (deviceName.equals("ELNERIA-C1")) {
			handlerScanBleDevice();
		} else if (4 == deviceModel.getAttendMode()) {
			handlerScanLatinS3(deviceMac);
		} else {
			handlerScanBleDevice();
		}
	}

	@Override
	public void getDeviceDetailFailed(String msg) {
		showTopErrorToast(getString(R.string.S_toasttype_error), msg, 2500);
	}

	@Override
	public void scanFailed() {
		// Scan failure shows the no-device layout; unlike handlerNotFoundDevice, it leaves the
		// error layout and the title unchanged.
		if (mDiscernLayout != null)
			mDiscernLayout.setVisibility(View.GONE);

		if (mScanLayout != null)
			mScanLayout.setVisibility(View.GONE);

		if (mDataTransmitLayout != null)
			mDataTransmitLayout.setVisibility(View.GONE);

		if (mSucceedLayout != null)
			mSucceedLayout.setVisibility(View.GONE);

		mScanNoDeviceLayout.setVisibility(View.VISIBLE);
		configAnim.scanNoDeviceAnim();
	}

	@Override
	public void configurationFailed(String msg) {
		// Differs from handlerErrorLayout: the succeed layout's visibility and the title are left
		// unchanged.
		if (mDiscernLayout != null)
			mDiscernLayout.setVisibility(View.GONE);

		if (mScanLayout != null)
			mScanLayout.setVisibility(View.GONE);

		if (mDataTransmitLayout != null)
			mDataTransmitLayout.setVisibility(View.GONE);

		if (mScanNoDeviceLayout != null)
			mScanNoDeviceLayout.setVisibility(View.GONE);

		mErrorLayout.setVisibility(View.VISIBLE);
		configAnim.failedAnim();
	}

	@Override
	public void configurationSucceed(String msg) {

	}

	@Override
	public void configSucceed() {
		// Callback from DeviceConfigAnim through INotifySucceed; shows the success layout for the
		// stored detail.
		scanDeviceSucceed(deviceModel);
	}

	@Override
	public void goTransimitData() {
		handlerDataTransmit(deviceModel);
	}

	@Override
	public void finishAct() {
		// Opens the device manager with CLEAR_TOP, then finishes this screen.
		go2DeviceManager();
		finish();
	}

	@Override
	public void startScan() {

	}

	@Override
	public void connection() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_discern_bluetooth_device);
		// Start of the elapsed time that MyHandler reports with each statistics event.
		startTime = System.currentTimeMillis();
		// initData runs first because the layout setup reads jumpType and isRetry. setTitle
		// precedes initEvents because initEvents attaches a listener to mBackImgv, which setTitle
		// finds.
		initData();
		setTitle();
		initViews();
		initEvents();
	}

	private void initData() {
		// Missing extras fall back to 0 or false; "from" and "deviceMac" may be null.
		jumpType = getIntent().getIntExtra("jumpType", 0);
		fromString = getIntent().getStringExtra("from");
		edit = getIntent().getBooleanExtra("edit", false);
		isRetry = getIntent().getBooleanExtra("isRetry", false);
		selectDeviceMac = getIntent().getStringExtra("deviceMac");

		isFromDeviceManagerAct = getIntent().getIntExtra("isFromDeviceManagerAct", 0);
		ElneriaLog.i(TAG, "selectDeviceMac = " + selectDeviceMac);
		app = (ElneriaApplication) getApplication();
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		handler = new MyHandler(this);

		// Only one scanning backend is built, and the other field stays null for the life of the
		// screen.
		if (jumpType == 1) {
			btBle = new BTBleForBroadcasDevice(DiscernBluetoothDeviceAct.this, handler, mBtAdapter);
		} else {
			checkDeviceAndWifiConfig = CheckDeviceAndWifiConfig.getInstance(getApplicationContext());
			checkDeviceAndWifiConfig.setHandler(handler);
			ElneriaLog.i(TAG, "checkDeviceAndWifiConfig = " + checkDeviceAndWifiConfig);
		}
		presenter.setFromString(fromString);
		// This activity is the INotifySucceed callback, so the animation reports back through
		// configSucceed, goTransimitData and finishAct.
		configAnim = new DeviceConfigAnim(getApplicationContext(), getWindow().getDecorView(), this);
		dialogUtils = new DialogUtils(this, fromString);
	}

	private void initViews() {
		initGpsLayout();
		initDiscernLayout();
		initScanLayout();
		initDataTransmitLayout();
		initSucceedLayout();
		initErrorLayout();
		initScanNoDeviceLayout();
	}

	private void initGpsLayout() {
		mNotOpenGPSLayout = (RelativeLayout) findViewById(R.id.not_open_gps_layout);
		mOpenGPSBtn = (Button) findViewById(R.id.open_gps_btn);
		open_blue_desc=(TextView)findViewById(R.id.open_blue_desc);
		mOpenGPSBtn.setOnClickListener(this);

		// Runs after open_blue_desc is found, because setLink writes straight into it.
		setLink();
	}

	/**
	 *设置官方网站链接解析
	 */
	private void setLink() {
		// Turns the whole description text into one link that opens the URL string resource with
		// ACTION_VIEW.
		ClickableSpan span = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				// 当前控件类型是TEXTVIEW的情况下
				if(view instanceof TextView){
					Intent intent=new Intent();
					intent.setData(Uri.parse(getString(R.string.official_document_url)));
					intent.setAction(Intent.ACTION_VIEW);
					startActivity(intent);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(true);
			}
		};
		SpannableString spanStr = new SpannableString(getString(R.string.official_document_url));
		// The span covers index 0 to length, so the full string is clickable; the
		// LinkMovementMethod set below lets a ClickableSpan receive taps.
		spanStr.setSpan(span, 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		open_blue_desc.setText(spanStr);
		open_blue_desc.setLinkTextColor(Color.parseColor("#FFFFFF"));
		open_blue_desc.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void initEvents() {
		mBackImgv.setOnClickListener(this);
		mButton.setOnClickListener(this);
		mHelpTv.setOnClickListener(this);
		// Both retry buttons share the id retry_btn, so onClick handles them in one case.
		mRetryBtn.setOnClickListener(this);
		mNoDeviceRetryBtn.setOnClickListener(this);
		mChangeDeviceTv.setOnClickListener(this);
	}

	private void setTitle() {
		mBackImgv = (FontTextView) findViewById(R.id.title_left);
		mBackImgv.setBackgroundResource(R.drawable.icon_back_white_selector);
		mTitleTv = (FontTextView) findViewById(R.id.title_middle_up);
		mTitleTv.setText(R.string.adddevice_34);
		mTitleTv.setTextColor(getResources().getColor(R.color.white));
		findViewById(R.id.blue_title_layout).setBackgroundColor(getResources().getColor(R.color.transparent_color));
		findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
	}

	private void initDiscernLayout() {
		mDiscernLayout = (RelativeLayout) findViewById(R.id.scan_remind_layout);
		mHelpTv = (FontTextView) findViewById(R.id.help_text);
		searchImageView = (ImageView) findViewById(R.id.animation_iv);
		mBlueDiscernLayout = (RelativeLayout) findViewById(R.id.blue_layout);
		mBroadCastDiscernLayout = (RelativeLayout) findViewById(R.id.broadcast_layout);
//		jumpType==1, 广播设备, 否则蓝牙设备
		if (jumpType == 1) {
			mBlueDiscernLayout.setVisibility(View.GONE);
			mBroadCastDiscernLayout.setVisibility(View.VISIBLE);
			searchImageView.setImageResource(R.drawable.broadcast_search_animlist);
			AnimationDrawable animationDrawable1 = (AnimationDrawable) searchImageView.getDrawable();
			// The cast needs broadcast_search_animlist to be an animation-list drawable; start
			// begins the frame loop.
			animationDrawable1.start();
		} else {
			mBlueDiscernLayout.setVisibility(View.VISIBLE);
			mBroadCastDiscernLayout.setVisibility(View.GONE);
		}

	}

	private void initScanLayout() {
		mScanLayout = (RelativeLayout) findViewById(R.id.scan_layout);
	}

	private void initDataTransmitLayout() {
		mDataTransmitLayout = (RelativeLayout) findViewById(R.id.data_transmit_layout);
		mTransmitImgv = (SimpleDraweeView) findViewById(R.id.data_transmit_image);
	}

	private void initSucceedLayout() {
		mSucceedLayout = (RelativeLayout) findViewById(R.id.succeed_layout);
		mDeviceImgv = (SimpleDraweeView) findViewById(R.id.device_image);
		mDeviceNameTv = (FontTextView) findViewById(R.id.device_name_text);
		// Looked up inside mSucceedLayout, so the ids resolve within that layout only.
		mChangeDeviceTv = (FontTextView) mSucceedLayout.findViewById(R.id.change_device_text);
		mButton = (Button) mSucceedLayout.findViewById(R.id.go_to_elneria);
	}

	private void initErrorLayout() {
		mErrorLayout = (RelativeLayout) findViewById(R.id.failed_layout);
		// Both failure layouts reuse error_first, error_second and retry_btn, so each lookup is
		// scoped to its own parent layout.
		mErrorFirstTv = (FontTextView) mErrorLayout.findViewById(R.id.error_first);
		mErrorSecondTv = (FontTextView) mErrorLayout.findViewById(R.id.error_second);
		mRetryBtn = (Button) mErrorLayout.findViewById(R.id.retry_btn);
		// A screen opened with isRetry true, as go2AddDevicePrepareAct opens it, hides its retry
		// button.
		if (isRetry)
			mRetryBtn.setVisibility(View.GONE);
		DeviceUtils.handleErrorHelpText(false, this, 4, isRetry, mErrorSecondTv,
				new ClickableSpan() {

					@Override
					public void onClick(View widget) {
						// The help page needs the model id, so taps do nothing until device
						// details have arrived.
						if (deviceModel == null) {
							return;
						}
						WebViewUtils.handlerConfigS3Failed(DiscernBluetoothDeviceAct.this, deviceModel.getModelId());
					}

					// Draws the link text white and underlined.
					public void updateDrawState(TextPaint ds) {
						ds.setColor(Color.parseColor("#FFFFFF"));
						ds.setUnderlineText(true);
					}
				});
	}

	private void initScanNoDeviceLayout() {
		mScanNoDeviceLayout = (RelativeLayout) findViewById(R.id.scan_time_out_layout);
		mNoDeviceFirstTv = (FontTextView) mScanNoDeviceLayout.findViewById(R.id.error_first);
		mNoDeviceSecondTv = (FontTextView) mScanNoDeviceLayout.findViewById(R.id.error_second);
		mNoDeviceRetryBtn = (Button) mScanNoDeviceLayout.findViewById(R.id.retry_btn);
		if (isRetry)
			mNoDeviceRetryBtn.setVisibility(View.GONE);
		// Same help text setup as the error layout, with mode 3 and no clickable span.
		DeviceUtils.handleErrorHelpText(false, this, 3, isRetry, mNoDeviceSecondTv,
				null);
	}

	private void confirmPermissionOpen() {
		// Android 12+ needs the three Bluetooth permissions. API 23–30 needs GPS on and fine
		// location granted, or shows the GPS layout so the user can fix it. Older versions
		// register at once.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if(android.os.Build.VERSION.SDK_INT >= 31){
				if (!PermissionUtil.checkPermission(DiscernBluetoothDeviceAct.this, Manifest.permission.BLUETOOTH_SCAN)|| !PermissionUtil.checkPermission(DiscernBluetoothDeviceAct.this, Manifest.permission.BLUETOOTH_CONNECT)|| !PermissionUtil.checkPermission(DiscernBluetoothDeviceAct.this, Manifest.permission.BLUETOOTH_ADVERTISE)) {
					// The request runs only once; the result, code 7, is handled in
					// onRequestPermissionsResult, and the method returns without scanning.
					if (!isBtPermissionRequested) {
						isBtPermissionRequested = true;
						PermissionUtil.requestPermission(DiscernBluetoothDeviceAct.this, new String[] { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE }, 7);
					}
					return;
				}
				if (!isRegister) {
					registerBroadcastReceiver();
				}
			}else {
				lm = (LocationManager) getSystemService(LOCATION_SERVICE);
				if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					mNotOpenGPSLayout.setVisibility(View.VISIBLE);
				} else if (!PermissionUtil.checkPermission(DiscernBluetoothDeviceAct.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
					mNotOpenGPSLayout.setVisibility(View.VISIBLE);
				} else {
					if (!isRegister)
						registerBroadcastReceiver();
				}
			}
		} else {
			if (!isRegister)
				registerBroadcastReceiver();
		}
	}

	private void registerBroadcastReceiver() {
		// The flag is set first so that the later onResume, permission and settings paths skip
		// this method.
		isRegister = true;
		mNotOpenGPSLayout.setVisibility(View.GONE);
		mDiscernLayout.setVisibility(View.VISIBLE);
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// Listens for adapter state changes, the Wi-Fi state-change action and an app-defined
		// close action.
		filter.addAction("android.net.wifi.STATE_CHANGE");
		filter.addAction("com.elneria.close.activity");
		registerReceiver(mBroadcastReceiver, filter);
		// Bluetooth must be on for the scan; otherwise the error layout is shown.
		if (mBtAdapter != null && mBtAdapter.isEnabled()) {
			scanDevice(false);
		} else {
			handlerErrorLayout();
		}
	}

	/**
	 * Holds the activity only weakly, so messages that arrive after it is gone are dropped.
	 */
	static class MyHandler extends Handler {
		@SuppressWarnings("all")
		WeakReference<DiscernBluetoothDeviceAct> reference;

		public MyHandler(DiscernBluetoothDeviceAct act) {
			reference = new WeakReference<>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			if (reference != null && reference.get() != null) {
				// Every message first closes any loading indicator or dialog, whatever its code.
				reference.get().dissMissDialogLoading();
				reference.get().closeDialog();
				// No case handles what 20, so it only closes dialogs and keeps isScan as it was.
				if (msg.what != 20) {
					reference.get().isScan = false;
				}
				ElneriaLog.i("what = " + msg.what + ", isScan = " + reference.get().isScan);

				switch (msg.what) {
					case 12:
						// A found device leads on to the presenter's detail request.
						reference.get().handlerFoundDevice(msg);
						break;
					case 13:
						reference.get().handlerNotFoundDevice();
						SuperPropertiesUtils.staticsRecognizeDevice(false, "扫描超时，可能无设备", (System.currentTimeMillis() - startTime)/1000);
						break;
					case 28:
						reference.get().isEnterConfig = true;
						break;
					case 21:
						reference.get().handlerS3WifiConfigNotSupport();
						SuperPropertiesUtils.staticsRecognizeDevice(false, "设备不支持", (System.currentTimeMillis() - startTime)/1000);
						break;
					case 35:
						reference.get().handlerS3WifiConfigActiveDisconnect();
						SuperPropertiesUtils.staticsRecognizeDevice(true, "UI主动断开", (System.currentTimeMillis() - startTime)/1000);
						break;
					case 24:
						// Bluetooth is connected, so the Wi-Fi credentials are sent next.
						reference.get().handlerS3ConnectSucceed();
						break;
					case 25:
						reference.get().handlerS3ConnectFailed();
						SuperPropertiesUtils.staticsRecognizeDevice(false, "wifi秤连接失败", (System.currentTimeMillis() - startTime)/1000);
						break;
					case 26:
						reference.get().handlerS3BtLost();
						SuperPropertiesUtils.staticsRecognizeDevice(false, "S3蓝牙连接错误", (System.currentTimeMillis() - startTime)/1000);
						break;
					case 31:
						// Wi-Fi setup finished, so the success layout is shown and the configuring
						// flag cleared.
						reference.get().scanDeviceSucceed(reference.get().deviceModel);
						reference.get().isEnterConfig = false;
						SuperPropertiesUtils.staticsSyncPsdToDevice(true, "wifi配置成功", (System.currentTimeMillis() - startTime)/1000);
						break;
					case 32:
						reference.get().handlerWifiConfigCompleteFail();
						SuperPropertiesUtils.staticsSyncPsdToDevice(false, "连接失败，可能超时或者设置错误", (System.currentTimeMillis() - startTime)/1000);
						break;
					case 33:
						reference.get().handlerWifiConfigConnectRouterFail();
						SuperPropertiesUtils.staticsSyncPsdToDevice(false, "配置路由器失败", (System.currentTimeMillis() - startTime)/1000);
						break;
				}
			}
		}
	}

	private void handlerWifiConfigCompleteFail() {
		isEnterConfig = false;
		handlerErrorLayout();
	}

	private void handlerWifiConfigConnectRouterFail() {
		// The next connectBT call receives true.
		isUserNewAgreement = true;
		isEnterConfig = false;
		handlerErrorLayout();
	}

	@Override
	public void setDeviceDetail(DeviceDetail deviceDetail) {
		// Only the country code and weight unit are copied, and only when both objects exist; the
		// rest of the stored detail is kept.
		if (deviceDetail == null) {
			return;
		}

		if (deviceModel == null) {
			return;
		}

		deviceModel.setCountryCode(deviceDetail.getCountryCode());
		deviceModel.setUserWeightUnit(deviceDetail.getUserWeightUnit());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				onBackPressed();
				break;
			case R.id.go_to_elneria:
				// Expects deviceModel to be set; in edit mode an attend-mode-4 device goes to the
				// device details screen instead of being bound again.
				if(deviceModel.getAttendMode()==4 && edit){
					go2DeviceDetailsAct();
					return;
				}
				// If this MAC is already saved for the current user, a toast is shown and the
				// screen closes, a duplicate-bind statistic with code 419 is logged, and no bind
				// request is sent.
				if(OperationDB_Latin_record.isSave_mac(DiscernBluetoothDeviceAct.this,deviceMac,app.getUser_id())){
					showTopCorrectToastAndFinishAct(getString(R.string.adddevice_76),
							2500,DiscernBluetoothDeviceAct.this);
					/**
					 * 重复绑定
					 */
					SuperPropertiesUtils.statiscBindDeviceFalied(419,"您已经添加过这台设备啦");
					return;
				}
				bindDevice();
				break;
			case R.id.change_device_text:
				dialogUtils.handlerDeviceConfigChangeDeviceDialog();
				break;
			case R.id.help_text:
				WebViewUtils.handlerDeviceDengError(this, 1);
				break;
			case R.id.retry_btn:
				// With a known nonzero model id, or after a successful QR scan, retry returns to
				// the preparation screen; otherwise it reopens the QR scanner.
				if ((deviceModel != null && deviceModel.getModelId() != 0) || app.qrcodeSucceed) {
					go2AddDevicePrepareAct();
				} else {
					go2ScanQrcodeAct();
				}
				break;
			case R.id.open_gps_btn:
				// Follows the same order as confirmPermissionOpen: location settings first, then
				// the location permission with code 2, then registration.
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
					lm = (LocationManager) getSystemService(LOCATION_SERVICE);
					if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent, GPS_PROVIDER_REQUEST);
					} else if (!PermissionUtil.checkPermission(DiscernBluetoothDeviceAct.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
						PermissionUtil.requestPermission(DiscernBluetoothDeviceAct.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
					} else {
						if (!isRegister) {
							registerBroadcastReceiver();
						}
					}
				}else {
					if (!isRegister) {
						registerBroadcastReceiver();
					}
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the settings screen or a permission dialog moves
		// the flow on.
		confirmPermissionOpen();
	}

	private void go2AddDevicePrepareAct() {
		Latin_mac_record_entity model = new Latin_mac_record_entity();
		// With no device detail the method does nothing, so the retry tap has no effect.
		if (deviceModel != null) {
			model.setName(deviceModel.getDisplayName());
			model.setAttendMode(deviceModel.getAttendMode());
			model.setModelId(deviceModel.getModelId());
			Intent intent = new Intent(DiscernBluetoothDeviceAct.this, AddDevicePrepareAct.class);
			// CLEAR_TOP with SINGLE_TOP brings back an existing instance of the target screen
			// instead of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("from", fromString);
			intent.putExtra("deviceMac", selectDeviceMac);
			intent.putExtra("edit", edit);
			// Marks the new pass as a retry, so its failure layouts hide the retry button.
			intent.putExtra("isRetry", true);
			intent.putExtra("model", model);
			startActivity(intent);
		}
	}

	private void go2ScanQrcodeAct() {
		Intent intent = new Intent(DiscernBluetoothDeviceAct.this, ScanQrcodeActNew.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("from", fromString);
		intent.putExtra("isRetry", true);
		startActivity(intent);
	}

	private void go2DeviceDetailsAct(){
		Intent intent = new Intent(DiscernBluetoothDeviceAct.this, DeviceDetailAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	private void handlerS3WifiConfigNotSupport() {
		// Outside edit mode the unsupported-device message changes nothing on screen.
		if (edit) {
			handlerErrorLayout();
		}
	}

	private void handlerS3WifiConfigActiveDisconnect() {
		ElneriaLog.i(TAG, "handlerS3WifiConfigActiveDisconnect isDiscernAgain = " + isDiscernAgain);
		// The flag absorbs a single disconnect and is then reset.
		if (isDiscernAgain) {
			isDiscernAgain = false;
		} else {
			handlerErrorLayout();
		}
	}

	private void handlerS3ConnectSucceed() {
		ElneriaLog.i(TAG, "connectBt success BluetoothUtils.WIFI_BT_CONNECT_SUCCESS");
		// Sends the SSID and password held by the application object.
		checkDeviceAndWifiConfig.configWifi(DiscernBluetoothDeviceAct.this.app.ssid, DiscernBluetoothDeviceAct.this.app.pwd);
	}

	private void handlerS3ConnectFailed() {
		ElneriaLog.i(TAG, "connectBt success BluetoothUtils.WIFI_BT_CONNECT_FAIL");
		// The error layout is set up only while it is hidden, so repeated failure messages don't
		// restart the failure animation.
		if (!mErrorLayout.isShown() && mErrorLayout.getVisibility() != View.VISIBLE) {
			handlerErrorLayout();
		}
	}

	private void handlerS3BtLost() {
		ElneriaLog.i(TAG, "connectBt success BluetoothUtils.WIFI_BT_CONNECT_LOST");
		if (!mErrorLayout.isShown() && mErrorLayout.getVisibility() != View.VISIBLE) {
			handlerErrorLayout();
		}
	}

	private void handlerFoundDevice(Message msg) {
		BluetoothDevice bd = null;

		// On the broadcast path the message carries a wrapper that holds the device; on the
		// Bluetooth path it carries the device itself.
		if (jumpType == 1) {// 广播
			ScannedDeviceForBroadcastDevice mScannedDeviceBC = null;
			if (msg.obj instanceof ScannedDeviceForBroadcastDevice) {
				mScannedDeviceBC = (ScannedDeviceForBroadcastDevice) msg.obj;
			}
			bd = mScannedDeviceBC.getDevice();

		} else {// 蓝牙
			// A result that arrives while the config backend is already connected is ignored.
			if (checkDeviceAndWifiConfig.isConnection())
				return;
			bd = (BluetoothDevice) msg.obj;
		}

		if (bd != null) {
			deviceMac = bd.getAddress();
			deviceName = bd.getName();
			ElneriaLog.i(TAG, "deviceName==" + bd.getName() + "---mac==" + bd.getAddress());
			if (deviceName.equals("Dual-SPP")) {
				deviceMac = "00:00:00:00:00:00";
				handlerScanAnin();
			}
			// The detail response arrives in getDeviceDetailSucceed, which picks the next step
			// using the MAC and name set here.
			presenter.getDeviceDetails(deviceMac, deviceName);
		}
	}

	private void handlerNotFoundDevice() {
		Logger.i("BLUETOOTH_DEVICE_NOTFOUND");
		if (mDiscernLayout != null)
			mDiscernLayout.setVisibility(View.GONE);

		if (mScanLayout != null)
			mScanLayout.setVisibility(View.GONE);

		if (mDataTransmitLayout != null)
			mDataTransmitLayout.setVisibility(View.GONE);

		if (mSucceedLayout != null)
			mSucceedLayout.setVisibility(View.GONE);

		if (mErrorLayout != null)
			mErrorLayout.setVisibility(View.GONE);

		// Timeout shows the no-device layout with the failure title.
		mTitleTv.setText(getString(R.string.adddevice_54));
		mScanNoDeviceLayout.setVisibility(View.VISIBLE);
		configAnim.scanNoDeviceAnim();
	}

	private void go2DeviceManager() {
		Intent intent = new Intent(DiscernBluetoothDeviceAct.this, DeviceManagerAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	private void bindDevice() {
		// Without a network connection an error toast is shown and nothing is sent.
		if (!NetWorkUtils.isNetworkConnected(getApplicationContext())) {
			showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.S_error_networkerrow),
					2500);
			return;
		}

		// The result returns through bindSucceed or bindFailed.
		presenter.bindDeivce(deviceModel.getModelId(), deviceMac);
	}

	private void scanDevice(final boolean isAnim) {
		// isAnim first plays the step-on animation; the scan itself starts after delayMillis,
		// which is 4200 ms by default.
		if (mBtAdapter.isEnabled()) {
			if (isAnim)
				configAnim.stepOnDeviceAnim();
			// 延时后再去扫描设备
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (jumpType == 1) {// 广播设备扫描
						if (app != null)
							btBle.setRoleEntity(app.getCurrentRole());
						btBle.scanLeDevice(true);
					} else {// 蓝牙设备扫描
						// Edit mode checks only the MAC passed in; otherwise StartCheck gets the
						// application's filterS3 flag.
						if (edit) {
							checkDeviceAndWifiConfig.StartCheckEx(selectDeviceMac);
						} else {
							checkDeviceAndWifiConfig.StartCheck(app.filterS3);
						}
					}
				}
			}, delayMillis);
		} else {
			handlerErrorLayout();
		}
	}

	private void handlerScanAnin() {
		// Shows only the scanning layout, under the scanning title, and starts its animation.
		mTitleTv.setText(getString(R.string.adddevice_39));
		if (mDiscernLayout != null)
			mDiscernLayout.setVisibility(View.GONE);

		if (mDataTransmitLayout != null)
			mDataTransmitLayout.setVisibility(View.GONE);

		if (mSucceedLayout != null)
			mSucceedLayout.setVisibility(View.GONE);

		if (mErrorLayout != null)
			mErrorLayout.setVisibility(View.GONE);

		if (mScanNoDeviceLayout != null)
			mScanNoDeviceLayout.setVisibility(View.GONE);

		mScanLayout.setVisibility(View.VISIBLE);
		configAnim.scanAnim(false);
	}

	private void handlerDataTransmit(DeviceDetail deviceModel) {
		// While the error layout is visible a transmit request is ignored, so it can't replace the
		// failure screen.
		if (mErrorLayout != null && mErrorLayout.getVisibility() == View.VISIBLE) {
			return;
		}

		if (mDiscernLayout != null)
			mDiscernLayout.setVisibility(View.GONE);

		if (mScanLayout != null)
			mScanLayout.setVisibility(View.GONE);

		if (mDataTransmitLayout != null)
			mDataTransmitLayout.setVisibility(View.VISIBLE);

		if (mSucceedLayout != null)
			mSucceedLayout.setVisibility(View.GONE);

		if (mErrorLayout != null)
			mErrorLayout.setVisibility(View.GONE);

		if (mScanNoDeviceLayout != null)
			mScanNoDeviceLayout.setVisibility(View.GONE);

		DeviceUtils.initTransmitImage(deviceModel, mTransmitImgv);
		// The parameter hides the field; attend mode 4 selects the other transmit animation.
		configAnim.dataTransmitAnim(4 == deviceModel.getAttendMode() ? true : false);
	}

	private void scanDeviceSucceed(DeviceDetail deviceModel) {
		closeDialog();
		// After this, onBackPressed does nothing and the back control is hidden, so the only way
		// out is the layout's own buttons.
		isSucceed = true;
		if (mDiscernLayout != null)
			mDiscernLayout.setVisibility(View.GONE);

		if (mScanLayout != null)
			mScanLayout.setVisibility(View.GONE);

		if (mDataTransmitLayout != null)
			mDataTransmitLayout.setVisibility(View.GONE);

		if (mErrorLayout != null)
			mErrorLayout.setVisibility(View.GONE);

		if (mScanNoDeviceLayout != null)
			mScanNoDeviceLayout.setVisibility(View.GONE);

		mTitleTv.setText(getString(R.string.adddevice_40));

		DeviceUtils.initFindDeviceNameAndImage(deviceModel, mDeviceNameTv, mDeviceImgv);
		DeviceUtils.changeButtonText(edit, mButton, getResources());
		mSucceedLayout.setVisibility(View.VISIBLE);
		mBackImgv.setVisibility(View.GONE);
		// INVISIBLE hides the change-device link in edit mode but keeps its space in the layout.
		if (edit)
			mChangeDeviceTv.setVisibility(View.INVISIBLE);
		else
			mChangeDeviceTv.setVisibility(View.VISIBLE);
		configAnim.succeedAnim();
	}

	private boolean isBle() {
		// Needs API 17 or later (SDK_INT > 16) and DeviceUtils.isBle to report support; otherwise
		// callers show the error layout.
		return Build.VERSION.SDK_INT > 16 && DeviceUtils.isBle(getApplicationContext());
	}

	private void handlerScanBleDevice() {
		if (isBle()) {
			handlerScanAnin();
		} else {
			handlerErrorLayout();
		}
	}

	private void handlerScanLatinS3(String mac) {
		if (isBle()) {
			handlerScanAnin();
			ElneriaLog.i(TAG, "handlerScanLatinS3 deviceMac =  " + mac + ", checkDeviceAndWifiConfig.isConnection() = "
					+ checkDeviceAndWifiConfig.isConnection());
			// A link that is already connected is reused, and connectBT receives the
			// isUserNewAgreement flag.
			if (!checkDeviceAndWifiConfig.isConnection()) {
				checkDeviceAndWifiConfig.connectBT(mac, isUserNewAgreement);
			}
		} else {
			handlerErrorLayout();
		}
	}

	/**
	 * Hides every other stage layout, sets the failure title and starts the failure animation.
	 */
	private void handlerErrorLayout() {
		if (mDiscernLayout != null)
			mDiscernLayout.setVisibility(View.GONE);

		if (mScanLayout != null)
			mScanLayout.setVisibility(View.GONE);

		if (mDataTransmitLayout != null)
			mDataTransmitLayout.setVisibility(View.GONE);

		if (mSucceedLayout != null)
			mSucceedLayout.setVisibility(View.GONE);

		if (mScanNoDeviceLayout != null)
			mScanNoDeviceLayout.setVisibility(View.GONE);

		mTitleTv.setText(getString(R.string.adddevice_54));
		mErrorLayout.setVisibility(View.VISIBLE);
		configAnim.failedAnim();
	}

	private void closeDialog() {
		dissMissDialogLoading();
		// Closes the factory dialog only when it exists and is showing.
		if (dialogFactory != null && dialogFactory.isShowing()) {
			dialogFactory.dismiss();
		}
	}

	private void releaseBLE() {
		checkDeviceAndWifiConfig.disconnectBT();
	}

	public void onBackPressed() {
		ElneriaLog.i("onBackPressed = " + isScan + ", isSucceed = " + isSucceed);

		// During the initial scan back leaves at once; after success it is ignored; otherwise an
		// exit-confirmation dialog appears.
		if (isScan) {
			super.onBackPressed();
		} else {
			if (isSucceed)
				return;
			dialogUtils.handlerDeviceConfigingExitDialog(edit);
		}
	}

	protected void onDestroy() {
		ElneriaLog.i(TAG, "onDestroy");
		super.onDestroy();
	}

	protected BluetoothDeviceConfigurationPresenter createPresenter() {
		// The field is kept so this class can call the presenter directly as well as through the
		// base class.
		presenter = new BluetoothDeviceConfigurationPresenter(this);
		return presenter;
	}

	protected void releaseVariable() {
		super.releaseVariable();
		if (null != mBroadcastReceiver) {
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}

		// Bluetooth release and dialog cleanup apply only to the non-broadcast path, whose backend
		// exists.
		if (jumpType != 1) {
			releaseBLE();
			closeDialog();
		}
		configAnim.release();
		// Removes the pending delayed scan Runnable and queued results before the handler is
		// dropped.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == DiscernBluetoothDeviceAct.GPS_PROVIDER_REQUEST) {
			lm = (LocationManager) getSystemService(LOCATION_SERVICE);
			// If GPS is still off nothing changes, and the GPS layout stays on screen.
			if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				if (!PermissionUtil.checkPermission(DiscernBluetoothDeviceAct.this,
						Manifest.permission.ACCESS_FINE_LOCATION)) {
					PermissionUtil.requestPermission(DiscernBluetoothDeviceAct.this,
							new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
									Manifest.permission.ACCESS_COARSE_LOCATION },
							2);
				} else {
					if (!isRegister) {
						registerBroadcastReceiver();
					}
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 2 is the location request and code 7 the Bluetooth one. Only grantResults[0] is
		// read, which for code 7 is BLUETOOTH_SCAN.
		if (requestCode == 2) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (!isRegister) {
					registerBroadcastReceiver();
				}
			} else {
				// When a denial comes with no rationale to show, as after "don't ask again", a
				// dialog is shown instead of asking the system again.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.ACCESS_COARSE_LOCATION)) {
					DialogFactory.showPermissionDialog(
							DiscernBluetoothDeviceAct.this, getString(R.string.elneria_use_gps_contact_your_device),
							Manifest.permission.ACCESS_COARSE_LOCATION,
							2, false);
				}
			}
		}else if (requestCode == 7) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (!isRegister) {
					registerBroadcastReceiver();
				}
			} else {
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.BLUETOOTH_SCAN)) {
					if(android.os.Build.VERSION.SDK_INT >= 31) {
						DialogFactory.showPermissionDialog(
								DiscernBluetoothDeviceAct.this, "打开附近位置权限", 7,
								false, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
					}
				}
			}
		}
	}

}
