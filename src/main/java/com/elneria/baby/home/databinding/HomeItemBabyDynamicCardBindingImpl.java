/*
 * Concrete binding for the baby dynamic card that declares no variables and no binding
 * expressions. Its constructor has ViewDataBinding.mapBindings walk the inflated tree once,
 * placing each view whose id is listed in sViewsWithIds into a numbered slot. It then passes those
 * slots to the parent constructor in the parent's field order. A single dirty flag, guarded by
 * this, is set by invalidateAll and cleared by executeBindings; since nothing is bound, a rebind
 * does nothing but clear it.
 */
package com.elneria.baby.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elneria.baby.home.R;

public class HomeItemBabyDynamicCardBindingImpl extends HomeItemBabyDynamicCardBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array. Slot 0 is not listed because the root is
     * placed there through its layout tag rather than through an id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mShadowLayout, 1);
        sViewsWithIds.put(R.id.baby_measure_time, 2);
        sViewsWithIds.put(R.id.baby_weight_value, 3);
        sViewsWithIds.put(R.id.baby_weight_unit, 4);
        sViewsWithIds.put(R.id.baby_height_value, 5);
        sViewsWithIds.put(R.id.fraction_layout, 6);
        sViewsWithIds.put(R.id.height_numerator_value, 7);
        sViewsWithIds.put(R.id.slash, 8);
        sViewsWithIds.put(R.id.height_denominator_value, 9);
        sViewsWithIds.put(R.id.baby_height_unit, 10);
        sViewsWithIds.put(R.id.baby_headcirc_value, 11);
        sViewsWithIds.put(R.id.head_fraction_layout, 12);
        sViewsWithIds.put(R.id.head_numerator_value, 13);
        sViewsWithIds.put(R.id.head_slash, 14);
        sViewsWithIds.put(R.id.head_denominator_value, 15);
        sViewsWithIds.put(R.id.baby_headcirc_unit, 16);
        sViewsWithIds.put(R.id.trends_layout, 17);
        sViewsWithIds.put(R.id.trend_chart, 18);
        sViewsWithIds.put(R.id.trend_line, 19);
        sViewsWithIds.put(R.id.dynamic_chart, 20);
    }

    public HomeItemBabyDynamicCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the array size: slot 0 for the root plus slots 1 to 20 from the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private HomeItemBabyDynamicCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's field order, not slot order; for example, trendChart is
        // read from slot 18 because R.id.trend_chart was mapped to 18. The 0 means no observable
        // fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (yzn.com.hellochart.view.LineChartView) bindings[20]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (com.lihang.ShadowLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (com.elneria.baby.home.widget.chart.PKLineChart) bindings[18]
            , (com.elneria.baby.home.widget.TrendLine) bindings[19]
            , (android.widget.LinearLayout) bindings[17]
            );
        // Clears the tag that let mapBindings put the root in slot 0; setRootTag then stores this
        // binding on the root view instead.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules the first executeBindings, replacing the field's
        // all-ones starting value with 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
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
        // No variables exist, so both the id and the value are ignored and true is returned for
        // every call.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind; after it, hasPendingBindings reports false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
