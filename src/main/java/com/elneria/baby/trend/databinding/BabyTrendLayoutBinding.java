/*
 * Binds the trend screen layout, whose root is a RelativeLayout, to typed references for its
 * charts, text labels, zoom images, share-area views and containers. inflate builds the view and
 * passes its root to bind, and bind can also be called on a view inflated elsewhere from the same
 * layout. bind looks up every child by id in a fixed order. The private constructor only receives
 * views that were all found, so every public field of a built instance is non-null. The first
 * missing id stops the lookups and is reported in a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.baby.trend.R;
import com.elneria.baby.trend.widget.chart.pk_charts.PKLineChart;
import com.elneria.common.widget.FontTextView;

/**
 * Instances are made only by bind, through the private constructor, and they never change
 * afterwards because every field is final.
 */
public final class BabyTrendLayoutBinding implements ViewBinding {
  /**
   * This is the root the layout was inflated into. getRoot returns it, and every child below is
   * searched for under it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout babyWeightGlobalLayout;

  @NonNull
  public final TextView explainContent;

  @NonNull
  public final TextView explainTitle;

  /**
   * headChart is one of three PKLineChart fields, together with lengthChart and weightChart. bind
   * requires the views carrying those ids to be of that class.
   */
  @NonNull
  public final PKLineChart headChart;

  @NonNull
  public final FontTextView headText;

  @NonNull
  public final RelativeLayout headView;

  /**
   * headZoomIn and headZoomOut are a pair of ImageViews, and the same pattern repeats for length
   * and weight. The binding only exposes them and sets no listeners, so any click handling belongs
   * to the code that uses this binding.
   */
  @NonNull
  public final ImageView headZoomIn;

  @NonNull
  public final ImageView headZoomOut;

  @NonNull
  public final ImageView icElneria;

  @NonNull
  public final ImageView iconNoData;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivLength;

  @NonNull
  public final ImageView ivWeight;

  @NonNull
  public final PKLineChart lengthChart;

  @NonNull
  public final FontTextView lengthText;

  @NonNull
  public final RelativeLayout lengthView;

  @NonNull
  public final ImageView lengthZoomIn;

  @NonNull
  public final ImageView lengthZoomOut;

  @NonNull
  public final LinearLayout lineBabyExplain;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final RelativeLayout rlHead;

  @NonNull
  public final RelativeLayout rlLength;

  @NonNull
  public final RelativeLayout rlWeight;

  /**
   * The share-related fields are bound the same way as the rest. Nothing in this class groups
   * them, so callers must show or hide them together if they need to.
   */
  @NonNull
  public final RelativeLayout shareBottom;

  @NonNull
  public final LinearLayout shareBottomTopLayout;

  @NonNull
  public final ImageView shareCode;

  /**
   * shareHeadimg is typed as Fresco's SimpleDraweeView. bind fails with ClassCastException if the
   * view with id share_headimg is of another class.
   */
  @NonNull
  public final SimpleDraweeView shareHeadimg;

  @NonNull
  public final FontTextView shareName;

  @NonNull
  public final FontTextView shareTime;

  @NonNull
  public final LinearLayout shareTop;

  /**
   * svWeight is the only NestedScrollView among the bound fields.
   */
  @NonNull
  public final NestedScrollView svWeight;

  @NonNull
  public final LinearLayout titleContent;

  @NonNull
  public final TextView titleLeft;

  @NonNull
  public final FontTextView titleShare;

  @NonNull
  public final RelativeLayout trendLayout;

  @NonNull
  public final FontTextView tvAnalyzeTimeLine;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final PKLineChart weightChart;

  @NonNull
  public final FontTextView weightText;

  @NonNull
  public final RelativeLayout weightView;

  @NonNull
  public final ImageView weightZoomIn;

  @NonNull
  public final ImageView weightZoomOut;

