/*
 * View binding for one explanation row: a LinearLayout root, also exposed as explainLayout,
 * holding a FontTextView with id content. inflate builds the row and hands it to bind, which looks
 * up that child and throws at once if the layout lacks it.
 */
package com.elneria.baby.trend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elneria.baby.trend.R;
import com.elneria.common.widget.FontTextView;

public final class BabyAnalyzeExplainItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView content;

  @NonNull
  public final LinearLayout explainLayout;

  private BabyAnalyzeExplainItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView content, @NonNull LinearLayout explainLayout) {
    this.rootView = rootView;
    this.content = content;
    this.explainLayout = explainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BabyAnalyzeExplainItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BabyAnalyzeExplainItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.baby_analyze_explain_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BabyAnalyzeExplainItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block exits early on a missing view, and id keeps the last id tried, so the
    // code after the block can name it.
    missingId: {
      id = R.id.content;
      FontTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root itself serves as explainLayout, so that field and getRoot point to the same
      // LinearLayout.
      LinearLayout explainLayout = (LinearLayout) rootView;

      return new BabyAnalyzeExplainItemLayoutBinding((LinearLayout) rootView, content,
          explainLayout);
    }
    // Reached only when the lookup returned null; getResourceName turns the int id into its
    // package:type/entry form, ending in id/content, so the message names the view and not a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
