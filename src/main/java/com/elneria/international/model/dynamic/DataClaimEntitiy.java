/*
 * Describes one scale reading that still has to be assigned to a role. It holds the raw weight and
 * bioimpedance values from the device, the device identity, the candidate roles and the role the
 * reading is finally matched to. The constructor needs a Context and copies the user id from the
 * application object. setType translates claim type codes into Item types, and role ids are kept
 * both here and in Item. toJson packs the reading with its time converted to seconds.
 */
package com.elneria.international.model.dynamic;

import android.content.Context;

import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OperationDB_Role;
import com.elneria.international.model.login.RoleEntity;
import com.elneria.international.utils.app.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DataClaimEntitiy extends Item{
	private Context mContext;
	public static final String ASSIGN_ROLE_ID = "assign_role_id";
	public static final String ASSIGN_ROLE_NAME = "assign_role_name";
	public static final String ASSIGN_TIME = "assign_time";
	public static final String LOCAL_SIMILAR_ROLE_ID = "local_similar_role_id";
	public static final String LOCAL_SIMILAR_ROLE_NAME = "local_similar_role_name";
	public static final String ROLE_ID = "role_id";
	public static final String SIMILAR_ROLES = "similar_roles";
	public static final String TA = "ta";
	/**
	 * Claim type codes passed in by callers, separate from Item types. The TYPE_LOCAL_MATCHING_*
	 * values start at 100 and count up with the number of matched roles, which keeps them apart
	 * from the 1 to 10 codes above.
	 */
	public static final int TYPE_MATCH_AUTO = 1;
	public static final int TYPE_MATCH_BYHAND = 2;
	public static final int TYPE_KID_1 = 3;
	public static final int TYPE_UNKOWN_ADULT = 4;
	public static final int TYPE_UNKOWN_WAVE = 5;
	public static final int TYPE_UNKOWN_2_1 = 6;
	public static final int TYPE_UNKOWN_3 = 7;
	public static final int TYPE_CONFIRM = 8;
	public static final int TYPE_KID_2 = 9;
	public static final int TYPE_KID_3 = 10;
	public static final int TYPE_LOCAL_MATCHING_TWO = 100;//本地 匹配到2个以上角色
	public static final int TYPE_LOCAL_MATCHING_THREE = 101;//本地 匹配到3个以上角色
	public static final int TYPE_LOCAL_MATCHING_FOUR = 102;//本地 匹配到4个以上角色
	public static final int TYPE_LOCAL_MATCHING_FIVE = 103;//本地 匹配到5个以上角色
	public static final int TYPE_LOCAL_MATCHING_SIX = 104;//本地 匹配到6个以上角色
	public static final int TYPE_LOCAL_MATCHING_SEVEN = 105;//本地 匹配到7个以上角色
	public static final int TYPE_LOCAL_MATCHING_NEW = 106;//新添加角色
	private String claim_id;
	private int DynType;//类型
	/**
	 * A value of -1 means no list position has been set yet; the other ints start at 0.
	 */
	private int position=-1;
	private int groupPosition;
	private long bodyId;
	private String name;
	private int sex;
	private String mac;
	private String deviceName;
	private long timeLineId;
	private long role_id;
	private long user_id;
	private String head_portrait_url;
	private BodyIndexEntity body;
	private boolean isClaimShow;//是否显示添加账号列表中的头像
	private String timLineContent;//id在其中
	private int state;
	private String matchRoles;
	private RoleEntity role;
	private long assign_role_id;//设备在配对过程中的，忽视的角色
	private long assign_time;//忽视角色时的时间
	private String assign_role_name="";//忽视角色时的角色name
	private String firmwareVersion="";
	private ElneriaApplication app;
	
	private int electric_resistance;// 5K电阻 体脂
	
	private int resistance_5K;//  5K频点阻抗
	private float phase_angle_5K;//  5K频点相位角
	private float phase_angle_50K;//  50K频点相位角
	private int resistance_250K;//250K频点阻抗，手机计算BIA值
	private float phase_angle_250K;//250K频点相位角，手机计算BIA值
	
	private float weight;
	private int isFirst;
	
	//计算心率
	private int phase_angle_flag;
	private int heart_rate_flag;
	private int heart_rate;
	
	
	/**
	 * A non-null Context is required. user_id is copied once here, so a later change in the
	 * application's user id is not picked up unless setUser_id is called.
	 */
	public DataClaimEntitiy(Context context){
		mContext=context;
		app=AppUtil.getApp(mContext);
		user_id=app.getUser_id();
	}
	
	
	public int getResistance_5K() {
		return resistance_5K;
	}


	public void setResistance_5K(int resistance_5K) {
		this.resistance_5K = resistance_5K;
	}


	public float getPhase_angle_5K() {
		return phase_angle_5K;
	}


	public void setPhase_angle_5K(float phase_angle_5K) {
		this.phase_angle_5K = phase_angle_5K;
	}


	public float getPhase_angle_50K() {
		return phase_angle_50K;
	}


	public void setPhase_angle_50K(float phase_angle_50K) {
		this.phase_angle_50K = phase_angle_50K;
	}


	public int getResistance_250K() {
		return resistance_250K;
	}


	public void setResistance_250K(int resistance_250K) {
		this.resistance_250K = resistance_250K;
	}


	public float getPhase_angle_250K() {
		return phase_angle_250K;
	}


	public void setPhase_angle_250K(float phase_angle_250K) {
		this.phase_angle_250K = phase_angle_250K;
	}


	public int getPhase_angle_flag() {
		return phase_angle_flag;
	}


	public void setPhase_angle_flag(int phase_angle_flag) {
		this.phase_angle_flag = phase_angle_flag;
	}


	public int getHeart_rate_flag() {
		return heart_rate_flag;
	}


	public void setHeart_rate_flag(int heart_rate_flag) {
		this.heart_rate_flag = heart_rate_flag;
	}


	public int getHeart_rate() {
		return heart_rate;
	}


	public void setHeart_rate(int heart_rate) {
		this.heart_rate = heart_rate;
	}


	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	/**
	 * A null argument is ignored and the old value is kept. Because the field starts as an empty
	 * string, getFirmwareVersion never returns null.
	 */
	public void setFirmwareVersion(String firmwareVersion) {
		if (null != firmwareVersion) {
			this.firmwareVersion = firmwareVersion;
		}
	}

	public long getAssign_time() {
		return assign_time;
	}

	public void setAssign_time(long assign_time) {
		this.assign_time = assign_time;
	}

	public String getAssign_role_name() {
		return assign_role_name;
	}

	public void setAssign_role_name(String assign_role_name) {
		this.assign_role_name = assign_role_name;
	}

	public long getAssign_role_id() {
		return assign_role_id;
	}

	public void setAssign_role_id(long assign_role_id) {
		this.assign_role_id = assign_role_id;
	}

	public boolean isToOtherRole() {
		return isToOtherRole;
	}

	public void setToOtherRole(boolean isToOtherRole){
		this.isToOtherRole = isToOtherRole;
	}


	/**
	 * Separate int id, which setId also copies into Item's long localId.
	 */
	private int id;
	private boolean isToOtherRole;
	public int getId() {
		return id;
	}
	

	/**
	 * After setId(7), getId() and getLocalId() both return 7.
	 */
	public void setId(int id) {
		this.id = id;
		this.setLocalId(id);
	}
	
	public int getDynType() {
		return DynType;
	}
	public void setDynType(int dynType) {
		DynType = dynType;
	}
	private boolean isToConfirm;

	public boolean isToConfirm() {
		return isToConfirm;
	}

	public void setToConfirm(boolean isToConfirm) {
		this.isToConfirm = isToConfirm;
	}

	public long getTimeLineId() {
		return timeLineId;
	}

	public void setTimeLineId(long timeLineId) {
		this.timeLineId = timeLineId;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public long getBodyId() {
		return bodyId;
	}

	public void setBodyId(long bodyId) {
		this.bodyId = bodyId;
	}
	public String getDeviceName() {
		// The getter fills in "ELNERIA" the first time it reads a null. An explicit
		// setDeviceName(null) is replaced again on the next read.
		if(deviceName==null){
			deviceName="ELNERIA";
		}
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
	
	public int getIsFirst() {
		return isFirst;
	}

	public void setIsFirst(int isFirst) {
		this.isFirst = isFirst;
	}

	public int getGroupPosition() {
		return groupPosition;
	}

	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}

	public boolean isClaimShow() {
		return isClaimShow;
	}
	public void setClaimShow(boolean isClaimShow) {
		this.isClaimShow = isClaimShow;
	}
	
	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getTimLineContent() {
		return timLineContent;
	}

	public void setTimLineContent(String timLineContent) {
		this.timLineContent = timLineContent;
	}

	public String getMatchRoles() {
		return matchRoles;
	}

	public void setMatchRoles(String matchRoles) {
		this.matchRoles = matchRoles;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public BodyIndexEntity getBody() {
		return body;
	}

	public void setBody(BodyIndexEntity body) {
		this.body = body;
	}

	public RoleEntity getRole(){
		return role;
	}
	
	/**
	 * Loads the role row for role_id and adopts the id the loaded role reports. This keeps this
	 * class's role_id and Item's role_id equal to each other.
	 */
	public void setRole(Context context, long role_id) {
		this.role = OperationDB_Role.selectRoleDB(context, role_id);
		this.setRole_id(role.getRole_id());
		this.setRoleId(role.getRole_id());
	}
	
	@Override
	public long getTime() {
		// Returns Item's time field directly, the same value Item.getTime would give.
		return this.time;
	}
	
	@Override
	public void setTime(long time) {
		// Delegating keeps Item's HH:mm timeStr in step with time; toJson reads this same time
		// field.
		super.setTime(time);
	}

	@Override
	public void setType(int type) {
		// Maps claim types to Item types: 2 becomes 7, 3 becomes 15, 4 becomes 16 and 5 becomes
		// 23. Any other value is dropped and the Item type stays as it was, which is 0 on a new
		// entity.
		if(type == 2){
			super.setType(7);
		}else if(type == 3){//个人
			super.setType(15);
		}else if(type == 4){//多人
			super.setType(16);
		}else if(type == 5){//未知
			super.setType(23);
		}
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClaim_id() {
		return claim_id;
	}

	public void setClaim_id(String claim_id) {
		this.claim_id = claim_id;
	}

	
	public String getHead_portrait_url() {
		return head_portrait_url;
	}

	public void setHead_portrait_url(String head_portrait_url) {
		this.head_portrait_url = head_portrait_url;
	}

	public long getRole_id() {
		return role_id;
	}

	/**
	 * This overload sets only role_id in this class and leaves Item's role_id as it was, so
	 * getRole_id and getRoleId can differ afterwards.
	 */
	public void setRole_id(Context context, long role_id) {
		this.role_id = role_id;
	}

	/**
	 * Keeps both copies of the role id in step, unlike the overload above.
	 */
	public void setRole_id(long role_id) {
		this.role_id = role_id;
		this.setRoleId(role_id);
	}

	
	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public int getElectric_resistance() {
		return electric_resistance;
	}

	public void setElectric_resistance(int electric_resistance) {
		this.electric_resistance = electric_resistance;
	}

	/**
	 * time is in milliseconds and is sent in whole seconds, so 1699 ms becomes 1. The "type" key
	 * carries state, not Item's type. If a put throws JSONException, the trace is printed and the
	 * object is returned with whatever keys were already added.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("roleId", role_id);
			json.put("userId", user_id);
			json.put("electricResistance", electric_resistance);
			json.put("weight", weight);
			json.put("matchTime", time / 1000L);
			json.put("localMatchInfo", timLineContent);
			json.put("mac", mac);
			json.put("type", state);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

}
