/*
 * Holds a set of timeline-related values passed around as one object: timeline entries, deleted
 * body index records, blood deletion entries, generic deletions, timeline refreshes and claim
 * candidates, plus single entries and several boolean flags. It only stores values through getters
 * and setters; nothing here computes or checks them. Every list field starts null, some by
 * initializer and the rest by default, so readers must check for null rather than expect an empty
 * list.
 */
package com.elneria.international.model.dynamic;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.DataClaimEntitiy;
import com.elneria.common.bean.dynamic.DeleteEntity;
import com.elneria.common.bean.dynamic.RefreshTimeline;
import com.elneria.common.bean.dynamic.TimeLineEntity;

import java.util.ArrayList;

public class S3DataEntity {
    private ArrayList<TimeLineEntity> s3DataList = null;
    private ArrayList<BodyIndexEntity> deleteBodyInextList = null;
    private TimeLineEntity timeLineEntity = null;
    private TimeLineEntity updateTimeLine = null;
    private ArrayList<BloodDeleteEntity> bloodDeleteEntities;
   /**
    * False until setHashAvg(true); the accessors use bean-style names derived from the field.
    */
   private boolean isHashAvg=false;

   /**
    * Defaults to false and changes only through setFlag.
    */
   private boolean flag=false;
   private BodyIndexEntity bodyIndexEntity;
    private ArrayList<DeleteEntity>deleteEntities;
    private ArrayList<RefreshTimeline>refreshTimelines;
    private ArrayList<DataClaimEntitiy> intelligentClaimList;

    public ArrayList<DeleteEntity> getDeleteEntities() {
        return deleteEntities;
    }

    public void setDeleteEntities(ArrayList<DeleteEntity> deleteEntities) {
        this.deleteEntities = deleteEntities;
    }

    public ArrayList<RefreshTimeline> getRefreshTimelines() {
        return refreshTimelines;
    }

    public void setRefreshTimelines(ArrayList<RefreshTimeline> refreshTimelines) {
        this.refreshTimelines = refreshTimelines;
    }

    public boolean isHashAvg() {
        return isHashAvg;
    }

    public void setHashAvg(boolean hashAvg) {
        isHashAvg = hashAvg;
    }

    public TimeLineEntity getUpdateTimeLine() {
        return updateTimeLine;
    }

    public void setUpdateTimeLine(TimeLineEntity updateTimeLine) {
        this.updateTimeLine = updateTimeLine;
    }

    public ArrayList<BloodDeleteEntity> getBloodDeleteEntities() {
        return bloodDeleteEntities;
    }

    public void setBloodDeleteEntities(ArrayList<BloodDeleteEntity> bloodDeleteEntities) {
        this.bloodDeleteEntities = bloodDeleteEntities;
    }
    public BodyIndexEntity getBodyIndexEntity() {
        return bodyIndexEntity;
    }

    public boolean isGetBigTags() {
        return isGetBigTags;
    }

    public void setGetBigTags(boolean getBigTags) {
        isGetBigTags = getBigTags;
    }

    public void setBodyIndexEntity(BodyIndexEntity bodyIndexEntity) {
        this.bodyIndexEntity = bodyIndexEntity;
    }

    /**
     * Declared after its accessors, which Java allows; it defaults to false.
     */
    private boolean isGetBigTags;
    public TimeLineEntity getTimeLineEntity() {
        return timeLineEntity;
    }

    public void setTimeLineEntity(TimeLineEntity timeLineEntity) {
        this.timeLineEntity = timeLineEntity;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public ArrayList<TimeLineEntity> getS3DataList() {
        return s3DataList;
    }

    /**
     * Stores the caller's list itself, with no copy, so later changes to that list show through
     * the getter.
     */
    public void setS3DataList(ArrayList<TimeLineEntity> s3DataList) {
        this.s3DataList = s3DataList;
    }

    public ArrayList<BodyIndexEntity> getDeleteBodyInextList() {
        return deleteBodyInextList;
    }

    public void setDeleteBodyInextList(ArrayList<BodyIndexEntity> deleteBodyInextList) {
        this.deleteBodyInextList = deleteBodyInextList;
    }

    public ArrayList<DataClaimEntitiy> getIntelligentClaimList() {
        return intelligentClaimList;
    }

    public void setIntelligentClaimList(ArrayList<DataClaimEntitiy> intelligentClaimList) {
        this.intelligentClaimList = intelligentClaimList;
    }

    /**
     * 是否有匹配数据
     */
    private boolean hasMatchData;

    /**
     * False until setHasMatchData(true) is called.
     */
    public boolean isHasMatchData() {
        return hasMatchData;
    }

    public void setHasMatchData(boolean hasMatchData) {
        this.hasMatchData = hasMatchData;
    }
}
