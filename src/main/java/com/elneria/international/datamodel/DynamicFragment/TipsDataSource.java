/*
 * Creates one-off timeline tips and keeps per-role display flags in preferences. getSkeletalTips
 * and getBindEmailTips each insert a timeline row and return it, or return null when their
 * conditions fail. isShowSkeletalTips sets its flag while answering, so its first true answer is
 * also its last. The mask and card checks only read their flags and rely on setMaskShow and
 * setCardShow to turn them off.
 */
package com.elneria.international.datamodel.DynamicFragment;

import android.content.Context;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.app.AppUtil;

public class TipsDataSource {
	/**
	 * 肌肉信息隐藏处理
	 */
	public TimeLineEntity  getSkeletalTips(){
		Context context = ElneriaApplication.getContext();
		ElneriaApplication app = AppUtil.getApp(context);
		RoleEntity currentRole = app.getCurrentRole();
		// The tip needs a current role aged at least 18 with race above zero; calling
		// isShowSkeletalTips then marks the tip as shown before the row is inserted.
		if (currentRole != null && currentRole.getAge() >= 18 && currentRole.getRace() > 0) {
			long roleid = currentRole.getRole_id();
			if (isShowSkeletalTips(roleid)) {
				TimeLineEntity mTimeLineEntity_tips = new TimeLineEntity();
				mTimeLineEntity_tips.setLocal_time(System.currentTimeMillis());
				mTimeLineEntity_tips.setRole_id(roleid);
				mTimeLineEntity_tips.setContent(context.getString(R.string.locking_timeline));
				mTimeLineEntity_tips.setType(50);
				mTimeLineEntity_tips.setDate(DateFormatUtils.changeTimeStampToFormatTime(mTimeLineEntity_tips.getLocal_time(), "yyyyMMdd"));
				long id = OperationDB.insertTimeLineIndexDB(context, mTimeLineEntity_tips);
				mTimeLineEntity_tips.setId(id);
               return mTimeLineEntity_tips;
			}
		}
		return  null;
	}

	/**
	 * 发邮箱绑定提示
	 */
	public TimeLineEntity getBindEmailTips(){
		Context context = ElneriaApplication.getContext();
		ElneriaApplication mElneriaApplication= AppUtil.getApp(context);
		if (mElneriaApplication==null){
			return null;
		}
		if (mElneriaApplication.getMainRole()==null){
			return  null;
		}
		// The added-flag is keyed by the main role's id, while the count and the new row below use
		// getRole_id from the application.
		Boolean  is_bindemail=(Boolean) SharedPreferenceUtils.getValue(context, "elneria_bind_email", "isAddBindEmail"+mElneriaApplication.getMainRole().getRole_id(), Boolean.class);
		if(mElneriaApplication!=null&&mElneriaApplication.getCurrentUser().getEmail().equals("")&&!is_bindemail){
			TimeLineEntity mTimeLineEntity_tips = null;
			long roleId = mElneriaApplication.getRole_id();
			// When a type-52 row is already present, nothing is inserted and null is returned even
			// though the email check passed.
			int count = OperationDB_BodyIndex.queryTimeLineCountByRoleIdAndType(context, roleId, 52);
			if (count <= 0) {
				mTimeLineEntity_tips = new TimeLineEntity();
				mTimeLineEntity_tips.setLocal_time(System.currentTimeMillis());
				mTimeLineEntity_tips.setRole_id(roleId);
				mTimeLineEntity_tips.setContent(context.getString(R.string.tips_setting_01));
				mTimeLineEntity_tips.setType(52);
				mTimeLineEntity_tips.setDate(DateFormatUtils.changeTimeStampToFormatTime(mTimeLineEntity_tips.getLocal_time(), "yyyyMMdd"));
				long id = OperationDB.insertTimeLineIndexDB(context, mTimeLineEntity_tips);
				mTimeLineEntity_tips.setId(id);
				// Setting the flag after the insert keeps later calls for the same main role out
				// of this branch.
				SharedPreferenceUtils.putValue(context, "elneria_bind_email", "isAddBindEmail"+mElneriaApplication.getMainRole().getRole_id(),true);
			}
			return mTimeLineEntity_tips;
		}
     return null;
	}

	/**
	 * 肌肉信息消去标志
	 */
	public boolean isShowSkeletalTips(long role_id) {
		Context context = ElneriaApplication.getContext();
		// The tip shows only while tips_key is unset and getBodyIndexHasNotSkeletalCount is
		// non-zero; a true answer sets the flag, so the next call returns false.
		Boolean has_tips = (Boolean) SharedPreferenceUtils.getValue(context, "tips_info", "tips_key"+role_id, Boolean.class);
		int count = OperationDB_BodyIndex.getBodyIndexHasNotSkeletalCount(context, role_id);
		if (!has_tips && count != 0) {
			SharedPreferenceUtils.putValue(context, "tips_info", "tips_key" + role_id, true);
			return true;
		}
		return false;
	}

	/**
	 * 根据role_id判断是否显示遮罩
     */
	public static boolean isShowMask(Context context, long role_id) {
		int count = OperationDB_BodyIndex.getBodyIndexHasNotSkeletalCount(context, role_id);
		// Uses its own s_mask_key flag, separate from the skeletal tip flag, and never sets it;
		// setMaskShow does.
		Boolean has_tips = (Boolean) SharedPreferenceUtils.getValue(context, "tips_info", "s_mask_key" + role_id, Boolean.class);
		if (!has_tips && count > 0) return true;
		return false;
	}
	
	public static void setMaskShow(Context context, long role_id) {
		SharedPreferenceUtils.putValue(context, "tips_info", "s_mask_key" + role_id, true);
	}

	public static boolean isShowCard(Context context, long role_id) {
		// Returns true until setCardShow stores s_card_key for the role.
		Boolean has_tips = (Boolean) SharedPreferenceUtils.getValue(context, "tips_info", "s_card_key" + role_id, Boolean.class);
		if (!has_tips)
			return true;
		return false;
	}
	
	public static void setCardShow(Context context, long role_id) {
		SharedPreferenceUtils.putValue(context, "tips_info", "s_card_key" + role_id, true);
	}
}
