/*
 * Gives typed access to the views of the home_item_blood_pressure_dynamic layout: a SwipeLayout, a
 * deleteBloodPressureData image and a ShadowLayout holding the reading's text and icon views. The
 * inflate overloads funnel into ViewDataBinding.inflateInternal with this layout id, and the bind
 * overloads funnel into ViewDataBinding.bind. After that, the generated subclass fills the eleven
 * final fields through the protected constructor. No variables are declared, so callers set values
 * and click handling on the fields directly.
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

public abstract class HomeItemBloodPressureDynamicBinding extends ViewDataBinding {
  @NonNull
  public final ShadowLayout bloodPressureDynamicItem;

  @NonNull
  public final TextView bloodPressureLevel;

  @NonNull
  public final TextView bodyBloodpressureUnit;

  @NonNull
  public final TextView bodyBloodpressureValue;

  @NonNull
  public final TextView dataTag;

  @NonNull
  public final ImageView deleteBloodPressureData;

  @NonNull
  public final ImageView iconFeedBloodPressure;

  @NonNull
  public final ImageView iconHeartAbnormal;

  @NonNull
  public final TextView measureTime;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final SwipeLayout swipeLayout;

  /**
   * Only the generated subclass calls this. It passes views it has already cast to these exact
   * types, along with a local field count of zero.
   */
  protected HomeItemBloodPressureDynamicBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ShadowLayout bloodPressureDynamicItem, TextView bloodPressureLevel,
      TextView bodyBloodpressureUnit, TextView bodyBloodpressureValue, TextView dataTag,
      ImageView deleteBloodPressureData, ImageView iconFeedBloodPressure, ImageView iconHeartAbnormal,
      TextView measureTime, LinearLayout rootLayout, SwipeLayout swipeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bloodPressureDynamicItem = bloodPressureDynamicItem;
    this.bloodPressureLevel = bloodPressureLevel;
    this.bodyBloodpressureUnit = bodyBloodpressureUnit;
    this.bodyBloodpressureValue = bodyBloodpressureValue;
    this.dataTag = dataTag;
    this.deleteBloodPressureData = deleteBloodPressureData;
    this.iconFeedBloodPressure = iconFeedBloodPressure;
    this.iconHeartAbnormal = iconHeartAbnormal;
    this.measureTime = measureTime;
    this.rootLayout = rootLayout;
    this.swipeLayout = swipeLayout;
  }

  @NonNull
  public static HomeItemBloodPressureDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil. When attachToRoot is false, root
    // is used only for layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeItemBloodPressureDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id chooses which generated binding the library builds, so this layout file must
    // declare every view the fields expect.
    return ViewDataBinding.<HomeItemBloodPressureDynamicBinding>inflateInternal(inflater, R.layout.home_item_blood_pressure_dynamic, root, attachToRoot, component);
  }

  @NonNull
  public static HomeItemBloodPressureDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent layout params, for example to measure it or add it by
    // hand later.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeItemBloodPressureDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the single-argument form, but with a caller-chosen component; the parent is always
    // null and never attached.
    return ViewDataBinding.<HomeItemBloodPressureDynamicBinding>inflateInternal(inflater, R.layout.home_item_blood_pressure_dynamic, null, false, component);
  }

  public static HomeItemBloodPressureDynamicBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeItemBloodPressureDynamicBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Hands the view and layout id to the library, which returns the matching generated binding;
    // the cast narrows its return type.
    return (HomeItemBloodPressureDynamicBinding)bind(component, view, R.layout.home_item_blood_pressure_dynamic);
  }
}
