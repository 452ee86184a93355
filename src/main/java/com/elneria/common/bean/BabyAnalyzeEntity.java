/*
 * Carries one analysis section parsed by Gson: a title, lines of content, a list of
 * AnalyzeItemsEntity items, and text plus a flag for the empty state.
 */
package com.elneria.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：娃的分析详情
 */
public class BabyAnalyzeEntity implements Serializable{

    @SerializedName(value = "title")
    private String title;

    /**
     * A list absent from the JSON stays null rather than empty, so callers should check it before
     * iterating.
     */
    @SerializedName(value = "content")
    private List<String> content;

    @SerializedName(value = "analyzeItems")
    private List<AnalyzeItemsEntity> analyzeItems;

    @SerializedName(value = "emptyText")
    private String emptyText;

    /**
     * empty is taken from the JSON as given rather than worked out from content or analyzeItems,
     * so it can disagree with them.
     */
    @SerializedName(value = "empty")
    private boolean empty;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public List<AnalyzeItemsEntity> getAnalyzeItems() {
        return analyzeItems;
    }

    public void setAnalyzeItems(List<AnalyzeItemsEntity> analyzeItems) {
        this.analyzeItems = analyzeItems;
    }

    public String getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
