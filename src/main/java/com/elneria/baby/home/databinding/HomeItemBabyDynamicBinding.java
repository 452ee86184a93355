/*
 * Gives typed access to the views of the home_item_baby_dynamic layout: a LinearLayout root plus
 * sixteen child views for weight, height and head-circumference values and units, two fraction
 * groups, a shadow container and a measurement time. The inflate overloads build the view tree and
 * pass its root to bind. bind looks up every child by id, stops at the first one that is absent,
 * and calls the private constructor only when all sixteen were found. Instances hold no state
 * beyond these view references.
 */
package com.elneria.baby.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.elneria.baby.home.R;

/**
 * Each public field is final and non-null once an instance exists, because bind refuses to
 * construct one while any view is missing.
 */
public final class HomeItemBabyDynamicBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is the same view object bind received, narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView babyHeadcircUnit;

  @NonNull
  public final TextView babyHeadcircValue;

  @NonNull
  public final TextView babyHeightUnit;

  @NonNull
  public final TextView babyHeightValue;

  @NonNull
  public final TextView babyWeightUnit;

  @NonNull
  public final TextView babyWeightValue;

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
  public final ShadowLayout mShadowLayout;

  @NonNull
  public final TextView measureTime;

  @NonNull
  public final TextView slash;

  /**
   * Private so that only bind can create instances; it stores the arguments without checking them
   * and relies on bind having already rejected nulls.
   */
  private HomeItemBabyDynamicBinding(@NonNull LinearLayout rootView,
      @NonNull TextView babyHeadcircUnit, @NonNull TextView babyHeadcircValue,
      @NonNull TextView babyHeightUnit, @NonNull TextView babyHeightValue,
      @NonNull TextView babyWeightUnit, @NonNull TextView babyWeightValue,
      @NonNull RelativeLayout fractionLayout, @NonNull TextView headDenominatorValue,
      @NonNull RelativeLayout headFractionLayout, @NonNull TextView headNumeratorValue,
      @NonNull TextView headSlash, @NonNull TextView heightDenominatorValue,
      @NonNull TextView heightNumeratorValue, @NonNull ShadowLayout mShadowLayout,
      @NonNull TextView measureTime, @NonNull TextView slash) {
    this.rootView = rootView;
    this.babyHeadcircUnit = babyHeadcircUnit;
    this.babyHeadcircValue = babyHeadcircValue;
    this.babyHeightUnit = babyHeightUnit;
    this.babyHeightValue = babyHeightValue;
    this.babyWeightUnit = babyWeightUnit;
    this.babyWeightValue = babyWeightValue;
    this.fractionLayout = fractionLayout;
    this.headDenominatorValue = headDenominatorValue;
    this.headFractionLayout = headFractionLayout;
    this.headNumeratorValue = headNumeratorValue;
    this.headSlash = headSlash;
    this.heightDenominatorValue = heightDenominatorValue;
    this.heightNumeratorValue = heightNumeratorValue;
    this.mShadowLayout = mShadowLayout;
    this.measureTime = measureTime;
    this.slash = slash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemBabyDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout parameters and is left
    // detached; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemBabyDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the parent only supplies layout parameters
    // for the root; attaching, when asked for, is done by hand on the next line. Passing true for
    // attachToParent requires a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.home_item_baby_dynamic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so a missing child still throws after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static HomeItemBabyDynamicBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported
    int id;
    // Each lookup that comes back null breaks out of this labelled block. The only normal exit is
    // the return inside it, so the code after the block runs only when a view is missing, with id
    // still holding the lookup that failed.
    missingId: {
      id = R.id.baby_headcirc_unit;
      // Lookups run in a fixed order, and only the first absent view in that order is reported;
      // with both baby_height_unit and slash missing, the exception names baby_height_unit.
      TextView babyHeadcircUnit = ViewBindings.findChildViewById(rootView, id);
      if (babyHeadcircUnit == null) {
        break missingId;
      }

      id = R.id.baby_headcirc_value;
      TextView babyHeadcircValue = ViewBindings.findChildViewById(rootView, id);
      if (babyHeadcircValue == null) {
        break missingId;
      }

      id = R.id.baby_height_unit;
      TextView babyHeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (babyHeightUnit == null) {
        break missingId;
      }

      id = R.id.baby_height_value;
      TextView babyHeightValue = ViewBindings.findChildViewById(rootView, id);
      if (babyHeightValue == null) {
        break missingId;
      }

      id = R.id.baby_weight_unit;
      TextView babyWeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (babyWeightUnit == null) {
        break missingId;
      }

      id = R.id.baby_weight_value;
      TextView babyWeightValue = ViewBindings.findChildViewById(rootView, id);
      if (babyWeightValue == null) {
        break missingId;
      }

      // Container views such as this RelativeLayout are required just like the text views; none of
      // the sixteen lookups is optional.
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

      id = R.id.mShadowLayout;
      ShadowLayout mShadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (mShadowLayout == null) {
        break missingId;
      }

      id = R.id.measure_time;
      TextView measureTime = ViewBindings.findChildViewById(rootView, id);
      if (measureTime == null) {
        break missingId;
      }

      id = R.id.slash;
      TextView slash = ViewBindings.findChildViewById(rootView, id);
      if (slash == null) {
        break missingId;
      }

      // rootView is cast without a check, so binding a view whose root is not a LinearLayout fails
      // here with ClassCastException, after all lookups have succeeded.
      return new HomeItemBabyDynamicBinding((LinearLayout) rootView, babyHeadcircUnit,
          babyHeadcircValue, babyHeightUnit, babyHeightValue, babyWeightUnit, babyWeightValue,
          fractionLayout, headDenominatorValue, headFractionLayout, headNumeratorValue, headSlash,
          heightDenominatorValue, heightNumeratorValue, mShadowLayout, measureTime, slash);
    }
    // Turns the numeric id back into its full resource name, so the message names the view instead
    // of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
