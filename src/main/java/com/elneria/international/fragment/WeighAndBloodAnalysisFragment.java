/*
 * Hosts two child analysis pages, an AnalyzeFragment for weight and a BloodAnalysisFragment, in
 * R.id.content, and switches between them on taps by hiding one and adding or showing the other.
 * onCreateView inflates the view once and injects mIBabyTrendService. onViewCreated then wires the
 * views, and initPage works out the date range before initTab adds the weight page. The range is
 * held twice: as display strings in startTime/endTime and as "yyyyMMdd" strings in
 * ElneriaApplication's static fields. The date dialog reports back through selectDate or
 * selectError, which rewrite both forms and push the range to the visible page. The title button
 * opens a bottom share dialog.
 */
package com.elneria.international.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.baby.trend.service.service.IBabyTrendService;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.DbFactory;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaFragment;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.AnalyzeBottomDialog;
import com.elneria.international.widget.dialog.DataSelectInterface;
import com.elneria.international.widget.dialog.DialogFactory;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import yzn.com.hellochart.util.ChartUtils;

/**
 * Implements DataSelectInterface so AnalyzeBottomDialog can hand the chosen range back through
 * selectDate or selectError.
 */
public class WeighAndBloodAnalysisFragment extends ElneriaFragment implements View.OnClickListener,DataSelectInterface{
	/**
	 * Child fragment manager, set again on every onCreateView; ft is replaced by a fresh
	 * transaction in initTab and onClick.
	 */
	private FragmentManager fm = null;
	private FragmentTransaction ft = null;
	/**
	 * Weight page, either found by the tag "AnalyzeFragment" in initTab or created on the first
	 * weight tap.
	 */
	private AnalyzeFragment trendFragment;

	private ElneriaApplication app;
	/**
	 * Both hold the display pattern ("yyyy/MM/dd" or "yyyy/MMM/dd"), never the "yyyyMMdd" form.
	 */
	private String startTime;
	private String endTime;
	private LinearLayout share_top;
	private ViewGroup share_bottom;
	private LinearLayout analyze_layout;

	/**
	 * Set in onAttach and used when getActivity() returns null, and as the context for dialogs.
	 */
	private Activity activity;
	private DialogFactory dialogFactory;
	/**
	 * The child now shown; clickSwichFragment hides it before showing another, and refrashTab
	 * picks the page to update by its type.
	 */
	private Fragment currentFragment = null;
	/**
	 * Root view kept across onCreateView calls so the layout is inflated only once per fragment
	 * instance.
	 */
	private View v;
	private RelativeLayout rlBody;
	private RelativeLayout rlBlood;
	private FontTextView weightText;
	private FontTextView bloodText;
	private ImageView ivBloodAnalyze;
	private ImageView ivBodyAnalyze;
	protected PopupWindowUtil popupWindowUtil;
	private FontTextView tvAnalyzeTimeLine;
	private TextView title_right;
	/**
	 * Public so the ARouter injector can assign it; the share dialog's buttons navigate through
	 * it.
	 */
	public IBabyTrendService mIBabyTrendService;
	/**
	 * Blood page, created only on the first blood tap.
	 */
	private BloodAnalysisFragment babyTrendFragment;

	private List<Fragment> fragments = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Passes null instead of savedInstanceState, so the base onCreate gets no saved state to
		// restore.
		super.onCreate(null);
		ElneriaLog.i("elneria", "TrendAnalyse--onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		fm = getChildFragmentManager();
		// On a second onCreateView, such as after coming back from the back stack, the cached view
		// is returned instead of being inflated again.
		if(v==null){
			v = (ViewGroup) inflater.inflate(
					R.layout.fragment_weight_blood_v4_0, container, false);
		}

		// A view can have only one parent, and handing back a view that is still attached would
		// throw IllegalStateException when the container adds it.
		ViewGroup p = (ViewGroup) v.getParent();
		if (p != null) {
			p.removeView(v);
		}
		// app must be set here because initShare and initPage read it in onViewCreated, which runs
		// after this method.
		app = AppUtil.getApp(getFinalActivity());
		popupWindowUtil = new PopupWindowUtil(getFinalActivity());
		// Injection has to happen before any share dialog button calls mIBabyTrendService.
		ARouter.getInstance().inject(this);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: initView finds tvAnalyzeTimeLine, which initPage writes, and initPage
		// ends by adding the first child page.
		initView(view);
		initEvents();
		initPage();
	}

