/*
 * Wraps an inflated tips layout, whose root is a LinearLayout, and exposes its text view and image
 * view as typed fields. Callers either use inflate, which builds the view and passes its root to
 * bind, or call bind on a view already inflated from the same layout. bind looks up each child by
 * id and either returns a binding or throws, naming the first id it could not find.
 */
package com.elneria.baby.trend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elneria.baby.trend.R;
import com.elneria.common.widget.FontTextView;

public final class BabyAnalyzeTipsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView tips;

  @NonNull
  public final ImageView tipsImg;

  private BabyAnalyzeTipsLayoutBinding(@NonNull LinearLayout rootView, @NonNull FontTextView tips,
      @NonNull ImageView tipsImg) {
    this.rootView = rootView;
    this.tips = tips;
    this.tipsImg = tipsImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BabyAnalyzeTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BabyAnalyzeTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater create layout params from parent
    // while still returning the layout's own root, which is what bind needs. Attaching is done
    // separately below, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.baby_analyze_tips_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BabyAnalyzeTipsLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tips;
      FontTextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tips_img;
      ImageView tipsImg = ViewBindings.findChildViewById(rootView, id);
      if (tipsImg == null) {
        break missingId;
      }

      return new BabyAnalyzeTipsLayoutBinding((LinearLayout) rootView, tips, tipsImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
