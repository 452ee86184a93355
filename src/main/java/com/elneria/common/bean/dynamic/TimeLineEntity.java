/*
 * Holds one timeline item, kept as a numeric type plus a raw JSON content string, and turns that
 * content into display data. initDynData branches on the type. Depending on the type, it fills a
 * weight, blood-pressure, baby-data or prompt sub-entity, or it rewrites text fields such as
 * content, title and deviceName. It draws on the application context, the weight-unit preference
 * and the local role and blood-pressure tables. The time setters derive date and dateTime from
 * local_time. The two static day bounds are shared by every instance and affect only how type 0
 * handles its icon.
 */
package com.elneria.common.bean.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.common.R;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.old.OperationDB_BloodPressure;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java serialization of an instance writes its non-static object fields, including any parsed
 * sub-entity. The two static day bounds are not part of that state.
 */
public class TimeLineEntity implements Serializable{

	/**
	 * Filled only by type 64 in initDynData. Otherwise it stays null unless set from outside.
	 */
	public DynBabyDataEntity babyDataEntity;
	
	/**
	 * Static and shared by all items. Type 0 treats local_time strictly between these two bounds
	 * as inside the first-day window and skips the landmark icon there.
	 */
	public static long firstday_start;
	public static long firstday_stop;
	private long id;
	private long role_id;
	private long local_id;
	private int type;
	/**
	 * Feeds every time string built in initDynData. Through
	 * setLocalTimeAndDateAndDateTimeByTimeStamp it is also the source of date and dateTime.
	 */
	private long local_time;//动态时间
	/**
	 * When set from a timestamp, this holds the eight-digit yyyyMMdd value as a long, so numeric
	 * order matches day order.
	 */
	private long date;
	/**
	 * Starts as the JSON payload. Types 18, 21, 27, 28, 38 and 207 replace it with display text
	 * once it has been parsed.
	 */
	private String content;
	private String dateTime;
	private String url = "res:///" + R.drawable.item_tip;
	private String webViewUrl;
	private String webViewTitle;
	private int position = -1;
	private long reportId;
	private String latinName;//设备latinName
	private String mac;//设备Mac
	private String masterName;//设备MasterName
	private String deviceName;
	private String title;
	/**
	 * A packed color int from Color.parseColor, written only by type 27.
	 */
	private int titleColor;
	private int extend;
	private String contentColor;
	private String gloryDay;
	private long childrenRoleId;
	private int webViewType;
	public  S3ItemEntity s3ItemEntity;
	public  DynWeightEntity weightEntity;
	public  BloodShowEntity bloodShowEntity;
	private boolean isToOtherRole = false;
	private boolean isWeightScaleDevice;
	/**
	 * Type 106 creates this only when it is null, so a value set earlier is kept on later parses.
	 */
	private LocalMatchEntity localMatchEntity;
	
	public boolean isWeightScaleDevice() {
		return isWeightScaleDevice;
	}

	public void setWeightScaleDevice(boolean isWeightScaleDevice) {
		this.isWeightScaleDevice = isWeightScaleDevice;
	}

	public DynBabyDataEntity getBabyDataEntity() {
		return babyDataEntity;
	}

	public void setBabyDataEntity(DynBabyDataEntity babyDataEntity) {
		this.babyDataEntity = babyDataEntity;
	}

	public int getWebViewType() {
		return webViewType;
	}

	public void setWebViewType(int webViewType) {
		this.webViewType = webViewType;
	}

	public int getExtend() {
		return extend;
	}

	public void setExtend(int extend) {
		this.extend = extend;
	}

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

	public String getContentColor() {
		return contentColor;
	}

	public void setContentColor(String contentColor) {
		this.contentColor = contentColor;
	}

	public DynWeightEntity getWeightEntity() {
		return weightEntity;
	}

	public void setWeightEntity(DynWeightEntity weightEntity) {
		this.weightEntity = weightEntity;
	}

	public boolean isToOtherRole() {
		return isToOtherRole;
	}

