/*
 * Runs a two-step weighing and records the absolute difference between the two readings as the
 * baby's or pet's weight. Readings arrive by one of two paths chosen in initData. On the Bluetooth
 * path, BluetoothHandler hands messages 511 or 512 to handleBleFlowWeightSuccess. On the server
 * path, activeMark posts a start mark and requestWeightData polls until a reading stamped after it
 * comes back or message 1 ends the wait. Both paths store the first reading, schedule
 * DELAY_SECOND_WEIGHTING, and pass the second reading to weightSuccessSecond, which picks the
 * success or error screen. Saving writes a local row, updates the day's timeline summary, uploads
 * the value and closes the screen once the server confirms it.
 */
package com.elneria.international.activity.baby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.localFile.ElneriaFileUtils;
import com.elneria.international.utils.network.NetWorkUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyWeightingActivity extends ElneriaActivity {
	private static final String TAG = "BabyWeightingActivity";
	public static final String TYPE_WIFIFLOW = "TYPE_WIFIFLOW";

	private RelativeLayout weight_scan,iv_cheng;
	private View result_icon;
	private LinearLayout ll_dian;
	private ImageView iv_scan,weight_close;
	private BluetoothAdapter mBtAdapter;
	private ElneriaApplication app;
	private boolean isHasOther;
	private boolean isHasS3Lite;
	AnimatorSet moveAnimSet1;
	private RelativeLayout rl_guide;
	private ImageView iv_first;
	private TextView tv_first,tv_result,tv_go_weight,tv_des;
	private TextView tv_ok;
	private TextView tv_first_result,tv_second_result;
	private ImageView iv_first_error,iv_second_error;
	private RelativeLayout iv_second;
	private TextView tv_second,tv_error,tv_reweigh;
	/**
	 * Chosen once in initData. True sends readings through the server mark-and-poll path; false
	 * sends them through the Bluetooth scanner built in initBle.
	 */
	private boolean wifi_workflow ;
	private TextView tv_save;
	private BabyPointView point_view,point_center;
	private BabyPointView point_right;
	private CheckBox voice_close;
	/**
	 * Starts false each time the screen opens, so TTSspeak says nothing until the voice checkbox
	 * is ticked.
	 */
	private boolean isVoice;
	/**
	 * Milliseconds taken from the mark reply in activeMark; server readings stamped earlier than
	 * this are dropped as stale.
	 */
	private long markTime;
	/**
	 * Read from the intent extra. 1 selects the broadcast-scale scanner and a 10 s gap before the
	 * second weighing; any other value selects the profile scanner and a 5 s gap.
	 */
	private int jumpType;
	private boolean isBaby;
	RoleEntity currentRole;
	long currentRoleId;
	long userId;


	/**
	 * Weight range constants. weightSuccessSecond checks the same 2 to 20 bounds with literal
	 * numbers, so editing WEIGHT_MAX or WEIGHT_MIN does not change that check.
	 */
	public static final int HEAD_MAX=55;
	public static final int HEAD_MIN=30;
	public static final int HEIGHT_MAX=110;
	public static final int HEIGHT_MIN=40;
	public static final int WEIGHT_MAX=20;
	public static final int WEIGHT_MIN=2;
	/**
	 * Static, so the values outlive this screen and are shared by every instance; they feed the
	 * retry rule in requestWeightData.
	 */
	public static long requestTime,responseTime;
	/**
	 * Handler message that starts the second weighing; showFirstWeightSuccess sends it after its
	 * delay.
	 */
	public final static int DELAY_SECOND_WEIGHTING = 1001;

	/**
	 * Delay after onCreate before scanning or queuing the mark, and before the first spoken
	 * prompt.
	 */
	private long bleTime = 500L;
	/**
	 * Wait on the server path before message 4111 cancels the bouncing prompt and sends the mark
	 * request.
	 */
	private long onlyS3LiteTime = 1500L;
	private long changeWorkFlowTime  = 2000L;


	/**
	 * One poll step. It is posted with a 4 s delay between polls and removed when message 1 ends
	 * the wait.
	 */
	private Runnable runnable= new Runnable() {
		@Override
		public void run() {
			requestWeightData();
		}
	};
	/**
	 * Main-thread handler for the flow's timers: DELAY_SECOND_WEIGHTING starts step two, 1 ends a
	 * wait with no reading, and 4111 starts the server path. onDestroy removes all of its
	 * messages.
	 */
	private  Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case DELAY_SECOND_WEIGHTING:
					ElneriaLog.d(TAG, "DELAY_SECOND_WEIGHTING");
					TTSspeak(getString(R.string.Babyrecord_weight_secondweigh_voicesecondweigh));
					// The server path asks for a new mark, which now carries markType 2 because
					// the first reading is stored; the Bluetooth path rebuilds the scanner and
					// scans again.
					if (wifi_workflow) {
						cancelGoWeightAnimSet();
						activeMark();
					} else {
						resetConnect();
					}
					break;
				// Message 1 also bounds polling, because requestWeightData keeps polling only
				// while this message is still queued.
				case 1:
					//等待称重数据超时
					handler.removeCallbacks(runnable);
					showDisconnectLayout();
					break;
				// Queued by delayedScanAnim: swaps the prompt for the scan animation, then asks
				// the server for a start mark.
				case 4111:
					cancelGoWeightAnimSet();
					activeMark();
					break;
				default:

					break;
			}
		}
	};

	/**
	 * Cancel, not end, is what fires the listener from initAnimation that fades out the prompt and
	 * starts the scan ring. So each caller reporting a connection, a found device or a new mark
	 * also swaps the visuals.
	 */
	private void cancelGoWeightAnimSet() {
		if (mGoWeightAnimSet != null){
			mGoWeightAnimSet.cancel();
		}
	}

	/**
	 * Asks the server for a start mark, then begins polling and arms the timeout. markType is 1
	 * while the first reading is awaited and 2 once wifiBodyIndexEntity holds it.
	 */
	private void activeMark(){
		int markType = 1;
		if (wifiBodyIndexEntity != null){
			markType = 2;
		}
		RequestEntity wambr = new RequestEntity(HttpUtils.WEIGHT_ACTIVE_MARK);
		wambr.addParam("userId",app.getUser_id());
		wambr.addParam("roleId",app.getCurrentRole().getRole_id());
		wambr.addParam("markType",markType);
		OkHttpUtilsElneria.OkPost(this, wambr, new UniversalCallBack() {
			@Override
			public void callBackError(Call call, ResponseEntity entity, int postCode) {
				// On failure no polling starts, but the timeout is still armed, so the disconnect
				// layout appears after 15 or 60 s.
				if(entity!=null)
					entity.getMessage();
				handler.sendEmptyMessageDelayed(1,changeTimeout());
			}
			@Override
			public void callBackSuccess(ResponseEntity entity, int postCode) {
				String m = entity.getMethod();
				JSONObject res = entity.getResp();
				if (m.equals(HttpUtils.WEIGHT_ACTIVE_MARK)){
					try {
						// The server stamp is in seconds and is scaled to milliseconds, so a stamp
						// of 12 becomes 12000. A zero stamp falls back to the phone clock.
						markTime = res.getLong("timestamp")*1000==0?System.currentTimeMillis():res.getLong("timestamp")*1000;
						requestWeightData();
						// Armed after the first poll is sent. Each failed poll checks for this
						// message and stops once it has fired or been removed.
						handler.sendEmptyMessageDelayed(1,changeTimeout());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Length of the wait for a reading: 60000 ms with a network connection, 15000 ms without one.
	 */
	private long changeTimeout(){
		if (NetWorkUtils.isNetworkConnected(getApplication())) {
			return 60000;
		}else{
			return 15000;
		}
	}

	/**
	 * One GET for the latest held reading. time is 1 while the first reading is awaited and 2
	 * after it, matching markType in activeMark.
	 */
	private void requestWeightData() {
		int index = 1;
		if (wifiBodyIndexEntity != null){
			index = 2;
		}
		requestTime = System.currentTimeMillis();
		RequestEntity baby_hw = new RequestEntity("baby/downloadHoldingBabyWeight");
		baby_hw.addParam("userId",userId);
		baby_hw.addParam("roleId",currentRoleId);
		baby_hw.addParam("time",index);
		OkHttpUtilsElneria.OkGet(this, baby_hw, new ElneriaCallBack() {
			@Override
			public void onErrorMessage(Call call, ResponseEntity entity, int postCode) {
				// requestTime is reset on every call, but responseTime only moves on a successful
				// reply. The immediate retry happens only when the last reply came at least 5 s
				// after the newest request; otherwise the next poll waits 4 s.
				// Polling stops once the wait has ended or the screen is closing.
				if (BabyWeightingActivity.this.isFinishing() || !handler.hasMessages(1)) {
					return;
				}
				// Example: a stale reply arriving 6000 ms after its request gives 6000, so the
				// next poll goes out at once. A stale reply arriving after 1200 ms waits 4 s
				// before the next poll.
				if (responseTime - requestTime >= 5000) {
					requestWeightData();
				} else {
					handler.postDelayed(runnable, 4000);
				}
			}

			@Override
			public void onResponseSuccess(ResponseEntity entity, int postCode) {
				try {
					// Stamped before parsing, so a reply that then fails to parse still counts
					// toward the retry rule.
					responseTime  = System.currentTimeMillis();
					JSONObject res = entity.getResp();
					BabyModel.BabyWeightEntity BEntity = new BabyModel.BabyWeightEntity();
					ArrayList<BodyIndexEntity> BodyentityArr = new ArrayList<>();
					// This local shadows the field of the same name; the field itself changes only
					// inside handleWifiFlowWeightSucceed.
					BodyIndexEntity wifiBodyIndexEntity = new BodyIndexEntity();
					// weightTime is in seconds and is converted to milliseconds so it can be
					// compared with markTime.
					long local_time = res.getLong("weightTime") * 1000;
					double weight = res.getDouble("weight");
					wifiBodyIndexEntity.setLocal_time(local_time);
					wifiBodyIndexEntity.setWeight((float) weight);
					wifiBodyIndexEntity.setRole_id(res.getLong("roleId"));
					// The server's time value later decides in handleWifiFlowWeightSucceed whether
					// this reading counts as the first or the second.
					BEntity.setTimes(res.getInt("time"));
					BodyentityArr.add(wifiBodyIndexEntity);
					BEntity.setBodyIndexEntities(BodyentityArr);
					// Readings stamped before markTime come from an earlier weighing and are
					// dropped, and the next poll is scheduled as when no reading has come in.
					if (wifiBodyIndexEntity.getLocal_time() >= markTime) {
						handleWifiFlowWeightSucceed(wifiBodyIndexEntity, BEntity);
					} else {
						onErrorMessage(null, entity, postCode);
					}
				} catch (Exception e) {
					e.printStackTrace();
					onErrorMessage(null, entity, postCode);
				}
			}

			@Override
			public void onBeforem(Request request, int postCode) {
			}

			@Override
			public void onAfterm(int postCode) {
			}
		});
	}

	/**
	 * Removes the timeout message first, which also ends any poll chain through the hasMessages
	 * check. A reading counts as second only when a first is stored and the server's time is not
	 * 1. A time of 1 always replaces the stored first reading and restarts step one.
	 */
	private void handleWifiFlowWeightSucceed(BodyIndexEntity wifiBodyIndexEntity, BabyModel.BabyWeightEntity entity) {
		handler.removeMessages(1);
		if (this.wifiBodyIndexEntity != null && !(entity.getTimes() == 1)) {
			weightSuccessSecond(this.wifiBodyIndexEntity, wifiBodyIndexEntity);
		} else {
				this.wifiBodyIndexEntity = wifiBodyIndexEntity;
				startTime = System.currentTimeMillis();
				showFirstWeightSuccess(this.wifiBodyIndexEntity);
		}
	}

	/**
	 * Tears down and rebuilds the scanner. initBle makes a new BluetoothHandler and a new scanner
	 * object before scanning starts again with showLimit true.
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


	/**
	 * Set in initView and again whenever a first reading is stored.
	 */
	private long startTime;

	/**
	 * A non-null value is the first reading of its path. Null means step one is still waiting,
	 * which showDisconnectLayout and its retry button use to pick the step.
	 */
	private BodyIndexEntity wifiBodyIndexEntity, bleBodyIndexEntity;

	private ElneriaBlueToothProfile blueToothProfile;
	/**
	 * moveResult measures the screen positions only on its first call and reuses them afterwards.
	 */
	boolean isFirst = true;
	int[] frlocation = new int[2];
	int[] tolocation = new int[2];

	/**
	 * Order matters here. initData sets jumpType and wifi_workflow, which initBle and the delayed
	 * block read. initAnimation needs the views found in initView, and goWeight needs the set
	 * built in initAnimation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			try {
				// Android requires requestWindowFeature before setContentView, which is why this
				// block runs first; any failure here is only logged.
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		setContentView(R.layout.win_baby_weighting);
		initData();
		initBle();
		initView();
		initAnimation();
		goWeight(true);
		// After bleTime (500 ms) the Bluetooth path starts scanning, or the server path queues
		// message 4111 for another 1500 ms. The first-weighing prompt is spoken in both cases.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				initWeightingEndAnimation();
				if (!wifi_workflow) {
					startScanOrConnect(app.getCurrentRole(), true);
				} else {
                    delayedScanAnim();
                }
                TTSspeak(getString(R.string.Babyrecord_weight_firstweigh_voicefirstweigh));
			}
		}, bleTime);

	}

    /**
     * True starts the bouncing prompt. False ends it, which finishes the set without running the
     * cancel listener, so the scan animation does not start.
     */
    private void goWeight(boolean isStart){
        if (isStart) {
            mGoWeightAnimSet.start();
        }else {
            mGoWeightAnimSet.end();
        }
    }


    /**
     * Fade animators created in the cancel listener of mGoWeightAnimSet; they stay null until that
     * listener first runs.
     */
    private ObjectAnimator tv_go_weight_endSet;
	private ObjectAnimator tv_dian_endSet;
	private ObjectAnimator iv_cheng_Holder;
	private ObjectAnimator weight_result_animator;
	private AnimatorSet mGoWeightAnimSet;
	private AnimatorSet animatorSet;

	/**
	 * Builds the bounce: the prompt text and the dots move between -20 and 20 pixels in 300 ms
	 * halves, reversing without end.
	 */
	private void initAnimation() {
        PropertyValuesHolder maHolder = PropertyValuesHolder.ofFloat("translationY", -20f, 20f);
        ObjectAnimator go_weight = ObjectAnimator.ofPropertyValuesHolder(tv_go_weight, maHolder);
        ObjectAnimator go_weight_dian = ObjectAnimator.ofPropertyValuesHolder(ll_dian, maHolder);
        go_weight.setRepeatMode(ObjectAnimator.REVERSE);
        go_weight_dian.setRepeatMode(ObjectAnimator.REVERSE);
        go_weight.setRepeatCount(ObjectAnimator.INFINITE);
        go_weight_dian.setRepeatCount(ObjectAnimator.INFINITE);
        mGoWeightAnimSet = new AnimatorSet();
        mGoWeightAnimSet.play(go_weight).with(go_weight_dian);
        mGoWeightAnimSet.setDuration(300);
		// Runs on every cancel and creates new animators each time. The prompt, the dots and the
		// scale icon fade out over 600 ms. After a 600 ms delay, the scan layout fades in and the
		// scan image turns once per 2400 ms without end.
		mGoWeightAnimSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				PropertyValuesHolder go_weight_end_alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
				tv_go_weight_endSet = ObjectAnimator.ofPropertyValuesHolder(tv_go_weight, go_weight_end_alpha);
				tv_dian_endSet = ObjectAnimator.ofPropertyValuesHolder(ll_dian, go_weight_end_alpha);
				iv_cheng_Holder = ObjectAnimator.ofPropertyValuesHolder(iv_cheng, go_weight_end_alpha);

				PropertyValuesHolder weight_scan_alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
				weight_scan_ValueAnimation = ObjectAnimator.ofPropertyValuesHolder(weight_scan, weight_scan_alpha);
				weight_scan_ValueAnimation.setDuration(600);
				weight_scan_ValueAnimation.setStartDelay(600);

				PropertyValuesHolder scrPropertyValuesHolder = PropertyValuesHolder.ofFloat("rotation", 0f, 360f);
				iv_scan_ValueAnimation = ObjectAnimator.ofPropertyValuesHolder(iv_scan, scrPropertyValuesHolder);
				iv_scan_ValueAnimation.setRepeatMode(ObjectAnimator.RESTART);
				iv_scan_ValueAnimation.setRepeatCount(ObjectAnimator.INFINITE);
				iv_scan_ValueAnimation.setInterpolator(new LinearInterpolator());
				iv_scan_ValueAnimation.setStartDelay(600);
				iv_scan_ValueAnimation.setDuration(2400);

				animatorSet = new AnimatorSet();
				animatorSet.play(tv_go_weight_endSet).with(tv_dian_endSet).with(iv_cheng_Holder);
				animatorSet.setDuration(600);
				animatorSet.start();

				weight_scan_ValueAnimation.start();
				iv_scan_ValueAnimation.start();
			}
		});
		// Blinks the result icon for one run plus 4 repeats; moveResultSecond later sets each run
		// to 600 ms.
		iconAnimator = ObjectAnimator.ofFloat(result_icon, "alpha", 0, 1);
		iconAnimator.setRepeatMode(ObjectAnimator.RESTART);
		iconAnimator.setRepeatCount(4);
		iconAnimator.setDuration(100);
	}

	private ObjectAnimator iv_scan_ValueAnimation;
	private ObjectAnimator weight_scan_ValueAnimation;

	/**
	 * Server path only: message 4111 starts the mark request after 1500 ms.
	 */
	private void delayedScanAnim() {
		handler.sendEmptyMessageDelayed(4111, onlyS3LiteTime);
	}

	/**
	 * The server path is chosen only when this user's records hold the S3Lite kind and no other
	 * kind; otherwise wifi_workflow stays false.
	 */
	private void initData() {
		app = AppUtil.getApp(this);
    	userId = app.getUser_id();
    	currentRoleId = app.getCurrentRole().getRole_id();
		jumpType = getIntent().getIntExtra("jumpType",0);
		isHasS3Lite = OperationDB_Latin_record.isHasS3Lite(this,3, app.getUser_id());
		isHasOther = OperationDB_Latin_record.isHasNotS3Lite(this,3, app.getUser_id());
		if (isHasS3Lite && !isHasOther) {
			wifi_workflow = true;
		}
		isBaby = BaseApplication.getInstance().getCurrentRole().isBaby();
	}


	private BTBleForBroadcasDevice btBle;

	/**
	 * Uses BluetoothManager from API 18 on and the default adapter before that. Each call makes a
	 * fresh BluetoothHandler and builds one scanner object, picked by jumpType.
	 */
	private void initBle(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			BluetoothManager adapterManager = ((BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE));
			mBtAdapter = adapterManager.getAdapter();
		} else {
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		bluetoothHandler = new BluetoothHandler(this);
		if(jumpType == 1){
			btBle=new BTBleForBroadcasDevice(this,bluetoothHandler,mBtAdapter);
		}else{
			blueToothProfile = new ElneriaBlueToothProfile(this, bluetoothHandler, mBtAdapter);
		}
	}

	private TextView tv_unit;
	private void initView() {
		weight_scan = (RelativeLayout) findViewById(R.id.weight_scan);
		ll_dian = (LinearLayout) findViewById(R.id.ll_dian);
		iv_cheng = (RelativeLayout) findViewById(R.id.iv_cheng);
		// Also reset whenever a first reading is stored.
		startTime = System.currentTimeMillis();
		tv_result = (TextView) findViewById(R.id.tv_result);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		tv_go_weight = (TextView) findViewById(R.id.tv_go_weight);
		tv_second_result = (TextView) findViewById(R.id.tv_second_result);
		point_right = (BabyPointView) findViewById(R.id.point_right);
		iv_scan = (ImageView) findViewById(R.id.iv_scan);
		result_icon = findViewById(R.id.result_icon);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_reweigh = (TextView) findViewById(R.id.tv_reweigh);
		tv_des = (TextView) findViewById(R.id.tv_des);

		iv_first_error = (ImageView) findViewById(R.id.iv_first_error);
		iv_second_error = (ImageView) findViewById(R.id.iv_second_error);
		tv_error = (TextView) findViewById(R.id.tv_error);

		tv_save =(TextView)findViewById(R.id.tv_save);

		ll_dian = (LinearLayout) findViewById(R.id.ll_dian);
		rl_guide = (RelativeLayout) findViewById(R.id.rl_guide);
		iv_first = (ImageView) findViewById(R.id.iv_first);
		tv_first = (TextView) findViewById(R.id.tv_first);
		tv_first_result = (TextView) findViewById(R.id.tv_first_result);


		iv_second = (RelativeLayout) findViewById(R.id.iv_second);
		tv_second = (TextView) findViewById(R.id.tv_second);

		point_view = (BabyPointView) findViewById(R.id.point_view);

		voice_close = (CheckBox) findViewById(R.id.voice_close);
		// Voice starts off. setChecked runs before the listener is attached, so this initial state
		// does not store a sound status.
		isVoice = false;
		voice_close.setChecked(false);
		voice_close.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				BabyModel.putSoundStatus(BabyWeightingActivity.this,isChecked);
				isVoice =isChecked;
				// The TextToSpeech engine is made on the first tick and kept; unticking only sets
				// isVoice to false.
				if (isChecked && mTts == null) {
					mTts = new TextToSpeech(BabyWeightingActivity.this, new TextToSpeech.OnInitListener() {
						@Override
						public void onInit(int status) {
						}
					});
				}
			}
		});
		weight_scan = (RelativeLayout) findViewById(R.id.weight_scan);
		weight_close = (ImageView)findViewById(R.id.weight_close);
		// Tracks the tap and leaves the screen. weightSuccessSecond hides this button while a
		// result is shown.
		weight_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				track("点击顶部关闭按钮");
				finish();
			}
		});
		point_center= (BabyPointView) findViewById(R.id.point_center);
		// Baby roles show the held-baby picture for both steps; other roles show one picture with
		// the pet and one without.
		if(BaseApplication.getInstance().getCurrentRole().isBaby()){
			iv_first.setImageResource(R.drawable.baby_hold_icon);
			iv_second.setBackgroundResource(R.drawable.baby_hold_icon);
			tv_des.setText(R.string.Babyrecord_weight_firstweigh_headline);
		}else{
			iv_first.setImageResource(R.drawable.icon_weighing_man_dog);
			iv_second.setBackgroundResource(R.drawable.icon_weighing_man);
			tv_des.setText(R.string.Pets_weigh_step1_weighTip);
		}
	}

	ObjectAnimator iconAnimator;

	/**
	 * Shown on a timeout or a Bluetooth failure. The active path's first reading decides whether
	 * the first or the second error icon shows, and the retry button resumes at that same step.
	 */
	private void showDisconnectLayout() {
		// False only stops the animations without restoring the prompt, which the next lines hide.
		resetScanAnim(false);
		ll_dian.setAlpha(0);
		iv_cheng.setAlpha(0);
		tv_go_weight.setAlpha(0);
		if (wifi_workflow){
			if (wifiBodyIndexEntity == null) {
				iv_first_error.setVisibility(View.VISIBLE);
				iv_second_error.setVisibility(View.GONE);
				//第一次断开
				track("第一次称重失败");
			} else {
				//第二次断开
				track("第二次称重失败");
				TTSspeak(getString(R.string.Babyrecord_weight_secondweigh_voicenodata));
				iv_first_error.setVisibility(View.GONE);
				iv_second_error.setVisibility(View.VISIBLE);
				tv_go_weight.setText(R.string.Babyrecord_weight_secondweigh_tips);
			}
		}else {
			if (bleBodyIndexEntity == null) {
				iv_first_error.setVisibility(View.VISIBLE);
				iv_second_error.setVisibility(View.GONE);
				//第一次断开
				track("第一次称重失败");
			} else {
				//第二次断开
				track("第二次称重失败");
				TTSspeak(getString(R.string.Babyrecord_weight_secondweigh_voicenodata));
				iv_first_error.setVisibility(View.GONE);
				iv_second_error.setVisibility(View.VISIBLE);
				tv_go_weight.setText(R.string.Babyrecord_weight_secondweigh_tips);
			}
		}
		// The same no-data text is shown for both steps.
		tv_error.setText(R.string.Babyrecord_weight_firstweigh_nodata);
		tv_reweigh.setVisibility(View.VISIBLE);
		// Each call replaces the earlier listener, and the listener checks the stored reading only
		// when tapped, so it always resumes at the current step.
		tv_reweigh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_reweigh.setVisibility(View.GONE);
				if(wifi_workflow){
					if (wifiBodyIndexEntity == null) {
						TTSspeak(getString(R.string.Babyrecord_weight_firstweigh_voicefirstweigh));
					} else {
						TTSspeak(getString(R.string.Babyrecord_weight_secondweigh_voicesecondweigh2));
					}
				}else{
					if (bleBodyIndexEntity == null) {
						TTSspeak(getString(R.string.Babyrecord_weight_firstweigh_voicefirstweigh));
					} else {
						TTSspeak(getString(R.string.Babyrecord_weight_secondweigh_voicesecondweigh2));
					}
				}
				if (!wifi_workflow){
					if(bleBodyIndexEntity==null){
						resetWeight();
					}else {
						resetWeightSecond();
					}
				}else{
					if(wifiBodyIndexEntity==null){
						resetWeight();
					}else {
						resetWeightSecond();
					}
				}
			}
		});
	}

    /**
     * Bluetooth readings carry no step marker. The first one stored starts step two, and the next
     * one that arrives is taken as the second reading.
     */
    private void handleBleFlowWeightSuccess(BodyIndexEntity bodyIndexEntity) {
        ElneriaLog.d(TAG, "称重成功：=" + bodyIndexEntity.getWeight());
        if (bleBodyIndexEntity == null) {
            bleBodyIndexEntity = bodyIndexEntity;
            startTime = System.currentTimeMillis();
            showFirstWeightSuccess(bleBodyIndexEntity);
        } else {
			weightSuccessSecond(bleBodyIndexEntity, bodyIndexEntity);
        }
    }
	/**
	 * Shuts down speech, then stops and disconnects the scanner. It clears the open flag of
	 * WeightingActivity and drops every pending message in both handlers, so no timer fires after
	 * the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		if (mTts != null) {
			mTts.stop();
			mTts.shutdown();
		}
	    stopScan();
	    if(blueToothProfile!=null){
	    	blueToothProfile.destory();
			blueToothProfile=null;
	    }
		releaseAnimation();
		WeightingActivity.isOpen = false;
		handler.removeCallbacksAndMessages(null);
		bluetoothHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Cancelling here also runs the cancel listener set up in initAnimation.
	 */
	private void releaseAnimation(){
		try {
			cancelGoWeightAnimSet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 第二次称重结束
	 * 
	 * @param bodyIndexEntity
	 */
	private void weightSuccessSecond(BodyIndexEntity icentity, BodyIndexEntity bodyIndexEntity) {
		// The saved weight is the absolute difference between the readings, passed through
		// NumUtils.round with 1 and placed on a clone of the second reading. Example: 12.4 and 8.9
		// give 3.5, which lies inside 2 to 20, so the success screen shows.
		float kx = Math.abs(icentity.getWeight() - bodyIndexEntity.getWeight());
		float weight = NumUtils.round(kx, 1);
		// The clone keeps the second reading's time and role, while the original second reading
		// stays unchanged for display.
		BodyIndexEntity bodyIndexEntity1 = bodyIndexEntity.clone();
		bodyIndexEntity1.setWeight(weight);

		ElneriaLog.d(TAG, "婴儿称重成功"+weight);
		resetScanAnim(false);
		weight_scan.setAlpha(0);
		ll_dian.setAlpha(0);
		// Arguments, in order: the second reading, the difference entity, and the first reading.
		moveResultSecond(bodyIndexEntity,bodyIndexEntity1,icentity,weight);
		weight_close.setVisibility(View.INVISIBLE);
		// A zero difference shows the equal-readings error. Outside the range, a baby role gets
		// the error screen, while any other role still gets the success screen.
		if (weight <= 20 && weight >= 2) {
			showSecondSuccessWeight(icentity, bodyIndexEntity,bodyIndexEntity1);
		}else {
			if (weight == 0){
				showWeightEqualError();
			}else {
				if (isBaby) {
					showSecondWeightError(icentity, bodyIndexEntity,bodyIndexEntity1);
				} else {
					showSecondSuccessWeight(icentity, bodyIndexEntity, bodyIndexEntity1);
				}
			}
		}
	}

	/**
	 * Error screen for an out-of-range baby difference. It lets the user weigh again from step one
	 * or save the value anyway; saving closes the screen after the upload succeeds.
	 */
	private void showSecondWeightError(BodyIndexEntity icentity, BodyIndexEntity bodyIndexEntity, BodyIndexEntity result) {
		result_icon.setBackgroundResource(R.drawable.baby_fail_icon);
		String value = NumUtils.changeBabyWeightUnitFloat(this, result.getWeight()) + NumUtils.getBabyWeightUnit(this);
		if (isBaby) {
			TTSspeak(String.format(getString(R.string.Babyrecord_weight_abnormal_headline1android), value));
			tv_des.setText(String.format(getString(R.string.Babyrecord_weight_abnormal_headline1android), value));
		}else{
			TTSspeak(getString(R.string.Pets_weigh_result_errorDesc_small));
			tv_des.setText(getString(R.string.Pets_weigh_result_errorDesc_small));
		}
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setText(R.string.Babyrecord_weight_abnormal_button);
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				track("称重差值异常-点击重新称重");
				resetWeight();
			}
		});
		tv_save.setVisibility(View.VISIBLE);
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that clickUtil reports as a quick repeat within 1000 ms are ignored, so one
				// result is not saved twice.
				if (clickUtil.isFastDoubleClick(1000))
					return;
				track("第二次称重成功 -保存异常数据");
				uploadAndRefreshWeight(BabyWeightingActivity.this, result,true,tv_save);
			}
		});

	}

	/**
	 * Sends one analytics event named BabyWeightResult with the given text under the key record; a
	 * JSON error is only logged.
	 */
	private void track(String string) {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("record",string);
			SensorsDataAPI.sharedInstance().track("BabyWeightResult",jsObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reached when the rounded difference is exactly 0. The only choice offered is to weigh again
	 * from step one.
	 */
	private void showWeightEqualError() {
		result_icon.setBackgroundResource(R.drawable.baby_fail_icon);
		tv_des.setText(R.string.Babyrecord_weight_abnormal_headline2);
		TTSspeak(getString(R.string.Babyrecord_weight_abnormal_headline2));
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setText(R.string.Babyrecord_weight_abnormal_button);
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				track("称重差值为0-点击重新称重");
				resetWeight();
			}
		});
	}

	/**
	 * Saves one weighing: a local row first, then the day's timeline summary, then the upload. The
	 * button passed in stays unclickable until the upload replies, and the screen closes only
	 * after a successful reply when isFinish is true.
	 */
	private void uploadAndRefreshWeight(Context context, BodyIndexEntity bodyIndexEntity, boolean isFinish,TextView textView ) {
		textView.setClickable(false);
		// 数据入库
		BabyDataModel insertModel = new BabyDataModel();

		// A reading without a time is stamped with the phone clock, so the date used for the
		// timeline lookup is today.
		if (bodyIndexEntity.getLocal_time() == 0) {
			bodyIndexEntity.setLocal_time(System.currentTimeMillis());
		}
		insertModel.setRoleId(currentRoleId);
		insertModel.setLocalTime(bodyIndexEntity.getLocal_time());
		insertModel.setWeight(bodyIndexEntity.getWeight());
		insertModel.setType(1);
		// Saved locally first. The returned id is sent as localId, so the server reply can be
		// matched back to this row.
		// A repeated save of the same weighing reuses its row.
		final boolean isRetry = bodyIndexEntity == savedEntity;
		final long lastCollectionId = isRetry ? savedLocalId : OperationDB_BabyData.insert(context,insertModel);
		savedEntity = bodyIndexEntity;
		savedLocalId = lastCollectionId;


		// Looks up this role's summary entry of type 64 for the reading's date.
		ArrayList<TimeLineEntity> timeLineEntities = OperationDB.queryTimeLineByTypeAndDate(context,
				insertModel.getRoleId(), 64, insertModel.getDate());
		// A repeated save skips the summary, so the running average counts each weighing once.
		if (!isRetry) {
			if (timeLineEntities != null && timeLineEntities.size() > 0) {
				timeLineEntity = timeLineEntities.get(0);
				updateTimeLine(context, timeLineEntity, insertModel);
			} else {
				insertTimeLine(context, insertModel);
			}
		}
		insertModel.setLocalId(lastCollectionId);


		// 数据上传
		RequestEntity req = new RequestEntity("baby/upload");
		req.addParam("babyRoleId", insertModel.getRoleId());
		req.addParam("localId", insertModel.getLocalId());
		// The server takes seconds, so the local milliseconds are divided by 1000.
		req.addParam("localTime", (insertModel.getLocalTime()/1000));
		req.addParam("type", insertModel.getType());
		req.addParam("value", insertModel.getWeight());
		OkHttpUtilsElneria.OkPost(context,req,new ElneriaCallBack() {
			@Override
			public void onErrorMessage(Call call, ResponseEntity entity, int postCode) {
				// On failure the button is clickable again, and a later tap counts as a repeated
				// save of the same reading.
				textView.setClickable(true);
			}

			@Override
			public void onResponseSuccess(ResponseEntity entity, int postCode) {
				textView.setClickable(true);
				try {
					JSONObject jb = entity.getResp();
					// The server echoes localId, which picks the local row that receives the
					// server id and time.
					long localId = jb.getLong("localId");
					long id = jb.getLong("babyInfoId");
					long time = jb.getLong("serverTime") * 1000;
					OperationDB_BabyData.updateBabyDataById(ElneriaApplication.getContext(), localId, id, time);
					// timeLineEntity was set by updateTimeLine or insertTimeLine on the first save
					// of this reading, and keeps that value on repeated saves.
					EventBusUtils.postEvent(new Event<Long>("event_home_refresh", timeLineEntity.getDate()));
					if (isFinish) {
						finish();
					}
				} catch (JSONException e) {
					// A malformed reply leaves the row without a server id and the screen stays
					// open.
					e.printStackTrace();
				}
			}

			@Override
			public void onBeforem(Request request, int postCode) {

			}

			@Override
			public void onAfterm(int postCode) {

			}
		});
	}


	/**
	 * Folds the new weight into the day's running average. Example: an average of 3.0 over a count
	 * of 2 plus a new 3.6 gives a total of 9.6, so the average becomes 3.2 and the count 3.
	 */
	private void updateTimeLine(Context context, TimeLineEntity timeLineEntity, BabyDataModel insertModel) {
		DynBabyDataEntity dynBabyDataEntity = timeLineEntity.getBabyDataEntity();
		int count = dynBabyDataEntity.getWeightCount();
		// A count of zero or less means no valid earlier weight, so the new value becomes the
		// average.
		if (count <= 0) {
			dynBabyDataEntity.setAverageWeight(insertModel.getWeight());
			dynBabyDataEntity.setWeightCount(1);
		} else {
			float totol = dynBabyDataEntity.getAverageWeight()*count+insertModel.getWeight();
			dynBabyDataEntity.setAverageWeight(totol/(count+1));
			dynBabyDataEntity.setWeightCount(count+1);
		}
		// From the second weighing of a day on, an event asks for the average window, but only
		// once per role; the shared preference flag records that it was shown.
		if (dynBabyDataEntity.getWeightCount() >= 2){
			boolean isShow = (Boolean)SharedPreferenceUtils.getValue(context, "role_share",app.getRole_id()+"_isShowBabyAvg",Boolean.class);
			if (!isShow){
				SharedPreferenceUtils.putValue(context, "role_share",app.getRole_id()+"_isShowBabyAvg",true);
                EventBusUtils.postEvent(new Event<>("event_avg_window"));
            }
		}
		// The summary is stored as JSON inside the timeline entry, so it is rewritten after every
		// change.
		String json = dynBabyDataEntity.getJsonStr();
		timeLineEntity.setContent(json);
		OperationDB.updateTimeLineIndex(context, timeLineEntity.getId(), timeLineEntity);
		AppUtil.getApp(context).setTodayBabyData(dynBabyDataEntity);
		EventBusUtils.postEvent(new Event<Long>("event_home_refresh", timeLineEntity.getDate()));
	}



	/**
	 * First weighing of the day: creates a type 64 entry whose average is this weight with a count
	 * of 1, and keeps it in timeLineEntity for the upload reply.
	 */
	private void insertTimeLine(Context context, BabyDataModel insertModel) {
		timeLineEntity = new TimeLineEntity();
		timeLineEntity.setType(64);
		timeLineEntity.setRole_id(insertModel.getRoleId());
		timeLineEntity.setLocal_time(insertModel.getLocalTime());
		timeLineEntity.setDate(insertModel.getDate());

		DynBabyDataEntity dynBabyDataEntity = new DynBabyDataEntity();
		dynBabyDataEntity.setAverageWeight(insertModel.getWeight());
		dynBabyDataEntity.setWeightCount(1);
		timeLineEntity.setContent(dynBabyDataEntity.getJsonStr());
		timeLineEntity.setBabyDataEntity(dynBabyDataEntity);
		long id = OperationDB.insertTimeLineIndexDB(context, timeLineEntity);
		// The database id is needed by later updates through updateTimeLineIndex.
		timeLineEntity.setId(id);
		dynBabyDataEntity.setTime(timeLineEntity.getLocal_time());
		AppUtil.getApp(context).setTodayBabyData(dynBabyDataEntity);
	}

	/**
	 * Summary entry of the last saved day; the upload reply reads its date for the refresh event.
	 */
	private TimeLineEntity timeLineEntity;
	/**
	 * The reading of the last save and its local row id. They let a repeated save of the same
	 * object reuse the row instead of inserting a new one.
	 */
	private BodyIndexEntity savedEntity;
	private long savedLocalId;

	/**
	 * Success screen. The shown text depends on isBaby, but the spoken line always uses the baby
	 * success string with the value.
	 */
	public void showSecondSuccessWeight(BodyIndexEntity icentity, BodyIndexEntity bodyIndexEntity, BodyIndexEntity result) {
		track("第二次称重成功 -保存正常数据");
		weight_close.setVisibility(View.INVISIBLE);
		result_icon.setBackgroundResource(R.drawable.baby_success_icon);
		String value = NumUtils.changeBabyWeightUnitFloat(this, result.getWeight()) + NumUtils.getBabyWeightUnit(this);
		if (isBaby) {
			tv_des.setText(String.format(getString(R.string.Babyrecord_weight_success_headlineandroid), value));
		} else {
			tv_des.setText(getString(R.string.Pets_weigh_result_success_desc)+value);
		}
		TTSspeak(String.format(getString(R.string.Babyrecord_weight_success_headlineandroid), value));
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setText(getString(R.string.S_action_ok));
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same quick-repeat guard as the save button on the error screen.
				if (clickUtil.isFastDoubleClick(1000))
					return;
				uploadAndRefreshWeight(BabyWeightingActivity.this,result,true,tv_ok);
			}
		});
	}

	/**
	 * 第一次称重结束
	 * 
	 */
	private void showFirstWeightSuccess(BodyIndexEntity bodyIndexEntity) {
		// Clears the scan visuals, moves the first value into its slot, and schedules the second
		// weighing.
		track("第一次称重成功");
		stopAnimation();
		moveResult(bodyIndexEntity);
		// With the broadcast scanner the wait is 10 s and scanning stops now;
		// DELAY_SECOND_WEIGHTING rebuilds it later through resetConnect.
		if (jumpType == 1) {

			handler.sendEmptyMessageDelayed(DELAY_SECOND_WEIGHTING, 10000);
			stopScanOrConnect();
		} else {
			handler.sendEmptyMessageDelayed(DELAY_SECOND_WEIGHTING, 5000);
		}
		ElneriaLog.d(TAG, "第次称重");
		if (isBaby) {
			tv_des.setText(getString(R.string.Babyrecord_weight_secondweigh_headline));
			tv_go_weight.setText(R.string.Babyrecord_weight_secondweigh_tips);
		}else{
			tv_des.setText(getString(R.string.Pets_weigh_step2_weighTip));
			tv_go_weight.setText(R.string.Pets_weigh_step2_weigh);
		}
	}

	/**
	 * 婴儿测重
	 * 
	 * @param bodyIndexEntity
	 */
	private void moveResult(BodyIndexEntity bodyIndexEntity) {
		// Shows the first value in the floating text and in its target slot, then animates the
		// floating text into the slot.
		point_center.setAlpha(1);
		iv_second.setAlpha(1);
		point_right.setAlpha(1);
		tv_first_result.setText(getTextSpannableStr("" + NumUtils.changeBabyWeightUnitFloat(this, bodyIndexEntity.getWeight()),NumUtils.getBabyWeightUnit(this)));
		tv_first.setText(getTextSpannableStr("" + NumUtils.changeBabyWeightUnitFloat(this, bodyIndexEntity.getWeight()),NumUtils.getBabyWeightUnit(this)));
		// The cancel, restart and pause stop the earlier run, which must not keep moving the same
		// view while the new set runs.
		if (moveAnimSet1 != null) {
			moveAnimSet1.cancel();
			moveAnimSet1.start();
			moveAnimSet1.pause();
		}
		if (isFirst) {
			tv_first_result.getLocationOnScreen(frlocation);
			tv_first.getLocationOnScreen(tolocation);
			isFirst = false;
		}

		moveAnimSet1 = new AnimatorSet();
		// The floating text ends 80 px right of and 20 px below the target's screen position.
		// Example: from (100, 500) to (300, 200) gives X 300 + 80 - 100 = 280 and Y 200 + 20 - 500
		// = -280.
		PropertyValuesHolder pvhRY = PropertyValuesHolder.ofFloat("translationY", 0, tolocation[1] + 20 - frlocation[1]);
		PropertyValuesHolder pvhRX = PropertyValuesHolder.ofFloat("translationX", 0, tolocation[0] + 80 - frlocation[0]);
		PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("ScaleX", 0.8f, 1.5f, 1f);
		PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("ScaleY", 0.8f, 1.5f, 1f);

		ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(tv_first_result, pvhScaleX, pvhScaleY);
		scaleAnim.setDuration(300);
		ObjectAnimator moveAnim = ObjectAnimator.ofPropertyValuesHolder(tv_first_result, pvhRX, pvhRY);
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(tv_first_result, "alpha", 1, 0);
		alphaAnim.setDuration(0);
		ObjectAnimator animDown = ObjectAnimator.ofFloat(tv_first, "alpha", 0, 1);
		moveAnim.setDuration(800);
		animDown.setDuration(0);

		AnimatorSet as = new AnimatorSet();
		as.play(alphaAnim).with(animDown);
		// The steps run in order: grow 0.8 to 1.5 to 1 over 300 ms, move over 800 ms, then an
		// instant swap that hides the floating text and shows the slot text.
		moveAnimSet1.playSequentially(scaleAnim, moveAnim, as);
		moveAnimSet1.start();
		moveAnimSet1.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// When the move ends, the bouncing prompt comes back for the second weighing.
				resetScanAnim(true);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
	}

	/**
	 * 体重富文本，后面的单位转换成小的字号
	 * 
	 * @param weight
	 * @param unit
	 * @return
	 */
	private SpannableStringBuilder getTextSpannableStr(String weight, String unit) {
		// Example: weight 3.5 and unit kg give all = 5 and startNum = 3, so only kg is drawn at 11
		// dip.
		SpannableStringBuilder weightBuilder = new SpannableStringBuilder();
		int all = weight.length() + unit.length();
		weightBuilder.append(weight).append(unit);
		// indexOf finds the first match, so the unit text is searched from the start of the whole
		// string.
		int startNum = weightBuilder.toString().indexOf(unit);
		weightBuilder.setSpan(new AbsoluteSizeSpan(11,true),startNum, all,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return weightBuilder;
	}

	/**
	 * 第一次测重后点击重新测重
	 */
	private void resetWeight() {
		// Full restart from step one: clears both values and both stored readings, then restarts
		// the Bluetooth scan or the server mark.
		tv_error.setText("");
		if (BaseApplication.getInstance().getCurrentRole().isBaby())
			tv_des.setText(getString(R.string.Babyrecord_weight_firstweigh_headline));
		else
			tv_des.setText(getString(R.string.Pets_weigh_step1_weighTip));
		weight_close.setVisibility(View.VISIBLE);
		iv_second.setAlpha(0.5f);
		point_right.setAlpha(0.5f);
		tv_first.setText("");
		tv_first_result.setText("");
		tv_second.setText("");
		tv_second_result.setText("");
		tv_first.setAlpha(0);
		tv_first_result.setAlpha(1);
		tv_go_weight.setText(R.string.Babyrecord_weight_firstweigh_tips);
		resetScanAnim(true);
		// Both readings are cleared whichever path is active, so the next reading counts as first.
		wifiBodyIndexEntity = null;
		bleBodyIndexEntity = null;
		if (!wifi_workflow) {
			resetConnect();
		}else {
			delayedScanAnim();
		}
	}

	/**
	 * 第一次测重后点击重新测重
	 */
	private void resetWeightSecond() {
		// Restart of step two only: the first reading stays stored, so the next reading is still
		// paired with it.
		tv_error.setText("");
		tv_go_weight.setText(R.string.Babyrecord_weight_secondweigh_tips);
		tv_des.setText(getString(R.string.Babyrecord_weight_firstweigh_headline));
		weight_close.setVisibility(View.VISIBLE);
		iv_second.setAlpha(0.5f);
		point_right.setAlpha(0.5f);
		tv_second.setText("");
		tv_second.setAlpha(0);
		tv_second_result.setText("");
		tv_second_result.setAlpha(1);
		resetScanAnim(true);
		if (!wifi_workflow) {
			resetConnect();
		}else {
			delayedScanAnim();
		}
	}



    private AnimatorSet moveAnimSet;
	private void moveResultSecond(BodyIndexEntity bodyIndexEntity1, BodyIndexEntity bodyIndexEntity2,BodyIndexEntity bodyIndexEntity, float kexie) {
		// The second reading goes into the floating text and its slot, and the difference into
		// tv_result.
		tv_second_result.setText(getTextSpannableStr("" + NumUtils.changeBabyWeightUnitFloat(this, bodyIndexEntity1.getWeight()),NumUtils.getBabyWeightUnit(this)));

		tv_second.setText(getTextSpannableStr("" + NumUtils.changeBabyWeightUnitFloat(this, bodyIndexEntity1.getWeight()),NumUtils.getBabyWeightUnit(this)));
		tv_result.setText("" +NumUtils.changeBabyWeightUnitFloat(this,bodyIndexEntity2.getWeight()));
		tv_unit.setText(NumUtils.getBabyWeightUnit(this));

		// These locals shadow the fields and are measured on every call, unlike the positions kept
		// by moveResult.
		int[] frlocation = new int[2];
		tv_second_result.getLocationOnScreen(frlocation);
		int[] tolocation = new int[2];
		tv_second.getLocationOnScreen(tolocation);
		AnimatorSet animSet = null;

        moveAnimSet = new AnimatorSet();
        animSet = new AnimatorSet();
        PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        // The floating text ends 60 px right of and 40 px below its target slot.
        PropertyValuesHolder pvhRY = PropertyValuesHolder.ofFloat("translationY", 0, tolocation[1] + 40 - frlocation[1]);
        PropertyValuesHolder pvhRX = PropertyValuesHolder.ofFloat("translationX", 0, tolocation[0] + 60 - frlocation[0]);
        ObjectAnimator moveAnim = ObjectAnimator.ofPropertyValuesHolder(tv_second_result, pvhRX, pvhRY);
        ObjectAnimator animDown = ObjectAnimator.ofFloat(tv_second, "alpha", 0, 1);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("ScaleX", 0.8f, 1.5f, 1f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("ScaleY", 0.8f, 1.5f, 1f);
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(tv_second_result, pvhScaleX, pvhScaleY);
        scaleAnim.setDuration(300);
        // The guide row slides down 180 dp over 600 ms while the dots fade out and the result and
        // unit fade in.
        ObjectAnimator rl_guideY = ObjectAnimator.ofFloat(rl_guide, "translationY", 0, ModUtils.dip2px(this,180));

        ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(point_view, "alpha", 1, 0);
        ObjectAnimator alphaAnim3 = ObjectAnimator.ofFloat(point_right, "alpha", 1, 0);
        ObjectAnimator alphaAnim5 = ObjectAnimator.ofFloat(tv_result, "alpha", 0, 1);
        ObjectAnimator alphaAnim6 = ObjectAnimator.ofFloat(iv_cheng, "alpha", 0, 0.35f);
		ObjectAnimator alphaAnim7 = ObjectAnimator.ofFloat(rl_guide, "alpha", 1, 0.5f);
        ObjectAnimator alphaAnim4 = ObjectAnimator.ofFloat(tv_unit, "alpha", 0, 1);
        animSet.play(rl_guideY).with(alphaAnim2).with(alphaAnim3).with(alphaAnim5).with(alphaAnim4).with(alphaAnim6).with(alphaAnim7);
        moveAnim.setDuration(800);
        animDown.setDuration(0);
        rl_guideY.setDuration(600);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(tv_second_result, "alpha", 1, 0.5f, 0);
        alphaAnim.setDuration(0);
        AnimatorSet alphaSet = new AnimatorSet();
        alphaSet.play(alphaAnim).with(animDown);
        iconAnimator.setDuration(600);
        // Order: grow, move, instant swap into the slot, the group of fades and the slide, then
        // the icon blink.
        moveAnimSet.playSequentially(scaleAnim,moveAnim,alphaSet,animSet,iconAnimator);
        moveAnimSet.start();

	}

	/**
	 * 重新测重后的一些处理
	 */
	private void resetScanAnim(boolean isSpeak) {
		// Always stops everything. True also restores the prompt, dots and scale icon to their
		// resting place and restarts the bounce; false leaves them as they are.
		stopAnimation();
		if (isSpeak) {
			iv_first_error.setVisibility(View.GONE);
			iv_second_error.setVisibility(View.GONE);
			tv_go_weight.setAlpha(1);
			tv_go_weight.setTranslationY(0);
			ll_dian.setAlpha(1);
			ll_dian.setTranslationY(0);
			iv_cheng.setAlpha(1);
			goWeight(true);
		}
	}

	/**
	 * 结果页里面
	 */
	private void stopAnimation() {
		// Stops every result and scan animation and hides the result views.
		if (iconAnimator != null) {
			iconAnimator.end();
		}
		if (moveAnimSet != null) {
			moveAnimSet.cancel();
			moveAnimSet.start();
			moveAnimSet.pause();
		}
		tv_first_result.setText("");
		tv_ok.setVisibility(View.GONE);
		tv_save.setVisibility(View.GONE);
		// The scan animators and the fade animators are created together in the cancel listener,
		// so one null check covers all of them.
		if (iv_scan_ValueAnimation != null) {
			iv_scan_ValueAnimation.end();
			weight_scan_ValueAnimation.end();
			tv_go_weight_endSet.end();
			tv_dian_endSet.end();
			iv_cheng_Holder.end();
			iv_scan_ValueAnimation.removeAllListeners();
			iv_scan_ValueAnimation.removeAllUpdateListeners();
		}
		// Uses end rather than cancel, so stopping the bounce here does not start the scan
		// animation.
		if (mGoWeightAnimSet.isStarted()){
			mGoWeightAnimSet.end();
		}
        tv_result.setAlpha(0);
        tv_unit.setAlpha(0);
        result_icon.setAlpha(0);
		weight_scan.setAlpha(0);
		result_icon.setAlpha(0);
	}


	private BluetoothHandler bluetoothHandler;
	/**
	 * Static, so the last device found or connected stays known across instances.
	 */
	private static BluetoothDevice mDevice;


	/**
	 * Static handler for scanner messages. The weak reference keeps it from holding the screen
	 * alive.
	 */
	static class BluetoothHandler extends Handler {
		WeakReference<BabyWeightingActivity> mHandlerActivityRef;
		public BluetoothHandler(BabyWeightingActivity handlerActivityRef) {
			mHandlerActivityRef= new WeakReference<>(handlerActivityRef);
		}
	  
	    @Override
	    public void handleMessage(Message msg) {
			ElneriaLog.e("bluetooth","在WeightingActivity中接收到handler了，what = "+msg.what+"   "+mHandlerActivityRef.get());
			  // Messages are dropped once the screen has been collected.
			  if(mHandlerActivityRef!=null&&mHandlerActivityRef.get()!=null){
	           switch(msg.what) {
	           case 403:
	        	   ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_CONNECTINT 正在连接"+"\r\n");
	        	   break;
	           // Connected: keeps the device and cancels the bounce, which starts the scan
	           // animation.
	           case 405:
	        	   if (msg != null) {
	        		   BabyWeightingActivity.mDevice = (BluetoothDevice) msg.obj;
	        	   }
	        	   mHandlerActivityRef.get().cancelGoWeightAnimSet();
	        	   ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_CONNECT_SUCCESS 连接成功"+"\r\n");
                   break;
	           case 406:
	        	   ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_CONNECT_TIMEOUT 蓝牙连接超时"+"\r\n");
	        	   mHandlerActivityRef.get().showDisconnectLayout();
	        	   if(mDevice!=null)
	        		   ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler 扫描超时 没有连接上"+"\r\n");
	        	   break;
	           // Failures 7 and 11 show the disconnect layout and, after 1 s, send 401, which only
	           // writes a log line.
	           case 7:
	           case 11:
	        	   sendEmptyMessageDelayed(401, 1000);
	        	   mHandlerActivityRef.get().showDisconnectLayout();
					break;
					case 9:
						sendEmptyMessageDelayed(401, 1000);
						break;
					case 6:
						ElneriaLog.e("llong", "恢复摇一摇 MESSAGE_CONNECT_FAILD");
						mHandlerActivityRef.get().showDisconnectLayout();
						break;
	           case 13:
	        	   ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_CONNECT_TIMEOUT 广播秤蓝牙连接超时"+"\r\n");
	        	   mHandlerActivityRef.get().showDisconnectLayout();
	        	   break;

	           // A broadcast scale was found: keeps its device and starts the scan animation.
	           case 12:
					if (msg != null && msg != null) {
		        	   BabyWeightingActivity.mDevice = ((ScannedDeviceForBroadcastDevice)msg.obj).getDevice();
		           }
	        	   mHandlerActivityRef.get().cancelGoWeightAnimSet();
	        	   ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler BLUETOOTH_DEVICE_FOUND 广播秤蓝牙连接成功"+"\r\n");
                   break;
	           // Turns the adapter off, then back on after 2 s if the screen still exists. After 3
	           // s it sends 7, which shows the disconnect layout; scanning stops now.
	           case 8:
					mHandlerActivityRef.get().mBtAdapter.disable();
					Handler handle = new Handler(Looper.getMainLooper());
					handle.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mHandlerActivityRef.get()!=null&&mHandlerActivityRef.get().mBtAdapter!=null)
								mHandlerActivityRef.get().mBtAdapter.enable();
						}
					}, 2000);
					sendEmptyMessageDelayed(7, 3000);
					mHandlerActivityRef.get().stopScanOrConnect();
	        	   break;

	           // A reading message without an object counts as a failure: scanning stops now, and
	           // message 7 shows the disconnect layout after 3 s.
	           case 512:
	        	   if(msg==null||msg.obj==null){
					   sendEmptyMessageDelayed(7, 3000);
	        		   mHandlerActivityRef.get().stopScanOrConnect();
	        		   return;
	        	   }
	        	   BodyIndexEntity bodyIndexEntity = (BodyIndexEntity) msg.obj;
                   mHandlerActivityRef.get().handleBleFlowWeightSuccess(bodyIndexEntity);
	        	   break;
	           case 511:

	        	   // Same as 512, except scanning is stopped only when the profile scanner exists.
	        	   if(msg==null||msg.obj==null){
	        		   sendEmptyMessageDelayed(7, 3000);
	        		   if(mHandlerActivityRef.get().blueToothProfile!=null)
	        			   mHandlerActivityRef.get().stopScanOrConnect();
	        		   return;
	        	   }
	        	   BodyIndexEntity bodyIndexEntityR = (BodyIndexEntity) msg.obj;
                   mHandlerActivityRef.get().handleBleFlowWeightSuccess(bodyIndexEntityR);
	 
	        	   break;
			   case 401:
				   ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" BluetoothHandler 恢复摇一摇 BLUETOOTH_RESET"+"\r\n");
				   break;
	           }
		    }
	    }
	}

	/**
	 * 进入页面动画结束的时候
	 */
	private void initWeightingEndAnimation() {
	}
	
	/**
	 * Stops whichever scanner exists but keeps a profile connection open; stopScan also
	 * disconnects.
	 */
	private void stopScanOrConnect() {
		if(btBle!=null){
			btBle.stop();
		}
		if (blueToothProfile != null) {
			blueToothProfile.stop();
		}
	}

	private void stopScan() {
		if(btBle!=null){
			btBle.stop();
		}
		if(blueToothProfile!=null){
			blueToothProfile.stopScan();
			blueToothProfile.disconnect();
		}

	}
	/**
	 * Starts whichever scanner exists. The broadcast scanner cancels the bounce 1 s later, whether
	 * or not a scale has been found yet.
	 */
	private void startScanOrConnect(RoleEntity currentRole, boolean showLimit) {
		if(btBle!=null){
			btBle.setRoleEntity(currentRole);
			btBle.scanLeDevice(true);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					cancelGoWeightAnimSet();
					ElneriaLog.d(TAG, "成功连接到秤");
				}
			},1000);
		}
		if (blueToothProfile != null) {
			blueToothProfile.startScanOrConnect(currentRole, showLimit);
		}
	}

	private TextToSpeech mTts;
	/**
	 * Speaks only when voice is on, the engine exists and the text is not empty. A phrase is
	 * dropped, not queued, while another is playing.
	 */
	private void TTSspeak(String str) {
		 if(!isVoice){
          return ;
       }      
        if (mTts != null) {
            if (!TextUtils.isEmpty(str)) {
                if (!mTts.isSpeaking()) {
                    mTts.speak(str, TextToSpeech.QUEUE_FLUSH,  null);
                }
            }
        }   
	}


}
