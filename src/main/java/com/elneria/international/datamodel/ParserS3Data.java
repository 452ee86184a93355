/*
 * Turns a JSON array of weight-claim records from the server into local claim rows and timeline
 * rows. startParserS3Data builds an entity from each record with getDataClaimEntitiy and
 * dispatches on its numeric state to one insert helper. Each helper stores the claim, stores a
 * timeline entry, and appends that entry to the caller's list when its role id matches the id
 * passed in. Records in state 1 are not stored; they are gathered and returned to the caller. Each
 * call locks on this parser, so two calls on the same instance never interleave their duplicate
 * checks and inserts.
 */
package com.elneria.international.datamodel;

import android.content.Context;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.DataClaimEntitiy;
import com.elneria.common.bean.dynamic.DataClaimRelationEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserS3Data {
	private Context mContext;
	/**
	 * Set to true by startParserS3Data whenever a state-1 record is seen; this class only ever
	 * sets it to true, so it stays true for later calls on the same instance.
	 */
	public boolean hasMatchData = false;
	public ParserS3Data(Context context){
		mContext = context;
	}
	
	/**
	 * Returns the state-1 records and fills list with the newly stored timeline entries. roleId
	 * filters states 3, 4, 6, 7, 9 and 10, while states 2, 5, 8 and 106 to 109 are stored for any
	 * role. Other states are skipped. userId is forwarded as the id the helpers compare with the
	 * record's role before adding to list. A missing required key throws JSONException and stops
	 * the loop, but rows already inserted for earlier records stay in the database.
	 */
	public ArrayList<DataClaimEntitiy> startParserS3Data(ArrayList<TimeLineEntity> list,long roleId,long userId,JSONArray jsonArray) throws JSONException {
		synchronized (this) {
			ArrayList<DataClaimEntitiy> unmatch_list = new ArrayList<DataClaimEntitiy>();
			// Kid roles of the logged-in app user, read once per call and used only to choose the
			// timeline type for states 9 and 10.
			ArrayList<RoleEntity> roleList = OperationDB_Role.selectAllKidRoleByUserId(mContext, AppUtil.getApp(mContext).getUser_id());

			for(int i = 0;i < jsonArray.length();i ++){
				JSONObject json = jsonArray.getJSONObject(i);
				DataClaimEntitiy entitiy = getDataClaimEntitiy(json);
				switch (entitiy.getState()){
				case 1:
					hasMatchData = true;
					unmatch_list.add(entitiy);
					break;
				case 2:
					parserMatchByHand(json,list,entitiy,userId);
					break;
				case 3:
					if(entitiy.getRoleId()==roleId){
						parserKidData(list,entitiy,userId,15);
					}
					break;
				case 4:
					if(entitiy.getRoleId()==roleId){
						parserKidData(list,entitiy,userId,16);
					}
					break;
				case 5:
					parserKidData(list,entitiy,userId,23);
					break;
				case 6:
				case 7:
					if(entitiy.getRoleId()==roleId){
						parserKidData(list,entitiy,userId,ModUtils.getType(entitiy.getState()));
					}
					break;
				case 8:
                    parserNoConfirm(list, entitiy, userId);
                    break;
				case 9: case 10:
					if(entitiy.getRoleId()==roleId){
						int type;
						String other_role_name = "";  
						String other_ta = "";  
						long other_role_id = 0;
						// The type depends on how many kid roles exist. Example: state 10 with one
						// kid whose role id is 5, on a record for role 8, gives type 33 and
						// other_role_id 5. If that one kid is role 8 itself, the type is 37
						// instead. With two or more kids it is 34, and the name, pronoun and id
						// keep their empty defaults.
						if(roleList.size() == 0){
							type = 15;
						}else if(roleList.size() == 1){
							RoleEntity role = roleList.get(0);
							if(role.getRole_id() == entitiy.getRoleId()){
								//给我孩子
								if(entitiy.getState() == 9){
									type = 36;
								}else{
									type = 37;
								}
							}else{
								//分配给别的孩子
								if(entitiy.getState() == 9){
									type = 31;
								}else{
									type = 33;
								}
								other_role_name = role.getName();
								// A sex value of 1 selects R.string.S_he; any other value,
								// including an unset one, selects R.string.S_she.
								other_ta = role.getSex()==1?mContext.getString(R.string.S_he):mContext.getString(R.string.S_she);
								other_role_id = role.getRole_id();
							}
						}else{
							if(entitiy.getState() == 9){
								type = 32;
							}else{
								type = 34;
							}
						}
						parserKid2(list,entitiy,userId,type,other_role_name,other_ta,other_role_id);
					}
					break;
				case 106: case 107: case 108: case 109:
					// all match states share one timeline type
					createMatchTimeline(mContext,entitiy,106,list,userId);
					break;
				}
			}
			return unmatch_list;
		}
	}
	/**
	 * Unlike the other helpers, this one inserts the claim and timeline rows without first
	 * counting existing rows. It is also the only one that sets the HH:mm date-time. The entry
	 * joins list only when the record's role_id equals the last argument.
	 */
	private static void createMatchTimeline(Context mContext,DataClaimEntitiy entitiy,int type,ArrayList<TimeLineEntity> list,long roleId)
			throws JSONException {
		TimeLineEntity timelineEntity = new TimeLineEntity();
		timelineEntity.setType(type);
		long id = OperationDB.insertWeightClaimDB(mContext, entitiy);
		timelineEntity.setLocal_id(id);
		timelineEntity.setRole_id(entitiy.getRole_id());
		timelineEntity.setLocal_time(entitiy.getTime());
		timelineEntity.setDate(DateFormatUtils.changeTimeStampToFormatTime(
				entitiy.getTime(), "yyyyMMdd"));
		timelineEntity.setDateTime(DateFormatUtils.changeTimeStampToFormatTime(
				entitiy.getTime(), "HH:mm"));
		JSONObject obj = new JSONObject();
		obj.put("weight",""+NumUtils.caclutSaveOnePoint(entitiy.getWeight()));
		// Type 106 content carries the match roles, resistance and a fixed abnormalFlag of 3; any
		// other type stores the locally matched role name and id instead.
		if(type == 106){
			obj.put("matchRoles", entitiy.getMatchRoles());
			obj.put("electricResistance", entitiy.getElectric_resistance());
			obj.put("abnormalFlag", 3);
		}else{
			obj.put("local_similar_role_name", entitiy.getAssign_role_name());
			obj.put("local_similar_role_id", entitiy.getAssign_role_id());
		}
	
		timelineEntity.setContent(obj.toString());
		timelineEntity.initDynData();
		long timelineId = OperationDB.insertTimeLineIndexDB(mContext,timelineEntity);
		if(entitiy.getRole_id() == roleId){
			timelineEntity.setId(timelineId);
			list.add(timelineEntity);
		}
	}
	/**
	 * The required keys are read with getString, so a missing key throws JSONException. Values
	 * parsed from strings throw NumberFormatException when they are not numeric. Server times
	 * arrive in seconds and are stored in milliseconds; for example, a match_time of "1234"
	 * becomes 1234000.
	 */
	private DataClaimEntitiy getDataClaimEntitiy(JSONObject json) throws JSONException{
		DataClaimEntitiy entitiy = new DataClaimEntitiy(mContext);
		// sex is the only required-looking field tested with isNull, so a JSON null leaves the
		// entity's default sex.
		if(!json.isNull("sex")){
			entitiy.setSex(Integer.parseInt(json.getString("sex")));
		}
		entitiy.setName(json.getString("name"));
		entitiy.setDeviceName(json.getString("latin_name"));
		entitiy.setClaim_id(json.getString("claim_id"));
		entitiy.setUser_id(Long.parseLong(json.getString("user_id")));
		entitiy.setHead_portrait_url(json.getString("head_portrait_url"));
		// The double is turned into a float by way of its decimal string.
		entitiy.setWeight(Float.parseFloat(json.getDouble("weight")+""));
		entitiy.setRole_id(Long.parseLong(json.getString("role_id")));
		entitiy.setTime(Long.valueOf(json.getString("match_time"))*1000);
		entitiy.setState(Integer.parseInt(json.getString("type")));
		entitiy.setElectric_resistance(Integer.parseInt(json.getString("electric_resistance")));
		entitiy.setMac(json.getString("mac"));
		entitiy.setFirmwareVersion(json.getString("firmwareVersion"));
		if (json.has("assign_time")) {
			entitiy.setAssign_time(json.getLong("assign_time") * 1000);
		}
		if (json.has("assign_role_name")) {
			entitiy.setAssign_role_name(json.getString("assign_role_name"));
		}
		// local_match_info holds a JSON object encoded as a string. A value that fails to parse is
		// ignored, so the outer record's fields remain. Its local_similar_role_name is read after
		// assign_role_name, so when both are present it replaces that name.
		if (json.has("local_match_info")) {
			try {
				JSONObject local_info = new JSONObject(json.getString("local_match_info"));
				if(local_info.has("local_similar_role_name")){
					entitiy.setAssign_role_name(local_info.getString("local_similar_role_name"));
				}
				if(local_info.has("local_similar_role_id")){
					entitiy.setAssign_role_id(local_info.getLong("local_similar_role_id"));
				}
				if (local_info.has("matchRoles")) {
					entitiy.setMatchRoles(local_info.getString("matchRoles"));
				}
			} catch (Exception e) {
			}		
		}
		//交流
		if(json.has("fiftyKHZPhaseAngle")){
			entitiy.setPhase_angle_50K((float) json.getDouble("fiftyKHZPhaseAngle"));
		}
		if(json.has("fiveKHZImpedance")){
			entitiy.setResistance_5K(json.getInt("fiveKHZImpedance"));
		}
		if(json.has("fiveKHZPhaseAngle")){
			entitiy.setPhase_angle_5K((float) json.getDouble("fiveKHZPhaseAngle"));
		}
		if(json.has("twoHundredFiftyKHZImpedance")){
			entitiy.setResistance_250K(json.getInt("twoHundredFiftyKHZImpedance"));
		}
		if(json.has("twoHundredFiftyKHZPhaseAngle")){
			entitiy.setPhase_angle_250K((float) json.getDouble("twoHundredFiftyKHZPhaseAngle"));
		}
		if(json.has("phaseAngleAbnormalFlag")){
			entitiy.setPhase_angle_flag(json.getInt("phaseAngleAbnormalFlag"));
		}
		if(json.has("heartRateNumber")){
			entitiy.setHeart_rate(json.getInt("heartRateNumber"));
		}
		if(json.has("heartRateAbnormalFlag")){
			entitiy.setHeart_rate_flag(json.getInt("heartRateAbnormalFlag"));
		}
		return entitiy;
	}
	/**
	 * Stores a state-2 claim and one type-7 timeline entry listing the server's similar roles. It
	 * then records each similar role as a relation with state 0. roleId is the id compared with
	 * the record's role to decide whether the new entry joins list.
	 */
	private void parserMatchByHand(JSONObject json,ArrayList<TimeLineEntity> list,DataClaimEntitiy entitiy,long roleId) throws JSONException {
		JSONArray matchJsonArray = null;
		if (json.has("similar_roles")) {
			matchJsonArray = json.getJSONArray("similar_roles");
		}
		int count = OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(mContext,
				entitiy.getRoleId(), entitiy.getUser_id(), entitiy.getState(),entitiy.getTime());
		// A claim with the same role, user, state and time already stored means the record was
		// handled before, so no claim or timeline row is written again.
		if(count <= 0){
			//插入claim表
			entitiy.setIsFirst(0);
			long id = OperationDB.insertWeightClaimDB(mContext, entitiy);
			int timeLineCount = OperationDB.queryTimeLineCountByRoleIdAndTypeAndTime(mContext,
					entitiy.getRoleId(),7,entitiy.getTime());
			// The timeline check is separate from the claim check: if a type-7 entry already
			// exists at that time, the claim is still inserted but no timeline row is added.
			if(timeLineCount <= 0){
				TimeLineEntity timelineEntity = new TimeLineEntity();
				timelineEntity.setType(7);
				timelineEntity.setLocal_id(id);
				timelineEntity.setRole_id(entitiy.getRoleId());
				timelineEntity.setLocal_time(entitiy.getTime());
				timelineEntity.setDate(DateFormatUtils.changeTimeStampToFormatTime(
						entitiy.getTime(), "yyyyMMdd"));
				timelineEntity.setDeviceName(entitiy.getDeviceName());
				JSONObject obj = new JSONObject();
				obj.put("weight",""+NumUtils.caclutSaveOnePoint(entitiy.getWeight()));
				obj.put("deviceName",entitiy.getDeviceName());
				if(matchJsonArray != null){
					obj.put("similar_roles", matchJsonArray);
				}
				timelineEntity.setContent(obj.toString());
				timelineEntity.initDynData();
				long timelineId = OperationDB.insertTimeLineIndexDB(mContext,timelineEntity);
				if(entitiy.getRoleId() == roleId){
					timelineEntity.setId(timelineId);
					list.add(timelineEntity);
				}
			}
		}
		// This loop runs even when the claim already existed, and each (role, relation) pair is
		// inserted only if it is not already present. count is reused here for the relation
		// lookup.
		if(matchJsonArray != null && matchJsonArray.length() > 0){
			//插入匹配数据
			for(int j = 0;j < matchJsonArray.length();j ++){
				JSONObject relationJson = matchJsonArray.getJSONObject(j);
				DataClaimRelationEntity relationEntity = new DataClaimRelationEntity();
				relationEntity.setUser_id(entitiy.getUser_id());
				// The relation's role id is parsed again from the record's role_id, the same value
				// the entity holds.
				relationEntity.setRole_id(Long.parseLong(json.getString("role_id")));
				relationEntity.setRelation_id(Long.parseLong(relationJson.getString("role_id")));
				relationEntity.setSex(Integer.parseInt(relationJson.getString("sex")));
				relationEntity.setHeadUrl(relationJson.getString("head_portrait_url"));
				relationEntity.setName(relationJson.getString("name"));
				relationEntity.setState(0);
				count = OperationDB.queryDataClaimRelationCountByRoleIdAndRelationid(mContext,
						relationEntity.getRole_id(),relationEntity.getRelation_id());
				if(count <= 0){
					OperationDB.insertDataClaimRelationDB(mContext, relationEntity);
				}
			}
		}
	}
	
	/**
	 * 各种情况的插入
	 * @param list
	 * @param entitiy
	 * @param roleId
	 * @param type
	 * @throws JSONException
	 */
	private void parserKidData(ArrayList<TimeLineEntity> list,DataClaimEntitiy entitiy,long roleId,int type) throws JSONException {
		// Each claim is stored at most once per role, user, state and time, and each timeline
		// entry at most once per role, type and time. The type comes from the caller, so states
		// sharing one type share its duplicate check.
		int count = OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(mContext,
				entitiy.getRoleId(), entitiy.getUser_id(), entitiy.getState(),entitiy.getTime());
		if(count <= 0){
			//插入claim表
			entitiy.setIsFirst(0);
			long id = OperationDB.insertWeightClaimDB(mContext, entitiy);
			int timeLineCount = OperationDB.queryTimeLineCountByRoleIdAndTypeAndTime(mContext,
					entitiy.getRoleId(),type,entitiy.getTime());
			if(timeLineCount <= 0){
				TimeLineEntity timelineEntity = new TimeLineEntity();
				timelineEntity.setType(type);
				timelineEntity.setLocal_id(id);
				timelineEntity.setRole_id(entitiy.getRoleId());
				timelineEntity.setLocal_time(entitiy.getTime());
				timelineEntity.setDate(DateFormatUtils.changeTimeStampToFormatTime(
						entitiy.getTime(), "yyyyMMdd"));
				timelineEntity.setDeviceName(entitiy.getDeviceName());
				JSONObject obj = new JSONObject();
				obj.put("weight",""+NumUtils.caclutSaveOnePoint(entitiy.getWeight()));
				obj.put("deviceName",entitiy.getDeviceName());
				timelineEntity.setContent(obj.toString());
				timelineEntity.initDynData();
				long timelineId = OperationDB.insertTimeLineIndexDB(mContext,timelineEntity);
				if(entitiy.getRoleId() == roleId){
					timelineEntity.setId(timelineId);
					list.add(timelineEntity);
				}
			}
		}
	}
	/**
	 * Same two-step duplicate check as parserKidData; the timeline content also carries the other
	 * kid's name, pronoun and role id, which are empty strings and 0 when no single other kid
	 * applies.
	 */
	private void parserKid2(ArrayList<TimeLineEntity> list,DataClaimEntitiy entitiy,long roleId,int type,String name,String ta,long assign) throws JSONException {
		int count = OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(mContext,
				entitiy.getRoleId(), entitiy.getUser_id(), entitiy.getState(),entitiy.getTime());
		if(count <= 0){
			//插入claim表
			entitiy.setIsFirst(0);
			long id = OperationDB.insertWeightClaimDB(mContext, entitiy);
			int timeLineCount = OperationDB.queryTimeLineCountByRoleIdAndTypeAndTime(mContext,
					entitiy.getRoleId(),type,entitiy.getTime());
			if(timeLineCount <= 0){
				TimeLineEntity timelineEntity = new TimeLineEntity();
				timelineEntity.setType(type);
				timelineEntity.setLocal_id(id);
				timelineEntity.setRole_id(entitiy.getRoleId());
				timelineEntity.setLocal_time(entitiy.getTime());
				timelineEntity.setDate(DateFormatUtils.changeTimeStampToFormatTime(
						entitiy.getTime(), "yyyyMMdd"));
				timelineEntity.setDeviceName(entitiy.getDeviceName());
				JSONObject obj = new JSONObject();
				obj.put("weight",""+NumUtils.caclutSaveOnePoint(entitiy.getWeight()));
				obj.put("deviceName",entitiy.getDeviceName());
				obj.put("assign_role_name",name);
				// The key role_id here holds the other kid's id, not the record's own role.
				obj.put("role_id",assign);
				obj.put("ta",ta);
				timelineEntity.setContent(obj.toString());
				timelineEntity.initDynData();
				long timelineId = OperationDB.insertTimeLineIndexDB(mContext,timelineEntity);
				if(entitiy.getRoleId() == roleId){
					timelineEntity.setId(timelineId);
					list.add(timelineEntity);
				}
			}
		}
	}
	/**
	 * Stores a state-8 claim with a type-35 timeline entry dated by its assign time rather than
	 * its match time.
	 */
	private void parserNoConfirm(ArrayList<TimeLineEntity> list,DataClaimEntitiy entitiy, long roleId) throws JSONException {
		int count = OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(mContext,
				entitiy.getRoleId(), entitiy.getUser_id(), entitiy.getState(),entitiy.getTime());
		if(count <= 0){
			//插入claim表
			entitiy.setIsFirst(0);
			// The claim row is written before the times are swapped below, so it keeps the
			// original match time and assign time.
			long id = OperationDB.insertWeightClaimDB(mContext, entitiy);
			int timeLineCount = OperationDB.queryTimeLineCountByRoleIdAndTypeAndTime(mContext,
					entitiy.getRoleId(),35,entitiy.getTime());
			if(timeLineCount <= 0){
				// Swapping the entity's times makes the timeline's local time and date use the
				// assign time. The content's assign_time then holds the original match time. The
				// entity stays swapped after this method returns.
				long time = entitiy.getTime();
				entitiy.setTime(entitiy.getAssign_time());
				entitiy.setAssign_time(time);
				TimeLineEntity timelineEntity = new TimeLineEntity();
				timelineEntity.setType(35);
				timelineEntity.setLocal_id(id);
				timelineEntity.setRole_id(entitiy.getRoleId());
				timelineEntity.setLocal_time(entitiy.getTime());
				timelineEntity.setDate(DateFormatUtils.changeTimeStampToFormatTime(
						entitiy.getTime(), "yyyyMMdd"));
				timelineEntity.setDeviceName(entitiy.getDeviceName());
				JSONObject obj = new JSONObject();
				obj.put("weight",""+NumUtils.caclutSaveOnePoint(entitiy.getWeight()));
				obj.put("deviceName",entitiy.getDeviceName());
				obj.put("assign_time",entitiy.getAssign_time());
				obj.put("assign_role_name",entitiy.getAssign_role_name());
				timelineEntity.setContent(obj.toString());
				timelineEntity.initDynData();
				long timelineId = OperationDB.insertTimeLineIndexDB(mContext,timelineEntity);
				if(entitiy.getRoleId() == roleId){
					timelineEntity.setId(timelineId);
					list.add(timelineEntity);
				}
			}
		}
	}
}
