/*
 * Turns one stored body-measurement record, with the role's profile and body index, into the
 * figures, codes and messages a girth detail view reads. The constructor does all the work: it
 * copies the six girths, has ReportDirect.getBodyGirthInfo work on a new BodyModeEntity, then
 * loads earlier values for comparison through checkLastMeasureEnity. The getters only read that
 * state, though the message builders reread language, race and unit settings on every call. Girth
 * categories are the BODY_GIRTH_ ints 1 to 6. An earlier-value time of 0 means there is nothing to
 * compare against, and a waist or rump of 0 counts as not measured.
 */
package com.elneria.international.model.dynamic;

import android.content.Context;

import com.elneria.international.R;
import com.elneria.international.db.OperationDB_BodyMeasure;
import com.elneria.international.model.login.RoleEntity;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.date.DateFormatUtils;
import com.elneria.international.utils.number.NumUtils;
import com.elneria.international.utils.sp.SharedPreferenceUtils;
import com.elneria.v2.arithmetic.ReportDirect;

public class BodyGirthDetailsActModel {
	private final RoleEntity role;
	private final BodyMeasureEntity bodyMeasure;
	private final Context mContext;
	/**
	 * Passed unchanged to ReportDirect.getWaistAssessMessage as its first argument.
	 */
	private final float speed = 90.0F;
	private final int target_step;
	private final float waist;
	private final float rump;
	private final float chest;
	private final float thigh;
	private final float arm;
	private final float leg;
	private final int sex;
	private final float height;
	private final int infat;
	private final BodyModeEntity bodyMode;
	/**
	 * Earlier girths and the times of the records they came from, filled by checkLastMeasureEnity;
	 * a time of 0 means no earlier value for that girth.
	 */
	private float lastWaist;
	private float lastChest;
	private float lastThigh;
	private float lastRump;
	private float lastArm;
	private float lastLeg;
	private long lastWaistTime;
	private long lastRumpTime;
	private long lastChestTime;
	private long lastThighTime;
	private long lastArmTime;
	private long lastLegTime;
	/**
	 * Trend codes returned by getGirthCompareIconFlag; whether a rise or fall counts as healthy
	 * depends on the role's weight change target.
	 */
	private final static  int NO_CONTRAST_FLAG = 5;
	private final static  int HEALTH_UP_FLAG = 3;
	private final static  int HEALTH_DOWN_FLAG = 4;
	private final static  int UNHEALTH_UP_FLAG = 1;
	private final static  int UNHEALTH_DOWN_FLAG = 2;
	/**
	 * Category codes shared by every comparison method and used as the category argument of the
	 * per-girth database queries.
	 */
	public final static int BODY_GIRTH_HIP = 1;
	public final static int BODY_GIRTH_CHEST = 2;
	public final static int BODY_GIRTH_THIGHT = 3;
	public final static int BODY_GIRTH_WAIST = 4;
	public final static int BODY_GIRTH_ARM = 5;
	public final static int BODY_GIRTH_LEG = 6;

	
	/**
	 * Reads the record's time, so checkLastMeasureEnity only finds records measured before this
	 * one; infat is truncated to an int, so 23.8 becomes 23. Race comes from the app's current
	 * role, not the role passed in.
	 */
	public BodyGirthDetailsActModel(Context mContext,RoleEntity role,
			BodyIndexEntity bodyIndex, BodyMeasureEntity bodyMeasure){
		this.role = role;
		this.bodyMeasure = bodyMeasure;
		this.mContext = mContext;
		sex = role.getSex();
		height = role.getHeight();
		infat = (int) bodyIndex.getInfat();
		target_step = role.getGoal_step();
		waist = bodyMeasure.getWaist_measure();
		rump = bodyMeasure.getRump_measure();
		chest = bodyMeasure.getChest_measure();
		thigh = bodyMeasure.getThigh_measure();
		arm = bodyMeasure.getArm_measure();
		leg = bodyMeasure.getLeg_measure();
		bodyMode = new BodyModeEntity();
		ReportDirect.getBodyGirthInfo(sex, height, waist, rump, bodyMode, SharedPreferenceUtils.getCurrentLanguage(mContext), AppUtil.getApp(mContext).getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(mContext), SharedPreferenceUtils.getLengthUnitInt(mContext));
		checkLastMeasureEnity(mContext,role, bodyMeasure.getTime());
	}

	/**
	 * 获得腰臀在人脸上根据数据的百分比
	 * @return
	 */
	public float getWhrFacePercent(){
		return bodyMode.GetWhrPercent();
	}
	
