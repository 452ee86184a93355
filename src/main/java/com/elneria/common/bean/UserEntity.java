/*
 * Holds one user's account record: a numeric id, email, role id, phone number, per-platform social
 * ids and tokens, flags stored as ints, unit choices and a country code, with plain getters and
 * setters over each field. Only getCountryCode(Context) does more than read or write a field. When
 * the stored code is blank, it works one out from the app's main role or the device, caches it on
 * the object and saves it through UserSP under "country_code". Until that call runs,
 * getCountryCode() returns whatever was set, which may be null.
 */
package com.elneria.common.bean;

import android.content.Context;
import android.text.TextUtils;

import com.elneria.common.sp.UserSP;
import com.elneria.common.utils.AppUtils;

import java.io.Serializable;

public class UserEntity implements Serializable{
	/**
	 * Fixed at 1 so that serialized instances stay readable after fields are added or removed;
	 * changing it makes older serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private long user_id;
	/**
	 * The string ids start as "" rather than null, but the constructors and setters can still
	 * store null in them.
	 */
	private String email = "";
	private long time ;
	private long role_id;//注册用户角色id
	private String phone_no = "";
	private String facebook_id = "";
	private String twitter_id = "";
	private String instagram_id = "";
	private String whatsapp_id = "";
	private String messenger_id = "";
	private String talk_id = "";
	private String line_id = "";
	/**
	 * The tokens have no default and stay null until set.
	 */
	private String facebook_token;
	private String twitter_token;
	private String instagram_token;
	private String whatsapp_token;
	private String messenger_token;
	private String talk_token;
	private String line_token;
	private int showWeight;
	/**
	 * isOldUser() treats only 1 as an old user, so any other value, including the default 0,
	 * counts as new.
	 */
	private int is_old_user;//0 新生  1 老用户
	/**
	 * Starts at -1 rather than 0, so a value that was never set can be told apart from 0.
	 */
	private int has_device = -1;
	private long noLatinTohasLatinTimeStamp;
	/**
	 * isHasBpg() is true only for 1; the int itself is kept as given.
	 */
	private int hasBpgDevice;
	private boolean has_password;
	private int weightUnit;
	private int heightUnit;
	private String facebookName;
	/**
	 * Lazily filled and cached by getCountryCode(Context).
	 */
	private String countryCode;

	public UserEntity() {
	}

	/**
	 * Leaves every social id at "" and every token at null.
	 */
	public UserEntity(long user_id, String email, long time, long role_id, String phone_no) {
		this.user_id = user_id;
		this.email = email;
		this.time = time;
		this.role_id = role_id;
		this.phone_no = phone_no;
	}

	/**
	 * Passing null for any id replaces its "" default with null.
	 */
	public UserEntity(long user_id, String email, long time, long role_id,
					  String phone_no, String facebook_id, String twitter_id,
					  String instagram_id, String whatsapp_id, String messenger_id,
					  String talk_id, String line_id) {
		this.user_id = user_id;
		this.email = email;
		this.time = time;
		this.role_id = role_id;
		this.phone_no = phone_no;
		this.facebook_id = facebook_id;
		this.twitter_id = twitter_id;
		this.instagram_id = instagram_id;
		this.whatsapp_id = whatsapp_id;
		this.messenger_id = messenger_id;
		this.talk_id = talk_id;
		this.line_id = line_id;
	}

	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * The result is never left blank or "null" when role or device data exists. For example, with
	 * countryCode null and a main role coded "OT", the device country is used. With a role coded
	 * "DE", the result is "DE", and later calls return it without recomputing.
	 */
	public String getCountryCode(Context context) {
		// The literal text "null" is handled like an empty value, so a stored string "null" also
		// triggers the lookup.
		if(TextUtils.isEmpty(countryCode) || countryCode.equals("null")){
			RoleEntity role=AppUtils.getApp(context).getMainRole();
			// An empty role code or "OT" falls back to AppUtils.getCountry instead of the role's
			// value.
			if(TextUtils.isEmpty(role.getCountryCode()) || role.getCountryCode().equals("OT")){
				countryCode = AppUtils.getCountry(context);
			}else {
				countryCode = role.getCountryCode();
			}
			// Writes the chosen code to preferences every time it is derived, so each call with a
			// blank field repeats this write.
			UserSP.putUserParam(context, "country_code", countryCode);
		}
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public int getHasBpgDevice() {
		return hasBpgDevice;
	}

	public void setHasBpgDevice(int hasBpgDevice) {
		this.hasBpgDevice = hasBpgDevice;
	}
	public boolean isHasBpg() {
		return hasBpgDevice == 1;
	}
	public long getNoLatinTohasLatinTimeStamp() {
		return noLatinTohasLatinTimeStamp;
	}

	public void setNoLatinTohasLatinTimeStamp(long noLatinTohasLatinTimeStamp) {
		this.noLatinTohasLatinTimeStamp = noLatinTohasLatinTimeStamp;
	}

	public int getIs_old_user() {
		return is_old_user;
	}

	public void setIs_old_user(int is_old_user) {
		this.is_old_user = is_old_user;
	}
	public boolean isOldUser() {
		return is_old_user == 1;
	}
	public int getShowWeight() {
		return showWeight;
	}

	public String getFacebookName() {
		return facebookName;
	}

	public void setFacebookName(String facebookName) {
		this.facebookName = facebookName;
	}

	public void setShowWeight(int showWeight) {
		this.showWeight = showWeight;
	}
	public int getHas_device() {
		return has_device;
	}

	public void setHas_device(int has_device) {
		this.has_device = has_device;
	}
	/**
	 * Read both through the boolean setter and through the int overload below.
	 */
	public boolean isHas_password() {
		return has_password;
	}

	public void setHas_password(boolean has_password) {
		this.has_password = has_password;
	}
	/**
	 * Any non-zero int becomes true. For example, 1 or -1 gives true and 0 gives false.
	 */
	public void setHas_password(int has_password) {
		this.has_password = has_password != 0;
	}
	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getRole_id() {
		return role_id;
	}

	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}

