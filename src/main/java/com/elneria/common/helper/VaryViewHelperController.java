/*
 * Switches a content view between loading, network-error, failure and empty layouts, and back to
 * the original, through an IVaryViewHelper. Each show method inflates a fresh layout, fills its
 * text, image and reload button, then hands it to the helper. restore brings back the view the
 * helper wraps. A stored top padding is applied as a top margin to the loading and error layouts
 * before they are shown.
 */
package com.elneria.common.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.baselib.widget.loading.DYLoadingView;
import com.elneria.baselib.widget.loading.IVaryViewHelper;
import com.elneria.baselib.widget.loading.VaryViewHelper;
import com.elneria.common.R;

/**
 * 对VaryViewHelper进行封装 .
 */
public class VaryViewHelperController {

	/**
	 * Every method goes through this helper to inflate and swap layouts.
	 */
	private IVaryViewHelper helper;
	/**
	 * Zero means no margin is set on inflated layouts.
	 */
	private int topPadding = 0;

	public VaryViewHelperController(View view) {
		this(new VaryViewHelper(view));
	}

	public VaryViewHelperController(View view, int topPadding) {
		this(new VaryViewHelper(view));
		// Set after delegation, replacing the default of 0 that the other constructors leave.
		this.topPadding = topPadding;
	}

	public VaryViewHelperController(IVaryViewHelper helper) {
		this.helper = helper;
	}

	/**
	 * loading..
	 */
	public void showLoading(String text) {
		View mLayoutView = helper.inflate(R.layout.loading_custom);
		DYLoadingView dyLoadingView = (DYLoadingView) mLayoutView.findViewById(R.id.dy_loadingView);
		// The animation starts before the layout is shown; the text argument is not used.
		dyLoadingView.start();
		setTopPadding(mLayoutView);
		helper.showLayout(mLayoutView);
	}
	/**
	 * 没有网络
	 */
	public void showNetworkError(View.OnClickListener onClickListener) {
		View mLayoutView = helper.inflate(R.layout.loading_content_empty_layout);
		TextView mNoNetContenTtv = (TextView) mLayoutView.findViewById(R.id.content_empty_tv);
		mNoNetContenTtv.setText(R.string.S_error_networkerrow);
		ImageView mNoNetContentIv = (ImageView) mLayoutView.findViewById(R.id.content_empty_iv);
		mNoNetContentIv.setImageResource(R.drawable.trend_nonet);
		TextView mReLoadNetTv = (TextView) mLayoutView.findViewById(R.id.reload);
		mReLoadNetTv.setVisibility(View.VISIBLE);
		// A null listener leaves the visible reload button without a click handler.
		if(onClickListener!=null) {
			mReLoadNetTv.setOnClickListener(onClickListener);
		}
		setTopPadding(mLayoutView);
		helper.showLayout(mLayoutView);
	}

	/**
	 * 加载失败
	 */
	public void showError(String text, View.OnClickListener onClickListener) {
		View mLayoutView = helper.inflate(R.layout.loading_content_empty_layout);
		TextView mContenTtv = (TextView) mLayoutView.findViewById(R.id.content_empty_tv);

		// Empty or null text falls back to the built-in failure message.
		if (!TextUtils.isEmpty(text)) {
			mContenTtv.setText(text);
		} else {
			mContenTtv.setText("数据加载失败");
		}

		ImageView mContentIv = (ImageView) mLayoutView.findViewById(R.id.content_empty_iv);
		mContentIv.setImageResource(R.drawable.img_content_fail);
		TextView mReLoadNetTv = (TextView) mLayoutView.findViewById(R.id.reload);
		mReLoadNetTv.setVisibility(View.VISIBLE);
		if(onClickListener!=null) {
			mReLoadNetTv.setOnClickListener(onClickListener);
		}
		setTopPadding(mLayoutView);
		helper.showLayout(mLayoutView);
	}

	/**
	 * 没有内容可以显示
	 */
	public void showEmpty(int resId, String text) {
		View mLayoutView = helper.inflate(R.layout.loading_content_empty_layout);
		TextView mContenTtv = (TextView) mLayoutView.findViewById(R.id.content_empty_tv);

		if (!TextUtils.isEmpty(text)) {
			// Text longer than six characters is shown as is; shorter text is wrapped, so "体重"
			// becomes "暂无体重内容".
			if(text.length() > 6){
				mContenTtv.setText(text);
			} else {
				mContenTtv.setText("暂无" + text + "内容");
			}
		} else {
			mContenTtv.setText("暂无内容");
		}
		ImageView mContentIv = (ImageView) mLayoutView.findViewById(R.id.content_empty_iv);
		// A resId of 0 selects the default empty image.
		if (resId != 0) {
			mContentIv.setImageResource(resId);
		}else{
			mContentIv.setImageResource(R.drawable.img_content_empty);
		}
		TextView mReLoadNetTv = (TextView) mLayoutView.findViewById(R.id.reload);
		// The empty state offers no reload, and unlike the other states no top margin is applied
		// here.
		mReLoadNetTv.setVisibility(View.GONE);
		helper.showLayout(mLayoutView);
	}

	public void showEmpty(String text) {
		showEmpty(0,text);
	}



	/**
	 * 用户恢复成初始界面
	 */
	public void restore() {
		helper.restoreView();
	}



	public void setTopPadding(View mLayoutView) {
		// Replaces the layout params with parent width, wrapped height and a top margin of
		// topPadding; zero leaves the existing params untouched.
		if (topPadding != 0) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, topPadding, 0, 0);
			mLayoutView.setLayoutParams(layoutParams);
		}
	}

	public void setTopPadding(int topPadding) {
		// Affects only layouts shown after this call.
		this.topPadding = topPadding;
	}

}
