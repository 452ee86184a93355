/*
 * Turns the home_fragment_baby_home layout into a typed object. inflate builds the view tree from
 * that layout, and bind then looks up each required view by id under the root. The views found are
 * passed to a private constructor that stores them in public final fields. Both inflate overloads
 * end in bind, so every instance comes out of the same sequence of lookups. Four of the looked-up
 * views are included sub-layouts, which are wrapped by their own binding classes before being
 * stored. A missing view stops construction with a NullPointerException naming the resource, so an
 * instance that exists holds every view it looked for.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mmin18.widget.RealtimeBlurView;
import com.lihang.ShadowLayout;
import com.elneria.baby.home.R;
import com.elneria.baby.home.widget.speeddial.SpeedDialView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds references only: nothing is inflated, attached or looked up again after construction.
 * Because every field is final, the references keep pointing at the views found at bind time even
 * if the hierarchy is changed later.
 */
public final class HomeFragmentBabyHomeBinding implements ViewBinding {
  /**
   * The root of the bound tree, kept private and exposed through getRoot; bind fills it by casting
   * the view it was given to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NestedScrollView babyhomeScrollview;

  @NonNull
  public final ImageView backToTop;

  @NonNull
  public final ImageView blurChild;

  @NonNull
  public final RealtimeBlurView blurView;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final View darkenBg;

  @NonNull
  public final DiscreteScrollView dynamicCard;

  @NonNull
  public final RecyclerView dynamicFeedRv;

  @NonNull
  public final View fakeStatusBar;

  @NonNull
  public final RelativeLayout fractionLayout;

  @NonNull
  public final ImageView functionMore;

  @NonNull
  public final TextView headDenominatorValue;

  @NonNull
  public final RelativeLayout headFractionLayout;

  @NonNull
  public final TextView headNumeratorValue;

  @NonNull
  public final TextView headSlash;

  @NonNull
  public final TextView heightDenominatorValue;

  @NonNull
  public final TextView heightNumeratorValue;

  @NonNull
  public final ShadowLayout homeNotify;

  @NonNull
  public final ImageView iconNotify;

  @NonNull
  public final TextView invisibleView;

  /**
   * A binding of an included layout rather than a raw view. bind found the include's root by id
   * and wrapped it with HomeItemValueBabyFeedBinding.bind, so that layout's children are reached
   * through this object.
   */
  @NonNull
  public final HomeItemValueBabyFeedBinding itemValueBabyFeed;

  @NonNull
  public final HomeItemValueBloodPressureFeedBinding itemValueBloodPressureFeed;

  @NonNull
  public final HomeItemValuePetFeedBinding itemValuePetFeed;

  @NonNull
  public final HomeItemValueWeightFeedBinding itemValueWeightFeed;

  @NonNull
  public final ShadowLayout myTopBar;

  @NonNull
  public final ImageView notifyClose;

  @NonNull
  public final TextView notifyContent;

  @NonNull
  public final TextView recordTips;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView slash;

  @NonNull
  public final ImageView speedDialCloseGradual;

  @NonNull
  public final SpeedDialView speedDialMenu;

  @NonNull
  public final ImageView speedDialMenuGradual;

  @NonNull
  public final RelativeLayout speedDialMenuLayout;

  @NonNull
  public final ShadowLayout speedDialMenuShadow;

  @NonNull
  public final SpeedDialView speedDialMy;

  @NonNull
  public final ImageView speedDialMyGradual;

  @NonNull
  public final ShadowLayout speedDialMyShadow;

  @NonNull
  public final TextView topBarHeadCirc;

  @NonNull
  public final TextView topBarHeadUnit;

  @NonNull
  public final TextView topBarHeight;

  @NonNull
  public final TextView topBarHeightUnit;

  @NonNull
  public final TextView topBarWeight;

  @NonNull
  public final TextView topBarWeightUnit;

  @NonNull
  public final CircleImageView topUserImage;

  @NonNull
  public final CircleImageView userImage;

  @NonNull
  public final ShadowLayout userImageShadowLayout;

  @NonNull
  public final TextView userName;

