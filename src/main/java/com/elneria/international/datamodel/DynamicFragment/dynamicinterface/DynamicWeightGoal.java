package com.elneria.international.datamodel.DynamicFragment.dynamicinterface;

import com.elneria.international.model.dynamic.WeightGoalEntity;

/**
 * Receives the current role's weight goal, built off the UI thread, on the UI thread.
 */
public interface DynamicWeightGoal {
    void weightGoal(WeightGoalEntity weightGoalEntity);
}
