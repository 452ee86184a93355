package com.elneria.international.datamodel.DynamicFragment.dynamicinterface;

import com.elneria.international.model.dynamic.DynTrendEntity;

/**
 * Receives the feed's weight trend on the UI thread, with the id of the role it was read for so
 * that a late answer for another role can be dropped.
 */
public interface DynamicTrendInterface {
    void backTrendData(DynTrendEntity trendEntity, long roleId);
}
