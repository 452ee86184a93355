/*
 * Builds the header entry of a dynamic timeline from the application's cached current role, latest
 * body record and blood pressure. getmHeadData resets those caches and hands off to
 * getLastBodyIndexTimeLineEntity. That method picks either a stored timeline row or a fresh
 * TimeLineEntity. getTimeLineEntity then fills it with a DynWeightEntity and a BloodShowEntity.
 * The weight part turns the record's abnormal flag into display strings, colours and a score. The
 * score comes from ReportDirect, chosen by the scale's stored attend mode, unless sDoctorData
 * carries a score for the same record.
 */
package com.elneria.international.datamodel.DynamicFragment;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.elneria.common.bean.dynamic.BloodPressure;
import com.elneria.common.bean.dynamic.BloodShowEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.DynWeightEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.v2.arithmetic.ReportDirect;

public class DynamicHeadData {
	/**
	 * Used for colour resources, shared-preference unit settings, the locale check and database
	 * queries.
	 */
	private Context mContext;
	
	public DynamicHeadData(Context mContext){
		this.mContext = mContext;
	}
	
	public TimeLineEntity getmHeadData(DynamicSDoctorData sDoctorData) {
		// The three setters are called with null before anything is read. The getCurrentRole call
		// here, and the getTodayBody and getBloodPressure calls further down, all run after this
		// reset.
		ElneriaApplication application = AppUtil.getApp(mContext);
		application.setCurrentRole(null);
		application.setTodyBody(null);
		application.setBloodPressure(null);
		return getLastBodyIndexTimeLineEntity(application, application.getCurrentRole().getRole_id(),sDoctorData);
	}

	/**
	 *获取最新的身体数据
	 * @param application
	 * @param role_id 
	 * @return
	 */
	public TimeLineEntity getLastBodyIndexTimeLineEntity(ElneriaApplication application, long role_id,DynamicSDoctorData sDoctorData) {
		// There are three cases. With no body record, the result is an empty entity filled from a
		// blank BodyIndexEntity. With a record but no stored row of type 0 for its local id, the
		// result is a fresh entity filled from the record. Otherwise the stored row is filled in
		// place.
		TimeLineEntity headTimeLineEntity = null;
		BodyIndexEntity lastBodyIndex = application.getTodayBody();
		if (lastBodyIndex == null) {
			headTimeLineEntity = getTimeLineEntity(application,new TimeLineEntity(), new BodyIndexEntity(),sDoctorData);
		} else {
			TimeLineEntity timeLineEntity = OperationDB.queryTimeLineDataByIDAndType(mContext, role_id, lastBodyIndex.getLocalId(), 0);
			if (timeLineEntity == null) {
				headTimeLineEntity = getTimeLineEntity(application,new TimeLineEntity(), lastBodyIndex,sDoctorData);
			} else {
				headTimeLineEntity = getTimeLineEntity(application,timeLineEntity, lastBodyIndex,sDoctorData);
			}
		}
		return headTimeLineEntity;
	}
	
