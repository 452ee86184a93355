/*
 * Concrete binding for the unassigned blood-pressure row: a static table assigns each of nine view
 * ids a slot for mapBindings. The private constructor passes the filled slots to the base class in
 * its parameter order. Variables, field changes and rebinds touch no view; only the dirty flag
 * moves.
 */
package com.elneria.baby.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elneria.baby.home.R;

/**
 * This binding stores no variables and only keeps a pending-rebind flag.
 */
public class HomeItemIntelligentMatchBpBindingImpl extends HomeItemIntelligentMatchBpBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so the ids take slots 1 to 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.measure_time, 1);
        sViewsWithIds.put(R.id.body_bloodpressure_value, 2);
        sViewsWithIds.put(R.id.body_bloodpressure_unit, 3);
        sViewsWithIds.put(R.id.icon_match_query, 4);
        sViewsWithIds.put(R.id.match_description, 5);
        sViewsWithIds.put(R.id.assign_me_bp, 6);
        sViewsWithIds.put(R.id.assign_other_bp, 7);
        sViewsWithIds.put(R.id.assign_new_bp, 8);
        sViewsWithIds.put(R.id.delete_match_data_bp, 9);
    }

    public HomeItemIntelligentMatchBpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots are used: the root plus the nine ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private HomeItemIntelligentMatchBpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base order, not slot order; for example, slot 6, assign_me_bp,
        // comes first and slot 0, the root, comes last.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        // The tag on the root layout is cleared after mapping, and setRootTag then ties the root
        // to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The binding starts dirty, so the first rebind is scheduled at once.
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
            // A rebind is pending as long as the flag is nonzero; invalidateAll sets it to 1 and
            // executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // This returns true for any id without storing the value.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is written; this only clears the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
