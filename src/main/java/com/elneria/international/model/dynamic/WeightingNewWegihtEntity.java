/*
 * Mutable holder that passes a new body measurement along with its timeline entry and two markers,
 * isGetBigTag (false by default) and fromWeigh. It has only plain getters and setters, and every
 * reference field is null until set.
 */
package com.elneria.international.model.dynamic;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;

public class WeightingNewWegihtEntity {

    private BodyIndexEntity newBody;
    private boolean isGetBigTag = false;
    private TimeLineEntity timeLineEntity;
    private boolean fromWeigh;

    public boolean isGetBigTag() {
        return isGetBigTag;
    }

    public void setGetBigTag(boolean getBigTag) {
        isGetBigTag = getBigTag;
    }

    public TimeLineEntity getTimeLineEntity() {
        return timeLineEntity;
    }

    public void setTimeLineEntity(TimeLineEntity timeLineEntity) {
        this.timeLineEntity = timeLineEntity;
    }

    public BodyIndexEntity getNewBody() {
        return newBody;
    }

    public void setNewBody(BodyIndexEntity newBody) {
        this.newBody = newBody;
    }

    public boolean isFromWeigh() {
        return fromWeigh;
    }

    public void setFromWeigh(boolean fromWeigh) {
        this.fromWeigh = fromWeigh;
    }
}
