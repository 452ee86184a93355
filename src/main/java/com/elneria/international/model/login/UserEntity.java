/*
 * Serializable holder for a user account: numeric ids and role, contact and linked social account
 * ids with their tokens, and int-coded flags and units. The social id strings start as "" while
 * the token fields and facebookName start as null, so an unset field reads differently depending
 * on its group. Several int flags have boolean helpers that count only the value 1 as true,
 * whereas the int setter for has_password counts any non-zero value as true. Each method reads or
 * writes its own fields, so the setters and helpers can be called in any order.
 */
package com.elneria.international.model.login;

import java.io.Serializable;

public class UserEntity implements Serializable{
	/**
	 * Fixed at 1L; under standard Java serialization, changing it makes instances serialized with
	 * the old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private long user_id;
	/**
	 * Starts as "" rather than null, as do phone_no and the seven social id fields below; a
	 * constructor given null overwrites this with null.
	 */
	private String email = "";
	private long time;
	private long role_id;
	private String phone_no = "";
	private String facebook_id = "";
	private String twitter_id = "";
	private String instagram_id = "";
	private String whatsapp_id = "";
	private String messenger_id = "";
	private String talk_id = "";
	private String line_id = "";
	private int hasBpgDevice;
	private int showWeight;
	private int is_old_user;
	private long noLatinTohasLatinTimeStamp;
	private boolean has_password;
	/**
	 * Starts at -1, unlike the other int flags, which default to 0, so a never-set value is
	 * distinguishable from an explicit 0 passed to setHas_device.
	 */
	private int has_device = -1;
	private  String facebookName;
	/**
	 * Token fields and facebookName have no initializer and stay null until their setters run; no
	 * constructor sets them.
	 */
	private String facebook_token;
	private String twitter_token;
	private String instagram_token;
	private String whatsapp_token;
	private String messenger_token;
	private String talk_token;
	private String line_token;
	private int weightUnit;
	private int heightUnit;

	public UserEntity() {
		super();
	}

	/**
	 * Sets only these five fields; the social ids keep "", tokens stay null, int flags stay 0 and
	 * has_device stays -1.
	 */
	public UserEntity(long user_id, String email, long time, long role_id,
			String phone_no) {
		super();
		this.user_id = user_id;
		this.email = email;
		this.time = time;
		this.role_id = role_id;
		this.phone_no = phone_no;
	}

	/**
	 * Also sets the seven social ids; a null argument replaces the "" default with null, so
	 * callers reading them must handle both.
	 */
	public UserEntity(long user_id, String email, long time, long role_id,
			String phone_no, String facebook_id, String twitter_id,
			String instagram_id, String whatsapp_id, String messenger_id,
			String talk_id, String line_id) {
		super();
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


	public int getHasBpgDevice() {
		return hasBpgDevice;
	}

	public void setHasBpgDevice(int hasBpgDevice) {
		this.hasBpgDevice = hasBpgDevice;
	}
	/**
	 * Only hasBpgDevice == 1 returns true; 0, 2 or -1 all return false, so any other encoding of
	 * "yes" is treated as no.
	 */
	public boolean isHasBpg(){
		if(hasBpgDevice == 1 )
			return true;
		else
			return false;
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
	/**
	 * Same rule as isHasBpg: is_old_user of 1 gives true, and any other value, including 2, gives
	 * false.
	 */
	public boolean isOldUser(){
		if(is_old_user == 1 )
			return true;
		else
			return false;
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

	public boolean isHas_password() {
		return has_password;
	}

	public void setHas_password(boolean has_password) {
		this.has_password = has_password;
	}

	/**
	 * Int overload: 0 stores false and any other value, for example 1, 2 or -1, stores true, which
	 * is looser than the 1-only checks in isHasBpg and isOldUser.
	 */
	public void setHas_password(int has_password) {
		this.has_password = has_password==0?false:true;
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
	 * Lists only ten fields: the social ids, tokens, facebookName, hasBpgDevice and both unit
	 * fields do not appear in the output.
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
	 * Static accessor that returns the serialVersionUID constant, 1L; it does not depend on any
	 * instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
