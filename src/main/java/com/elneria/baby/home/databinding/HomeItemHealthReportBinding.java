/*
 * Abstract data-binding base for the swipeable report row: it keeps the seven views that the
 * generated implementation passes in. Its static inflate and bind methods hand the layout id to
 * ViewDataBinding, which returns the implementation registered for that layout. Overloads without
 * a component use DataBindingUtil's default component; the deprecated ones take it explicitly.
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
import com.lihang.ShadowLayout;
import com.zerobranch.layout.SwipeLayout;

/**
 * Data-binding form of home_item_health_report, the monthly report row of the home feed: a swipe row whose front is the report card and whose back holds the delete button.
 */
public abstract class HomeItemHealthReportBinding extends ViewDataBinding {
  @NonNull
  public final ImageView deleteReportData;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final ShadowLayout reportDynamicItem;

  @NonNull
  public final TextView reportTime;

  @NonNull
  public final TextView reportTitle;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final SwipeLayout swipeLayout;

  /**
   * _localFieldCount is the number of observed fields; the implementation passes 0, and every view
   * argument is marked non-null.
   */
  protected HomeItemHealthReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView deleteReportData, ImageView itemImage, ShadowLayout reportDynamicItem, TextView reportTime, TextView reportTitle, LinearLayout rootLayout, SwipeLayout swipeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteReportData = deleteReportData;
    this.itemImage = itemImage;
    this.reportDynamicItem = reportDynamicItem;
    this.reportTime = reportTime;
    this.reportTitle = reportTitle;
    this.rootLayout = rootLayout;
    this.swipeLayout = swipeLayout;
  }

  @NonNull
  public static HomeItemHealthReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component; with attachToRoot true, the row
    // is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeItemHealthReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaching follows attachToRoot, and root may be null only when nothing is to be attached.
    return ViewDataBinding.<HomeItemHealthReportBinding>inflateInternal(inflater, R.layout.home_item_health_report, root, attachToRoot, component);
  }

  @NonNull
  public static HomeItemHealthReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeItemHealthReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is returned unattached and without parent layout params.
    return ViewDataBinding.<HomeItemHealthReportBinding>inflateInternal(inflater, R.layout.home_item_health_report, null, false, component);
  }

  public static HomeItemHealthReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeItemHealthReportBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from home_item_health_report, since the layout id passed here decides
    // which binding is created.
    return (HomeItemHealthReportBinding)bind(component, view, R.layout.home_item_health_report);
  }
}
