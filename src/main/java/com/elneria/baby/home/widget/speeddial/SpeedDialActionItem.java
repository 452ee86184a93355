/*
 * Describes one menu action that cannot change after it is built; Builder.create copies the values
 * field by field. The Builder's constructor requires the id and the icon. The label and colours
 * are optional: colours default to RESOURCE_NOT_SET so FabWithLabelView skips them, and the
 * label-clickable flag defaults to true.
 */
package com.elneria.baby.home.widget.speeddial;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

/**
 * One action of the speed-dial menu: its id, icon, fab colour and label. Built with
 * {@link Builder}.
 */
public class SpeedDialActionItem {

    /** Marks a colour that was not set; the view keeps its own. */
    public static final int RESOURCE_NOT_SET = Integer.MIN_VALUE;

    /**
     * FabWithLabelView gives its row this id.
     */
    @IdRes
    private final int mId;
    @DrawableRes
    private final int mFabImageResource;
    /**
     * Null when unset, which hides the label card.
     */
    private final String mLabel;
    @ColorInt
    private final int mFabBackgroundColor;
    @ColorInt
    private final int mLabelColor;
    @ColorInt
    private final int mLabelBackgroundColor;
    private final boolean mLabelClickable;

    /**
     * Copies every value, so changing the Builder afterwards does not affect this item.
     */
    private SpeedDialActionItem(Builder builder) {
        mId = builder.mId;
        mFabImageResource = builder.mFabImageResource;
        mLabel = builder.mLabel;
        mFabBackgroundColor = builder.mFabBackgroundColor;
        mLabelColor = builder.mLabelColor;
        mLabelBackgroundColor = builder.mLabelBackgroundColor;
        mLabelClickable = builder.mLabelClickable;
    }

    public int getId() {
        return mId;
    }

    public int getFabImageResource() {
        return mFabImageResource;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getFabBackgroundColor() {
        return mFabBackgroundColor;
    }

    public int getLabelColor() {
        return mLabelColor;
    }

    public int getLabelBackgroundColor() {
        return mLabelBackgroundColor;
    }

    public boolean isLabelClickable() {
        return mLabelClickable;
    }

    /**
     * Each create call returns a new item holding the Builder's current values, so one Builder can
     * produce several items.
     */
    public static class Builder {
        private final int mId;
        private final int mFabImageResource;
        private String mLabel;
        /**
         * Integer.MIN_VALUE read as ARGB is a half-transparent black, so that exact colour cannot
         * be chosen; it always means unset.
         */
        private int mFabBackgroundColor = RESOURCE_NOT_SET;
        private int mLabelColor = RESOURCE_NOT_SET;
        private int mLabelBackgroundColor = RESOURCE_NOT_SET;
        /**
         * No setter changes this, so items built here always have a clickable label.
         */
        private boolean mLabelClickable = true;

        public Builder(@IdRes int id, @DrawableRes int fabImageResource) {
            mId = id;
            mFabImageResource = fabImageResource;
        }

        public Builder setLabel(String label) {
            mLabel = label;
            return this;
        }

        public Builder setFabBackgroundColor(@ColorInt int fabBackgroundColor) {
            mFabBackgroundColor = fabBackgroundColor;
            return this;
        }

        public Builder setLabelColor(@ColorInt int labelColor) {
            mLabelColor = labelColor;
            return this;
        }

        public Builder setLabelBackgroundColor(@ColorInt int labelBackgroundColor) {
            mLabelBackgroundColor = labelBackgroundColor;
            return this;
        }

        public SpeedDialActionItem create() {
            return new SpeedDialActionItem(this);
        }
    }
}
