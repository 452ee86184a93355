/*
 * Holds one family member's profile and derives age-based categories from it. The age comes from
 * the birthday when it parses as a valid yyyyMMdd date, else from the stored age field; isBaby,
 * isChildren, isAge18, isOld and getAgeState all build on getAge, and the first four exclude pets.
 * The unit getters taking a Context fall back to the account's setting from SharedPreferenceUtils
 * when the role's own unit is unset.
 */
package com.elneria.common.bean;

import android.content.Context;
import android.text.TextUtils;

import com.elneria.common.sp.SharedPreferenceUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 角色（家庭成员）
 *
 * The fields mirror the role table of DBHelper and the keys of RoleSP; their names are also the
 * keys of the JSON that GsonUtils writes when a role is handed between modules.
 * Birthday is kept as yyyyMMdd, height in cm.
 * virtual: 0 a normal role, 1 a virtual role, 2 a baby still without a profile, 4 a pet.
 */
public class RoleEntity implements Serializable {
	/**
	 * A fixed version id keeps serialized roles readable across compatible changes of the field
	 * list.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Values of the virtual field; of these, this class tests only VIRTUAL_PET, in isPet.
	 */
	public static final int VIRTUAL_NONE = 0;
	public static final int VIRTUAL_ROLE = 1;
	public static final int VIRTUAL_BABY = 2;
	public static final int VIRTUAL_PET = 4;

	private long role_id;
	/**
	 * String fields start empty so the string getters of a new role return empty text rather than
	 * null.
	 */
	private String name = "";
	private int sex;
	private String birthday = "";
	private float height;
	private long time;
	private long user_id;
	private float goal_weight;
	private String head_portrait_url = "";
	private float first_weight;
	private boolean first_use;
	private float goal_fat;
	private float first_fat;
	private long first_use_time;
	private long change_goal_weight_time;
	private float weight_change_target;
	/**
	 * Read only when the birthday can't be parsed; otherwise getAge computes the age afresh on
	 * each call.
	 */
	private int age;
	private int family_type;
	private String remark_name = "";
	private long remote_user_id;
	private boolean is_new_family;
	private String email = "";
	private String phone_no = "";
	private long server_time;
	private boolean is_athlete;
	private long lastWeightTime;
	private int state1;
	private int state2;
	private int goal_step;
	public boolean isRemoteRole;
	/**
	 * Starts at 5 for a new role; the copy constructor carries over whatever the source holds.
	 */
	private int maximum_weighing_time = 5;
	private int race;
	private int virtual;
	/**
	 * -1 means no weight unit chosen for this role, and getBabyWeightUnit(Context) then uses the
	 * account's setting.
	 */
	private int babyWeightUnit = -1;
	/**
	 * Same -1 rule as the weight unit, read by getBabyHeightUnit(Context).
	 */
	private int babyHeightUnit = -1;
	private int anchor_weight;
	private int anchor_bata;
	private String countryCode = "";
	private boolean countryAuthority;
	private int displayMode;
	private String adoptedDate = "";
	/**
	 * Marks a role being created (not yet stored).
	 */
	public boolean isAddUser;
	private boolean isEdit;

	public RoleEntity() {
	}

	/**
	 * Copies every field of the given role.
	 */
	public RoleEntity(RoleEntity other) {
		// A null source leaves every field at the defaults of a new role, such as empty strings
		// and units at -1.
		if (other == null) {
			return;
		}
		// Strings are shared rather than copied, which is harmless as String is immutable; any new
		// field has to be added here too, or copies will lose it.
		this.role_id = other.role_id;
		this.name = other.name;
		this.sex = other.sex;
		this.birthday = other.birthday;
		this.height = other.height;
		this.time = other.time;
		this.user_id = other.user_id;
		this.goal_weight = other.goal_weight;
		this.head_portrait_url = other.head_portrait_url;
		this.first_weight = other.first_weight;
		this.first_use = other.first_use;
		this.goal_fat = other.goal_fat;
		this.first_fat = other.first_fat;
		this.first_use_time = other.first_use_time;
		this.change_goal_weight_time = other.change_goal_weight_time;
		this.weight_change_target = other.weight_change_target;
		this.age = other.age;
		this.family_type = other.family_type;
		this.remark_name = other.remark_name;
		this.remote_user_id = other.remote_user_id;
		this.is_new_family = other.is_new_family;
		this.email = other.email;
		this.phone_no = other.phone_no;
		this.server_time = other.server_time;
		this.is_athlete = other.is_athlete;
		this.lastWeightTime = other.lastWeightTime;
		this.state1 = other.state1;
		this.state2 = other.state2;
		this.goal_step = other.goal_step;
		this.isRemoteRole = other.isRemoteRole;
		this.maximum_weighing_time = other.maximum_weighing_time;
		this.race = other.race;
		this.virtual = other.virtual;
		this.babyWeightUnit = other.babyWeightUnit;
		this.babyHeightUnit = other.babyHeightUnit;
		this.anchor_weight = other.anchor_weight;
		this.anchor_bata = other.anchor_bata;
		this.countryCode = other.countryCode;
		this.countryAuthority = other.countryAuthority;
		this.displayMode = other.displayMode;
		this.adoptedDate = other.adoptedDate;
		this.isAddUser = other.isAddUser;
		this.isEdit = other.isEdit;
	}

