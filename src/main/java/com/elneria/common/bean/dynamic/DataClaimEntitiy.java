/*
 * Carries one weighing record: weight, impedance and phase-angle readings and heart rate, together
 * with the role it may belong to, an assigned role, and flags for moving it to another role or
 * confirming it. The constructor captures the current user id from the BaseApplication singleton.
 * setRole looks a RoleEntity up in the local database and copies its id into both this class's
 * role_id and Item's roleId. setType translates codes 2 to 5 into other Item type values, and
 * toJson packs the core fields into a JSONObject.
 */
package com.elneria.common.bean.dynamic;

import android.content.Context;

import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.old.OperationDB_Role;

import org.json.JSONException;
import org.json.JSONObject;

 /**
     * 动态的bean
     */
public class DataClaimEntitiy extends Item {
	public static final String ASSIGN_ROLE_ID = "assign_role_id";
	public static final String ASSIGN_ROLE_NAME = "assign_role_name";
	public static final String ASSIGN_TIME = "assign_time";
	public static final String LOCAL_SIMILAR_ROLE_ID = "local_similar_role_id";
	public static final String LOCAL_SIMILAR_ROLE_NAME = "local_similar_role_name";
	public static final String ROLE_ID = "role_id";
	public static final String SIMILAR_ROLES = "similar_roles";
	public static final String TA = "ta";

	public static final int TYPE_MATCH_AUTO=1;
	public static final int TYPE_MATCH_BYHAND=2;
	
	public static final int TYPE_KID_1=3;
	public static final int TYPE_KID_2=9;
	public static final int TYPE_KID_3=10;
	public static final int TYPE_UNKOWN_ADULT=4;
	public static final int TYPE_UNKOWN_WAVE=5;
	public static final int TYPE_UNKOWN_2_1=6;
	public static final int TYPE_UNKOWN_3=7;
	public static final int TYPE_CONFIRM=8;


	public static final int TYPE_LOCAL_MATCHING_TWO = 100;
	public static final int TYPE_LOCAL_MATCHING_THREE = 101;
	public static final int TYPE_LOCAL_MATCHING_FOUR = 102;
	public static final int TYPE_LOCAL_MATCHING_FIVE = 103;
	public static final int TYPE_LOCAL_MATCHING_SIX = 104;
	public static final int TYPE_LOCAL_MATCHING_SEVEN = 105;
	public static final int TYPE_LOCAL_MATCHING_NEW_106 = 106;
	public static final int TYPE_LOCAL_MATCHING_NEW_107 = 107;
	public static final int TYPE_LOCAL_MATCHING_NEW_108 = 108;
	public static final int TYPE_LOCAL_MATCHING_NEW_109 = 109;

	private Context mContext;
	private RoleEntity role;
	private BodyIndexEntity body;
	private String name;
	private int sex;
	private String claim_id;
	/**
	 * Starts as an empty string rather than null, but setAssign_role_name accepts null.
	 */
	private String assign_role_name = "";
	private String head_portrait_url;
	private String matchRoles;
	/**
	 * This int id is separate from Item's long localId. setId writes both, but calling setLocalId
	 * alone leaves id unchanged.
	 */
	private int id;
	private int electric_resistance;
	private float weight;
	/**
	 * role_id sits beside Item's roleId. setRole_id(long) and setRole update both, while
	 * setRole_id(Context, long) updates only this field.
	 */
	private long role_id;
	
	private long user_id;
	private int state;
	private long timeLineId;
	private String timLineContent;
	private int DynType;

	private BaseApplication app;
	private long bodyId;
	private String deviceName;
	private String mac;
	private int isFirst;
	
	private boolean isClaimShow;
	private int groupPosition;
	
	private boolean isToOtherRole;
	private boolean isToConfirm;
	private long assign_role_id;
	private long assign_time;
	/**
	 * Starts as an empty string, and since the setter ignores null, it is never null.
	 */
	private String firmwareVersion = "";
	 /**
     * 脉搏
     * 
     */
	private int heart_rate;
	
	/**
     * 脉搏标记
     */
	private int heart_rate_flag;
	
