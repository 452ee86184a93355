/*
 * Shows a blood pressure trend for the current role over a date range. Dates arrive in a display
 * pattern ("yyyy/MM/dd" when PhoneUtils.isChinese(), "yyyy/MMM/dd" otherwise), are converted to
 * "yyyyMMdd", and are passed to the presenter. The presenter answers through refreshView when
 * there are results or through isEmpty when there are none. Those callbacks show or hide the
 * result widgets, swap a no-data or no-network placeholder inside groupLiner, and tell the parent
 * WeighAndBloodAnalysisFragment whether sharing should be offered. Sharing renders the content
 * view with its share header and footer, then opens ShareToImageAct from a Handler once an image
 * path comes back.
 */
package com.elneria.international.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseFragment;
import com.elneria.international.activity.share.ShareAcivity;
import com.elneria.international.activity.share.ShareToImageAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.trend.BloodAnalyzeDetailsEntity;
import com.elneria.international.model.trend.IUpdateDate;
import com.elneria.international.presenter.fragment.BlooodFragmentPresenter;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.photo.elneriaShareThread;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.viewmodel.fragment.BaseTrendFragmentView;
import com.elneria.international.viewmodel.fragment.BloodFragmentView;
import com.elneria.international.widget.common.FontTextView;

import yzn.com.hellochart.view.LineChartView;

/**
 * @desc 血压趋势的fragment
 */
public class BloodAnalysisFragment extends BaseFragment<BaseTrendFragmentView, BlooodFragmentPresenter> implements BloodFragmentView, View.OnClickListener, IUpdateDate {
	/** log 标签符号，每个fragment对应打印的tag */
	private static final String TAG = "TrendFragment";

	/**
	 * Inflated once and kept across onCreateView calls, so the same view tree and its listeners
	 * are reused when the fragment's view is recreated. It is also the root that share() renders.
	 */
	private View mContentView;
	/**
	 * Read from the application in onCreate. initShare uses its portrait, sex and names without a
	 * null check, so onCreate must have run before onCreateView.
	 */
	private RoleEntity mCurrentRole;
	/**
	 * Host captured in onAttach. getFinalActivity falls back to it when getActivity() returns
	 * null.
	 */
	private Activity activity;

	/**
	 * Held in "yyyyMMdd" form once set by the constructor, setTimeLine or the defaults in initData
	 * and onClick. These are exactly the values the presenter request receives.
	 */
	private String startTime;
	private String endTime;
	private FontTextView analysisTitle;
	private LineChartView blood_chart;
	private String CHECK = "7days";
	private RelativeLayout root_layout;
	private RelativeLayout share_top;
	private ViewGroup share_bottom;
	private TextView share_time;
	private TextView share_celiang;
	private FontTextView analysisTitleBottom;
	private FontTextView name;
	private FontTextView bottomText;
	private LinearLayout groupLiner;
	private ElneriaApplication app;

	private FontTextView highPressureText;
	private FontTextView lowPressureText;
	private ScrollView scrollView;
	private android.widget.RelativeLayout contentShareView;

	/**
	 * Prefers the live host from getActivity() and only then the one stored in onAttach. It
	 * returns null only if neither is available.
	 */
	public Activity getFinalActivity() {
		Activity activity = getActivity();
		if (activity == null) {
			activity = this.activity;
		}
		return activity;
	}

	public BloodAnalysisFragment() {
		super();
	}

