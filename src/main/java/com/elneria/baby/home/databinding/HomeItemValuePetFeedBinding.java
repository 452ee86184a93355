/*
 * Binds the home_item_value_pet_feed layout to its five required child views, with a LinearLayout
 * as the root. Inflating goes through bind, which finds each child by id in a set order. bind
 * builds the binding only when all five are found. Otherwise it throws an exception naming the
 * first id that is absent.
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

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The four children and root cannot be reassigned, so an instance always reflects the tree it was
 * bound to.
 */
public final class HomeItemValuePetFeedBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backToTop;

  @NonNull
  public final TextView topBarWeight;

  @NonNull
  public final TextView topBarWeightUnit;

  @NonNull
  public final CircleImageView topUserImage;

  @NonNull
  public final LinearLayout valueLayout;

  /**
   * Reachable only from bind, which has already rejected any null view.
   */
  private HomeItemValuePetFeedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backToTop, @NonNull TextView topBarWeight,
      @NonNull TextView topBarWeightUnit, @NonNull CircleImageView topUserImage,
      @NonNull LinearLayout valueLayout) {
    this.rootView = rootView;
    this.backToTop = backToTop;
    this.topBarWeight = topBarWeight;
    this.topBarWeightUnit = topBarWeightUnit;
    this.topUserImage = topUserImage;
    this.valueLayout = valueLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemValuePetFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemValuePetFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params; attaching is done separately so the
    // inflated root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.home_item_value_pet_feed, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    // A missing child throws here after the root may already have been added to the parent.
    return bind(root);
  }

  @NonNull
  public static HomeItemValuePetFeedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends up in the error below.
    int id;
    // A failed lookup breaks out with id holding the missing view; success returns from inside the
    // block.
    missingId: {
      id = R.id.back_to_top;
      ImageView backToTop = ViewBindings.findChildViewById(rootView, id);
      if (backToTop == null) {
        break missingId;
      }

      // Reached only after back_to_top is found; if both are absent, only back_to_top is named in
      // the error.
      id = R.id.top_bar_weight;
      TextView topBarWeight = ViewBindings.findChildViewById(rootView, id);
      if (topBarWeight == null) {
        break missingId;
      }

      id = R.id.top_bar_weight_unit;
      TextView topBarWeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (topBarWeightUnit == null) {
        break missingId;
      }

      id = R.id.top_user_image;
      CircleImageView topUserImage = ViewBindings.findChildViewById(rootView, id);
      if (topUserImage == null) {
        break missingId;
      }

      id = R.id.value_layout;
      LinearLayout valueLayout = ViewBindings.findChildViewById(rootView, id);
      if (valueLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout, even when all five
      // children are present.
      return new HomeItemValuePetFeedBinding((LinearLayout) rootView, backToTop, topBarWeight,
          topBarWeightUnit, topUserImage, valueLayout);
    }
    // Resolves the numeric id to its resource name, such as …:id/top_user_image, for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
