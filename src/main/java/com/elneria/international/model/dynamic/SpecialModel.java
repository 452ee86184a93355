/*
 * Builds one feed item from four server JSON parts. The body and head of the data part give the
 * message and the weight details, the action part gives an action type and three numeric ids, and
 * the share part fills share fields inherited from BigTagModel. The constructor runs the parsers
 * in a fixed order and then stores state. Each parser catches its own JSONException, so a missing
 * key stops only that part, leaving the fields after it at null or zero while the other parts
 * still load.
 */
package com.elneria.international.model.dynamic;

import com.elneria.common.bean.dynamic.BigTagModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialModel extends BigTagModel {

	private String message;
	private String bodyFat;    // 当前体重的脂肪率
	private String name;    // 当前体重的所属用户名
	private String weight;    // 当前体重
	private String time;
	private int actionType;
	private long bodyIndexId;
	private long roleId;
	private long userId;
	/**
	 * Kept exactly as passed to the constructor, not read from JSON.
	 */
	private String layoutModel;
	private String state;

	public SpecialModel(JSONObject dataModel, JSONObject actionModel, String layoutModel, JSONObject shareModel, String state) {
		initDataModel(dataModel, layoutModel);
		initActionModel(actionModel);
		initLayoutModel(layoutModel);
		initShareModel(shareModel);
		this.state = state;
	}

	private void initDataModel(JSONObject dataModel, String layoutModel) {
		try {
			// body is read before head, so a missing body also leaves every head field null.
			JSONObject body = dataModel.getJSONObject("body");
			message = body.getString("message");
			JSONObject head = dataModel.getJSONObject("head");
			bodyFat = head.getString("bodyFat");
			name = head.getString("name");
			weight = head.getString("weight");
			time = head.getString("time");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initActionModel(JSONObject actionModel) {
		try {
			// The ids arrive as JSON strings and are parsed, e.g. "42" becomes 42L.
			actionType = actionModel.getInt("actionType");
			JSONObject params = actionModel.getJSONObject("params");
			// Long.parseLong throws NumberFormatException for a non-numeric string; that is not a
			// JSONException, so it leaves the constructor.
			bodyIndexId = Long.parseLong(params.getString("bodyIndexId"));
			roleId = Long.parseLong(params.getString("roleId"));
			userId = Long.parseLong(params.getString("userId"));
			// roleId is kept in this class's field and also passed to the inherited setRoleID; the
			// setRoleId setter below updates only the local field.
			setRoleID(roleId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initLayoutModel(String layoutModel) {
		this.layoutModel = layoutModel;
	}

	private void initShareModel(JSONObject shareModel) {
		try {
			// These strings go into fields declared in BigTagModel, which the overriding getters
			// below return.
			shareContent = shareModel.getString("shareContent");
			shareCharacter = shareModel.getString("shareCharacter");
			shareBackground = shareModel.getString("shareBackground");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getBodyFat() {
		return bodyFat;
	}

	public void setBodyFat(String bodyFat) {
		this.bodyFat = bodyFat;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public long getBodyIndexId() {
		return bodyIndexId;
	}

	public void setBodyIndexId(long bodyIndexId) {
		this.bodyIndexId = bodyIndexId;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	@Override
	public String getLayoutModel() {
		return layoutModel;
	}

	public void setLayoutModel(String layoutModel) {
		this.layoutModel = layoutModel;
	}

	@Override
	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	@Override
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public String getShareCharacter() {
		return shareCharacter;
	}

	public void setShareCharacter(String shareCharacter) {
		this.shareCharacter = shareCharacter;
	}

	@Override
	public String getShareBackground() {
		return shareBackground;
	}

	public void setShareBackground(String shareBackground) {
		this.shareBackground = shareBackground;
	}
}
