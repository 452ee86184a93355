/*
 * Turns server JSON into local database changes and view-ready entities. The weight and
 * blood-pressure delete methods map each server id to a local row id, delete that row and its
 * timeline entry, and return only the entries that had a local match. The girth delete method
 * deletes by server id directly and returns nothing. The weight and girth methods also store the
 * last deletion time in preferences. parserLockArea reads a lock-region status, styles a
 * ToolsEntity for it, records a device state and caches the entity in a per-user file.
 */
package com.elneria.international.parse.Dynamic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BloodPressure;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.db.old.OperationDB_BodyMeasure;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.R;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.model.dynamic.BloodDeleteEntity;
import com.elneria.international.model.dynamic.ToolsEntity;
import com.elneria.international.utils.localFile.FilesTool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicParser {
	/**
	 * 删除插入数据库异步加载
	 * @param mContext
	 * @param jArray
	 * @return
	 */
	public static ArrayList<BodyIndexEntity> asynDeleteDataWeight(Context mContext,JSONArray jArray){
		ArrayList<BodyIndexEntity> delArr = new ArrayList<BodyIndexEntity>();
		// Stays 0 when the array is empty, which makes the preference below fall back to the
		// current time.
		long localTime = 0 ;
		try {
			int len = jArray.length();
			for(int i=0;i<len;i++){
				JSONObject jo = jArray.getJSONObject(i);
				BodyIndexEntity ett = new BodyIndexEntity();
				ett.setId_in_server(jo.getLong("del_body_index_id"));
				// A result of 0 means there is no local row, and such entries are left out of the
				// returned list.
				long id = OperationDB_BodyIndex.getBodyIndexLocalIdBySeverId(mContext,jo.getLong("del_body_index_id"));
				if(id != 0){
					ett.setId(id);
					delArr.add(ett);
				}
				// Overwritten on each pass, so only the last entry's del_time is kept; it is in
				// seconds and is scaled when stored, e.g. 1500 becomes 1500000 ms.
				localTime = jo.getLong("del_time");
				OperationDB_BodyIndex.deleteBodyIndeBy_ID(mContext,id);
				// Type 0 selects body-index timeline rows.
				OperationDB.deleteTimeLineIndexDataByLocalIdAndType(mContext,id, 0);
			}
			//记录最后一条删除的时间
			SharedPreferenceUtils.putValue(mContext,"user-Info", "bodyindex_already_delete", localTime == 0 ? (System.currentTimeMillis()) : localTime*1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return delArr;
	}
	public static ArrayList<BloodDeleteEntity> asynDeleteDataBlood(Context mContext,JSONArray jArray){
		ArrayList<BloodDeleteEntity> delArr = new ArrayList<BloodDeleteEntity>();
		// Null or empty input returns an empty list and touches no database row.
		if(jArray!=null && jArray.length()>0){
			for(int i=0;i<jArray.length();i++){
				// The try is per entry, so one malformed element is skipped and the rest are still
				// processed.
				try {
					// fastjson maps the entry's fields onto BloodDeleteEntity, whose getPressureId
					// supplies the server id used below.
					BloodDeleteEntity btt = JSON.parseObject(jArray.getJSONObject(i).toString(), new TypeReference<BloodDeleteEntity>(){});
					long id = OperationDB_BloodPressure.getBloodLocalIdBySeverId(mContext,btt.getPressureId());
					if(id != 0){
						btt.setId(id);
						delArr.add(btt);
					}
					OperationDB_BloodPressure.deleteBloodPressureBy_ID(mContext,id);
					// Type 53 selects blood-pressure timeline rows.
					OperationDB.deleteTimeLineIndexDataByLocalIdAndType(mContext, id,53);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return delArr;
	}
	public static void getAnalyzeData(String jArray){

	
	}
	/**
	 * 删除插入数据库异步加载
	 * @param mContext
	 * @param jArray
	 */
	public static void asynDeleteDataMeasure(Context mContext,JSONArray jArray){
		long localTime = 0 ;
		try {
			int len = jArray.length();
			for(int i=0;i<len;i++){
				JSONObject jo = jArray.getJSONObject(i);
				//围度删除DB操作
				OperationDB_BodyMeasure.deleteBodyMeasure_serverID(mContext,jo.getLong("del_role_body_measure_id"));
				// Reads the key localTime, not del_time as the weight method does; the last
				// entry's value wins.
				localTime = jo.getLong("localTime");
			}
			//记录最后一条删除的时间
			SharedPreferenceUtils.putValue(mContext,"user-Info", "girth_already_delete", localTime == 0 ? (System.currentTimeMillis()) : localTime*1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

 	/**
 	 * Statuses 0 and 99 return null and write no file; any other value, including one with no case
 	 * below, is cached to the file named userId followed by lock_area.text and then returned. If
 	 * reading a field throws JSONException, the partly filled entity is returned without being
 	 * cached.
 	 */
 	public static ToolsEntity parserLockArea(Context context,JSONObject jo,long userId) {
		ToolsEntity ett=null;
		try {
			ett = new ToolsEntity();
			ett.setLockRegionStatus(jo.getInt("lockRegionStatus"));
			ett.setTitle(jo.getString("title"));
			ett.setMessage(jo.getString("message"));
			ett.setTimeMessage(jo.getString("timeMessage"));  
			ett.setLockMac(jo.getString("lockMac"));
			// In cases 4 and 5 this flag picks the stored device state: 0 when true, 1 otherwise.
			ett.setClick(jo.getBoolean("isWeight"));
		
			 
			switch (ett.getLockRegionStatus()) {
			case 0: 
				//不缓存，不返回实体
				ett = null;
				break;
			case 1: 
				ett.setTimeMessageVisibility(View.GONE);
				ett.setTextColor(Color.parseColor("#FF687D"));
				ett.setImage(R.drawable.lock_imag);
				ett.setMaxLines(3);
				ett.setIknownVisibility(View.GONE);
				// Stores a device state per user and lock MAC: 1 for status 1, 2 for status 2 and
				// 0 for status 3.
				OperationDB_Latin_record.updateDeviceState(context, 1, userId,ett.getLockMac());
				break;
			case 2:
				ett.setMaxLines(2);
				ett.setTimeMessageVisibility(View.VISIBLE);
				ett.setTextColor(Color.parseColor("#FF687D"));
				ett.setImage(R.drawable.dyn_item_image_fluctuation);
				ett.setIknownVisibility(View.GONE);
				OperationDB_Latin_record.updateDeviceState(context, 2,userId,ett.getLockMac());
				break;
			case 3 :
				ett.setImage(R.drawable.dyn_tools_lock_success);
				ett.setTimeMessageVisibility(View.GONE);
				ett.setTextColor(Color.parseColor("#00AFF0"));
				ett.setMaxLines(2);
				ett.setIknownVisibility(View.VISIBLE);
				OperationDB_Latin_record.updateDeviceState(context,0, userId,ett.getLockMac());
				break;
			case 4 : 
				ett.setTimeMessageVisibility(View.VISIBLE);
				ett.setTextColor(Color.parseColor("#FF687D"));
				ett.setImage(R.drawable.dyn_item_image_fluctuation);
				ett.setMaxLines(2);
				ett.setIknownVisibility(View.GONE);
				OperationDB_Latin_record.updateDeviceState(context,ett.isClick() ? 0:1, userId,ett.getLockMac());
				break;
			case 5: 
				ett.setImage(R.drawable.dyn_tools_locking);
				ett.setTimeMessageVisibility(View.GONE);
				ett.setTextColor(Color.parseColor("#00AFF0"));
				ett.setMaxLines(3);
				ett.setIknownVisibility(View.GONE);
				OperationDB_Latin_record.updateDeviceState(context, ett.isClick() ? 0:1,userId,ett.getLockMac());
				break;
			case 99 : 
				// The preference key is locak_area_key followed by the user id, e.g.
				// locak_area_key42.
				SharedPreferenceUtils.putValue(context, "lock_area", "locak_area_key"+userId, true);
				//只记录状态，不缓存，不返回实体
				ett = null;
				break;
			} 
			if(ett==null)return ett;
			FilesTool.writeBufferObjectStoredInFiel(context,userId + "lock_area.text", ett); 

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ett;
	}
}