	public long getRole_id() {
		return role_id;
	}

	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public float getGoal_weight() {
		return goal_weight;
	}

	public void setGoal_weight(float goal_weight) {
		this.goal_weight = goal_weight;
	}

	public String getHead_portrait_url() {
		return head_portrait_url;
	}

	public void setHead_portrait_url(String head_portrait_url) {
		this.head_portrait_url = head_portrait_url;
	}

	public float getFirst_weight() {
		return first_weight;
	}

	public void setFirst_weight(float first_weight) {
		this.first_weight = first_weight;
	}

	public boolean isFirst_use() {
		return first_use;
	}

	public void setFirst_use(boolean first_use) {
		this.first_use = first_use;
	}

	public float getGoal_fat() {
		return goal_fat;
	}

	public void setGoal_fat(float goal_fat) {
		this.goal_fat = goal_fat;
	}

	public float getFirst_fat() {
		return first_fat;
	}

	public void setFirst_fat(float first_fat) {
		this.first_fat = first_fat;
	}

	public long getFirst_use_time() {
		return first_use_time;
	}

	public void setFirst_use_time(long first_use_time) {
		this.first_use_time = first_use_time;
	}

	public long getChange_goal_weight_time() {
		return change_goal_weight_time;
	}

	public void setChange_goal_weight_time(long change_goal_weight_time) {
		this.change_goal_weight_time = change_goal_weight_time;
	}

	public float getWeight_change_target() {
		return weight_change_target;
	}

	public void setWeight_change_target(float weight_change_target) {
		this.weight_change_target = weight_change_target;
	}

