/*
 * Wraps the inflated switch-role dialog layout, holding its root LinearLayout plus the edit icon
 * and role list so callers skip repeated child lookups. Both inflate overloads funnel into bind,
 * which resolves the children and builds the instance. The one-argument form inflates without a
 * parent.
 */
package com.elneria.baby.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elneria.baby.home.R;

public final class HomeDialogSwitchRoleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView roleEdit;

  @NonNull
  public final RecyclerView roleRv;

  private HomeDialogSwitchRoleBinding(@NonNull LinearLayout rootView, @NonNull ImageView roleEdit,
      @NonNull RecyclerView roleRv) {
    this.rootView = rootView;
    this.roleEdit = roleEdit;
    this.roleRv = roleRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeDialogSwitchRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDialogSwitchRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view afterwards, so the returned root is
    // always the inflated layout rather than the parent, which bind requires.
    View root = inflater.inflate(R.layout.home_dialog_switch_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeDialogSwitchRoleBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The id variable records the lookup in progress, so breaking out of this block leaves it
    // naming exactly the view that was absent.
    missingId: {
      id = R.id.role_edit;
      ImageView roleEdit = ViewBindings.findChildViewById(rootView, id);
      if (roleEdit == null) {
        break missingId;
      }

      id = R.id.role_rv;
      RecyclerView roleRv = ViewBindings.findChildViewById(rootView, id);
      if (roleRv == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout; any other root type would throw ClassCastException
      // here.
      return new HomeDialogSwitchRoleBinding((LinearLayout) rootView, roleEdit, roleRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
