/*
 * Inflates or wraps the baby-has-grown layout and exposes its LinearLayout root and confirm
 * button. Both inflate overloads end in bind, which looks the button up below the root and throws
 * if it is absent.
 */
package com.elneria.baby.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elneria.baby.home.R;

/**
 * Binds home_activity_baby_has_grown, the prompt that the baby has grown, with its confirm button.
 */
public final class HomeActivityBabyHasGrownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  private HomeActivityBabyHasGrownBinding(@NonNull LinearLayout rootView, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActivityBabyHasGrownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivityBabyHasGrownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent still supplies layout params; addView then attaches the
    // view, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.home_activity_baby_has_grown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActivityBabyHasGrownBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labeled block leaves id at the failed lookup, so the exception names the
    // missing view.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // This throws ClassCastException if the given root is not a LinearLayout.
      return new HomeActivityBabyHasGrownBinding((LinearLayout) rootView, btnConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