	private TimeLineEntity getTimeLineEntity(ElneriaApplication application,TimeLineEntity timeLineEntity,BodyIndexEntity item,DynamicSDoctorData sDoctorData) {
		// This guard returns null, so getLastBodyIndexTimeLineEntity can also return null when no
		// role is available.
		if (application == null || application.getCurrentRole() == null) {
			return null;
		}
		TimeLineEntity headDataTimeLineEntity = timeLineEntity;
		DynWeightEntity dynWeightEntity = new DynWeightEntity();
		dynWeightEntity.setAbnormalFlag(item.getAbnormalFlag());
		// When the role has a positive remote user id, its remark name is shown instead of its own
		// name.
		dynWeightEntity.setUserName(application.getCurrentRole().getRemote_user_id()>0?application.getCurrentRole().getRemark_name():application.getCurrentRole().getName());
		dynWeightEntity.setHeadUrl(application.getCurrentRole().getHead_portrait_url());
		dynWeightEntity.setSex(application.getCurrentRole().getSex());
		// Rounds the record's fields to one decimal in place before any score is computed. The
		// ReportDirect calls below therefore see the rounded values.
		transformationBody(item);
		// The scale record is looked up by the logged-in user id and the record's mac. If it is
		// null, every score branch falls back to CaculateTotalNum.
		Latin_mac_record_entity latin_mac_record_entity = OperationDB_Latin_record.selectLatin_mac_record(application, AppUtil.getApp(application).getUser_id(), item.getMac());
		int abnormalFlag = item.getAbnormalFlag();
		switch (abnormalFlag) {
		case 1:
		case 2:
		case 4:
		case 5: {
			// Body fat is rounded to one decimal. Weight is converted into the unit stored in
			// shared preferences before being turned into text.
			dynWeightEntity.setBodyFat(""+NumUtils.caclutSaveOnePoint(item.getBody_fat()));
			dynWeightEntity.setWeight(""+NumUtils.changeWeightUnitFloat(SharedPreferenceUtils.getWeightUnit(mContext), item.getWeight()));

			float v = 0.0f;
			if (null != latin_mac_record_entity) {
				// Attend mode 5 selects CaculateTotalNumLite; any other mode uses
				// CaculateTotalNum.
				if (latin_mac_record_entity.getAttendMode() == 5) {
					v = ReportDirect.CaculateTotalNumLite(application.getCurrentRole(), item, PhoneUtils.getLanguage(), application.getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(mContext), SharedPreferenceUtils.getLengthUnitInt(mContext));
					ElneriaLog.i("ScaleScore", "广播秤");
					ElneriaLog.i("ScaleScore", "广播秤算法包得分"+v);
				}else{
					v = ReportDirect.CaculateTotalNum(application.getCurrentRole(), item, PhoneUtils.getLanguage(), application.getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(mContext), SharedPreferenceUtils.getLengthUnitInt(mContext));
					ElneriaLog.i("ScaleScore", "蓝牙秤");
					ElneriaLog.i("ScaleScore", "蓝牙秤算法包得分"+v);
				}
			}else{
				v = ReportDirect.CaculateTotalNum(application.getCurrentRole(), item, PhoneUtils.getLanguage(), application.getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(mContext), SharedPreferenceUtils.getLengthUnitInt(mContext));
				ElneriaLog.i("ScaleScore", "蓝牙秤广播秤没找到");
				ElneriaLog.i("ScaleScore", "蓝牙秤算法包得分"+v);
			}

			String score = "";
			// With isKoCode the raw score is truncated, so 85.0 gives "85". Otherwise it is
			// divided by ten: 85.0 gives "8.5", and 100.0 gives 10.0, which reaches the >= 10
			// branch and becomes "10".
			if (PhoneUtils.isKoCode(mContext)) {
				score = ""+(int)v;
			}else{
				score = ""+v/10;
				if (v/10>=10) {
					score = ""+(int)(v/10);
				}
			}
			ElneriaLog.i("HeadScore", "2222sDoctorData="+sDoctorData);
			if (sDoctorData != null && sDoctorData.getBigTagModel() != null) {
				ElneriaLog.i("HeadScore", "bigTagModel.getScore()="+sDoctorData.getBigTagModel().getScore()+"----localid="+sDoctorData.getBigTagModel().getLoaclID()+"----big="+item.getId());
			}
			// A score from sDoctorData's big tag model replaces the computed one only when its
			// local id equals this record's id and that score is non-null. For example, local id
			// 42 with score "9.1" against item id 42 shows "9.1"; any other id keeps the computed
			// score.
			score = (sDoctorData == null || sDoctorData.getBigTagModel() == null) ? score : ((sDoctorData.getBigTagModel().getLoaclID() == item.getId() && sDoctorData.getBigTagModel().getScore() != null)?sDoctorData.getBigTagModel().getScore():score);
			dynWeightEntity.setScore(score);
			dynWeightEntity.setTextColor(ContextCompat.getColor(mContext, R.color.dyn_White));
			dynWeightEntity.setWarningStatus(0);
			dynWeightEntity.setFatUnitShow(0);
			break;
		}
		// Flag 3 shows only the weight. Body fat and score become "--", and fat unit show is set
		// to 4 rather than 0.
		case 3:
			dynWeightEntity.setBodyFat("--");
			dynWeightEntity.setWeight(""+NumUtils.changeWeightUnitFloat(SharedPreferenceUtils.getWeightUnit(mContext), item.getWeight()));
			dynWeightEntity.setScore("--");
			dynWeightEntity.setTextColor(ContextCompat.getColor(mContext, R.color.dyn_White));
			dynWeightEntity.setWarningStatus(0);
			dynWeightEntity.setFatUnitShow(4);
			break;
		case 0:
		case 100: {
			// A weight of zero or less means there is no real measurement. Placeholder zeros are
			// shown, the score is "00" or "0.0" depending on the same locale check, the text
			// colour is dimmed, and date show is set to 4.
			if (item.getWeight() <= 0) {
				dynWeightEntity.setBodyFat("00.0");
				dynWeightEntity.setWeight("00.0");
				dynWeightEntity.setScore(PhoneUtils.isKoCode(mContext) ? "00":"0.0");
				dynWeightEntity.setTextColor(ContextCompat.getColor(mContext, R.color.dyn_weight_text));
				dynWeightEntity.setWarningStatus(4);
				dynWeightEntity.setDateShow(4);
			} else {
				dynWeightEntity.setBodyFat(""+NumUtils.caclutSaveOnePoint(item.getBody_fat()));
				dynWeightEntity.setWeight(""+NumUtils.changeWeightUnitFloat(SharedPreferenceUtils.getWeightUnit(mContext), item.getWeight()));

				float v = 0.0f;
				// Flag 100 takes the first element of the array from BodyScoreForWeightScale and
				// does not look at the scale record.
				if (item.getAbnormalFlag() == 100){
					v = ReportDirect.BodyScoreForWeightScale(application.getCurrentRole(), item, application.getCurrentRole().getRace())[0];
				}else{
					if (null != latin_mac_record_entity) {
						if (latin_mac_record_entity.getAttendMode() == 5) {
							v = ReportDirect.CaculateTotalNumLite(application.getCurrentRole(), item, PhoneUtils.getLanguage(), application.getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(mContext), SharedPreferenceUtils.getLengthUnitInt(mContext));
							ElneriaLog.i("ScaleScore","广播秤");
							ElneriaLog.i("ScaleScore","广播秤算法包得分"+v);
						}else{
							v = ReportDirect.CaculateTotalNum(application.getCurrentRole(), item, PhoneUtils.getLanguage(), application.getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(mContext), SharedPreferenceUtils.getLengthUnitInt(mContext));
							ElneriaLog.i("ScaleScore","蓝牙秤");
							ElneriaLog.i("ScaleScore","蓝牙秤算法包得分"+v);
						}
					}else{
						v = ReportDirect.CaculateTotalNum(application.getCurrentRole(), item, PhoneUtils.getLanguage(), application.getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(mContext), SharedPreferenceUtils.getLengthUnitInt(mContext));
						ElneriaLog.i("ScaleScore","蓝牙秤广播秤没找到");
						ElneriaLog.i("ScaleScore","蓝牙秤算法包得分"+v);
					}
				}
				String score = "";
				if (PhoneUtils.isKoCode(mContext)) {
					score = ""+(int)v;
				}else{
					score = ""+v/10;
					if (v/10>=10) {
						score = ""+(int)(v/10);
					}
				}
				ElneriaLog.i("HeadScore", "sDoctorData="+sDoctorData);
				if (sDoctorData != null && sDoctorData.getBigTagModel() != null) {
					ElneriaLog.i("HeadScore", "bigTagModel.getScore()="+sDoctorData.getBigTagModel().getScore()+"----localid="+sDoctorData.getBigTagModel().getLoaclID()+"----big="+item.getId());
				}
				score = (sDoctorData == null || sDoctorData.getBigTagModel() == null) ? score : ((sDoctorData.getBigTagModel().getLoaclID() == item.getId() && sDoctorData.getBigTagModel().getScore() != null)?sDoctorData.getBigTagModel().getScore():score);
				dynWeightEntity.setScore(score);
				dynWeightEntity.setTextColor(ContextCompat.getColor(mContext, R.color.dyn_White));
				// Unlike flags 1, 2, 4 and 5, a measured record here gets warning status 4.
				dynWeightEntity.setWarningStatus(4);
				
			}
			dynWeightEntity.setFatUnitShow(0);
			break;
		}
		default: {
			dynWeightEntity.setBodyFat(""+NumUtils.caclutSaveOnePoint(item.getBody_fat()));
			dynWeightEntity.setWeight(""+NumUtils.changeWeightUnitFloat(SharedPreferenceUtils.getWeightUnit(mContext), item.getWeight()));

			// 按秤类型调用算法包，但结果不使用；得分统一取CaculateTotalNum
			float v = 0.0f;
			if (null != latin_mac_record_entity) {
				if (latin_mac_record_entity.getAttendMode() == 5) {
					ElneriaLog.i("ScaleScore", "广播秤");
					ElneriaLog.i("ScaleScore", "广播秤算法包得分"+v);
					ReportDirect.CaculateTotalNumLite(application.getCurrentRole(), item, PhoneUtils.getLanguage(), application.getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(mContext), SharedPreferenceUtils.getLengthUnitInt(mContext));
				}else{
					ReportDirect.CaculateTotalNum(application.getCurrentRole(), item, PhoneUtils.getLanguage(), application.getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(mContext), SharedPreferenceUtils.getLengthUnitInt(mContext));
					ElneriaLog.i("ScaleScore", "蓝牙秤");
					ElneriaLog.i("ScaleScore", "蓝牙秤算法包得分"+v);
				}
			}else{
				ReportDirect.CaculateTotalNum(application.getCurrentRole(), item, PhoneUtils.getLanguage(), application.getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(mContext), SharedPreferenceUtils.getLengthUnitInt(mContext));
				ElneriaLog.i("ScaleScore", "蓝牙秤广播秤没找到");
				ElneriaLog.i("ScaleScore", "蓝牙秤算法包得分"+v);
			}
			// Whatever the scale type, the displayed score in the default branch always comes from
			// this call.
			v = ReportDirect.CaculateTotalNum(application.getCurrentRole(), item, PhoneUtils.getLanguage(), application.getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(mContext), SharedPreferenceUtils.getLengthUnitInt(mContext));

			String score = "";
			if (PhoneUtils.isKoCode(mContext)) {
				score = ""+(int)v;
			}else{
				score = ""+v/10;
				if (v/10>=10) {
					score = ""+(int)(v/10);
				}
			}
			ElneriaLog.i("HeadScore", "3333sDoctorData="+sDoctorData);
			if (sDoctorData != null && sDoctorData.getBigTagModel() != null) {
				ElneriaLog.i("HeadScore", "bigTagModel.getScore()="+sDoctorData.getBigTagModel().getScore()+"----localid="+sDoctorData.getBigTagModel().getLoaclID()+"----big="+item.getId());
			}
			score = (sDoctorData == null || sDoctorData.getBigTagModel() == null) ? score : ((sDoctorData.getBigTagModel().getLoaclID() == item.getId() && sDoctorData.getBigTagModel().getScore() != null)?sDoctorData.getBigTagModel().getScore():score);
			dynWeightEntity.setScore(score);
			dynWeightEntity.setTextColor(ContextCompat.getColor(mContext, R.color.dyn_White));
			dynWeightEntity.setWarningStatus(4);
			dynWeightEntity.setFatUnitShow(0);
			break;
		}
		}
		// The weight entity is attached before the blood pressure part is built. Both parts go
		// onto the same headDataTimeLineEntity.
		dynWeightEntity.setByHand(item.getByHand());
		BloodPressure bloodPressure = application.getBloodPressure();
		headDataTimeLineEntity.setWeightEntity(dynWeightEntity);
		BloodShowEntity bloodShowEntity = new BloodShowEntity(); 
		// Even when there is no blood pressure, an empty BloodShowEntity is still attached.
		if (bloodPressure != null) {
			// When the reading is an average and the main role's display mode is 2, the values are
			// taken from the latest timeline row of type 204. They are written into the
			// BloodPressure instance returned by getBloodPressure. Integer.parseInt throws
			// NumberFormatException if the stored strings are not integers.
			if (bloodPressure.getIsAvg() == 1 && application.getMainRole().getDisplayMode() == 2) {
				TimeLineEntity timeLineEntity2 = OperationDB.queryTimeLineLastDataByType(mContext, application.getRole_id(), 204);
				if (timeLineEntity2 != null && timeLineEntity2.getBloodShowEntity() != null) {
					bloodPressure.setDbp(Integer.parseInt(timeLineEntity2.getBloodShowEntity().getDbp()));
					bloodPressure.setSbp(Integer.parseInt(timeLineEntity2.getBloodShowEntity().getSbp()));
				}
			}
			// A diastolic value of 0 counts as no reading. It gets the dimmed colour and date show
			// 4, and the values show as "00".
			if (bloodPressure.getDbp() == 0) {
				bloodShowEntity.setBloodTextColor(ContextCompat.getColor(mContext, R.color.dyn_weight_text));
				bloodShowEntity.setDateShow(4);
			}else{
				bloodShowEntity.setBloodTextColor(ContextCompat.getColor(mContext, R.color.dyn_White));
				bloodShowEntity.setDateShow(0);
			}
			bloodShowEntity.setDbp(bloodPressure.getDbp() == 0 ? "00" : ""+bloodPressure.getDbp());
			bloodShowEntity.setSbp(bloodPressure.getSbp() == 0 ? "00" : ""+bloodPressure.getSbp());
			bloodShowEntity.setLocal_time(bloodPressure.getLocal_time());
		}
		headDataTimeLineEntity.setBloodShowEntity(bloodShowEntity);
		return headDataTimeLineEntity;
	}

	/**
	 * Rounds six measurement fields of the record to one decimal, writing the results back into
	 * the same object. A null record is ignored.
	 */
	private void transformationBody(BodyIndexEntity item) {
		if (item == null) {
			return;
		}
		item.setWeight(NumUtils.caclutSaveOnePoint(item.getWeight()));
		item.setBody_fat(NumUtils.caclutSaveOnePoint(item.getBody_fat()));
		item.setWater_race(NumUtils.caclutSaveOnePoint(item.getWater_race()));
		item.setBone_mass(NumUtils.caclutSaveOnePoint(item.getBone_mass()));
		item.setBmi(NumUtils.caclutSaveOnePoint(item.getBmi()));
		item.setProtein_race(NumUtils.caclutSaveOnePoint(item.getProtein_race()));
	}
}
