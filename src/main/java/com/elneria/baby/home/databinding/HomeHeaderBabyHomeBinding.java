/*
 * Gives typed access to the fifteen child views of the home_header_baby_home layout, whose root is
 * a RelativeLayout. Both inflate overloads end in bind, and bind can also be called on a view that
 * was inflated elsewhere. bind looks up each child by ID in a fixed order and throws on the first
 * one it cannot find, so an instance exists only when every field is filled. All references are
 * final and are set once, in the private constructor.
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

public final class HomeHeaderBabyHomeBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. bind casts the incoming view to RelativeLayout only
   * after every child lookup succeeds, so a root of another class fails at that point with
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final DiscreteScrollView dynamicCard;

  /**
   * Typed as a plain View, so a view of any class under this ID satisfies the lookup in bind; the
   * same holds for targetView.
   */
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
  public final View targetView;

  @NonNull
  public final CircleImageView userImage;

  @NonNull
  public final ShadowLayout userImageShadowLayout;

  @NonNull
  public final TextView userName;

  @NonNull
  public final RelativeLayout userNameLayout;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already been
   * checked for null by the time it arrives here.
   */
  private HomeHeaderBabyHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cardLayout, @NonNull DiscreteScrollView dynamicCard,
      @NonNull View fakeStatusBar, @NonNull ImageView functionMore,
      @NonNull ShadowLayout homeNotify, @NonNull ImageView iconNotify,
      @NonNull TextView invisibleView, @NonNull ImageView notifyClose,
      @NonNull TextView notifyContent, @NonNull TextView recordTips, @NonNull View targetView,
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
    this.targetView = targetView;
    this.userImage = userImage;
    this.userImageShadowLayout = userImageShadowLayout;
    this.userName = userName;
    this.userNameLayout = userNameLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeHeaderBabyHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller gets a detached root and must add it to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeHeaderBabyHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, because LayoutInflater returns the parent rather
    // than the layout root when it attaches, and bind needs the root. The parent is still passed
    // so that the root's layout params are built for it.
    View root = inflater.inflate(R.layout.home_header_baby_home, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeHeaderBabyHomeBinding bind(@NonNull View rootView) {
    // Holds the ID being searched for, so after a break it names exactly the child that was
    // absent.
    int id;
    // Each failed lookup breaks out of this block to the error code after it. The return inside is
    // reached only when all fifteen lookups succeed.
    missingId: {
      id = R.id.card_layout;
      // findChildViewById returns null when no view beneath rootView carries the ID. A view of a
      // different class under that ID fails the implicit cast with ClassCastException instead.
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

      id = R.id.target_view;
      View targetView = ViewBindings.findChildViewById(rootView, id);
      if (targetView == null) {
        break missingId;
      }

      id = R.id.user_image;
      CircleImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      // Lookups run in declaration order. For example, if both card_layout and user_image are
      // absent, the exception names card_layout.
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

      id = R.id.user_name_layout;
      RelativeLayout userNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (userNameLayout == null) {
        break missingId;
      }

      return new HomeHeaderBabyHomeBinding((RelativeLayout) rootView, cardLayout, dynamicCard,
          fakeStatusBar, functionMore, homeNotify, iconNotify, invisibleView, notifyClose,
          notifyContent, recordTips, targetView, userImage, userImageShadowLayout, userName,
          userNameLayout);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
