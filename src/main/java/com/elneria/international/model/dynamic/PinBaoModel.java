/*
 * Builds a card model from four JSON parts plus a state string. The data part's body and head
 * objects supply display strings, the action part supplies the action type and three ids, the
 * layout string is stored as given, and the share part supplies share text plus two fields
 * inherited from BigTagModel. Each init step catches its own JSONException, so a missing key
 * leaves that step's later fields unset while the other steps still run.
 */
package com.elneria.international.model.dynamic;

import com.elneria.common.bean.dynamic.BigTagModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PinBaoModel extends BigTagModel {
    private int actionType;
    private long bodyIndexId;
    private long roleId;
    private long userId;
    private String lianxu;

    private String weight;
    private String bodyFat;
    private String name;

    private String layoutModel;

    private String message;
    private String character;
    private String background;
    private String time;
    private String shareContent;
    private String state;
    /**
     * Only JSONException is caught in the init steps, so a null JSON argument throws out of this
     * constructor.
     */
    public PinBaoModel(JSONObject dataModel, JSONObject actionModel, String layoutModel, JSONObject shareModel, String state) {
        initDataModel(dataModel,layoutModel);
        initActionModel(actionModel);
        initLayoutModel(layoutModel);
        initShareModel(shareModel);
        this.state=state;
    }

    /**
     * Reads body keys first, then head, stopping at the first missing key: if "message" is absent,
     * character, background and lianxu are kept while message, bodyFat, name, weight and time stay
     * null.
     */
    private void initDataModel(JSONObject dataModel,String layoutModel) {
        try {
            JSONObject json = dataModel.getJSONObject("body");
            character = json.getString("character");
            background = json.getString("background");
            lianxu = json.getString("lianxu");
            message = json.getString("message");

            JSONObject json2 = dataModel.getJSONObject("head");
            bodyFat = json2.getString("bodyFat");
            name = json2.getString("name");
            weight = json2.getString("weight");
            time = json2.getString("time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The ids arrive as JSON strings and go through Long.parseLong, whose NumberFormatException is
     * not caught here and leaves the constructor; setRoleID runs only after all three parse,
     * copying roleId into the superclass.
     */
    private void initActionModel(JSONObject actionModel) {
        try {
            actionType = actionModel.getInt("actionType");
            JSONObject paramsJson = actionModel.getJSONObject("params");
            bodyIndexId = Long.parseLong(paramsJson.getString("bodyIndexId"));
            roleId = Long.parseLong(paramsJson.getString("roleId"));
            userId = Long.parseLong(paramsJson.getString("userId"));
            setRoleID(roleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initLayoutModel(String layoutModel) {
        this.layoutModel = layoutModel;
    }

    /**
     * shareCharacter and shareBackground are not declared here, so they are BigTagModel fields
     * assigned directly.
     */
    private void initShareModel(JSONObject shareModel) {
        try {
            shareContent = shareModel.getString("shareContent");
            shareCharacter = shareModel.getString("shareCharacter");
            shareBackground = shareModel.getString("shareBackground");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getLianxu() {
        return lianxu;
    }

    public void setLianxu(String lianxu) {
        this.lianxu = lianxu;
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

    /**
     * Returns the raw layout string passed to the constructor, or whatever setLayoutModel last
     * stored.
     */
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
}
