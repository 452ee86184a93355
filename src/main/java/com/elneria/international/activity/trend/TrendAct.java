/*
 * Shows the body-circumference trend by hosting a TrendBodyRoundFragment, and can share a snapshot
 * of it. onCreate switches the language and binds the views, then creates a TrendController tied
 * to mHandler. initBodyRoundTrendData then either asks the controller to download body
 * measurements or adds the fragment at once. TrendController and ElneriaShareThread both receive
 * mHandler. Its message 1 carries an image path and opens the share screen, and messages 2 and 3
 * add the fragment. Leaving the screen sets result code 24 when the fragment reports a change.
 */
package com.elneria.international.activity.trend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaFragmentActivity;
import com.elneria.international.activity.share.ElneriaShareThread;
import com.elneria.international.activity.share.ShareAcivity;
import com.elneria.international.activity.share.ShareToImageAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.fragment.TrendBodyRoundFragment;
import com.elneria.international.model.trend.TrendController;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.utils.string.StringUtil;

public class TrendAct extends ElneriaFragmentActivity implements
		View.OnClickListener {
	private TextView mBackImageView;
	private TextView mShareTextView;

	private TextView mTitleTextView;

	private ElneriaApplication app;
	private TrendController controller;
	private LinearLayout content;
	private RelativeLayout share_top;
	private ViewGroup share_bottom;
	/**
	 * This handler is created in a field initializer on the main thread, so it uses the main
	 * looper. Every message first dismisses the loading dialog.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			dissMissLoading();
			switch (what) {
			case 1:
				// msg.obj must be the image path String, which becomes the share background.
				String path = (String) msg.obj;
				Intent intent = new Intent(TrendAct.this,
						ShareToImageAct.class);
				intent.putExtra("shareType", "weightDetailsActShare");
                intent.putExtra("shareParentType", "dynamic");
				intent.putExtra("path", path);// 背景图
				app.getRole_id();
				app.getMainRole().getRole_id();
				intent.putExtra("content", "");
				intent.putExtra("color", 1);
				intent.putExtra(ShareToImageAct.SHARECATEGORY, 0);
				intent.putExtra(ShareAcivity.FROM_WHERE, 9);// 来自哪里
				dissMissLoading();
				TrendAct.this.startActivity(intent);
				TrendAct.this.overridePendingTransition(
						R.anim.dialog_enter, R.anim.activity_up);
				// The title buttons are restored after sharing. The share button becomes visible
				// again only when the launching key extra is neither 1 nor 2, and a missing extra
				// counts as 0.
				mBackImageView.setVisibility(View.VISIBLE);
				mShareTextView.setClickable(true);
				if (TrendAct.this.getIntent().getIntExtra("key", 0) != 2
						&& TrendAct.this.getIntent().getIntExtra("key", 0) != 1) {
					mShareTextView.setVisibility(View.VISIBLE);
				}
				break;
			// Message 2 has no body and falls through to case 3, so both attach the fragment.
			case 2:

			case 3:
				initBodyRoundFragment();
				break;

			default:
				break;
			}
		}

	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_trend);
		// The language is switched before any strings are set below, so they use it.
		switchLanguage(SharedPreferenceUtils.getCurrentLanguage(this));
		app = (ElneriaApplication) getApplication();
		// setTitle must run before initEvents and initPages, which use the views it finds.
		setTitle();
		initEvents();

		initController();

		initPages();

	}

	protected void setTitle() {
		mBackImageView = (TextView) findViewById(R.id.title_left);
		mTitleTextView = (TextView) findViewById(R.id.title_middle);
		mShareTextView = (TextView) findViewById(R.id.title_right);
		mBackImageView.setBackgroundResource(R.drawable.icon_back_black_selector);
		mShareTextView.setBackgroundResource(R.drawable.icon_share_black_selector);
		content = (LinearLayout) findViewById(R.id.content);
		/** 分享 **/
		initShare();
	}

	private void initShare() {
		share_top = (RelativeLayout) findViewById(R.id.share_top);
		share_bottom = (ViewGroup) findViewById(R.id.share_bottom);
		ModUtils.changeNum(share_bottom);
		SimpleDraweeView share_headimg = (SimpleDraweeView) findViewById(R.id.share_headimg);
		ElneriaApplication app = (ElneriaApplication) getApplication();
		RoleEntity cacheRole = app.getCurrentRole();
		ModUtils.initHeadImage(app, share_headimg,
				cacheRole.getHead_portrait_url(), cacheRole.getSex());
		TextView share_name = (TextView) findViewById(R.id.share_name);
		TextView share_time = (TextView) findViewById(R.id.share_time);
		TextView share_celiang = (TextView) findViewById(R.id.share_celiang);
		// Roles with a nonzero remote user id show their remark name and others show their own
		// name; subStringForName then shortens the result with a limit of 18.
		String showName = cacheRole.getRemote_user_id() != 0 ? cacheRole.getRemark_name() : cacheRole.getName();
		showName  = StringUtil.subStringForName(showName, 18);
		share_name.setText(showName);
		// The share header time is the moment the screen is built, formatted with the V_date_5
		// pattern string.
		share_time.setText(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), getString(R.string.V_date_5)));
		share_celiang.setText(getString(R.string.Share_3));
	}

	protected void initEvents() {
		mBackImageView.setOnClickListener(this);
		mShareTextView.setOnClickListener(this);
	}

	protected void initController() {
		// The controller gets mHandler, so its messages are processed by handleMessage on the main
		// thread.
		controller = new TrendController(this, mHandler);
	}

	/**
	 * 初始化各个页面
	 */
	private void initPages() {
			//将bodyroundfragment添加到container中
			mTitleTextView.setText(R.string.Scale_trend_trend_bodycircumference);
			initBodyRoundTrendData();
		
	}

	private void initBodyRoundFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		TrendBodyRoundFragment bodyRoundFragment = new TrendBodyRoundFragment();
		transaction.replace(R.id.content, bodyRoundFragment,
				"TrendBodyRoundFragment");
		// replace, rather than add, means repeated calls swap the fragment instead of stacking
		// copies. The fixed tag lets exit() find it later. commitAllowingStateLoss lets this run
		// from a handler callback even after state has been saved.
		transaction.commitAllowingStateLoss();
	}

	private void initBodyRoundTrendData() {
		boolean isNetworkConnected = NetWorkUtils.isNetworkConnected(TrendAct.this);

		SharedPreferences pref = TrendAct.this.getSharedPreferences(
				"is_download_complete",
				Context.MODE_PRIVATE);
		// The key is per role, and the default -1 means nothing is stored. The download runs only
		// when online and the stored value is above 0; otherwise the fragment is added directly.
		int isDownloadMeasureComplete = pref.getInt("is_download_bodymeasure_complete" + app.getRole_id(),
				-1);
		if (isNetworkConnected && isDownloadMeasureComplete > 0) {
			controller.downloadBodyMeasure(TrendAct.this, app.getUser_id(), app.getRole_id());
		}else{
			//直接加载
			initBodyRoundFragment();
		}
	}

	
	@Override
	public void onBackPressed() {
		exit();
	}

	/** 退出页面 */
	private void exit() {
		// Looks up the fragment by the tag used in initBodyRoundFragment. If it exists and reports
		// a change, result code 24 is set for the caller before finishing.
		TrendBodyRoundFragment bodyRoundFragment =  (TrendBodyRoundFragment) getSupportFragmentManager().findFragmentByTag("TrendBodyRoundFragment");
			if(bodyRoundFragment != null){
				boolean isChange = bodyRoundFragment.isChange();
				if(isChange){
					this.setResult(24, null);
				}
			}
		finish();
	}

	public void changeShareState(boolean flag) {
		if (flag) {
			mShareTextView.setVisibility(View.VISIBLE);
		} else {
			mShareTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();
		// clickUtil ignores repeated taps on the same view id within its 800 window.
		if(clickUtil.isFastDoubleClick(800,view.getId())){
			return;
		}
		switch (id) {
			case R.id.title_left:
				exit();
				break;
			case R.id.title_right:
				if (mShareTextView != null) {
					// The share button stays unclickable until case 1 of handleMessage makes it
					// clickable again.
					mShareTextView.setClickable(false);
				}
				new ElneriaShareThread(this, mHandler, getElneriaLoading())
						.shareNotOnThread(content, share_top, share_bottom);
				break;
			default:
				break;
		}
	}

	@Override
	protected void releaseVariable() {
		app = null;
		mBackImageView = null;
		mTitleTextView = null;
		mShareTextView = null;
		dissMissLoading();
		// The controller's messages are cleared before its reference is dropped.
		controller.clearMessage();
		controller = null;
	}

}
