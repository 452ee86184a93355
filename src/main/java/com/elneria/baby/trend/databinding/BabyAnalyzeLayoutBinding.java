/*
 * View binding for the main analysis screen, whose RelativeLayout root holds 25 named children:
 * two RecyclerViews (analyzeRv, explainRv), several LinearLayout and RelativeLayout groups, image
 * views, a NestedScrollView, a SimpleDraweeView and a set of FontTextView and TextView fields.
 * bind resolves every child by id in alphabetical order of the ids and either returns a binding
 * with all fields set or throws, naming the first missing id. Both inflate overloads end in bind,
 * so every instance, however it was made, has passed the same checks.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.baby.trend.R;
import com.elneria.common.widget.FontTextView;

public final class BabyAnalyzeLayoutBinding implements ViewBinding {
  /**
   * Unlike llRoot, which is a child found by id, this is the inflated root itself and is exposed
   * only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout analyzeLayout;

  @NonNull
  public final RecyclerView analyzeRv;

  @NonNull
  public final LinearLayout babyAnalyzeLayout;

  @NonNull
  public final LinearLayout babyEmptyLayout;

  @NonNull
  public final ImageView emptyImg;

  @NonNull
  public final FontTextView emptyText;

  @NonNull
  public final LinearLayout explainLayout;

  @NonNull
  public final RecyclerView explainRv;

  @NonNull
  public final FontTextView explainTitle;

  @NonNull
  public final ImageView icElneria;

  /**
   * A LinearLayout found under the root by id, not the root view; the two fields hold different
   * objects.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final RelativeLayout shareBottom;

  @NonNull
  public final LinearLayout shareBottomTopLayout;

  @NonNull
  public final ImageView shareCode;

  /**
   * Typed as Fresco's SimpleDraweeView, so the layout must place that class, or a subclass, under
   * share_headimg, or the cast in bind throws.
   */
  @NonNull
  public final SimpleDraweeView shareHeadimg;

  @NonNull
  public final FontTextView shareName;

  @NonNull
  public final FontTextView shareTime;

  @NonNull
  public final LinearLayout shareTop;

  @NonNull
  public final NestedScrollView svWeight;

  /**
   * Declared as a plain TextView, unlike most text fields here, so the view under title_left only
   * has to be a TextView for the cast in bind to pass.
   */
  @NonNull
  public final TextView titleLeft;

  @NonNull
  public final FontTextView titleShare;

  @NonNull
  public final FontTextView tryAgain;

  @NonNull
  public final FontTextView tvAnalyzeTimeLine;

  @NonNull
  public final ImageView tvAnalyzeTimeLineArrow;

  @NonNull
  public final TextView tvShare;

  /**
   * Private, so instances come only from bind, which has already checked that none of the 25
   * children is null.
   */
  private BabyAnalyzeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout analyzeLayout, @NonNull RecyclerView analyzeRv,
      @NonNull LinearLayout babyAnalyzeLayout, @NonNull LinearLayout babyEmptyLayout,
      @NonNull ImageView emptyImg, @NonNull FontTextView emptyText,
      @NonNull LinearLayout explainLayout, @NonNull RecyclerView explainRv,
      @NonNull FontTextView explainTitle, @NonNull ImageView icElneria, @NonNull LinearLayout llRoot,
      @NonNull RelativeLayout shareBottom, @NonNull LinearLayout shareBottomTopLayout,
      @NonNull ImageView shareCode, @NonNull SimpleDraweeView shareHeadimg,
      @NonNull FontTextView shareName, @NonNull FontTextView shareTime,
      @NonNull LinearLayout shareTop, @NonNull NestedScrollView svWeight,
      @NonNull TextView titleLeft, @NonNull FontTextView titleShare, @NonNull FontTextView tryAgain,
      @NonNull FontTextView tvAnalyzeTimeLine, @NonNull ImageView tvAnalyzeTimeLineArrow,
      @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.analyzeLayout = analyzeLayout;
    this.analyzeRv = analyzeRv;
    this.babyAnalyzeLayout = babyAnalyzeLayout;
    this.babyEmptyLayout = babyEmptyLayout;
    this.emptyImg = emptyImg;
    this.emptyText = emptyText;
    this.explainLayout = explainLayout;
    this.explainRv = explainRv;
    this.explainTitle = explainTitle;
    this.icElneria = icElneria;
    this.llRoot = llRoot;
    this.shareBottom = shareBottom;
    this.shareBottomTopLayout = shareBottomTopLayout;
    this.shareCode = shareCode;
    this.shareHeadimg = shareHeadimg;
    this.shareName = shareName;
    this.shareTime = shareTime;
    this.shareTop = shareTop;
    this.svWeight = svWeight;
    this.titleLeft = titleLeft;
    this.titleShare = titleShare;
    this.tryAgain = tryAgain;
    this.tvAnalyzeTimeLine = tvAnalyzeTimeLine;
    this.tvAnalyzeTimeLineArrow = tvAnalyzeTimeLineArrow;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BabyAnalyzeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BabyAnalyzeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false during inflation and addView runs afterwards, so bind always gets
    // the inflated root; with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.baby_analyze_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of checks only decides which missing id is reported: the first missing view in the
   * list wins, so if both empty_img and tv_share are absent, the message names empty_img.
   */
  @NonNull
  public static BabyAnalyzeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each lookup first sets id, and a null result breaks out with id still naming
    // that view; for example, if share_code is missing, the thirteen lookups before it succeed and
    // id equals R.id.share_code when control leaves.
    missingId: {
      id = R.id.analyze_layout;
      // findChildViewById searches the children of rootView, and its generic result is cast to the
      // local variable's type, so a view of another class under this id throws ClassCastException
      // instead of breaking out.
      RelativeLayout analyzeLayout = ViewBindings.findChildViewById(rootView, id);
      if (analyzeLayout == null) {
        break missingId;
      }

      id = R.id.analyze_rv;
      RecyclerView analyzeRv = ViewBindings.findChildViewById(rootView, id);
      if (analyzeRv == null) {
        break missingId;
      }

      id = R.id.baby_analyze_layout;
      LinearLayout babyAnalyzeLayout = ViewBindings.findChildViewById(rootView, id);
      if (babyAnalyzeLayout == null) {
        break missingId;
      }

      id = R.id.baby_empty_layout;
      LinearLayout babyEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (babyEmptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_img;
      ImageView emptyImg = ViewBindings.findChildViewById(rootView, id);
      if (emptyImg == null) {
        break missingId;
      }

      id = R.id.empty_text;
      FontTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.explain_layout;
      LinearLayout explainLayout = ViewBindings.findChildViewById(rootView, id);
      if (explainLayout == null) {
        break missingId;
      }

      id = R.id.explain_rv;
      RecyclerView explainRv = ViewBindings.findChildViewById(rootView, id);
      if (explainRv == null) {
        break missingId;
      }

      id = R.id.explain_title;
      FontTextView explainTitle = ViewBindings.findChildViewById(rootView, id);
      if (explainTitle == null) {
        break missingId;
      }

      id = R.id.ic_elneria;
      ImageView icElneria = ViewBindings.findChildViewById(rootView, id);
      if (icElneria == null) {
        break missingId;
      }

      id = R.id.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.share_bottom;
      RelativeLayout shareBottom = ViewBindings.findChildViewById(rootView, id);
      if (shareBottom == null) {
        break missingId;
      }

      id = R.id.share_bottom_top_layout;
      LinearLayout shareBottomTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareBottomTopLayout == null) {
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

      id = R.id.sv_weight;
      NestedScrollView svWeight = ViewBindings.findChildViewById(rootView, id);
      if (svWeight == null) {
        break missingId;
      }

      id = R.id.title_left;
      TextView titleLeft = ViewBindings.findChildViewById(rootView, id);
      if (titleLeft == null) {
        break missingId;
      }

      id = R.id.title_share;
      FontTextView titleShare = ViewBindings.findChildViewById(rootView, id);
      if (titleShare == null) {
        break missingId;
      }

      id = R.id.try_again;
      FontTextView tryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tryAgain == null) {
        break missingId;
      }

      id = R.id.tv_analyze_time_line;
      FontTextView tvAnalyzeTimeLine = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalyzeTimeLine == null) {
        break missingId;
      }

      id = R.id.tv_analyze_time_line_arrow;
      ImageView tvAnalyzeTimeLineArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalyzeTimeLineArrow == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // All 25 lookups passed, so the root is cast to RelativeLayout only now; a root of another
      // class throws ClassCastException here, after the child checks.
      return new BabyAnalyzeLayoutBinding((RelativeLayout) rootView, analyzeLayout, analyzeRv,
          babyAnalyzeLayout, babyEmptyLayout, emptyImg, emptyText, explainLayout, explainRv,
          explainTitle, icElneria, llRoot, shareBottom, shareBottomTopLayout, shareCode,
          shareHeadimg, shareName, shareTime, shareTop, svWeight, titleLeft, titleShare, tryAgain,
          tvAnalyzeTimeLine, tvAnalyzeTimeLineArrow, tvShare);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/entry
    // name for the message, so the error names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
