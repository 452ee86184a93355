/*
 * Runs a device firmware upgrade screen. It reads a device record and a mode from the launching
 * intent, builds an OtaBluetooth worker with this activity's handler, and asks it to scan for the
 * device's MAC after a device animation. MyHandler turns message codes into switches between four
 * stacked panels (discern, progress, failed, succeed), each change done with a sliding animation.
 * Mode 1 passes a local bin path, mode 2 passes a Wi-Fi firmware name taken from its URL, and mode
 * 3 runs the first stage and then offers a Next button that rescans for the Wi-Fi stage. On
 * success the record is updated in the local database and on the server, and it is returned as the
 * result when the user goes back; back is ignored while an upgrade runs.
 */
package com.elneria.international.activity.ota;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.bluetoothscan.OtaBluetooth;
import com.elneria.international.datamodel.device.DeviceConfigAnim;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.device.DeviceUtils;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.common.ProgressCircle;
import com.elneria.international.widget.dialog.DialogFactory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * OTA Controll
 */
public class OtaControllAct extends ElneriaActivity implements View.OnClickListener, DeviceConfigAnim.INotifySucceed {

	private static final String TAG = "OtaControllAct";
	
	//Controll layout and text
	private RelativeLayout discernLayout, progressLayout, failedLayout, succeedLayout;
	private FontTextView titleLeft, titleMiddle, discernRemindText, mHelpTv, statusText, infoText;
	
	//Bluetooth manager
	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private OtaBluetooth otaBt;
	private MyHandler handler;
	
	private ElneriaApplication app;
	
	//ProgressBar
	private ProgressCircle progressCircle, succeedPc;
	
	//Button
	private Button nextBtn;
	
	//failed 
	private RelativeLayout retry;
	
	//Flag to judge if ota is progressing
	private boolean isProgressing, isSucceed;
	
	//Dialog
	private DialogFactory dialogFactory;
	
	private String deviceMac, version;
	
	//OTA_bin_Path
	private String blePath = Environment.getExternalStorageDirectory() + File.separator + "picoocinternational/ota" + File.separator + "ota.bin";
	
	private AnimatorSet slideAnim;
	private long slideTime = 500l;
	/**
	 * Wait before a scan starts: 4200 ms on first entry, lowered to 2000 ms by retryScan.
	 */
	private long delayMillis = 4200l;
	
	//Config animation step
	private DeviceConfigAnim configAnim;
	
	//Message what for refreshing the progress circle
	private static final int refreshProgress = 123;
	/**
	 * Device record from the "model" extra; its version fields are updated on success and it is
	 * sent back as the activity result.
	 */
	private Latin_mac_record_entity model;
	/**
	 * Simulated progress sent in 123 messages; capped at 92 and reset to 0 by resetParams.
	 */
	private int start = 0;
	
