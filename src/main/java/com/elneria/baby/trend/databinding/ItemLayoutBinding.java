/*
 * Binds a layout whose root is a LinearLayout and exposes its single looked-up text view as
 * sexName. inflate builds the view and passes its root to bind, which either builds the binding or
 * throws naming the missing id.
 */
package com.elneria.baby.trend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elneria.baby.trend.R;

public final class ItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sexName;

  private ItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView sexName) {
    this.rootView = rootView;
    this.sexName = sexName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because inflation always returns the
   * layout's own root and the attach is done afterwards through parent.addView.
   */
  @NonNull
  public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before the lookup so that, if the text view is absent, the code after the block
      // can turn that same id into a resource name for the message, one ending in id/sex_name.
      id = R.id.sex_name;
      TextView sexName = ViewBindings.findChildViewById(rootView, id);
      if (sexName == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a root that is not a LinearLayout fails
      // here with ClassCastException.
      return new ItemLayoutBinding((LinearLayout) rootView, sexName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