	public String getPhone_no() {
		return phone_no;
	}

	public void setPhone_no(String phone_no) {
		this.phone_no = phone_no;
	}

	public String getFacebook_id() {
		return facebook_id;
	}

	public void setFacebook_id(String facebook_id) {
		this.facebook_id = facebook_id;
	}

	public String getTwitter_id() {
		return twitter_id;
	}

	public void setTwitter_id(String twitter_id) {
		this.twitter_id = twitter_id;
	}

	public String getInstagram_id() {
		return instagram_id;
	}

	public void setInstagram_id(String instagram_id) {
		this.instagram_id = instagram_id;
	}

	public String getWhatsapp_id() {
		return whatsapp_id;
	}

	public void setWhatsapp_id(String whatsapp_id) {
		this.whatsapp_id = whatsapp_id;
	}

	public String getMessenger_id() {
		return messenger_id;
	}

	public void setMessenger_id(String messenger_id) {
		this.messenger_id = messenger_id;
	}

	public String getTalk_id() {
		return talk_id;
	}

	public void setTalk_id(String talk_id) {
		this.talk_id = talk_id;
	}

	public String getLine_id() {
		return line_id;
	}

	public void setLine_id(String line_id) {
		this.line_id = line_id;
	}

	public String getFacebook_token() {
		return facebook_token;
	}

	public void setFacebook_token(String facebook_token) {
		this.facebook_token = facebook_token;
	}

	public String getTwitter_token() {
		return twitter_token;
	}

	public void setTwitter_token(String twitter_token) {
		this.twitter_token = twitter_token;
	}

	public String getInstagram_token() {
		return instagram_token;
	}

	public void setInstagram_token(String instagram_token) {
		this.instagram_token = instagram_token;
	}

	public String getWhatsapp_token() {
		return whatsapp_token;
	}

	public void setWhatsapp_token(String whatsapp_token) {
		this.whatsapp_token = whatsapp_token;
	}

	public String getMessenger_token() {
		return messenger_token;
	}

	public void setMessenger_token(String messenger_token) {
		this.messenger_token = messenger_token;
	}

	public String getTalk_token() {
		return talk_token;
	}

	public void setTalk_token(String talk_token) {
		this.talk_token = talk_token;
	}

	public String getLine_token() {
		return line_token;
	}

	public void setLine_token(String line_token) {
		this.line_token = line_token;
	}


	public int getWeightUnit() {
		return weightUnit;
	}

	public void setWeightUnit(int weightUnit) {
		this.weightUnit = weightUnit;
	}
	public int getHeightUnit() {
		return heightUnit;
	}

	public void setHeightUnit(int heightUnit) {
		this.heightUnit = heightUnit;
	}

	/**
	 * Prints only the core fields. The social ids, tokens, country code, unit choices,
	 * hasBpgDevice and facebookName are left out of the output.
	 */
	@Override
	public String toString() {
		return "UserEntity{" +
				"user_id=" + user_id +
				", email='" + email + '\'' +
				", time=" + time +
				", role_id=" + role_id +
				", phone_no='" + phone_no + '\'' +
				", showWeight=" + showWeight +
				", is_old_user=" + is_old_user +
				", noLatinTohasLatinTimeStamp=" + noLatinTohasLatinTimeStamp +
				", has_password=" + has_password +
				", has_device=" + has_device +
				'}';
	}

	/**
	 * Static accessor for the serialization constant; it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
