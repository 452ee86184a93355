/*
 * View binding for the activity layout, whose root is itself the FrameLayout exposed as
 * placeholder, so getRoot and placeholder return the same view. Both inflate overloads and a
 * direct bind call end in bind, which only casts the root.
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

public final class BabyAnalyzeActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout placeholder;

  private BabyAnalyzeActivityLayoutBinding(@NonNull FrameLayout rootView,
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
  public static BabyAnalyzeActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BabyAnalyzeActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view afterwards, so bind always receives the
    // inflated root and not the parent; attachToParent true with a null parent throws here.
    View root = inflater.inflate(R.layout.baby_analyze_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BabyAnalyzeActivityLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout has no child ids to look up, so the root cast serves as placeholder; a root that
    // is not a FrameLayout throws ClassCastException.
    FrameLayout placeholder = (FrameLayout) rootView;

    return new BabyAnalyzeActivityLayoutBinding((FrameLayout) rootView, placeholder);
  }
}
