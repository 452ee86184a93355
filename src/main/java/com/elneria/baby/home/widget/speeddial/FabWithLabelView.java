/*
 * Builds one menu row by inflating home_sd_fab_with_label_view into this horizontal LinearLayout
 * and filling its fab and label card from a SpeedDialActionItem. setSpeedDialActionItem should run
 * before setOnActionClickListener, because the latter reads the stored item to decide whether the
 * label also gets the listener. Colours equal to RESOURCE_NOT_SET leave the layout's own colours
 * in place.
 */
package com.elneria.baby.home.widget.speeddial;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.elneria.baby.home.databinding.HomeSdFabWithLabelViewBinding;

/**
 * One row of the speed-dial menu: a label card beside a small fab (layout
 * home_sd_fab_with_label_view, merged into this row).
 */
public class FabWithLabelView extends LinearLayout {

    private HomeSdFabWithLabelViewBinding mBinding;
    private SpeedDialActionItem mActionItem;

    public FabWithLabelView(Context context) {
        super(context);
        init(context);
    }

    public FabWithLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // The fab and label sit at the row's end, vertically centred.
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        mBinding = HomeSdFabWithLabelViewBinding.inflate(LayoutInflater.from(context), this);
    }

    public void setSpeedDialActionItem(SpeedDialActionItem actionItem) {
        mActionItem = actionItem;
        // The row takes the action's id, so it can be found by that id within the menu.
        setId(actionItem.getId());
        mBinding.sdFab.setImageResource(actionItem.getFabImageResource());
        if (actionItem.getFabBackgroundColor() != SpeedDialActionItem.RESOURCE_NOT_SET) {
            mBinding.sdFab.setBackgroundTintList(ColorStateList.valueOf(actionItem.getFabBackgroundColor()));
        }
        String label = actionItem.getLabel();
        // A null or empty label hides the card, leaving only the fab.
        if (label == null || label.isEmpty()) {
            mBinding.sdLabelContainer.setVisibility(View.GONE);
        } else {
            mBinding.sdLabelContainer.setVisibility(View.VISIBLE);
            mBinding.sdLabel.setText(label);
        }
        if (actionItem.getLabelColor() != SpeedDialActionItem.RESOURCE_NOT_SET) {
            mBinding.sdLabel.setTextColor(actionItem.getLabelColor());
        }
        if (actionItem.getLabelBackgroundColor() != SpeedDialActionItem.RESOURCE_NOT_SET) {
            mBinding.sdLabelContainer.setCardBackgroundColor(actionItem.getLabelBackgroundColor());
            // A colour of 0 is fully transparent, so the elevation is dropped to keep the
            // see-through card from casting a shadow.
            if (actionItem.getLabelBackgroundColor() == 0) {
                mBinding.sdLabelContainer.setCardElevation(0f);
            }
        }
        // Must be set here, because setOnClickListener would make the card clickable again;
        // setOnActionClickListener therefore skips the card when the item says it is not
        // clickable.
        mBinding.sdLabelContainer.setClickable(actionItem.isLabelClickable());
    }

    public SpeedDialActionItem getSpeedDialActionItem() {
        return mActionItem;
    }

    /** Runs the listener when the fab or (if clickable) the label is tapped. */
    public void setOnActionClickListener(@Nullable final View.OnClickListener listener) {
        mBinding.sdFab.setOnClickListener(listener);
        // If no item has been set yet, the label gets the listener as well.
        if (mActionItem == null || mActionItem.isLabelClickable()) {
            mBinding.sdLabelContainer.setOnClickListener(listener);
        }
    }
}
