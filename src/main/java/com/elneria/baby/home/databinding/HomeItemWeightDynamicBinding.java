/*
 * Declares typed references to the fifteen views of the home_item_weight_dynamic layout for use
 * with the data binding runtime. The static inflate and bind methods delegate to ViewDataBinding,
 * which inflates or wraps the layout and returns an instance created for that layout ID. The
 * fields are filled through the protected constructor by a subclass. Overloads without a component
 * argument pass DataBindingUtil's default component.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;
import com.elneria.baby.home.R;
import com.zerobranch.layout.SwipeLayout;

public abstract class HomeItemWeightDynamicBinding extends ViewDataBinding {
  @NonNull
  public final TextView babyWeightUnit;

  @NonNull
  public final TextView babyWeightValue;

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
  public final ImageView deleteWeightData;

  @NonNull
  public final ImageView iconMilestone;

  @NonNull
  public final ImageView iconScaleType;

  @NonNull
  public final ImageView iconWarm;

  @NonNull
  public final TextView measureTime;

  /**
   * The layout's root view; the subclass passes the same view the binding was created from.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final ShadowLayout weightDynamicItem;

  /**
   * _localFieldCount tells the runtime how many observable fields to track, and the subclass
   * passes 0. Views arrive in this parameter order, so a subclass that supplies them in another
   * order would put the wrong view in a field of the same type.
   */
  protected HomeItemWeightDynamicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView babyWeightUnit, TextView babyWeightValue, LinearLayout bmiLayout, TextView bmiValue,
      LinearLayout bodyFatLayout, TextView bodyFatUnit, TextView bodyFatValue,
      ImageView deleteWeightData, ImageView iconMilestone, ImageView iconScaleType,
      ImageView iconWarm, TextView measureTime, LinearLayout rootLayout, SwipeLayout swipeLayout,
      ShadowLayout weightDynamicItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.babyWeightUnit = babyWeightUnit;
    this.babyWeightValue = babyWeightValue;
    this.bmiLayout = bmiLayout;
    this.bmiValue = bmiValue;
    this.bodyFatLayout = bodyFatLayout;
    this.bodyFatUnit = bodyFatUnit;
    this.bodyFatValue = bodyFatValue;
    this.deleteWeightData = deleteWeightData;
    this.iconMilestone = iconMilestone;
    this.iconScaleType = iconScaleType;
    this.iconWarm = iconWarm;
    this.measureTime = measureTime;
    this.rootLayout = rootLayout;
    this.swipeLayout = swipeLayout;
    this.weightDynamicItem = weightDynamicItem;
  }

  @NonNull
  public static HomeItemWeightDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the component-taking overload with the default component, so both paths share
    // one inflate implementation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeItemWeightDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, attaches it to root only when attachToRoot is true, and
    // returns the binding for it, cast to this type through the type argument.
    return ViewDataBinding.<HomeItemWeightDynamicBinding>inflateInternal(inflater, R.layout.home_item_weight_dynamic, root, attachToRoot, component);
  }

  @NonNull
  public static HomeItemWeightDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the overload that inflates with no parent, so the result is always detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeItemWeightDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attach mean the root's XML layout params are not resolved and the
    // view is not added anywhere.
    return ViewDataBinding.<HomeItemWeightDynamicBinding>inflateInternal(inflater, R.layout.home_item_weight_dynamic, null, false, component);
  }

  public static HomeItemWeightDynamicBinding bind(@NonNull View view) {
    // bind does not inflate; it wraps a view tree that already exists, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeItemWeightDynamicBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's ID so the runtime can create the matching binding for the view, and
    // casts the result to this type.
    return (HomeItemWeightDynamicBinding)bind(component, view, R.layout.home_item_weight_dynamic);
  }
}
