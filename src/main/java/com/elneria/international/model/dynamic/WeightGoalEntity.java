/*
 * Holds a goal weight and a percentage. builer derives the display fields from the weight:
 * visibility is VISIBLE only when the weight is above zero, and the text comes from
 * changeWeightUnitFloat. Both derived fields stay at their defaults until builer is called.
 */
package com.elneria.international.model.dynamic;

import android.content.Context;
import android.view.View;

import com.elneria.common.utils.num.NumUtils;

public class WeightGoalEntity {
    private float goalWeight;
    private float goalPercent;

    private int goalRelayoutVisibility;
    private String showGoalWeight;

    public String getShowGoalWeight() {
        return showGoalWeight;
    }

    public float getGoalWeight() {
        return goalWeight;
    }

    public void setGoalWeight(float goalWeight) {
        this.goalWeight = goalWeight;
    }

    public float getGoalPercent() {
        return goalPercent;
    }

    public void setGoalPercent(float goalPercent) {
        this.goalPercent = goalPercent;
    }

    public int getGoalRelayoutVisibility() {
        return goalRelayoutVisibility;
    }

    /**
     * Zero and negative goals both give GONE. Returning this lets the call be chained after the
     * setters.
     */
    public WeightGoalEntity builer(Context context) {
        if(goalWeight > 0F) {
            this.goalRelayoutVisibility = View.VISIBLE;
        } else {
            this.goalRelayoutVisibility = View.GONE;
        }
        this.showGoalWeight = NumUtils.changeWeightUnitFloat(context , goalWeight);
        return this;
    }
}