	public void setToOtherRole(boolean isToOtherRole) {
		this.isToOtherRole = isToOtherRole;
	}

	public S3ItemEntity getS3ItemEntity() {
		return s3ItemEntity;
	}

	public void setS3ItemEntity(S3ItemEntity s3ItemEntity) {
		this.s3ItemEntity = s3ItemEntity;
	}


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
	 * Long.parseLong throws NumberFormatException for text that is not a plain decimal long, such
	 * as an empty string.
	 */
	public void setDate(String dateString) {
		this.date = Long.parseLong(dateString);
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

	public LocalMatchEntity getLocalMatchEntity() {
		return localMatchEntity;
	}

	public void setLocalMatchEntity(LocalMatchEntity localMatchEntity) {
		this.localMatchEntity = localMatchEntity;
	}

	// Parses the JSON payload in content according to the item type
	public void initDynData(){
		// Every branch below needs a context for resources, preferences or database lookups, so
		// without one the method leaves all fields untouched.
		Context context = BaseApplication.getInstance().getApplicationContext();
		if (context == null) {
			return;
		}
		// The label gives the cases a named exit. Both break _content and a plain break leave this
		// same switch, and nothing follows it in the method.
		_content:
			switch (type) {
			// The weight is rounded to one decimal and then converted to the user's saved weight
			// unit. Body fat is only rounded, with no unit conversion. A missing key throws
			// JSONException, so setWeightEntity is skipped and any earlier weightEntity stays.
			case 0: // weighing record
				try {
					DynWeightEntity weightEntity = new DynWeightEntity();
					JSONObject jsonObject = new JSONObject(content);
					weightEntity.setWeight(""+NumUtils.changeWeightUnitFloat(SharedPreferenceUtils.getWeightUnit(context),NumUtils.caclutSaveOnePoint(jsonObject.getDouble("weight"))));
					weightEntity.setBodyFat(NumUtils.caclutSaveOnePoint(jsonObject.getDouble("bodyFat"))+"");
					weightEntity.setAbnormalFlag(jsonObject.getInt("abnormalFlag"));
					weightEntity.setByHand(jsonObject.getBoolean("byHand"));
					// The icon is set only when local_time lies outside the open window. For
					// example, with bounds 100 and 200, a time of 150 skips the icon, while 200 or
					// 50 sets it from the landmark_icon URI.
					if (jsonObject.has(LARKMARK_ICON) && (!(local_time > firstday_start && local_time < firstday_stop))) {
						weightEntity.ms_icon = Uri.parse(jsonObject.getString(LARKMARK_ICON));
					}
					setWeightEntity(weightEntity);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break _content;
			// Fills a display weight and, on the first parse only, a match record listing the
			// candidate roles this weighing may belong to.
			case 106: // weighing to be matched with a role
				try {
					DynWeightEntity weightEntity = new DynWeightEntity();
					JSONObject jsonObject = new JSONObject(content);
					// The rounded weight in the stored unit is kept here. The body record below
					// gets this value, while the display weight is converted to the user's unit.
					float weight_replace = NumUtils.caclutSaveOnePoint(jsonObject.getDouble("weight"));
					weightEntity.setWeight(""+NumUtils.changeWeightUnitFloat(SharedPreferenceUtils.getWeightUnit(context),NumUtils.caclutSaveOnePoint(weight_replace)));
					weightEntity.setAbnormalFlag(jsonObject.getInt("abnormalFlag"));
					
					setWeightEntity(weightEntity);
					if(null == localMatchEntity){
						localMatchEntity = new LocalMatchEntity();
						
						int electricResistance = jsonObject.getInt("electricResistance");
						BodyIndexEntity body = new BodyIndexEntity();
						body.setWeight(weight_replace);
						body.setRole_id(role_id);
						body.setElectric_resistance(electricResistance);
						body.setTime(local_time);
						localMatchEntity.setCurrentBody(body);
						
						// matchRoles is read as a string and parsed a second time into an array.
						// Each element is cast to int and looked up in the local role table, so
						// list order follows the payload.
						JSONArray similar_roles =new JSONArray(jsonObject.getString("matchRoles"));
						ArrayList<RoleEntity> similar_roleList = new ArrayList<>();
						for (int i = 0; i < similar_roles.length(); i++) {
							RoleEntity r = OperationDB_Role.selectRoleDB(context, (int) similar_roles.get(i));
							similar_roleList.add(r);
						}
						localMatchEntity.setMatchRoles(similar_roleList);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break _content;
			// The prompt types from here to 37 share one pattern. They read weight and usually
			// deviceName, then build an S3ItemEntity whose text combines the formatted local_time
			// with the weight converted through changeWeightUnitFloat. A JSONException leaves
			// weight empty, and Float.parseFloat then throws NumberFormatException, which this
			// method does not catch.
			case 7: {
				String weight = "";
				try {
					JSONObject jsonObject = new JSONObject(content);
					weight = jsonObject.getString("weight");
					deviceName = jsonObject.getString("deviceName");
					if(jsonObject.has("similar_roles")){
						jsonObject.getJSONArray("similar_roles");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				S3ItemEntity s3ItemEntity = new S3ItemEntity();
				// The formatting pattern comes from the dyn_item_time string resource, so the
				// layout of the time text follows the active locale.
				String timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				// Context.getString with format arguments fills the placeholders the same way
				// String.format does in the other cases.
				String contentString = BaseApplication.getInstance().getApplicationContext().getString(R.string.Smart_type01_01,timeString,NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight)));
				s3ItemEntity.textContent = contentString;
				s3ItemEntity.bottomText = context.getResources().getString(R.string.Smart_type01_02);
				setS3ItemEntity(s3ItemEntity);
			}
				break _content;
			case 23: {
				String weight = "";
				try {
					JSONObject jsonObject = new JSONObject(content);
					weight = jsonObject.getString("weight");
					deviceName = jsonObject.getString("deviceName");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				S3ItemEntity s3ItemEntity = new S3ItemEntity();
				String timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				// Unlike type 7, this type also sets a title on the prompt.
				String contentString = String.format(BaseApplication.getInstance().getApplicationContext().getString(R.string.Smart_type02_01),timeString,NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight)));
				s3ItemEntity.textContent = contentString;
				s3ItemEntity.bottomText = context.getString(R.string.Smart_type02_02);
				s3ItemEntity.title = context.getString(R.string.Smart_title_02);
				setS3ItemEntity(s3ItemEntity);
			}
				break _content;
			case 16: {
				String weight = "";
				try {
					JSONObject jsonObject = new JSONObject(content);
					weight = jsonObject.getString("weight");
					deviceName = jsonObject.getString("deviceName");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				S3ItemEntity s3ItemEntity = new S3ItemEntity();
				String timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				// deviceName is overwritten on the item by the parse above and also passed as a
				// third format argument.
				String contentString = String.format(context.getString(R.string.Smart_type04_01),timeString,NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight)),deviceName);
				s3ItemEntity.textContent = contentString;
				s3ItemEntity.bottomText = context.getString(R.string.Smart_type04_02);
				setS3ItemEntity(s3ItemEntity);
			}
				break _content;
			case 29: {
				String weight = "";
				try {
					JSONObject jsonObject = new JSONObject(content);
					weight = jsonObject.getString("weight");
					deviceName = jsonObject.getString("deviceName");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				S3ItemEntity s3ItemEntity = new S3ItemEntity();
				String timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				String contentString = String.format(context.getString(R.string.Smart_type03_01),timeString,NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight)));
				s3ItemEntity.textContent = contentString;
				s3ItemEntity.bottomText = context.getString(R.string.Smart_type03_02);
				setS3ItemEntity(s3ItemEntity);
			}
				break _content;
			case 15: {
				String weight = "";
				try {
					JSONObject jsonObject = new JSONObject(content);
					weight = jsonObject.getString("weight");
					deviceName = jsonObject.getString("deviceName");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				S3ItemEntity s3ItemEntity = new S3ItemEntity();
				String timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				String contentString = BaseApplication.getInstance().getApplicationContext().getString(R.string.Smart_type05_01,timeString,NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight)),deviceName);
				s3ItemEntity.textContent = contentString;
				s3ItemEntity.bottomText = context.getString(R.string.Smart_type05_02);
				setS3ItemEntity(s3ItemEntity);
			}
				break _content;
			case 36: {
				String weight = "";
				try {
					JSONObject jsonObject = new JSONObject(content);
					weight = jsonObject.getString("weight");
					deviceName = jsonObject.getString("deviceName");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				S3ItemEntity s3ItemEntity = new S3ItemEntity();
				String timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				String nameString = context.getString(R.string.Smart_type06_01, timeString,NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight)),deviceName);
				s3ItemEntity.textContent = nameString;
				s3ItemEntity.bottomText = context.getString(R.string.Smart_type06_02);
				setS3ItemEntity(s3ItemEntity);
			}
				break _content;
			// Besides the text, this case stores the assigned role id and name on the prompt.
			// Missing keys leave 0 and an empty name.
			case 31: {
				String weight = "";
				long assign_role_id = 0;
				String assign_role_name = "";
				try {
					JSONObject jsonObject = new JSONObject(content);
					weight = jsonObject.getString("weight");
					deviceName = jsonObject.getString("deviceName");
					if (jsonObject.has("assign_role_name")) {
						assign_role_name = jsonObject.getString("assign_role_name");
					}
					if (jsonObject.has("ta")) {
						jsonObject.getString("ta");
					}
					if (jsonObject.has("role_id")) {
						assign_role_id = jsonObject.getLong("role_id");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				S3ItemEntity s3ItemEntity = new S3ItemEntity();
				String timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				String contentString = String.format(context.getString(R.string.Smart_type07_01),timeString,NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight)),deviceName);
				s3ItemEntity.textContent = contentString;
				s3ItemEntity.bottomText = context.getString(R.string.Smart_type07_02);
				s3ItemEntity.role_id = assign_role_id;
				s3ItemEntity.assign_role_name = assign_role_name;
				setS3ItemEntity(s3ItemEntity);
			}
				break _content;
			case 32: {
				String weight = "";
				try {
					JSONObject jsonObject = new JSONObject(content);
					weight = jsonObject.getString("weight");
					deviceName = jsonObject.getString("deviceName");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				S3ItemEntity s3ItemEntity = new S3ItemEntity();
				String timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				String contentString = String.format(context.getString(R.string.Smart_type08_01),timeString,NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight)),deviceName);
				s3ItemEntity.textContent = contentString;
				s3ItemEntity.bottomText = context.getString(R.string.Smart_type08_02);
				setS3ItemEntity(s3ItemEntity);
			}
				break _content;
			// The assigned role name goes into both the text and roleName. The device name is
			// parsed but not placed in the text.
			case 33: {
				String weight = "";
				long assign_role_id = 0;
				String assign_role_name = "";
				try {
					JSONObject jsonObject = new JSONObject(content);
					weight = jsonObject.getString("weight");
					deviceName = jsonObject.getString("deviceName");
					if (jsonObject.has("assign_role_name")) {
						assign_role_name = jsonObject.getString("assign_role_name");
					}
					if (jsonObject.has("role_id")) {
						assign_role_id = jsonObject.getLong("role_id");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				S3ItemEntity s3ItemEntity = new S3ItemEntity();
				String timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				String contentString = String.format(context.getString(R.string.Smart_type10_01),timeString,NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight)),assign_role_name);
				s3ItemEntity.textContent = contentString;
				s3ItemEntity.bottomText = context.getString(R.string.Smart_type10_02);
				s3ItemEntity.role_id = assign_role_id;
				s3ItemEntity.roleName = assign_role_name;
				setS3ItemEntity(s3ItemEntity);
			}
				break _content;
			case 34: {
				String weight = "";
				try {
					JSONObject jsonObject = new JSONObject(content);
					weight = jsonObject.getString("weight");
					deviceName = jsonObject.getString("deviceName");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				S3ItemEntity s3ItemEntity = new S3ItemEntity();
				String timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				String contentString = String.format(context.getString(R.string.Smart_type11_01),timeString,NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight)));
				s3ItemEntity.textContent = contentString;
				s3ItemEntity.bottomText = context.getString(R.string.Smart_type11_02);
				setS3ItemEntity(s3ItemEntity);
			}
				break _content;
			// Here the shown time is assign_time from the payload, not local_time. When the key is
			// absent it stays 0, so the epoch instant is formatted.
			case 35: {
				String weight = "";
				long assign_time = 0;
				String assign_role_name = "";
				try {
					JSONObject jsonObject = new JSONObject(content);
					weight = jsonObject.getString("weight");
					if (jsonObject.has("assign_time")) {
						assign_time = jsonObject.getLong("assign_time");
					}
					if (jsonObject.has("assign_role_name")) {
						assign_role_name = jsonObject.getString("assign_role_name");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				S3ItemEntity s3ItemEntity = new S3ItemEntity();
				String timeString = DateFormatUtils.changeTimeStampToFormatTime(assign_time,context.getString(R.string.dyn_item_time));
				String contentString = String.format(context.getString(R.string.Smart_type12_01),timeString,NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight)),assign_role_name);
				s3ItemEntity.textContent = contentString;
				s3ItemEntity.bottomText = context.getString(R.string.Smart_type12_02);
				s3ItemEntity.assign_time = assign_time;
				setS3ItemEntity(s3ItemEntity);
			}
				break _content;
			case 37: {
				String weight = "";
				try {
					JSONObject jsonObject = new JSONObject(content);
					weight = jsonObject.getString("weight");
					deviceName = jsonObject.getString("deviceName");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				S3ItemEntity s3ItemEntity = new S3ItemEntity();
				String timeString = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
				String contentString = String.format(context.getString(R.string.Smart_type09_01),timeString,NumUtils.changeWeightUnitFloat(context,Float.parseFloat(weight)));
				s3ItemEntity.textContent = contentString;
				s3ItemEntity.bottomText = context.getString(R.string.Smart_type09_02);
				setS3ItemEntity(s3ItemEntity);
			}
				break _content;
			// Copies device fields out of the payload and then replaces content with its
			// description. After this the payload is gone, so a second call on the same item
			// parses the description as JSON.
			case 28:
				if (this.content==null) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(content);
					masterName = jsonObject.getString("masterName");
					content = jsonObject.getString("description");
					latinName = jsonObject.getString("latinName");
					mac = jsonObject.getString("mac");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			case 18:
				if (this.content==null) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(content);
					mac = jsonObject.getString("mac");
					content = jsonObject.getString("description");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			// content is replaced with a fixed resource string before the other keys are read. If
			// a later key is missing, content and the fields read so far keep their new values and
			// the rest keep their old ones.
			case 27:
				if (this.content==null) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(content);
					content = context.getString(R.string.rp_timeline_01);
					reportId = jsonObject.getLong("reportId");
					url = jsonObject.getString("newImgUrl");
					webViewUrl = jsonObject.getString("pageUrl");
					title = jsonObject.getString("description");
					// A missing titleColor, the literal text "null" or an empty value falls back
					// to white. Any other text must be a color Color.parseColor accepts, or it
					// throws IllegalArgumentException outside the JSONException handler.
					if (jsonObject.has("titleColor")&&!jsonObject.getString("titleColor").equals("null")&&!jsonObject.getString("titleColor").equals("")) {
						titleColor = Color.parseColor(jsonObject.getString("titleColor"));
					}else {
						titleColor = Color.parseColor("#ffffff");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			case 38:
				if (this.content==null) {
					return;
				}
				// Only the constructor can throw here. The opt readers give an empty string or 0
				// for missing keys instead of throwing.
				try {
					JSONObject jsonObject = new JSONObject(content);
					content = jsonObject.optString("description");
					webViewUrl = jsonObject.optString("pageUrl");
					webViewType = jsonObject.optInt("function");
					webViewTitle = jsonObject.optString("pageTitle");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break _content;
			// Replaces content with the payload's title. On failure the raw JSON stays in content.
			case 207: {
				if (this.content==null) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(content);
					content = jsonObject.getString("title");

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
				break _content;
			// Replaces content with the description and records the device name. A failure keeps
			// the JSON in content.
			case 21:
				if (this.content==null) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(content);
					content = jsonObject.getString("description");
					deviceName = jsonObject.getString("deviceName");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			// fastjson maps the payload onto a BloodShowEntity. Its level color code is then
			// turned into a localized state label through getFeedBloodState.
			case 53:
				if (this.content!=null) {
					bloodShowEntity = JSON.parseObject(this.content, new TypeReference<BloodShowEntity>(){});
					if(bloodShowEntity != null){
						bloodShowEntity.setLevel(getFeedBloodState(context, BaseApplication.getInstance().getCurrentUser().getCountryCode(), bloodShowEntity.getLevelColor()));
					}
					 dateTime = DateFormatUtils.changeTimeStampToFormatTime(local_time, "HH:mm");
				}
				break;

			// The average values arrive as doubles and are narrowed to float. Any missing key
			// skips setBabyDataEntity, leaving the earlier value.
			case 64: // baby measurement summary
				try {
					DynBabyDataEntity babyDataEntity = new DynBabyDataEntity();
					JSONObject jsonObject = new JSONObject(content);
					babyDataEntity.setAverageWeight((float) jsonObject.getDouble("averageWeight"));
					babyDataEntity.setWeightCount(jsonObject.getInt("weightCount"));
					babyDataEntity.setAverageHeight((float) jsonObject.getDouble("averageHeight"));
					babyDataEntity.setHeightCount(jsonObject.getInt("heightCount"));
					babyDataEntity.setAverageHeadCircumference((float) jsonObject.getDouble("averageHeadCircumference"));
					babyDataEntity.setHeadCircumferenceCount(jsonObject.getInt("headCircumferenceCount"));
					babyDataEntity.setTime(local_time);
					setBabyDataEntity(babyDataEntity);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			// Both types build the same match prompt from systolic and diastolic values.
			// matchRoleId and claimId are stored so the prompt can act on the suggested role.
			case 200:
			case 201:
				try {
					JSONObject jsonObject = new JSONObject(content);
					int sbp = jsonObject.getInt("sbp");
					int dbp = jsonObject.getInt("dbp");
					int claimId = jsonObject.getInt("claimId");
					int matchRoleId = jsonObject.getInt("matchRoleId");

					S3ItemEntity s3ItemEntity = new S3ItemEntity();
					String pressureTimeContent = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
					s3ItemEntity.textContent = BaseApplication.getInstance()
							.getApplicationContext().getString(R.string.Tip_intelligentmatch_2,pressureTimeContent,String.valueOf(sbp),String.valueOf(dbp));
					s3ItemEntity.bottomText = context.getResources().getString(R.string.Tip_intelligentmatch_5);
					s3ItemEntity.role_id = matchRoleId;
					s3ItemEntity.claimId = claimId;
					setS3ItemEntity(s3ItemEntity);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break _content;
			// Like 200 and 201, but the matched role's name is a fourth format argument and a
			// different bottom text is used.
			case 202:
				try {
					JSONObject jsonObject = new JSONObject(content);
					int sbp = jsonObject.getInt("sbp");
					int dbp = jsonObject.getInt("dbp");
					int claimId = jsonObject.getInt("claimId");
					int matchRoleId = jsonObject.getInt("matchRoleId");
					String matchRoleName = jsonObject.getString("matchRoleName");


					S3ItemEntity s3ItemEntity = new S3ItemEntity();
					String pressureTimeContent = DateFormatUtils.changeTimeStampToFormatTime(getLocal_time(),context.getString(R.string.dyn_item_time));
					s3ItemEntity.textContent = BaseApplication.getInstance()
							.getApplicationContext().getString(R.string.Tip_intelligentmatch_4,pressureTimeContent,String.valueOf(sbp),String.valueOf(dbp),matchRoleName);
					s3ItemEntity.bottomText = context.getResources().getString(R.string.Tip_intelligentmatch_3);
					s3ItemEntity.role_id = matchRoleId;
					s3ItemEntity.claimId = claimId;
					setS3ItemEntity(s3ItemEntity);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break _content;

			case 204: // blood pressure; shown as average or as single records depending on the display mode
			case 205:
			case 206:
				// Same blood parsing as type 53. When content is null, bloodShowEntity keeps its
				// previous value.
				if (this.content!=null) {
					bloodShowEntity = JSON.parseObject(this.content, new TypeReference<BloodShowEntity>(){});
					if(bloodShowEntity != null){
						bloodShowEntity.setLevel(getFeedBloodState(context, BaseApplication.getInstance().getCurrentUser().getCountryCode(), bloodShowEntity.getLevelColor()));
					}
					 dateTime = DateFormatUtils.changeTimeStampToFormatTime(local_time, "HH:mm");
				}
				// The display mode decides the final type. Mode 1 turns the item into 205, mode 2
				// into 206, and any other mode leaves type as loaded. The switch re-reads the type
				// on later calls, and all three values share this case.
				if (BaseApplication.getInstance().getCurrentRole() != null) {
					int displayMode = BaseApplication.getInstance().getMainRole().getDisplayMode();
					if (displayMode == 1) {
						setType(205);
						// The average value is shown as a systolic/diastolic pair, for example 120
						// and 80 become 120/80 in the blood_ave_09 text.
						if (bloodShowEntity != null) title = context.getString(R.string.blood_ave_09, bloodShowEntity.getSbp() + "/" + bloodShowEntity.getDbp());
						if (bloodShowEntity == null || bloodShowEntity.getPressureIdList() == null) {
							break _content;
						}
						// The id list is indexed at both ends, so it must hold at least one id.
						// Each id's time is looked up in the local blood-pressure table for this
						// role, and the first and last entries bound the period.
						String startTime = DateFormatUtils.changeTimeStampToFormatTime(OperationDB_BloodPressure.queryLastBloodPressureTimeByServerId(context, role_id, bloodShowEntity.getPressureIdList().get(bloodShowEntity.getPressureIdList().size() - 1)), context.getString(R.string.dyn_item_time_new));
						String stopTime = DateFormatUtils.changeTimeStampToFormatTime(OperationDB_BloodPressure.queryLastBloodPressureTimeByServerId(context, role_id, bloodShowEntity.getPressureIdList().get(0)), context.getString(R.string.dyn_item_time_new));
						// The text gets the number of records, for example 3 for three ids, and
						// the two formatted times, with the time of the first list entry placed
						// before that of the last.
						content = context.getString(R.string.blood_ave_14, bloodShowEntity.getPressureIdList().size() + "", stopTime, startTime);
					}else if(displayMode == 2){
						setType(206);
						if (bloodShowEntity == null || bloodShowEntity.getPressureIdList() == null) {
							break _content;
						}
						String startTime = DateFormatUtils.changeTimeStampToFormatTime(OperationDB_BloodPressure.queryLastBloodPressureTimeByServerId(context, role_id, bloodShowEntity.getPressureIdList().get(bloodShowEntity.getPressureIdList().size() - 1)), context.getString(R.string.dyn_item_time));
						String stopTime = DateFormatUtils.changeTimeStampToFormatTime(OperationDB_BloodPressure.queryLastBloodPressureTimeByServerId(context, role_id, bloodShowEntity.getPressureIdList().get(0)), context.getString(R.string.dyn_item_time));
						// Mode 2 shows only the time range, joined by a dash and formatted with
						// dyn_item_time instead of the _new pattern.
						content = stopTime + "-" + startTime;
					}
				}

				break;

			// Other types keep content exactly as loaded, and no sub-entity is built.
			default:
				break;
			}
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

	public void setChildrenRoleId(long children_role_id) {
		this.childrenRoleId = children_role_id;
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
	
	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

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

	/**
	 * Sets all three time fields from one timestamp so they stay consistent.
	 */
	public void setLocalTimeAndDateAndDateTimeByTimeStamp(long local_time){
		this.local_time = local_time;

		// The formatted text is eight digits with no separators, so Long.parseLong turns it into a
		// comparable day number.
		this.date = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(local_time, "yyyyMMdd"));
		this.dateTime = DateFormatUtils.changeTimeStampToFormatTime(local_time, "HH:mm");
	}
	//set local_time, date, datetime
	public void setLocalTimeAndDateAndDateTimeByFormatDateTimeForBodyIndexItem(String datetime,float weight ,float bodyfat ,int state,long server_id){
		// The input must match the pattern with the Chinese year, month and day markers followed
		// by HH:mm:ss. The parsed timestamp becomes local_time.
		this.local_time = DateFormatUtils.changeFormatTimeToTimeStamp(datetime, "yyyy年MM月dd日 HH:mm:ss");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("weight",NumUtils.caclutSaveOnePoint(weight));
			jsonObject.put("byHand",false);
			jsonObject.put("bodyFat",NumUtils.caclutSaveOnePoint(bodyfat));
			jsonObject.put("abnormalFlag",state);
			jsonObject.put("server_id",server_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The content is written with the keys that type 0 reads (weight, byHand, bodyFat,
		// abnormalFlag) plus server_id, and the item is retyped to 0 to match.
		this.content = jsonObject.toString();
		this.type = 0;
		// This call recomputes date and sets dateTime to HH:mm. The next line then puts back the
		// full input string, so the order of these two lines matters.
		setLocalTimeAndDateAndDateTimeByTimeStamp(local_time);
		this.dateTime = datetime;
	}
	
	/**
	 * Maps a level code from 1 to 6 to a localized state label. Any other code gives an empty
	 * string.
	 */
	public static String getFeedBloodState(Context context, String countryCode, int level){
		String state = "";
		switch (level) {
		case 1:
			// Only level 1 depends on the country: the code CN selects a different label.
			// countryCode must be non-null, because equals is called on it.
			state = countryCode.equals("CN") ? context.getString(R.string.bloodreport_detailone_11) : context.getString(R.string.bloodreport_detailone_7);
			break;
		case 2:
			state = context.getString(R.string.bloodreport_detailone_6);
			break;
		case 3:
			state = context.getString(R.string.bloodreport_detailone_5);
			break;
		case 4:
			state = context.getString(R.string.bloodreport_detailone_4_1);
			break;
		case 5:
			state = context.getString(R.string.bloodreport_detailone_3_1);
			break;
		case 6:
			state = context.getString(R.string.bloodreport_detailone_2_1);
			break;

		}
		return state;
	}
	
	/**
	 * The JSON key type 0 reads for the landmark icon URI.
	 */
	public final static String LARKMARK_ICON = "landmark_icon";
	public final static String LARKMARKICON = "landmarkIcon";
	
	@Override
	public String toString() {
		// Only identity, type, time and the raw content are printed. Parsed sub-entities and
		// display fields are left out.
		return "TimeLineEntity [id=" + id + ", role_id=" + role_id
				+ ", local_id=" + local_id + ", type=" + type
				+ ", local_time=" + local_time + ", date=" + date
				+ ", content=" + content + "]";
	}
	
}
