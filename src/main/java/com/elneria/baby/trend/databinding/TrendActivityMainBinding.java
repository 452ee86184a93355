/*
 * Holds references to four child views of a layout whose root is a RelativeLayout, one of them a
 * PKLineChart and two of them Buttons. Both inflate methods lead into bind, which resolves each
 * child by ID in declaration order. bind throws a NullPointerException naming the first ID that is
 * absent, so every field of a built instance is non-null.
 */
package com.elneria.baby.trend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elneria.baby.trend.R;
import com.elneria.baby.trend.widget.chart.pk_charts.PKLineChart;

public final class TrendActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottpmLine;

  @NonNull
  public final Button fd;

  @NonNull
  public final PKLineChart lineChart;

  @NonNull
  public final Button sx;

  private TrendActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottpmLine, @NonNull Button fd, @NonNull PKLineChart lineChart,
      @NonNull Button sx) {
    this.rootView = rootView;
    this.bottpmLine = bottpmLine;
    this.fd = fd;
    this.lineChart = lineChart;
    this.sx = sx;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrendActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while passing false lets the inflater derive layout params without
    // attaching. The explicit addView below needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.trend_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendActivityMainBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one ends the lookup.
    int id;
    // A break here skips the constructor, and lookups after the failed one are never made. For
    // example, a missing fd ends the search before lineChart and sx are looked up.
    missingId: {
      id = R.id.bottpmLine;
      LinearLayout bottpmLine = ViewBindings.findChildViewById(rootView, id);
      if (bottpmLine == null) {
        break missingId;
      }

      id = R.id.fd;
      Button fd = ViewBindings.findChildViewById(rootView, id);
      if (fd == null) {
        break missingId;
      }

      id = R.id.lineChart;
      PKLineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.sx;
      Button sx = ViewBindings.findChildViewById(rootView, id);
      if (sx == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a RelativeLayout.
      return new TrendActivityMainBinding((RelativeLayout) rootView, bottpmLine, fd, lineChart, sx);
    }
    // id holds the last ID that was tried, so the resource name in the message identifies exactly
    // the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
