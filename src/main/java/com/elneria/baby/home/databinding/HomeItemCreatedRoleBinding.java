/*
 * Binds the home_item_created_role layout through view binding rather than data binding. inflate
 * builds the view tree, and bind looks up eleven required children by id and wraps them in a
 * holder with final fields. The holder is created only when every id is found; the first absent
 * one stops construction with a NullPointerException that names it. There is no dirty state and no
 * rebinding, so callers write to the public fields directly and reach the row itself through
 * getRoot.
 */
package com.elneria.baby.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elneria.baby.home.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class HomeItemCreatedRoleBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adminTag;

  @NonNull
  public final TextView babyWeightUnit;

  @NonNull
  public final TextView babyWeightValue;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconRoleSelected;

  @NonNull
  public final TextView lastMeasure;

  @NonNull
  public final ImageView roleDelete;

  @NonNull
  public final ImageView roleEdit;

  @NonNull
  public final TextView roleName;

  @NonNull
  public final CircleImageView rolePhoto;

  @NonNull
  public final LinearLayout weightLayout;

  /**
   * Private, so bind is the only way to create an instance, and bind calls it only after every
   * lookup has succeeded; this is why no field is ever null.
   */
  private HomeItemCreatedRoleBinding(@NonNull LinearLayout rootView, @NonNull TextView adminTag,
      @NonNull TextView babyWeightUnit, @NonNull TextView babyWeightValue, @NonNull View divider,
      @NonNull ImageView iconRoleSelected, @NonNull TextView lastMeasure,
      @NonNull ImageView roleDelete, @NonNull ImageView roleEdit, @NonNull TextView roleName,
      @NonNull CircleImageView rolePhoto, @NonNull LinearLayout weightLayout) {
    this.rootView = rootView;
    this.adminTag = adminTag;
    this.babyWeightUnit = babyWeightUnit;
    this.babyWeightValue = babyWeightValue;
    this.divider = divider;
    this.iconRoleSelected = iconRoleSelected;
    this.lastMeasure = lastMeasure;
    this.roleDelete = roleDelete;
    this.roleEdit = roleEdit;
    this.roleName = roleName;
    this.rolePhoto = rolePhoto;
    this.weightLayout = weightLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemCreatedRoleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row has default layout params until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemCreatedRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false. The parent still supplies layout params, and the
    // result is the layout's own root rather than the parent, which inflate would return if it
    // attached.
    View root = inflater.inflate(R.layout.home_item_created_role, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemCreatedRoleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // A break leaves this block with id holding the id that failed. Reaching the return at the end
    // means all eleven lookups succeeded.
    missingId: {
      id = R.id.admin_tag;
      TextView adminTag = ViewBindings.findChildViewById(rootView, id);
      if (adminTag == null) {
        break missingId;
      }

      id = R.id.baby_weight_unit;
      TextView babyWeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (babyWeightUnit == null) {
        break missingId;
      }

      id = R.id.baby_weight_value;
      TextView babyWeightValue = ViewBindings.findChildViewById(rootView, id);
      if (babyWeightValue == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon_role_selected;
      ImageView iconRoleSelected = ViewBindings.findChildViewById(rootView, id);
      if (iconRoleSelected == null) {
        break missingId;
      }

      id = R.id.last_measure;
      TextView lastMeasure = ViewBindings.findChildViewById(rootView, id);
      if (lastMeasure == null) {
        break missingId;
      }

      id = R.id.role_delete;
      ImageView roleDelete = ViewBindings.findChildViewById(rootView, id);
      if (roleDelete == null) {
        break missingId;
      }

      id = R.id.role_edit;
      ImageView roleEdit = ViewBindings.findChildViewById(rootView, id);
      if (roleEdit == null) {
        break missingId;
      }

      id = R.id.role_name;
      TextView roleName = ViewBindings.findChildViewById(rootView, id);
      if (roleName == null) {
        break missingId;
      }

      id = R.id.role_photo;
      CircleImageView rolePhoto = ViewBindings.findChildViewById(rootView, id);
      if (rolePhoto == null) {
        break missingId;
      }

      id = R.id.weight_layout;
      LinearLayout weightLayout = ViewBindings.findChildViewById(rootView, id);
      if (weightLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new HomeItemCreatedRoleBinding((LinearLayout) rootView, adminTag, babyWeightUnit,
          babyWeightValue, divider, iconRoleSelected, lastMeasure, roleDelete, roleEdit, roleName,
          rolePhoto, weightLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable id; it throws Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast here, so a layout that lacks a required view is caught when binding, not later at
    // first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
