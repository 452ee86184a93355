/*
 * Binds a RelativeLayout-rooted layout to nine child views: two ImageViews, two CotrlWheelViews,
 * two LinearLayouts, a nested RelativeLayout, a TextView and one untyped View. Callers either
 * inflate the layout through the inflate overloads, which hand the new view to bind, or call bind
 * on a view inflated elsewhere. bind checks the children one by one in declaration order and
 * throws a NullPointerException naming the first absent ID. It constructs the binding only when
 * all nine are present.
 */
package com.elneria.baby.trend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elneria.baby.trend.R;
import com.elneria.baby.trend.widget.wheelview.CotrlWheelView;

public final class WinPopupWindowSelectMonthBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView buttonBackMydialog;

  @NonNull
  public final ImageView buttonTrueMydialog;

  @NonNull
  public final CotrlWheelView endMonth;

  /**
   * Declared as a plain View, so a child of any view class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final LinearLayout linerMengban;

  @NonNull
  public final LinearLayout listLinerlaout;

  @NonNull
  public final CotrlWheelView startMonth;

  @NonNull
  public final RelativeLayout top;

  @NonNull
  public final TextView topTitle;

  private WinPopupWindowSelectMonthBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView buttonBackMydialog, @NonNull ImageView buttonTrueMydialog,
      @NonNull CotrlWheelView endMonth, @NonNull View line1,
      @NonNull LinearLayout linerMengban, @NonNull LinearLayout listLinerlaout,
      @NonNull CotrlWheelView startMonth, @NonNull RelativeLayout top,
      @NonNull TextView topTitle) {
    this.rootView = rootView;
    this.buttonBackMydialog = buttonBackMydialog;
    this.buttonTrueMydialog = buttonTrueMydialog;
    this.endMonth = endMonth;
    this.line1 = line1;
    this.linerMengban = linerMengban;
    this.listLinerlaout = listLinerlaout;
    this.startMonth = startMonth;
    this.top = top;
    this.topTitle = topTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WinPopupWindowSelectMonthBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WinPopupWindowSelectMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attachment happens separately below, and only
    // when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.win_popup_window_select_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WinPopupWindowSelectMonthBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one ends the lookup.
    int id;
    // Leaving this block through break skips the return and reaches the throw with id set to the
    // failing lookup. For example, if start_month is missing, the six lookups before it succeed,
    // id stays at R.id.start_month, and top and top_title are never searched.
    missingId: {
      id = R.id.button_back_mydialog;
      ImageView buttonBackMydialog = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackMydialog == null) {
        break missingId;
      }

      id = R.id.button_true_mydialog;
      ImageView buttonTrueMydialog = ViewBindings.findChildViewById(rootView, id);
      if (buttonTrueMydialog == null) {
        break missingId;
      }

      id = R.id.end_month;
      CotrlWheelView endMonth = ViewBindings.findChildViewById(rootView, id);
      if (endMonth == null) {
        break missingId;
      }

      id = R.id.line_1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.linerMengban;
      LinearLayout linerMengban = ViewBindings.findChildViewById(rootView, id);
      if (linerMengban == null) {
        break missingId;
      }

      id = R.id.listLinerlaout;
      LinearLayout listLinerlaout = ViewBindings.findChildViewById(rootView, id);
      if (listLinerlaout == null) {
        break missingId;
      }

      id = R.id.start_month;
      CotrlWheelView startMonth = ViewBindings.findChildViewById(rootView, id);
      if (startMonth == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.top_title;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      // Runs only after all nine views were found; the root passed to bind must be a
      // RelativeLayout for this cast to succeed.
      return new WinPopupWindowSelectMonthBinding((RelativeLayout) rootView, buttonBackMydialog,
          buttonTrueMydialog, endMonth, line1, linerMengban, listLinerlaout, startMonth, top,
          topTitle);
    }
    // Resolves the failing numeric ID to its resource name so the exception message identifies the
    // missing view by name rather than by integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
