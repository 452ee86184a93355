/*
 * Adapts android.widget.Scroller to the WheelScroller interface, so one scrolling abstraction can
 * be used; every method forwards directly to a single Scroller built with the given interpolator.
 * As with any Scroller, motion begins with startScroll or fling, and computeScrollOffset must be
 * called each frame before getCurrX or getCurrY report new positions, until isFinished returns
 * true.
 */
package com.norlevik.datepicker.core;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

class ScrollerWheelScroller implements WheelScroller {

    /**
     * Owned solely by this wrapper; created once in the constructor and never replaced.
     */
    private Scroller scroller;

    ScrollerWheelScroller(Context context, Interpolator interpolator) {
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Returns true while the scroll is still running, after updating the current position.
     */
    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    @Override
    public void abortAnimation() {
        scroller.abortAnimation();
    }

    @Override
    public float getCurrVelocity() {
        return scroller.getCurrVelocity();
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }

    @Override
    public int getDuration() {
        return scroller.getDuration();
    }

    @Override
    public int getFinalX() {
        return scroller.getFinalX();
    }

    @Override
    public int getFinalY() {
        return scroller.getFinalY();
    }

    @Override
    public int getStartX() {
        return scroller.getStartX();
    }

    @Override
    public int getStartY() {
        return scroller.getStartY();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public void setFinalX(int x) {
        scroller.setFinalX(x);
    }

    @Override
    public void setFinalY(int y) {
        scroller.setFinalY(y);
    }

    /**
     * Higher friction shortens a fling's distance and duration in Scroller.
     */
    @Override
    public void setFriction(float friction) {
        scroller.setFriction(friction);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        scroller.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * Forwards start position, velocity and the min/max bounds; Scroller then decelerates the
     * motion using its friction, which setFriction adjusts.
     */
    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }
}