  @NonNull
  public final RelativeLayout userNameLayout;

  @NonNull
  public final LinearLayout valueLayout;

  /**
   * Private, so bind is the only way to build an instance. It only copies arguments into fields
   * and does no checks of its own, because bind has already rejected every null lookup.
   */
  private HomeFragmentBabyHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull NestedScrollView babyhomeScrollview, @NonNull ImageView backToTop,
      @NonNull ImageView blurChild, @NonNull RealtimeBlurView blurView,
      @NonNull LinearLayout cardLayout, @NonNull View darkenBg,
      @NonNull DiscreteScrollView dynamicCard, @NonNull RecyclerView dynamicFeedRv,
      @NonNull View fakeStatusBar, @NonNull RelativeLayout fractionLayout,
      @NonNull ImageView functionMore, @NonNull TextView headDenominatorValue,
      @NonNull RelativeLayout headFractionLayout, @NonNull TextView headNumeratorValue,
      @NonNull TextView headSlash, @NonNull TextView heightDenominatorValue,
      @NonNull TextView heightNumeratorValue, @NonNull ShadowLayout homeNotify,
      @NonNull ImageView iconNotify, @NonNull TextView invisibleView,
      @NonNull HomeItemValueBabyFeedBinding itemValueBabyFeed,
      @NonNull HomeItemValueBloodPressureFeedBinding itemValueBloodPressureFeed,
      @NonNull HomeItemValuePetFeedBinding itemValuePetFeed,
      @NonNull HomeItemValueWeightFeedBinding itemValueWeightFeed,
      @NonNull ShadowLayout myTopBar, @NonNull ImageView notifyClose,
      @NonNull TextView notifyContent, @NonNull TextView recordTips,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView slash,
      @NonNull ImageView speedDialCloseGradual, @NonNull SpeedDialView speedDialMenu,
      @NonNull ImageView speedDialMenuGradual, @NonNull RelativeLayout speedDialMenuLayout,
      @NonNull ShadowLayout speedDialMenuShadow, @NonNull SpeedDialView speedDialMy,
      @NonNull ImageView speedDialMyGradual, @NonNull ShadowLayout speedDialMyShadow,
      @NonNull TextView topBarHeadCirc, @NonNull TextView topBarHeadUnit,
      @NonNull TextView topBarHeight, @NonNull TextView topBarHeightUnit,
      @NonNull TextView topBarWeight, @NonNull TextView topBarWeightUnit,
      @NonNull CircleImageView topUserImage, @NonNull CircleImageView userImage,
      @NonNull ShadowLayout userImageShadowLayout, @NonNull TextView userName,
      @NonNull RelativeLayout userNameLayout, @NonNull LinearLayout valueLayout) {
    // Arguments are positional and many share a type such as TextView, ImageView or ShadowLayout.
    // Swapping two of them still compiles but points the fields at the wrong views, so the order
    // here, the parameter list and the call in bind must all stay in step.
    this.rootView = rootView;
    this.babyhomeScrollview = babyhomeScrollview;
    this.backToTop = backToTop;
    this.blurChild = blurChild;
    this.blurView = blurView;
    this.cardLayout = cardLayout;
    this.darkenBg = darkenBg;
    this.dynamicCard = dynamicCard;
    this.dynamicFeedRv = dynamicFeedRv;
    this.fakeStatusBar = fakeStatusBar;
    this.fractionLayout = fractionLayout;
    this.functionMore = functionMore;
    this.headDenominatorValue = headDenominatorValue;
    this.headFractionLayout = headFractionLayout;
    this.headNumeratorValue = headNumeratorValue;
    this.headSlash = headSlash;
    this.heightDenominatorValue = heightDenominatorValue;
    this.heightNumeratorValue = heightNumeratorValue;
    this.homeNotify = homeNotify;
    this.iconNotify = iconNotify;
    this.invisibleView = invisibleView;
    this.itemValueBabyFeed = itemValueBabyFeed;
    this.itemValueBloodPressureFeed = itemValueBloodPressureFeed;
    this.itemValuePetFeed = itemValuePetFeed;
    this.itemValueWeightFeed = itemValueWeightFeed;
    this.myTopBar = myTopBar;
    this.notifyClose = notifyClose;
    this.notifyContent = notifyContent;
    this.recordTips = recordTips;
    this.refreshLayout = refreshLayout;
    this.slash = slash;
    this.speedDialCloseGradual = speedDialCloseGradual;
    this.speedDialMenu = speedDialMenu;
    this.speedDialMenuGradual = speedDialMenuGradual;
    this.speedDialMenuLayout = speedDialMenuLayout;
    this.speedDialMenuShadow = speedDialMenuShadow;
    this.speedDialMy = speedDialMy;
    this.speedDialMyGradual = speedDialMyGradual;
    this.speedDialMyShadow = speedDialMyShadow;
    this.topBarHeadCirc = topBarHeadCirc;
    this.topBarHeadUnit = topBarHeadUnit;
    this.topBarHeight = topBarHeight;
    this.topBarHeightUnit = topBarHeightUnit;
    this.topBarWeight = topBarWeight;
    this.topBarWeightUnit = topBarWeightUnit;
    this.topUserImage = topUserImage;
    this.userImage = userImage;
    this.userImageShadowLayout = userImageShadowLayout;
    this.userName = userName;
    this.userNameLayout = userNameLayout;
    this.valueLayout = valueLayout;
  }

  /**
   * Returns exactly the RelativeLayout that bind received, which is the topmost view of the
   * inflated layout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Short form with no parent. The layout is inflated detached, so the layout_ attributes on its
   * root get no LayoutParams from a parent until the caller adds the view somewhere.
   */
  @NonNull
  public static HomeFragmentBabyHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBabyHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for the root
    // that fit parent's type while still returning the inflated root itself. Inflating with attach
    // set to true would return parent instead, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.home_fragment_baby_home, parent, false);
    // Attaching is done by hand after inflation. parent must be non-null whenever attachToParent
    // is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so an inflated tree that lacks a required id fails in the
    // same way as a tree bound directly.
    return bind(root);
  }

  /**
   * Accepts any already-inflated tree whose root is a RelativeLayout holding every id below. A
   * root of another type gets through all the lookups and then makes the cast in the constructor
   * call throw ClassCastException.
   */
  @NonNull
  public static HomeFragmentBabyHomeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // The labelled block is a single failure exit. Each step stores its resource id in id before
    // searching, so when a null check breaks out, id still holds the id of the view that was not
    // found.
    missingId: {
      id = R.id.babyhome_scrollview;
      // ViewBindings.findChildViewById searches below rootView for the id and returns null when
      // nothing matches. Its result is generic, so no cast is written, and the type comes from the
      // variable it is assigned to.
      NestedScrollView babyhomeScrollview = ViewBindings.findChildViewById(rootView, id);
      if (babyhomeScrollview == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so when several views are absent only the first is reported.
      // For example, with both back_to_top and blur_child missing, the block exits here and the
      // message names back_to_top.
      id = R.id.back_to_top;
      ImageView backToTop = ViewBindings.findChildViewById(rootView, id);
      if (backToTop == null) {
        break missingId;
      }

      id = R.id.blur_child;
      ImageView blurChild = ViewBindings.findChildViewById(rootView, id);
      if (blurChild == null) {
        break missingId;
      }

      id = R.id.blurView;
      RealtimeBlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.card_layout;
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.darken_bg;
      // Typed as plain View, so any view class carrying the darken_bg id satisfies this lookup;
      // the same holds for fake_status_bar below.
      View darkenBg = ViewBindings.findChildViewById(rootView, id);
      if (darkenBg == null) {
        break missingId;
      }

      id = R.id.dynamic_card;
      DiscreteScrollView dynamicCard = ViewBindings.findChildViewById(rootView, id);
      if (dynamicCard == null) {
        break missingId;
      }

      id = R.id.dynamic_feed_rv;
      RecyclerView dynamicFeedRv = ViewBindings.findChildViewById(rootView, id);
      if (dynamicFeedRv == null) {
        break missingId;
      }

      id = R.id.fake_status_bar;
      View fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.fraction_layout;
      RelativeLayout fractionLayout = ViewBindings.findChildViewById(rootView, id);
      if (fractionLayout == null) {
        break missingId;
      }

      id = R.id.function_more;
      ImageView functionMore = ViewBindings.findChildViewById(rootView, id);
      if (functionMore == null) {
        break missingId;
      }

      id = R.id.head_denominator_value;
      TextView headDenominatorValue = ViewBindings.findChildViewById(rootView, id);
      if (headDenominatorValue == null) {
        break missingId;
      }

      id = R.id.head_fraction_layout;
      RelativeLayout headFractionLayout = ViewBindings.findChildViewById(rootView, id);
      if (headFractionLayout == null) {
        break missingId;
      }

      id = R.id.head_numerator_value;
      TextView headNumeratorValue = ViewBindings.findChildViewById(rootView, id);
      if (headNumeratorValue == null) {
        break missingId;
      }

      id = R.id.head_slash;
      TextView headSlash = ViewBindings.findChildViewById(rootView, id);
      if (headSlash == null) {
        break missingId;
      }

      id = R.id.height_denominator_value;
      TextView heightDenominatorValue = ViewBindings.findChildViewById(rootView, id);
      if (heightDenominatorValue == null) {
        break missingId;
      }

      id = R.id.height_numerator_value;
      TextView heightNumeratorValue = ViewBindings.findChildViewById(rootView, id);
      if (heightNumeratorValue == null) {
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

      // Included layout: the id is first found as a plain View, and then that View is handed to
      // the sub-layout's own binding class, which does the lookups for that layout's children.
      id = R.id.item_value_baby_feed;
      View itemValueBabyFeed = ViewBindings.findChildViewById(rootView, id);
      if (itemValueBabyFeed == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so an exception from the nested bind surfaces before
      // any later id in this method is checked.
      HomeItemValueBabyFeedBinding binditemValueBabyFeed = HomeItemValueBabyFeedBinding.bind(itemValueBabyFeed);

      id = R.id.item_value_blood_pressure_feed;
      View itemValueBloodPressureFeed = ViewBindings.findChildViewById(rootView, id);
      if (itemValueBloodPressureFeed == null) {
        break missingId;
      }
      // Same two-step pattern as the feed include above. The binding object, not the raw View, is
      // what reaches the constructor.
      HomeItemValueBloodPressureFeedBinding binditemValueBloodPressureFeed = HomeItemValueBloodPressureFeedBinding.bind(itemValueBloodPressureFeed);

      id = R.id.item_value_pet_feed;
      View itemValuePetFeed = ViewBindings.findChildViewById(rootView, id);
      if (itemValuePetFeed == null) {
        break missingId;
      }
      HomeItemValuePetFeedBinding binditemValuePetFeed = HomeItemValuePetFeedBinding.bind(itemValuePetFeed);

      id = R.id.item_value_weight_feed;
      View itemValueWeightFeed = ViewBindings.findChildViewById(rootView, id);
      if (itemValueWeightFeed == null) {
        break missingId;
      }
      HomeItemValueWeightFeedBinding binditemValueWeightFeed = HomeItemValueWeightFeedBinding.bind(itemValueWeightFeed);

      id = R.id.my_top_bar;
      ShadowLayout myTopBar = ViewBindings.findChildViewById(rootView, id);
      if (myTopBar == null) {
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

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.slash;
      TextView slash = ViewBindings.findChildViewById(rootView, id);
      if (slash == null) {
        break missingId;
      }

      id = R.id.speedDial_close_gradual;
      ImageView speedDialCloseGradual = ViewBindings.findChildViewById(rootView, id);
      if (speedDialCloseGradual == null) {
        break missingId;
      }

      id = R.id.speedDial_menu;
      SpeedDialView speedDialMenu = ViewBindings.findChildViewById(rootView, id);
      if (speedDialMenu == null) {
        break missingId;
      }

      id = R.id.speedDial_menu_gradual;
      ImageView speedDialMenuGradual = ViewBindings.findChildViewById(rootView, id);
      if (speedDialMenuGradual == null) {
        break missingId;
      }

      id = R.id.speedDial_menu_layout;
      RelativeLayout speedDialMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (speedDialMenuLayout == null) {
        break missingId;
      }

      id = R.id.speedDial_menu_shadow;
      ShadowLayout speedDialMenuShadow = ViewBindings.findChildViewById(rootView, id);
      if (speedDialMenuShadow == null) {
        break missingId;
      }

      id = R.id.speedDial_my;
      SpeedDialView speedDialMy = ViewBindings.findChildViewById(rootView, id);
      if (speedDialMy == null) {
        break missingId;
      }

      id = R.id.speedDial_my_gradual;
      ImageView speedDialMyGradual = ViewBindings.findChildViewById(rootView, id);
      if (speedDialMyGradual == null) {
        break missingId;
      }

      id = R.id.speedDial_my_shadow;
      ShadowLayout speedDialMyShadow = ViewBindings.findChildViewById(rootView, id);
      if (speedDialMyShadow == null) {
        break missingId;
      }

      id = R.id.top_bar_headCirc;
      TextView topBarHeadCirc = ViewBindings.findChildViewById(rootView, id);
      if (topBarHeadCirc == null) {
        break missingId;
      }

      id = R.id.top_bar_head_unit;
      TextView topBarHeadUnit = ViewBindings.findChildViewById(rootView, id);
      if (topBarHeadUnit == null) {
        break missingId;
      }

      id = R.id.top_bar_height;
      TextView topBarHeight = ViewBindings.findChildViewById(rootView, id);
      if (topBarHeight == null) {
        break missingId;
      }

      id = R.id.top_bar_height_unit;
      TextView topBarHeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (topBarHeightUnit == null) {
        break missingId;
      }

      id = R.id.top_bar_weight;
      TextView topBarWeight = ViewBindings.findChildViewById(rootView, id);
      if (topBarWeight == null) {
        break missingId;
      }

      id = R.id.top_bar_weight_unit;
      TextView topBarWeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (topBarWeightUnit == null) {
        break missingId;
      }

      id = R.id.top_user_image;
      CircleImageView topUserImage = ViewBindings.findChildViewById(rootView, id);
      if (topUserImage == null) {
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

      id = R.id.user_name_layout;
      RelativeLayout userNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (userNameLayout == null) {
        break missingId;
      }

      // Last required lookup. Exposing another view needs a new field, a constructor parameter, an
      // assignment, a lookup step in this block and an argument in the call below, each in
      // matching position.
      id = R.id.value_layout;
      LinearLayout valueLayout = ViewBindings.findChildViewById(rootView, id);
      if (valueLayout == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The root is cast here rather than checked
      // earlier, and for the four includes the nested binding objects, not their root views, are
      // passed.
      return new HomeFragmentBabyHomeBinding((RelativeLayout) rootView, babyhomeScrollview,
          backToTop, blurChild, blurView, cardLayout, darkenBg, dynamicCard, dynamicFeedRv,
          fakeStatusBar, fractionLayout, functionMore, headDenominatorValue, headFractionLayout,
          headNumeratorValue, headSlash, heightDenominatorValue, heightNumeratorValue, homeNotify,
          iconNotify, invisibleView, binditemValueBabyFeed, binditemValueBloodPressureFeed,
          binditemValuePetFeed, binditemValueWeightFeed, myTopBar, notifyClose, notifyContent,
          recordTips, refreshLayout, slash, speedDialCloseGradual, speedDialMenu, speedDialMenuGradual,
          speedDialMenuLayout, speedDialMenuShadow, speedDialMy, speedDialMyGradual, speedDialMyShadow,
          topBarHeadCirc, topBarHeadUnit, topBarHeight, topBarHeightUnit, topBarWeight,
          topBarWeightUnit, topUserImage, userImage, userImageShadowLayout, userName, userNameLayout,
          valueLayout);
    }
    // getResourceName turns the numeric id back into its full package:type/entry name for the
    // message. If these Resources do not know the id, this call throws Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate need no throws clause.
    // concat joins the fixed prefix to the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