	/**
	 * 获得腰在人脸上根据数据的百分比
	 * @return
	 */
	public float getWaistFacePercent(){
		return bodyMode.GetWaistPercent();
	}
	
	/**
	 * Returns -1 when waist or rump is 0; otherwise returns the ratio held by bodyMode, kept to
	 * two decimals.
	 */
	public float getWhrValue(){
		if(waist==0 || rump==0)
			return -1;
		else
			return NumUtils.calculateSaveNumberPoint(bodyMode.GetWaistToHip(), 2);
	}
	
	/**
	 * Null when waist or rump is missing or the mode type is 0; type 1 gives the first label and
	 * any other nonzero type the second, each ending in a space.
	 */
	public String getGirthTypeString(){
		String typeString = null;
		if(waist==0 || rump==0)
			return typeString;
		int modeType = bodyMode.GetModeType();
		if(modeType==1){
			typeString = "梨型 ";
		}else if(modeType!=0){
			typeString = "苹果型 ";
		}
		return typeString;
	}
	
	/**
	 * Sorts the record's local clock time into periods, each ending on the exact hour: 04:00 to
	 * 11:00 gives 1, 11:01 to 16:00 gives 2, 16:01 to 20:00 gives 3, later gives 4. Anything
	 * before 04:00 gives 0, so 03:59 is 0 and 11:01 is 2. Hour and minute are formatted separately
	 * and parsed as ints.
	 */
	public  static int getSunCode(long timestamp){
		int sun;
		String hh = DateFormatUtils.changeTimeStampToFormatTime(timestamp, "HH");
		String mm = DateFormatUtils.changeTimeStampToFormatTime(timestamp, "mm");
		int minutes = Integer.parseInt(mm);
		int hours = Integer.parseInt(hh);
		if(hours>=4){
			if(hours<11 || (hours == 11&& minutes==0)){
				sun = 1;
			}else if(hours<16 || (hours == 16&& minutes==0)){
				sun = 2;
			}else if(hours<20 || (hours == 20&& minutes==0)){
				sun = 3;
			}else if(hours<24 || (hours == 24&& minutes==0)){
				sun = 4;
			}else 
				sun = 0;
		}else{
			sun = 0;
		}
		return sun;
	}
	
	/**
	 * 获得腰臀是否有健康风险的太阳icon flag
	 * @return
	 */
	public int getWaistIconFlag(){
		int flag;
		if(bodyMode.GetWaistFaceFlag() ==1 && bodyMode.GetModeType() == 1){
			flag = R.drawable.item_weighticon;
		}
		else if(bodyMode.GetWaistFaceFlag() ==2 && bodyMode.GetModeType() == 1){
			flag = R.drawable.item_weighticon;
		}
		else if(bodyMode.GetWaistFaceFlag() ==3 && bodyMode.GetModeType() == 1){
			flag = R.drawable.item_weighticon;
		}else if(bodyMode.GetWaistFaceFlag() ==1 && bodyMode.GetModeType() == 2){
			flag = R.drawable.item_weighticon;
		}
		else if(bodyMode.GetWaistFaceFlag() ==2 && bodyMode.GetModeType() == 2){
			flag = R.drawable.item_weighticon;
		}
		else if(bodyMode.GetWaistFaceFlag() ==3 && bodyMode.GetModeType() == 2){
			flag = R.drawable.item_weighticon;
		}else{
			flag = R.drawable.item_weighticon;
		}
		return flag;
	}
	
	/**
	 * 获得偏瘦，标准，偏胖的值
	 * @return
	 */
	public int getWaistAssessCode(){
		// 0 means no waist was recorded.
		if(waist==0){
			return 0;
		}
		// With no hip value, bodyMode's assessment is not used, and the waist is graded against
		// the height bands from getWaistArray. For example, a lower band of 76.2 and an upper band
		// of 80.0 give 1 for 76.0, 2 for 78.0 and 3 for 80.5.
		if(rump==0){
			float[] fs = getWaistArray();
			if(waist<=fs[0])
				return 1;
			else if(waist>fs[1])
				return 3;
			else
				return 2;
		}else
			return bodyMode.GetWaistAssess();
	}
	
	/**
	 * 获得偏瘦，标准，偏胖的值
	 * @return
	 */
	public int getWhrAssessCode(){
		// 0 when either value is missing; otherwise bodyMode's waist-to-hip assessment.
		if(waist==0 || rump==0)
			return 0;
		return bodyMode.GetWhrAssess();
	}
	
	/**
	 * 获得腹部信息的icon flag
	 * @return
	 */
	public int getWhrFaceFlag(){
		return bodyMode.GetWhrFaceFlag();
	}
	
