/*
 * Runs the screen that starts a role's upgrade or restore on the server and animates a progress
 * ring until the server reports how it ended. The "from" extra picks the path: 100 uses the
 * athlete upgrade or downgrade request and checkUpgradeStatus, and any other value uses
 * startRequstUpgrade and getUpgradeStatus. Once a request is accepted, mtimerTask feeds the
 * handler, which moves the ring slowly, while ss sends one status query three seconds after each
 * "still running" reply. A success reply sets flag so the ring finishes and the success view
 * appears, while a failure or interrupt stops the timer and shows a retry button. Progress is kept
 * per role in the "upgrade_infor" preferences so a reopened screen can resume, and the final
 * button clears local data and returns to the main tabs.
 */
package com.elneria.international.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.old.DBHelper;
import com.elneria.common.db.old.DbAssistEntity;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.RoleSP;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.HttpCallable;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.ElneriaError;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.model.dynamic.CheckUpgradeEntity;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.device.ScreenUtils;
import com.elneria.international.utils.localFile.FilesTool;
import com.elneria.international.widget.common.MtimerTask;
import com.elneria.international.widget.common.ProgressCircle;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;

public class UpgradeRaceAct extends ElneriaActivity implements View.OnClickListener {

	/**
	 * Value of the "from" extra that selects the athlete path; every other value, including the
	 * default 0, takes the general path.
	 */
	private static final int UPGRADE_RACE = 100 ;
	private TextView next;
	private TextView start_upgrade_text;
	private TextView upgrade_text;
	private TextView upgrade_start;
	private TextView upgrade_bootom_text;
	private TextView upgrade_bootom_tips;
	private ProgressCircle mProgressCircle;
	private ImageView upgrade_error;
	private ImageView upgrade_success_image;

	private int from;
	private RoleEntity roleEntity;
	private int changeCount;
	private String method;
	private String startTime;
	private static final String START_TIME= "startTime";
	private MtimerTask mtimerTask;
	/**
	 * Defaults only; initProgressLocation replaces both with the real screen size before they are
	 * used.
	 */
	private int screenHeight = 1280;
	private int screenWidth = 720;
	/**
	 * Set when a status poll reports success; the handler then switches from the slow crawl to the
	 * fast finish and, once past 100, shows the success view.
	 */
	private boolean flag = false;


	/**
	 * Runs the one-shot delayed status queries scheduled by Timer; shut down on success and in
	 * onDestroy so no further query is sent.
	 */
	final ScheduledExecutorService ss = Executors.newScheduledThreadPool(1);

