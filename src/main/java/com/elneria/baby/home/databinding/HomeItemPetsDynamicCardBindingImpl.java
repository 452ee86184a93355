/*
 * Concrete binding for home_item_pets_dynamic_card. On construction it walks the inflated tree
 * into a nine-slot array and casts each slot to the matching base field. That set includes the
 * hellochart LineChartView, PKLineChart and TrendLine. State is a single dirty flag: invalidateAll
 * sets it and requests a rebind, and executeBindings clears it without touching any view.
 */
package com.elneria.baby.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elneria.baby.home.R;

public class HomeItemPetsDynamicCardBindingImpl extends HomeItemPetsDynamicCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Eight ids map to slots 1 through 8; slot 0 is reserved for the root, cast to
        // RelativeLayout in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mShadowLayout, 1);
        sViewsWithIds.put(R.id.baby_measure_time, 2);
        sViewsWithIds.put(R.id.baby_weight_value, 3);
        sViewsWithIds.put(R.id.baby_weight_unit, 4);
        sViewsWithIds.put(R.id.pet_trends_layout, 5);
        sViewsWithIds.put(R.id.trend_chart, 6);
        sViewsWithIds.put(R.id.trend_line, 7);
        sViewsWithIds.put(R.id.dynamic_chart, 8);
    }

    public HomeItemPetsDynamicCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight children listed in the static table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private HomeItemPetsDynamicCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order here follows the base constructor's parameters, not the table order; for
        // example, slot 8 (dynamic_chart) is the fourth argument.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (yzn.com.hellochart.view.LineChartView) bindings[8]
            , (com.lihang.ShadowLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.elneria.baby.home.widget.chart.PKLineChart) bindings[6]
            , (com.elneria.baby.home.widget.TrendLine) bindings[7]
            );
        // Removes the root's layout tag and replaces it with a reference to this binding, so
        // binding the same root again returns this instance.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called after the fields are assigned, so the rebind it schedules works on a complete
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0, replacing the all-ones start value; hasPendingBindings treats
                // any nonzero value as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Synchronized with the writers in invalidateAll and executeBindings so the check sees
            // their latest value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and does not store the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, so there is nothing to observe and no rebind is ever
        // requested from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag completes the rebind; no view properties are set.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