  /**
   * The constructor only stores references, so bind must pass them in exactly this parameter
   * order. Many neighbouring parameters share a type, such as the zoom ImageViews, so a swap would
   * still compile and would quietly bind the wrong view to a field.
   */
  private BabyTrendLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout babyWeightGlobalLayout, @NonNull TextView explainContent,
      @NonNull TextView explainTitle, @NonNull PKLineChart headChart, @NonNull FontTextView headText,
      @NonNull RelativeLayout headView, @NonNull ImageView headZoomIn,
      @NonNull ImageView headZoomOut, @NonNull ImageView icElneria, @NonNull ImageView iconNoData,
      @NonNull ImageView ivHead, @NonNull ImageView ivLength, @NonNull ImageView ivWeight,
      @NonNull PKLineChart lengthChart, @NonNull FontTextView lengthText,
      @NonNull RelativeLayout lengthView, @NonNull ImageView lengthZoomIn,
      @NonNull ImageView lengthZoomOut, @NonNull LinearLayout lineBabyExplain,
      @NonNull LinearLayout llRoot, @NonNull RelativeLayout rlHead, @NonNull RelativeLayout rlLength,
      @NonNull RelativeLayout rlWeight, @NonNull RelativeLayout shareBottom,
      @NonNull LinearLayout shareBottomTopLayout, @NonNull ImageView shareCode,
      @NonNull SimpleDraweeView shareHeadimg, @NonNull FontTextView shareName,
      @NonNull FontTextView shareTime, @NonNull LinearLayout shareTop,
      @NonNull NestedScrollView svWeight, @NonNull LinearLayout titleContent,
      @NonNull TextView titleLeft, @NonNull FontTextView titleShare,
      @NonNull RelativeLayout trendLayout, @NonNull FontTextView tvAnalyzeTimeLine,
      @NonNull TextView tvShare, @NonNull PKLineChart weightChart, @NonNull FontTextView weightText,
      @NonNull RelativeLayout weightView, @NonNull ImageView weightZoomIn,
      @NonNull ImageView weightZoomOut) {
    this.rootView = rootView;
    this.babyWeightGlobalLayout = babyWeightGlobalLayout;
    this.explainContent = explainContent;
    this.explainTitle = explainTitle;
    this.headChart = headChart;
    this.headText = headText;
    this.headView = headView;
    this.headZoomIn = headZoomIn;
    this.headZoomOut = headZoomOut;
    this.icElneria = icElneria;
    this.iconNoData = iconNoData;
    this.ivHead = ivHead;
    this.ivLength = ivLength;
    this.ivWeight = ivWeight;
    this.lengthChart = lengthChart;
    this.lengthText = lengthText;
    this.lengthView = lengthView;
    this.lengthZoomIn = lengthZoomIn;
    this.lengthZoomOut = lengthZoomOut;
    this.lineBabyExplain = lineBabyExplain;
    this.llRoot = llRoot;
    this.rlHead = rlHead;
    this.rlLength = rlLength;
    this.rlWeight = rlWeight;
    this.shareBottom = shareBottom;
    this.shareBottomTopLayout = shareBottomTopLayout;
    this.shareCode = shareCode;
    this.shareHeadimg = shareHeadimg;
    this.shareName = shareName;
    this.shareTime = shareTime;
    this.shareTop = shareTop;
    this.svWeight = svWeight;
    this.titleContent = titleContent;
    this.titleLeft = titleLeft;
    this.titleShare = titleShare;
    this.trendLayout = trendLayout;
    this.tvAnalyzeTimeLine = tvAnalyzeTimeLine;
    this.tvShare = tvShare;
    this.weightChart = weightChart;
    this.weightText = weightText;
    this.weightView = weightView;
    this.weightZoomIn = weightZoomIn;
    this.weightZoomOut = weightZoomOut;
  }

  /**
   * Narrows ViewBinding's getRoot to RelativeLayout, so callers can use the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BabyTrendLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot turn the layout root's layout attributes into layout
    // params, so the returned root carries none until it is added to a parent.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it receives the addView call.
   */
  @NonNull
  public static BabyTrendLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view the layout's own root rather
    // than parent, which bind relies on. The parent is still passed so that layout params matching
    // its class are created.
    View root = inflater.inflate(R.layout.baby_trend_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BabyTrendLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives one exit for failure. Each failed lookup breaks out to the error
    // path with id still holding the id just searched, and success returns from inside the block,
    // so the throw below runs only after a miss.
    missingId: {
      // Each step sets id before the lookup. The generic result of findChildViewById is cast to
      // the local variable's declared type, so a view with the right id but the wrong class throws
      // ClassCastException instead of breaking out.
      id = R.id.baby_weight_global_layout;
      RelativeLayout babyWeightGlobalLayout = ViewBindings.findChildViewById(rootView, id);
      if (babyWeightGlobalLayout == null) {
        break missingId;
      }

      // Lookups run in field order and stop at the first miss. For example, if both
      // explain_content and tv_share were absent, the exception would name explain_content.
      id = R.id.explain_content;
      TextView explainContent = ViewBindings.findChildViewById(rootView, id);
      if (explainContent == null) {
        break missingId;
      }

      id = R.id.explain_title;
      TextView explainTitle = ViewBindings.findChildViewById(rootView, id);
      if (explainTitle == null) {
        break missingId;
      }

      // Some ids here, such as headChart, headText and weightChart, are camel case while most are
      // snake case. Each lookup only needs the exact id name used in the layout.
      id = R.id.headChart;
      PKLineChart headChart = ViewBindings.findChildViewById(rootView, id);
      if (headChart == null) {
        break missingId;
      }

      id = R.id.headText;
      FontTextView headText = ViewBindings.findChildViewById(rootView, id);
      if (headText == null) {
        break missingId;
      }

      id = R.id.head_view;
      RelativeLayout headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.head_zoom_in;
      ImageView headZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (headZoomIn == null) {
        break missingId;
      }

      id = R.id.head_zoom_out;
      ImageView headZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (headZoomOut == null) {
        break missingId;
      }

      id = R.id.ic_elneria;
      ImageView icElneria = ViewBindings.findChildViewById(rootView, id);
      if (icElneria == null) {
        break missingId;
      }

      id = R.id.icon_no_data;
      ImageView iconNoData = ViewBindings.findChildViewById(rootView, id);
      if (iconNoData == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_length;
      ImageView ivLength = ViewBindings.findChildViewById(rootView, id);
      if (ivLength == null) {
        break missingId;
      }

      id = R.id.iv_weight;
      ImageView ivWeight = ViewBindings.findChildViewById(rootView, id);
      if (ivWeight == null) {
        break missingId;
      }

      id = R.id.lengthChart;
      PKLineChart lengthChart = ViewBindings.findChildViewById(rootView, id);
      if (lengthChart == null) {
        break missingId;
      }

      id = R.id.lengthText;
      FontTextView lengthText = ViewBindings.findChildViewById(rootView, id);
      if (lengthText == null) {
        break missingId;
      }

      id = R.id.length_view;
      RelativeLayout lengthView = ViewBindings.findChildViewById(rootView, id);
      if (lengthView == null) {
        break missingId;
      }

      id = R.id.length_zoom_in;
      ImageView lengthZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (lengthZoomIn == null) {
        break missingId;
      }

      id = R.id.length_zoom_out;
      ImageView lengthZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (lengthZoomOut == null) {
        break missingId;
      }

      id = R.id.line_baby_explain;
      LinearLayout lineBabyExplain = ViewBindings.findChildViewById(rootView, id);
      if (lineBabyExplain == null) {
        break missingId;
      }

      id = R.id.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.rl_head;
      RelativeLayout rlHead = ViewBindings.findChildViewById(rootView, id);
      if (rlHead == null) {
        break missingId;
      }

      id = R.id.rl_length;
      RelativeLayout rlLength = ViewBindings.findChildViewById(rootView, id);
      if (rlLength == null) {
        break missingId;
      }

      id = R.id.rl_weight;
      RelativeLayout rlWeight = ViewBindings.findChildViewById(rootView, id);
      if (rlWeight == null) {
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

      // This lookup casts to SimpleDraweeView, so share_headimg must be that class or a subclass
      // of it.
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

      // This lookup casts to NestedScrollView, so the view with id sv_weight must be of that
      // class.
      id = R.id.sv_weight;
      NestedScrollView svWeight = ViewBindings.findChildViewById(rootView, id);
      if (svWeight == null) {
        break missingId;
      }

      id = R.id.title_content;
      LinearLayout titleContent = ViewBindings.findChildViewById(rootView, id);
      if (titleContent == null) {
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

      id = R.id.trend_layout;
      RelativeLayout trendLayout = ViewBindings.findChildViewById(rootView, id);
      if (trendLayout == null) {
        break missingId;
      }

      id = R.id.tv_analyze_time_line;
      FontTextView tvAnalyzeTimeLine = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalyzeTimeLine == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.weightChart;
      PKLineChart weightChart = ViewBindings.findChildViewById(rootView, id);
      if (weightChart == null) {
        break missingId;
      }

      id = R.id.weightText;
      FontTextView weightText = ViewBindings.findChildViewById(rootView, id);
      if (weightText == null) {
        break missingId;
      }

      id = R.id.weight_view;
      RelativeLayout weightView = ViewBindings.findChildViewById(rootView, id);
      if (weightView == null) {
        break missingId;
      }

      id = R.id.weight_zoom_in;
      ImageView weightZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (weightZoomIn == null) {
        break missingId;
      }

      id = R.id.weight_zoom_out;
      ImageView weightZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (weightZoomOut == null) {
        break missingId;
      }

      // This line is reached only when every lookup has succeeded. The cast of rootView is the
      // last check, so a root that is not a RelativeLayout fails here with ClassCastException even
      // after all children were found.
      return new BabyTrendLayoutBinding((RelativeLayout) rootView, babyWeightGlobalLayout,
          explainContent, explainTitle, headChart, headText, headView, headZoomIn, headZoomOut,
          icElneria, iconNoData, ivHead, ivLength, ivWeight, lengthChart, lengthText, lengthView,
          lengthZoomIn, lengthZoomOut, lineBabyExplain, llRoot, rlHead, rlLength, rlWeight,
          shareBottom, shareBottomTopLayout, shareCode, shareHeadimg, shareName, shareTime,
          shareTop, svWeight, titleContent, titleLeft, titleShare, trendLayout, tvAnalyzeTimeLine,
          tvShare, weightChart, weightText, weightView, weightZoomIn, weightZoomOut);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, when
    // share_code is missing, the message ends with a name ending in id/share_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
