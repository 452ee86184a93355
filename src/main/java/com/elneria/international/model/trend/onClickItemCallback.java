/*
 * Callbacks for opening details of a tapped weight or body-measure record, given the entity and
 * its list position.
 */
package com.elneria.international.model.trend;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.BodyMeasureEntity;

public interface onClickItemCallback {

    public void gotoWeightDetails(BodyIndexEntity entity, int position);

    public void gotoBodyMeasureDetails(BodyMeasureEntity entity, int position);

}
