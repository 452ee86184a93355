/*
 * Builds the set of body-composition reports for one scale reading and summarizes them for
 * display. The first constructor computes every report through ReportDirect from a role and a
 * reading. For role types 1 and 2 it compares against an earlier reading found by
 * CompareBodyInSamePeriod, then derives a total score, a score message and per-status counts. The
 * second constructor instead takes ready reports, slots each one by body type, and counts hazard
 * levels over all eight core reports or, when a device model name is given, over a five-report
 * subset. Callers then read the reports one by one, as hazard-sorted lists, or as JSON through
 * toJsonObject; release drops the held references.
 */
package com.elneria.international.model.weight;

import android.content.Context;
import android.text.TextUtils;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.ReportEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.model.dynamic.ComponentBodyTypeEnum;
import com.elneria.v2.arithmetic.ReportDirect;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BodyCompositionAnalysisModel implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Role types passed to the first constructor. Only 1 and 2 trigger a search for an earlier
	 * reading to compare against; any other value makes the reading be compared with itself.
	 */
	public static final int ROLE_MAIN_INFO = 1;
	public static final int ROLE_SHIYONGZHE_INFO = 2;
	public static final int ROLE_FANGKE_INFO = 3;//访客比对数据时的信息
	public static final int ROLE_QINYOU_INFO = 4;//亲友
	
	/**
	 * Used only to read settings during the first constructor; the second constructor never sets
	 * it, and release clears it.
	 */
	Context mContext;
	//weight change target
	private float weightChgTarget;
	private long curTime;
	private long lastDataTime;
	private float lastWeight;
	private float lastFat;
	private int lastInFat;
	private float curWeight;
	private float goalWeight;
	private float curFat;
	private float goalFat;
	/**
	 * Earlier reading used for comparison. It stays null for role types other than 1 and 2, or
	 * when the search finds nothing, and release clears it.
	 */
	private BodyIndexEntity lastBody = null;
	private String dayDateStr = " ";
	private int sunCode;//0:凌晨，1:早上，2:中午，3:下午，4:晚上
	private ReportEntity _weightReport;
	private ReportEntity _fatReport;
	private ReportEntity _bmrReport;
	private ReportEntity _waterReport;
	private ReportEntity _proteinReport;
	private ReportEntity _boneMassReport;
	private ReportEntity _infatReport;
	private ReportEntity _muscleReport;
	private ReportEntity _skeletalMuscleReport;//骨骼肌
	private ReportEntity _musclebuidingReport;//肌肉合成指数
	/**
	 * Score list returned by ReportDirect.getScoreList; only element 0, the total, is read in this
	 * class.
	 */
	private float[] bodyScore ;
	private int totalScore = 0;
	private int lastScore = 0;
	
	private float weightChange;//体重显示的变化
	private int weightFlag;
	
	private float fatChange;
	private int fatFlag;
	
	private String bodyScoreMessage;
	private String needWeightStr;
	private String needFatStr;
	
	/**
	 * Standard and non-standard report counts, filled once by judgeStandardNum in the first
	 * constructor; the second constructor leaves both at zero.
	 */
	private int _standardNum;
	private int _noStandardNum;
	private int subHealthCount;
	
	/**
	 * Per-hazard-level counts: level 2 counts as attention, 3 as danger, and any other level as
	 * safe.
	 */
	private int safeNum;
	private int attentionNum;
	private int dangerNum;
	
	/**
	 * Set only by the second constructor or the setter. Its emptiness picks which level count the
	 * constructor runs; changing it later does not recount.
	 */
	private String deviceModelName;
	
	public BodyCompositionAnalysisModel(Context mContext, RoleEntity role, BodyIndexEntity bie, int roleType){
		this.mContext = mContext;
		weightChgTarget = role.getWeight_change_target();
		curTime = bie.getTime();
		// 获取对应时间段的比对数据
		if (roleType == ROLE_MAIN_INFO || roleType == ROLE_SHIYONGZHE_INFO ) {
			lastBody = CompareBodyInSamePeriod.getCompareBodyInCurPeriod(mContext, role, bie, true);
		}
		// Without a comparison reading, the previous values copy the current reading, so the
		// weight, fat and in-fat judges receive identical current and previous values;
		// lastDataTime then stays 0.
		if (lastBody != null) {
			lastDataTime = lastBody.getTime();
			lastWeight = lastBody.getWeight();
			lastFat = lastBody.getBody_fat();
			// The cast truncates toward zero, so an in-fat value of 9.8 is passed on as 9.
			lastInFat = (int)lastBody.getInfat();
		}else {
			lastWeight = bie.getWeight();
			lastFat = bie.getBody_fat();
			lastInFat = (int)bie.getInfat();
		}
		curWeight = bie.getWeight();
		goalWeight = role.getGoal_weight();
		curFat = bie.getBody_fat();
		goalFat = role.getGoal_fat();
		
		// Each report is a fresh ReportEntity handed to a ReportDirect judge. The judge also gets
		// the role's race and the language, weight unit and length unit read from
		// SharedPreferenceUtils; only the weight, fat and in-fat judges also receive previous
		// values.
		_weightReport = new ReportEntity();
		ReportDirect.JudgeWeightEx(role, bie, _weightReport, lastWeight, lastFat,SharedPreferenceUtils.getCurrentLanguage(mContext),role.getRace(),SharedPreferenceUtils.getWeightUnitInt(mContext),SharedPreferenceUtils.getLengthUnitInt(mContext));

		_fatReport = new ReportEntity();
		ReportDirect.JudgeBodyFatEx(role, bie, _fatReport, lastWeight, lastFat,SharedPreferenceUtils.getCurrentLanguage(mContext),role.getRace(),SharedPreferenceUtils.getWeightUnitInt(mContext),SharedPreferenceUtils.getLengthUnitInt(mContext));
		
		_bmrReport = new ReportEntity();
		ReportDirect.JudgeBmr(role, bie, _bmrReport,SharedPreferenceUtils.getCurrentLanguage(mContext),role.getRace(),SharedPreferenceUtils.getWeightUnitInt(mContext),SharedPreferenceUtils.getLengthUnitInt(mContext));
		
		_waterReport = new ReportEntity();
		ReportDirect.JudgeWaterRace(role, bie, _waterReport,SharedPreferenceUtils.getCurrentLanguage(mContext),role.getRace(),SharedPreferenceUtils.getWeightUnitInt(mContext),SharedPreferenceUtils.getLengthUnitInt(mContext));
		
		_proteinReport = new ReportEntity();
		ReportDirect.JudgeProteinRace(role, bie, _proteinReport,SharedPreferenceUtils.getCurrentLanguage(mContext),role.getRace(),SharedPreferenceUtils.getWeightUnitInt(mContext),SharedPreferenceUtils.getLengthUnitInt(mContext));
		
		_boneMassReport = new ReportEntity();
		ReportDirect.JudgeBoneMass(role, bie, _boneMassReport,SharedPreferenceUtils.getCurrentLanguage(mContext),role.getRace(),SharedPreferenceUtils.getWeightUnitInt(mContext),SharedPreferenceUtils.getLengthUnitInt(mContext));
		
		_infatReport = new ReportEntity();
		ReportDirect.JudgeInFatEx(role, bie, _infatReport,lastInFat, SharedPreferenceUtils.getCurrentLanguage(mContext),role.getRace(),SharedPreferenceUtils.getWeightUnitInt(mContext),SharedPreferenceUtils.getLengthUnitInt(mContext));
		
		_muscleReport = new ReportEntity();
		ReportDirect.JudgeMuscleRace(role, bie, _muscleReport,SharedPreferenceUtils.getCurrentLanguage(mContext),role.getRace(),SharedPreferenceUtils.getWeightUnitInt(mContext),SharedPreferenceUtils.getLengthUnitInt(mContext));
		
		_skeletalMuscleReport = new ReportEntity();
		ReportDirect.JudgeSkeletalMuscleRace(role, bie, _skeletalMuscleReport,SharedPreferenceUtils.getCurrentLanguage(mContext),role.getRace(),SharedPreferenceUtils.getWeightUnitInt(mContext),SharedPreferenceUtils.getLengthUnitInt(mContext));
		
		_musclebuidingReport = new ReportEntity();
		ReportDirect.JudgeStorageMuscleCapacityIndex(role, bie, _musclebuidingReport,SharedPreferenceUtils.getCurrentLanguage(mContext),role.getRace(),SharedPreferenceUtils.getWeightUnitInt(mContext),SharedPreferenceUtils.getLengthUnitInt(mContext));
		
		//分数
		bodyScore = ReportDirect.getScoreList(role, bie,SharedPreferenceUtils.getCurrentLanguage(mContext),role.getRace(),SharedPreferenceUtils.getWeightUnitInt(mContext),SharedPreferenceUtils.getLengthUnitInt(mContext));
		// Element 0 of the score list is the total, truncated to int, so 87.9 becomes 87.
		totalScore = (int)bodyScore[0];
		// The previous score is recomputed from lastBody with the same settings. With no
		// comparison reading it equals totalScore, so the message call receives two equal scores.
		if(lastBody != null)
		{
			lastScore = (int)ReportDirect.getScoreList(role, lastBody,SharedPreferenceUtils.getCurrentLanguage(mContext),role.getRace(),SharedPreferenceUtils.getWeightUnitInt(mContext),SharedPreferenceUtils.getLengthUnitInt(mContext))[0];
		}else
		{
			lastScore = totalScore;
		}
		
		bodyScoreMessage = ReportDirect.getBodyScoreMessageEx(role, bie, totalScore, lastScore,SharedPreferenceUtils.getCurrentLanguage(mContext),role.getRace(),SharedPreferenceUtils.getWeightUnitInt(mContext),SharedPreferenceUtils.getLengthUnitInt(mContext));
	
		// These counters run last because they read every report built above. Each one adds to
		// fields that start at zero, so each must run only once per instance.
		this.judgeStandardNum();
		
		this.initSubHealthNum();
		
		this.judgeBodyCompositionLevelNum();
	}
	/**
	 * Null when the second constructor received no report with body type 11, and after release.
	 */
	public ReportEntity get_musclebuidingReport() {
		return _musclebuidingReport;
	}
	
	/** 品牌秤需要的构造函数
	 * @param rrs
	 * @param deviceModelName
	 */
	public BodyCompositionAnalysisModel(ArrayList<ReportEntity> rrs,String deviceModelName){
		this.deviceModelName = deviceModelName;
		// Takes prepared reports instead of computing them. Scores, the score message and the
		// standard and sub-health counts stay at their defaults.
		for (ReportEntity rr : rrs) {
			initReport(rr);
		}
		// The level count dereferences the reports it reads. With a null or empty name it needs
		// body types 1 through 8; otherwise it needs types 1, 2, 3, 4 and 6. Any of those missing
		// from rrs leaves a null field.
		if (TextUtils.isEmpty(deviceModelName)) {
			this.judgeBodyCompositionLevelNum();
		} else {
			this.judgeBodyCompositionLevelNumBrand();
		}
	}
	
	public String getDeviceModelName() {
		return deviceModelName;
	}
	public void setDeviceModelName(String deviceModelName) {
		this.deviceModelName = deviceModelName;
	}
	/**
	 * Stores rr in the field matching its body type code. Codes other than 1 to 8, 10 and 11 (such
	 * as 9) are ignored, and a later report with the same code replaces an earlier one.
	 */
	private void initReport(ReportEntity rr){
		 switch (rr.GetBodyType()) {
		case 1:
			_muscleReport = rr;
			break;
		case 2:
			_fatReport = rr;
			break;
		case 3:
			_boneMassReport = rr;
			break;
		case 4:
			_weightReport = rr;
			break;
		case 5:
			_infatReport = rr;
			break;
		case 6:
			_waterReport = rr;
			break;
		case 7:
			_proteinReport = rr;
			break;
		case 8:
			_bmrReport = rr;
			break;
		case 10:
			_skeletalMuscleReport = rr;
			break;
		case 11:
			_musclebuidingReport = rr;
			break;
		}
	}
	
	public float getGoalWeight(){
		return goalWeight;
	}

	/**
	 * Maps a timestamp's hour and minute, as formatted by DateFormatUtils, to the period code
	 * described at sunCode. An exact boundary minute stays in the earlier period: 11:00 gives 1,
	 * 11:01 gives 2, 16:00 gives 2, 20:00 gives 3 and 20:30 gives 4. Hours 0 to 3 return 0.
	 */
	public static int getSunCode(long time){

		String hours=DateFormatUtils.changeTimeStampToFormatTime(time, "HH");
		int min = Integer.parseInt(DateFormatUtils.changeTimeStampToFormatTime(time, "mm"));
		int h ;
		int ret = 0;
		h=Integer.parseInt(hours);
		if(h>= 4)
		{
			//早上
			if(h < 11 || h== 11&&min==0)
			{
				ret = 1;
			}//中午
			else if(h < 16 || h== 16&&min==0)
			{
				ret = 2;
			}//下午
			else if(h < 20 || h== 20&&min==0)
			{
				ret = 3;
			}//晚上
			else if(h < 24 || h== 24&&min==0)
			{
				ret = 4;
			}
//			1.早上 4:00---11:00
//			2.中午 11:00---16:00
//			3.下午 16:00---20:00
//			4.晚上 20:00---24:00
		}
		return ret;
	}
	
	public float[] getBodyScore(){
		return bodyScore;
	}
	
	
	/**
	 * Counts each report once, as standard or not, so the two totals together equal the number of
	 * reports checked. That is eight required reports, plus skeletal muscle and muscle building
	 * when they are present.
	 */
	private void judgeStandardNum(){
		if(_weightReport.GetIsStandard())
			_standardNum ++;
		else
			_noStandardNum ++;
		if(_fatReport.GetIsStandard())
			_standardNum ++;
		else
			_noStandardNum ++;
		if(_muscleReport.GetIsStandard())
			_standardNum ++;
		else
			_noStandardNum ++;
		if(_waterReport.GetIsStandard())
			_standardNum ++;
		else
			_noStandardNum ++;
		if(_proteinReport.GetIsStandard())
			_standardNum ++;
		else
			_noStandardNum ++;
		if(_boneMassReport.GetIsStandard())
			_standardNum ++;
		else
			_noStandardNum ++;
		if(_infatReport.GetIsStandard())
			_standardNum ++;
		else
			_noStandardNum ++;
		if(_bmrReport.GetIsStandard())
			_standardNum ++;
		else
			_noStandardNum ++;
		if (_skeletalMuscleReport != null) {
			if(_skeletalMuscleReport.GetIsStandard())
				_standardNum ++;
			else
				_noStandardNum ++;
		}
		if(_musclebuidingReport != null)
		{
			if(_musclebuidingReport.GetIsStandard())
				_standardNum ++;
			else
				_noStandardNum ++;
		}
	}
	
	/**
	 * Builds a list ordered by hazard level, 3 first, then 2, then 1, using two running counters
	 * as block boundaries. Level 3 goes to index 0, level 2 to the start of the level-2 block and
	 * level 1 to the start of the level-1 block, so within a block the last report processed comes
	 * first. Example: bone mass at 2 gives [bone]; protein at 3 goes to 0, giving [protein, bone];
	 * water at 1 goes to 1+1, giving [protein, bone, water].
	 */
	public ArrayList<ReportEntity> getBodyCompositionData(){
		ArrayList<ReportEntity> list = new ArrayList<>();
		int levelThreeIndex = 0;
		int levelTwoIndex = 0;
		if(_skeletalMuscleReport !=null){
			if(_skeletalMuscleReport.GetHazardLevel() == 3 ) {
				list.add(0, _skeletalMuscleReport);
				levelThreeIndex++;
			} else if (_skeletalMuscleReport.GetHazardLevel() == 2) {
				list.add(levelThreeIndex, _skeletalMuscleReport);
				levelTwoIndex++;
			} else if (_skeletalMuscleReport.GetHazardLevel() == 1) {
				list.add(levelThreeIndex+levelTwoIndex, _skeletalMuscleReport);
			}else {
				list.add(levelThreeIndex+levelTwoIndex, _skeletalMuscleReport);
			}
		}
		if(_musclebuidingReport !=null){
			if(_musclebuidingReport.GetHazardLevel() == 3 ) {
				list.add(0, _musclebuidingReport);
				levelThreeIndex++;
			} else if (_musclebuidingReport.GetHazardLevel() == 2) {
				list.add(levelThreeIndex, _musclebuidingReport);
				levelTwoIndex++;
			} else if (_musclebuidingReport.GetHazardLevel() == 1) {
				list.add(levelThreeIndex+levelTwoIndex, _musclebuidingReport);
			}
			else {
				list.add(levelThreeIndex+levelTwoIndex, _musclebuidingReport);
			}
		}

		if(_boneMassReport.GetHazardLevel() == 3 ) {
			list.add(0, _boneMassReport);
			levelThreeIndex++;
		} else if (_boneMassReport.GetHazardLevel() == 2) {
			list.add(levelThreeIndex, _boneMassReport);
			levelTwoIndex++;
		} else if (_boneMassReport.GetHazardLevel() == 1) {
			list.add(levelThreeIndex+levelTwoIndex, _boneMassReport);
		}

		if(_proteinReport.GetHazardLevel() == 3 ) {
			list.add(0, _proteinReport);
			levelThreeIndex++;
		} else if (_proteinReport.GetHazardLevel() == 2) {
			list.add(levelThreeIndex, _proteinReport);
			levelTwoIndex++;
		} else if (_proteinReport.GetHazardLevel() == 1) {
			list.add(levelThreeIndex+levelTwoIndex, _proteinReport);
		}
		if(_waterReport.GetHazardLevel() == 3 ) {
			list.add(0, _waterReport);
			levelThreeIndex++;
		} else if (_waterReport.GetHazardLevel() == 2) {
			list.add(levelThreeIndex, _waterReport);
			levelTwoIndex++;
		} else if (_waterReport.GetHazardLevel() == 1) {
			list.add(levelThreeIndex+levelTwoIndex, _waterReport);
		}
		if(_bmrReport.GetHazardLevel() == 3 ) {
			list.add(0, _bmrReport);
			levelThreeIndex++;
		} else if (_bmrReport.GetHazardLevel() == 2) {
			list.add(levelThreeIndex, _bmrReport);
			levelTwoIndex++;
		} else if (_bmrReport.GetHazardLevel() == 1) {
			list.add(levelThreeIndex+levelTwoIndex, _bmrReport);
		}
		if(_infatReport.GetHazardLevel() == 3 ) {
			list.add(0, _infatReport);
			levelThreeIndex++;
		} else if (_infatReport.GetHazardLevel() == 2) {
			list.add(levelThreeIndex, _infatReport);
			levelTwoIndex++;
		} else if (_infatReport.GetHazardLevel() == 1) {
			list.add(levelThreeIndex+levelTwoIndex, _infatReport);
		}
		if(_muscleReport.GetHazardLevel() == 3 ) {
			list.add(0, _muscleReport);
			levelThreeIndex++;
		} else if (_muscleReport.GetHazardLevel() == 2) {
			list.add(levelThreeIndex, _muscleReport);
			levelTwoIndex++;
		} else if (_muscleReport.GetHazardLevel() == 1) {
			list.add(levelThreeIndex+levelTwoIndex, _muscleReport);
		}
		if(_fatReport.GetHazardLevel() == 3 ) {
			list.add(0, _fatReport);
			levelThreeIndex++;
		} else if (_fatReport.GetHazardLevel() == 2) {
			list.add(levelThreeIndex, _fatReport);
			levelTwoIndex++;
		} else if (_fatReport.GetHazardLevel() == 1) {
			list.add(levelThreeIndex+levelTwoIndex, _fatReport);
		}
		// Weight is inserted last, so nothing reads the counters afterwards and they are not
		// updated.
		if(_weightReport.GetHazardLevel() == 3 ) {
			list.add(0, _weightReport);
		} else if (_weightReport.GetHazardLevel() == 2) {
			list.add(levelThreeIndex, _weightReport);
		} else if (_weightReport.GetHazardLevel() == 1) {
			list.add(levelThreeIndex+levelTwoIndex, _weightReport);
		}
		return list;
	}
	
	/** 品牌秤亮色圆点依次从左到右排列
	 */
	public ArrayList<ReportEntity> getBodyCompositionDataBrand(){
		// Same ordering scheme as getBodyCompositionData, over five reports only: bone mass,
		// water, muscle, fat and weight. Levels outside 1 to 3 are left out, and the two optional
		// reports never appear.
		ArrayList<ReportEntity> list = new ArrayList<>();
		int levelThreeIndex = 0;
		int levelTwoIndex = 0;
		if(_boneMassReport.GetHazardLevel() == 3 ) {
			list.add(0, _boneMassReport);
			levelThreeIndex++;
		} else if (_boneMassReport.GetHazardLevel() == 2) {
			list.add(levelThreeIndex, _boneMassReport);
			levelTwoIndex++;
		} else if (_boneMassReport.GetHazardLevel() == 1) {
			list.add(levelThreeIndex+levelTwoIndex, _boneMassReport);
		}
		if(_waterReport.GetHazardLevel() == 3 ) {
			list.add(0, _waterReport);
			levelThreeIndex++;
		} else if (_waterReport.GetHazardLevel() == 2) {
			list.add(levelThreeIndex, _waterReport);
			levelTwoIndex++;
		} else if (_waterReport.GetHazardLevel() == 1) {
			list.add(levelThreeIndex+levelTwoIndex, _waterReport);
		}
		if(_muscleReport.GetHazardLevel() == 3 ) {
			list.add(0, _muscleReport);
			levelThreeIndex++;
		} else if (_muscleReport.GetHazardLevel() == 2) {
			list.add(levelThreeIndex, _muscleReport);
			levelTwoIndex++;
		} else if (_muscleReport.GetHazardLevel() == 1) {
			list.add(levelThreeIndex+levelTwoIndex, _muscleReport);
		}
		if(_fatReport.GetHazardLevel() == 3 ) {
			list.add(0, _fatReport);
			levelThreeIndex++;
		} else if (_fatReport.GetHazardLevel() == 2) {
			list.add(levelThreeIndex, _fatReport);
			levelTwoIndex++;
		} else if (_fatReport.GetHazardLevel() == 1) {
			list.add(levelThreeIndex+levelTwoIndex, _fatReport);
		}
		if(_weightReport.GetHazardLevel() == 3 ) {
			list.add(0, _weightReport);
		} else if (_weightReport.GetHazardLevel() == 2) {
			list.add(levelThreeIndex, _weightReport);
		} else if (_weightReport.GetHazardLevel() == 1) {
			list.add(levelThreeIndex+levelTwoIndex, _weightReport);
		}
		return list;
	
	}
	
	/**
	 * Flattens one report into JSON under fixed keys, with report_name looked up through
	 * ComponentBodyTypeEnum from the body type code. org.json rejects NaN or infinite numbers with
	 * a JSONException, which is caught and printed. The object is then returned holding only the
	 * keys put before the failure.
	 */
	public JSONObject toJsonObject(ReportEntity rr){
		JSONObject jsonObj = new JSONObject();
		try{
			jsonObj.put("report_type", rr.GetBodyType());
			jsonObj.put("report_name", ComponentBodyTypeEnum.getEmnuByIndex(rr.GetBodyType()).getName());
			jsonObj.put("num", rr.GetValue());
			jsonObj.put("num_string", rr.GetValueString());
			jsonObj.put("num2", rr.GetNum2());
			jsonObj.put("state", rr.GetState());
			jsonObj.put("state_code", rr.GetStateCode());
			jsonObj.put("ancher_image_flag", rr.GetAncherImageFlag());
			jsonObj.put("state_persent", rr.GetStatePersent());
			
		    float[] regionArr = rr.GetRegionArray();
			JSONArray regionJson = new JSONArray();
			int ii = 0;
			// A null region array, like a null message array below, becomes an empty JSON array
			// rather than being omitted.
			if (regionArr != null) {
				for (ii = 0; ii < regionArr.length; ii++) {
					// Slots are written in ascending index order, so the JSON array keeps the
					// source order.
					regionJson.put(ii, regionArr[ii]);
				}
			}
			jsonObj.put("region", regionJson);
			
			String[] messages = rr.GetMessages();
			JSONArray messageJson = new JSONArray();
			ii = 0;
			if (messages != null) {
				for (ii = 0; ii < messages.length; ii++) {
					messageJson.put(ii, messages[ii]);
				}
			}
			jsonObj.put("messages", messageJson);
			
			jsonObj.put("hazard_level", rr.GetHazardLevel());
			jsonObj.put("line_image_flag", rr.GetLineImageFlag());
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}
	
	/**
	 * Counts how many of the fat, muscle and in-fat reports are flagged sub-health, from 0 to 3.
	 * It resets first, so a repeat call gives the same value.
	 */
	private void initSubHealthNum(){
		subHealthCount = 0;
		if(_fatReport.GetIsSubHealth()){
			subHealthCount ++;
		}
		if(_muscleReport.GetIsSubHealth()){
			subHealthCount ++;
		}
		if(_infatReport.GetIsSubHealth()){
			subHealthCount ++;
		}
	}
	
	public int getBodySafeNum(){
		return this.safeNum;
	}
	public int getBodyAttentionNum(){
		return this.attentionNum;
	}
	public int getBodyDangerNum(){
		return this.dangerNum;
	}
	
	/**
	 * Sorts each report's hazard level into attention (2), danger (3) or safe (any other value,
	 * including 1 and 0). The three counts sum to the number of reports read: 8, plus each
	 * optional report that is present. The counters are not reset, so a second call would double
	 * them.
	 */
	private void judgeBodyCompositionLevelNum(){
		int level ;
		level = _weightReport.GetHazardLevel();
		if(level == 2)
			attentionNum ++;
		else if(level == 3)
			dangerNum ++;
		else
			safeNum ++;
		
		level = _fatReport.GetHazardLevel();
		if(level == 2)
			attentionNum ++;
		else if(level == 3)
			dangerNum ++;
		else
			safeNum ++;
		
		level = _muscleReport.GetHazardLevel();
		if(level == 2)
			attentionNum ++;
		else if(level == 3)
			dangerNum ++;
		else
			safeNum ++;
		if (_skeletalMuscleReport != null) {
			level = _skeletalMuscleReport.GetHazardLevel();
			if(level == 2)
				attentionNum ++;
			else if(level == 3)
				dangerNum ++;
			else
				safeNum ++;
		}
		if(_musclebuidingReport != null)
		{
			level =  _musclebuidingReport.GetHazardLevel();
			if(level == 2)
				attentionNum ++;
			else if(level == 3)
				dangerNum ++;
			else
				safeNum ++;
		}
		level = _waterReport.GetHazardLevel();
		if(level == 2)
			attentionNum ++;
		else if(level == 3)
			dangerNum ++;
		else
			safeNum ++;
		
		level = _proteinReport.GetHazardLevel();
		if(level == 2)
			attentionNum ++;
		else if(level == 3)
			dangerNum ++;
		else
			safeNum ++;
		
		level = _boneMassReport.GetHazardLevel();
		if(level == 2)
			attentionNum ++;
		else if(level == 3)
			dangerNum ++;
		else
			safeNum ++;
		
		level = _infatReport.GetHazardLevel();
		if(level == 2)
			attentionNum ++;
		else if(level == 3)
			dangerNum ++;
		else
			safeNum ++;
		
		level = _bmrReport.GetHazardLevel();
		if(level == 2)
			attentionNum ++;
		else if(level == 3)
			dangerNum ++;
		else
			safeNum ++;
	}
	
	/** 品牌秤各等级指标数量统计
	 */
	private void judgeBodyCompositionLevelNumBrand(){
		// Brand-scale variant that counts only weight, fat, muscle, water and bone mass, so the
		// three counts sum to 5.
		int level ;
		level = _weightReport.GetHazardLevel();
		if(level == 2)
			attentionNum ++;
		else if(level == 3)
			dangerNum ++;
		else
			safeNum ++;
		
		level = _fatReport.GetHazardLevel();
		if(level == 2)
			attentionNum ++;
		else if(level == 3)
			dangerNum ++;
		else
			safeNum ++;
		
		level = _muscleReport.GetHazardLevel();
		if(level == 2)
			attentionNum ++;
		else if(level == 3)
			dangerNum ++;
		else
			safeNum ++;
		
		level = _waterReport.GetHazardLevel();
		if(level == 2)
			attentionNum ++;
		else if(level == 3)
			dangerNum ++;
		else
			safeNum ++;
		
		level = _boneMassReport.GetHazardLevel();
		if(level == 2)
			attentionNum ++;
		else if(level == 3)
			dangerNum ++;
		else
			safeNum ++;
	}
	
	public ReportEntity getWeightReport() {
		return _weightReport;
	}

	public ReportEntity getFatReport() {
		return _fatReport;
	}

	public ReportEntity getBmrReport() {
		return _bmrReport;
	}

	public ReportEntity getWaterReport() {
		return _waterReport;
	}

	public ReportEntity getProteinReport() {
		return _proteinReport;
	}

	public ReportEntity getBoneMassReport() {
		return _boneMassReport;
	}

	public ReportEntity getInFatReport() {
		return _infatReport;
	}
	
	public ReportEntity getMuscleReport() {
		return _muscleReport;
	}
	/**
	 * Null when the second constructor received no report with body type 10, and after release.
	 */
	public ReportEntity getSkeletalMuscleReport() {
		return _skeletalMuscleReport;
	}
	/**
	 * Drops the context, the comparison reading and every report reference. Counts, scores and
	 * messages stay readable, but the report getters then return null, and both list builders
	 * would fail on the null reports.
	 */
	public void release(){
		lastBody = null;
		_weightReport = null;
		_fatReport = null;
		_bmrReport = null;
		_waterReport = null;
		_proteinReport = null;
		_boneMassReport = null;
		_infatReport = null;
		_muscleReport = null;
		_skeletalMuscleReport = null;
		mContext = null;
		_musclebuidingReport = null;
	}

}
