/*
 * Abstract data-binding base for the unassigned weighing row: it holds ten views, among them the
 * three assign buttons, the delete button and the weight value and unit, as set by the generated
 * implementation. Its inflate and bind methods pass the layout id to ViewDataBinding, which
 * resolves the implementation for that layout. The overloads without a component fill in
 * DataBindingUtil's default one.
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

import com.elneria.baby.home.R;

/**
 * Data-binding form of home_item_intelligent_match, a weighing the scale could not assign: its weight and time, the explanation and the assign and delete buttons.
 */
public abstract class HomeItemIntelligentMatchBinding extends ViewDataBinding {
  @NonNull
  public final TextView assignMe;

  @NonNull
  public final TextView assignNew;

  @NonNull
  public final TextView assignOther;

  @NonNull
  public final TextView deleteMatchData;

  @NonNull
  public final ImageView iconMatchQuery;

  @NonNull
  public final TextView matchDescription;

  @NonNull
  public final TextView measureTime;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView weightUnit;

  @NonNull
  public final TextView weightValue;

  /**
   * The views arrive in alphabetical field order, which the implementation matches when it picks
   * slots; _localFieldCount is 0 there.
   */
  protected HomeItemIntelligentMatchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView assignMe, TextView assignNew, TextView assignOther, TextView deleteMatchData, ImageView iconMatchQuery, TextView matchDescription, TextView measureTime, LinearLayout rootLayout, TextView weightUnit, TextView weightValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assignMe = assignMe;
    this.assignNew = assignNew;
    this.assignOther = assignOther;
    this.deleteMatchData = deleteMatchData;
    this.iconMatchQuery = iconMatchQuery;
    this.matchDescription = matchDescription;
    this.measureTime = measureTime;
    this.rootLayout = rootLayout;
    this.weightUnit = weightUnit;
    this.weightValue = weightValue;
  }

  @NonNull
  public static HomeItemIntelligentMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This uses the default component; with attachToRoot true, the inflated row is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeItemIntelligentMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is the binding that data binding registered for home_item_intelligent_match,
    // typed as this base class.
    return ViewDataBinding.<HomeItemIntelligentMatchBinding>inflateInternal(inflater, R.layout.home_item_intelligent_match, root, attachToRoot, component);
  }

  @NonNull
  public static HomeItemIntelligentMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeItemIntelligentMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This inflates with no parent and no attach, so parent layout params are not applied.
    return ViewDataBinding.<HomeItemIntelligentMatchBinding>inflateInternal(inflater, R.layout.home_item_intelligent_match, null, false, component);
  }

  public static HomeItemIntelligentMatchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeItemIntelligentMatchBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id given here decides which binding is built, so the view must come from this
    // layout.
    return (HomeItemIntelligentMatchBinding)bind(component, view, R.layout.home_item_intelligent_match);
  }
}
