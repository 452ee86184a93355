/*
 * Builds a tag model from server JSON: the data object gives dialog boxes, message and header
 * values, the action object gives ids, and the share object gives share text. Layout "1A" fills
 * the right and left dialog maps, "1B" fills the single map, and any other layout leaves all three
 * empty. The constructor parses in a fixed order; a JSON error in one step is printed and leaves
 * the rest of that step's fields unset.
 */
package com.elneria.international.model.dynamic;

import com.elneria.common.bean.dynamic.BigTagModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorModel extends BigTagModel {
	private HashMap<String, String> rightDialogBox; 
	private HashMap<String, String> leftDialogBox; 
	private  HashMap<String, String> singleDialogBox;
	private String message;
	private String bodyFat;
	private String state;
	private String name;
	private String weight;
	private String time;
	private int actionType;
	private long bodyIndexId,roleId,userId;
	private String layoutModel;
	private String character;
	/**
	 * Starts empty and stays so unless the layout is "1A" or "1B" and its key parses.
	 */
	private String background  = "";
	private String shareContent;

	/**
	 * The layout string is passed to initDataModel so it can pick which body keys to read; the
	 * state is stored last, after all parsing.
	 */
	public DoctorModel(JSONObject jsonData, JSONObject action, String layoutModel , JSONObject share_model,String state) {
		super();
		initDataModel(jsonData, layoutModel);
		initActionModel(action);
		initLayoutModel(layoutModel);
		initShareModel(share_model);
		this.state = state;
	}

	public String getBackground() {
		return background;
	}

	@Override
	public String toString() {
		// Fields are joined with "+"; unset string fields print as "null". The maps exist even
		// after parse errors, since initDataModel creates them before reading any key.
		return character+"+"+message+"+"
				+ bodyFat + "+"
				+ name + "+"
				+ weight + "+"
				+ time + "+"
				+ layoutModel+"+"
				+ rightDialogBox.toString() + "+"
				+ leftDialogBox.toString()+"+"
				+ singleDialogBox.toString();
	}

	private void initDataModel(JSONObject json, String layout_model) {
		// The maps are created before the try, so a parse failure leaves them empty rather than
		// null.
		rightDialogBox = new HashMap<String, String>();
		leftDialogBox = new HashMap<String, String>();
		singleDialogBox = new HashMap<String, String>();
		try {
				JSONObject body = json.getJSONObject("body");
				// "1A" reads a right and a left box, each with dialog, unit, dialogBox, value and
				// mark, plus the shared character, background and message.
				if (layout_model != null && layout_model.equals("1A")){
					JSONObject json1 = body.getJSONObject("rightDialogBox");
					rightDialogBox.put("dialog", json1.getString("dialog"));
					rightDialogBox.put("unit", json1.getString("unit"));
					rightDialogBox.put("dialogBox", json1.getString("dialogBox"));
					rightDialogBox.put("value", json1.getString("value"));
					rightDialogBox.put("mark", json1.getString("mark"));
					character = body.getString("character");
					background =body.getString("background");
					JSONObject json2 = body.getJSONObject("leftDialogBox");
					leftDialogBox.put("dialog", json2.getString("dialog"));
					leftDialogBox.put("unit", json2.getString("unit"));
					leftDialogBox.put("dialogBox", json2.getString("dialogBox"));
					leftDialogBox.put("value", json2.getString("value"));
					leftDialogBox.put("mark", json2.getString("mark"));
					message = body.getString("message");
				}else if (layout_model != null && layout_model.equals("1B")){
					character = body.getString("character");
					message = body.getString("message");
					singleDialogBox.put("dialog", body.getString("dialog"));
					singleDialogBox.put("character", body.getString("character"));
					singleDialogBox.put("dialogBox", body.getString("dialogBox"));
					singleDialogBox.put("message", body.getString("message"));
					background = body.getString("background");
				}
				
				// The head is read after the body, so a missing body key skips bodyFat, name,
				// weight and time too.
				JSONObject head = json.getJSONObject("head");
				bodyFat = head.getString("bodyFat");
				name = head.getString("name");
				weight = head.getString("weight");
				time = head.getString("time");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void initActionModel(JSONObject json){
		try {
			// The ids arrive as strings inside params and are parsed into longs.
			actionType = json.getInt("actionType");
			JSONObject params = json.getJSONObject("params");
			bodyIndexId = Long.parseLong(params.getString("bodyIndexId"));
			roleId = Long.parseLong(params.getString("roleId"));
			userId = Long.parseLong(params.getString("userId"));
			// The role id is also passed to the base class setter.
			setRoleID(roleId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private void initLayoutModel(String layout){
		layoutModel = layout;
	}
	
	private void initShareModel(JSONObject share){
		try {
			// shareCharacter and shareBackground are not declared in this class and are set on the
			// inherited fields; if shareContent is missing, all three stay unset.
			shareContent = share.getString("shareContent");
			shareCharacter = share.getString("shareCharacter");
			shareBackground = share.getString("shareBackground");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
	public HashMap<String, String> getRightDialogBox() {
		return rightDialogBox;
	}

	public void setRightDialogBox(HashMap<String, String> rightDialogBox) {
		this.rightDialogBox = rightDialogBox;
	}

	public HashMap<String, String> getLeftDialogBox() {
		return leftDialogBox;
	}

	public void setLeftDialogBox(HashMap<String, String> leftDialogBox) {
		this.leftDialogBox = leftDialogBox;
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

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	@Override
	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public HashMap<String, String> getSingleDialogBox() {
		return singleDialogBox;
	}

	public void setSingleDialogBox(HashMap<String, String> singleDialogBox) {
		this.singleDialogBox = singleDialogBox;
	}

	@Override
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
