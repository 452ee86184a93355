/*
 * A concrete binding for the average-child blood pressure layout that finds the layout's views
 * once and then has nothing to bind. The constructor maps ids to array slots, hands the typed
 * views to the abstract parent, registers itself on the root view and marks itself dirty. Because
 * the layout has no variables or expressions, executeBindings only clears the dirty flag, and that
 * flag is the only state the methods share.
 */
package com.elneria.baby.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elneria.baby.home.R;

public class HomeItemBloodPressureDynamicAvgChildBindingImpl extends HomeItemBloodPressureDynamicAvgChildBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array built by mapBindings. Slot 0 is taken by the
        // root, so the ids use slots 1 through 8, and a new id needs the next free slot plus a
        // larger array size below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.blood_pressure_dynamic_avg_item1, 1);
        sViewsWithIds.put(R.id.icon_heart_abnormal, 2);
        sViewsWithIds.put(R.id.icon_feed_blood_pressure, 3);
        sViewsWithIds.put(R.id.measure_time, 4);
        sViewsWithIds.put(R.id.data_tag, 5);
        sViewsWithIds.put(R.id.body_bloodpressure_value, 6);
        sViewsWithIds.put(R.id.body_bloodpressure_unit, 7);
        sViewsWithIds.put(R.id.blood_pressure_level, 8);
    }

    public HomeItemBloodPressureDynamicAvgChildBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private HomeItemBloodPressureDynamicAvgChildBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order. For example,
        // bindings[8] (blood_pressure_level) becomes bloodPressureLevel, and bindings[0], the
        // root, becomes rootLayout.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the root's tag once mapping is done, then setRootTag records this binding on the
        // root view so the binding can be found from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 stands for the whole layout; hasPendingBindings reports true until
                // executeBindings resets the flag.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // No variables are declared, so nothing is stored, and the call reports true for any
            // id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so clearing the flag is the whole rebind, and
            // hasPendingBindings turns false after it.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
