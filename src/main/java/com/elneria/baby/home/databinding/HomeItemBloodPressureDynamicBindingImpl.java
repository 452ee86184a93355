/*
 * A concrete binding for the swipeable blood pressure layout. It resolves eleven views once and
 * carries no bindable data. The public constructor collects the views into an array through
 * mapBindings, the private one casts and passes them up, then tags the root and schedules a first
 * rebind. The dirty flag links invalidateAll, hasPendingBindings and executeBindings: it is set on
 * invalidation and cleared on execution, and no other work happens on rebind.
 */
package com.elneria.baby.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elneria.baby.home.R;

public class HomeItemBloodPressureDynamicBindingImpl extends HomeItemBloodPressureDynamicBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 10 belong to the listed ids and slot 0 belongs to the root. The array size of
        // 11 below must stay one more than the highest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_layout, 1);
        sViewsWithIds.put(R.id.delete_blood_pressure_data, 2);
        sViewsWithIds.put(R.id.blood_pressure_dynamic_item, 3);
        sViewsWithIds.put(R.id.icon_heart_abnormal, 4);
        sViewsWithIds.put(R.id.icon_feed_blood_pressure, 5);
        sViewsWithIds.put(R.id.measure_time, 6);
        sViewsWithIds.put(R.id.data_tag, 7);
        sViewsWithIds.put(R.id.body_bloodpressure_value, 8);
        sViewsWithIds.put(R.id.body_bloodpressure_unit, 9);
        sViewsWithIds.put(R.id.blood_pressure_level, 10);
    }

    public HomeItemBloodPressureDynamicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root plus ten ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private HomeItemBloodPressureDynamicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent expects its views in alphabetical field order, so the indexes jump around.
        // For example, bindings[2] (delete_blood_pressure_data) is the sixth argument, and
        // bindings[1] (swipe_layout) is the last.
        super(bindingComponent, root, 0
            , (com.lihang.ShadowLayout) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (com.zerobranch.layout.SwipeLayout) bindings[1]
            );
        // The root's tag is cleared after mapping. setRootTag then stores this binding on the root
        // so the binding can be looked up from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the single dirty bit and asks the base class to schedule executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or invalidateAll until executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // Accepts any id without storing anything, since the layout declares no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to evaluate; resetting the flag is all a rebind does.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
