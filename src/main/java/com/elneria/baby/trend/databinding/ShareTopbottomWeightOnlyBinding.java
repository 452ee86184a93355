/*
 * Wraps one inflated layout whose root is a LinearLayout and keeps direct references to eight of
 * its child views, so callers reach them without repeated lookups. Both inflate methods end in
 * bind, and a caller that already has the inflated view can call bind directly. bind resolves each
 * child by resource ID in a fixed order and throws a NullPointerException naming the first ID it
 * cannot find. As a result, a constructed instance always has every field set.
 */
package com.elneria.baby.trend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.baby.trend.R;
import com.elneria.common.widget.FontTextView;

public final class ShareTopbottomWeightOnlyBinding implements ViewBinding {
  /**
   * Root view handed out through getRoot; it stays private, so callers reach it only through the
   * ViewBinding interface.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icElneria;

  @NonNull
  public final RelativeLayout shareBottom;

  @NonNull
  public final ImageView shareCode;

  @NonNull
  public final SimpleDraweeView shareHeadimg;

  @NonNull
  public final FontTextView shareName;

  @NonNull
  public final FontTextView shareTime;

  @NonNull
  public final LinearLayout shareTop;

  @NonNull
  public final TextView tvShare;

  private ShareTopbottomWeightOnlyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView icElneria, @NonNull RelativeLayout shareBottom,
      @NonNull ImageView shareCode, @NonNull SimpleDraweeView shareHeadimg,
      @NonNull FontTextView shareName, @NonNull FontTextView shareTime,
      @NonNull LinearLayout shareTop, @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.icElneria = icElneria;
    this.shareBottom = shareBottom;
    this.shareCode = shareCode;
    this.shareHeadimg = shareHeadimg;
    this.shareName = shareName;
    this.shareTime = shareTime;
    this.shareTop = shareTop;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareTopbottomWeightOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareTopbottomWeightOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still build layout params
    // from it. The view is attached afterwards only when attachToParent is true, and in that case
    // parent must be non-null.
    View root = inflater.inflate(R.layout.share_topbottom_weight_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareTopbottomWeightOnlyBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one ends the lookup.
    int id;
    // Any break out of this labeled block skips the constructor and falls through to the throw
    // below, with id still holding the ID whose lookup failed.
    missingId: {
      id = R.id.ic_elneria;
      ImageView icElneria = ViewBindings.findChildViewById(rootView, id);
      if (icElneria == null) {
        break missingId;
      }

      id = R.id.share_bottom;
      RelativeLayout shareBottom = ViewBindings.findChildViewById(rootView, id);
      if (shareBottom == null) {
        break missingId;
      }

      id = R.id.share_code;
      ImageView shareCode = ViewBindings.findChildViewById(rootView, id);
      if (shareCode == null) {
        break missingId;
      }

      id = R.id.share_headimg;
      SimpleDraweeView shareHeadimg = ViewBindings.findChildViewById(rootView, id);
      if (shareHeadimg == null) {
        break missingId;
      }

      id = R.id.share_name;
      FontTextView shareName = ViewBindings.findChildViewById(rootView, id);
      if (shareName == null) {
        break missingId;
      }

      id = R.id.share_time;
      FontTextView shareTime = ViewBindings.findChildViewById(rootView, id);
      if (shareTime == null) {
        break missingId;
      }

      id = R.id.share_top;
      LinearLayout shareTop = ViewBindings.findChildViewById(rootView, id);
      if (shareTop == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view. The cast requires the root view passed
      // in to be a LinearLayout, otherwise a ClassCastException is thrown here instead.
      return new ShareTopbottomWeightOnlyBinding((LinearLayout) rootView, icElneria, shareBottom,
          shareCode, shareHeadimg, shareName, shareTime, shareTop, tvShare);
    }
    // Turns the numeric ID into its resource name for the message. For example, if share_code is
    // absent after ic_elneria and share_bottom were found, id still equals R.id.share_code and the
    // message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