    private void initView(View view) {
		initShare(view);
		rlBody = (RelativeLayout) v.findViewById(R.id.rl_body_analyze);
		rlBlood = (RelativeLayout) v.findViewById(R.id.rl_blood_analyze);
		rlBody.setOnClickListener(this);
		rlBlood.setOnClickListener(this);
        weightText = (FontTextView) v.findViewById(R.id.weightText);
        bloodText = (FontTextView) v.findViewById(R.id.bloodText);
		ivBloodAnalyze =(ImageView) v.findViewById(R.id.iv_blood_analyze);
		ivBodyAnalyze =(ImageView) v.findViewById(R.id.iv_body_analyze);
		weightText.setOnClickListener(this);
		bloodText.setOnClickListener(this);

        title_right = (TextView) v.findViewById(R.id.title_right);
        title_right.setOnClickListener(this);
        tvAnalyzeTimeLine = (FontTextView)v.findViewById(R.id.tv_analyze_time_line);
        tvAnalyzeTimeLine.setOnClickListener(this);

		analyze_layout = (LinearLayout) v.findViewById(R.id.analyze_layout);
		analyze_layout.setOnClickListener(this);
	}

	private void initShare(View view) {
		share_top = view.findViewById(R.id.share_top);
		share_bottom = view.findViewById(R.id.share_bottom);
		SimpleDraweeView share_headimg = (SimpleDraweeView) view.findViewById(R.id.share_headimg);
		// The role is used without a null check, so a current role must exist when the view is
		// built.
		RoleEntity currentRole = app.getCurrentRole();
		ModUtils.initHeadImage(app, share_headimg,
				currentRole.getHead_portrait_url(), currentRole.getSex());
		TextView share_name = (TextView) view.findViewById(R.id.share_name);
		TextView share_time = (TextView) view.findViewById(R.id.share_time);
		// A role with a remote user id above zero shows its remark name; otherwise it shows its
		// own name.
		String name = currentRole.getRemote_user_id() > 0 ? currentRole.getRemark_name() : currentRole.getName();
		share_name.setText(name);
		long currentTimeStamp = System.currentTimeMillis();
		// The time is stamped once, when the view is built, and is not updated afterwards.
		String timeString = DateFormatUtils.changeTimeStampToFormatTime(currentTimeStamp, "M月d日 HH:mm");
		share_time.setText(timeString);
	}

