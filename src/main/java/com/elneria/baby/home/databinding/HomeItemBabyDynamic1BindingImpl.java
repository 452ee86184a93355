/*
 * Concrete binding for home_item_baby_dynamic1. mapBindings walks the inflated tree into a
 * twenty-slot array using the ID table built in the static block. The private constructor then
 * casts each slot into the matching base field, and the binding starts out dirty. setVariable,
 * onFieldChange and executeBindings touch no views, so a rebind only resets the dirty flag.
 */
package com.elneria.baby.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elneria.baby.home.R;

public class HomeItemBabyDynamic1BindingImpl extends HomeItemBabyDynamic1Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives slots 1 to 19 to the listed IDs; slot 0 is reserved for the root, which needs no
        // entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.measure_time, 1);
        sViewsWithIds.put(R.id.baby_dynamic_item, 2);
        sViewsWithIds.put(R.id.baby_weight_tip, 3);
        sViewsWithIds.put(R.id.baby_weight_value, 4);
        sViewsWithIds.put(R.id.baby_weight_unit, 5);
        sViewsWithIds.put(R.id.baby_height_tip, 6);
        sViewsWithIds.put(R.id.baby_height_value, 7);
        sViewsWithIds.put(R.id.fraction_layout, 8);
        sViewsWithIds.put(R.id.height_numerator_value, 9);
        sViewsWithIds.put(R.id.slash, 10);
        sViewsWithIds.put(R.id.height_denominator_value, 11);
        sViewsWithIds.put(R.id.baby_height_unit, 12);
        sViewsWithIds.put(R.id.baby_headcirc_tip, 13);
        sViewsWithIds.put(R.id.baby_headcirc_value, 14);
        sViewsWithIds.put(R.id.head_fraction_layout, 15);
        sViewsWithIds.put(R.id.head_numerator_value, 16);
        sViewsWithIds.put(R.id.head_slash, 17);
        sViewsWithIds.put(R.id.head_denominator_value, 18);
        sViewsWithIds.put(R.id.baby_headcirc_unit, 19);
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public HomeItemBabyDynamic1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the slot count: the root plus nineteen IDs. It must stay one above the highest
        // slot number in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private HomeItemBabyDynamic1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the base constructor's alphabetical order. For example, the second
        // argument, babyHeadcircTip, takes slot 13, which the table gives to baby_headcirc_tip,
        // and rootLayout takes slot 0.
        super(bindingComponent, root, 0
            , (com.lihang.ShadowLayout) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the tag on the root after mapping and then records this binding on the root view
        // via setRootTag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single dirty bit under the same lock that hasPendingBindings and
                // executeBindings take, then schedules a rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding tracks zero local fields, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind, and it makes hasPendingBindings return false
            // afterward.
            mDirtyFlags = 0;
        }
    }
}
