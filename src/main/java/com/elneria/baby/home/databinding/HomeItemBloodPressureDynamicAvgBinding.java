/*
 * Declares typed fields for the six views of the home_item_blood_pressure_dynamic_avg layout: a
 * RelativeLayout root, a LinearLayout content area, text views for the average value and the time,
 * a RecyclerView, and one plain View. The static inflate and bind methods give the layout id to
 * ViewDataBinding, which returns the concrete subclass. Overloads without a component argument
 * supply DataBindingUtil's default one.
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
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.baby.home.R;

public abstract class HomeItemBloodPressureDynamicAvgBinding extends ViewDataBinding {
  @NonNull
  public final TextView avgValue;

  /**
   * Held only as a plain View, so callers get no type-specific methods without a cast.
   */
  @NonNull
  public final View bloodPressureDynamicAvgItem;

  @NonNull
  public final RecyclerView bloodPressureDynamicRv;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextView measureTime;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Stores views the subclass has already found; _localFieldCount goes unchanged to
   * ViewDataBinding.
   */
  protected HomeItemBloodPressureDynamicAvgBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView avgValue, View bloodPressureDynamicAvgItem,
      RecyclerView bloodPressureDynamicRv, LinearLayout contentView, TextView measureTime,
      RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avgValue = avgValue;
    this.bloodPressureDynamicAvgItem = bloodPressureDynamicAvgItem;
    this.bloodPressureDynamicRv = bloodPressureDynamicRv;
    this.contentView = contentView;
    this.measureTime = measureTime;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static HomeItemBloodPressureDynamicAvgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeItemBloodPressureDynamicAvgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The returned object is the subclass matched to this layout id; with attachToParent true, the
    // root is added to parent during inflation.
    return ViewDataBinding.<HomeItemBloodPressureDynamicAvgBinding>inflateInternal(inflater, R.layout.home_item_blood_pressure_dynamic_avg, parent, attachToParent, component);
  }

  @NonNull
  public static HomeItemBloodPressureDynamicAvgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeItemBloodPressureDynamicAvgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root stays detached until the caller adds it.
    return ViewDataBinding.<HomeItemBloodPressureDynamicAvgBinding>inflateInternal(inflater, R.layout.home_item_blood_pressure_dynamic_avg, null, false, component);
  }

  public static HomeItemBloodPressureDynamicAvgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeItemBloodPressureDynamicAvgBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the binding found or created for view belongs to this layout.
    return (HomeItemBloodPressureDynamicAvgBinding)bind(component, view, R.layout.home_item_blood_pressure_dynamic_avg);
  }
}
