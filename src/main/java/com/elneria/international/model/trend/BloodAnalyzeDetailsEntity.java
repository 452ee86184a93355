/*
 * Models a blood pressure analysis that fastjson fills from JSON keys named in JSONField: a role
 * id, a begin and end time, a title, a description, advice text and a list of daily readings with
 * systolic and diastolic values. Setting the reading list also derives maxValue from it and leaves
 * the list re-sorted. Each reading derives a short showDate label from its date string when the
 * date is set. The date range fields start with preset strings, which are kept only if neither
 * JSON nor a setter replaces them.
 */
package com.elneria.international.model.trend;

import com.alibaba.fastjson.annotation.JSONField;
import com.elneria.international.datamodel.DynamicFragment.DynamicTools;

import java.util.Collections;
import java.util.List;

public class BloodAnalyzeDetailsEntity {

    @JSONField(name = "roleId")
    private int roleId;
    @JSONField(name = "pressureList")
    private List<PressureListBean> pressureList;
    /**
     * The preset begin and end strings are kept only when parsing or a setter does not supply
     * values.
     */
    @JSONField(name = "beginTime")
    private String beginTime = "20190302";
    @JSONField(name = "endTime")
    private String endTime = "20190402";
    @JSONField(name = "analyzeTitle")
    private String analyzeTitle;
    @JSONField(name = "analyzeDescribe")
    private String analyzeDescribe;
    @JSONField(name = "analyzeAdvise")
    private String analyzeAdvise;

    /**
     * Has no JSONField name and is normally filled by setPressureList. It stays 0 when the list is
     * null or empty.
     */
    private int maxValue;


    public String getAnalyzeTitle() {
        return analyzeTitle;
    }
    public int getMaxValue() {
        return maxValue;
    }
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
    public void setAnalyzeTitle(String analyzeTitle) {
        this.analyzeTitle = analyzeTitle;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

   
    public String getAnalyzeAdvise() {
        return analyzeAdvise;
    }

    
    public void setAnalyzeAdvise(String analyzeAdvise) {
        this.analyzeAdvise = analyzeAdvise;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAnalyzeDescribe() {
        return analyzeDescribe;
    }

    public void setAnalyzeDescribe(String analyzeDescribe) {
        this.analyzeDescribe = analyzeDescribe;
    }

    public List<PressureListBean> getPressureList() {
        return pressureList;
    }

    /**
     * Sorts the given list in place, so the caller's own list object is reordered too. A null or
     * empty list is stored as is, and maxValue keeps its previous value.
     */
    public void setPressureList(List<PressureListBean> pressureList) {
        this.pressureList = pressureList;
        if (pressureList!=null && pressureList.size()>0){
            // Sorts with Blood_BY_INDATE_DESC so that element 0 supplies maxValue from its sbp,
            // then sorts again with Blood_BY_localDateEASC. The second order is the one callers of
            // getPressureList see.
            Collections.sort(this.pressureList, DynamicTools.Blood_BY_INDATE_DESC);
            setMaxValue(this.pressureList.get(0).getSbp());
            Collections.sort(this.pressureList,DynamicTools.Blood_BY_localDateEASC);
        }

    }

    public static class PressureListBean {

        @JSONField(name = "date")
        private String date;
        @JSONField(name = "sbp")
        private int sbp;
        @JSONField(name = "dbp")
        private int dbp;
        /**
         * Starts empty so getShowDate never returns null, even before setDate runs.
         */
        private String showDate = "";

        public int getSbp() {
            return sbp;
        }

        public void setSbp(int sbp) {
            this.sbp = sbp;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
            if (date!=null){
                // Keeps only the last two characters, so "1234" gives "34". A date of two
                // characters or fewer gives an empty label, and a null date leaves the previous
                // label unchanged.
                showDate = date.length() > 2 ? date.substring(date.length() -2) : "";

            }
        }

        public int getDbp() {
            return dbp;
        }

        public String getShowDate() {
            return showDate;
        }

        public void setShowDate(String showDate) {
            this.showDate = showDate;
        }

        public void setDbp(int dbp) {
            this.dbp = dbp;
        }
    }
}