	/**
	 * Keeps two forms of the range: display strings in the fields ("yyyy/MM/dd" in Chinese,
	 * "yyyy/MMM/dd" otherwise) and "yyyyMMdd" strings in ElneriaApplication. A stored range is
	 * reused. Otherwise the end is today and the start is seven days back, or the role's time when
	 * that is under seven days away.
	 */
	private void initPage() {
		// The stored range is recomputed when either static value is empty; when both are set, the
		// else branch only reformats them.
		if (TextUtils.isEmpty(ElneriaApplication.startTime)
				|| TextUtils.isEmpty(ElneriaApplication.endTime)){
			if (app != null && app.getCurrentRole() != null) {
				// Example: if the role's time is three days back, between is 3, so the start is
				// the role's own date. At thirty days back, the start is getOldTime(7), a
				// "yyyyMMdd" value, turned into the display pattern.
				long currentTimeStamp = DateFormatUtils.getCurrentDateTime().getTimeInMillis();
				long between = 0;
				// If a parse throws, the assignments after it are skipped and the static range
				// stays empty, so the next initPage computes it again.
				try {
					between = DateFormatUtils.daysBetween(new Date(app.getCurrentRole().getTime()), new Date(currentTimeStamp));
					endTime = DateFormatUtils.timeStamp2Date(currentTimeStamp,PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
					if (between >= 7) {
						startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(DateFormatUtils.getOldTime(7) + "",
								"yyyyMMdd", PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
					} else {
						startTime = DateFormatUtils.timeStamp2Date(app.getCurrentRole().getTime(), PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
					}
					// The display strings are parsed back through the same locale pattern to store
					// the "yyyyMMdd" form.
					ElneriaApplication.startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(startTime,
							PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
					ElneriaApplication.endTime = DateFormatUtils.changeOldTimeStringToNewTimeString(endTime,
							PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				ElneriaLog.i("------", "endTime " + endTime + "  startTime " + startTime + "  相隔 " + between + "  注册时间 " +
						app.getCurrentRole().getTime());
			}else {
				// Without a role there is no start date to measure from, so a fixed seven-day
				// window ending today is used.
				endTime = DateFormatUtils.timeStamp2Date(DateFormatUtils.getCurrentDateTime().getTimeInMillis(),PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
				startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(DateFormatUtils.getOldTime(7) + "",
						"yyyyMMdd", PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
				ElneriaApplication.startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(startTime,
						PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
				ElneriaApplication.endTime = DateFormatUtils.changeOldTimeStringToNewTimeString(endTime,
						PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
			}
		}else {
			// Reuses the range kept in the static fields, so an earlier choice carries over to
			// this view.
			startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(ElneriaApplication.startTime,
					"yyyyMMdd", PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
			endTime = DateFormatUtils.changeOldTimeStringToNewTimeString(ElneriaApplication.endTime,
					"yyyyMMdd", PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
		}
		// The label is the start and end joined by "-", in the display pattern.
		String time = startTime+ "-" + endTime;
		tvAnalyzeTimeLine.setText(time);
		// Runs last because a newly created AnalyzeFragment takes startTime and endTime in its
		// constructor.
		initTab();

	}

	
	public Activity getFinalActivity(){		//处理 当fragment从activity中删除后再想获取就为空的问题
		// Can still be null if onAttach has not run yet.
		Activity activity1 = getActivity();
		if (activity1 == null){
			activity1 = activity;
		}
		return activity1;
	}

	public void initTab() {
		ft = fm.beginTransaction();
		// Looking the page up by tag stops a second weight page from being added when the manager
		// already restored one.
		trendFragment = (AnalyzeFragment) fm
				.findFragmentByTag("AnalyzeFragment");
		if (trendFragment == null) {
			trendFragment = new AnalyzeFragment(startTime, endTime);
			ft.add(R.id.content, trendFragment,
					"AnalyzeFragment");
			// Committed only when a page is added; otherwise the transaction is left unused.
			ft.commit();
		}
		// Set in both cases, so later switching hides the weight page first.
		currentFragment = trendFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	private void initEvents() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void refreshTitleBackground(){
	}

	public void dismissOrShowShrare(boolean isShow){
	}

	/**
	 * Collapses a tab to its parent's measured width minus 200 dp, hides its label and clears its
	 * background. Example: with a 1080 px parent and 200 dp converted to 600 px, the tab becomes
	 * 480 px wide. This relies on the parent having been measured already.
	 */
	private void unSelectText(FontTextView textView,View layout,ImageView imageView,int res){
		imageView.setImageResource(res);
		textView.setVisibility(View.GONE);
		ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
		layoutParams.width = ((ViewGroup)layout.getParent()).getMeasuredWidth() -
				ChartUtils.dp2px(getResources().getDisplayMetrics().density, 200);
		layout.setLayoutParams(layoutParams);
		layout.setBackground(null);
	}

	/**
	 * Counterpart of unSelectText: gives the chosen tab a fixed 200 dp width, shows its label in
	 * the bold font and sets the blue background.
	 */
	private void selectText(FontTextView textView, View layout, ImageView imageView, int res){
		textView.setVisibility(View.VISIBLE);
		textView.setmTypeface(getString(R.string.din_bold));

		imageView.setImageResource(res);
		ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
		layoutParams.width = ChartUtils.dp2px(getResources().getDisplayMetrics().density, 200);
		layout.setLayoutParams(layoutParams);
		layout.setBackground(getResources().getDrawable(R.drawable.bg_blue_shape));
	}

	public void initBodyImage(boolean isSelect){
	}

	public void initBloodImage(boolean isSelect){
	}



	@Override
	public void onClick(View v) {
		AnalyzeFragment trendFragment;
		ft = fm.beginTransaction();
		switch (v.getId()) {
			case R.id.weightText:
			case R.id.rl_body_analyze:
				// Reuses the existing page and first passes it the current range, since the range
				// may have changed while the page was hidden.
				trendFragment = this.trendFragment;
				if (trendFragment == null) {
					trendFragment = this.trendFragment = new AnalyzeFragment(startTime, endTime);
				} else {
					trendFragment.setTimeLine(startTime,endTime,true);
				}

				// clickSwichFragment starts its own transaction and the commit goes to that one,
				// not to the ft begun at the top of onClick.
				clickSwichFragment(trendFragment).commit();
				// Tab styling changes only while analyze_layout is visible; the page switch
				// happens either way.
				if (analyze_layout.getVisibility() == View.VISIBLE){
					unSelectText(bloodText, rlBlood, ivBloodAnalyze, R.drawable.icon_trend_blood_nor);
					selectText(weightText,rlBody,ivBodyAnalyze,R.drawable.icon_trend_body_white);
				}

				this.initBodyImage(true);
				this.initBloodImage(false);
				break;
			case R.id.bloodText:
			case R.id.rl_blood_analyze:
				// Same flow as the weight tab: create the page or refresh its range, switch, then
				// restyle.
				BloodAnalysisFragment babyTrendFragment = this.babyTrendFragment;
				if (babyTrendFragment == null) {
					babyTrendFragment = this.babyTrendFragment = new BloodAnalysisFragment(startTime,endTime);
				} else {
					babyTrendFragment.setTimeLine(startTime,endTime);
				}
				clickSwichFragment(babyTrendFragment).commit();

				if (analyze_layout.getVisibility() == View.VISIBLE) {
					unSelectText(weightText, rlBody, ivBodyAnalyze, R.drawable.icon_trend_body_nor);
					selectText(bloodText, rlBlood, ivBloodAnalyze, R.drawable.icon_trend_blood_white);

				}
				this.initBodyImage(false);
				this.initBloodImage(true);
				break;
			case R.id.tv_analyze_time_line:
				AnalyzeBottomDialog dialog = null;
				// With no range, the dialog opens with empty start and end. Otherwise it needs a
				// current role; without one, dialog stays null and nothing is shown.
				if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)){
					dialog = new AnalyzeBottomDialog(activity,app.getCurrentRole().getTime()+"","","",this);
				}else {
					if (app != null && app.getCurrentRole() != null){
						dialog = new AnalyzeBottomDialog(activity,app.getCurrentRole().getTime()+"",startTime,endTime,this);
					}
				}


				if (dialog != null){
					dialog.show();
				}
				break;
			case R.id.title_right:
				// The share dialog opens only with a network connection; otherwise an error toast
				// is shown for 2500.
				boolean isNetworkConnected = NetWorkUtils.isNetworkConnected(activity);
				if (isNetworkConnected) {
					handlerLoginOutDialog();
				} else {
					showTopErrorToast(getString(R.string.S_toasttype_error),getString(R.string.S_error_networkerrow),2500);
				}
				break;
			default:
				break;
		}
	}

	private void handlerLoginOutDialog(){
		// The factory is built on first use and reused for later share dialogs.
		if (dialogFactory == null)
			dialogFactory = new DialogFactory(activity,
					R.style.bottom_dialog);
		boolean isShowNewMarking = false;
		boolean hasData=false;
		// hasData is checked only while the weight page is shown, so it is always false on the
		// blood page.
		if (currentFragment instanceof AnalyzeFragment) {
			hasData = DbFactory.getInstance().getBabyDataDbOperate().getFirstBabyDataRecords(app.getCurrentRole().getRole_id(), -1).size() > 0;
		}
		// Both listeners open the same analysis screen through the injected service.
		dialogFactory.createBottomShareDialog(R.layout.dialog_bottom_share, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转新的Activity
				mIBabyTrendService.navigationToBabyAnalyzeActivity();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                //跳转新的Activity
				mIBabyTrendService.navigationToBabyAnalyzeActivity();
			}
		}, isShowNewMarking, hasData, false,hasData,"婴儿分析");

		// The negative button shares the visible page and the positive button only dismisses the
		// dialog.
		dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (currentFragment instanceof AnalyzeFragment) {
					((AnalyzeFragment) currentFragment).share();
				} else if(currentFragment instanceof BloodAnalysisFragment) {
					((BloodAnalysisFragment) currentFragment).share();
				}
				dialog.dismiss();
			}
		});
		dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialogFactory.show();
	}

	/**切换tab*/
	private FragmentTransaction clickSwichFragment(Fragment fragment) {
		// Returns the transaction uncommitted; the caller commits it.
		FragmentTransaction ft = fm.beginTransaction();
		// A page not yet added gets a tag equal to its class name, which differs from the
		// "AnalyzeFragment" tag that initTab looks up.
		if (!fragment.isAdded()) {
			if (currentFragment != null) {
				ft.hide(currentFragment);
			}
			ft.add(R.id.content, fragment, fragment.getClass().getName());
		} else {
			ft.hide(currentFragment);
			ft.show(fragment);
		}
		// Updated before the caller commits, so currentFragment already names the target page.
		currentFragment = fragment;
		return ft;
	}

	@Override
	public void selectDate(String startTime, String endTime) {
		// An empty start or end falls back to the seven-day window ending today. Otherwise the
		// given strings are taken as display-pattern dates and reformatted into the static fields.
		if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)){
			this.endTime = DateFormatUtils.timeStamp2Date(DateFormatUtils.getCurrentDateTime().getTimeInMillis(),PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
			this.startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(DateFormatUtils.getOldTime(7) + "",
					"yyyyMMdd", PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
			ElneriaApplication.startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(this.startTime,
					PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
			ElneriaApplication.endTime = DateFormatUtils.changeOldTimeStringToNewTimeString(this.endTime,
					PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
			tvAnalyzeTimeLine.setText(this.startTime + "-" + this.endTime);
		}else {
			this.startTime = startTime;
			this.endTime = endTime;
			ElneriaApplication.startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(startTime,
					PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
			ElneriaApplication.endTime = DateFormatUtils.changeOldTimeStringToNewTimeString(this.endTime,
					PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
			tvAnalyzeTimeLine.setText(startTime+"-"+endTime);
		}
		// Only the visible page gets the new range at once; the hidden one gets it on its next tab
		// tap.
		refrashTab();
	}

	/**
	 * 选择时间出错时执行
     */
	@Override
	public void selectError() {
		// On a failed pick, the range resets to the seven days ending today, the same default as
		// an empty selection in selectDate.
		this.endTime = DateFormatUtils.timeStamp2Date(DateFormatUtils.getCurrentDateTime().getTimeInMillis(),PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
		this.startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(DateFormatUtils.getOldTime(7) + "",
				"yyyyMMdd", PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
		ElneriaApplication.startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(this.startTime,
				PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
		// The ternary is written the other way round but picks the same pattern as the line above.
		ElneriaApplication.endTime = DateFormatUtils.changeOldTimeStringToNewTimeString(this.endTime,
				!PhoneUtils.isChinese() ? "yyyy/MMM/dd" : "yyyy/MM/dd", "yyyyMMdd");
		tvAnalyzeTimeLine.setText(this.startTime + "-" + this.endTime);
		refrashTab();
	}

	private void refrashTrendFragmentData() {
		ElneriaApplication application = AppUtil.getApp(getFinalActivity());
		// The result of showHeadData picks the page to update: 0 is the weight page, 1 is the
		// blood page, and 2 is whichever is current. Any other value changes nothing.
		switch (ModUtils.showHeadData(application.getTodayBody().getWeight(),
				application.getBloodPressure().getDbp(),application)) {
			case 0:
				if (trendFragment != null){
					trendFragment.setTimeLine(startTime,endTime,true);
					currentFragment = trendFragment;
				}

				break;
			case 1:
				if (babyTrendFragment != null) {
					babyTrendFragment.setTimeLine(startTime,endTime);
					currentFragment = babyTrendFragment;
				}
				break;
			case 2:
				if (currentFragment != null){
					// currentFragment is only ever set to trendFragment or babyTrendFragment, so
					// its type tells which field to update.
					if (currentFragment instanceof AnalyzeFragment){
						trendFragment.setTimeLine(startTime,endTime,true);
						currentFragment = trendFragment;
					}
					if (currentFragment instanceof BloodAnalysisFragment){
						babyTrendFragment.setTimeLine(startTime,endTime);
						currentFragment = babyTrendFragment;
					}
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Pushes the range to the visible page only; it does nothing when no page has been set yet.
	 */
	private void refrashTab() {
		if (currentFragment != null){
			if (currentFragment instanceof AnalyzeFragment){
				trendFragment.setTimeLine(startTime,endTime,true);
				currentFragment = trendFragment;
			}
			if (currentFragment instanceof BloodAnalysisFragment){
				babyTrendFragment.setTimeLine(startTime,endTime);
				currentFragment = babyTrendFragment;
			}
		}
	}
}
