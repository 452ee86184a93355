/*
 * Abstract data-binding base for the home_item_baby_dynamic1 layout, exposing twenty views: one
 * ShadowLayout, two RelativeLayouts, the root LinearLayout and sixteen TextViews. The overloads
 * without a component supply DataBindingUtil's default one and forward to the deprecated
 * Object-typed variants, which pass this layout's ID to ViewDataBinding. The concrete subclass
 * fills every field through the protected constructor.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;
import com.elneria.baby.home.R;

public abstract class HomeItemBabyDynamic1Binding extends ViewDataBinding {
  @NonNull
  public final ShadowLayout babyDynamicItem;

  @NonNull
  public final TextView babyHeadcircTip;

  @NonNull
  public final TextView babyHeadcircUnit;

  @NonNull
  public final TextView babyHeadcircValue;

  @NonNull
  public final TextView babyHeightTip;

  @NonNull
  public final TextView babyHeightUnit;

  @NonNull
  public final TextView babyHeightValue;

  @NonNull
  public final TextView babyWeightTip;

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
  public final TextView measureTime;

  /**
   * The layout root; the subclass takes it from slot 0 of its mapped array.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView slash;

  /**
   * Parameters are in alphabetical order of field name, not in layout order, and the subclass
   * passes array slots to match. Because most are TextViews, a misordered argument still compiles,
   * so adding or renaming a view means changing both constructors together.
   */
  protected HomeItemBabyDynamic1Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ShadowLayout babyDynamicItem, TextView babyHeadcircTip,
      TextView babyHeadcircUnit, TextView babyHeadcircValue, TextView babyHeightTip,
      TextView babyHeightUnit, TextView babyHeightValue, TextView babyWeightTip,
      TextView babyWeightUnit, TextView babyWeightValue, RelativeLayout fractionLayout,
      TextView headDenominatorValue, RelativeLayout headFractionLayout,
      TextView headNumeratorValue, TextView headSlash, TextView heightDenominatorValue,
      TextView heightNumeratorValue, TextView measureTime, LinearLayout rootLayout,
      TextView slash) {
    // _localFieldCount goes to ViewDataBinding, which uses it to size its per-field listener
    // storage.
    super(_bindingComponent, _root, _localFieldCount);
    this.babyDynamicItem = babyDynamicItem;
    this.babyHeadcircTip = babyHeadcircTip;
    this.babyHeadcircUnit = babyHeadcircUnit;
    this.babyHeadcircValue = babyHeadcircValue;
    this.babyHeightTip = babyHeightTip;
    this.babyHeightUnit = babyHeightUnit;
    this.babyHeightValue = babyHeightValue;
    this.babyWeightTip = babyWeightTip;
    this.babyWeightUnit = babyWeightUnit;
    this.babyWeightValue = babyWeightValue;
    this.fractionLayout = fractionLayout;
    this.headDenominatorValue = headDenominatorValue;
    this.headFractionLayout = headFractionLayout;
    this.headNumeratorValue = headNumeratorValue;
    this.headSlash = headSlash;
    this.heightDenominatorValue = heightDenominatorValue;
    this.heightNumeratorValue = heightNumeratorValue;
    this.measureTime = measureTime;
    this.rootLayout = rootLayout;
    this.slash = slash;
  }

  @NonNull
  public static HomeItemBabyDynamic1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so no custom binding adapters are passed in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static HomeItemBabyDynamic1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout into the given parent, attaching it if asked, and returns the binding
    // created for the new root.
    return ViewDataBinding.<HomeItemBabyDynamic1Binding>inflateInternal(inflater, R.layout.home_item_baby_dynamic1, root, attachToRoot, component);
  }

  @NonNull
  public static HomeItemBabyDynamic1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static HomeItemBabyDynamic1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the root comes back detached.
    return ViewDataBinding.<HomeItemBabyDynamic1Binding>inflateInternal(inflater, R.layout.home_item_baby_dynamic1, null, false, component);
  }

  @NonNull
  public static HomeItemBabyDynamic1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static HomeItemBabyDynamic1Binding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding class mapped to this layout ID. The cast succeeds only for views
    // inflated from home_item_baby_dynamic1.
    return (HomeItemBabyDynamic1Binding)bind(component, view, R.layout.home_item_baby_dynamic1);
  }
}
