/*
 * Gives typed access to the views of the home_item_blood_pressure_dynamic_card layout. These are a
 * ShadowLayout, text views for the measure time, value, unit and pulse, two indicator images and
 * three chart views: a LineChartView, a PKCandleStickChart and a TrendLine. Inflation and binding
 * both go through ViewDataBinding with this layout id, and the generated subclass then fills the
 * twelve final fields. No variables are declared, so chart data and text are pushed into the
 * fields by callers rather than by the binding.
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

import com.lihang.ShadowLayout;
import com.elneria.baby.home.R;
import com.elneria.baby.home.widget.TrendLine;
import com.elneria.baby.home.widget.chart.PKCandleStickChart;

import yzn.com.hellochart.view.LineChartView;

public abstract class HomeItemBloodPressureDynamicCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView babyMeasureTime;

  @NonNull
  public final ImageView bloodPressureAvg;

  @NonNull
  public final LinearLayout bloodPressureTrendsLayout;

  @NonNull
  public final TextView bloodPressureUnit;

  @NonNull
  public final TextView bloodPressureValue;

  @NonNull
  public final LineChartView dynamicChart;

  @NonNull
  public final ShadowLayout mShadowLayout;

  @NonNull
  public final ImageView pulseAbnormal;

  @NonNull
  public final TextView pulseValue;

  /**
   * Unlike the other blood pressure bindings, whose root is a LinearLayout, the root here is a
   * RelativeLayout, and the subclass casts slot 0 to that type.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final PKCandleStickChart trendChart;

  @NonNull
  public final TrendLine trendLine;

  /**
   * Receives views already cast by the generated subclass. A zero local field count means the base
   * class watches nothing for changes.
   */
  protected HomeItemBloodPressureDynamicCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView babyMeasureTime, ImageView bloodPressureAvg,
      LinearLayout bloodPressureTrendsLayout, TextView bloodPressureUnit, TextView bloodPressureValue,
      LineChartView dynamicChart, ShadowLayout mShadowLayout, ImageView pulseAbnormal,
      TextView pulseValue, RelativeLayout rootLayout, PKCandleStickChart trendChart,
      TrendLine trendLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.babyMeasureTime = babyMeasureTime;
    this.bloodPressureAvg = bloodPressureAvg;
    this.bloodPressureTrendsLayout = bloodPressureTrendsLayout;
    this.bloodPressureUnit = bloodPressureUnit;
    this.bloodPressureValue = bloodPressureValue;
    this.dynamicChart = dynamicChart;
    this.mShadowLayout = mShadowLayout;
    this.pulseAbnormal = pulseAbnormal;
    this.pulseValue = pulseValue;
    this.rootLayout = rootLayout;
    this.trendChart = trendChart;
    this.trendLine = trendLine;
  }

  @NonNull
  public static HomeItemBloodPressureDynamicCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil. With attachToRoot false, root still shapes
    // the layout params of the inflated card.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeItemBloodPressureDynamicCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The layout id makes the library build the binding generated for this card, with the chart
    // and text fields populated.
    return ViewDataBinding.<HomeItemBloodPressureDynamicCardBinding>inflateInternal(inflater, R.layout.home_item_blood_pressure_dynamic_card, root, attachToRoot, component);
  }

  @NonNull
  public static HomeItemBloodPressureDynamicCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the card without a parent, so it has no container layout params until the caller adds
    // it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeItemBloodPressureDynamicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the one-argument form, but with an explicit component; the parent is null and the
    // tree is never attached.
    return ViewDataBinding.<HomeItemBloodPressureDynamicCardBinding>inflateInternal(inflater, R.layout.home_item_blood_pressure_dynamic_card, null, false, component);
  }

  public static HomeItemBloodPressureDynamicCardBinding bind(@NonNull View view) {
    // Wraps a card view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeItemBloodPressureDynamicCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Asks the library to build the binding for this layout id from the view; the cast narrows the
    // general result.
    return (HomeItemBloodPressureDynamicCardBinding)bind(component, view, R.layout.home_item_blood_pressure_dynamic_card);
  }
}
