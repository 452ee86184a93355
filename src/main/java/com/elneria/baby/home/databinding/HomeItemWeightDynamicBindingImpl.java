/*
 * Concrete binding for home_item_weight_dynamic that only holds views and evaluates no variables
 * or expressions. The public constructor calls mapBindings with the static ID table to gather the
 * views into an array, passes them to the parent in its parameter order, tags the root with this
 * binding and marks itself dirty. The dirty flag is the only mutable state. invalidateAll sets it
 * and requests a rebind, executeBindings clears it, and hasPendingBindings reports it. Each access
 * happens under the instance lock.
 */
package com.elneria.baby.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elneria.baby.home.R;

public class HomeItemWeightDynamicBindingImpl extends HomeItemWeightDynamicBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view ID to its slot in the bindings array. Slot 0 is kept for the root, so
        // fourteen IDs plus the root give the array length of 15 used below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipe_layout, 1);
        sViewsWithIds.put(R.id.delete_weight_data, 2);
        sViewsWithIds.put(R.id.weight_dynamic_item, 3);
        sViewsWithIds.put(R.id.icon_milestone, 4);
        sViewsWithIds.put(R.id.icon_scale_type, 5);
        sViewsWithIds.put(R.id.measure_time, 6);
        sViewsWithIds.put(R.id.baby_weight_value, 7);
        sViewsWithIds.put(R.id.baby_weight_unit, 8);
        sViewsWithIds.put(R.id.body_fat_layout, 9);
        sViewsWithIds.put(R.id.body_fat_value, 10);
        sViewsWithIds.put(R.id.body_fat_unit, 11);
        sViewsWithIds.put(R.id.bmi_layout, 12);
        sViewsWithIds.put(R.id.bmi_value, 13);
        sViewsWithIds.put(R.id.icon_warm, 14);
    }

    public HomeItemWeightDynamicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and stores each view listed in sViewsWithIds at
        // its mapped index before the private constructor runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private HomeItemWeightDynamicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots come from the table above. For example, babyWeightUnit is bindings[8] because
        // baby_weight_unit maps to 8, and rootLayout is bindings[0], the root itself.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (com.zerobranch.layout.SwipeLayout) bindings[1]
            , (com.lihang.ShadowLayout) bindings[3]
            );
        // The root's tag is cleared before setRootTag records this binding on it, so the root
        // carries the binding rather than its XML tag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts dirty so the first pending rebind runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, since there are no variables that need their own flags.
                mDirtyFlags = 0x1L;
        }
        // The rebind is scheduled, not run inline; executeBindings clears the flag when it runs.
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
        // No observable fields are tracked (the parent got a count of 0), so a change never asks
        // for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag, because there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
