/*
 * Inflates or wraps the baby home page layout, exposing its LinearLayout root and its test_text
 * view. The one-argument inflate passes no parent, and every path ends in bind, which fails fast
 * when test_text is missing.
 */
package com.elneria.baby.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elneria.baby.home.R;

/**
 * Binds home_activity_baby_home, the stand-alone page of the baby home module.
 */
public final class HomeActivityBabyHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView testText;

  private HomeActivityBabyHomeBinding(@NonNull LinearLayout rootView, @NonNull TextView testText) {
    this.rootView = rootView;
    this.testText = testText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActivityBabyHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivityBabyHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; the view is added to it by hand afterwards, so
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.home_activity_baby_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActivityBabyHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set, so the error message names that id's
    // resource.
    missingId: {
      id = R.id.test_text;
      TextView testText = ViewBindings.findChildViewById(rootView, id);
      if (testText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new HomeActivityBabyHomeBinding((LinearLayout) rootView, testText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
