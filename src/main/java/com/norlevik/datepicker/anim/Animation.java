/*
 * Drives a timed animation frame by frame: start() arms it, and each advance(now) turns elapsed
 * time into a 0..1 fraction, passes it through the optional interpolator and hands it to the
 * subclass's applyInterpolatedTime until the duration elapses.
 */
package com.norlevik.datepicker.anim;

import android.view.animation.Interpolator;

public abstract class Animation {

  /**
   * -2 means idle or finished, -1 means armed but not yet timed, otherwise the time of the first
   * advance.
   */
  private long startTime = -2;
  private Interpolator interpolator;
  private int duration;

  public synchronized void reset() {
    startTime = -2;
  }

  public void start() {
    startTime = -1;
  }

  public void setDuration(int durationMillis) {
    duration = durationMillis;
  }

  public void setInterpolator(Interpolator i) {
    interpolator = i;
  }

  public void setStartTime(long startTimeMillis) {
    startTime = startTimeMillis;
  }

  public synchronized boolean advance(long timeMillis) {
    // Do nothing if the animation has not started.
    if (startTime == -2) {
      return false;
    }

    if (startTime == -1) {
      startTime = timeMillis;
    }

    final int offset = (int) (timeMillis - startTime);
    float normalizedTime;
    normalizedTime = clamp(offset / (float) duration, 0f, 1f);

    float interpolated = interpolator != null
        ? interpolator.getInterpolation(normalizedTime) : normalizedTime;
    applyInterpolatedTime(interpolated);  // Apply interpolated time to subclass.

    // E.g. start 1000, duration 300: advance(1300) applies 1.0, goes idle and returns false.
    if (offset >= duration) {
      startTime = -2;
    }

    return startTime != -2;
  }

  public static float clamp(float n, float lower, float upper) {
    return n > upper ? upper : (n < lower ? lower : n);
  }

  protected abstract void applyInterpolatedTime(float t);
}
