/*
 * Gathers the data a role's dynamic screen needs and hands each result back through
 * DynamicToolsInterface or BackResultInterface callbacks. It reads the latest body measurement
 * and, when that is 30 days old or more, asks the server for a guide message instead. It builds
 * weight and blood-pressure trend series from the local database, pads the blood-pressure lists to
 * seven points, and queries the server for race upgrade status, lock area and athlete upgrade. The
 * upgrade flow shares the application's current role, the "upgrade_infor" and
 * "upgrade_infor_showCount" preference files and the static ElneriaApplication.mapReboot map.
 * parsingIsUpgrade must store an upgradeState of 2 before initShowToolsRace reports any prompt.
 */
package com.elneria.international.datamodel.DynamicFragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.common.bean.dynamic.BloodPressure;
import com.elneria.common.bean.dynamic.BloodTrendEntiy;
import com.elneria.common.bean.dynamic.BloodTrendVule;
import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.bean.dynamic.TrendVule;
import com.elneria.common.db.old.DBHelper;
import com.elneria.common.db.old.OperationDB_BloodPressure;
import com.elneria.common.db.old.OperationDB_BodyIndexNew;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.RoleSP;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.HttpCallable;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.ElneriaError;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.activity.dynamic.UpgradeRaceAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynamicToolsInterface;
import com.elneria.international.datamodel.Interface.BackResultInterface;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.model.dynamic.CheckUpgradeEntity;
import com.elneria.international.model.dynamic.DynTrendEntity;
import com.elneria.international.model.dynamic.ToolsEntity;
import com.elneria.international.model.trend.BloodAnalyzeDetailsEntity;
import com.elneria.international.parse.Dynamic.DynamicParser;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.localFile.FilesTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicTools {

	/**
	 * Context used for preferences, string resources and database calls; requestLockArea takes its
	 * own context parameter, which shadows this field inside that method.
	 */
	private Context mContext;

	public DynamicTools(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Delivers either a body measurement entity (via calculatingLastMeasureTime) or a text message
	 * for the role, never both from one call path.
	 */
	void getLastBodyMeasureEntity(final long start_roleid,
			final DynamicToolsInterface toolsInterface) {
		final ElneriaApplication app = AppUtil.getApp(mContext);
		// The cached measurement is cleared first, so the branch below decides from what the
		// application object holds after this reset.
		app.setLastBodyMeasure(null);
		BodyMeasureEntity lastBodyMeasure = app.getLastBodyMeasure();
		if (lastBodyMeasure != null && lastBodyMeasure.getId() > 0) {
			calculatingLastMeasureTime(app.getUser_id(), start_roleid,
					lastBodyMeasure, toolsInterface);
		} else {
			// The "is_download_complete" file tracks a per-role download flag; parsingIsUpgrade
			// clears the whole file when a race change is applied.
			SharedPreferences downloadCompleteFlag = mContext
					.getSharedPreferences("is_download_complete",
							Context.MODE_PRIVATE);
			// The key is suffixed with the role id, so each role has its own flag; a missing key
			// reads as -1 and is treated like any non-zero state.
			int downloadState = downloadCompleteFlag.getInt(
					"is_download_bodymeasure_complete" + start_roleid, -1);
			// A stored flag of exactly 0 skips the download and reports the home_02 string at
			// once.
			if (downloadState == 0) {
				toolsInterface.backBodyGirthMsg(
						mContext.getString(R.string.home_02), start_roleid);
			} else {
				app.setLastBodyMeasure(null);
				DyndownLoadBodyMeasure loadBodyMeasure = new DyndownLoadBodyMeasure(
						mContext, new DyndownLoadBodyMeasure.DynDownLoadListener() {
							@Override
							public void downLoadBodyMeasureSuccess() {
								// On a successful download the whole lookup runs again for the
								// same role, so the result arrives through this same method's
								// branches.
								getLastBodyMeasureEntity(start_roleid,
										toolsInterface);
							}

							@Override
							public void downLoadBodyMeasureFaild(
									ResponseEntity response) {
								toolsInterface.backBodyGirthMsg(mContext
										.getString(R.string.home_02),start_roleid);
							}
						});
				// The second argument is passed as 1 to the downloader; its meaning lies in
				// DyndownLoadBodyMeasure.
				loadBodyMeasure.startDownLoad(start_roleid, 1);
			}
		}
	}

	/**
	 * Compares the measurement's local_time with now: fewer than 30 whole days returns the entity,
	 * otherwise the server is asked for a guide text.
	 */
	public void calculatingLastMeasureTime(final long userId,
			final long role_id, final BodyMeasureEntity entity,
			final DynamicToolsInterface toolsInterface) {
		long currentTime = System.currentTimeMillis();
		long days = DateCalculateUtils
				.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(currentTime,
						entity.getLocal_time());
		if (days < 30) {
			toolsInterface.backBodyGirth(entity,role_id);
		} else {
			
			CommonBodyIndexUtil.downloadBodyMeasureMessage(mContext,
					userId,role_id,new UniversalCallBack() {
						
						@Override
						public void callBackSuccess(ResponseEntity response, int method) {
							// Only a response for the BODYMEASUREADDGUIDE method is handled; any
							// other method reaching this callback produces no callback to
							// toolsInterface.
							if(response.getMethod().equals(HttpUtils.BODYMEASUREADDGUIDE)){
								JSONObject json = response.getResp();
								try {
									String guideWord = json.getString("guideWord");
									toolsInterface.backBodyGirthMsg(guideWord,role_id);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						
						@Override
						public void callBackError(Call call, ResponseEntity response,
								int method) {
							toolsInterface.backBodyGirthMsg(mContext.getString(R.string.home_02),role_id);
						}
					});
		}
	}

	/**
	 * Returns up to seven daily weight averages for the role, with max/min taken by value and the
	 * list finally ordered by local_time_index ascending; userId is not read.
	 */
	public DynTrendEntity getTrendData(long userId, final long roleId, long dataTime) {
        // Today is formatted as yyyyMMdd and parsed to an eight-digit number, the same day key
        // form the database queries take.
        long lastDateTime = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd"));
        TrendVule todyTrends = OperationDB_BodyIndexNew.getTodayLastData(mContext, roleId, lastDateTime);
        ArrayList<TrendVule> lastTrends = new ArrayList<TrendVule>();
        // With no reading today, the seven most recent daily averages up to today's key are
        // queried.
        if(todyTrends == null){
        	lastTrends  = OperationDB_BodyIndexNew.getTrendData(mContext, "avg(weight)", roleId, lastDateTime, 7);
        }else{
        	// With a reading today and a non-zero dataTime, six earlier days are queried and
        	// today's entry is inserted in front; with dataTime of 0 the list stays empty.
        	if(dataTime != 0){
        		long[] time = DateFormatUtils.getDayStartTimeAndEndTimeByTimestamp(dataTime);
        		// One minute before the start of dataTime's day falls on the previous calendar
        		// day, so the six-day query ends the day before dataTime.
        		long startDateTime = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(time[0]-1*60*1000,"yyyyMMdd"));
        		lastTrends = OperationDB_BodyIndexNew.getTrendData(mContext, "avg(weight)", roleId, startDateTime, 6);
        		lastTrends.add(0, todyTrends);
        	}
        }
        DynTrendEntity trendEntity = new DynTrendEntity();
        if(lastTrends.size() > 0) {
            // GOODS_BY_INDATE_DESC puts larger values first, so index 0 is the maximum and the
            // last index the minimum; a second sort then restores time order for display.
            Collections.sort(lastTrends, GOODS_BY_INDATE_DESC);
            trendEntity.setMaxValue(lastTrends.get(0).getValue());
            trendEntity.setMinValue(lastTrends.get(lastTrends.size() - 1).getValue());
            Collections.sort(lastTrends, GOODS_BY_DayCount_localDateEASC);
        }
        trendEntity.setList(lastTrends);
        trendEntity.setRole_id(roleId);
		return trendEntity;
	}

	/**
	 * Builds seven systolic and diastolic points for the role: stored daily averages, today's
	 * reading appended when present, the last point flagged as max, and placeholder points in
	 * front. Synchronized so concurrent calls on this instance do not interleave.
	 */
	public synchronized BloodTrendEntiy getBloodTrendData(long userId, final long roleId,
			long dataTime) {
		long lastDateTime = Long.parseLong(DateFormatUtils
				.changeTimeStampToFormatTime(System.currentTimeMillis(),
						"yyyyMMdd"));
		BloodPressure todyTrends = OperationDB_BloodPressure
				.getTodyLastData(mContext, roleId, lastDateTime);

		BloodTrendEntiy lastTrends = null;
		if (todyTrends == null) {
			// This branch passes the current millisecond timestamp as the end point, while the
			// branch below passes a yyyyMMdd day key.
			lastTrends = OperationDB_BloodPressure
					.selectDaysWeightAvgFromBloodByCount(mContext, roleId,
							System.currentTimeMillis(), 7);
		} else {
			if(dataTime != 0){
        		long[] time = DateFormatUtils.getDayStartTimeAndEndTimeByTimestamp(dataTime);
        		long startDateTime = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(time[0]-1*60*1000,"yyyyMMdd"));
        		lastTrends = OperationDB_BloodPressure.selectDaysWeightAvgFromBloodByCount(mContext, roleId,
        				startDateTime, 6);
        		// When the query returned systolic points, today's values are compared with the
        		// stored maxima at sbpMaxIndx and dbpMaxIndx; the diastolic list is indexed here
        		// on the strength of the systolic size check.
        		if(lastTrends.getSbpList().size()>0){
        			BloodTrendVule oldSbpMaxVule = lastTrends.getSbpList().get(lastTrends.getSbpMaxIndx());
        			boolean isMaxNewSbp = false;
        			// A strictly higher value today moves the max flag: the old point is unflagged
        			// and today's point, appended next, becomes the new max index.
        			if(todyTrends.getSbp() > oldSbpMaxVule.getValue()){
        				lastTrends.getSbpList().get(lastTrends.getSbpMaxIndx()).setMax(false);
        				isMaxNewSbp = true;
        			}
        			BloodTrendVule oldDbpMaxVule = lastTrends.getDbpList().get(lastTrends.getDbpMaxIndx());
        			boolean isMaxNewDbp = false;
        			if(todyTrends.getDbp() > oldDbpMaxVule.getValue()){
        				lastTrends.getDbpList().get(lastTrends.getDbpMaxIndx()).setMax(false);
        				isMaxNewDbp = true;
        			}
        			
        			BloodTrendVule dbpBlood = new BloodTrendVule();
        			dbpBlood.setValue(todyTrends.getDbp());
        			dbpBlood.setLocal_time_index(todyTrends.getLocal_time_index());
        			dbpBlood.setMax(isMaxNewDbp);
        			// Today's point goes to the end of each list, after the queried days.
        			lastTrends.getDbpList().add(dbpBlood);
        			if(isMaxNewDbp){
        				lastTrends.setDbpMaxIndx(lastTrends.getDbpList().size()-1);
        			}
        			
        			BloodTrendVule sbpBlood = new BloodTrendVule();
        			sbpBlood.setValue(todyTrends.getSbp());
        			sbpBlood.setMax(isMaxNewSbp);
        			sbpBlood.setLocal_time_index(todyTrends.getLocal_time_index());
        			lastTrends.getSbpList().add(sbpBlood);
        			if(isMaxNewSbp){
        				lastTrends.setSbpMaxIndx(lastTrends.getSbpList().size()-1);
        			}
        			
        		}else{
        			// No stored systolic points: today's values are appended alone and flagged as
        			// max.
        			BloodTrendVule dbpBlood = new BloodTrendVule();
        			dbpBlood.setValue(todyTrends.getDbp());
        			dbpBlood.setLocal_time_index(todyTrends.getLocal_time_index());
        			dbpBlood.setMax(true);
        			lastTrends.getDbpList().add(dbpBlood);
        			
        			BloodTrendVule sbpBlood = new BloodTrendVule();
        			sbpBlood.setValue(todyTrends.getSbp());
        			sbpBlood.setMax(true);
        			sbpBlood.setLocal_time_index(todyTrends.getLocal_time_index());
        			lastTrends.getSbpList().add(sbpBlood);
        		}
        	}else{
        		// A reading today with dataTime of 0 starts fresh lists holding only today's
        		// values.
        		lastTrends = new BloodTrendEntiy();
        		lastTrends.setSbpList(new ArrayList<BloodTrendVule>());
        		lastTrends.setDbpList(new ArrayList<BloodTrendVule>());
				BloodTrendVule dbpBlood = new BloodTrendVule();
				dbpBlood.setValue(todyTrends.getDbp());
    			dbpBlood.setLocal_time_index(todyTrends.getLocal_time_index());
    			dbpBlood.setMax(true);
    			lastTrends.getDbpList().add(dbpBlood);
    			
    			BloodTrendVule sbpBlood = new BloodTrendVule();
    			sbpBlood.setValue(todyTrends.getSbp());
    			sbpBlood.setMax(true);
    			sbpBlood.setLocal_time_index(todyTrends.getLocal_time_index());
    			lastTrends.getSbpList().add(sbpBlood);
        	}
		}


		// The final point in each list is always flagged max, whether or not it holds the highest
		// value.
		if (lastTrends.getDbpList().size() > 0) {
			lastTrends.getDbpList()
					.get(lastTrends.getDbpList().size() - 1)
					.setMax(true);
		}

		if (lastTrends.getSbpList().size() > 0) {
			lastTrends.getSbpList()
					.get(lastTrends.getSbpList().size() - 1)
					.setMax(true);
		}

		// Pads each list to seven points by inserting placeholders at the front. Example: four
		// systolic points give 7 - 4 = 3 placeholders, each copying the value of the original
		// first point; an empty list gets seven placeholders of 120 (80 for diastolic). A list
		// longer than seven gives a negative count and is left as is.
		int sbpIndex = 7 - lastTrends.getSbpList().size();
		int currentSbpValue = 120;
		if (lastTrends.getSbpList().size() > 0) {
			BloodTrendVule _sbpBlood = lastTrends.getSbpList().get(0);
			currentSbpValue = _sbpBlood.getValue();
		}
		for (int i = 0; i < sbpIndex; i++) {
			BloodTrendVule sbpBlood = new BloodTrendVule();
			sbpBlood.setValue(currentSbpValue);
			// Placeholders are marked as empty data so they can be told apart from real readings.
			sbpBlood.setEmptyData(true);
			lastTrends.getSbpList().add(0, sbpBlood);
		}

		int dbpIndex = 7 - lastTrends.getDbpList().size();
		int currentDbpValue = 80;
		if (lastTrends.getDbpList().size() > 0) {
			BloodTrendVule _dbpBlood = lastTrends.getDbpList().get(0);
			currentDbpValue = _dbpBlood.getValue();
		}
		for (int i = 0; i < dbpIndex; i++) {
			BloodTrendVule dbpBlood = new BloodTrendVule();
			dbpBlood.setValue(currentDbpValue);
			dbpBlood.setEmptyData(true);
			lastTrends.getDbpList().add(0, dbpBlood);
		}
		lastTrends.setRole_id(roleId);
		return lastTrends;
	}

	/**
	 * Orders pressure entries by systolic value, highest first; equal values return 1 and never 0,
	 * and any exception yields -1.
	 */
	public static final Comparator<BloodAnalyzeDetailsEntity.PressureListBean> Blood_BY_INDATE_DESC = new Comparator<BloodAnalyzeDetailsEntity.PressureListBean>() {
		@Override
		public int compare(BloodAnalyzeDetailsEntity.PressureListBean object1,
				BloodAnalyzeDetailsEntity.PressureListBean object2) {
			try {
				return object1.getSbp() <= object2.getSbp() ? 1 : -1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}
	};

	/**
	 * Orders pressure entries by their date string parsed as a long, earliest first; a date that
	 * fails to parse is printed and compares as -1.
	 */
	public static final Comparator<BloodAnalyzeDetailsEntity.PressureListBean> Blood_BY_localDateEASC = new Comparator<BloodAnalyzeDetailsEntity.PressureListBean>() {
		@Override
		public int compare(BloodAnalyzeDetailsEntity.PressureListBean object1,
				BloodAnalyzeDetailsEntity.PressureListBean object2) {
			try {
				return Long.parseLong(object1.getDate()) >= Long
						.parseLong(object2.getDate()) ? 1 : -1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}
	};

	/**
	 * Orders trend values highest first: the result is 1 whenever the first value is not greater
	 * than the second.
	 */
	private final Comparator<TrendVule> GOODS_BY_INDATE_DESC = new Comparator<TrendVule>() {
		@Override
		public int compare(TrendVule object1, TrendVule object2) {
			try {
				return !(object1.getValue() > object2.getValue()) ? 1
						: -1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

	};

	/**
	 * Orders trend values by local_time_index ascending; equal indexes return 1.
	 */
	private final Comparator<TrendVule> GOODS_BY_DayCount_localDateEASC = new Comparator<TrendVule>() {
		@Override
		public int compare(TrendVule object1, TrendVule object2) {
			try {
				return object1.getLocal_time_index() >= object2
						.getLocal_time_index() ? 1 : -1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

	};

	/**
	 * 需要升级
	 */
	public void requestIsNeedUpgrade(final Activity activity,final long currentRole_id, final long mainRoleId,final DynamicToolsInterface toolsInterface) {
		// On success the response goes to parsingIsUpgrade; on failure the stored prompt count is
		// used to decide what initShowToolsRace reports.
		CommonBodyIndexUtil.isNeedUpgrade(activity, AppUtil.getApp(activity)
				.getCurrentRole(), new UniversalCallBack() {
					
					@Override
					public void callBackSuccess(ResponseEntity entity, int code) {
						parsingIsUpgrade(activity,entity, currentRole_id, mainRoleId,toolsInterface);
					}
					
					@Override
					public void callBackError(Call call, ResponseEntity entity, int code) {
						int count = (int) SharedPreferenceUtils.getValue(activity, "upgrade_infor_showCount", "isShowPopCount" + currentRole_id, Integer.class);
						initShowToolsRace(activity, count, currentRole_id, mainRoleId,toolsInterface);
					}
				});

	}

	/**
	 * Holds the fields parsed from the upgrade response; the defaults remain whenever parsing
	 * throws before the copy below.
	 */
	public class GradeResult {
		private boolean isUpgrade = false;
		private boolean isShowPopUp = false;
		private int currentRace = -1;
		private int upgradeStatus = 0;
		private int count = 1;
		private int anchorBata = 0;
		private int anchorWeight = 0;
	}

	private void parsingIsUpgrade(final Activity activity,
			final ResponseEntity response,final long currentRole_id, final long mainRoleId,final DynamicToolsInterface toolsInterface) {
		PriorityRunnable priorityRunnable = new PriorityRunnable(1) {
			
			@Override
			public Object doSth() {
				// All six fields are read into locals before any are copied, so a missing field
				// leaves every GradeResult field at its default and skips both preference writes.
				GradeResult gradeResult = new GradeResult();
				try {
					boolean isUpgrade = response.getResp().getBoolean("isUpgrade");
					boolean isShowPopUp = response.getResp().getBoolean("isShowPopUp");
					int currentRace = response.getResp().getInt("currentRace");
					int upgradeStatus = response.getResp().getInt("upgradeStatus");
					int anchorBata = response.getResp().getInt("anchorBata");
					int anchorWeight = response.getResp().getInt("anchorWeight");
					
					gradeResult.anchorBata = anchorBata;
					gradeResult.anchorWeight = anchorWeight;
					gradeResult.currentRace = currentRace;
					gradeResult.isShowPopUp = isShowPopUp;
					gradeResult.upgradeStatus = upgradeStatus;
					gradeResult.isUpgrade = isUpgrade;
					
					// 升级数据
					SharedPreferenceUtils.putValue(activity, "upgrade_infor", "isShowPopUp"
							+ currentRole_id, gradeResult.isShowPopUp);

					// upgradeState is stored as 2 when an upgrade is offered and 1 otherwise;
					// initShowToolsRace acts only on 2.
					if(isUpgrade) {
						SharedPreferenceUtils.putValue(activity, "upgrade_infor",
								"upgradeState" + currentRole_id, 2);
					}else {
						SharedPreferenceUtils.putValue(activity, "upgrade_infor",
								"upgradeState" + currentRole_id, 1);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return gradeResult;
			}
			
			@Override
			public void doUi(Object t) {
				// Applies a server race change, notifies toolsInterface, then decides whether the
				// upgrade prompt is shown and records the prompt count.
				GradeResult gradeResult = (GradeResult) t;
				ElneriaApplication app = AppUtil.getApp(activity);
				int count = 0;
				// Status 2 with a race different from the current role's triggers a full reset:
				// race and anchors saved to preferences and the role table, local caches,
				// preference files and the downloaded tag directory deleted, then initData
				// reloads.
				if(gradeResult.upgradeStatus == 2){
					if(app != null) {
						if(app.getCurrentRole().getRace() != gradeResult.currentRace){
							DBHelper.clearSameTable(activity);
							app.getCurrentRole().setRace(gradeResult.currentRace);
							app.getCurrentRole().setAnchor_bata(gradeResult.anchorBata);
							app.getCurrentRole().setAnchor_weight(gradeResult.anchorWeight);
							// The main-role flag for the anchor values compares the application's
							// current role id, while the race entry below compares currentRole_id.
							RoleSP.changeValueByKey(activity, "anchor_bata", gradeResult.anchorBata, app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id());
							RoleSP.changeValueByKey(activity, "anchor_weight", gradeResult.anchorWeight, app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id());
							RoleSP.changeValueByKey(activity, "race", gradeResult.currentRace, currentRole_id == app.getMainRole().getRole_id());
							OperationDB_Role.updateRoleDB(activity, app.getCurrentRole());
							// The reset writes upgradeState 1 under the application's role id, so
							// a later initShowToolsRace for that id returns early.
							SharedPreferenceUtils.putValue(activity, "upgrade_infor", "upgradeState" + app.getRole_id(), 1);
							SharedPreferenceUtils.clearLocalWeightDetailCacheFiles(activity);
							SharedPreferenceUtils.clearFile(activity, "user_info");
							SharedPreferenceUtils.clearFile(activity, "NEW_WEIGHTING_RECORD");
							// Clearing "is_download_complete" removes the per-role flags read by
							// getLastBodyMeasureEntity.
							SharedPreferenceUtils.clearFile(activity, "is_download_complete");
							SharedPreferenceUtils.clearFile(activity, "main_fragment");
							String dirPathstr = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + "elneria/elneriaBigTags";
							FilesTool.RecursionDeleteFile(new File(dirPathstr));
							ElneriaLog.i("Elneria", "开始刷新数据==initData");
							app.setTodyBody(null);
							toolsInterface.initData();				
						}
					}
				}
				// Without an offered upgrade and status 0 or 1, only the race is updated, with no
				// cache clearing.
				if((!gradeResult.isUpgrade && gradeResult.upgradeStatus == 1) || (!gradeResult.isUpgrade && gradeResult.upgradeStatus == 0)) {
					toolsInterface.isUpgrading();
					if(app != null &&app.getCurrentRole().getRace() !=gradeResult.currentRace){
						app.getCurrentRole().setRace(gradeResult.currentRace);
						RoleSP.changeValueByKey(activity, "race", gradeResult.currentRace, currentRole_id == app.getMainRole().getRole_id());
						OperationDB_Role.updateRoleDB(activity, app.getCurrentRole());
					}
					
				}	
				// -1 is always reported here first; the prompt logic below may follow it with
				// another result.
				toolsInterface.backUpgradeResult(-1);
				if(!gradeResult.isUpgrade) {
					return;
				}	
				// A positive stored count means the prompt was handled before, so
				// initShowToolsRace decides; otherwise this is the first time for the role.
				count = (int) SharedPreferenceUtils.getValue(activity, "upgrade_infor_showCount", "isShowPopCount" + currentRole_id, Integer.class);
				if(count>0){
					initShowToolsRace(activity, count, currentRole_id, mainRoleId,toolsInterface);
				}else{
					// Default count of 2 is stored for a non-main role; the main role gets the
					// dialog and count 1. If isShowPopUp is false nothing is stored, so the next
					// call takes this first-time path again.
					count = 2;
					// Recording the role in mapReboot makes initShowToolsRace treat the prompt as
					// already shown for this process.
					ElneriaApplication.mapReboot.put("" + currentRole_id, currentRole_id);
					if (gradeResult.isShowPopUp && gradeResult.isUpgrade) {
						if (currentRole_id == mainRoleId) {
							DynamicOnClickHelp.initDialogUpgrade(activity);
							count = 1;
						} else {
							// 其他角色
							if (gradeResult.isUpgrade && gradeResult.isShowPopUp) {
								toolsInterface.backUpgradeResult(0);
							}
						}
						SharedPreferenceUtils.putValue(activity, "upgrade_infor_showCount", "isShowPopCount" + currentRole_id, count);
					} 
				}
			}
		};
		// doSth produces the GradeResult that the pool passes to doUi.
		PicThreadPoolExecutor.getThreadPooll().sumitTask(priorityRunnable);
	}

	/**
	 * 显示名人堂提示信息 count 1第一次 大于1，第二次以上的显示，最多显示7次
	 * 
	 * @param count
	 */
	private void initShowToolsRace(final Activity activity, int count, final long currentRole_id, final long mainRoleId,
			final DynamicToolsInterface toolsInterface) {
		// Nothing is reported unless the stored upgradeState for this role is 2.
		int upgradeState = (int) SharedPreferenceUtils.getValue(activity, "upgrade_infor", "upgradeState" + currentRole_id, Integer.class);
		if(upgradeState != 2)
			return;
		// Counts 1 to 7 may report the prompt, above 7 report 2, and 0 or below report -1.
		// Example: count 3 with the role present in mapReboot reports 0 and returns without
		// raising the count.
		if (count > 0) {
			if (count <= 7) {
				Long longBaby = ElneriaApplication.mapReboot.get("" + currentRole_id);
				// A role absent from mapReboot returns with no callback and no count change.
				if (longBaby != null) {
					if (count == 1) {
						// longBaby is unboxed for the comparison; with the map holding this role's
						// id, count 1 reports -1 instead of 0.
						if (ElneriaApplication.mapReboot.containsKey("" + currentRole_id) && longBaby == currentRole_id) {
							toolsInterface.backUpgradeResult(-1);
						}else {
							toolsInterface.backUpgradeResult(0);
						}
					} else {
						toolsInterface.backUpgradeResult(0);
					}
				} else {
					return;
				}
				// When mapReboot already maps the role to its own id, the count is left unchanged;
				// otherwise the role is recorded and the stored count rises by one.
				if (ElneriaApplication.mapReboot.containsKey("" + currentRole_id) && longBaby == currentRole_id) {
					return;
				}
				ElneriaApplication.mapReboot.put("" + currentRole_id, currentRole_id);
				SharedPreferenceUtils.putValue(activity, "upgrade_infor_showCount", "isShowPopCount" + currentRole_id, count + 1);
			} else {
				toolsInterface.backUpgradeResult(2);
			}
		}else{
			toolsInterface.backUpgradeResult(-1);
		}
	}
	
	
	/**
	 * Fetches lock area data for the user; success is parsed by DynamicParser inside a pool task
	 * and failure falls back to an object stored in the file named user_id followed by
	 * "lock_area.text".
	 */
	public void requestLockArea(final Context mContext,final long user_id,final DynamicToolsInterface toolsInterface){
		CommonBodyIndexUtil.lockRegion(mContext, user_id, new UniversalCallBack() {
			
			@Override
			public void callBackSuccess(final ResponseEntity response, int currentMethod) {
				PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable<ToolsEntity>(1) {
					
					@Override
					public ToolsEntity doSth() {
						ToolsEntity entity = DynamicParser.parserLockArea(mContext,response.getResp(),user_id);
						return entity;
					}

					@Override
					public void doUi(ToolsEntity t) {
						toolsInterface.backLockArea(t);
					}
				});
				
			}
			
			@Override
			public void callBackError(Call call, ResponseEntity response, int currentMethod) {
				ToolsEntity toolsEntity = (ToolsEntity)FilesTool.getBufferObjectStoredInFile(mContext, user_id+"lock_area.text");
				ElneriaLog.i("elneria90", "请求失败");
				// With no stored object the failure produces no callback.
				if(toolsEntity!=null){
					toolsInterface.backLockArea(toolsEntity);
				}
			}
		});
		
	}
	
	
	/**
	 * 检查名人升级状态
	 * @param activity
	 * @param role_id
	 */
	public void checkUpgradeAthletes(final Activity activity,long role_id,final BackResultInterface backResultInterface){
		// Checks athlete upgrade status; backResponse parses the response with fastjson and may
		// clear data before duUi hands the entity to the callback.
		CommonBodyIndexUtil.requestCheckAthletesUpgrade(activity, role_id, new HttpCallable<CheckUpgradeEntity>() {
			
			@Override
			public void duUi(CheckUpgradeEntity t) {
				backResultInterface.result(t);
			}
			
			// Errors are ignored, so backResultInterface is called only on success.
			@Override
			public void onError(ElneriaError error) {
				
			}
			
			@Override
			public CheckUpgradeEntity backResponse(ResponseEntity response)
					throws JSONException {
				CheckUpgradeEntity mCheckUpgradeEntity = JSON.parseObject(response.getResp().toString(), new TypeReference<CheckUpgradeEntity>(){});
				
				int gotoWhere = mCheckUpgradeEntity.getOperation();
				
				int status = mCheckUpgradeEntity.getStatus();
				ElneriaApplication mElneriaApplication = AppUtil.getApp(activity);
				//0：普通用户   1:等待选名人   2:已过升级提示期，需跳转
				if(status == 2)
				{
					// With status 2, operation 1 clears data only for a non-athlete role and
					// operation 2 only for an athlete role; case 2 runs on into case 0, which only
					// breaks.
					switch(gotoWhere)
					{
					case 1://等待选名人  ,当前不是名人，但是有名人的权限,即选名人
						if(!mElneriaApplication.getCurrentRole().isIs_athlete())
							UpgradeRaceAct.clearData(activity);
						break;
					case 2://普通用户  当前是名人，还有名人权限，即转化成普通用户
						if(mElneriaApplication.getCurrentRole().isIs_athlete())
							UpgradeRaceAct.clearData(activity);
					case 0://正常用户  不做任何操作
						break;
					}
				}
				
				return mCheckUpgradeEntity;
			}
		});
	}
	
	
		
}
