/*
 * Binds a layout whose root is a FrameLayout and that has no children to look up, so inflate and
 * bind only wrap the root view.
 */
package com.elneria.baby.trend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elneria.baby.trend.R;

public final class BabyTrendActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout as rootView, because bind passes the root for both constructor
   * arguments.
   */
  @NonNull
  public final FrameLayout placeholder;

  private BabyTrendActivityLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout placeholder) {
    this.rootView = rootView;
    this.placeholder = placeholder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BabyTrendActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BabyTrendActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.baby_trend_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BabyTrendActivityLayoutBinding bind(@NonNull View rootView) {
    // Checks for null up front because no id lookup runs here that would otherwise fail on it; the
    // message names the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails here with ClassCastException.
    FrameLayout placeholder = (FrameLayout) rootView;

    return new BabyTrendActivityLayoutBinding((FrameLayout) rootView, placeholder);
  }
}
