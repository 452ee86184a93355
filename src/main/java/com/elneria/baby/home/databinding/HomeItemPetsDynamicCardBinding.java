/*
 * Holds typed references to the nine views of the home_item_pets_dynamic_card layout, among them
 * two chart views and a trend line widget, together with static ways to inflate the layout or bind
 * to a view already inflated from it. Each inflate or bind overload without a component argument
 * substitutes DataBindingUtil's default component and forwards to its deprecated counterpart. The
 * counterpart passes the layout id to ViewDataBinding so the concrete subclass is created. The
 * fields are final and assigned once by the constructor, so they never change for a given
 * instance.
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

public abstract class HomeItemPetsDynamicCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView babyMeasureTime;

  @NonNull
  public final TextView babyWeightUnit;

  @NonNull
  public final TextView babyWeightValue;

  @NonNull
  public final LineChartView dynamicChart;

  @NonNull
  public final ShadowLayout mShadowLayout;

  @NonNull
  public final LinearLayout petTrendsLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final PKLineChart trendChart;

  @NonNull
  public final TrendLine trendLine;

  /**
   * Subclasses supply the views in this fixed parameter order; swapping two arguments of the same
   * type, such as the three TextViews, would bind the wrong view silently.
   */
  protected HomeItemPetsDynamicCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView babyMeasureTime, TextView babyWeightUnit,
      TextView babyWeightValue, LineChartView dynamicChart, ShadowLayout mShadowLayout,
      LinearLayout petTrendsLayout, RelativeLayout rootLayout, PKLineChart trendChart,
      TrendLine trendLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.babyMeasureTime = babyMeasureTime;
    this.babyWeightUnit = babyWeightUnit;
    this.babyWeightValue = babyWeightValue;
    this.dynamicChart = dynamicChart;
    this.mShadowLayout = mShadowLayout;
    this.petTrendsLayout = petTrendsLayout;
    this.rootLayout = rootLayout;
    this.trendChart = trendChart;
    this.trendLine = trendLine;
  }

  @NonNull
  public static HomeItemPetsDynamicCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, which is null unless one was installed through DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeItemPetsDynamicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the root has no container-derived layout params.
    return ViewDataBinding.<HomeItemPetsDynamicCardBinding>inflateInternal(inflater, R.layout.home_item_pets_dynamic_card, null, false, component);
  }

  @NonNull
  public static HomeItemPetsDynamicCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Forwards with the default component, keeping parent and attach flag unchanged.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeItemPetsDynamicCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The parent supplies layout params; when attachToParent is true, the root is also added to
    // that parent.
    return ViewDataBinding.<HomeItemPetsDynamicCardBinding>inflateInternal(inflater, R.layout.home_item_pets_dynamic_card, parent, attachToParent, component);
  }

  public static HomeItemPetsDynamicCardBinding bind(@NonNull View view) {
    // Forwards with the default component so the deprecated overload does the lookup.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeItemPetsDynamicCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Keyed on the card layout id, so the view passed in should be the root of an inflated
    // home_item_pets_dynamic_card layout.
    return (HomeItemPetsDynamicCardBinding)bind(component, view, R.layout.home_item_pets_dynamic_card);
  }
}
