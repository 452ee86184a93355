/*
 * Prepares a measured body-index entity for display as a timeline entry. Both public builders
 * clear the by-hand mark, set the abnormal flag to -1 and turn the entity's timestamp into a
 * numeric yyyyMMdd day index before handing the entity to WeightAndFatWaveModel. One builder
 * attaches an abnormal JSON and uses the model's static initializer, while the other runs the
 * model's Bluetooth path.
 */
package com.elneria.international.utils.BodyData;

import android.content.Context;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.model.dynamic.WeightAndFatWaveModel;

import org.json.JSONException;
import org.json.JSONObject;

public class  CalculationBodydataTools {
	public static final int RESOURCES_FROM_BLUETOOTH = 0;
	public static final int RESOURCES_FROM_WIFI = 1;


	/**
	 * Returns 3 when body fat is zero or negative, else 0, and stores that same value under
	 * "abnormal_flag" in a new JSON object set on the entity.
	 */
	public static int caculateAbnormalFlag(Context context, BodyIndexEntity bodyIndexEntity) {
		int abnormal_flag = 0;
		if (bodyIndexEntity.getBody_fat()<=0){
			abnormal_flag = 3;
		}

		JSONObject abnormalJSON = new JSONObject() ;
		try {
			abnormalJSON.put("abnormal_flag",abnormal_flag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bodyIndexEntity.setAbnormalJsonObject(abnormalJSON);
		return abnormal_flag;
	}

	/**
	 * 获取不带波动的 体脂
	 */
	public static TimeLineEntity getEncapsulationBodyIndexNoWave(Context mContext, BodyIndexEntity bodyIndexEntity, RoleEntity mRoleEntity) {
        bodyIndexEntity.setByHand(false);
        bodyIndexEntity.setAbnormalFlag(-1);
        // Formatting as yyyyMMdd and parsing the result gives a number whose digits read year,
        // month, day, so later days give larger values.
        bodyIndexEntity.setLocalTimeIndex(Long.valueOf(DateFormatUtils.changeTimeStampToFormatTime(bodyIndexEntity.getTime(),"yyyyMMdd")));
        caculateAbnormalFlag(mContext,bodyIndexEntity);
        return WeightAndFatWaveModel.initBodyInextTimeLine(mContext, bodyIndexEntity, mRoleEntity);
	}

	public static TimeLineEntity getEncapsulationTimeLine(Context mContext, BodyIndexEntity bodyIndexEntity, RoleEntity mRoleEntity) {
		bodyIndexEntity.setByHand(false);
		bodyIndexEntity.setAbnormalFlag(-1);
		bodyIndexEntity.setLocalTimeIndex(Long.valueOf(DateFormatUtils.changeTimeStampToFormatTime(bodyIndexEntity.getTime(),"yyyyMMdd")));

		WeightAndFatWaveModel weightAndFatWaveModel = new WeightAndFatWaveModel(mContext,mRoleEntity,bodyIndexEntity);
		// Runs before getTimeLineEntity, so the returned timeline comes from the Bluetooth-data
		// processing.
		weightAndFatWaveModel.fromBluetoothData();
		return weightAndFatWaveModel.getTimeLineEntity();
	}
}
