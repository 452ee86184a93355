/*
 * Holds one timeline entry: a raw content string, a type code, role and time fields, and the
 * display values that initDynData derives from the content. initDynData reads type, content,
 * local_time and role_id, so these must be set before it is called. It switches on type, parses
 * content as JSON, and fills a DynWeightEntity, S3ItemEntity, BloodShowEntity or LocalMatchEntity,
 * or plain fields such as title, url and mac. Several branches overwrite content with a
 * description, so the raw JSON does not survive one call. The two setLocalTime helpers derive date
 * and dateTime from a timestamp, and the body-index helper writes content in the shape that the
 * type 0 branch reads back.
 */
package com.elneria.international.model.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OperationDB_BloodPressure;
import com.elneria.international.db.OperationDB_Role;
import com.elneria.international.model.login.RoleEntity;
import com.elneria.international.model.weight.LocalMatchEntity;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.date.DateFormatUtils;
import com.elneria.international.utils.number.NumUtils;
import com.elneria.international.utils.sp.SharedPreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable covers instance fields only, so the static firstday bounds travel with the process,
 * not with a serialized entry.
 */
public class TimeLineEntity implements Serializable {

	/**
	 * Filled by the type 53 and 204 to 206 branches of initDynData, which parse content with
	 * fastjson; it stays null for other types or when content is null.
	 */
	public BloodShowEntity bloodShowEntity ;

	/**
	 * Shared by every instance. The type 0 branch attaches the landmark icon only when local_time
	 * lies outside the open range between these two bounds. With both at their default 0, any
	 * local_time is either <= 0 or >= 0, so the icon is always attached. With bounds 100 and 200,
	 * a local_time of 150 skips the icon, while 100 or 200 keeps it.
	 */
	public static long firstday_start = 0;
	public static long firstday_stop = 0;

	private String contentColor;
	//服务器生成报告的 id
	private long reportId;

	public int getExtend() {
		return extend;
	}

	public void setExtend(int extend) {
		this.extend = extend;
	}

	private int extend;

	private String webViewTitle;
	public BloodShowEntity getBloodShowEntity() {
		return bloodShowEntity;
	}

	public void setBloodShowEntity(BloodShowEntity bloodShowEntity) {
		this.bloodShowEntity = bloodShowEntity;
	}

	public String getGloryDay() {
		return gloryDay;
	}

	public void setGloryDay(String gloryDay) {
		this.gloryDay = gloryDay;
	}

	private String gloryDay;

	public String getContentColor() {
		return contentColor;
	}

	public void setContentColor(String contentColor) {
		this.contentColor = contentColor;
	}


	/**
	 * Set by the type 0 and type 106 branches of initDynData; other types leave whatever was there
	 * before.
	 */
	public DynWeightEntity weightEntity;
	/**
	 * Set by each weight-prompt and blood-pressure-match branch of initDynData, each time with a
	 * newly built S3ItemEntity.
	 */
	public S3ItemEntity s3ItemEntity;
	/**
	 * Default image reference, kept unless the type 27 branch replaces it with the newImgUrl value
	 * from content.
	 */
	private String url = "res:///2131231352";
	/**
	 * Taken from the pageUrl key by the type 27 and type 38 branches.
	 */
	private String webViewUrl;

	public DynWeightEntity getWeightEntity() {
		return weightEntity;
	}

	public void setWeightEntity(DynWeightEntity weightEntity) {
		this.weightEntity = weightEntity;
	}

	// 是否是转发到 其他 role 的时间轴
	private boolean isToOtherRole = false;

	public boolean isToOtherRole() {
		return isToOtherRole;
	}

	public void setToOtherRole(boolean toOtherRole) {
		isToOtherRole = toOtherRole;
	}

	public S3ItemEntity getS3ItemEntity() {
		return s3ItemEntity;
	}

	public void setS3ItemEntity(S3ItemEntity s3ItemEntity) {
		this.s3ItemEntity = s3ItemEntity;
	}

