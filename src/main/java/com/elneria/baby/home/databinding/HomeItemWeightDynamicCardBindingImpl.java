/*
 * Concrete binding for home_item_weight_dynamic_card that only holds views and evaluates no
 * variables or expressions. The public constructor runs mapBindings over the root with the static
 * ID table, passes the resulting array to the parent in its parameter order, tags the root with
 * this binding and marks itself dirty. The dirty flag is the only mutable state. invalidateAll
 * sets it and schedules a rebind, executeBindings clears it, and hasPendingBindings reports it.
 * Every access is synchronized on the instance.
 */
package com.elneria.baby.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elneria.baby.home.R;

public class HomeItemWeightDynamicCardBindingImpl extends HomeItemWeightDynamicCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Gives each view ID its index in the bindings array. Index 0 is kept for the root, so
        // eighteen IDs plus the root make the array length 19 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mShadowLayout, 1);
        sViewsWithIds.put(R.id.measure_time, 2);
        sViewsWithIds.put(R.id.baby_weight_value, 3);
        sViewsWithIds.put(R.id.baby_weight_unit, 4);
        sViewsWithIds.put(R.id.body_fat_layout, 5);
        sViewsWithIds.put(R.id.body_fat_tip, 6);
        sViewsWithIds.put(R.id.body_fat_value, 7);
        sViewsWithIds.put(R.id.body_fat_unit, 8);
        sViewsWithIds.put(R.id.bmi_layout, 9);
        sViewsWithIds.put(R.id.bmi_tip, 10);
        sViewsWithIds.put(R.id.bmi_value, 11);
        sViewsWithIds.put(R.id.body_score_layout, 12);
        sViewsWithIds.put(R.id.body_score_tip, 13);
        sViewsWithIds.put(R.id.body_score_value, 14);
        sViewsWithIds.put(R.id.weight_trends_layout, 15);
        sViewsWithIds.put(R.id.trend_line, 16);
        sViewsWithIds.put(R.id.trend_chart, 17);
        sViewsWithIds.put(R.id.dynamic_chart, 18);
    }

    public HomeItemWeightDynamicCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and puts each view listed in sViewsWithIds at its
        // mapped index before the private constructor runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private HomeItemWeightDynamicCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot given by the table above. For example, dynamicChart is
        // bindings[18] because dynamic_chart maps to 18, mShadowLayout is bindings[1], and
        // rootLayout is bindings[0], the root.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (yzn.com.hellochart.view.LineChartView) bindings[18]
            , (com.lihang.ShadowLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.elneria.baby.home.widget.chart.PKLineChart) bindings[17]
            , (com.elneria.baby.home.widget.TrendLine) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            );
        // The root's XML tag is cleared, and setRootTag then stores this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so its first scheduled rebind calls executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 exists because no variables need flags of their own.
                mDirtyFlags = 0x1L;
        }
        // Schedules the rebind instead of running it inline; executeBindings later clears the
        // flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero tracked observable fields, no field change ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flag only, since there are no binding expressions.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
