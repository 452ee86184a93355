/*
 * Abstract data-binding base for the home_item_baby_divider layout, exposing two views. The
 * overloads that take no component fill in DataBindingUtil's default component and forward to the
 * deprecated Object-typed variants, which hand the layout ID to ViewDataBinding. The library then
 * builds the concrete subclass mapped to that layout, and that subclass supplies the two views
 * through the protected constructor.
 */
package com.elneria.baby.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elneria.baby.home.R;

public abstract class HomeItemBabyDividerBinding extends ViewDataBinding {
  @NonNull
  public final TextView newFunctionTitle;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. It is passed straight
   * to ViewDataBinding, which sizes its listener storage from it.
   */
  protected HomeItemBabyDividerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView newFunctionTitle, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.newFunctionTitle = newFunctionTitle;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static HomeItemBabyDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static HomeItemBabyDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with the given parent and attach flag and returns the
    // binding created for the new root.
    return ViewDataBinding.<HomeItemBabyDividerBinding>inflateInternal(inflater, R.layout.home_item_baby_divider, root, attachToRoot, component);
  }

  @NonNull
  public static HomeItemBabyDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static HomeItemBabyDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller receives a detached root.
    return ViewDataBinding.<HomeItemBabyDividerBinding>inflateInternal(inflater, R.layout.home_item_baby_divider, null, false, component);
  }

  @NonNull
  public static HomeItemBabyDividerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static HomeItemBabyDividerBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks the library for the binding class mapped to this layout ID for the given view. The cast
    // holds only when the view was inflated from home_item_baby_divider.
    return (HomeItemBabyDividerBinding)bind(component, view, R.layout.home_item_baby_divider);
  }
}