	private String deviceName;
	private String dateTime;
	/**
	 * Starts at -1 and changes only through setPosition.
	 */
	private int position = -1;
	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWebViewUrl() {
		return webViewUrl;
	}

	public void setWebViewUrl(String webViewUrl) {
		this.webViewUrl = webViewUrl;
	}

	public String getWebViewTitle() {
		return webViewTitle;
	}

	public void setWebViewTitle(String webViewTitle) {
		this.webViewTitle = webViewTitle;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}



	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	/**
	 * Long.parseLong throws NumberFormatException for text that is not a plain integer, so "20"
	 * stores 20 while "" or "2a" fails.
	 */
	public void setDate(String date) {
		this.date = Long.parseLong(date);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	/**
	 * 初始化各项动态内容
	 */
	public void initDynData(){
		// Every branch needs the context for string resources, preferences or the database, so
		// with no context the method returns and leaves all fields untouched.
		Context context = ElneriaApplication.getContext();
		if(context==null){
			return;
		}
		// Type codes with no case leave every field as it was. Most branches catch only
		// JSONException, so a missing key stops that branch partway and keeps whatever it had
		// already assigned.
		switch (type) {
		case 0:
				try{
					DynWeightEntity dynWeightEntity = new DynWeightEntity();
					JSONObject objWeight = new JSONObject(content);
					// The weight is rounded with caclutSaveOnePoint first and only then converted
					// with the unit read from preferences. The converted float is stored as a
					// string, while body fat is rounded but never unit-converted.
					double rawWeight =  objWeight.getDouble("weight");
					float fWeight = NumUtils.caclutSaveOnePoint(rawWeight);
					dynWeightEntity.setWeight(NumUtils.changeWeightUnitFloat(SharedPreferenceUtils.getWeightUnit(context), fWeight) + "");
					float body = NumUtils.caclutSaveOnePoint(objWeight.getDouble("bodyFat"));

					dynWeightEntity.setBodyFat(body + "");
					dynWeightEntity.setAbnormalFlag(objWeight.getInt("abnormalFlag"));
					dynWeightEntity.setByHand(objWeight.getBoolean("byHand"));
					if (objWeight.has("landmark_icon")) {
						// Keeps the icon only when local_time is at or outside the static firstday
						// bounds; see the worked numbers on those fields.
						if(local_time <= firstday_start || local_time >= firstday_stop){
							dynWeightEntity.ms_icon = Uri.parse(objWeight.getString("landmark_icon"));
						}
					}
					setWeightEntity(dynWeightEntity);
				}catch(JSONException e){
					e.printStackTrace();
				}
				break;
			case 7:
				// If the JSON parse fails, weight1 stays empty and the Float.parseFloat call below
				// throws NumberFormatException. No catch here handles it, and the same holds for
				// each later case that reuses weight1.
				String weight1 = "";
				try {
					JSONObject objWeight = new JSONObject(content);
					weight1 = objWeight.getString("weight");
					deviceName = objWeight.getString("deviceName");
					if (objWeight.has("similar_roles")) {
						JSONArray jsonArray = objWeight.getJSONArray("similar_roles");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				S3ItemEntity s3ItemEntity1 = new S3ItemEntity();
				// Formats local_time with the dyn_item_time pattern. The weight goes through the
				// context-based changeWeightUnitFloat, unlike the preference-unit overload used by
				// type 0.
				String timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				String content_type01 = ElneriaApplication.getContext().getString(R.string.Smart_type01_01, timeString, NumUtils.changeWeightUnitFloat(context, Float.parseFloat(weight1)));

				s3ItemEntity1.textContent = content_type01;
				s3ItemEntity1.bottomText = context.getResources().getString(R.string.Smart_type01_02);
				setS3ItemEntity(s3ItemEntity1);
				break;

			case 15:
				// weight1 and timeString are declared in case 7 but share the whole switch scope.
				// A jump straight to this case leaves them unassigned, so each later case assigns
				// them before use.
				weight1 = "";
				try {
					JSONObject objWeight = new JSONObject(content);
					weight1 = objWeight.getString("weight");
					deviceName = objWeight.getString("deviceName");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				S3ItemEntity s3ItemEntity15 = new S3ItemEntity();
				timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				// Same data as type 7, but this format also takes deviceName as its third
				// argument.
				String content_type04 = String.format(context.getString(R.string.Smart_type04_01),timeString, NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight1)) ,deviceName);

				s3ItemEntity15.textContent = content_type04;
				s3ItemEntity15.bottomText = context.getString(R.string.Smart_type04_02);
				setS3ItemEntity(s3ItemEntity15);
				break;
			case 16:
				weight1 = "";
				try {
					JSONObject objWeight = new JSONObject(content);
					weight1 = objWeight.getString("weight");
					deviceName = objWeight.getString("deviceName");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				S3ItemEntity s3ItemEntity16 = new S3ItemEntity();
				timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				String content_type05 = ElneriaApplication.getContext().getString(R.string.Smart_type05_01,timeString, NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight1)) ,deviceName);

				s3ItemEntity16.textContent = content_type05;
				s3ItemEntity16.bottomText = context.getString(R.string.Smart_type05_02);
				setS3ItemEntity(s3ItemEntity16);

				break;
			case 18:
				// Reads mac first, then replaces content with the description. A second call would
				// try to parse that description as JSON, and the JSONException would be caught and
				// printed.
				if (content != null) {
					try{
						JSONObject objWeight = new JSONObject(content);
						mac = objWeight.getString("mac");
						content = objWeight.getString("description");
					}catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
			case 21:
				if (content != null) {
					try{
						JSONObject objWeight = new JSONObject(content);
						// content is replaced before deviceName is read, so a missing deviceName
						// still leaves the description in content.
						content = objWeight.getString("description");
						deviceName = objWeight.getString("deviceName");

					}catch(JSONException e){
						e.printStackTrace();
					}
				}
				break;
			case 23:
				weight1 = "";
				try {
					JSONObject objWeight = new JSONObject(content);
					weight1 = objWeight.getString("weight");
					deviceName = objWeight.getString("deviceName");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				S3ItemEntity s3ItemEntity23 = new S3ItemEntity();
				timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				String content_type23 = String.format(ElneriaApplication.getContext().getString(R.string.Smart_type02_01),timeString,NumUtils.changeWeightUnitFloat(context, Float.parseFloat(weight1)));

				s3ItemEntity23.textContent = content_type23;
				s3ItemEntity23.bottomText = context.getString(R.string.Smart_type02_02);
				// This is the only weight-prompt branch that also fills the S3ItemEntity title.
				s3ItemEntity23.title = context.getString(R.string.Smart_title_02);
				setS3ItemEntity(s3ItemEntity23);
				break;
			case 27:
				if (content != null) {
					try{
						JSONObject   obj  =    new JSONObject(content);
						// content is swapped for a fixed resource string right after parsing. If a
						// later key such as newImgUrl is missing, content and reportId are already
						// changed while url, webViewUrl and title keep their old values.
						content = context.getString(R.string.rp_timeline_01);
						reportId = obj.getLong("reportId");
						url = obj.getString("newImgUrl");
						webViewUrl = obj.getString("pageUrl");
						title = obj.getString("description");
						// Falls back to white "#ffffff" when the key is absent or holds the text
						// "null" or an empty string. A value that Color.parseColor rejects throws
						// IllegalArgumentException, which the JSONException catch does not handle.
						if(obj.has("titleColor")&&!obj.getString("titleColor").equals("null")&&!obj.getString("titleColor").equals("")){
							titleColor = Color.parseColor(obj.getString("titleColor"));
						}else{
							titleColor = Color.parseColor("#ffffff");
						}


					}catch(JSONException e){
						e.printStackTrace();
					}
				}
				break;
			case 28:
				if (content != null) {
					try{
						JSONObject   obj  =    new JSONObject(content);
						// Reads four keys in order; a missing latinName or mac leaves masterName
						// and content already replaced.
						masterName =   obj.getString("masterName");
						content	=	obj.getString("description");
						latinName = obj.getString("latinName");
						mac = obj.getString("mac");
					}catch(JSONException e){
						e.printStackTrace();
					}
				}
				break;
			case 29:
				weight1 = "";
				try {
					JSONObject objWeight = new JSONObject(content);
					weight1 = objWeight.getString("weight");
					deviceName = objWeight.getString("deviceName");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				S3ItemEntity s3ItemEntity29 = new S3ItemEntity();
				timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				String content_type29 = String.format(context.getString(R.string.Smart_type03_01),timeString,NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight1)));

				s3ItemEntity29.textContent = content_type29;
				s3ItemEntity29.bottomText = context.getString(R.string.Smart_type03_02);
				setS3ItemEntity(s3ItemEntity29);
				break;
			case 31:
				weight1 = "";
				String assign_role_name = "";
				//多人称重
				long roleId = 0;
				// roleId stays 0 and assign_role_name stays empty when their keys are absent, and
				// both are copied into the S3ItemEntity as they are.
				try {
					JSONObject objWeight = new JSONObject(content);
					weight1 = objWeight.getString("weight");
					deviceName = objWeight.getString("deviceName");
					if (objWeight.has("assign_role_name")) {
						assign_role_name = objWeight.getString("assign_role_name");
					}
					if (objWeight.has("ta")) {
						String ta = objWeight.getString("ta");
					}
					if (objWeight.has("role_id")) {
						roleId = objWeight.getLong("role_id");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				S3ItemEntity s3ItemEntity31 = new S3ItemEntity();
				timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				String content_type07 = String.format(context.getString(R.string.Smart_type07_01), timeString, NumUtils.changeWeightUnitFloat(context, Float.parseFloat(weight1)), deviceName);

				s3ItemEntity31.textContent = content_type07;
				s3ItemEntity31.bottomText = context.getString(R.string.Smart_type07_02);
				s3ItemEntity31.role_id = roleId;
				// Here the role name goes into assign_role_name and is not part of the text,
				// whereas type 33 places it in roleName and in the formatted message.
				s3ItemEntity31.assign_role_name = assign_role_name;
				setS3ItemEntity(s3ItemEntity31);
				break;
			case 32:
				weight1 = "";
				try {
					JSONObject objWeight = new JSONObject(content);
					weight1 = objWeight.getString("weight");
					deviceName = objWeight.getString("deviceName");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				S3ItemEntity s3ItemEntity32 = new S3ItemEntity();
				timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				String content_type08 = String.format(context.getString(R.string.Smart_type08_01),timeString,NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight1)),deviceName);

				s3ItemEntity32.textContent = content_type08;
				s3ItemEntity32.bottomText = context.getString(R.string.Smart_type08_02);
				setS3ItemEntity(s3ItemEntity32);
				break;
			case 33:
				weight1 = "";
				assign_role_name="";
				//多人称重
				roleId = 0;
				try {
					JSONObject objWeight = new JSONObject(content);
					weight1 = objWeight.getString("weight");
					deviceName = objWeight.getString("deviceName");
					if (objWeight.has("assign_role_name")) {
						assign_role_name = objWeight.getString("assign_role_name");
					}
					if (objWeight.has("role_id")) {
						roleId = objWeight.getLong("role_id");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				S3ItemEntity s3ItemEntity33 = new S3ItemEntity();
				timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				// The third format argument is the assigned role name, so an absent key yields an
				// empty name in the message.
				String content_type10 = String.format(context.getString(R.string.Smart_type10_01),timeString,NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight1)),assign_role_name);

				s3ItemEntity33.textContent = content_type10;
				s3ItemEntity33.bottomText = context.getString(R.string.Smart_type10_02);
				s3ItemEntity33.role_id = roleId;
				s3ItemEntity33.roleName = assign_role_name;
				setS3ItemEntity(s3ItemEntity33);
				break;
			case 34:
				weight1 = "";
				try {
					JSONObject objWeight = new JSONObject(content);
					weight1 = objWeight.getString("weight");
					deviceName = objWeight.getString("deviceName");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				S3ItemEntity s3ItemEntity34 = new S3ItemEntity();
				timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				String content_type11 = String.format(context.getString(R.string.Smart_type11_01),timeString,NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight1)));

				s3ItemEntity34.textContent = content_type11;
				s3ItemEntity34.bottomText = context.getString(R.string.Smart_type11_02);
				setS3ItemEntity(s3ItemEntity34);
				break;
			case 35:
				weight1 = "";
				assign_role_name="";
				long assign_time = 0;
				//多人称重
				try {
					JSONObject objWeight = new JSONObject(content);
					weight1 = objWeight.getString("weight");
					if (objWeight.has("assign_time")) {
						assign_time = objWeight.getLong("assign_time");
					}
					if (objWeight.has("assign_role_name")) {
						assign_role_name = objWeight.getString("assign_role_name");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				S3ItemEntity s3ItemEntity35 = new S3ItemEntity();
				// The time shown comes from assign_time in content, not local_time. When the key
				// is absent, timestamp 0 is formatted, and the same 0 is stored on the entity.
				timeString = DateFormatUtils.changeTimeStampToFormatTime(assign_time,context.getString(R.string.dyn_item_time));
				String content_type12 = String.format(context.getString(R.string.Smart_type12_01),timeString,NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight1)),assign_role_name);

				s3ItemEntity35.textContent = content_type12;
				s3ItemEntity35.bottomText = context.getString(R.string.Smart_type12_02);
				s3ItemEntity35.assign_time = assign_time;
				setS3ItemEntity(s3ItemEntity35);
				break;
			case 36:
				weight1 = "";
				try {
					JSONObject objWeight = new JSONObject(content);
					weight1 = objWeight.getString("weight");
					deviceName = objWeight.getString("deviceName");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				S3ItemEntity s3ItemEntity36 = new S3ItemEntity();
				timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				String content_type06 = context.getString(R.string.Smart_type06_01,timeString,NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight1)),deviceName);

				s3ItemEntity36.textContent = content_type06;
				s3ItemEntity36.bottomText = context.getString(R.string.Smart_type06_02);
				setS3ItemEntity(s3ItemEntity36);
				break;
			case 37:
				weight1 = "";
				try {
					JSONObject objWeight = new JSONObject(content);
					weight1 = objWeight.getString("weight");
					deviceName = objWeight.getString("deviceName");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				S3ItemEntity s3ItemEntity37 = new S3ItemEntity();
				timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				String content_type09 = String.format(context.getString(R.string.Smart_type09_01),timeString,NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight1)));

				s3ItemEntity37.textContent = content_type09;
				s3ItemEntity37.bottomText = context.getString(R.string.Smart_type09_02);
				setS3ItemEntity(s3ItemEntity37);
				break;
			case 38:
				if (content != null) {
					try{
						JSONObject   obj  =    new JSONObject(content);
						// content becomes the description before the page URL and title are read,
						// so a missing pageUrl leaves webViewUrl and webViewTitle unchanged.
						content = obj.getString("description");
						webViewUrl = obj.getString("pageUrl");
						webViewTitle = obj.getString("pageTitle");
					}catch(JSONException e){
						e.printStackTrace();
					}
				}
				break;
			case 53:
				if (content != null) {
					// Parsed with fastjson into BloodShowEntity. The level is then computed from
					// the current role's country code and the entry's level color, and dateTime
					// becomes local_time as HH:mm.
					bloodShowEntity = JSON.parseObject(content,new TypeReference<BloodShowEntity>(){});

					if(bloodShowEntity!=null){
						//判断血压用户国家
						//获取血压等级
						bloodShowEntity.setLevel(ModUtils.getFeedBloodState(context,AppUtil.getApp(context).getCurrentRole().getCountryCode(),bloodShowEntity.getLevelColor()));
					}
					dateTime = DateFormatUtils.changeTimeStampToFormatTime(local_time,"HH:mm");
				}
				break;
			case 106:
				try{
					DynWeightEntity dynWeightEntity = new DynWeightEntity();
					JSONObject objWeight = new JSONObject(content);
					// fWeight is rounded once for the body index and rounded again inside the
					// conversion call for display, so the body index keeps the unconverted weight.
					float fWeight = NumUtils.caclutSaveOnePoint(objWeight.getDouble("weight"));
					dynWeightEntity.setWeight(NumUtils.changeWeightUnitFloat(SharedPreferenceUtils.getWeightUnit(context), NumUtils.caclutSaveOnePoint(fWeight)) + "");
					dynWeightEntity.setAbnormalFlag(objWeight.getInt("abnormalFlag"));
					setWeightEntity(dynWeightEntity);
					// 首次解析时根据称重数据和候选角色生成本地匹配信息
					if (localMatchEntity == null) {
						localMatchEntity = new LocalMatchEntity();
						// localMatchEntity is already assigned before these reads. If
						// electricResistance or matchRoles is missing, the JSONException leaves a
						// partial entity, and later calls skip this block because it is no longer
						// null.
						int electricResistance = objWeight.getInt("electricResistance");
						BodyIndexEntity bodyIndexEntity = new BodyIndexEntity();
						bodyIndexEntity.setWeight(fWeight);
						bodyIndexEntity.setRole_id(role_id);
						bodyIndexEntity.setElectric_resistance(electricResistance);
						bodyIndexEntity.setTime(local_time);
						localMatchEntity.setCurrentBody(bodyIndexEntity);
						// matchRoles is a string that itself holds a JSON array of role ids. Each
						// id is looked up with OperationDB_Role.selectRoleDB, and the results keep
						// the array order, so "[3,5]" gives the role for 3 followed by the role
						// for 5.
						JSONArray matchRoleIds = new JSONArray(objWeight.getString("matchRoles"));
						ArrayList<RoleEntity> matchRoles = new ArrayList<>();
						for (int i = 0; i < matchRoleIds.length(); i++) {
							matchRoles.add(OperationDB_Role.selectRoleDB(context, ((Integer) matchRoleIds.get(i)).intValue()));
						}
						localMatchEntity.setMatchRoles(matchRoles);
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
				break;
			case 200:
			// Types 200 and 201 build the same message from sbp and dbp. A missing key, including
			// claimId or matchRoleId, leaves no new S3ItemEntity.
			case 201:
				try {
					JSONObject  ob = new JSONObject(content);
					int sbp = ob.getInt("sbp");
					int dbp = ob.getInt("dbp");
					int claimId = ob.getInt("claimId");
					int matchRoleId = ob.getInt("matchRoleId");

					S3ItemEntity s3ItemEntity200 = new S3ItemEntity();
					timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
					String  content_type13 =  ElneriaApplication.getContext().getString(R.string.Tip_intelligentmatch_2,timeString,String.valueOf(sbp),String.valueOf(dbp));

					s3ItemEntity200.textContent = content_type13;
					s3ItemEntity200.bottomText = context.getResources().getString(R.string.Tip_intelligentmatch_5);
					s3ItemEntity200.role_id = matchRoleId;
					s3ItemEntity200.claimId = claimId;
					setS3ItemEntity(s3ItemEntity200);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 202:
				try {
					JSONObject  ob = new JSONObject(content);
					int sbp = ob.getInt("sbp");
					int dbp = ob.getInt("dbp");
					int claimId = ob.getInt("claimId");
					int matchRoleId = ob.getInt("matchRoleId");
					// Unlike 200 and 201, this message also names the matched role, and it uses a
					// different bottom text.
					String name = ob.getString("matchRoleName");

					S3ItemEntity s3ItemEntity202 = new S3ItemEntity();
					timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));

					String  content_type15 =  ElneriaApplication.getContext().getString(R.string.Tip_intelligentmatch_4,timeString,String.valueOf(sbp),String.valueOf(dbp),name);

					s3ItemEntity202.textContent = content_type15;
					s3ItemEntity202.bottomText = context.getResources().getString(R.string.Tip_intelligentmatch_3);
					s3ItemEntity202.role_id = matchRoleId;
					s3ItemEntity202.claimId = claimId;
					setS3ItemEntity(s3ItemEntity202);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 204:
			case 205:
			case 206:
				// The parse step is the same as type 53. The display-mode step below depends on
				// bloodShowEntity having been filled here.
				if (content != null) {
					bloodShowEntity = JSON.parseObject(content,new TypeReference<BloodShowEntity>(){});

					if(bloodShowEntity!=null){
						//判断血压用户国家
						//获取血压等级
						bloodShowEntity.setLevel(ModUtils.getFeedBloodState(context,AppUtil.getApp(context).getCurrentRole().getCountryCode(),bloodShowEntity.getLevelColor()));
					}
					dateTime = DateFormatUtils.changeTimeStampToFormatTime(local_time,"HH:mm");
				}
				if(AppUtil.getApp(context).getCurrentRole()!=null){
					// The display mode is read from the main role. Mode 1 switches the entry to
					// type 205 with an average title and a count-and-range text, mode 2 switches
					// it to 206 with only the range, and any other mode keeps the current type.
					int mate=AppUtil.getApp(context).getMainRole().getDisplayMode();
					if(mate == 1){
						setType(205);
						String bloodAve = bloodShowEntity.getSbp()+"/"+bloodShowEntity.getDbp();
						title = context.getString(R.string.blood_ave_09,bloodAve);
						if(bloodShowEntity!=null&&bloodShowEntity.getPressureIdList()!=null){
							// pressureIdList index 0 supplies end and the last index supplies
							// start, each resolved to a time through OperationDB_BloodPressure for
							// role_id. With three ids, the text gets count "3", end from index 0
							// and start from index 2. Type 205 formats with dyn_item_time_new and
							// type 206 with dyn_item_time.
							String start = DateFormatUtils.changeTimeStampToFormatTime(OperationDB_BloodPressure.queryLastBloodPressureTimeByServerId(context,role_id, bloodShowEntity.getPressureIdList().get(bloodShowEntity.getPressureIdList().size()-1)),context.getString(R.string.dyn_item_time_new));
							String end = DateFormatUtils.changeTimeStampToFormatTime(OperationDB_BloodPressure.queryLastBloodPressureTimeByServerId(context,role_id, bloodShowEntity.getPressureIdList().get(0)),context.getString(R.string.dyn_item_time_new));
							content = context.getString(R.string.blood_ave_14,bloodShowEntity.getPressureIdList().size()+"",end,start);
						}
					}else if(mate == 2){
						setType(206);
						if(bloodShowEntity!=null&&bloodShowEntity.getPressureIdList()!=null){
							String start = DateFormatUtils.changeTimeStampToFormatTime(OperationDB_BloodPressure.queryLastBloodPressureTimeByServerId(context,role_id, bloodShowEntity.getPressureIdList().get(bloodShowEntity.getPressureIdList().size()-1)),context.getString(R.string.dyn_item_time));
							String end = DateFormatUtils.changeTimeStampToFormatTime(OperationDB_BloodPressure.queryLastBloodPressureTimeByServerId(context,role_id, bloodShowEntity.getPressureIdList().get(0)),context.getString(R.string.dyn_item_time));
							// Mode 2 joins the two times as "end-start" and sets no title.
							content = end+"-"+start;
						}
					}
				}
				break;
			case 207:
				if (content != null) {
					try{
						JSONObject    obj  =    new JSONObject(content);
						// content becomes the title value; on a parse failure content keeps the
						// raw JSON text.
						content = obj.getString("title");
					}catch(JSONException e){
						e.printStackTrace();
					}
				}
				break;
		}
	}

	private String content;
	private String title;
	private int titleColor;
	private long id;
	private long role_id;
	private long childrenRoleId;
	private long local_id;
	private int type;
	private long local_time;
	private long date;//时间轴时间，精确到天
	private String masterName;
	private String latinName;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	private String mac;

	public String getMasterName() {
		return masterName;
	}

	public void setMasterName(String masterName) {
		this.masterName = masterName;
	}

	public String getLatinName() {
		return latinName;
	}

	public void setLatinName(String latinName) {
		this.latinName = latinName;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getRole_id() {
		return role_id;
	}

	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}

	public long getChildrenRoleId() {
		return childrenRoleId;
	}

	public void setChildrenRoleId(long childrenRoleId) {
		this.childrenRoleId = childrenRoleId;
	}

	public long getLocal_id() {
		return local_id;
	}

	public void setLocal_id(long local_id) {
		this.local_id = local_id;
	}

	public long getReportId() {
		return reportId;
	}

	public void setReportId(long reportId) {
		this.reportId = reportId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getLocal_time() {
		return local_time;
	}

	public void setLocal_time(long local_time) {
		this.local_time = local_time;
	}

	public void setLocalTimeAndDateAndDateTimeByTimeStamp(long local_time){
		this.local_time = local_time;
		// date becomes the yyyyMMdd digits parsed as a long, so a later day is always a larger
		// number, and dateTime keeps only hour and minute.
		this.date = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(local_time,"yyyyMMdd"));//本地时间，格式yyyyMMdd
		this.dateTime = DateFormatUtils.changeTimeStampToFormatTime(local_time,"HH:mm");//本地时间 ，格式HH:mm

	}
	/**
	 * 用于首页体脂单项的丢库方法
	 */
	public void setLocalTimeAndDateAndDateTimeByFormatDateTimeForBodyIndexItem(String weight_sync_time,float weight,float fat,int ab,long server_id){
		// weight_sync_time must match this year-month-day pattern, including the literal
		// characters between the fields, or the timestamp conversion cannot read it.
		this.local_time = DateFormatUtils.changeFormatTimeToTimeStamp(weight_sync_time,"yyyy年MM月dd日 HH:mm:ss");
		JSONObject jo = new JSONObject();
		try {
			// weight, bodyFat, abnormalFlag and byHand are the keys that case 0 of initDynData reads back.
			// Values are rounded through caclutSaveOnePoint before they are stored.
			jo.put("weight", NumUtils.caclutSaveOnePoint(weight));
			jo.put("byHand", false);
			jo.put("bodyFat", NumUtils.caclutSaveOnePoint(fat));
			jo.put("abnormalFlag", ab);
			jo.put("server_id", server_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// content now holds the JSON text and type is 0, so a later initDynData call reads it
		// through the type 0 branch.
		this.content = jo.toString();
		this.type = 0;
		// This call resets dateTime to HH:mm, and the next line then replaces it with the full
		// sync string, so the order leaves dateTime as the complete weight_sync_time.
		setLocalTimeAndDateAndDateTimeByTimeStamp(local_time);
		this.dateTime = weight_sync_time;
	}

	@Override
	public String toString() {
		// Prints only ids, type, the two time fields and raw content; derived entities such as the
		// weight or blood-pressure objects are left out.
		return "TimeLineEntity [id=" + id
				+ ", role_id=" + role_id
				+ ", local_id=" + local_id
				+ ", type=" + type
				+ ", local_time=" + local_time
				+ ", date=" + date
				+ ", content=" + content
				+ "]";
	}

	/**
	 * Built only by the type 106 branch when still null, or supplied through the setter; once set,
	 * that branch never rebuilds it.
	 */
	private LocalMatchEntity localMatchEntity;
	public LocalMatchEntity getLocalMatchEntity() {
		return localMatchEntity;
	}

	public void setLocalMatchEntity(LocalMatchEntity localMatchEntity){
		this.localMatchEntity = localMatchEntity;
	}
	public static final String LARKMARKICON = "landmarkIcon";
	/**
	 * LARKMARK_ICON holds the same key that the type 0 branch checks with a literal string.
	 */
	public static final String LARKMARK_ICON = "landmark_icon";

}
