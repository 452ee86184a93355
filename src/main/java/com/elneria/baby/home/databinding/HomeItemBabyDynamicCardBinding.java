/*
 * Declares typed fields for the twenty-one views of the home_item_baby_dynamic_card layout,
 * including a RelativeLayout root, three chart or trend widgets, and the same value, unit and
 * fraction text views as the plain item. The class is abstract and extends ViewDataBinding. Its
 * static inflate and bind methods hand the layout id to ViewDataBinding, which builds the concrete
 * subclass and fills these fields through the protected constructor. Overloads without a component
 * argument pass DataBindingUtil's default component to the deprecated overloads that take one.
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

public abstract class HomeItemBabyDynamicCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView babyHeadcircUnit;

  @NonNull
  public final TextView babyHeadcircValue;

  @NonNull
  public final TextView babyHeightUnit;

  @NonNull
  public final TextView babyHeightValue;

  @NonNull
  public final TextView babyMeasureTime;

  @NonNull
  public final TextView babyWeightUnit;

  @NonNull
  public final TextView babyWeightValue;

  @NonNull
  public final LineChartView dynamicChart;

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
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView slash;

  @NonNull
  public final PKLineChart trendChart;

  @NonNull
  public final TrendLine trendLine;

  @NonNull
  public final LinearLayout trendsLayout;

  /**
   * Called by subclasses with views they have already located, and none of them is null-checked
   * here. _localFieldCount is the number of observable fields the subclass tracks and goes
   * straight to ViewDataBinding.
   */
  protected HomeItemBabyDynamicCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView babyHeadcircUnit, TextView babyHeadcircValue, TextView babyHeightUnit,
      TextView babyHeightValue, TextView babyMeasureTime, TextView babyWeightUnit,
      TextView babyWeightValue, LineChartView dynamicChart, RelativeLayout fractionLayout,
      TextView headDenominatorValue, RelativeLayout headFractionLayout,
      TextView headNumeratorValue, TextView headSlash, TextView heightDenominatorValue,
      TextView heightNumeratorValue, ShadowLayout mShadowLayout, RelativeLayout rootLayout,
      TextView slash, PKLineChart trendChart, TrendLine trendLine, LinearLayout trendsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.babyHeadcircUnit = babyHeadcircUnit;
    this.babyHeadcircValue = babyHeadcircValue;
    this.babyHeightUnit = babyHeightUnit;
    this.babyHeightValue = babyHeightValue;
    this.babyMeasureTime = babyMeasureTime;
    this.babyWeightUnit = babyWeightUnit;
    this.babyWeightValue = babyWeightValue;
    this.dynamicChart = dynamicChart;
    this.fractionLayout = fractionLayout;
    this.headDenominatorValue = headDenominatorValue;
    this.headFractionLayout = headFractionLayout;
    this.headNumeratorValue = headNumeratorValue;
    this.headSlash = headSlash;
    this.heightDenominatorValue = heightDenominatorValue;
    this.heightNumeratorValue = heightNumeratorValue;
    this.mShadowLayout = mShadowLayout;
    this.rootLayout = rootLayout;
    this.slash = slash;
    this.trendChart = trendChart;
    this.trendLine = trendLine;
    this.trendsLayout = trendsLayout;
  }

  @NonNull
  public static HomeItemBabyDynamicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Fills in DataBindingUtil's default component and forwards. attachToParent keeps its
    // LayoutInflater meaning, so passing true adds the root to parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeItemBabyDynamicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding matched to
    // R.layout.home_item_baby_dynamic_card, so the result is an instance of a concrete subclass,
    // not of this abstract type.
    return ViewDataBinding.<HomeItemBabyDynamicCardBinding>inflateInternal(inflater, R.layout.home_item_baby_dynamic_card, parent, attachToParent, component);
  }

  @NonNull
  public static HomeItemBabyDynamicCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeItemBabyDynamicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and no attaching, so the root is left detached
    // until the caller adds it.
    return ViewDataBinding.<HomeItemBabyDynamicCardBinding>inflateInternal(inflater, R.layout.home_item_baby_dynamic_card, null, false, component);
  }

  public static HomeItemBabyDynamicCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeItemBabyDynamicCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Finds or creates the binding registered for this layout id over view; the cast assumes that
    // binding is of this type.
    return (HomeItemBabyDynamicCardBinding)bind(component, view, R.layout.home_item_baby_dynamic_card);
  }
}
