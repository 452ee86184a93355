/*
 * Checks whether a new body-index measurement shows a body-fat swing while the weight stays almost
 * unchanged, compared with the same role's readings from the ten minutes before it. It returns a
 * WaveEntity with establish set to false unless every gate passes and a matching reading is found.
 * In that case merge from DynamicTipsBase builds the result as timeline type 9.
 */
package com.elneria.international.datamodel.DynamicFragment;

import android.content.Context;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.bean.dynamic.WaveEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.app.AppUtil;

import java.util.ArrayList;

public class FatNormalWave extends DynamicTipsBase {
	public static final String TIPS_FatNormalWave = "BodyFatV";

	public WaveEntity trigger(Context context, BodyIndexEntity mBodyIndexEntity) {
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
		if(mElneriaApplication.getCurrentRole()!=null) {
			// The dismissal flag is read only when a current role exists, and it is keyed by that
			// current role's id.
			boolean is_tips_fat_isChecked = (boolean) SharedPreferenceUtils.
					getValue(context, "specialtips",
					"tips_fat_isChecked" + mElneriaApplication.getCurrentRole().getRole_id(), Boolean.class);
			if (is_tips_fat_isChecked) {
				WaveEntity mWaveEntity = new WaveEntity();
				mWaveEntity.setEstablish(false);
				return mWaveEntity;
			}
		}
		TimeLineEntity mTimeLineEntity = OperationDB.queryTimeLineDataByType(context, mBodyIndexEntity.getRole_id(), 9);
		if (mTimeLineEntity != null) {
			// A stored type-9 entry whose date equals the measurement's local time index stops a
			// second tip with the same date.
			if (mTimeLineEntity.getDate() == mBodyIndexEntity.getLocalTimeIndex()) {
				WaveEntity mWaveEntity = new WaveEntity();
				mWaveEntity.setEstablish(false);
				return mWaveEntity;
			}
		}
		// 10*60*1000 = 600000 ms, so the window is the ten minutes up to the measurement time.
		long start_time = mBodyIndexEntity.getTime()-10*60*1000;
		long end_time = mBodyIndexEntity.getTime();
		ArrayList<BodyIndexEntity> indexList = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeByRoleIdAndAbnormal_flag(context, start_time, end_time, mBodyIndexEntity.getRole_id());
		for(int i = 0;i<indexList.size();i++){
			// The first matching reading in the window wins; e.g. an earlier 70.0 kg at 22.0 fat
			// against 70.2 kg at 23.5 fat gives differences of 0.2 and 1.5, which meets weight ≤
			// 0.3 and fat between 0.3 and 3.
			if(Math.abs(indexList.get(i).getWeight() - mBodyIndexEntity.getWeight()) <= 0.3 && Math.abs(indexList.get(i).getBody_fat() - mBodyIndexEntity.getBody_fat()) >= 0.3
					&& Math.abs(indexList.get(i).getBody_fat() - mBodyIndexEntity.getBody_fat()) <= 3){
				return merge(context, mBodyIndexEntity, mTimeLineEntity, TIPS_FatNormalWave,9);
			}
		}
		WaveEntity mWaveEntity = new WaveEntity();
		mWaveEntity.setEstablish(false);
		return mWaveEntity;
	}
}
