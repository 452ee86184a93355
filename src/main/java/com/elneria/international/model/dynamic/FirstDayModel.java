/*
 * Card model for a first-day weighing, built from four inputs in its constructor. The data JSON
 * supplies the body and head text fields. The action JSON supplies the action type and numeric
 * ids, including the role id that is also pushed into the parent. The layout name is copied as is.
 * The share JSON fills the share content and the inherited share fields. Each section parses
 * inside its own try block, so a bad section leaves only its own fields unset.
 */
package com.elneria.international.model.dynamic;

import com.elneria.common.bean.dynamic.BigTagModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第一天首次称重
 *
 */
public class FirstDayModel extends BigTagModel {
    private String bodyFat;
    private String name;
    private String weight;
    private String time;

    /**
     * Returned through getLayoutModel, which overrides the parent's getter.
     */
    private String layoutModel;
    private String shareContent;

    //--------------//
    private long bodyIndexId;
    private long roleId;
    private long userId;
    private String bodyType;
    private String rankInfo;
    private int actionType;
    private String state;


    public FirstDayModel(JSONObject data, JSONObject action, String layoutModel, JSONObject shareParam,String state){
        // The steps do not depend on each other. A JSONException in one section leaves its fields
        // at default values while the later sections still run.
        initDataModel(data);
        initActionModel(action);
        initLayoutModel(layoutModel);
        initShareModel(shareParam);
        this.state = state;
    }


    private void initDataModel(JSONObject data) {
        try {
            // body is read before head inside one try, so a missing body key also leaves all the
            // head fields null.
            JSONObject body = data.getJSONObject("body");
            this.bodyType = body.getString("bodyType");
            this.rankInfo = body.getString("rankInfo");

            JSONObject head = data.getJSONObject("head");
            this.bodyFat = head.getString("bodyFat");
            this.name = head.getString("name");
            this.weight = head.getString("weight");
            this.time = head.getString("time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initActionModel(JSONObject action){
        try {
            this.actionType = action.getInt("actionType");
            JSONObject params = action.getJSONObject("params");
            // The ids arrive as strings and are parsed here. A non-numeric value throws
            // NumberFormatException, which is not caught and escapes the constructor.
            this.bodyIndexId = Long.parseLong(params.getString("bodyIndexId"));
            this.roleId = Long.parseLong(params.getString("roleId"));
            this.userId = Long.parseLong(params.getString("userId"));
            // Copies the parsed role id into the parent through its own setter, separate from this
            // class's roleId field.
            this.setRoleID(this.roleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initLayoutModel(String layoutModel){
        this.layoutModel = layoutModel;
    }

    private void initShareModel(JSONObject shareParam){
        try{
            this.shareContent = shareParam.getString("shareContent");
            // shareCharacter and shareBackground are inherited fields. If shareContent is missing,
            // neither of them is set.
            this.shareCharacter = shareParam.getString("shareCharacter");
            this.shareBackground = shareParam.getString("shareBackground");
        } catch (JSONException e) {
            e.printStackTrace();
        }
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

    /**
     * Updates only this class's field, not the parent's value set through setRoleID during
     * parsing.
     */
    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public String getRankInfo() {
        return rankInfo;
    }

    public void setRankInfo(String rankInfo) {
        this.rankInfo = rankInfo;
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
