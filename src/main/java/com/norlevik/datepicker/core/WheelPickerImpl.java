/*
 * Wheel geometry helpers whose mode flag (default 2) picks between formulas, plus 3D tilt helpers
 * that rotate a Camera and recentre a Matrix.
 */
package com.norlevik.datepicker.core;

import android.graphics.Camera;
import android.graphics.Matrix;

public class WheelPickerImpl implements IWheelPicker {

    private int mode = 2;

    /**
     * E.g. mode 2, l=3, r=10, b=20: 20*4+10*2 = 100, divided by π ≈ 31.8, truncated to 31.
     */
    public int computeCurvedOffset(int l, int r, int t, int b) {
        double circle = mode == 4
                ? t * (l + 1) + r * (l - 1)
                : b * (l + 1) + r * (l - 1);
        return (int) (circle / Math.PI);
    }

    public int scaleForOtherMode(int circle2, int circle) {
        return mode != 2
                ? circle2 * 2
                : circle;
    }

    public int scaleForMode(int circle2, int circle) {
        return mode == 2
                ? circle2 * 2
                : circle;
    }

    public WheelPickerImpl() {
    }

    public WheelPickerImpl(int mode) {
        this.mode = mode;
    }

    public void applyCameraRotation(Camera camera, float degrees) {
        float rotation = -degrees;
        camera.rotateX(rotation);
    }

    /**
     * Moves the pivot to the origin first and back afterwards, so the matrix's transform acts
     * around (midX, midY+offsetY).
     */
    public void applyMatrixOffset(Matrix matrix, float offsetY, float midX, float midY) {
        float originCentreX = -midX;
        float originCentreY = -(midY + offsetY);
        matrix.preTranslate(originCentreX, originCentreY);
        matrix.postTranslate(midX, midY + offsetY);
    }
}
