/*
 * Gives typed access to the TextView and root LinearLayout of the home_item_measure_date layout,
 * after inflating it or binding an already inflated view. Each overload without a component passes
 * DataBindingUtil's default component on to the deprecated overload that takes one. Those
 * overloads hand the layout id to ViewDataBinding, which builds the concrete binding. Both view
 * fields are set once, in the constructor, and are never reassigned.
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

import com.elneria.baby.home.R;

/**
 * Data-binding form of home_item_measure_date, the date header of a day group in the home feed.
 */
public abstract class HomeItemMeasureDateBinding extends ViewDataBinding {
  @NonNull
  public final TextView measureTime;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * _localFieldCount and the component go straight to ViewDataBinding; the two views arrive
   * already looked up by the subclass that maps the layout.
   */
  protected HomeItemMeasureDateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView measureTime, LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.measureTime = measureTime;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static HomeItemMeasureDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, root only supplies layout params when attachToRoot is false, and
    // becomes the parent when it is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeItemMeasureDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeItemMeasureDateBinding>inflateInternal(inflater, R.layout.home_item_measure_date, root, attachToRoot, component);
  }

  @NonNull
  public static HomeItemMeasureDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeItemMeasureDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the root view gets no layout params from a
    // container.
    return ViewDataBinding.<HomeItemMeasureDateBinding>inflateInternal(inflater, R.layout.home_item_measure_date, null, false, component);
  }

  /**
   * The view must be the root of an inflated home_item_measure_date layout, because bind looks it
   * up under that layout id.
   */
  public static HomeItemMeasureDateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeItemMeasureDateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on bind building the binding registered for this layout id.
    return (HomeItemMeasureDateBinding)bind(component, view, R.layout.home_item_measure_date);
  }
}
