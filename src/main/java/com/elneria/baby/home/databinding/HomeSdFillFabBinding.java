/*
 * Binds the single floating action button of the home_sd_fill_fab layout. inflate adds the
 * layout's views directly to a required parent and then binds that parent, so getRoot returns it.
 * bind throws a NullPointerException naming the ID when the button is absent.
 */
package com.elneria.baby.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elneria.baby.home.R;

import java.util.Objects;

public final class HomeSdFillFabBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FloatingActionButton sdFabFill;

  private HomeSdFillFabBinding(@NonNull View rootView,
      @NonNull FloatingActionButton sdFabFill) {
    this.rootView = rootView;
    this.sdFabFill = sdFabFill;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSdFillFabBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", because the views must be attached to
    // it.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent this inflate attaches the views to it, and parent becomes the binding
    // root.
    inflater.inflate(R.layout.home_sd_fill_fab, parent);
    return bind(parent);
  }

  @NonNull
  public static HomeSdFillFabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sd_fab_fill;
      FloatingActionButton sdFabFill = ViewBindings.findChildViewById(rootView, id);
      if (sdFabFill == null) {
        break missingId;
      }

      return new HomeSdFillFabBinding(rootView, sdFabFill);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the button's resource name instead of returning a binding whose button is null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