	/**
	 * 腰臀比对比信息
	 * @return
	 */
	public String getWaistComparHipMessage(){
		// A single space, not an empty string, when either value is missing.
		if(waist==0 || rump==0)
			return " ";
		return bodyMode.GetModeTypeMessage();
	}
	
	
	// categoryFlag: 1 rump 2 chest 3 thigh 4 waist 5 arm 6 leg
	public int getGirthCompareIconFlag(int  categoryFlag){
		int contrastValue = getCheckExistValue(categoryFlag);
		if(contrastValue==0){
			return -1;
		}else{
			if(categoryFlag==BODY_GIRTH_HIP){
				// Without braces, each else still binds as indented: the inner pair tests the
				// target and the outer else handles a rise.
				if(lastRump-rump>=0)
					if(role.getWeight_change_target()>0)
						return UNHEALTH_DOWN_FLAG;
					else 
						return HEALTH_DOWN_FLAG;
				else
					if(role.getWeight_change_target()>0)
						return HEALTH_UP_FLAG;
					else 
						return UNHEALTH_UP_FLAG;
			}else if(categoryFlag==BODY_GIRTH_CHEST){
				if(lastChest-chest>=0){
					if(role.getWeight_change_target()>0)
						return UNHEALTH_DOWN_FLAG;
					else 
						return HEALTH_DOWN_FLAG;
				}else{
					if(role.getWeight_change_target()>0)
						return HEALTH_UP_FLAG;
					else 
						return UNHEALTH_UP_FLAG;
				}
			}else if(categoryFlag==BODY_GIRTH_THIGHT){
				if(lastThigh-thigh>=0){
					if(role.getWeight_change_target()>0)
						return UNHEALTH_DOWN_FLAG;
					else 
						return HEALTH_DOWN_FLAG;
				}
					
				else{
					if(role.getWeight_change_target()>0)
						return HEALTH_UP_FLAG;
					else 
						return UNHEALTH_UP_FLAG;
				}
			}else if(categoryFlag==BODY_GIRTH_WAIST){
				
				if(lastWaist-waist>=0){
					if(role.getWeight_change_target()>0)
						return UNHEALTH_DOWN_FLAG;
					else 
						return HEALTH_DOWN_FLAG;
				}else{
					if(role.getWeight_change_target()>0)
						return HEALTH_UP_FLAG;
					else 
						return UNHEALTH_UP_FLAG;
				}
			}else if(categoryFlag==BODY_GIRTH_ARM){
				
				if(lastArm-arm>=0){
					if(role.getWeight_change_target()>0)
						return UNHEALTH_DOWN_FLAG;
					else 
						return HEALTH_DOWN_FLAG;
				}else{
					if(role.getWeight_change_target()>0)
						return HEALTH_UP_FLAG;
					else 
						return UNHEALTH_UP_FLAG;
				}
			}else if(categoryFlag==BODY_GIRTH_LEG){
				
				if(lastLeg-leg>=0){
					if(role.getWeight_change_target()>0)
						return UNHEALTH_DOWN_FLAG;
					else 
						return HEALTH_DOWN_FLAG;
				}else{
					if(role.getWeight_change_target()>0)
						return HEALTH_UP_FLAG;
					else 
						return UNHEALTH_UP_FLAG;
				}
			}
			// Only reached for a category outside 1 to 6; getCheckExistValue reports 0 for those,
			// so -1 is returned first.
			return NO_CONTRAST_FLAG;
		}
	}
	
	/**
	 * 对比哪个计算value
	 * @param contrastValue
	 * @return
	 */
	public float getGirthCompareValue(int contrastValue){
		// Returns -1 when there is no earlier value, otherwise the absolute change kept to one
		// decimal, so 82.3 to 80.0 gives about 2.3 whatever the direction. The sign comes from
		// getGirthCompareIconFlag. An unknown category returns 0.
		float value = 0;
		int flag = getCheckExistValue(contrastValue);
		if(flag==0)
			return -1;
		else{
			if(contrastValue==BODY_GIRTH_HIP){
				value = NumUtils.caclutSaveOnePoint(Math.abs(lastRump-rump));
			}else if(contrastValue==BODY_GIRTH_CHEST){
				value = NumUtils.caclutSaveOnePoint(Math.abs(lastChest-chest));
			}else if(contrastValue==BODY_GIRTH_THIGHT){
				value = NumUtils.caclutSaveOnePoint(Math.abs(lastThigh-thigh));
			}else if(contrastValue==BODY_GIRTH_WAIST){
				value = NumUtils.caclutSaveOnePoint(Math.abs(lastWaist-waist));
			}else if(contrastValue==BODY_GIRTH_ARM){
				value = NumUtils.caclutSaveOnePoint(Math.abs(lastArm-arm));
			}else if(contrastValue==BODY_GIRTH_LEG){
				value = NumUtils.caclutSaveOnePoint(Math.abs(lastLeg-leg));
			}
			return value;
		}
	}
	
