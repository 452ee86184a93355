/*
 * Binds the role-list footer layout, exposing its root RelativeLayout together with the add-new
 * label and role photo. Inflation routes through bind, which checks each required child in order
 * and either returns a fully populated binding or throws.
 */
package com.elneria.baby.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elneria.baby.home.R;

public final class HomeFooterRoleRvBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addNew;

  @NonNull
  public final ImageView rolePhoto;

  private HomeFooterRoleRvBinding(@NonNull RelativeLayout rootView, @NonNull TextView addNew,
      @NonNull ImageView rolePhoto) {
    this.rootView = rootView;
    this.addNew = addNew;
    this.rolePhoto = rolePhoto;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFooterRoleRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFooterRoleRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters; attachment happens
    // below when requested, which keeps root as the footer view handed to bind.
    View root = inflater.inflate(R.layout.home_footer_role_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFooterRoleRvBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in order, add_new then role_photo, so if both are missing only add_new is
    // reported.
    missingId: {
      id = R.id.add_new;
      TextView addNew = ViewBindings.findChildViewById(rootView, id);
      if (addNew == null) {
        break missingId;
      }

      id = R.id.role_photo;
      ImageView rolePhoto = ViewBindings.findChildViewById(rootView, id);
      if (rolePhoto == null) {
        break missingId;
      }

      // Reached only once both children were found; the root must be a RelativeLayout or the cast
      // fails.
      return new HomeFooterRoleRvBinding((RelativeLayout) rootView, addNew, rolePhoto);
    }
    // getResourceName turns the integer id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