	/**
     * 角度 相位角
     * 
     */
	private float phase_angle_5K;
	private float phase_angle_50K;
	private float phase_angle_250K;
	/**
     * 角度标记
     */
	private int phase_angle_flag;
	/**
     * 阻抗
     * 
     */
	private int resistance_5K;
	private int resistance_250K;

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

	/**
	 * BaseApplication.getInstance() must return a live instance at construction time. user_id is
	 * read once here, so a later change of user in the app does not reach this object unless
	 * setUser_id is called.
	 */
	public  DataClaimEntitiy(Context context) {
    	this.mContext = context;
		app = BaseApplication.getInstance();
		user_id = app.getUser_id();
    }

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		// A null argument is ignored, and the previous value is kept.
		if (firmwareVersion!=null){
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
	public void setToOtherRole(boolean isToOtherRole) {
		this.isToOtherRole = isToOtherRole;
	}
	public boolean isToConfirm() {
		return isToConfirm;
	}
	public void setToConfirm(boolean isToConfirm) {
		this.isToConfirm = isToConfirm;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
		// Mirrors the id into Item's localId, widened to long.
		this.setLocalId(id);
	}
	public int getDynType() {
		return DynType;
	}
	public void setDynType(int dynType) {
		DynType = dynType;
	}
	public long getTimeLineId() {
		return timeLineId;
	}
	public void setTimeLineId(long timeLineId) {
		this.timeLineId = timeLineId;
	}
	/**
	 * position is -1 until setPosition is called.
	 */
	private int position = -1;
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
		// Lazily fills in and stores "ELNERIA" the first time it is read while null. Later reads
		// return that value even if setDeviceName was never called.
		if (deviceName == null) {
			deviceName = "ELNERIA";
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
	public RoleEntity getRole() {
		return role;
	}
	/**
	 * role is always replaced, even with null when the lookup finds nothing. role_id and roleId
	 * change only on a hit, so a miss leaves the old ids beside a null role.
	 */
	public void setRole(Context context, long role_id) {
		RoleEntity roles = OperationDB_Role.selectRoleDB(context, role_id);
		this.role = roles;
		if (roles != null) {
			this.setRole_id(roles.getRole_id());
			// setRole_id above already wrote roleId, and role is the same object as roles here, so
			// this repeats the same value.
			this.setRoleId(role.getRole_id());
		}
	}
	/**
	 * Reads the time field inherited from Item directly.
	 */
	public long getTime() {
		return time;
	}
	/**
	 * Only delegates to Item; unlike BodyMeasureEntity.setTime, it does not fill local_time or the
	 * date string.
	 */
	public void setTime(long time) {
		super.setTime(time);
	}
	/**
	 * Maps input codes to Item types: 2 to 7, 3 to 15, 4 to 16 and 5 to 23. Any other code, such
	 * as 1 or 8, leaves the type unchanged. For example, setType(3) stores 15, so the stored type
	 * is not the argument passed.
	 */
	public void setType(int type){
    	if(type == 2)
    		super.setType(7);
    	else if(type == 3)
    		super.setType(15);
    	else if(type == 4)
    		super.setType(16);
    	else if(type == 5)
    		super.setType(23);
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
	 * This overload ignores context and sets only this class's role_id, leaving Item's roleId as
	 * it was. The long-only overload below sets both.
	 */
	public void setRole_id(Context context, long role_id) {
		this.role_id = role_id;
	}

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
	 * matchTime is time divided by 1000 with integer division, so 1500999 becomes 1500 and the
	 * remainder is dropped. The "type" key carries state, not Item's type. In org.json, putting a
	 * null timLineContent or mac removes that key instead of writing null.
	 */
	public JSONObject toJson(){
		JSONObject object = new JSONObject();
		try {
			object.put("roleId", this.role_id);
			object.put("userId", this.user_id);
			object.put("electricResistance", this.electric_resistance);
			object.put("weight", this.weight);
			object.put("matchTime", this.time/1000);
			object.put("localMatchInfo", this.timLineContent);
			object.put("mac", this.mac);
			object.put("type", this.state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
}
