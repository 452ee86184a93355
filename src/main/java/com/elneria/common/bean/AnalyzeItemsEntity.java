/*
 * Holds one analysis item as Gson reads it, each field bound to the JSON key named in its
 * SerializedName. Java serialization of an item also needs AnalyzeDataList to be Serializable.
 */
package com.elneria.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a baby's growth analysis (baby/trendAnalyze): type 1 weight, 2 length, 3 head
 * circumference, with its title, overview, tips and the measured points.
 */
public class AnalyzeItemsEntity implements Serializable {

    /**
     * A missing key leaves type at 0, which is none of the three item kinds.
     */
    @SerializedName(value = "type")
    private int type;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "overviewText")
    private String overviewText;

    /**
     * The tip lines, one string each; null when the key is missing.
     */
    @SerializedName(value = "content")
    private List<String> content;

    /**
     * The measured points; null when the key is missing, so callers check before iterating.
     */
    @SerializedName(value = "dataList")
    private List<AnalyzeDataList> dataList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOverviewText() {
        return overviewText;
    }

    public void setOverviewText(String overviewText) {
        this.overviewText = overviewText;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public List<AnalyzeDataList> getDataList() {
        return dataList;
    }

    public void setDataList(List<AnalyzeDataList> dataList) {
        this.dataList = dataList;
    }
}
