/*
 * Detects a weight change between a morning measurement and the previous evening's readings for
 * the same role. The same gates as the body-fat check apply first: missing input, no Latin user,
 * the dismissal flag, and a type-8 timeline entry with the same date. The measurement must then
 * fall between 04:00 and 11:59, and it is compared with every reading from 20:00 on the previous
 * day to that day's end. A match is turned into timeline type 8 by merge; otherwise establish is
 * false.
 */
package com.elneria.international.datamodel.DynamicFragment;

import android.content.Context;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.bean.dynamic.WaveEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.app.AppUtil;

import java.util.ArrayList;

/**
 * 天粒度周期波动检测
 *
 */
public class MorningEveningWave extends DynamicTipsBase {

	public static final String TIPS_MorningEvening = "BodyWeightV";
	public WaveEntity isEstablish(final Context context, BodyIndexEntity mBodyIndexEntity) {
		if (context == null || mBodyIndexEntity == null) {
			WaveEntity mWaveEntity = new WaveEntity();
			mWaveEntity.setEstablish(false);
			return mWaveEntity;
		}
		ElneriaApplication mElneriaApplication = AppUtil.getApp(context);
		if (mElneriaApplication == null || !mElneriaApplication.getCurrentUserHasLatin()) {
			WaveEntity mWaveEntity = new WaveEntity();
			mWaveEntity.setEstablish(false);
			return mWaveEntity;
		}
		// The dismissal key is built from the class name, giving "MorningEveningWave_isChecked"
		// followed by the current role's id.
		boolean is_tips_isChecked = (boolean) SharedPreferenceUtils.getValue(context, "specialtips", this.getClass().getSimpleName() + "_isChecked" + mElneriaApplication.getCurrentRole().getRole_id(), Boolean.class);
		if (is_tips_isChecked) {
			WaveEntity mWaveEntity = new WaveEntity();
			mWaveEntity.setEstablish(false);
			return mWaveEntity;
		}
		TimeLineEntity mTimeLineEntity = OperationDB.queryTimeLineDataByType(context, mBodyIndexEntity.getRole_id(), 8);
		if (mTimeLineEntity != null) {
			if (mTimeLineEntity.getDate() == mBodyIndexEntity.getLocalTimeIndex()) {
				WaveEntity mWaveEntity = new WaveEntity();
				mWaveEntity.setEstablish(false);
				return mWaveEntity;
			}
		}
		// 1.判断小时是否在4-11点
		String timeHour = DateFormatUtils.changeTimeStampToFormatTime(mBodyIndexEntity.getTime(), "HH");
		int timeHourInt = Integer.parseInt(timeHour);
		// Hours 4 through 11 inclusive pass, so 11:59 is accepted and 12:00 is not.
		if (timeHourInt < 4 || timeHourInt > 11) {
			WaveEntity mWaveEntity = new WaveEntity();
			mWaveEntity.setEstablish(false);
			return mWaveEntity;
		}
		// 2.查询昨天晚上20点之后的数据
		long[] timeByOffestObject = DateCalculateUtils.getDayStartTimeAndEndTimeByTimestamp(mBodyIndexEntity.getTime() - 1000 * 60 * 60 * 24);
		// Adding 72000000 ms (20 hours) moves the window start to 20:00 of the previous day.
		timeByOffestObject[0] += 60 * 60 * 20 * 1000;
		ArrayList<BodyIndexEntity> list = OperationDB_BodyIndex.queryBodyIndexBetweenTimeByRoleID(context, timeByOffestObject[0], timeByOffestObject[1], mBodyIndexEntity.getRole_id());

		int listSize = list.size();
		float currentWeight = mBodyIndexEntity.getWeight();
		float currentBodyFat = mBodyIndexEntity.getBody_fat();
		for (int i = 0; i < listSize; i++) {
			// Weight must differ by at least 0.5 and body fat by more than 0.01; e.g. 71.0 kg at
			// 24.0 the evening before and 70.4 kg at 23.8 now give 0.6 and 0.2, which matches.
			if (Math.abs(currentWeight - list.get(i).getWeight()) >= 0.5 && Math.abs(currentBodyFat - list.get(i).getBody_fat()) > 0.01f) {
				return merge(context, mBodyIndexEntity, mTimeLineEntity, TIPS_MorningEvening, 8);
			}
		}

		WaveEntity mWaveEntity = new WaveEntity();
		mWaveEntity.setEstablish(false);
		return mWaveEntity;
	}

}
