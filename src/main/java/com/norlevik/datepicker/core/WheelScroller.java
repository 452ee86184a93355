package com.norlevik.datepicker.core;

/**
 * The scrolling model behind a wheel: a scroll or fling that runs over time and is read back with
 * computeScrollOffset and getCurrY. ScrollerWheelScroller runs it on android.widget.Scroller.
 */
public interface WheelScroller {

    boolean computeScrollOffset();

    void abortAnimation();

    float getCurrVelocity();

    int getCurrX();

    int getCurrY();

    int getDuration();

    int getFinalX();

    int getFinalY();

    int getStartX();

    int getStartY();

    boolean isFinished();

    void setFinalX(int x);

    void setFinalY(int y);

    void setFriction(float friction);

    void startScroll(int startX, int startY, int dx, int dy, int duration);

    void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY,
            int maxY, int overX, int overY);
}
