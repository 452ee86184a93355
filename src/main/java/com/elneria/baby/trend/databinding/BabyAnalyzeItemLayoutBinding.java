/*
 * View binding for one analysis card: a LinearLayout root holding a chart, a title, content text,
 * a tips RecyclerView, a content layout and an empty-state block with its own text. inflate builds
 * the view and passes it to bind, which resolves the seven children by id in alphabetical order
 * and either returns a fully filled binding or throws on the first child that is absent.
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

public final class BabyAnalyzeItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PKLineChart chart;

  @NonNull
  public final FontTextView content;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FontTextView emptyContent;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final RecyclerView tipsRv;

  @NonNull
  public final FontTextView title;

  /**
   * Private, so bind is the only caller, and it passes only children it has already checked for
   * null.
   */
  private BabyAnalyzeItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull PKLineChart chart,
      @NonNull FontTextView content, @NonNull LinearLayout contentLayout,
      @NonNull FontTextView emptyContent, @NonNull RelativeLayout emptyLayout,
      @NonNull RecyclerView tipsRv, @NonNull FontTextView title) {
    this.rootView = rootView;
    this.chart = chart;
    this.content = content;
    this.contentLayout = contentLayout;
    this.emptyContent = emptyContent;
    this.emptyLayout = emptyLayout;
    this.tipsRv = tipsRv;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BabyAnalyzeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BabyAnalyzeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then calls addView if asked, so the view passed to bind is
    // always the card root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.baby_analyze_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BabyAnalyzeItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the failing view; if both content and
    // title were missing, only content is reported, since it is checked second and title last.
    missingId: {
      id = R.id.chart;
      // The generic result is cast to PKLineChart on assignment, so a different widget class under
      // chart throws ClassCastException rather than taking the missing-view path.
      PKLineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.content;
      FontTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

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

      id = R.id.tips_rv;
      RecyclerView tipsRv = ViewBindings.findChildViewById(rootView, id);
      if (tipsRv == null) {
        break missingId;
      }

      id = R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All children were found, so the root is cast to LinearLayout only now; a root of another
      // class fails here.
      return new BabyAnalyzeItemLayoutBinding((LinearLayout) rootView, chart, content, contentLayout,
          emptyContent, emptyLayout, tipsRv, title);
    }
    // Runs only after a break, and turns the remembered id into its resource name so the exception
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
