/*
 * Binds the home_item_value_baby_feed layout, whose root is a LinearLayout, to seventeen typed
 * child views through the view-binding library, with no data-binding runtime. Both inflate
 * overloads end in bind. bind looks up each required child by id and then either builds the
 * binding with all of them or throws, naming the first id it could not find. The fields are final
 * and are set only through the private constructor, so every instance holds all seventeen
 * children.
 */
package com.elneria.baby.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elneria.baby.home.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Final and without mutable state, so one instance can be held for the lifetime of its root view.
 */
public final class HomeItemValueBabyFeedBinding implements ViewBinding {
  /**
   * Kept private behind getRoot, which returns it as a LinearLayout rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backToTop;

  @NonNull
  public final RelativeLayout fractionLayout;

  @NonNull
  public final TextView headDenominatorValue;

  @NonNull
  public final RelativeLayout headFractionLayout;

  @NonNull
  public final TextView headNumeratorValue;

  @NonNull
  public final TextView headSlash;

  @NonNull
  public final TextView heightDenominatorValue;

  @NonNull
  public final TextView heightNumeratorValue;

  @NonNull
  public final TextView slash;

  @NonNull
  public final TextView topBarHeadCirc;

  @NonNull
  public final TextView topBarHeadUnit;

  @NonNull
  public final TextView topBarHeight;

  @NonNull
  public final TextView topBarHeightUnit;

  @NonNull
  public final TextView topBarWeight;

  @NonNull
  public final TextView topBarWeightUnit;

  @NonNull
  public final CircleImageView topUserImage;

  @NonNull
  public final LinearLayout valueLayout;

  /**
   * Private so the only way to get an instance is through bind, after every argument has been
   * checked non-null.
   */
  private HomeItemValueBabyFeedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backToTop, @NonNull RelativeLayout fractionLayout,
      @NonNull TextView headDenominatorValue, @NonNull RelativeLayout headFractionLayout,
      @NonNull TextView headNumeratorValue, @NonNull TextView headSlash,
      @NonNull TextView heightDenominatorValue, @NonNull TextView heightNumeratorValue,
      @NonNull TextView slash, @NonNull TextView topBarHeadCirc, @NonNull TextView topBarHeadUnit,
      @NonNull TextView topBarHeight, @NonNull TextView topBarHeightUnit,
      @NonNull TextView topBarWeight, @NonNull TextView topBarWeightUnit,
      @NonNull CircleImageView topUserImage, @NonNull LinearLayout valueLayout) {
    this.rootView = rootView;
    this.backToTop = backToTop;
    this.fractionLayout = fractionLayout;
    this.headDenominatorValue = headDenominatorValue;
    this.headFractionLayout = headFractionLayout;
    this.headNumeratorValue = headNumeratorValue;
    this.headSlash = headSlash;
    this.heightDenominatorValue = heightDenominatorValue;
    this.heightNumeratorValue = heightNumeratorValue;
    this.slash = slash;
    this.topBarHeadCirc = topBarHeadCirc;
    this.topBarHeadUnit = topBarHeadUnit;
    this.topBarHeight = topBarHeight;
    this.topBarHeightUnit = topBarHeightUnit;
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
  public static HomeItemValueBabyFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root is returned detached and without container-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemValueBabyFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from the parent while
    // still returning the inflated root; attaching in this call would make the inflater return the
    // parent instead.
    View root = inflater.inflate(R.layout.home_item_value_baby_feed, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws only once the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static HomeItemValueBabyFeedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends up in the error below.
    int id;
    // A failed lookup breaks out of this block with id still set to the view that was missing; if
    // every lookup succeeds, the return inside the block is reached and the code after it never
    // runs.
    missingId: {
      id = R.id.back_to_top;
      // findChildViewById searches the root's descendants, so a child is found however deeply it
      // is nested, but the root's own id is never matched.
      ImageView backToTop = ViewBindings.findChildViewById(rootView, id);
      if (backToTop == null) {
        break missingId;
      }

      id = R.id.fraction_layout;
      RelativeLayout fractionLayout = ViewBindings.findChildViewById(rootView, id);
      if (fractionLayout == null) {
        break missingId;
      }

      id = R.id.head_denominator_value;
      TextView headDenominatorValue = ViewBindings.findChildViewById(rootView, id);
      if (headDenominatorValue == null) {
        break missingId;
      }

      id = R.id.head_fraction_layout;
      RelativeLayout headFractionLayout = ViewBindings.findChildViewById(rootView, id);
      if (headFractionLayout == null) {
        break missingId;
      }

      id = R.id.head_numerator_value;
      TextView headNumeratorValue = ViewBindings.findChildViewById(rootView, id);
      if (headNumeratorValue == null) {
        break missingId;
      }

      id = R.id.head_slash;
      TextView headSlash = ViewBindings.findChildViewById(rootView, id);
      if (headSlash == null) {
        break missingId;
      }

      id = R.id.height_denominator_value;
      TextView heightDenominatorValue = ViewBindings.findChildViewById(rootView, id);
      if (heightDenominatorValue == null) {
        break missingId;
      }

      id = R.id.height_numerator_value;
      TextView heightNumeratorValue = ViewBindings.findChildViewById(rootView, id);
      if (heightNumeratorValue == null) {
        break missingId;
      }

      id = R.id.slash;
      TextView slash = ViewBindings.findChildViewById(rootView, id);
      if (slash == null) {
        break missingId;
      }

      // The lookups run in this fixed order; for example, if both top_bar_headCirc and
      // value_layout are absent, the error names top_bar_headCirc because it is checked first.
      id = R.id.top_bar_headCirc;
      TextView topBarHeadCirc = ViewBindings.findChildViewById(rootView, id);
      if (topBarHeadCirc == null) {
        break missingId;
      }

      id = R.id.top_bar_head_unit;
      TextView topBarHeadUnit = ViewBindings.findChildViewById(rootView, id);
      if (topBarHeadUnit == null) {
        break missingId;
      }

      id = R.id.top_bar_height;
      TextView topBarHeight = ViewBindings.findChildViewById(rootView, id);
      if (topBarHeight == null) {
        break missingId;
      }

      id = R.id.top_bar_height_unit;
      TextView topBarHeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (topBarHeightUnit == null) {
        break missingId;
      }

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

      // The cast requires the root to be a LinearLayout; another root type throws
      // ClassCastException here even though every child was found.
      return new HomeItemValueBabyFeedBinding((LinearLayout) rootView, backToTop, fractionLayout,
          headDenominatorValue, headFractionLayout, headNumeratorValue, headSlash,
          heightDenominatorValue, heightNumeratorValue, slash, topBarHeadCirc, topBarHeadUnit,
          topBarHeight, topBarHeightUnit, topBarWeight, topBarWeightUnit, topUserImage, valueLayout);
    }
    // getResourceName turns the numeric id into its full resource name, so the message reads like
    // …:id/value_layout rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull return promise; callers get an exception, never a null
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