	/**
	 * Whole years from the birthday (yyyyMMdd) to today; the stored age when the birthday can't be
	 * read.
	 */
	public int getAge() {
		Date birth = parseBirthday();
		if (birth == null) {
			return age;
		}
		// Both calendars use the device's default time zone, so today is the device's local date.
		Calendar now = Calendar.getInstance();
		Calendar born = Calendar.getInstance();
		born.setTime(birth);
		int years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		// One year comes off while this year's birthday is still ahead: born on the 15th of a
		// month and checked on the 14th of that month six years later, years is 6 and the result
		// is 5.
		if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
			years--;
		}
		// A birthday after today would give a negative count; clamping makes it 0.
		return Math.max(years, 0);
	}

	public void setAge(int age) {
		this.age = age;
	}

	private Date parseBirthday() {
		if (TextUtils.isEmpty(birthday)) {
			return null;
		}
		try {
			// A new SimpleDateFormat per call avoids sharing one, as the class is not thread-safe;
			// the fixed locale keeps parsing independent of the device language.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
			// Strict parsing rejects impossible dates such as month 13 or day 32 instead of
			// rolling them into the next month or year.
			format.setLenient(false);
			return format.parse(birthday);
		} catch (ParseException e) {
			// Unparsable text gives null, which getAge treats like an empty birthday.
			return null;
		}
	}

	public int getFamily_type() {
		return family_type;
	}

	public void setFamily_type(int family_type) {
		this.family_type = family_type;
	}

	public String getRemark_name() {
		return remark_name;
	}

	public void setRemark_name(String remark_name) {
		this.remark_name = remark_name;
	}

	public long getRemote_user_id() {
		return remote_user_id;
	}

	public void setRemote_user_id(long remote_user_id) {
		this.remote_user_id = remote_user_id;
	}

	public boolean isIs_new_family() {
		return is_new_family;
	}

	public void setIs_new_family(boolean is_new_family) {
		this.is_new_family = is_new_family;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone_no() {
		return phone_no;
	}

	public void setPhone_no(String phone_no) {
		this.phone_no = phone_no;
	}

	public long getServer_time() {
		return server_time;
	}

	public void setServer_time(long server_time) {
		this.server_time = server_time;
	}

	public boolean isIs_athlete() {
		return is_athlete;
	}

	/**
	 * The athlete flag as the server takes it: 1 or 0.
	 */
	public int isIs_athleteInt() {
		return is_athlete ? 1 : 0;
	}

	public void setIs_athlete(boolean is_athlete) {
		this.is_athlete = is_athlete;
	}

	public long getLastWeightTime() {
		return lastWeightTime;
	}

	public void setLastWeightTime(long lastWeightTime) {
		this.lastWeightTime = lastWeightTime;
	}

	public int getState1() {
		return state1;
	}

	public void setState1(int state1) {
		this.state1 = state1;
	}

	public int getState2() {
		return state2;
	}

	public void setState2(int state2) {
		this.state2 = state2;
	}

	public int getGoal_step() {
		return goal_step;
	}

	public void setGoal_step(int goal_step) {
		this.goal_step = goal_step;
	}

	public int getMaximum_weighing_time() {
		return maximum_weighing_time;
	}

	public void setMaximum_weighing_time(int maximum_weighing_time) {
		this.maximum_weighing_time = maximum_weighing_time;
	}

	public int getRace() {
		return race;
	}

	public void setRace(int race) {
		this.race = race;
	}

	public int getVirtual() {
		return virtual;
	}

	public void setVirtual(int virtual) {
		this.virtual = virtual;
	}

	public int getBabyWeightUnit() {
		return babyWeightUnit;
	}

	/**
	 * The role's weight unit, or the account's when the role has none (-1): 0 kg, 2 lb.
	 */
	public int getBabyWeightUnit(Context context) {
		// Any value from 0 up is the role's own choice; only negative values, such as the default
		// -1, defer to the account.
		if (babyWeightUnit >= 0) {
			return babyWeightUnit;
		}
		// Only the account value 1 maps to lb (2); any other value, including unexpected ones,
		// gives kg (0).
		return SharedPreferenceUtils.getWeightUnitInt(context) == 1 ? 2 : 0;
	}

	public void setBabyWeightUnit(int babyWeightUnit) {
		this.babyWeightUnit = babyWeightUnit;
	}

	public int getBabyHeightUnit() {
		return babyHeightUnit;
	}

	/**
	 * The role's length unit, or the account's when the role has none (-1): 0 cm, 2 in.
	 */
	public int getBabyHeightUnit(Context context) {
		if (babyHeightUnit >= 0) {
			return babyHeightUnit;
		}
		// Same mapping for length: account value 1 gives in (2), anything else cm (0).
		return SharedPreferenceUtils.getLengthUnitInt(context) == 1 ? 2 : 0;
	}

	public void setBabyHeightUnit(int babyHeightUnit) {
		this.babyHeightUnit = babyHeightUnit;
	}

	public int getAnchor_weight() {
		return anchor_weight;
	}

	public void setAnchor_weight(int anchor_weight) {
		this.anchor_weight = anchor_weight;
	}

	public int getAnchor_bata() {
		return anchor_bata;
	}

	public void setAnchor_bata(int anchor_bata) {
		this.anchor_bata = anchor_bata;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public boolean isCountryAuthority() {
		return countryAuthority;
	}

	public void setCountryAuthority(boolean countryAuthority) {
		this.countryAuthority = countryAuthority;
	}

	public int getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	public String getAdoptedDate() {
		return adoptedDate;
	}

	public void setAdoptedDate(String adoptedDate) {
		this.adoptedDate = adoptedDate;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean edit) {
		isEdit = edit;
	}

	/**
	 * A pet role: created through the pet form, which marks it with virtual type 4.
	 */
	public boolean isPet() {
		// Only the exact value 4 counts; every other virtual type is treated as a person by the
		// age checks.
		return virtual == VIRTUAL_PET;
	}

	/**
	 * A baby: a person under two years (the baby path of adding a member).
	 */
	public boolean isBaby() {
		// Pets are never babies, whatever their birthday; the age is computed anew on each call.
		return !isPet() && getAge() < 2;
	}

	/**
	 * A child: a person under sixteen, the age where the adult formulas start.
	 */
	public boolean isChildren() {
		// Includes babies: any person under 16, so a 1-year-old is both a baby and a child.
		return !isPet() && getAge() < 16;
	}

	/**
	 * Under eighteen: the body age and similar adult items are not given.
	 */
	public boolean isAge18() {
		// True for non-pets aged 0 to 17.
		return !isPet() && getAge() < 18;
	}

	/**
	 * 0 a baby (under two), 1 a child (under sixteen, pets included), 2 an adult.
	 */
	public int getAgeState() {
		// Checked first, so a baby gives 0 even though it is also under 16.
		if (isBaby()) {
			return 0;
		}
		// Pets skip the baby check but not this age test, so a pet aged 1 gives 1 and one aged 20
		// gives 2.
		return getAge() < 16 ? 1 : 2;
	}

	/**
	 * The sex as a label for usage statistics: 1 男, 0 女.
	 */
	public String getSexEx() {
		// Any value other than 1, including the unset 0, gives the second label.
		return sex == 1 ? "男" : "女";
	}

	/**
	 * Over sixty.
	 */
	public boolean isOld() {
		// Strictly over 60: a person aged exactly 60 is not counted.
		return !isPet() && getAge() > 60;
	}

	@Override
	public String toString() {
		// Prints only the identifying fields, leaving out email, phone number and the other
		// profile values.
		return "RoleEntity{role_id=" + role_id + ", name='" + name + "', sex=" + sex
				+ ", birthday='" + birthday + "', height=" + height + ", user_id=" + user_id
				+ ", virtual=" + virtual + "}";
	}
}