	/**
	 * Both arguments must use the locale's display pattern. For non-Chinese locales that pattern
	 * has MMM, so the month is text rather than digits. Each value is stored converted to
	 * "yyyyMMdd"; no request is made until the view exists.
	 */
	public BloodAnalysisFragment(String startTime, String endTime) {
		super();
		String resultStart = DateFormatUtils.changeOldTimeStringToNewTimeString(startTime, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
		String resultEnd = DateFormatUtils.changeOldTimeStringToNewTimeString(endTime, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
		this.startTime = resultStart;
		this.endTime = resultEnd;
	}

	/**
	 * Takes display-pattern dates. If either one is empty, both are replaced: end becomes today
	 * formatted for display, and start becomes getOldTime(7) converted from "yyyyMMdd" to the
	 * display pattern. The application-wide static times are also updated with the "yyyyMMdd"
	 * form. The fields are converted afterwards and initData issues the request, which does
	 * nothing while mPresenter is null.
	 */
	public void setTimeLine(String startTime, String endTime) {
		if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
			endTime = DateFormatUtils.timeStamp2Date(DateFormatUtils.getCurrentDateTime().getTimeInMillis(), PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
			startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(DateFormatUtils.getOldTime(7)+"", "yyyyMMdd", (PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd"));
			ElneriaApplication.startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(startTime, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
			ElneriaApplication.endTime = DateFormatUtils.changeOldTimeStringToNewTimeString(endTime, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
		}

		// Default values make a round trip here, from "yyyyMMdd" to display and back to
		// "yyyyMMdd". The display pattern therefore has to parse what it formats under the current
		// locale.
		this.startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(startTime, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
		this.endTime = DateFormatUtils.changeOldTimeStringToNewTimeString(endTime, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
		initData();
	}

	/**
	 * Saves the host so getFinalActivity and createPresenter still have an activity when
	 * getActivity() returns null.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;

	}

	/**
	 * Runs before onCreateView, so the role is known by the time initShare fills the share header.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ElneriaLog.i("elneria", "trend onCreate");
		app = AppUtil.getApp(getActivity());
		mCurrentRole = app.getCurrentRole();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Passes this fragment as the view the presenter reports to through refreshView and isEmpty.
	 */
	@Override
	protected BlooodFragmentPresenter createPresenter() {
		return new BlooodFragmentPresenter(getFinalActivity(), this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Each time a view is created, widgets are looked up again, share content is refilled and a
	 * new request is sent through initData.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ElneriaLog.i("elneria", "trend onCreateView");
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.fragment_blood_analysis, container, false);
		}
		// A cached view still attached to an earlier container must be detached. Otherwise
		// returning it for a new container fails, because a view can have only one parent.
		ViewGroup p = (ViewGroup) mContentView.getParent();
		if (p != null) {
			p.removeView(mContentView);
		}
		initEvents();
		initController();
		initView(mContentView);
		initData();
		return mContentView;
	}

	/**
	 * Every result widget gets this fragment as its click listener, but onClick only acts on
	 * no_network_btn, so taps on these widgets do nothing.
	 */
	private void initView(View mContentView) {
		analysisTitle = (FontTextView) mContentView.findViewById(R.id.analysisTitle);
		analysisTitle.setOnClickListener(this);
		analysisTitleBottom = (FontTextView) mContentView.findViewById(R.id.analysisTitleBottom);
		analysisTitleBottom.setOnClickListener(this);
		name = (FontTextView) mContentView.findViewById(R.id.name);
		name.setOnClickListener(this);
		blood_chart = (LineChartView) mContentView.findViewById(R.id.blood_chart);
		blood_chart.setOnClickListener(this);
		highPressureText = (FontTextView) mContentView.findViewById(R.id.highPressureText);
		highPressureText.setOnClickListener(this);
		lowPressureText = (FontTextView) mContentView.findViewById(R.id.lowPressureText);
		lowPressureText.setOnClickListener(this);
		bottomText = (FontTextView) mContentView.findViewById(R.id.bottomText);
		bottomText.setOnClickListener(this);
		root_layout = (RelativeLayout) mContentView.findViewById(R.id.root_layout);
		scrollView = (ScrollView) mContentView.findViewById(R.id.scrollView);
		groupLiner = (LinearLayout) mContentView.findViewById(R.id.groupLiner);

		initShare(mContentView);
		// The two pressure labels are set to size 11 when the language is "ru".
		if (PhoneUtils.getLanguage().equals("ru")) {
			highPressureText.setTextSize(11);
			lowPressureText.setTextSize(11);
		}
	}


	/**
	 * Toggles all result widgets together. Callers handle the placeholder layouts separately.
	 */
	private void showOrDismiss(boolean isShow) {
		analysisTitle.setVisibility(isShow ? View.VISIBLE:View.GONE);
		analysisTitleBottom.setVisibility(isShow ? View.VISIBLE:View.GONE);
		blood_chart.setVisibility(isShow ? View.VISIBLE:View.GONE);
		highPressureText.setVisibility(isShow ? View.VISIBLE:View.GONE);
		lowPressureText.setVisibility(isShow ? View.VISIBLE:View.GONE);
		bottomText.setVisibility(isShow ? View.VISIBLE:View.GONE);
		blood_chart.setVisibility(isShow ? View.VISIBLE:View.GONE);

		name.setVisibility(isShow ? View.VISIBLE:View.GONE);
	}

	/**
	 * Returns silently when mPresenter is null. In the fallback, the fields are taken back from
	 * the statics, so afterwards they equal ElneriaApplication's start and end times.
	 */
	public void initData() {
		if (mPresenter != null) {
			// This fallback mirrors setTimeLine's. The fields and the application-wide statics
			// both end up as "yyyyMMdd".
			if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
				endTime = DateFormatUtils.timeStamp2Date(DateFormatUtils.getCurrentDateTime().getTimeInMillis(), PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
				startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(DateFormatUtils.getOldTime(7)+"", "yyyyMMdd", (PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd"));
				ElneriaApplication.startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(startTime, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
				ElneriaApplication.endTime = DateFormatUtils.changeOldTimeStringToNewTimeString(endTime, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
				startTime = ElneriaApplication.startTime;
				endTime = ElneriaApplication.endTime;
			}
			mPresenter.requestTrendAnalyzeDataSpaceTime(startTime, endTime);
		}
	}

	/**
	 * Only the retry button of the no-network placeholder that isEmpty inflates triggers work
	 * here. It applies the same default-range fallback as initData and sends the request again.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.no_network_btn) {
			if (mPresenter != null) {
				if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
					endTime = DateFormatUtils.timeStamp2Date(DateFormatUtils.getCurrentDateTime().getTimeInMillis(), PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
					startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(DateFormatUtils.getOldTime(7)+"", "yyyyMMdd", (PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd"));
					ElneriaApplication.startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(startTime, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
					ElneriaApplication.endTime = DateFormatUtils.changeOldTimeStringToNewTimeString(endTime, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
					startTime = ElneriaApplication.startTime;
					endTime = ElneriaApplication.endTime;
				}
				mPresenter.requestTrendAnalyzeDataSpaceTime(startTime, endTime);
			}
		}
	}

	@Override
	public LineChartView getLineChartView() {
		return blood_chart;
	}

	/**
	 * A null entity or an empty or null pressure list returns without changing anything, so
	 * whatever placeholder or earlier result is on screen stays. Otherwise the title, description
	 * and advice are filled, both placeholders are removed and the results are shown. The parent
	 * cast requires the parent fragment to be a WeighAndBloodAnalysisFragment.
	 */
	@Override
	public void refreshView(BloodAnalyzeDetailsEntity weightAnalyzeDetailsEntity) {
		AppUtil.getApp(getContext()).getCurrentUser().isHasBpg();
		if(weightAnalyzeDetailsEntity==null|| weightAnalyzeDetailsEntity.getPressureList()==null||weightAnalyzeDetailsEntity.getPressureList().size()<=0){
			return;
		}
		analysisTitle.setText(weightAnalyzeDetailsEntity.getAnalyzeTitle());
		analysisTitleBottom.setText(weightAnalyzeDetailsEntity.getAnalyzeDescribe());
		bottomText.setText(weightAnalyzeDetailsEntity.getAnalyzeAdvise());
		if (groupLiner.findViewById(R.id.no_network_layout)!=null){
			groupLiner.removeView(root_layout.findViewById(R.id.no_network_layout));
		}

		if (groupLiner.findViewById(R.id.no_data_layout) != null) {
			groupLiner.removeView(groupLiner.findViewById(R.id.no_data_layout));
		}
		// Showing results also tells the parent to enable its share control. isEmpty sends the
		// opposite signal.
		showOrDismiss(true);
        ((WeighAndBloodAnalysisFragment)getParentFragment()).dismissOrShowShrare(true);
	}


	/**
	 * Fills the header and footer that are drawn into the shared image. It needs mCurrentRole to
	 * be set, so it depends on onCreate having run.
	 */
	private void initShare(View contentView) {
		share_top = (RelativeLayout) contentView.findViewById(R.id.share_top);
		share_bottom = (ViewGroup) contentView.findViewById(R.id.share_bottom);
		ModUtils.changeNum(share_bottom);
		SimpleDraweeView share_headimg = (SimpleDraweeView) contentView.findViewById(R.id.share_headimg);
		ModUtils.initHeadImage(AppUtil.getApp(getActivity()), share_headimg, mCurrentRole.getHead_portrait_url(), mCurrentRole.getSex());
		TextView share_name = (TextView) contentView.findViewById(R.id.share_name);
		share_time = (TextView) contentView.findViewById(R.id.share_time);
		share_celiang = (TextView) contentView.findViewById(R.id.share_celiang);
		TextView share_info = (TextView) contentView.findViewById(R.id.share_info);
		share_info.setText(R.string.share_bloodtrend_1);
		TextView share_info1 = (TextView) contentView.findViewById(R.id.share_info1);
		share_info1.setText(R.string.share_bloodtrend_2);
		// A role with a nonzero remote_user_id shows its remark name; otherwise its own name is
		// used. Either is passed to subStringForName with a limit of 18.
		share_name.setText(StringUtil.subStringForName(mCurrentRole.getRemote_user_id() != 0 ? mCurrentRole.getRemark_name() : mCurrentRole.getName(), 18));
		// Formats the current time with the V_date_5 pattern. share() refreshes this so the image
		// carries the time of sharing rather than the time the view was built.
		share_time.setText(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), getString(R.string.V_date_5)));
		share_celiang.setText(getString(R.string.Share_4));
		ImageView share_bottom_img = (ImageView) contentView.findViewById(R.id.share_bottom_img);
		share_bottom_img.setImageResource(R.drawable.share_icon_blood);
	}

	/**
	 * Shows a loading dialog, refreshes the timestamp, then hands the content view plus the share
	 * header and footer to shareNotOnThread. The result comes back through mSharehandler, which is
	 * the only place shown that closes the loading dialog.
	 */
	public void share() {
		showDialogLoading();
		if (share_time != null) {
			share_time.setText(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), getString(R.string.V_date_5)));
		}
		elneriaShareThread shareThread = new elneriaShareThread(getmActivity(), mSharehandler, getElneriaLoading());
		shareThread.shareNotOnThread(mContentView, share_top, share_bottom);
	}

	/**
	 * For what == 1, msg.obj is the path of the rendered image. It is forwarded to ShareToImageAct
	 * with FROM_WHERE 5 and the analyze share extras, then an enter animation is played. Other
	 * message codes only reach super.handleMessage.
	 */
	private Handler mSharehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				String path = (String) msg.obj;
				Intent intent = new Intent(getmActivity(), ShareToImageAct.class);
				intent.putExtra("path", path);
				intent.putExtra(ShareAcivity.FROM_WHERE, 5);
				intent.putExtra("shareType", "analyzeShare");
				intent.putExtra("shareParentType", "analyze");
				intent.putExtra("content", "");
				intent.putExtra("color", 1);
				startActivity(intent);
				getmActivity().overridePendingTransition(R.anim.dialog_enter,R.anim.activity_up);
				dissMissLoading();
			}
			super.handleMessage(msg);
		};
	};


	/**
	 * Both popWindow callbacks are empty, so the presenter's pop-up requests have no effect in
	 * this fragment.
	 */
	@Override
	public void popWindow(String result) {
	}

	@Override
	public void popWindow(int x) {
	}

	/**
	 * A flag of 1 means no data; any other value shows the no-network placeholder. Both
	 * placeholders are removed first, so at most one is inside groupLiner afterwards. The new one
	 * is inflated without a parent and added at MATCH_PARENT in both directions.
	 */
	@Override
	public void isEmpty(int flag) {
		showOrDismiss(false);
		if (groupLiner.findViewById(R.id.no_data_layout) != null) {
			groupLiner.removeView(groupLiner.findViewById(R.id.no_data_layout));
		}

		if (groupLiner.findViewById(R.id.no_network_layout) != null) {
			groupLiner.removeView(groupLiner.findViewById(R.id.no_network_layout));
		}
		if(flag==1){
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.tread_default_no_data_layout,null);
			TextView no_data = (TextView) v.findViewById(R.id.no_data_text);
			TextView no_device_text = (TextView) v.findViewById(R.id.no_device_text);
			ImageView imageView= (ImageView) v.findViewById(R.id.no_data_img);
			// When the current user's isHasBpg is true, the no-data text and image are shown.
			// Otherwise the no-device text is shown and made tappable.
			if(app.getCurrentUser().isHasBpg()){
				no_data.setText(getString(R.string.Analyze_analyze_analyzebpmnodata));
				no_data.setVisibility(View.VISIBLE);
				no_device_text.setVisibility(View.GONE);
				imageView.setImageResource(R.drawable.have_nodata);
			}else{
				no_device_text.setText(getString(R.string.Analyze_analyze_analyzebpmnodevice));
				no_device_text.setVisibility(View.VISIBLE);
				no_data.setVisibility(View.GONE);
				imageView.setImageResource(R.drawable.have_noblood);
				// On PhoneUtils.isDe the tap opens the purchase page; otherwise it opens the
				// official website. Either way it records the staticsBuyScale(5) event and the
				// 220000/220003 statistics entry.
				no_device_text.setOnClickListener(v1 -> {
                    if (PhoneUtils.isDe(getmActivity())) {
                        WebViewUtils.jumpGobuyActivity(getmActivity());
                    } else {
                    WebViewUtils.jumpOfficalWebsite(getmActivity());
                       }
                    SuperPropertiesUtils.staticsBuyScale(5);
                    StatisticsManager.statistics(AppUtil.getApp(getmActivity()),220000, 220003, 13,"");
                });

			}
			// A white background is set on the inflated placeholder before it is added.
			v.findViewById(R.id.no_data_layout).setBackgroundColor(Color.parseColor("#ffffff"));	 
			if (groupLiner.findViewById(R.id.no_data_layout) == null) {
				groupLiner.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}else{
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.win_no_network_layout, null);
			TextView no_network_btn = (TextView) v.findViewById(R.id.no_network_btn);
			v.findViewById(R.id.no_network_layout).setBackgroundColor(Color.parseColor("#ffffff"));	
			// Routes the retry tap to onClick, which matches on no_network_btn and sends the
			// request again.
			no_network_btn.setOnClickListener(this);
			if (groupLiner.findViewById(R.id.no_network_layout) == null) {
				groupLiner.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
        ((WeighAndBloodAnalysisFragment)getParentFragment()).dismissOrShowShrare(false);
	}

	/**
	 * Called by onCreateView before initView. It is empty here, as is initEvents.
	 */
	private void initController() {
	}

	private void initEvents() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * The IUpdateDate and chart callbacks are empty. A new range therefore has to be supplied with
	 * setTimeLine for this fragment to send another request.
	 */
	@Override
	public void refreshDate(String startTime, String endTime, boolean isSameTidyPeriod) {
	}

	@Override
	public void changeTimeByChartView(long startTime, long endTime) {
	}

	@Override
	public void onRiJunClick() {
	}
}
