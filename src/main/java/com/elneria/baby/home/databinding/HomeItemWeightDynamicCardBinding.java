/*
 * Declares typed references to the nineteen views of the home_item_weight_dynamic_card layout.
 * They include text and layout views for weight, body fat, BMI and body score, a shadow container,
 * a RelativeLayout root, two chart views and a TrendLine. The static inflate and bind methods
 * delegate to ViewDataBinding, which inflates or wraps the layout and returns an instance created
 * for this layout ID. The fields are filled by a subclass through the protected constructor.
 * Overloads without a component argument use DataBindingUtil's default component.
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
import com.elneria.baby.home.widget.TrendLine;
import com.elneria.baby.home.widget.chart.PKLineChart;

import yzn.com.hellochart.view.LineChartView;

public abstract class HomeItemWeightDynamicCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView babyWeightUnit;

  @NonNull
  public final TextView babyWeightValue;

  @NonNull
  public final LinearLayout bmiLayout;

  @NonNull
  public final TextView bmiTip;

  @NonNull
  public final TextView bmiValue;

  @NonNull
  public final LinearLayout bodyFatLayout;

  @NonNull
  public final TextView bodyFatTip;

  @NonNull
  public final TextView bodyFatUnit;

  @NonNull
  public final TextView bodyFatValue;

  @NonNull
  public final LinearLayout bodyScoreLayout;

  @NonNull
  public final TextView bodyScoreTip;

  @NonNull
  public final TextView bodyScoreValue;

  /**
   * A chart view from the hellochart library; the subclass takes it from the last slot of its
   * bindings array.
   */
  @NonNull
  public final LineChartView dynamicChart;

  @NonNull
  public final ShadowLayout mShadowLayout;

  @NonNull
  public final TextView measureTime;

  /**
   * The layout's root view, a RelativeLayout, so the layout's outermost element must be one for
   * the subclass's cast to succeed.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final PKLineChart trendChart;

  @NonNull
  public final TrendLine trendLine;

  @NonNull
  public final LinearLayout weightTrendsLayout;

  /**
   * Several parameters share a type (twelve are TextView or LinearLayout), so a subclass must pass
   * views in exactly this order. Swapping two of them would compile and bind the wrong views.
   */
  protected HomeItemWeightDynamicCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView babyWeightUnit, TextView babyWeightValue,
      LinearLayout bmiLayout, TextView bmiTip, TextView bmiValue, LinearLayout bodyFatLayout,
      TextView bodyFatTip, TextView bodyFatUnit, TextView bodyFatValue,
      LinearLayout bodyScoreLayout, TextView bodyScoreTip, TextView bodyScoreValue,
      LineChartView dynamicChart, ShadowLayout mShadowLayout, TextView measureTime,
      RelativeLayout rootLayout, PKLineChart trendChart, TrendLine trendLine,
      LinearLayout weightTrendsLayout) {
    // _localFieldCount is the number of observable fields the runtime tracks; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.babyWeightUnit = babyWeightUnit;
    this.babyWeightValue = babyWeightValue;
    this.bmiLayout = bmiLayout;
    this.bmiTip = bmiTip;
    this.bmiValue = bmiValue;
    this.bodyFatLayout = bodyFatLayout;
    this.bodyFatTip = bodyFatTip;
    this.bodyFatUnit = bodyFatUnit;
    this.bodyFatValue = bodyFatValue;
    this.bodyScoreLayout = bodyScoreLayout;
    this.bodyScoreTip = bodyScoreTip;
    this.bodyScoreValue = bodyScoreValue;
    this.dynamicChart = dynamicChart;
    this.mShadowLayout = mShadowLayout;
    this.measureTime = measureTime;
    this.rootLayout = rootLayout;
    this.trendChart = trendChart;
    this.trendLine = trendLine;
    this.weightTrendsLayout = weightTrendsLayout;
  }

  @NonNull
  public static HomeItemWeightDynamicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component so every inflate path ends in inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeItemWeightDynamicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates home_item_weight_dynamic_card, attaches it to root only when
    // attachToRoot is true, and returns the binding cast to this type.
    return ViewDataBinding.<HomeItemWeightDynamicCardBinding>inflateInternal(inflater, R.layout.home_item_weight_dynamic_card, root, attachToRoot, component);
  }

  @NonNull
  public static HomeItemWeightDynamicCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is always detached and the root's XML layout params
    // are not resolved.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeItemWeightDynamicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag leave the new tree unattached.
    return ViewDataBinding.<HomeItemWeightDynamicCardBinding>inflateInternal(inflater, R.layout.home_item_weight_dynamic_card, null, false, component);
  }

  public static HomeItemWeightDynamicCardBinding bind(@NonNull View view) {
    // Wraps an existing view tree rather than inflating one, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeItemWeightDynamicCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID lets the runtime create the matching binding for the view, and the result is
    // cast to this type.
    return (HomeItemWeightDynamicCardBinding)bind(component, view, R.layout.home_item_weight_dynamic_card);
  }
}