	/**
	 * Recreated by hanlderRefreshProgress after releaseTimer cancels and nulls it.
	 */
	private Timer timer = new Timer();
	private MyTimeTask timeTask;
	/**
	 * Amount each of the four timed phases adds: 92 × 0.25 = 23.
	 */
	private float part;
	//Random val
	private int time1, time2, time3, time4, count = 14, progress = 92;
	/**
	 * 1, 2 or 3 as read from the intent; mode 3 becomes 2 once its first stage succeeds.
	 */
	private int otaMode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_ota_controll);
		
		// initData must run first: it sets otaMode, version and otaBt, which initViews and
		// scanDevice read.
		initData();
		setTitle();
		initViews();
		initEvents();
		
		scanDevice();
	}

	protected void initViews() {
		initDiscernLayout();
		initProgressLayout();
		initFailedLayout();
		initSucceedLayout();
	}

	protected void setTitle() {
		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleMiddle = (FontTextView) findViewById(R.id.title_middle_up);
		titleMiddle.setText(R.string.upgrade_14);
		titleMiddle.setTextColor(getResources().getColor(R.color.white));
		titleLeft.setBackgroundResource(R.drawable.icon_back_white_selector);
		findViewById(R.id.blue_title_layout).setBackgroundColor(getResources().getColor(R.color.transparent_color));
		findViewById(R.id.title_bottom_line).setVisibility(View.GONE);//GONE
	}

	protected void initEvents() {
		titleLeft.setOnClickListener(this);
		mHelpTv.setOnClickListener(this);
		retry.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
	}

	/**
	 * Order matters: initialize sets mBluetoothAdapter and the handler is created before
	 * handlerOtaMode, because both go into the OtaBluetooth constructor.
	 */
	protected void initData() {
		initialize();
		
		configAnim = new DeviceConfigAnim(getApplicationContext(), getWindow().getDecorView(), this);
		//Handler to recive send val
		handler = new MyHandler(this);
		app = (ElneriaApplication) this.getApplication();
		//Get mac
		model = (Latin_mac_record_entity) getIntent().getParcelableExtra("model");
		// Mode defaults to 1 when the extra is absent.
		otaMode = getIntent().getIntExtra("mode", 1);
		version = getIntent().getStringExtra("version");
		// The "model" extra is dereferenced here, so it must be present.
		deviceMac = model.getLatin_mac();
		
		handlerOtaMode(otaMode);
	}
	
	private void handlerOtaMode(int mode) {
		ElneriaLog.i(TAG, "mode = " + otaMode + ", mac = " + model.getLatin_mac());
		switch (mode) {
		case 1:
			otaBt = new OtaBluetooth(this, handler, mBluetoothAdapter, mode, getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator
					+ "picoocinternational/ota" + File.separator + "ota.bin");
			break;
		case 2:
			ElneriaLog.i(TAG, "getWifiFirmareName = " + getWifiFirmareName(model.getWifiFirmwareUrl()));
			// An empty firmware URL gives an empty file name.
			otaBt = new OtaBluetooth(this, handler, mBluetoothAdapter, mode, 
					TextUtils.isEmpty(model.getWifiFirmwareUrl())? "" : getWifiFirmareName(model.getWifiFirmwareUrl()));
			break;

		case 3:
			// Mode 3 starts the worker in mode 1; handlerOtaUpdateProgress switches it with
			// setConfig(2, ...) when progress reaches 100.
			otaBt = new OtaBluetooth(this, handler, mBluetoothAdapter, 1, getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator
					+ "picoocinternational/ota" + File.separator + "ota.bin");
			break;
		}
	}
	
	/**
	 * Returns the text after the last slash, e.g. "a/b/fw.bin" gives "fw.bin"; with no slash
	 * lastIndexOf is -1, so the whole string comes back.
	 */
	private String getWifiFirmareName(String url) {
		if(TextUtils.isEmpty(url))
			return "";
		else {
			String name = url.substring(url.lastIndexOf("/") + 1, url.length());
			return name;
		}
	}

	/**
	 * Gets the adapter from BluetoothManager above API level 18 and from getDefaultAdapter
	 * otherwise; missing BLE or adapter only shows a toast, and scanDevice checks the adapter
	 * before scanning.
	 */
	private void initialize() {
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
	        if (mBluetoothManager == null) {
	            ElneriaLog.e(TAG, "Unable to initialize BluetoothManager.");
	        }
		}
		if(Build.VERSION.SDK_INT > 18){
			mBluetoothAdapter = mBluetoothManager.getAdapter();
			if (mBluetoothAdapter == null) {
	            ElneriaLog.e(TAG, "Unable to obtain a BluetoothAdapter.");
	        }
		}else{
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		
		if (!OTAUtils.isBLE(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
        }

        if (mBluetoothAdapter == null) {
            Toast.makeText(getApplicationContext(), R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
        }
	}
	
	private void initDiscernLayout() {
		discernLayout = (RelativeLayout) findViewById(R.id.discern_layout);
		
		discernRemindText = (FontTextView) findViewById(R.id.discern_remind_text);
		mHelpTv = (FontTextView) findViewById(R.id.help_text);
		discernRemindText.setText(getString(R.string.upgrade_08));//text
		mHelpTv.setText(getString(R.string.upgrade_09));
	}

	private void initProgressLayout() {
		progressLayout = (RelativeLayout) findViewById(R.id.ota_progress_layout);
		progressCircle = (ProgressCircle) progressLayout.findViewById(R.id.progress_circle);
		// Values from 300 messages are on this 0–100 scale, and 100 triggers the success path.
		progressCircle.setMaxProgress(100);
	}
	
	private void initFailedLayout() {
		failedLayout = (RelativeLayout) findViewById(R.id.ota_failed_layout);
		retry = (RelativeLayout) failedLayout.findViewById(R.id.retry);
	}
	
	/**
	 * Runs after initData, so otaMode and version are already set; Next shows only in mode 3 and
	 * this ring stays full.
	 */
	private void initSucceedLayout() {
		succeedLayout = (RelativeLayout) findViewById(R.id.ota_succeed_layout);
		succeedPc = (ProgressCircle) succeedLayout.findViewById(R.id.progress_circle);
		statusText = (FontTextView) succeedLayout.findViewById(R.id.stauts_text);//text
		infoText = (FontTextView) succeedLayout.findViewById(R.id.info_text);//text
		nextBtn = (Button) succeedLayout.findViewById(R.id.next_btn);
		nextBtn.setVisibility(otaMode == 3? View.VISIBLE : View.GONE);
		infoText.setText(version);
		succeedPc.setProgress(100f);
	}
	
	/**
	 * Does nothing when Bluetooth is missing or off; otherwise plays the device animation and
	 * starts the scan after delayMillis, so the animation comes first.
	 */
	private void scanDevice() {
		if(mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())
			return;
		configAnim.stepOnDeviceAnim();
        	handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// Resets the worker's stop and OTA flags before every scan, including retries.
					otaBt.setStopUpdate(false);
			        otaBt.setIsOta(false);
			        otaBt.scanDevice(true, deviceMac);
				}
			}, delayMillis);
	}
	
	@Override
	public void onBackPressed() {
		// While an upgrade runs back does nothing; otherwise the model, with any versions updated
		// on success, is returned as RESULT_OK.
		if(isProgressing) return;
		Intent intent = new Intent();
		intent.putExtra("model", model);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			onBackPressed();
			break;
		case R.id.help_text:
			WebViewUtils.handlerDeviceDengError(this, 1);
			break;
		case R.id.retry:
			retryScan();
			break;
		case R.id.next_btn:
			// By the time Next shows, handlerWifiOta has set otaMode to 2 and the worker has been
			// given the Wi-Fi config, so this rescan starts that stage with an emptied ring.
			retryScan();
			discernRemindText.setText(getString(R.string.upgrade_13));
			progressCircle.setProgress(0f);
			break;
		}
	}
	
	private void retryScan() {
		// Both flags are cleared first so a 400 after an earlier success is no longer ignored; the
		// rescan stops if DeviceUtils.isValid rejects the state.
		isProgressing = false;
		isSucceed = false;
		if(!DeviceUtils.isValid(mBluetoothAdapter, OtaControllAct.this, dialogFactory))
			return;
		
		if(progressLayout != null)
			progressLayout.setVisibility(View.GONE);
		if(succeedLayout != null)
			succeedLayout.setVisibility(View.GONE);
		if(discernLayout != null)
			discernLayout.setVisibility(View.VISIBLE);

		//Slide from the failed page back to the discern page
		slideLeftAnim(discernLayout, failedLayout);
		delayMillis = 2000l;
		scanDevice();
	}
	
	/**
	 * Slides target in from the right (translationX width to 0) while goneView slides out left (0
	 * to -width), both over slideTime; both distances use discernLayout's width. Only the latest
	 * set is kept, for resetAnim to cancel.
	 */
	public void slideLeftAnim(final View target, final RelativeLayout goneView) {
		PropertyValuesHolder holderNext = PropertyValuesHolder.ofFloat("translationX", discernLayout.getWidth(), 0f);
		
		PropertyValuesHolder holderForme = PropertyValuesHolder.ofFloat("translationX", 0f, -discernLayout.getWidth());
		
		ObjectAnimator next = ObjectAnimator.ofPropertyValuesHolder(target, holderNext);
		ObjectAnimator forme = ObjectAnimator.ofPropertyValuesHolder(goneView, holderForme);
		
		next.setDuration(slideTime);
		forme.setDuration(slideTime);
		
		slideAnim = new AnimatorSet();
		slideAnim.play(next).with(forme);
		slideAnim.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
					// Animator also calls onAnimationEnd after a cancel, so goneView ends hidden
					// either way.
					goneView.setVisibility(View.GONE);
				
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
		});
		
		slideAnim.start();
	}

	@Override
	public void configSucceed() {
		//does nothing
	}

	@Override
	public void goTransimitData() {
		//does nothing
	}
	
	/**
	 * Handles message 202: marks the upgrade as running, which blocks back, hides the back button
	 * and slides progress over discern.
	 */
	private void handlerConnection() {
		isProgressing = true;
		isSucceed = false;
		
		if(failedLayout != null)
			failedLayout.setVisibility(View.GONE);
		if(succeedLayout != null)
			succeedLayout.setVisibility(View.GONE);
		if(progressLayout != null)
			progressLayout.setVisibility(View.VISIBLE);
		titleLeft.setVisibility(View.GONE);
		
		slideLeftAnim(progressLayout, discernLayout);
	}
	
	/**
	 * Each 300 message carries a percent in msg.obj; only exactly 100 starts the success path.
	 */
	private void handlerOtaUpdateProgress(int progress) {
		progressCircle.setProgress(progress);
		if(progress == 100) {
			// Set first so a 400 that follows completion is ignored by MyHandler.
			isSucceed = true;
			
			// In mode 3 the worker gets the Wi-Fi firmware name for the next stage and the
			// preference flag is set true; other modes clear it.
			if(otaMode == 3) {
				otaBt.setConfig(2, TextUtils.isEmpty(model.getWifiFirmwareUrl())? "" : getWifiFirmareName(model.getWifiFirmwareUrl()));
				SharedPreferenceUtils.putValue(getApplicationContext(), "user_info", "red_device_manager_item", true);
			} else{
				SharedPreferenceUtils.putValue(getApplicationContext(), "user_info", "red_device_manager_item", false);
			}
			handlerOtaSucceed();
			// Type 1 stores the Bluetooth version; the model is updated before
			// sendDeviceUpdateSucceed so the request carries the new value.
			OperationDB_Latin_record.updateOtaSucceed(getApplicationContext(), 1, deviceMac, model.getBlueToothFirmwareVersion());
			model.setBluetoothVersion(model.getBlueToothFirmwareVersion());
			model.setIfBlueTootUpgrade(0);
			
			sendDeviceUpdateSucceed();
		}
		
	}
	
	/**
	 * Handles message 201; mirrors the Bluetooth success path with type 2 and the Wi-Fi versions.
	 */
	private void handlerWifiOtaSucceed() {
		isProgressing = false;
		isSucceed = true;
		
		SharedPreferenceUtils.putValue(getApplicationContext(), "user_info", "red_device_manager_item", false);
		handlerOtaSucceed();
		
		OperationDB_Latin_record.updateOtaSucceed(getApplicationContext(), 2, deviceMac, model.getWifiFirmwareVersion());
		model.setWifiVersion(model.getWifiFirmwareVersion());
		model.setIfWifiUpgrade(0);
		
		sendDeviceUpdateSucceed();
	}
	
	/**
	 * Sends both current model versions for this user and MAC as a GET; null is passed as the
	 * third argument, so nothing here reacts to the reply.
	 */
	private void sendDeviceUpdateSucceed() {
		RequestEntity entity = new RequestEntity("device/recordUserDeviceUpdateInfo");
		entity.addParam("userId", app.getUser_id());
		entity.addParam("mac", deviceMac);
		entity.addParam("wifiVersion", model.getWifiVersion());
		entity.addParam("blueToothVersion", model.getBluetoothVersion());
		
		OkHttpUtilsElneria.OkGet(getApplicationContext(), entity, null);
	}
	
	/**
	 * Shared by both success paths: shows succeed, slides it over progress, stops any progress
	 * timer, then fills the texts through handlerWifiOta.
	 */
	private void handlerOtaSucceed() {
		isProgressing = false;
		if(discernLayout != null)
			discernLayout.setVisibility(View.GONE);
		if(failedLayout != null)
			failedLayout.setVisibility(View.GONE);
		if(succeedLayout != null)
			succeedLayout.setVisibility(View.VISIBLE);
		titleLeft.setVisibility(View.VISIBLE);

		slideLeftAnim(succeedLayout, progressLayout);
		releaseTimer();
		
		handlerWifiOta();
	}
	
	private void handlerWifiOta() {
		isProgressing = false;
		// In mode 3 only the first stage has finished: show the Wi-Fi prompt and set otaMode to 2
		// so the next success takes the else branch.
		if(otaMode == 3) {
			statusText.setText(getString(R.string.upgrade_12));
			infoText.setVisibility(View.GONE);
			otaMode = 2;
		} else {
			// Both versions above 0, e.g. 105 and 203, give "105-203"; one above 0 gives just that
			// one; none gives an empty string.
			StringBuilder builder = new StringBuilder();
			if(model.getBlueToothFirmwareVersion() > 0 && model.getWifiFirmwareVersion() > 0) {
				builder.append(model.getBlueToothFirmwareVersion()).append("-");
				builder.append(model.getWifiFirmwareVersion());
			} else {
				if(model.getBlueToothFirmwareVersion() > 0) {
					builder.append(model.getBlueToothFirmwareVersion());
				} else if(model.getWifiFirmwareVersion() > 0) {
					builder.append(model.getWifiFirmwareVersion());
				}
			}
			infoText.setText(getString(R.string.upgrade_06, builder.toString()));
			infoText.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.VISIBLE);//VISIBLE
			nextBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * If the failed panel is already showing only the timer is released; otherwise it slides in
	 * over whichever of progress or discern is visible.
	 */
	private void handlerFailed(int error) {
		isProgressing = false;
		if(succeedLayout != null)
			succeedLayout.setVisibility(View.GONE);
		titleLeft.setVisibility(View.VISIBLE);
		
			if(failedLayout != null && failedLayout.getVisibility() == View.VISIBLE) {
				releaseTimer();
			} else {
				failedLayout.setVisibility(View.VISIBLE);
				if(progressLayout.getVisibility() == View.VISIBLE){
					slideLeftAnim(failedLayout, progressLayout);
				} else {
					slideLeftAnim(failedLayout, discernLayout);
				}
				releaseTimer();
			}
	}
	
	
	/**
	 * Holds the activity weakly so queued messages do not keep it alive, and drops messages once
	 * it is gone. 202 and 203 show progress, 300 carries a percent, 201 is Wi-Fi success, 400, 401
	 * and 406 show failure, and 123 carries a progress value in arg1.
	 */
	static class MyHandler extends Handler{
		WeakReference<OtaControllAct> ref;
		MyHandler(OtaControllAct act) {
			ref = new WeakReference<OtaControllAct>(act);
		}
		@Override
		public void handleMessage(Message msg) {
			if(ref == null || ref.get() == null) return;
			int msgWhat = msg.what;
			ElneriaLog.i(TAG+" msg =" + msg);
			switch (msgWhat) {
			case 202:
				ref.get().handlerConnection();
				break;
			case 203:
				ref.get().handlerWifiConnection();
				break;
			case 401:
				ref.get().handlerFailed(0);
				break;
			// 400 is skipped after success so a finished upgrade does not flip to the failed
			// panel.
			case 400:{
				if(ref.get().isSucceed)
					return;
				ref.get().handlerFailed(0);
				break;}
			case 406:
				ref.get().handlerFailed(1);
				break;
			case 300://OTA progress value
				ref.get().handlerOtaUpdateProgress((Integer) msg.obj);
				break;
			case 201:
				ref.get().handlerWifiOtaSucceed();
				break;
			case refreshProgress://123
				if(ref.get().progressCircle != null)
					ref.get().progressCircle.setProgress(msg.arg1);
				break;
			}
		}
	}
	
	/**
	 * Handles message 203 like handlerConnection but leaves isSucceed as is, then starts the
	 * time-based progress animation.
	 */
	private void handlerWifiConnection() {
		isProgressing = true;
		if(failedLayout != null)
			failedLayout.setVisibility(View.GONE);
		if(succeedLayout != null)
			succeedLayout.setVisibility(View.GONE);
		if(progressLayout != null)
			progressLayout.setVisibility(View.VISIBLE);
		titleLeft.setVisibility(View.GONE);
		
		slideLeftAnim(progressLayout, discernLayout);
		
		handlerProgressAnim();
	}
	
	/**
	 * With count 14 the half is 7: time1 comes from nextInt(6) with 0 raised to 1, so it is 1–5
	 * and time2 = 7 - time1 is 2–6; time3 is 1–5 and time4 = 14 - time1 - time2 - time3 = 7 -
	 * time3. The phases always total 14 ticks.
	 */
	private void handlerProgressAnim() {
		Random mRandom = new Random();
		time1 = mRandom.nextInt((count >> 1) - 1);
		if(time1 <=0 || time1 >= count >> 1) time1 = 1;
		time2 = (count >> 1) - time1;
		
		time3 = mRandom.nextInt((count >> 1) - 1);
		if(time3 <=0 || time3 >= count >> 1) time3 = 1;
		
		part = progress * 0.25f;
		time4 = count - time3 - time2 - time1;
		// Passes the 92 ceiling and 14 × 1000 = 14000.
		progressCircle.setProgress(progress, count * 1000);
	}
	
	/**
	 * Starts the tick task at the given phase after 50 ms, then every second; a cancelled Timer
	 * cannot take new tasks, hence the new Timer when it was cleared.
	 */
	private void hanlderRefreshProgress(int flag) {
		timeTask = new MyTimeTask();
		timeTask.setIndex(flag);
		if(timer == null) timer = new Timer();
		timer.scheduleAtFixedRate(timeTask, 50, 1000);
	}
	
	/**
	 * Cancels timer and task and restores the defaults so a later animation starts again at 0 with
	 * 14 ticks.
	 */
	private void releaseTimer() {
		if(timer != null) timer.cancel();
		timer = null;
		
		if(timeTask != null) timeTask.cancel();
		timeTask = null;
		
		resetParams();
	}
	
	private void resetParams() {
		start = 0; count = 14; progress = 92;
		time1 = 0; time2 = 0; time3 = 0; time4 = 0;
		part = 0;
	}
	
	@Override
	protected void onDestroy() {
		// Removes pending messages and the delayed scan first so none reaches the activity while
		// the worker is disconnected and closed.
		handler.removeCallbacksAndMessages(null);
		otaBt.disconnect();
		otaBt.close();

		closeDialog();
		resetAnim();
		
		releaseTimer();
		
		super.onDestroy();
	}
	
	private void closeDialog() {
		if(dialogFactory != null && dialogFactory.isShowing())
			dialogFactory.dismiss();
		dialogFactory = null;
		
	}
	
	private void resetAnim() {
		if(slideAnim != null) {
			slideAnim.cancel();
			slideAnim = null;
		}
	}
	
	/**
	 * Runs on the Timer thread and only posts 123 messages, so the ring changes on the handler's
	 * thread. It walks phases 1 to 4, each lasting its timeN ticks.
	 */
	private class MyTimeTask extends TimerTask {
		int time, index, temp;
		
		/**
		 * time holds the phase length for the step size while temp counts its ticks down.
		 */
		void setIndex(int index) {
			this.index = index;
			switch (index) {
			case 1:
				temp = time = time1;
				break;
			case 2:
				temp = time = time2;
				break;

			case 3:
				temp = time = time3;
				break;
			case 4:
				temp = time = time4;
				break;
			}
		}
		
		@Override
		public void run() {
			if(count > 0) {
				if(temp > 0) {
					temp--;
					count--;
					
					Message message = handler.obtainMessage();
					message.what = 123;
					// Each tick adds ceil(part / time), e.g. 23 over 3 ticks gives 8 per tick and
					// 24 for the phase; start is capped at 92.
					int step = (int) Math.ceil(part / time);
					start += step;
					if(start > 92) start = 92;
					message.arg1 = start;
					handler.sendMessage(message);
				} else {
					// A spent phase moves to the next on this tick without sending a value.
					if(index + 1 <= 4)
						setIndex(index + 1);
				}
			} else {
				// Once all ticks are used, the ring is set to exactly 92 if rounding left it
				// short, then the task and the timer stop.
				if(start < 92){
					Message message = handler.obtainMessage();
					message.what = 123;
					start = 92;
					message.arg1 = start;
					handler.sendMessage(message);
				}
				cancel();
				timer.cancel();
			} 
		}
		
	}
	
}
