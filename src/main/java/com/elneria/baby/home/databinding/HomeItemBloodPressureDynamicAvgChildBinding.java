/*
 * Holds typed references to the views of the home_item_blood_pressure_dynamic_avg_child layout and
 * offers the ways to create or attach a binding for it. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and both bind overloads end in
 * ViewDataBinding.bind. The library then chooses the concrete subclass, which fills the nine final
 * fields through the protected constructor. The layout declares no variables, so callers read the
 * fields and set text, images and listeners themselves.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elneria.baby.home.R;

public abstract class HomeItemBloodPressureDynamicAvgChildBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bloodPressureDynamicAvgItem1;

  @NonNull
  public final TextView bloodPressureLevel;

  @NonNull
  public final TextView bodyBloodpressureUnit;

  @NonNull
  public final TextView bodyBloodpressureValue;

  @NonNull
  public final TextView dataTag;

  @NonNull
  public final ImageView iconFeedBloodPressure;

  @NonNull
  public final ImageView iconHeartAbnormal;

  @NonNull
  public final TextView measureTime;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Stores each view exactly as the subclass found it. _localFieldCount tells the base class how
   * many observable fields to watch, and the subclass passes zero because nothing here is
   * observable.
   */
  protected HomeItemBloodPressureDynamicAvgChildBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout bloodPressureDynamicAvgItem1, TextView bloodPressureLevel,
      TextView bodyBloodpressureUnit, TextView bodyBloodpressureValue, TextView dataTag,
      ImageView iconFeedBloodPressure, ImageView iconHeartAbnormal, TextView measureTime,
      LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bloodPressureDynamicAvgItem1 = bloodPressureDynamicAvgItem1;
    this.bloodPressureLevel = bloodPressureLevel;
    this.bodyBloodpressureUnit = bodyBloodpressureUnit;
    this.bodyBloodpressureValue = bodyBloodpressureValue;
    this.dataTag = dataTag;
    this.iconFeedBloodPressure = iconFeedBloodPressure;
    this.iconHeartAbnormal = iconHeartAbnormal;
    this.measureTime = measureTime;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static HomeItemBloodPressureDynamicAvgChildBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil. When attachToRoot is false, root still
    // supplies layout params for the inflated tree.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeItemBloodPressureDynamicAvgChildBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates by resource id so the library's mapper builds the binding class generated for this
    // layout, with every view field already populated.
    return ViewDataBinding.<HomeItemBloodPressureDynamicAvgChildBinding>inflateInternal(inflater, R.layout.home_item_blood_pressure_dynamic_avg_child, root, attachToRoot, component);
  }

  @NonNull
  public static HomeItemBloodPressureDynamicAvgChildBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container until the caller adds it somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeItemBloodPressureDynamicAvgChildBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Works like the overload without a component, except the caller chooses the component; the
    // null parent and false attach flag match the one-argument form.
    return ViewDataBinding.<HomeItemBloodPressureDynamicAvgChildBinding>inflateInternal(inflater, R.layout.home_item_blood_pressure_dynamic_avg_child, null, false, component);
  }

  public static HomeItemBloodPressureDynamicAvgChildBinding bind(@NonNull View view) {
    // Meant for a view tree already inflated from this layout, such as a recycled row; it uses the
    // default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeItemBloodPressureDynamicAvgChildBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passing the layout id lets the library build the binding class that matches this layout from
    // the given view; the cast narrows the general return type.
    return (HomeItemBloodPressureDynamicAvgChildBinding)bind(component, view, R.layout.home_item_blood_pressure_dynamic_avg_child);
  }
}
