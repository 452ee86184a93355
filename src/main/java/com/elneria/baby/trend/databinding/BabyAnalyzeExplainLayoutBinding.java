/*
 * View binding for a panel with a weight chart, title and content texts, a RecyclerView, a content
 * layout and an empty-state block. bind checks the seven child ids in a fixed alphabetical order
 * and stops at the first missing one, so a layout edit that drops or renames any of them fails
 * when the binding is built rather than on first use. Both inflate overloads route through bind,
 * and every field is final, so a binding never changes once built.
 */
package com.elneria.baby.trend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elneria.baby.trend.R;
import com.elneria.baby.trend.widget.chart.pk_charts.PKLineChart;
import com.elneria.common.widget.FontTextView;

public final class BabyAnalyzeExplainLayoutBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it typed as LinearLayout rather than
   * as a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FontTextView emptyContent;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final PKLineChart weightChart;

  @NonNull
  public final FontTextView weightContent;

  @NonNull
  public final RecyclerView weightRv;

  @NonNull
  public final FontTextView weightTitle;

  private BabyAnalyzeExplainLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull FontTextView emptyContent,
      @NonNull RelativeLayout emptyLayout, @NonNull PKLineChart weightChart,
      @NonNull FontTextView weightContent, @NonNull RecyclerView weightRv,
      @NonNull FontTextView weightTitle) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.emptyContent = emptyContent;
    this.emptyLayout = emptyLayout;
    this.weightChart = weightChart;
    this.weightContent = weightContent;
    this.weightRv = weightRv;
    this.weightTitle = weightTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BabyAnalyzeExplainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BabyAnalyzeExplainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attachToParent is true and calls addView itself, so
    // bind gets the inflated root; a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.baby_analyze_explain_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BabyAnalyzeExplainLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a null result breaks out with id naming
    // exactly that view; for example, a missing weight_rv leaves id equal to R.id.weight_rv for
    // the message below.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.empty_content;
      FontTextView emptyContent = ViewBindings.findChildViewById(rootView, id);
      if (emptyContent == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      RelativeLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      // The lookup result is cast to the variable's type, so a view of another class under
      // weight_chart throws ClassCastException instead of breaking out.
      id = R.id.weight_chart;
      PKLineChart weightChart = ViewBindings.findChildViewById(rootView, id);
      if (weightChart == null) {
        break missingId;
      }

      id = R.id.weight_content;
      FontTextView weightContent = ViewBindings.findChildViewById(rootView, id);
      if (weightContent == null) {
        break missingId;
      }

      id = R.id.weight_rv;
      RecyclerView weightRv = ViewBindings.findChildViewById(rootView, id);
      if (weightRv == null) {
        break missingId;
      }

      id = R.id.weight_title;
      FontTextView weightTitle = ViewBindings.findChildViewById(rootView, id);
      if (weightTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all seven children are found.
      return new BabyAnalyzeExplainLayoutBinding((LinearLayout) rootView, contentLayout,
          emptyContent, emptyLayout, weightChart, weightContent, weightRv, weightTitle);
    }
    // Only reached through a break; the message carries the full resource name of the first child
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
