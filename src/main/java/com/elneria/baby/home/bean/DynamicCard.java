/*
 * Serializable model for one dynamic card. It holds a type code, an id, time-line indexes, trend
 * values, chart-library candle and line data, reference-line values and body index entries. Two
 * list getters create an empty list the first time they are called, so they never return null. The
 * trend list behaves differently: its getter can return null, and its setter swaps a null argument
 * for an empty list. There is no no-arg constructor, so every card is created with a type.
 */
package com.elneria.baby.home.bean;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.LineData;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.dynamic.BodyIndexEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicCard implements Serializable {
    private int type;

    private int id;
    private TimeLineIndex lastTimeLineIndex;
    private List<TimeLineIndex> timeLineIndex;
    private List<TrendVule> trendVule;
    /**
     * Ready-made chart datasets for the candle and line views. They are stored as given and never
     * built from the trend values here.
     */
    private CandleData candleData;
    private LineData lineData;
    /**
     * The high and low lines are ints, while the goal line is a float, so a fractional goal keeps
     * its decimals.
     */
    private int highValueLine;
    private int lowValuedLine;
    private float goalValuedLine;
    private boolean hasBodyFatScale;
    private List<BodyIndexEntity> bodyIndexEntity;

    public boolean isHasBodyFatScale() {
        return hasBodyFatScale;
    }

    public void setHasBodyFatScale(boolean hasBodyFatScale) {
        this.hasBodyFatScale = hasBodyFatScale;
    }

    public List<BodyIndexEntity> getBodyIndexEntity() {
        // The list is created once and stored. Callers receive that same list, so adding to it
        // changes the card's own data.
        if(bodyIndexEntity == null){
            bodyIndexEntity = new ArrayList<>();
        }
        return bodyIndexEntity;

    }

    public void setBodyIndexEntity(List<BodyIndexEntity> bodyIndexEntity) {
        this.bodyIndexEntity = bodyIndexEntity;
    }

    public DynamicCard(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public TimeLineIndex getLastTimeLineIndex() {
        return lastTimeLineIndex;
    }

    public void setLastTimeLineIndex(TimeLineIndex lastTimeLineIndex) {
        this.lastTimeLineIndex = lastTimeLineIndex;
    }

    public List<TimeLineIndex> getTimeLineIndex() {
        // This getter works the same way as getBodyIndexEntity. Calling setTimeLineIndex(null)
        // later lets the next get create a fresh empty list.
        if(timeLineIndex == null){
            timeLineIndex = new ArrayList<>();
        }
        return timeLineIndex;
    }

    public void setTimeLineIndex(List<TimeLineIndex> timeLineIndex) {
        this.timeLineIndex = timeLineIndex;
    }

    /**
     * This returns null if setTrendVule was never called. Unlike the other list getters, it does
     * not create a list on demand.
     */
    public List<TrendVule> getTrendVule() {
        return trendVule;
    }

    public void setTrendVule(List<TrendVule> trendVule) {
        // A null argument is stored as an empty list, so after any call to this setter the getter
        // no longer returns null.
        this.trendVule = trendVule == null ? new ArrayList<TrendVule>() : trendVule;
    }

    public CandleData getCandleData() {
        return candleData;
    }

    public void setCandleData(CandleData candleData) {
        this.candleData = candleData;
    }

    public LineData getLineData() {
        return lineData;
    }

    public void setLineData(LineData lineData) {
        this.lineData = lineData;
    }

    public int getHighValueLine() {
        return highValueLine;
    }

    public void setHighValueLine(int highValueLine) {
        this.highValueLine = highValueLine;
    }

    public int getLowValuedLine() {
        return lowValuedLine;
    }

    public void setLowValuedLine(int lowValuedLine) {
        this.lowValuedLine = lowValuedLine;
    }

    public float getGoalValuedLine() {
        return goalValuedLine;
    }

    public void setGoalValuedLine(float goalValuedLine) {
        this.goalValuedLine = goalValuedLine;
    }
}
