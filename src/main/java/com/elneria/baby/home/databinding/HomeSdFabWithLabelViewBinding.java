/*
 * Binds the three views of the home_sd_fab_with_label_view layout, whose contents are inflated
 * straight into a parent supplied by the caller rather than under a root of their own. inflate
 * adds the layout's views to parent and then binds parent itself, so getRoot returns that parent.
 * bind finds the floating action button, its label and the label's card container, and throws a
 * NullPointerException naming the first ID it cannot find.
 */
package com.elneria.baby.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elneria.baby.home.R;

import java.util.Objects;

public final class HomeSdFabWithLabelViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FloatingActionButton sdFab;

  @NonNull
  public final AppCompatTextView sdLabel;

  @NonNull
  public final CardView sdLabelContainer;

  private HomeSdFabWithLabelViewBinding(@NonNull View rootView,
      @NonNull FloatingActionButton sdFab, @NonNull AppCompatTextView sdLabel,
      @NonNull CardView sdLabelContainer) {
    this.rootView = rootView;
    this.sdFab = sdFab;
    this.sdLabel = sdLabel;
    this.sdLabelContainer = sdLabelContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSdFabWithLabelViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the views are attached to it and it then becomes the binding
    // root; a null parent fails here with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent because parent is non-null, so the layout's
    // views become children of parent.
    inflater.inflate(R.layout.home_sd_fab_with_label_view, parent);
    // Binding parent, not the inflated result, lets the lookups search every child of parent,
    // including views that were there before this inflate.
    return bind(parent);
  }

  @NonNull
  public static HomeSdFabWithLabelViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss, and id then holds the ID that was not found.
    missingId: {
      id = R.id.sd_fab;
      FloatingActionButton sdFab = ViewBindings.findChildViewById(rootView, id);
      if (sdFab == null) {
        break missingId;
      }

      id = R.id.sd_label;
      AppCompatTextView sdLabel = ViewBindings.findChildViewById(rootView, id);
      if (sdLabel == null) {
        break missingId;
      }

      id = R.id.sd_label_container;
      CardView sdLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (sdLabelContainer == null) {
        break missingId;
      }

      return new HomeSdFabWithLabelViewBinding(rootView, sdFab, sdLabel, sdLabelContainer);
    }
    // getResourceName gives the readable name of the missing ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