	/**
	 * Copied from the current role; on the athlete path true sends a downgrade request and false
	 * an upgrade request.
	 */
	boolean isIs_athlete = false;
	boolean isRestoreBody = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_race);
		roleEntity = AppUtil.getApp(this).getCurrentRole();
		// With no current role the activity stops here, before any view is looked up, so the
		// screen stays on the bare layout.
		if (roleEntity == null) return;
		if (getIntent() != null) {
			from = getIntent().getIntExtra("from", 0);
			changeCount = getIntent().getIntExtra("changeCount", 0);
			isRestoreBody = getIntent().getBooleanExtra("restore", false);
		}
		isIs_athlete = roleEntity.isIs_athlete();
		initView();
		initProgressLocation();

		if (from == UPGRADE_RACE) {
			// is_show_dialog forces an upgrade request whether or not the role is already an
			// athlete.
			boolean is_show_dialog = getIntent().getBooleanExtra("is_show_dialog",false);
			if (is_show_dialog){
				startTime = getIntent().getStringExtra(START_TIME);
				startUpgradeAthletes(1000,HttpUtils.ATHLETEPUGRADE);
			}
			else {
				// 档案标记为正在升级时继续显示动画，否则重新请求升级
				int upgradeState_Athlets = (int) SharedPreferenceUtils.getValue(this, "upgrade_infor", "upgradeState_Athletes" + roleEntity.getRole_id(), Integer.class);
				// 1 is written by startRequestUpgradeAthletes once a request is accepted, so the
				// screen resumes the animation and polling without sending a new request; count
				// restarts at 0 so the ring begins empty.
				if (upgradeState_Athlets == 1) {//display animation
					initUpgradeView();
					count = 0;
					mtimerTask = new MtimerTask(handler, 10, true, 10);
					mtimerTask.startTimer();
					Timer();
					upgrade();
				} else {
					startTime = getIntent().getStringExtra(START_TIME);
					if (isIs_athlete)
						startUpgradeAthletes(1000, HttpUtils.ATHLETEDOWNGRADE);
					else
						startUpgradeAthletes(1000, HttpUtils.ATHLETEPUGRADE);

				}
			}

		} else {//正常升级
			int upgradeState_AtheleticCoach = (int) SharedPreferenceUtils.getValue(this, "upgrade_infor", "upgradeState" + roleEntity.getRole_id(), Integer.class);
			// 3 is written by both callbacks of startRequstUpgrade and replaced by 1 in
			// GoExperience; while it is 3 the screen opens on the interrupted view and waits for
			// the retry button instead of sending a request.
			if (upgradeState_AtheleticCoach == 3) {
				upgradeInterrupt();
			} else {
				startUpgrade(1000);
			}
		}

	}
	
	private void initProgressLocation() {
		screenHeight = ScreenUtils.getScreenSize(this)[1];
		screenWidth = ScreenUtils.getScreenSize(this)[0];
		mProgressCircle = (ProgressCircle) findViewById(R.id.progress_circle);
		// The ring is a square about 34.7% of the screen width, e.g. 720 px gives (int)249.6 = 249
		// px; the new params replace any set in the layout file, keeping only horizontal
		// centering.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(0.34666666f*screenWidth),(int)(0.34666666f*screenWidth));
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mProgressCircle.setLayoutParams(lp);
	}

	private void initView() {
		next = (TextView) findViewById(R.id.next);
		start_upgrade_text = (TextView) findViewById(R.id.start_upgrade_text);
		upgrade_text = (TextView) findViewById(R.id.upgrade_text);
		upgrade_bootom_text = (TextView) findViewById(R.id.upgrade_bootom_text);
		upgrade_bootom_tips = (TextView) findViewById(R.id.upgrade_bootom_tips);
		upgrade_start = (TextView) findViewById(R.id.upgrade_start);
		next.setOnClickListener(this);
		upgrade_start.setOnClickListener(this);
		upgrade_success_image = (ImageView) findViewById(R.id.upgrade_success_image);
		upgrade_error = (ImageView) findViewById(R.id.upgrade_error);

	}

	/**
	 * method is one of the HttpUtils upgrade or downgrade constants, sent with the role id and
	 * startTime; the retry button on the non-dialog path does not reread startTime and reuses
	 * whatever value it already holds.
	 */
	private void startRequestUpgradeAthletes(final String method){
		CommonBodyIndexUtil.requestAthletesUpgrade(this, roleEntity.getRole_id(), startTime, method, new HttpCallable() {
			@Override
			public void onError(ElneriaError e) {
				// Any request failure shows the exception message, stops the progress timer and
				// falls back to the retry view.
				showTopErrorToast(getResources().getString(R.string.S_toasttype_error), e.getException().getMessage(), 2500);
				if (mtimerTask!=null){
					mtimerTask.stopTimer();
				}
				upgradeInterrupt();
			}

			@Override
			public void duUi(Object o) {
				// Marks this role's athlete upgrade as running so a reopened screen resumes the
				// animation instead of requesting again.
				SharedPreferenceUtils.putValue(UpgradeRaceAct.this, "upgrade_infor", "upgradeState_Athletes" + roleEntity.getRole_id(), 1);//running
				count = 0;
				// Stops any earlier timer before starting a new one, so a retry does not add a
				// second timer feeding the same handler.
				if (mtimerTask!=null){
					mtimerTask.stopTimer();
				}
				mtimerTask = new MtimerTask(handler, 10, true, 10);
				mtimerTask.startTimer();
				// Timer sends only the first query, three seconds from now; later queries are
				// chained from the status replies.
				Timer();
				upgrade();
			}

			@Override
			public Object backResponse(ResponseEntity responseEntity) throws JSONException {
				// The reply body is not needed here, so nothing is parsed.
				return null;
			}
		});
	}
	private void startRequstUpgrade(final RoleEntity roleEntity){
		CommonBodyIndexUtil.startUpgrade(this, roleEntity, new UniversalCallBack() {
			@Override
			public void callBackError(Call call, ResponseEntity responseEntity, int errorType) {
				showTopErrorToast(getResources().getString(R.string.S_toasttype_error), responseEntity.getMessage(), 2500);
				if (mtimerTask!=null){
					mtimerTask.stopTimer();
				}
				upgradeInterrupt();
				// The stored 3 makes the next onCreate on this path open on the interrupted view.
				SharedPreferenceUtils.putValue(UpgradeRaceAct.this, "upgrade_infor", "upgradeState"+roleEntity.getRole_id(),3);
			}

			@Override
			public void callBackSuccess(ResponseEntity responseEntity, int resultType) {
				//首先记录开始升级 然后显示正在升级界面 同时定时查询升级状态
				SharedPreferenceUtils.putValue(UpgradeRaceAct.this, "upgrade_infor", "upgradeState_change_count"+roleEntity.getRole_id(),changeCount);
				SharedPreferenceUtils.putValue(UpgradeRaceAct.this,"upgrade_infor","upgradeState"+roleEntity.getRole_id(),3);
				// count restarts at 0 so the ring starts empty each time a request is accepted.
				count = 0;
				mtimerTask = new MtimerTask(handler, 10, true, 10);
				mtimerTask.startTimer();
				Timer();
				upgrade();
			}
		});
	}

	private void checkUpgradeStatus(){
		CommonBodyIndexUtil.requestCheckAthletesUpgrade(this, roleEntity.getRole_id(), new HttpCallable<CheckUpgradeEntity>() {
			@Override
			public CheckUpgradeEntity backResponse(ResponseEntity responseEntity) throws JSONException {
				// The whole resp object is mapped onto CheckUpgradeEntity by fastjson.
				return JSON.parseObject(responseEntity.getResp().toString(),new TypeReference<CheckUpgradeEntity>() {});
			}

			@Override
			public void onError(ElneriaError e) {
				showTopErrorToast(getResources().getString(R.string.S_toasttype_error), e.getException().getMessage(), 2500);
				if (mtimerTask!=null){
					mtimerTask.stopTimer();
				}
				upgradeInterrupt();
			}

			@Override
			public void duUi(CheckUpgradeEntity checkUpgradeEntity) {
				// 0 means no upgrade is running, so a new request is sent; 1 schedules one more
				// query; 2 applies the result and ends polling; 3 shows the interrupt view; any
				// other value does nothing, which also ends polling because no further query is
				// scheduled.
				switch (checkUpgradeEntity.getStatus()) {
					case 0:
						startTime = getIntent().getStringExtra(START_TIME);
						if (isIs_athlete)
							startUpgradeAthletes(1000, HttpUtils.ATHLETEDOWNGRADE);
						else
							startUpgradeAthletes(1000, HttpUtils.ATHLETEPUGRADE);
						break;
					case 1:
						Timer();
						break;
					case 2:
						// Only an operation of 1 is passed on; every other value is sent as 0.
						int operation = 0;
						if (checkUpgradeEntity.getOperation()==1){
							operation = checkUpgradeEntity.getOperation();
						}
						ModUtils.changeRoleInfor(UpgradeRaceAct.this,operation);
						// Stopping the scheduler and setting flag lets the handler run the ring
						// past 100 and then call upgradeSuccess.
						ss.shutdownNow();
						flag = true;
						break;
					case 3:
						if (mtimerTask!=null){
							mtimerTask.stopTimer();
						}
						upgradeInterrupt();
						break;
				}
			}
		});
	}

	private void getUpgradeStatus(final RoleEntity roleEntity) {
		CommonBodyIndexUtil.getUpgrade_status(this, roleEntity, new UniversalCallBack() {
			@Override
			public void callBackError(Call call, ResponseEntity responseEntity, int errorType) {
				showTopErrorToast(getResources().getString(R.string.S_toasttype_error), responseEntity.getMessage(), 2500);
				if (mtimerTask!=null){
					mtimerTask.stopTimer();
				}
				upgradeInterrupt();
			}

			@Override
			public void callBackSuccess(ResponseEntity responseEntity, int resultType) {
				try {
					// Statuses other than 1, 2 and 3 fall through the switch, leaving no query
					// scheduled and the ring crawling toward its 98 cap.
					int upgradeStatus = responseEntity.getResp().getInt("upgradeStatus");//1 running 2 success 3 interrupt
					switch (upgradeStatus) {
						case 2: {//升级成功
							ElneriaApplication elneriaApplication =AppUtil.getApp(UpgradeRaceAct.this);
							//同步成功到服务器之后动态更新sp
							RoleEntity roleEntity1 = elneriaApplication.getCurrentRole();
							// The new anchor values go into the in-memory role, the role
							// preferences and the role table so all three agree; the last RoleSP
							// argument is true only when the upgraded role is the main role.
							roleEntity1.setAnchor_bata(responseEntity.getResp().getInt("anchorBata"));
							roleEntity1.setAnchor_weight(responseEntity.getResp().getInt("anchorWeight"));
							elneriaApplication.setCurrentRole(roleEntity1);//更新当前用户
							RoleSP.changeValueByKey(UpgradeRaceAct.this, "anchor_bata", roleEntity1.getAnchor_bata(), roleEntity1.getRole_id()==elneriaApplication.getMainRole().getRole_id());
							RoleSP.changeValueByKey(UpgradeRaceAct.this, "anchor_weight", roleEntity1.getAnchor_weight(), roleEntity1.getRole_id()==elneriaApplication.getMainRole().getRole_id());
							OperationDB_Role.updateRoleDB(UpgradeRaceAct.this, roleEntity1);
							OperationDB_Role.updateValueToDbByKey(UpgradeRaceAct.this, roleEntity1.getRole_id(), new DbAssistEntity().setValueAndKey("anchor_weight", roleEntity1.getAnchor_weight() + "")
									.setValueAndKey("anchor_bata", roleEntity1.getAnchor_bata() + ""));
							// Ends polling and lets the handler finish the ring.
							ss.shutdownNow();
							flag = true;
						}
						break;
						case 3:
							if (mtimerTask!=null){
								mtimerTask.stopTimer();
							}
							upgradeInterrupt();
							break;
						case 1:
							Timer();
							break;
					}
				} catch (JSONException e) {
					// A missing or non-integer field lands here; the error is only printed, so the
					// timer and view stay as they are and no further query is scheduled.
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Schedules a single status query three seconds ahead; it does not repeat by itself, so each
	 * status-1 reply must call it again to keep polling.
	 */
	private void Timer() {
		ss.schedule(new PriorityRunnable(2) {
			@Override
			public void doUi(Object result) {
				if (from== UPGRADE_RACE){
					checkUpgradeStatus();
				}
				else {
					getUpgradeStatus(roleEntity);
				}
			}

			@Override
			public Object doSth() {
				return null;
			}
		}, 3, TimeUnit.SECONDS);
	}

	private void startUpgrade(int delay) {
		initUpgradeView();
		// The progress view appears at once, and the request is sent after delay milliseconds
		// through a Handler on the calling thread's looper.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				startRequstUpgrade(roleEntity);
			}
		}, delay);
	}

	private void startUpgradeAthletes(int delay,final String method){
		// Same pattern as startUpgrade, but for the athlete request with the given method.
		initUpgradeView();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startRequestUpgradeAthletes(method);
			}
		},delay);
	}

	private void initUpgradeView() {
		// Hides the result, error and retry views so that only the ring and its texts show while
		// the request is pending.
		mProgressCircle.setTextColor(0xFF020820);
		upgrade_text.setVisibility(View.VISIBLE);
		if (!isRestoreBody) {
			upgrade_text.setText(R.string.Me_laboratory_athlete_upgradeanimation_tip);
			start_upgrade_text.setText(R.string.Me_laboratory_athlete_upgradeanimation_processing);
		} else {
			upgrade_text.setText(R.string.Me_laboratory_athlete_restoreanimation_tip);
			start_upgrade_text.setText(R.string.Me_laboratory_athlete_restoreanimation_processing);
		}
		mProgressCircle.setVisibility(View.VISIBLE);
		upgrade_bootom_text.setVisibility(View.GONE);
		upgrade_bootom_tips.setVisibility(View.GONE);
		next.setVisibility(View.GONE);
		upgrade_error.setVisibility(View.GONE);
		upgrade_start.setVisibility(View.GONE);
	}

	/**
	 * Progress value shown by the ring; the handler compares it against 98 and 100.
	 */
	float count = 0.0f;

	/**
	 * Bound to the looper of the thread that builds the activity; mtimerTask is given this
	 * handler, and message code 1 moves the ring.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				// Before success the ring crawls 0.05 per tick and holds once past 98, about 1960
				// ticks from 0, so it never reaches 100 without a success reply.
				if (!flag) {
					if (count > 98) {
						return;
					}
					count += 0.05f;
					mProgressCircle.setProgress(count);
				} else if (count <= 100) {
					// After success it moves 0.6 per tick: from 98.0 it reads 98.6, 99.2, 99.8 and
					// 100.4, and the next tick stops the timer and shows success.
					count += 0.6f;
					mProgressCircle.setProgress(count);
				} else {
					mtimerTask.stopTimer();
					upgradeSuccess();
				}
				break;
			}

		};
	};

	private void upgrade() {
		// Unlike initUpgradeView, this shows the bottom change tip on the upgrade path and leaves
		// the ring, error image and retry button as they are.
		mProgressCircle.setTextColor(0xFF020820);
		upgrade_text.setVisibility(View.VISIBLE);
		if (!isRestoreBody) {
			upgrade_text.setText(R.string.Me_laboratory_athlete_upgradeanimation_tip);
			start_upgrade_text.setText(R.string.Me_laboratory_athlete_upgradeanimation_processing);
			upgrade_bootom_tips.setVisibility(View.VISIBLE);
			upgrade_bootom_text.setVisibility(View.VISIBLE);
			upgrade_bootom_text.setText(R.string.Me_laboratory_athlete_upgradeanimation_changetip);
		} else {
			upgrade_text.setText(R.string.Me_laboratory_athlete_restoreanimation_tip);
			start_upgrade_text.setText(R.string.Me_laboratory_athlete_restoreanimation_processing);

		}
		next.setVisibility(View.GONE);
	}
	
	/**
	 * 服务中断 
	 */
	private void upgradeInterrupt() {
		// count resets to 0 so the next attempt starts empty; the transparent text color hides the
		// ring's text while the error image and retry button show.
		count=0;
		upgrade_error.setVisibility(View.VISIBLE);
		upgrade_start.setVisibility(View.VISIBLE);
		mProgressCircle.setVisibility(View.VISIBLE);
		mProgressCircle.setTextColor(Color.TRANSPARENT);
		upgrade_bootom_text.setVisibility(View.GONE);
		if (!isRestoreBody) {
			start_upgrade_text.setText(R.string.Me_laboratory_athlete_upgradeinterrupt_interrupt);
			upgrade_start.setText(R.string.Me_laboratory_athlete_upgradeinterrupt_continue);
		} else {
			start_upgrade_text.setText(R.string.Me_laboratory_athlete_restoreinterrupt_interrupt);
			upgrade_start.setText(R.string.Me_laboratory_athlete_restoreinterrupt_continue);
		}
		upgrade_text.setVisibility(View.GONE);
		upgrade_bootom_text.setText(R.string.ethnicity_process_08);
		upgrade_bootom_tips.setVisibility(View.VISIBLE);
		next.setVisibility(View.GONE);
	}
	
	/**
	 * 升级成功
	 */
	private void upgradeSuccess() {
		if (!isRestoreBody) {
			start_upgrade_text.setText(R.string.Me_laboratory_athlete_upgradesuccess_success);
			next.setText(R.string.Me_laboratory_athlete_upgradesuccess_experience);
		} else {
			start_upgrade_text.setText(R.string.Me_laboratory_athlete_restoresuccess_success);
			next.setText(R.string.Me_laboratory_athlete_restoresuccess_ok);
		}
		upgrade_text.setVisibility(View.GONE);
		upgrade_bootom_text.setVisibility(View.GONE);
		upgrade_bootom_tips.setVisibility(View.GONE);
		next.setVisibility(View.VISIBLE);
		upgrade_success_image.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.next:
			// next becomes visible only in upgradeSuccess; the path decides which state key is
			// finalised.
			if (from == UPGRADE_RACE){
				GoExperience2();
			}
			else {
				GoExperience();
			}
			break;
		case R.id.upgrade_start:
			if (from == UPGRADE_RACE){

				boolean is_show_dialog = getIntent().getBooleanExtra("is_show_dialog",false);
				// Repeats the request choice made in onCreate for the same extras.
				if (is_show_dialog){
					startTime = getIntent().getStringExtra(START_TIME);
					startUpgradeAthletes(1000,HttpUtils.ATHLETEPUGRADE);
				}
				else {
					if (isIs_athlete)
						startUpgradeAthletes(1000, HttpUtils.ATHLETEDOWNGRADE);
					else
						startUpgradeAthletes(1000, HttpUtils.ATHLETEPUGRADE);
				}
			}
			else {
				// The general retry waits 200 ms instead of 1000 ms.
				startUpgrade(200);
			}
			break;

		}
	}

	/**
	 * Writes state 1 and clears data on the pool thread, then opens the main tabs with
	 * FLAG_ACTIVITY_CLEAR_TOP and closes this screen; state 1 stops onCreate from opening on the
	 * interrupt view.
	 */
	private void GoExperience() {
		showDialogLoading();
		PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(1) {
		@Override
		public Object doSth() {
			//首先存''upgradeState''为1，清除数据
			SharedPreferenceUtils.putValue(UpgradeRaceAct.this, "upgrade_infor", "upgradeState"+roleEntity.getRole_id(),1);
			clearData(UpgradeRaceAct.this);
			return null;
		}

		@Override
		public void doUi(Object result) {
			Intent intent = new Intent(UpgradeRaceAct.this, MainTabActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭所有的Activity
			startActivity(intent);
			dissMissDialogLoading();
			finish();
		}
		});
	}
	/**
	 * Same as GoExperience, but stores 2 under upgradeState_Athletes, which onCreate does not
	 * treat as running.
	 */
	private void GoExperience2() {
		showDialogLoading();
		PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(1) {
			@Override
			public Object doSth() {
				//首先存''upgradeState_Athletes''为2，清除数据
				SharedPreferenceUtils.putValue(UpgradeRaceAct.this, "upgrade_infor", "upgradeState_Athletes"+roleEntity.getRole_id(),2);
				clearData(UpgradeRaceAct.this);
				return null;
			}

			@Override
			public void doUi(Object result) {
				Intent intent = new Intent(UpgradeRaceAct.this, MainTabActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭所有的Activity
				startActivity(intent);
				dissMissDialogLoading();
				finish();
			}
		});
	}

	/**
	 * description:删除存储的数据
	 */
	public static void clearData(Context context) {
		// Removes cached weighing and user preference files, the downloaded tag folder, the tables
		// cleared by DBHelper.clearSameTable, and the in-memory body and blood-pressure values;
		// both GoExperience methods call it off the UI thread.
		SharedPreferenceUtils.clearLocalWeightDetailCacheFiles(context);
		SharedPreferenceUtils.clearFile(context, "user_info");// 清理user_info文件
		SharedPreferenceUtils.clearFile(context, "NEW_WEIGHTING_RECORD");
		SharedPreferenceUtils.clearFile(context, "is_download_complete");
		SharedPreferenceUtils.clearFile(context, "main_fragment");

		// 清除默认下载的标签
		String downloadPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/elneria/elneriaBigTags";
		File file = new File(downloadPath);
		FilesTool.RecursionDeleteFile(file);

		DBHelper.clearSameTable(context);

		AppUtil.getApp(context).setTodyBody(null);
		AppUtil.getApp(context).setBloodPressure(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, back included, so all keys are consumed and the user cannot
		// leave this screen with the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Stops the poll scheduler and the progress timer so neither keeps running after the
		// activity is destroyed.
		ss.shutdownNow();
		if (mtimerTask != null) {
			mtimerTask.stopTimer();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Every finish, including those in the GoExperience methods, plays the zoom-out exit
		// animation.
		super.finish();
		overridePendingTransition(-1, R.anim.calendar_zoom_out);
	}
}
