/*
 * Inflates or wraps the baby main layout and exposes its LinearLayout root and the ViewPager2.
 * Inflate always routes through bind, which requires the pager to be found below the root and
 * throws otherwise.
 */
package com.elneria.baby.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elneria.baby.home.R;

/**
 * Binds home_activity_baby_main, the pager that holds the baby home page.
 */
public final class HomeActivityBabyMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 babyViewpager;

  private HomeActivityBabyMainBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 babyViewpager) {
    this.rootView = rootView;
    this.babyViewpager = babyViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActivityBabyMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivityBabyMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the parent's layout params; the later addView needs a
    // non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.home_activity_baby_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActivityBabyMainBinding bind(@NonNull View rootView) {
    int id;
    // A missing pager breaks out of this block, and the code after it turns id into a resource
    // name for the NullPointerException.
    missingId: {
      id = R.id.baby_viewpager;
      ViewPager2 babyViewpager = ViewBindings.findChildViewById(rootView, id);
      if (babyViewpager == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root of any type other than LinearLayout.
      return new HomeActivityBabyMainBinding((LinearLayout) rootView, babyViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
