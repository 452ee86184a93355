/*
 * Holds one weighing record: who it was matched to, the weight and match time, impedance and
 * phase-angle readings at three frequencies, heart-rate values and device details, plus a nested
 * MatchResult with a message and a list of buttons. WeightMatchDataRecordsDao fills it from a
 * table row through the full-argument constructor or the setters, and reads the getters back when
 * it writes a row. Fields that have no column in that table, such as the match result, the assign
 * fields and the local match info, exist only in memory or in serialized copies. getMatch_time is
 * the one accessor that changes its value: it scales large timestamps down on every read.
 */
package com.elneria.common.bean.datasync;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 秤上传称重数据体
 */
public class WeightMatchDataRecords implements Serializable {
	/**
	 * Kept fixed so serialized copies stay readable; changing it makes copies written earlier fail
	 * to deserialize with InvalidClassException.
	 */
	private static final long	serialVersionUID	= -4984142717210010329L;
	/**
	 * The DAO maps no column for this or for matchResultContent, so both are dropped when the
	 * record is stored and reloaded; they travel only in memory or through Java serialization.
	 */
	private MatchResult matchResult;
	private String matchResultContent;
	/**
	 * Row key, boxed so that null can mean "not inserted yet". In that case the DAO leaves the id
	 * parameter unbound and SQLite generates one.
	 */
	private Long dbId;
	//主用户userid
    private long user_id;
	private long role_id;
	private String name;
	private int sex;
	private String head_portrait_url;
	private int claim_id;
	private float weight;
	/**
	 * Holds whatever the setter received, seconds or milliseconds; getMatch_time works out the
	 * unit on each read.
	 */
	private long match_time;
	private int type;
	private int electric_resistance;
	private String mac;
	//匹配数据不存库，上传用
	private long assign_time;
	//匹配数据不存库，上传用
	private String assign_role_name;
	//匹配数据不存库，上传用
	private long assign_role_id;
	//本地使用的数据体
	private String localMatchInfo;
	private int fiveKHZImpedance;
	private float fiveKHZPhaseAngle;
	private int fiftyKHZImpedance;
	private float fiftyKHZPhaseAngle;
	private int twoHundredFiftyKHZImpedance;
	private float twoHundredFiftyKHZPhaseAngle;
	private int phaseAngleAbnormalFlag;
	private int heartRateAbnormalFlag;
	private int heartRateNumber;
	private String firmwareVersion;
	/**
	 * Sets only the fields that have a parameter here, in the same order as the DAO's columns.
	 * Every other field keeps its Java default (null, 0 or 0f) until its setter is called.
	 */
	public WeightMatchDataRecords(Long dbId, long user_id, long role_id,
			String name, int sex, String head_portrait_url, int claim_id,
			float weight, long match_time, int type, int electric_resistance,
			String mac, int fiveKHZImpedance, float fiveKHZPhaseAngle,
			float fiftyKHZPhaseAngle, int twoHundredFiftyKHZImpedance,
			float twoHundredFiftyKHZPhaseAngle, int phaseAngleAbnormalFlag,
			int heartRateAbnormalFlag, int heartRateNumber,
			String firmwareVersion) {
		this.dbId = dbId;
		this.user_id = user_id;
		this.role_id = role_id;
		this.name = name;
		this.sex = sex;
		this.head_portrait_url = head_portrait_url;
		this.claim_id = claim_id;
		this.weight = weight;
		this.match_time = match_time;
		this.type = type;
		this.electric_resistance = electric_resistance;
		this.mac = mac;
		this.fiveKHZImpedance = fiveKHZImpedance;
		this.fiveKHZPhaseAngle = fiveKHZPhaseAngle;
		this.fiftyKHZPhaseAngle = fiftyKHZPhaseAngle;
		this.twoHundredFiftyKHZImpedance = twoHundredFiftyKHZImpedance;
		this.twoHundredFiftyKHZPhaseAngle = twoHundredFiftyKHZPhaseAngle;
		this.phaseAngleAbnormalFlag = phaseAngleAbnormalFlag;
		this.heartRateAbnormalFlag = heartRateAbnormalFlag;
		this.heartRateNumber = heartRateNumber;
		this.firmwareVersion = firmwareVersion;
	}
	/**
	 * Leaves every field at its Java default, including a null dbId, so a record built this way is
	 * treated as not yet inserted.
	 */
	public WeightMatchDataRecords() {
	}
	public Long getDbId() {
		return this.dbId;
	}
	public void setDbId(Long dbId) {
		this.dbId = dbId;
	}
	public long getUser_id() {
		return this.user_id;
	}
	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}
	public long getRole_id() {
		return this.role_id;
	}
	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}
	public String getName() {
		return this.name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getSex() {
		return this.sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getHead_portrait_url() {
		return this.head_portrait_url;
	}
	public void setHead_portrait_url(String head_portrait_url) {
		this.head_portrait_url = head_portrait_url;
	}
	public int getClaim_id() {
		return this.claim_id;
	}
	public void setClaim_id(int claim_id) {
		this.claim_id = claim_id;
	}
	public float getWeight() {
		return this.weight;
	}
	public void setWeight(float weight) {
		this.weight = weight;
	}
	/**
	 * Worked example: a stored 1700000000123 has 13 digits and comes back as 1700000000, while a
	 * stored 1700000000 has 10 digits and comes back unchanged. The digits are counted from the
	 * decimal string, so the minus sign of a negative value also counts toward 13. The DAO binds
	 * this getter, so rows written through it hold the reduced value.
	 */
	public long getMatch_time() {
		// 13 or more digits means milliseconds; return seconds
		if((""+this.match_time).length()>=13){
			// Integer division truncates, so the millisecond remainder (123 in the example above)
			// is dropped, not rounded.
			return this.match_time/1000;
		}else {
			return this.match_time;
		}
	}
	/**
	 * Stores the raw value with no conversion, so getMatch_time can return a different number from
	 * the one set here.
	 */
	public void setMatch_time(long match_time) {
		this.match_time = match_time;
	}
	public int getType() {
		return this.type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getElectric_resistance() {
		return this.electric_resistance;
	}
	public void setElectric_resistance(int electric_resistance) {
		this.electric_resistance = electric_resistance;
	}
	public String getMac() {
		return this.mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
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
	public String getLocalMatchInfo() {
		return localMatchInfo;
	}
	public void setLocalMatchInfo(String localMatchInfo) {
		this.localMatchInfo = localMatchInfo;
	}
	public int getFiveKHZImpedance() {
		return this.fiveKHZImpedance;
	}
	public void setFiveKHZImpedance(int fiveKHZImpedance) {
		this.fiveKHZImpedance = fiveKHZImpedance;
	}
	public float getFiveKHZPhaseAngle() {
		return this.fiveKHZPhaseAngle;
	}
	public void setFiveKHZPhaseAngle(float fiveKHZPhaseAngle) {
		this.fiveKHZPhaseAngle = fiveKHZPhaseAngle;
	}
	public int getFiftyKHZImpedance() {
		return this.fiftyKHZImpedance;
	}
	public void setFiftyKHZImpedance(int fiftyKHZImpedance) {
		this.fiftyKHZImpedance = fiftyKHZImpedance;
	}
	public float getFiftyKHZPhaseAngle() {
		return this.fiftyKHZPhaseAngle;
	}
	public void setFiftyKHZPhaseAngle(float fiftyKHZPhaseAngle) {
		this.fiftyKHZPhaseAngle = fiftyKHZPhaseAngle;
	}
	public int getTwoHundredFiftyKHZImpedance() {
		return this.twoHundredFiftyKHZImpedance;
	}
	public void setTwoHundredFiftyKHZImpedance(int twoHundredFiftyKHZImpedance) {
		this.twoHundredFiftyKHZImpedance = twoHundredFiftyKHZImpedance;
	}
	public float getTwoHundredFiftyKHZPhaseAngle() {
		return this.twoHundredFiftyKHZPhaseAngle;
	}
	public void setTwoHundredFiftyKHZPhaseAngle(float twoHundredFiftyKHZPhaseAngle) {
		this.twoHundredFiftyKHZPhaseAngle = twoHundredFiftyKHZPhaseAngle;
	}
	public int getPhaseAngleAbnormalFlag() {
		return this.phaseAngleAbnormalFlag;
	}
	public void setPhaseAngleAbnormalFlag(int phaseAngleAbnormalFlag) {
		this.phaseAngleAbnormalFlag = phaseAngleAbnormalFlag;
	}
	public int getHeartRateAbnormalFlag() {
		return this.heartRateAbnormalFlag;
	}
	public void setHeartRateAbnormalFlag(int heartRateAbnormalFlag) {
		this.heartRateAbnormalFlag = heartRateAbnormalFlag;
	}
	public int getHeartRateNumber() {
		return this.heartRateNumber;
	}
	public void setHeartRateNumber(int heartRateNumber) {
		this.heartRateNumber = heartRateNumber;
	}
	public String getFirmwareVersion() {
		return this.firmwareVersion;
	}
	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}
	public MatchResult getMatchResult() {
		return matchResult;
	}
	public void setMatchResult(MatchResult matchResult) {
		this.matchResult = matchResult;
	}
	public String getMatchResultContent() {
		return matchResultContent;
	}
	public void setMatchResultContent(String matchResultContent) {
		this.matchResultContent = matchResultContent;
	}

	/**
	 * Groups a content string and its key, a list of buttons and a boolean flag. It is
	 * serializable because the outer record holds it, and it has no database column.
	 */
	public static class MatchResult implements Serializable{

		private static final long serialVersionUID = 1045908287632558546L;

		private String content;
		private List<ButtonList> buttonList;
		private String contentKey;
		/**
		 * Starts as true, so a MatchResult made with the default constructor reports true until
		 * setScaleMatchFlag(false) is called.
		 */
		private boolean scaleMatchFlag = true;

		public boolean isScaleMatchFlag() {
			return scaleMatchFlag;
		}

		public void setScaleMatchFlag(boolean scaleMatchFlag) {
			this.scaleMatchFlag = scaleMatchFlag;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getContentKey() {
			return contentKey;
		}

		public void setContentKey(String contentKey) {
			this.contentKey = contentKey;
		}

		/**
		 * Creates and keeps an empty ArrayList on first access, so callers always get a non-null
		 * list they can add to. After setButtonList(null), the next call creates a new empty list.
		 * The list returned is the stored one, so edits to it change this MatchResult.
		 */
		public List<ButtonList> getButtonList() {
			if (null == buttonList){
				buttonList = new ArrayList<>();
			}
			return buttonList;
		}

		/**
		 * Keeps the given list by reference without copying, so later changes to the caller's list
		 * show through getButtonList.
		 */
		public void setButtonList(List<ButtonList> buttonList) {
			this.buttonList = buttonList;
		}

		/**
		 * One button entry: a title and its key, an action string and an int type. None of them
		 * are checked, and unset fields stay null or 0.
		 */
		public static class ButtonList  implements Serializable{

			private static final long serialVersionUID = 8166558324443853292L;
			private String title;
			private String action;
			private String titleKey;
			private int type;

			public int getType() {
				return type;
			}

			public void setType(int type) {
				this.type = type;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getTitleKey() {
				return titleKey;
			}

			public void setTitleKey(String titleKey) {
				this.titleKey = titleKey;
			}

			public String getAction() {
				return action;
			}

			public void setAction(String action) {
				this.action = action;
			}
		}
	}
}
