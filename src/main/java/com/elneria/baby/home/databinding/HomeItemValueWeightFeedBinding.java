/*
 * Holds direct references to the views of the home_item_value_weight_feed layout, so callers can
 * set weight, body fat and BMI figures without looking views up again. Each inflate overload
 * builds the view tree and hands its root to bind. bind finds all eleven required children by ID
 * and builds the holder only when every lookup succeeds; otherwise it throws, naming the first
 * missing ID. After construction the fields never change and no other state is kept.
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

public final class HomeItemValueWeightFeedBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable only through getRoot; bind casts it to LinearLayout, so the
   * layout's outermost element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView babyWeightUnit;

  @NonNull
  public final TextView babyWeightValue;

  @NonNull
  public final ImageView backToTop;

  @NonNull
  public final LinearLayout bmiLayout;

  @NonNull
  public final TextView bmiValue;

  @NonNull
  public final LinearLayout bodyFatLayout;

  @NonNull
  public final TextView bodyFatUnit;

  @NonNull
  public final TextView bodyFatValue;

  @NonNull
  public final ImageView iconWarm;

  @NonNull
  public final CircleImageView topUserImage;

  @NonNull
  public final LinearLayout valueLayout;

  /**
   * Private, so each instance comes from bind, which passes only views it has already found under
   * the root.
   */
  private HomeItemValueWeightFeedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView babyWeightUnit, @NonNull TextView babyWeightValue,
      @NonNull ImageView backToTop, @NonNull LinearLayout bmiLayout, @NonNull TextView bmiValue,
      @NonNull LinearLayout bodyFatLayout, @NonNull TextView bodyFatUnit,
      @NonNull TextView bodyFatValue, @NonNull ImageView iconWarm,
      @NonNull CircleImageView topUserImage, @NonNull LinearLayout valueLayout) {
    this.rootView = rootView;
    this.babyWeightUnit = babyWeightUnit;
    this.babyWeightValue = babyWeightValue;
    this.backToTop = backToTop;
    this.bmiLayout = bmiLayout;
    this.bmiValue = bmiValue;
    this.bodyFatLayout = bodyFatLayout;
    this.bodyFatUnit = bodyFatUnit;
    this.bodyFatValue = bodyFatValue;
    this.iconWarm = iconWarm;
    this.topUserImage = topUserImage;
    this.valueLayout = valueLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemValueWeightFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout params from XML are not resolved against any container, and
    // the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemValueWeightFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root rather than the
    // parent, and parent serves only to build layout params; the addView below does the attaching.
    // If attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.home_item_value_weight_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemValueWeightFeedBinding bind(@NonNull View rootView) {
    // id always holds the last ID tried, so after a failed lookup the code below the block knows
    // which view was absent.
    int id;
    // Any failed lookup breaks out of this labeled block; the return inside is reached only when
    // all eleven views were found.
    missingId: {
      id = R.id.baby_weight_unit;
      // Lookups run in a fixed order and stop at the first miss, so if both bmi_value and
      // icon_warm are absent, only bmi_value is reported.
      TextView babyWeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (babyWeightUnit == null) {
        break missingId;
      }

      id = R.id.baby_weight_value;
      TextView babyWeightValue = ViewBindings.findChildViewById(rootView, id);
      if (babyWeightValue == null) {
        break missingId;
      }

      id = R.id.back_to_top;
      ImageView backToTop = ViewBindings.findChildViewById(rootView, id);
      if (backToTop == null) {
        break missingId;
      }

      id = R.id.bmi_layout;
      LinearLayout bmiLayout = ViewBindings.findChildViewById(rootView, id);
      if (bmiLayout == null) {
        break missingId;
      }

      id = R.id.bmi_value;
      TextView bmiValue = ViewBindings.findChildViewById(rootView, id);
      if (bmiValue == null) {
        break missingId;
      }

      id = R.id.body_fat_layout;
      LinearLayout bodyFatLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyFatLayout == null) {
        break missingId;
      }

      id = R.id.body_fat_unit;
      TextView bodyFatUnit = ViewBindings.findChildViewById(rootView, id);
      if (bodyFatUnit == null) {
        break missingId;
      }

      id = R.id.body_fat_value;
      TextView bodyFatValue = ViewBindings.findChildViewById(rootView, id);
      if (bodyFatValue == null) {
        break missingId;
      }

      id = R.id.icon_warm;
      ImageView iconWarm = ViewBindings.findChildViewById(rootView, id);
      if (iconWarm == null) {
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

      // This cast runs only after every child was found; a root that is not a LinearLayout fails
      // here with ClassCastException.
      return new HomeItemValueWeightFeedBinding((LinearLayout) rootView, babyWeightUnit,
          babyWeightValue, backToTop, bmiLayout, bmiValue, bodyFatLayout, bodyFatUnit,
          bodyFatValue, iconWarm, topUserImage, valueLayout);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message, so a
    // partly filled binding is never returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
