/*
 * Binds the home_header_dynamic_home layout, whose root is a LinearLayout, to fourteen typed child
 * fields. Instances come only from bind, which either inflate overload reaches after inflating.
 * bind resolves every child by ID in sequence and throws, naming the first one that is missing, so
 * a returned binding never holds a null reference. The children and their lookup order match the
 * baby home header, except that target_view is absent here.
 */
package com.elneria.baby.home.databinding;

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

import com.lihang.ShadowLayout;
import com.elneria.baby.home.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class HomeHeaderDynamicHomeBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to LinearLayout once all fourteen children
   * are found, so a root of any other class throws ClassCastException at that point.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final DiscreteScrollView dynamicCard;

  @NonNull
  public final View fakeStatusBar;

  @NonNull
  public final ImageView functionMore;

  @NonNull
  public final ShadowLayout homeNotify;

  @NonNull
  public final ImageView iconNotify;

  @NonNull
  public final TextView invisibleView;

  @NonNull
  public final ImageView notifyClose;

  @NonNull
  public final TextView notifyContent;

  @NonNull
  public final TextView recordTips;

  @NonNull
  public final CircleImageView userImage;

  @NonNull
  public final ShadowLayout userImageShadowLayout;

  @NonNull
  public final TextView userName;

  @NonNull
  public final RelativeLayout userNameLayout;

  /**
   * Arguments are positional, and several share a type (six are TextViews), so a swapped pair in
   * bind's return would still compile but would put views into the wrong fields. The order must
   * match the list in bind.
   */
  private HomeHeaderDynamicHomeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardLayout, @NonNull DiscreteScrollView dynamicCard,
      @NonNull View fakeStatusBar, @NonNull ImageView functionMore,
      @NonNull ShadowLayout homeNotify, @NonNull ImageView iconNotify,
      @NonNull TextView invisibleView, @NonNull ImageView notifyClose,
      @NonNull TextView notifyContent, @NonNull TextView recordTips,
      @NonNull CircleImageView userImage, @NonNull ShadowLayout userImageShadowLayout,
      @NonNull TextView userName, @NonNull RelativeLayout userNameLayout) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.dynamicCard = dynamicCard;
    this.fakeStatusBar = fakeStatusBar;
    this.functionMore = functionMore;
    this.homeNotify = homeNotify;
    this.iconNotify = iconNotify;
    this.invisibleView = invisibleView;
    this.notifyClose = notifyClose;
    this.notifyContent = notifyContent;
    this.recordTips = recordTips;
    this.userImage = userImage;
    this.userImageShadowLayout = userImageShadowLayout;
    this.userName = userName;
    this.userNameLayout = userNameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root instance on every call.
    return rootView;
  }

  @NonNull
  public static HomeHeaderDynamicHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the returned root is detached and carries no parent-specific
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeHeaderDynamicHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that the layout root, not the parent, comes back.
    // Passing the parent still lets the root's XML layout params be applied.
    View root = inflater.inflate(R.layout.home_header_dynamic_home, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeHeaderDynamicHomeBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so it still identifies the failing child when control leaves
    // the block below.
    int id;
    // A break from anywhere inside skips the constructor call and falls through to the exception.
    missingId: {
      id = R.id.card_layout;
      // Gets null when nothing under rootView has this ID. A matching view of the wrong class
      // raises ClassCastException here rather than reaching the null check.
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.dynamic_card;
      DiscreteScrollView dynamicCard = ViewBindings.findChildViewById(rootView, id);
      if (dynamicCard == null) {
        break missingId;
      }

      id = R.id.fake_status_bar;
      View fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.function_more;
      ImageView functionMore = ViewBindings.findChildViewById(rootView, id);
      if (functionMore == null) {
        break missingId;
      }

      id = R.id.home_notify;
      ShadowLayout homeNotify = ViewBindings.findChildViewById(rootView, id);
      if (homeNotify == null) {
        break missingId;
      }

      id = R.id.icon_notify;
      ImageView iconNotify = ViewBindings.findChildViewById(rootView, id);
      if (iconNotify == null) {
        break missingId;
      }

      id = R.id.invisible_view;
      TextView invisibleView = ViewBindings.findChildViewById(rootView, id);
      if (invisibleView == null) {
        break missingId;
      }

      id = R.id.notify_close;
      ImageView notifyClose = ViewBindings.findChildViewById(rootView, id);
      if (notifyClose == null) {
        break missingId;
      }

      id = R.id.notify_content;
      TextView notifyContent = ViewBindings.findChildViewById(rootView, id);
      if (notifyContent == null) {
        break missingId;
      }

      id = R.id.record_tips;
      TextView recordTips = ViewBindings.findChildViewById(rootView, id);
      if (recordTips == null) {
        break missingId;
      }

      id = R.id.user_image;
      CircleImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.user_image_ShadowLayout;
      ShadowLayout userImageShadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (userImageShadowLayout == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The last lookup; passing it means all fourteen children were found.
      id = R.id.user_name_layout;
      RelativeLayout userNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (userNameLayout == null) {
        break missingId;
      }

      return new HomeHeaderDynamicHomeBinding((LinearLayout) rootView, cardLayout, dynamicCard,
          fakeStatusBar, functionMore, homeNotify, iconNotify, invisibleView, notifyClose,
          notifyContent, recordTips, userImage, userImageShadowLayout, userName, userNameLayout);
    }
    // Converts the failing ID to its full resource name. For example, if notify_close is absent,
    // the message ends with id/notify_close.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing immediately keeps every @NonNull field of a returned binding truthful.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
