/*
 * Holds averaged baby body measurements (weight, height, head circumference), each with its own
 * sample count, plus two timestamps and a data type. Each average setter passes the value through
 * a "00.00" format and back to float, so a stored average keeps only what that round trip keeps.
 * The display getters return "00" for an average of exactly zero and otherwise hand the value to
 * NumUtils helpers. getJsonStr builds the transport form, and toString gives a log form.
 */
package com.elneria.common.bean.dynamic;

import com.elneria.baselib.utils.DecimalFormatUtils;
import com.elneria.baselib.utils.NumberUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DynBabyDataEntity {
    public DynBabyDataEntity(){}

    /**
     * Held as set; the unit string is applied only inside getAverageWeightStr and never changes
     * this stored value.
     */
    private float averageWeight;
    private int weightCount;
    private float averageHeight;
    private int heightCount;
    private float averageHeadCircumference;
    private int headCircumferenceCount;
    /**
     * time and bodyTime are separate: time feeds getDate and toString, while bodyTime is what
     * getJsonStr writes.
     */
    private long time;
    private long bodyTime;
    private int dataType;

    public float getAverageWeight() {
        return averageWeight;
    }
    
    /**
     * Only an exact 0 gives "00". Any other value, however small, goes to
     * NumUtils.changeWeightUnitFloat with the caller's unit, and the + "" turns that result into a
     * String.
     */
    public String getAverageWeightStr(String unit) {
    	if(averageWeight==0){
    		return "00";
    	}
    	return NumUtils.changeWeightUnitFloat(unit,averageWeight)+"";
	}

    public void setAverageWeight(float averageWeight) {
        // The formatting is applied here in the setter, so getJsonStr receives a value that has
        // already been through the "00.00" pass and formats it again.
        this.averageWeight = NumberUtils.toFloat(DecimalFormatUtils.format("00.00" , averageWeight));
    }

    public int getWeightCount() {
        return weightCount;
    }

    public void setWeightCount(int weightCount) {
        this.weightCount = weightCount;
    }

    public float getAverageHeight() {
        return averageHeight;
    }
    
    public String getAverageHeightStr() {
    	if(averageHeight==0){
    		return "00";
    	}
    	return NumUtils.roundValue(averageHeight);
	}

    public void setAverageHeight(float averageHeight) {
        this.averageHeight = NumberUtils.toFloat(DecimalFormatUtils.format("00.00" , averageHeight));
    }

    public int getHeightCount() {
        return heightCount;
    }

    public void setHeightCount(int heightCount) {
        this.heightCount = heightCount;
    }

    public float getAverageHeadCircumference() {
        return averageHeadCircumference;
    }
    
    public String getAverageHeadCircumferenceStr() {
    	if(averageHeadCircumference==0){
    		return "00";
    	}
    	return NumUtils.roundValue(averageHeadCircumference);
	}

    public void setAverageHeadCircumference(float averageHeadCircumference) {
        this.averageHeadCircumference = NumberUtils.toFloat(DecimalFormatUtils.format("00.00" , averageHeadCircumference));
    }

    public int getHeadCircumferenceCount() {
        return headCircumferenceCount;
    }

    public void setHeadCircumferenceCount(int headCircumferenceCount) {
        this.headCircumferenceCount = headCircumferenceCount;
    }

    public long getBodyTime() {
        return bodyTime;
    }

    public void setBodyTime(long bodyTime) {
        this.bodyTime = bodyTime;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
    /**
     * Only a positive time is formatted, as yyyyMMdd; zero or a negative time yields the string
     * "0" instead of a date.
     */
    public String getDate() {
    	if(time>0){
    		return DateFormatUtils.changeTimeStampToFormatTime(time, "yyyyMMdd");
    	}else{
    		return "0";
    	}
	}

    /**
     * Averages are written as formatted strings, while counts, bodyTime and dataType are written
     * as numbers; time is not included. If a put throws JSONException, the trace is printed and
     * the keys already added are still returned.
     */
    public String getJsonStr(){
        JSONObject json = new JSONObject();
        try {
			json.put("averageWeight", DecimalFormatUtils.format("00.00" , averageWeight));
			json.put("weightCount", weightCount);
			json.put("averageHeight", DecimalFormatUtils.format("00.00" , averageHeight));
			json.put("heightCount", heightCount);
			json.put("averageHeadCircumference", DecimalFormatUtils.format("00.00",averageHeadCircumference));
			json.put("headCircumferenceCount", headCircumferenceCount);
			json.put("bodyTime", bodyTime);
			json.put("dataType", dataType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return json.toString();
    }
    @Override
    public String toString() {
        // bodyTime and dataType are not part of this text.
        return "DynBabyDataEntity{" +
                "averageWeight=" + averageWeight +
                ", weightCount=" + weightCount +
                ", averageHeight=" + averageHeight +
                ", heightCount=" + heightCount +
                ", averageHeadCircumference=" + averageHeadCircumference +
                ", headCircumferenceCount=" + headCircumferenceCount +
                ", time=" + time +
                '}';
    }
}
