/*
 * Inflates or wraps the role management layout, exposing its LinearLayout root, the add-user
 * TextView and the role RecyclerView. Bind looks both views up in turn and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.elneria.baby.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elneria.baby.home.R;

/**
 * Binds home_activity_role_manage: the list of created roles and the add-user button.
 */
public final class HomeActivityRoleManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addNewUser;

  @NonNull
  public final RecyclerView roleRv;

  private HomeActivityRoleManageBinding(@NonNull LinearLayout rootView, @NonNull TextView addNewUser, @NonNull RecyclerView roleRv) {
    this.rootView = rootView;
    this.addNewUser = addNewUser;
    this.roleRv = roleRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActivityRoleManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivityRoleManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so the parent's layout params apply, then added by hand;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.home_activity_role_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActivityRoleManageBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it holds the view that was missing;
    // for example, a layout lacking both views reports add_new_user.
    missingId: {
      id = R.id.add_new_user;
      TextView addNewUser = ViewBindings.findChildViewById(rootView, id);
      if (addNewUser == null) {
        break missingId;
      }

      id = R.id.role_rv;
      RecyclerView roleRv = ViewBindings.findChildViewById(rootView, id);
      if (roleRv == null) {
        break missingId;
      }

      // This is reached only when both lookups succeed, and the root must be a LinearLayout for
      // the cast.
      return new HomeActivityRoleManageBinding((LinearLayout) rootView, addNewUser, roleRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
