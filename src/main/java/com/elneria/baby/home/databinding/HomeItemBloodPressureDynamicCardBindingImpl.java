/*
 * A concrete binding for the blood pressure card layout. It locates the twelve views once and
 * otherwise has nothing to bind. Construction runs mapBindings over the id table, passes the cast
 * views to the abstract parent, tags the root and calls invalidateAll. That call sets the dirty
 * flag, which executeBindings later clears without touching any view.
 */
package com.elneria.baby.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elneria.baby.home.R;

public class HomeItemBloodPressureDynamicCardBindingImpl extends HomeItemBloodPressureDynamicCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 11 hold the listed ids and slot 0 holds the root. A new view id must take
        // slot 12, and the array size passed below must grow with it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mShadowLayout, 1);
        sViewsWithIds.put(R.id.baby_measure_time, 2);
        sViewsWithIds.put(R.id.blood_pressure_value, 3);
        sViewsWithIds.put(R.id.blood_pressure_avg, 4);
        sViewsWithIds.put(R.id.blood_pressure_unit, 5);
        sViewsWithIds.put(R.id.pulse_value, 6);
        sViewsWithIds.put(R.id.pulse_abnormal, 7);
        sViewsWithIds.put(R.id.blood_pressure_trends_layout, 8);
        sViewsWithIds.put(R.id.trend_line, 9);
        sViewsWithIds.put(R.id.trend_chart, 10);
        sViewsWithIds.put(R.id.dynamic_chart, 11);
    }

    public HomeItemBloodPressureDynamicCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root plus eleven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private HomeItemBloodPressureDynamicCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the parent's alphabetical parameters, not the slots. For example,
        // bindings[11] (dynamic_chart) becomes the sixth argument, LineChartView, and bindings[0]
        // becomes rootLayout. If a view in the layout changes type, the matching cast here throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (yzn.com.hellochart.view.LineChartView) bindings[11]
            , (com.lihang.ShadowLayout) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.elneria.baby.home.widget.chart.PKCandleStickChart) bindings[10]
            , (com.elneria.baby.home.widget.TrendLine) bindings[9]
            );
        // Resets the root's tag after mapping, then setRootTag links this binding to the root
        // view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the one dirty bit and schedules a rebind through the base class.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work from construction or invalidateAll until executeBindings has
            // cleared the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // There are no variables to set; the call stores nothing and returns true for every
            // id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never forces a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions in the layout, clearing the dirty flag is the entire rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
