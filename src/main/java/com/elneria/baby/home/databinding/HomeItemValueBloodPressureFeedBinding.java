/*
 * Binds the home_item_value_blood_pressure_feed layout to its six required child views, with a
 * LinearLayout as the root. The inflate overloads both finish by calling bind. bind resolves every
 * child by id in a fixed order and constructs the binding only when all six are present. If any
 * child is absent, it throws with the resource name of the first one that is missing.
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

/**
 * Immutable after construction; each field points into the view tree whose root getRoot returns.
 */
public final class HomeItemValueBloodPressureFeedBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as LinearLayout, which the cast in bind guarantees.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backToTop;

  @NonNull
  public final TextView bloodPressureLevel;

  @NonNull
  public final TextView bodyBloodpressureUnit;

  @NonNull
  public final TextView bodyBloodpressureValue;

  @NonNull
  public final CircleImageView topUserImage;

  @NonNull
  public final LinearLayout valueLayout;

  /**
   * Private, so instances exist only after bind has confirmed every view is present.
   */
  private HomeItemValueBloodPressureFeedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backToTop, @NonNull TextView bloodPressureLevel,
      @NonNull TextView bodyBloodpressureUnit, @NonNull TextView bodyBloodpressureValue,
      @NonNull CircleImageView topUserImage, @NonNull LinearLayout valueLayout) {
    this.rootView = rootView;
    this.backToTop = backToTop;
    this.bloodPressureLevel = bloodPressureLevel;
    this.bodyBloodpressureUnit = bodyBloodpressureUnit;
    this.bodyBloodpressureValue = bodyBloodpressureValue;
    this.topUserImage = topUserImage;
    this.valueLayout = valueLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemValueBloodPressureFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, which yields a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemValueBloodPressureFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; the parent only supplies layout params here, so the
    // inflated root itself is what comes back.
    View root = inflater.inflate(R.layout.home_item_value_blood_pressure_feed, parent, false);
    // A true flag with a null parent would fail on addView, so callers must pair attach with a
    // real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after the optional attach, so a bind failure leaves the root already inside the parent.
    return bind(root);
  }

  @NonNull
  public static HomeItemValueBloodPressureFeedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends up in the error below.
    int id;
    // Each failed lookup leaves the block with id naming the missing view; only a full set reaches
    // the constructor call inside.
    missingId: {
      id = R.id.back_to_top;
      // Searches descendants only, so a back_to_top id placed on the root itself would not count
      // as found.
      ImageView backToTop = ViewBindings.findChildViewById(rootView, id);
      if (backToTop == null) {
        break missingId;
      }

      // Checked second, so it is reported only if back_to_top was found.
      id = R.id.blood_pressure_level;
      TextView bloodPressureLevel = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureLevel == null) {
        break missingId;
      }

      id = R.id.body_bloodpressure_unit;
      TextView bodyBloodpressureUnit = ViewBindings.findChildViewById(rootView, id);
      if (bodyBloodpressureUnit == null) {
        break missingId;
      }

      id = R.id.body_bloodpressure_value;
      TextView bodyBloodpressureValue = ViewBindings.findChildViewById(rootView, id);
      if (bodyBloodpressureValue == null) {
        break missingId;
      }

      id = R.id.top_user_image;
      CircleImageView topUserImage = ViewBindings.findChildViewById(rootView, id);
      if (topUserImage == null) {
        break missingId;
      }

      id = R.id.value_layout;
      LinearLayout valueLayout = ViewBindings.findChildViewById(rootView, id);
      if (valueLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all six
      // lookups have succeeded.
      return new HomeItemValueBloodPressureFeedBinding((LinearLayout) rootView, backToTop,
          bloodPressureLevel, bodyBloodpressureUnit, bodyBloodpressureValue, topUserImage,
          valueLayout);
    }
    // Converts the failing numeric id to its resource name for the message; for example, a layout
    // lacking only blood_pressure_level reports …:id/blood_pressure_level.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown so the @NonNull return never yields null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
