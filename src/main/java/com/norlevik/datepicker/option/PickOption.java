/*
 * Holds the picker dialog's looks as fixed values, made only through Builder:
 * getPickDefaultOptionBuilder reads the display density from the Context, the setters change the
 * defaults and return the same builder for chaining, and build copies every field into a new
 * PickOption. The density is kept so that dp can turn dp sizes into pixels for that same display.
 */
package com.norlevik.datepicker.option;

import android.content.Context;
import android.graphics.Color;

/**
 * Looks of the picker dialog: the middle title and the side padding of the wheels. Sizes are in
 * pixels.
 */
public class PickOption {

    private final String middleTitleText;
    private final int middleTitleColor;
    private final int leftPadding;
    private final int rightPadding;
    private final float density;

    /**
     * Fields are copied one by one, so setters called on the builder after build do not change
     * options already built.
     */
    private PickOption(Builder builder) {
        middleTitleText = builder.middleTitleText;
        middleTitleColor = builder.middleTitleColor;
        leftPadding = builder.leftPadding;
        rightPadding = builder.rightPadding;
        density = builder.density;
    }

    /** A builder holding the defaults: no title, dark title text, no side padding. */
    public static Builder getPickDefaultOptionBuilder(Context context) {
        return new Builder(context.getResources().getDisplayMetrics().density);
    }

    public String getMiddleTitleText() {
        return middleTitleText;
    }

    public int getMiddleTitleColor() {
        return middleTitleColor;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    /** dp to px for the density the builder was made for. */
    public int dp(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dp * density + 0.5f);
    }

    public static class Builder {
        private final float density;
        private String middleTitleText = "";
        /**
         * Default title colour, used when setMiddleTitleColor is never called.
         */
        private int middleTitleColor = Color.parseColor("#333333");
        private int leftPadding;
        private int rightPadding;

        private Builder(float density) {
            this.density = density;
        }

        public Builder setMiddleTitleText(String middleTitleText) {
            this.middleTitleText = middleTitleText;
            return this;
        }

        public Builder setMiddleTitleColor(int middleTitleColor) {
            this.middleTitleColor = middleTitleColor;
            return this;
        }

        /**
         * The value is stored as given, with no dp conversion, so callers pass pixels or convert
         * with dp first.
         */
        public Builder setLeftPadding(int leftPadding) {
            this.leftPadding = leftPadding;
            return this;
        }

        public Builder setRightPadding(int rightPadding) {
            this.rightPadding = rightPadding;
            return this;
        }

        public PickOption build() {
            return new PickOption(this);
        }
    }
}
