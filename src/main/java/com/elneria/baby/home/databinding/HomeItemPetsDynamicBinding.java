/*
 * Declares typed handles to the six views of the home_item_pets_dynamic layout, plus static entry
 * points that either inflate that layout or attach to a view already inflated from it. The
 * overloads without a component argument fill in DataBindingUtil's default component and pass to
 * the deprecated overloads. Those overloads hand the layout id to ViewDataBinding, which builds
 * the matching concrete binding. Callers get each child view as a final public field, set once by
 * the constructor.
 */
package com.elneria.baby.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;
import com.elneria.baby.home.R;

public abstract class HomeItemPetsDynamicBinding extends ViewDataBinding {
  @NonNull
  public final ShadowLayout babyDynamicItem;

  @NonNull
  public final TextView babyWeightUnit;

  @NonNull
  public final TextView babyWeightValue;

  @NonNull
  public final TextView measureTime;

  @NonNull
  public final TextView petWeightTime;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Subclasses pass in views they have already located; localFieldCount tells the base class how
   * many observable fields it must watch.
   */
  protected HomeItemPetsDynamicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShadowLayout babyDynamicItem, TextView babyWeightUnit, TextView babyWeightValue,
      TextView measureTime, TextView petWeightTime, LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.babyDynamicItem = babyDynamicItem;
    this.babyWeightUnit = babyWeightUnit;
    this.babyWeightValue = babyWeightValue;
    this.measureTime = measureTime;
    this.petWeightTime = petWeightTime;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static HomeItemPetsDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument form with the process-wide default component, which may be null if
    // none was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeItemPetsDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false gives a detached root whose layout params come from no
    // container.
    return ViewDataBinding.<HomeItemPetsDynamicBinding>inflateInternal(inflater, R.layout.home_item_pets_dynamic, null, false, component);
  }

  @NonNull
  public static HomeItemPetsDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeItemPetsDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Here parent supplies layout params for the root, and attachToParent decides whether the root
    // is also added to it.
    return ViewDataBinding.<HomeItemPetsDynamicBinding>inflateInternal(inflater, R.layout.home_item_pets_dynamic, parent, attachToParent, component);
  }

  public static HomeItemPetsDynamicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeItemPetsDynamicBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of an inflated home_item_pets_dynamic layout, since the lookup
    // is keyed on that layout id.
    return (HomeItemPetsDynamicBinding)bind(component, view, R.layout.home_item_pets_dynamic);
  }
}
