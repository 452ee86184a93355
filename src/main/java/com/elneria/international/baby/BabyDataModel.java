/*
 * Holds one baby growth measurement along with its local and server ids, owning role and
 * timestamps, and turns it into JSON. The type field holds one of the three TYPE_ constants and
 * decides whether toJson sends weight, height or head circumference as value. Setting localTime
 * also refreshes the derived date string. The three measurement setters round their input to two
 * decimals before storing it. Record time, unit and the detail titles are plain text holders that
 * callers fill and read.
 */
package com.elneria.international.baby;

import com.elneria.baselib.utils.DecimalFormatUtils;
import com.elneria.baselib.utils.NumberUtils;
import com.elneria.common.utils.date.DateFormatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyDataModel {
    private long localId, serverId, roleId, localTime, serverTime;
    private float weight, height, headCircumference;
    private boolean requestState;

    public boolean isRequestState() {
        return requestState;
    }

    public void setRequestState(boolean requestState) {
        this.requestState = requestState;
    }

    public String getDetailsTimeTitle() {
        return detailsTimeTitle;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getRecordUnit() {
        return recordUnit;
    }

    public void setRecordUnit(String recordUnit) {
        this.recordUnit = recordUnit;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setDetailsTimeTitle(String detailsTimeTitle) {
        this.detailsTimeTitle = detailsTimeTitle;
    }

    private String recordTime;
    private String recordUnit;

    private String detailsTimeTitle,detailsTypeTitle;

    /**
     * Has no setter and is only derived inside setLocalTime, so it stays null until that setter
     * has run.
     */
    private String date;
    private int type;

    /**
     * Codes for the type field. toJson maps 1 to weight and 2 to height, and sends head
     * circumference for 3 and for any other value, including the default 0.
     */
    public static final int TYPE_WEIGHT = 1, TYPE_HEIGHT = 2,TYPE_HEAD_CIRCUMFERENCE = 3;

    public String getDetailsTypeTitle() {
        return detailsTypeTitle;
    }

    public void setDetailsTypeTitle(String detailsTypeTitle) {
        this.detailsTypeTitle = detailsTypeTitle;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
        // Recomputed on every call as an eight-character yyyyMMdd string, so date always matches
        // the last timestamp set through this setter.
        this.date = DateFormatUtils.changeTimeStampToFormatTime(localTime, "yyyyMMdd");
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public String getDate() {
        return date;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        // Formats with the pattern 00.00 and parses the text back, which rounds to two decimals:
        // 3.456 becomes the text 03.46 and is stored as 3.46. Height and head circumference are
        // handled the same way.
        this.weight = NumberUtils.toFloat( DecimalFormatUtils.format("00.00",weight));
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = NumberUtils.toFloat(DecimalFormatUtils.format("00.00",height));
    }

    public float getHeadCircumference() {
        return headCircumference;
    }

    public void setHeadCircumference(float headCircumference) {
        this.headCircumference = NumberUtils.toFloat(DecimalFormatUtils.format("00.00",headCircumference));
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Builds a fresh object on each call. If a put throws JSONException, the trace is printed and
     * the partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roleId", roleId);
            jsonObject.put("localId", localId);
            // Sent in whole seconds because integer division drops the milliseconds, so 5999
            // becomes 5.
            jsonObject.put("localTime", localTime / 1000L);
            jsonObject.put("type", type);
            if (type == TYPE_WEIGHT) {
                jsonObject.put("value", weight);
            } else if (type == TYPE_HEIGHT) {
                jsonObject.put("value", height);
            } else {
                jsonObject.put("value", headCircumference);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        // Leaves out requestState and the record and detail display strings.
        return "BabyDataModel{" +
                "localId=" + localId +
                ", serverId=" + serverId +
                ", roleId=" + roleId +
                ", localTime=" + localTime +
                ", serverTime=" + serverTime +
                ", date='" + date + '\'' +
                ", weight=" + weight +
                ", height=" + height +
                ", headCircumference=" + headCircumference +
                ", type=" + type +
                '}';
    }
}