	public String getGirthAssessMessage(int categoryFlag){
		// Without an earlier value, a fixed Chinese placeholder is shown instead of an analysis.
		int flag = getCheckExistValue(categoryFlag);
		if(flag==0)
			return "下次测量就能查看分析结果啦~";
		else{
			String lastString = getLastExistString(categoryFlag);
			if(categoryFlag==BODY_GIRTH_HIP){
				return ReportDirect.getGirthChangeMessage(lastString,categoryFlag,lastRump,rump, SharedPreferenceUtils.getCurrentLanguage(mContext), AppUtil.getApp(mContext).getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(mContext), SharedPreferenceUtils.getLengthUnitInt(mContext));
			}else if(categoryFlag==BODY_GIRTH_CHEST){
				return ReportDirect.getGirthChangeMessage(lastString,categoryFlag,lastChest,chest, SharedPreferenceUtils.getCurrentLanguage(mContext), AppUtil.getApp(mContext).getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(mContext), SharedPreferenceUtils.getLengthUnitInt(mContext));
			}else if(categoryFlag==BODY_GIRTH_THIGHT){
				return ReportDirect.getGirthChangeMessage(lastString,categoryFlag,lastThigh,thigh, SharedPreferenceUtils.getCurrentLanguage(mContext), AppUtil.getApp(mContext).getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(mContext), SharedPreferenceUtils.getLengthUnitInt(mContext));
			}else if(categoryFlag==BODY_GIRTH_WAIST){
				// The waist message also takes the speed, step goal, sex, height and infat.
				return ReportDirect.getWaistAssessMessage(speed, target_step, sex, height, lastWaist, waist, lastString, infat, SharedPreferenceUtils.getCurrentLanguage(mContext), AppUtil.getApp(mContext).getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(mContext), SharedPreferenceUtils.getLengthUnitInt(mContext));
			}else if(categoryFlag==BODY_GIRTH_ARM){
				return "";
			}else if(categoryFlag==BODY_GIRTH_LEG){
				return "";
			}
			return "";
		}
	}
	
	public float[] getWhrArray(){
		return bodyMode.GetWhrArray();
	}
	
	/**
	 * Lower band is height times 0.448 when sex is 1, otherwise 0.425; the upper band is 5% above
	 * it. For height 170 and sex 1: 170 * 0.448 = 76.16, kept as about 76.2, and 76.16 * 1.05 =
	 * 79.968, kept as about 80.0. The upper band is taken from the unrounded lower value.
	 */
	public float[] getWaistArray(){
		float[] values = new float[2];
		double stSmallWaist = (float) (sex == 1 ? height * 0.448 : height * 0.425);
		values[0] = NumUtils.caclutSaveOnePoint(stSmallWaist);
		values[1] = NumUtils.caclutSaveOnePoint(stSmallWaist*1.05);
		return values;
	}
	
	/**
	 * Hip, chest and thigh have their own pairs; waist, arm, leg and any other code all fall
	 * through to 80 or 70.
	 */
	public int getSettingDefaultValue(int contrastValue){
		return contrastValue==BODY_GIRTH_HIP?(sex==1?100:90):
			contrastValue==BODY_GIRTH_CHEST?(sex==1?95:85):
			contrastValue==BODY_GIRTH_THIGHT?(sex==1?58:53):(sex==1?80:70);
	}
	
	
	/**
	 * Range from 0.6 to 2.3 times the default for the category, so hip with sex 1 gives 60 to 230.
	 */
	public float[] getModifyArray(int contrastValue){
		float[] strings = new float[2];
		int value = getSettingDefaultValue(contrastValue);
		strings[0] = NumUtils.caclutSaveOnePoint(value*0.6);
		strings[1] = NumUtils.caclutSaveOnePoint(value*2.3);
		return strings;
	}
	
	/**
	 * Maps a category to its earlier-value time and returns 1 only when it is positive; unknown
	 * categories leave t at 0.
	 */
	private int getCheckExistValue(int contrastValue){
		long t = 0;
		if(contrastValue==BODY_GIRTH_HIP){
			 t= lastRumpTime;
		}else if(contrastValue==BODY_GIRTH_CHEST){
			 t=lastChestTime;
		}else if(contrastValue==BODY_GIRTH_THIGHT){
			 t=lastThighTime;
		}else if(contrastValue==BODY_GIRTH_WAIST){
			 t=lastWaistTime;
		}else if(contrastValue==BODY_GIRTH_ARM){
			 t=lastArmTime;
		}else if(contrastValue==BODY_GIRTH_LEG){
			 t=lastLegTime;
		}
		return t>0?1:0;
	}
	
