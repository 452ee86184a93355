/*
 * Binds the home_fragment_milestone_acquire layout, whose root is a LinearLayout, to an object
 * holding its btn_confirm TextView and icon_milestone ImageView. Both inflate overloads end in
 * bind, which finds these by id or throws NullPointerException naming the first one missing.
 */
package com.elneria.baby.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elneria.baby.home.R;

public final class HomeFragmentMilestoneAcquireBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView iconMilestone;

  private HomeFragmentMilestoneAcquireBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnConfirm, @NonNull ImageView iconMilestone) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.iconMilestone = iconMilestone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentMilestoneAcquireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentMilestoneAcquireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to shape the root's LayoutParams, and any attaching happens below.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.home_fragment_milestone_acquire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentMilestoneAcquireBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // id is set before each search, so a break leaves it holding the id that was not found. If
    // btn_confirm is missing, icon_milestone is never looked up.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.icon_milestone;
      ImageView iconMilestone = ViewBindings.findChildViewById(rootView, id);
      if (iconMilestone == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new HomeFragmentMilestoneAcquireBinding((LinearLayout) rootView, btnConfirm,
          iconMilestone);
    }
    // The numeric id becomes its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
