/*
 * Adds a one-time guide entry to a non-main role's timeline when the user has Latin records in
 * attend model 3 or 4. A role with no remote user id gets a type-20 entry with home_tips_05. A
 * role with one gets a type-21 entry with home_tips_06, and any type-20 entry for it is deleted
 * and passed back through setDeleteEntity. Each guide is skipped when its main_fragment dismissal
 * flag is set or when an entry of its type already exists for the role. The returned WaveEntity
 * carries the new entry only when establish is true.
 */
package com.elneria.international.datamodel.DynamicFragment;

import android.content.Context;
import android.text.TextUtils;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.bean.dynamic.WaveEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.utils.app.AppUtil;

public class S3UsersTips {
	Context mContext;

	public S3UsersTips(Context mContext){
		this.mContext = mContext;
	}
	/**
	 * 别人的第一次秤重提示
     */
	public WaveEntity addTipsForS3Users(RoleEntity mRoleEntity){
		// These early exits return a fresh WaveEntity without calling setEstablish, unlike the
		// later refusals, which set it to false explicitly.
		if(mContext == null || mRoleEntity == null){
			WaveEntity mWaveEntity = new WaveEntity();
			return mWaveEntity;
		}
		if(AppUtil.getApp(mContext).getMainRole() == null){
			WaveEntity mWaveEntity = new WaveEntity();
			return mWaveEntity;
		}
		//是主角色，不给提示
		if(mRoleEntity.getRole_id() == AppUtil.getApp(this.mContext).getMainRole().getRole_id()){
			WaveEntity mWaveEntity = new WaveEntity();
			mWaveEntity.setEstablish(false);
			return mWaveEntity;
		}
		// Bit 1 records attend model 4 and bit 2 records model 3; only key > 0 is tested, so e.g.
		// model 3 alone gives 2 and still passes.
		int key = 0;
		if(OperationDB_Latin_record.isSaveLatin_macByAttendModel(mContext,4,AppUtil.getApp(mContext).getUser_id()) > 0){
			key = key | 1;
		}
		if(OperationDB_Latin_record.isSaveLatin_macByAttendModel(mContext,3,AppUtil.getApp(mContext).getUser_id()) > 0){
			key = key | 2;
		}
		if(key > 0){ //存在匹配模式3或4的记录
			if(mRoleEntity.getRemote_user_id() <= 0){ //没证书
				Boolean is_delete_prompt_to_register = (Boolean) SharedPreferenceUtils.getValue(mContext, "main_fragment", "is_delete_prompt_to_register"+mRoleEntity.getRole_id(), Boolean.class);
				if(is_delete_prompt_to_register){ //如果是删除了就不再增加这个引导
					WaveEntity mWaveEntity = new WaveEntity();
					mWaveEntity.setEstablish(false);
					return mWaveEntity;
				}else{
					// The guide is inserted only while no type-20 entry exists for the role.
					int timeLineCount = OperationDB.getTimeLineCountByType(mContext,mRoleEntity.getRole_id(), 20);
					if(timeLineCount < 1){
						TimeLineEntity mTimeLineEntity_tips = new TimeLineEntity();
						mTimeLineEntity_tips.setLocal_time(System.currentTimeMillis());
						mTimeLineEntity_tips.setRole_id(mRoleEntity.getRole_id());
						mTimeLineEntity_tips.setType(20);
						mTimeLineEntity_tips.setContent(mContext.getString(R.string.home_tips_05));
						mTimeLineEntity_tips.setDate(DateFormatUtils.changeTimeStampToFormatTime(mTimeLineEntity_tips.getLocal_time(), "yyyyMMdd"));
						// The row id returned by the insert is copied onto the entity so the
						// returned entity refers to the stored row.
						long id = OperationDB.insertTimeLineIndexDB(mContext,mTimeLineEntity_tips);
						mTimeLineEntity_tips.setId(id);

						WaveEntity mWaveEntity = new WaveEntity();
						mWaveEntity.setEstablish(true);
						mWaveEntity.setTimeLineEntity(mTimeLineEntity_tips);
						return mWaveEntity;
					}else{
						WaveEntity mWaveEntity = new WaveEntity();
						mWaveEntity.setEstablish(false);
						return mWaveEntity;
					}
				}
			}else {//有证书
				Boolean is_delete_yindao_s3 = (Boolean) SharedPreferenceUtils.getValue(mContext, "main_fragment", "is_delete_yindao_s3"+mRoleEntity.getRole_id(), Boolean.class);
				if(is_delete_yindao_s3){//如果已经删除了就不需要加了
					WaveEntity mWaveEntity = new WaveEntity();
					mWaveEntity.setEstablish(false);
					return mWaveEntity;
				}else{
					int timeLineCount = OperationDB.getTimeLineCountByType(mContext,mRoleEntity.getRole_id(), 21);
					if(timeLineCount < 1){
						// The earlier type-20 guide is looked up so it can be removed now that the
						// role has a remote user id.
						TimeLineEntity mTimeLineEntity_tips = OperationDB.queryTimeLineDataByType(mContext,mRoleEntity.getRole_id(), 20);
						WaveEntity mWaveEntity = new WaveEntity();
						//把第一次秤重的这个时间轴提示删除
						if(mTimeLineEntity_tips != null && !TextUtils.equals("delete",mTimeLineEntity_tips.getContent())){
							// Removes every type-20 row for the role, not only the entry fetched
							// above.
							OperationDB.deleteTimeLineByRoleIdAndType(mContext,mRoleEntity.getRole_id(),20);
							mWaveEntity.setDeleteEntity(mTimeLineEntity_tips);
						}
						TimeLineEntity mTimeLineEntity_tips2 = new TimeLineEntity();
						mTimeLineEntity_tips2.setLocal_time(System.currentTimeMillis());
						mTimeLineEntity_tips2.setRole_id(mRoleEntity.getRole_id());
						mTimeLineEntity_tips2.setType(21);
						mTimeLineEntity_tips2.setContent(mContext.getString(R.string.home_tips_06));
						mTimeLineEntity_tips2.setDate(DateFormatUtils.changeTimeStampToFormatTime(mTimeLineEntity_tips2.getLocal_time(), "yyyyMMdd"));
						long id = OperationDB.insertTimeLineIndexDB(mContext,mTimeLineEntity_tips2);
						mTimeLineEntity_tips2.setId(id);
						// Only the type-21 entry gets initDynData before it is returned.
						mTimeLineEntity_tips2.initDynData();

						mWaveEntity.setEstablish(true);
						mWaveEntity.setTimeLineEntity(mTimeLineEntity_tips2);
						return mWaveEntity;
					}else{
						WaveEntity mWaveEntity = new WaveEntity();
						mWaveEntity.setEstablish(false);
						return mWaveEntity;
					}
				}
			}
		}else{
			WaveEntity mWaveEntity = new WaveEntity();
			mWaveEntity.setEstablish(false);
			return mWaveEntity;
		}
	}
}
