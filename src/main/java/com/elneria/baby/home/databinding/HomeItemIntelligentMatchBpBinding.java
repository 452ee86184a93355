/*
 * Abstract data-binding base for the unassigned blood-pressure row, holding ten views: three
 * assign buttons, the delete button, the value and unit texts, the query icon, the description,
 * the time and the LinearLayout root. The inflate and bind methods pass
 * home_item_intelligent_match_bp to ViewDataBinding, which builds the implementation registered
 * for that layout. Overloads without a component use DataBindingUtil's default.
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
 * Data-binding form of home_item_intelligent_match_bp, a blood-pressure reading the monitor could not assign: its value and time, the explanation and the assign and delete buttons.
 */
public abstract class HomeItemIntelligentMatchBpBinding extends ViewDataBinding {
  @NonNull
  public final TextView assignMeBp;

  @NonNull
  public final TextView assignNewBp;

  @NonNull
  public final TextView assignOtherBp;

  @NonNull
  public final TextView bodyBloodpressureUnit;

  @NonNull
  public final TextView bodyBloodpressureValue;

  @NonNull
  public final TextView deleteMatchDataBp;

  @NonNull
  public final ImageView iconMatchQuery;

  @NonNull
  public final TextView matchDescription;

  @NonNull
  public final TextView measureTime;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Parameters run in alphabetical field order, which the implementation follows when choosing
   * slots; it passes 0 observed fields.
   */
  protected HomeItemIntelligentMatchBpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView assignMeBp, TextView assignNewBp, TextView assignOtherBp, TextView bodyBloodpressureUnit, TextView bodyBloodpressureValue, TextView deleteMatchDataBp, ImageView iconMatchQuery, TextView matchDescription, TextView measureTime, LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assignMeBp = assignMeBp;
    this.assignNewBp = assignNewBp;
    this.assignOtherBp = assignOtherBp;
    this.bodyBloodpressureUnit = bodyBloodpressureUnit;
    this.bodyBloodpressureValue = bodyBloodpressureValue;
    this.deleteMatchDataBp = deleteMatchDataBp;
    this.iconMatchQuery = iconMatchQuery;
    this.matchDescription = matchDescription;
    this.measureTime = measureTime;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static HomeItemIntelligentMatchBpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This delegates with the default component; attachToRoot decides whether the row is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeItemIntelligentMatchBpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects the binding class, so the returned object is the registered
    // implementation typed as this base.
    return ViewDataBinding.<HomeItemIntelligentMatchBpBinding>inflateInternal(inflater, R.layout.home_item_intelligent_match_bp, root, attachToRoot, component);
  }

  @NonNull
  public static HomeItemIntelligentMatchBpBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates without a parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeItemIntelligentMatchBpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the row comes back detached and without parent layout params.
    return ViewDataBinding.<HomeItemIntelligentMatchBpBinding>inflateInternal(inflater, R.layout.home_item_intelligent_match_bp, null, false, component);
  }

  public static HomeItemIntelligentMatchBpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeItemIntelligentMatchBpBinding bind(@NonNull View view, @Nullable Object component) {
    // Since the layout id chooses the binding built, the view must have been inflated from this
    // blood-pressure row layout.
    return (HomeItemIntelligentMatchBpBinding)bind(component, view, R.layout.home_item_intelligent_match_bp);
  }
}
