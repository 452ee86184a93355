/*
 * Uploads a newly filled-in role profile from a RoleEntity, converting some fields into the
 * server's formats and reading the height unit from shared preferences. The response goes to the
 * CommonBackInterface given to the constructor.
 */
package com.elneria.international.datamodel.login;

import android.content.Context;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;

public class WriteInfoDataModel {

	private CommonCallBack callBack;
	private Context context;

	public WriteInfoDataModel(Context context, CommonBackInterface backInterface) {
		this.context = context;
		callBack = new CommonCallBack(backInterface);
	}

	public void uploadRole(RoleEntity roleEntity) {
		RequestEntity entity = new RequestEntity("role/uploadRole");
		entity.addParam("user_id", roleEntity.getUser_id());
		entity.addParam("role_name", roleEntity.getName());
		entity.addParam("sex", roleEntity.getSex());
		// Height is divided by 100 as a float, so a stored 175 is sent as 1.75.
		entity.addParam("height", roleEntity.getHeight() / 100f);
		// the server expects the birthday as yyyy-MM-dd
		String birthday = DateFormatUtils.changeOldTimeStringToNewTimeString(roleEntity.getBirthday(), "yyyyMMdd", "yyyy-MM-dd");
		// The stored birthday is read as an eight-digit yyyyMMdd string and rewritten with dashes.
		entity.addParam("birthday", birthday);
		// The boolean is sent as 1 or 0. Both goals are sent as 0 here, and upgrade_status as the
		// fixed 2.
		entity.addParam("is_athlete", roleEntity.isIs_athlete() ? 1 : 0);
		entity.addParam("head_portrait_url", roleEntity.getHead_portrait_url());
		entity.addParam("goal_fat", 0);
		entity.addParam("goal_weight", 0);
		entity.addParam("race", roleEntity.getRace());
		// heightUnit comes from the user-Info preferences, not from the role.
		entity.addParam("heightUnit", SharedPreferenceUtils.getValue(context, "user-Info", "height_unit",Integer.class));
		entity.addParam("upgrade_status", 2);
		entity.addParam("countryCode", roleEntity.getCountryCode());
		entity.addParam("countryAuthority", roleEntity.isCountryAuthority());
		OkHttpUtilsElneria.OkPhp2JavaGet(context, entity, callBack);

	}

}