	/**
	 * First takes every girth and its time from the latest record before this one. If none exists,
	 * every time is zeroed and each comparison reports no earlier value.
	 */
	private void checkLastMeasureEnity(Context mContext, RoleEntity role,long time){
		BodyMeasureEntity lastBodyMeasure = OperationDB_BodyMeasure.queryLastBodyMeasureBeforeTime(mContext, role.getRole_id(), time);
		if(lastBodyMeasure!=null){
			lastThigh = lastBodyMeasure.getThigh_measure();
			lastWaist = lastBodyMeasure.getWaist_measure();
			lastRump = lastBodyMeasure.getRump_measure();
			lastChest = lastBodyMeasure.getChest_measure();
			lastArm = lastBodyMeasure.getArm_measure();
			lastLeg = lastBodyMeasure.getLeg_measure();
			lastWaistTime = lastBodyMeasure.getTime();
			lastThighTime = lastWaistTime;
			lastRumpTime = lastWaistTime;
			lastChestTime = lastWaistTime;
			lastArmTime = lastWaistTime;
			lastLegTime = lastWaistTime;
			// A girth of 0 or less in that record is replaced by a per-category lookup whose code
			// matches the BODY_GIRTH_ constant, 4 for waist here. If that finds nothing, the time
			// is zeroed so the stale value is never compared.
			if(lastWaist<=0){
				BodyMeasureEntity bodyMeasure = OperationDB_BodyMeasure.queryLastCertainMeasureBeforeTime(mContext, role.getRole_id(), time, 4);
				if(bodyMeasure!=null){
					lastWaist = bodyMeasure.getWaist_measure();
					lastWaistTime= bodyMeasure.getTime();
				}else 
					lastWaistTime = 0;
			}
			// Same fallback for chest, code 2.
			if(lastChest<=0){
				BodyMeasureEntity bodyMeasure = OperationDB_BodyMeasure.queryLastCertainMeasureBeforeTime(mContext, role.getRole_id(), time, 2);
				if(bodyMeasure!=null){
					lastChest = bodyMeasure.getChest_measure();
					lastChestTime = bodyMeasure.getTime();
				}else{
					lastChestTime = 0;
				}
			}
			// Same fallback for hip, code 1.
			if(lastRump<=0){
				BodyMeasureEntity bodyMeasure = OperationDB_BodyMeasure.queryLastCertainMeasureBeforeTime(mContext, role.getRole_id(), time, 1);
				if(bodyMeasure!=null){
					lastRump = bodyMeasure.getRump_measure();
					lastRumpTime = bodyMeasure.getTime();
				}else
					lastRumpTime = 0;
			}
			// Same fallback for thigh, code 3.
			if(lastThigh<=0){
				BodyMeasureEntity bodyMeasure = OperationDB_BodyMeasure.queryLastCertainMeasureBeforeTime(mContext, role.getRole_id(), time, 3);
				if(bodyMeasure!=null){
					lastThigh = bodyMeasure.getThigh_measure();
					lastThighTime = bodyMeasure.getTime();
				}else
					lastThighTime = 0;
			}
			// Same fallback for arm, code 5.
			if(lastArm<=0){
				BodyMeasureEntity bodyMeasure = OperationDB_BodyMeasure.queryLastCertainMeasureBeforeTime(mContext, role.getRole_id(), time, 5);
				if(bodyMeasure!=null){
					lastArm = bodyMeasure.getArm_measure();
					lastArmTime = bodyMeasure.getTime();
				}else
					lastArmTime = 0;
			}
			// Same fallback for leg, code 6.
			if(lastLeg<=0){
				BodyMeasureEntity bodyMeasure = OperationDB_BodyMeasure.queryLastCertainMeasureBeforeTime(mContext, role.getRole_id(), time, 6);
				if(bodyMeasure!=null){
					lastLeg = bodyMeasure.getLeg_measure();
					lastLegTime = bodyMeasure.getTime();
				}else
					lastLegTime = 0;
			}
			
		}else{
			lastWaistTime = 0;
			lastRumpTime = 0;
			lastChestTime = 0;
			lastThighTime = 0;
			lastArmTime = 0;
			lastLegTime = 0;
		}
	}
	
	/**
	 * Its result is passed as the first argument of every message built in getGirthAssessMessage.
	 */
	private String getLastExistString(int contrastValue){
		return "";
	}
}
