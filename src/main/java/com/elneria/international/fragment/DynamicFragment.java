/*
 * Shows a scrolling home feed. A RecyclerView carries a header with one of two summary layouts, a
 * tip area and a ViewPager of tool pages, plus a footer that reports paging state. The presenter
 * built in createPresenter loads data and calls back through the DynamicFragmentView methods.
 * onCreateView starts the list, the adapter then calls createHeaderView and createFooterView, and
 * those trigger the list, tools and lock-area loads. The fields show, isHasWeight, isHasBlood and
 * isWeightTop are shared state: they decide which header layout is inflated, which container takes
 * tip content, and how initViewpager orders the tool pages. Header and pager heights measured once
 * drive the fade of the top bar as the list scrolls.
 */
package com.elneria.international.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BigTagModel;
import com.elneria.common.bean.dynamic.BloodShowEntity;
import com.elneria.common.bean.dynamic.BloodTrendEntiy;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.bean.dynamic.DynWeightEntity;
import com.elneria.common.bean.dynamic.MilestoneEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseFragment;
import com.elneria.international.activity.bodymeasure.BodyMeasureList;
import com.elneria.international.activity.dynamic.LocalMatchNotifyActivity;
import com.elneria.international.activity.login.SelectRaceActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.share.ShareAcivity;
import com.elneria.international.adapter.DynPagerAdapter;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.datamodel.Interface.BackResultInterface;
import com.elneria.international.model.dynamic.DoctorModel;
import com.elneria.international.model.dynamic.DynTrendEntity;
import com.elneria.international.model.dynamic.FirstDayModel;
import com.elneria.international.model.dynamic.PinBaoModel;
import com.elneria.international.model.dynamic.SpecialModel;
import com.elneria.international.model.dynamic.ToolsEntity;
import com.elneria.international.model.dynamic.WeightGoalEntity;
import com.elneria.international.presenter.fragment.DynamicFragmentPresenter;
import com.elneria.international.recyclerview.adapter.DynRecyclerViewAdapter;
import com.elneria.international.recyclerview.adapter.widget.HeaderFooterAdapter;
import com.elneria.international.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.international.recyclerview.itemlistener.OnRcvScrollListener;
import com.elneria.international.recyclerview.tools.DividerLine;
import com.elneria.international.recyclerview.tools.ScrollSpeedLinearLayoutManger;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.animation.AnimationUtil;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.localFile.FilesTool;
import com.elneria.international.utils.photo.PhotoUtil;
import com.elneria.international.utils.popupwindow.PopupWindowRoles;
import com.elneria.international.viewmodel.fragment.DynamicFragmentView;
import com.elneria.international.widget.common.ExpandableTextView;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.common.TrendLine;
import com.elneria.international.widget.dialog.DialogFactory;
import com.elneria.international.widget.trend.HellochartInitView;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

import yzn.com.hellochart.view.LineChartView;

/**
 * Two presenter references are used: mPresenter comes from BaseFragment, and dynPresenter is
 * assigned in createPresenter as the new presenter is returned. The fragment subscribes to
 * EventBus from onCreateView to onDestroy. As the header/footer listener it receives the views the
 * wrapper adapter creates.
 */
public class DynamicFragment extends BaseFragment<DynamicFragmentView, DynamicFragmentPresenter> 
implements DynamicFragmentView,CreateHeaderFooterViewListener{

    /**
     * Looked up from the root view in initRecyclerView. goWeight, weightComplete and the top-bar
     * click scroll it back to position 0.
     */
    private RecyclerView mRecyclerView;

    /**
     * Non-null only while the combined weight/blood layout is inflated. initOnlyWeightView sets it
     * to null, and getsDoctorLiner tests it to tell which layout is active.
     */
    private DynViewHolder dynViewHolder;

    //判断 三个区域是否显示的变量
    private int show=0;
    /**
     * Set together in each branch of the showTag switches. getsDoctorLiner, initViewpager and
     * initTrendLocation read them to pick containers and tool pages.
     */
    private boolean isHasWeight,isHasBlood;

    /**
     * dyn_tools is visible only while the current role's id equals the main role's id. shareImage
     * starts the presenter's share flow.
     */
    private ImageView dyn_tools,shareImage;
    /**
     * Holds the tool pages. Its measured height becomes the fade distance of the top bar.
     */
    private ViewPager dyn_viewpager;

    /**
     * 存放工具区域viewpager的view集合
     */
    private ArrayList<View> mToolViews;

    /**
     * v is the fragment root, inflated once and reused across view recreation. headerView is the
     * list header passed to createHeaderView. The tool_ pages are inflated in initToolsView and
     * found later by identity in mToolViews.
     */
    private View v,headerView,tool_lockArea,tool_trend,tool_body, tool_upgrade,
    tool_advertising, tool_bloodtrend;

    /**
     * Looked up from the header only when the role-switch banner is shown. Until then it stays
     * null.
     */
    private TextView toOtherRoleRemind;

    /**
     * Label beside the fat value in the weight-only layout. It switches between the fat-percent
     * and BMI texts.
     */
    private FontTextView dyn_fatText;
    private FontTextView userName;
    /**
     * All five are assigned only in initOnlyWeightView. After a switch to the combined layout they
     * still point at the last weight-only views, and score stays null if that layout was never
     * built.
     */
    private FontTextView headWeightValue, headFatValue, headWeightUnit, headFatUnit, score;


    /**
     * 目标进度按钮 当有目标时显示
     */
    private ProgressBar goalProgress;
    /**
     * 目标体重值 根据目标是否体重显示
     */
    private FontTextView weightGoalValue;
    /**
     * 目标体重数据区域
     */
    private RelativeLayout goalRelayout;
    /**
     * 体重区域-主View0
     */
    private View headWeightView;

    /**
     * 仅体重布局中的大标签区域
     */
    private LinearLayout sDoctorLiner;

    /**
     * include 布局的 包含布局
     */
    private RelativeLayout dyn_relative_include;
    /**
     * 顶部view的 包含图层
     */
    private RelativeLayout top_relative;

    /**
     * Roles popup. It is built lazily on the first tap on the name or avatar unless
     * setPopupWindowUtil supplied one, and it is then reused for every later tap.
     */
    PopupWindowRoles popupWindowUtil = null;

    /**
     * Role offered for switching. startLocalMatchNotifyAct sets it, the banner text reads it, and
     * a tap on the banner switches to it.
     */
    private RoleEntity toOhterRole;

    public void setPopupWindowUtil(PopupWindowRoles
                                           popupWindowUtil) {
        this.popupWindowUtil = popupWindowUtil;
    }


    /**
     * Last lock-area data passed to updateToolsLockAera, null included. The lock-area click reads
     * its lock MAC from here.
     */
    private ToolsEntity toolsEntity;

    /**
     * True when the top row of the combined layout shows weight. The head_relative and
     * bottomLayout clicks use it to pick which record to open, and getsDoctorLiner uses it to pick
     * a tip container. initWeightAndBlood resets it to isHasWeight.
     */
    private boolean isWeightTop = true;


    /**
     * Assigned from the trend tool page each time initTrendData runs.
     */
    TrendLine trend_line;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Set in onCreateView. createHeaderView and the BMI calculations read it, so they depend on
     * onCreateView having run first.
     */
    private ElneriaApplication app;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated only on the first call. Later calls return the same view tree, so
        // its state survives when the fragment's view is recreated.
        if (v == null) {
            v = (ViewGroup) inflater.inflate(R.layout.fragment_dynamic, container, false);
        }
        // A view that still has a parent cannot be added to a new container; ViewGroup.addView
        // throws IllegalStateException. The root is therefore detached from its previous parent
        // before it is returned.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }

        top_relative = v.findViewById(R.id.top_relative);
        // A tap on the collapsed top bar reaches the top_relative case of userNameClick, which
        // smooth-scrolls the list to position 0.
        top_relative.setOnClickListener(userNameClick);
        //相应presenter的初始化view【RecyclerView】内容
        //首次请求接口
        dynPresenter.initRecyclerView(getElneriaLoading());

        //检测应用是否处于后台【后台监测】
        app = AppUtil.getApp(mContext);
        // When the application reports a return to the foreground, downLoadCliam runs only while
        // the fragment is visible and both app and presenter exist.
        app.setForegroudListener(new ElneriaApplication.onForegroundListener() {
            @Override
            public void onForeground() {
                if (app != null && dynPresenter != null && DynamicFragment.this.isVisible()) {
                    dynPresenter.downLoadCliam();
                }
            }
        });
  		//注册EventBus
        EventBusUtils.register(this);
        return v;
    }
    
    /**
     * Only two actions are handled; all others are ignored. A baby-delete event must carry a
     * TimeLineEntity, or the cast throws ClassCastException. An entry whose baby data is already
     * null goes to deleteBabyData, otherwise to notifyBabyData. A country refresh reloads both the
     * header and the tip area.
     */
    @Subscribe
    public void onMessageEvent(Event event) {
    	switch (event.getAction()) {
		case "event_home_baby_delete":
			TimeLineEntity data = (TimeLineEntity) event.getData();
        	if(data.getBabyDataEntity() == null){
        		mPresenter.deleteBabyData(data);
        	}else{
        		mPresenter.notifyBabyData(data);
        	}
			break;
		case "event_country_refresh":
        	mPresenter.initHeadData();
        	mPresenter.initSDoctorData(); 
			break;
		default:
			break;
		}
    }

    /**
     * Unregisters before super so no event arrives while the fragment is being torn down.
     */
    @Override
    public void onDestroy() {
    	//注销EventBus
    	EventBusUtils.unregister(this);
    	super.onDestroy();
    }

    /**
     * The list is given the header/footer wrapper adapter, not the plain DynRecyclerViewAdapter.
     * Registering this fragment as the create-view listener lets the wrapper call createHeaderView
     * and createFooterView, where the rest of the screen is built.
     */
    @Override
    public void initRecyclerView(DynRecyclerViewAdapter adapter,ScrollSpeedLinearLayoutManger layoutMange
            ,HeaderFooterAdapter headerFooterAdapter,
            DividerLine line) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(layoutMange);
        mRecyclerView.setAdapter(headerFooterAdapter);
        //添加底部监听
        mRecyclerView.setOnScrollListener(onBootomLitener);
        //创建顶部View和底部View的监听
        headerFooterAdapter.setCreateViewListener(this);
    }

    /**
     * Opens the share screen for a new milestone. It runs only for a current weighing, only while
     * the host is on tab 1, and only once per process because ElneriaApplication.isShowWindow stays
     * set after the first launch.
     */
    private void startDynShare(BigTagModel bigModel) {
    	if(!bigModel.isWeightNow()){
    		return;
    	}
    	MilestoneEntity milestoneEntity = bigModel.getMilestoneEntity();
    	// Counts what the presenter added to the share intent. The screen opens only when the
    	// count is positive.
    	int flag = 0;
    	Activity mActivity = (Activity) getpActivity();
    	if (mActivity == null) {
    		return;
    	}
    	// When the host is not MainTabActivity the tab check is skipped and the share can still
    	// open.
    	if (mActivity instanceof MainTabActivity) {
    		int currentItem = ((MainTabActivity) mActivity).getCurrentItem();
    		if (currentItem != 1) {// 仅在动态页时弹出分享
    			return;
    		}
    	}
    	Intent intent = new Intent(mActivity, ShareAcivity.class);
    	intent.putExtra(ShareAcivity.FROM_WHERE, 1);
    	intent.putExtra(ShareAcivity.IS_MILE_AND_PINBAO, true);
    	BodyIndexEntity bodyIndexEntity = mPresenter.getBodyIndexEntity();
    	intent.putExtra(ShareAcivity.BODYINDEX_ENTITY, bodyIndexEntity);
    	// Example: the milestone list is present and isShowWindow is false, so shareMilestone
    	// returns 1 and flag becomes 1. The window flag is then set and the activity starts. Every
    	// later call skips this block and returns with flag 0.
    	if(milestoneEntity != null && milestoneEntity.list != null && !ElneriaApplication.isShowWindow){
    		flag += mPresenter.shareMilestone(intent, bigModel);
    	}
    	if(flag > 0){
    		ElneriaApplication.isShowWindow = true;
    		mActivity.startActivity(intent);
    	}
    }

    @Override
    public void initSDoctorHasData(BigTagModel bigModel) {
    	if(bigModel == null){
    		refreshNoNet();
    		return;
    	}
    	// The presenter is given the model before rendering, so later presenter calls such as
    	// getBodyIndexEntity see this result.
    	mPresenter.setBigModel(bigModel);
    	switch (bigModel.getAbnormalFlag()) {
		case -1:
			refreshNoNet();
			break;
		case 0:
			// Types are tested in order: DoctorModel, then PinBaoModel, then a SpecialModel that
			// is not a FirstDayModel. A FirstDayModel that matches neither of the first two leaves
			// the container unchanged.
			if(bigModel instanceof DoctorModel){
				refreshDoctor((DoctorModel)bigModel, bigModel.getLayoutModel());
			}else if(bigModel instanceof PinBaoModel){
				refreshPinBao((PinBaoModel)bigModel, bigModel.getLayoutModel());
			}else if(!(bigModel instanceof FirstDayModel) && bigModel instanceof SpecialModel){
				refreshSpecialBigTip(((SpecialModel)bigModel).getMessage());
			}
			// The score is written only in the normal case, and only when the weight-only layout
			// has created the score view.
			if (score != null && bigModel.getScore() != null) {
				score.setText(bigModel.getScore());
				ElneriaLog.i("yangzhinan4565", "bigTagModel.getScore()="
						+ bigModel.getScore());
			}

			break;
		case 1:
			refreshWeightAbnormal();
			break;
		case 3:
			refreshNoFat();
			break;
		default:
			break;
		}
    	// Runs for every non-null model whatever its flag. startDynShare itself filters on
    	// isWeightNow and the host tab.
    	startDynShare(bigModel);
    }
    
    /**
     * 平保
     */
    private void refreshPinBao(PinBaoModel pinBaoModel, String layoutModel) {
    	 // An empty or null "lianxu" value falls back to the default view with the model's
    	 // message. Otherwise that value fills only the first label slot of the data view.
    	 String pinBao = pinBaoModel.getLianxu();
         if(TextUtils.isEmpty(pinBao)){
        	 refreshDefaultView(pinBaoModel.getMessage());
         }else{
        	 refreshDataView(pinBao,"","","","","",pinBaoModel.getMessage());
         }
	}
    /**
     * Only layout "1A" and "1B" are handled. Any other layout value leaves the tip area unchanged.
     */
    private void refreshDoctor(DoctorModel doctorModel, String layoutModel) {
    	String context = doctorModel.getMessage();
    	if ("1A".equals(layoutModel)) {
			// Slot order for two boxes: if the right box's label equals the weight string, or the
			// left label is empty, the right box goes first; otherwise the left box does. Example:
			// left "Fat", right equal to the weight text puts weight in slot 1. Each value is
			// built by joining value and unit as strings, so a null part appears as the text
			// "null".
			HashMap<String, String> leftMap = doctorModel.getLeftDialogBox();
			HashMap<String, String> rightMap = doctorModel.getRightDialogBox();
			//体重显示在左侧；左侧为空时与右侧交换
			if(getContext().getString(R.string.S_weight).equals(rightMap.get("dialog"))){
				refreshDataView(rightMap.get("dialog"),  rightMap.get("mark"),  rightMap.get("value")+rightMap.get("unit"),
						leftMap.get("dialog"), leftMap.get("mark"), leftMap.get("value")+leftMap.get("unit"),context);
			}else if(TextUtils.isEmpty(leftMap.get("dialog"))){
				refreshDataView(rightMap.get("dialog"),  rightMap.get("mark"),  rightMap.get("value")+rightMap.get("unit"),
						leftMap.get("dialog"), leftMap.get("mark"), leftMap.get("value")+leftMap.get("unit"),context);
			}else{
				refreshDataView(leftMap.get("dialog"),  leftMap.get("mark"),  leftMap.get("value")+leftMap.get("unit"),
						rightMap.get("dialog"), rightMap.get("mark"), rightMap.get("value")+rightMap.get("unit"),context);
			}
		} else if ("1B".equals(layoutModel)) {
			// A single box fills only the first slot. The other five arguments are empty strings,
			// so the second slot keeps its layout defaults.
			HashMap<String, String> singleMap = doctorModel.getSingleDialogBox();
			refreshDataView(singleMap.get("dialog"),"","","","","",context);
		}
    }
    
	/**
	 * Inflates a fresh two-slot tip view on each call. A slot is filled only when its label is
	 * non-empty. "+" adds the up arrow, "-" the down arrow, and anything else clears the drawable.
	 * Because the view is inflated with a null parent, the layout params on its XML root are not
	 * applied.
	 */
	private View createSdrView(String str1, String str1Inc, String str1Dis, String str2, String str2Inc, String str2Dis, String context) {
		View view = LayoutInflater.from(getCommonApplicationContext()).inflate(R.layout.fragment_dyn_header_dr_s, null);
        SimpleDraweeView drIcon = (SimpleDraweeView) view.findViewById(R.id.dyn_doctor);
        TextView valueTilte1,valueDes1,valueTilte2,valueDes2,drContext;
		valueTilte1 = (TextView) view.findViewById(R.id.head_weight_text);
		valueDes1 = (TextView) view.findViewById(R.id.head_weight_change_value);
		valueTilte2 = (TextView) view.findViewById(R.id.head_fat_text);
		valueDes2 = (TextView) view.findViewById(R.id.head_fat_change_value);
		drContext = (TextView) view.findViewById(R.id.head_dr_s_text);
		//设置数据
		if(!TextUtils.isEmpty(str1)){
			valueTilte1.setText(str1);
			if("+".equals(str1Inc)){
				valueTilte1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.head_weight_up, 0);
			}else if("-".equals(str1Inc)){
				valueTilte1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.head_weight_down, 0);
			}else{
				valueTilte1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			valueDes1.setText(str1Dis);
		}
		if(!TextUtils.isEmpty(str2)){
			valueTilte2.setText(str2);
			if("+".equals(str2Inc)){
				valueTilte2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.head_weight_up, 0);
			}else if("-".equals(str2Inc)){
				valueTilte2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.head_weight_down, 0);
			}else{
				valueTilte2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			valueDes2.setText(str2Dis);
		}
		drContext.setText(context);
		return view;
    }
    /**
     * Only the weight-only container (id laout_dr_s) receives the two-slot view. Combined-layout
     * containers get the default view with just the message. With no container nothing changes.
     */
    private void refreshDataView(String str1, String str1Inc, String str1Dis, String str2, String str2Inc, String str2Dis, String context){
    	LinearLayout linearLayout = getsDoctorLiner();
    	if(linearLayout != null){
    		ElneriaLog.i("yangzhinan5599", "linearLayout="+(linearLayout.getVisibility() == View.VISIBLE)+"--address="+linearLayout.toString());
    		//R.id.laout_dr_s为仅体重布局中的区域
    		if(linearLayout.getId() == R.id.laout_dr_s){
    			linearLayout.removeAllViews();
    			linearLayout.addView(createSdrView(str1,str1Inc,str1Dis,str2,str2Inc,str2Dis,context));
    			linearLayout.requestLayout();
    		}else{
    			refreshDefaultView( context);
    		}
    	}
    }
    /**
     * Chooses the container for tip content. In the combined layout it returns laout_dr_s or
     * laout_dr_s2 by isWeightTop, but only when weight is present. With blood only it returns null
     * and all tip updates are dropped. In the weight-only layout it returns sDoctorLiner. The
     * Korean check forces the container visible; initHeadView hides it for other languages.
     */
    private LinearLayout getsDoctorLiner(){
    	LinearLayout linearLayout = null;
    	if(dynViewHolder != null){
    		if(isHasWeight){
    			linearLayout = isWeightTop ? dynViewHolder.laout_dr_s : dynViewHolder.laout_dr_s2;
    		}
    	}else{
    		linearLayout = sDoctorLiner;
    	}
    	//韩国版时显示
    	if(linearLayout != null && PhoneUtils.isKoSP(getmActivity())) {
    	    linearLayout.setVisibility(View.VISIBLE);
    	}
    	return linearLayout;
    }
    
	/**
	 * 体重异常
	 */
	private void refreshWeightAbnormal() {
		// Shows the fixed weight-abnormal text in the default view, which chooses margins by
		// container.
		refreshDefaultView( getContext().getString(R.string.home_27));
	}
	
	/**
	 * 脂肪为零
	 */
	private void refreshNoFat() {
		// Same default view, used for the abnormalFlag 3 case with the no-fat text.
		refreshDefaultView( getContext().getString(R.string.home_28));
	}

	private void refreshSpecialBigTip(String message) {
		// Special tips carry their own message, shown in the default view.
		refreshDefaultView(message);
	}

	/**
	 * 加载中
	 */
	@Override
	public void showSDoctorLoading() {
		LinearLayout linearLayout = getsDoctorLiner();
		if(linearLayout != null){
			linearLayout.removeAllViews();
			linearLayout.addView(getLoadingView());
		}
	}
	
	/**
	 * The image in this layout must carry an AnimationDrawable, or the cast throws
	 * ClassCastException. The animation starts before the view is attached.
	 */
	private View getLoadingView() {
		View view = LayoutInflater.from(getCommonApplicationContext())
				.inflate(R.layout.fragment_dyn_header_dr_s_loading, null);
		ImageView sDoctorLoading = (ImageView) view.findViewById(R.id.dyn_dr_s_loading);
		AnimationDrawable animationDrawable = (AnimationDrawable) sDoctorLoading.getDrawable();
		animationDrawable.start();
		return view;
	}

	/**
	 *  加载失败，点击重试
	 */
	private void refreshNoNet() {
		View view = null;
		LinearLayout linearLayout = getsDoctorLiner();
    	if(linearLayout != null){
    		if(linearLayout.getId() == R.id.laout_dr_s2){
    			view = LayoutInflater.from(getCommonApplicationContext()).inflate(R.layout.fragment_dyn_header_dr_s_loading_fail2, null);
    		}else{
    			view = LayoutInflater.from(getCommonApplicationContext()).inflate(R.layout.fragment_dyn_header_dr_s_loading_fail, null);
    		}
    		linearLayout.removeAllViews();
			linearLayout.addView(view);
			view.findViewById(R.id.dyn_dr_s_refresh).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					mPresenter.initSDoctorData();
				}
			});
    	}
		
	}
	
	/**
	 * 默认展示界面
	 * @param text 展示的文字
	 */
	private void refreshDefaultView(String text) {
		View view = LayoutInflater.from(getCommonApplicationContext()).inflate(R.layout.fragment_dyn_header_dr_s_default, null);
        TextView message = (TextView) view.findViewById(R.id.head_dr_s_text);
        SimpleDraweeView doctor_default = (SimpleDraweeView)view.findViewById(R.id.dyn_doctor_default);
        message.setText(text);
    	LinearLayout linearLayout = getsDoctorLiner();
    	if(linearLayout != null){
    		if(linearLayout.getId() == R.id.laout_dr_s1){
    			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)doctor_default.getLayoutParams();
    			layoutParams.leftMargin = ModUtils.dip2px(getmActivity(), 12f);
    			doctor_default.setLayoutParams(layoutParams);
    		}else if(linearLayout.getId() == R.id.laout_dr_s2){
    			doctor_default.setVisibility(View.GONE);
    			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)message.getLayoutParams();
    			layoutParams.leftMargin = ModUtils.dip2px(getmActivity(), 15f);
    			layoutParams.topMargin = ModUtils.dip2px(getmActivity(), 6f);
    			layoutParams.bottomMargin = ModUtils.dip2px(getmActivity(), 5f);
    			message.setLayoutParams(layoutParams);
    		}else{
    			view.setMinimumHeight(ModUtils.dip2px(getmActivity(), 90f));
    		}
    		linearLayout.removeAllViews();
			linearLayout.addView(view);
    	}
	}
    
    
    /**
     * 点击角色头像、血压跳转记录数据的按钮或提示跳转用户页面按钮【首页代码中的】
     */
    private View.OnClickListener userNameClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ElneriaLog.i("elneria56", "点击了锁区跳转1111");
            switch (view.getId()){
                case R.id.head_relative:
                    // With weight on top this row opens today's weight record, found by the body
                    // id with type code 0. Otherwise it opens blood pressure: the latest type-204
                    // entry when isAvg is 1 and the main role's display mode is 2, else the entry
                    // matching the reading's bid with type 53.
                    if(isWeightTop){
                    	ElneriaApplication app = AppUtil.getApp(getmActivity());
                    	if(app.getTodayBody().getWeight() <= 0){
                    		return;
                    	}
                    	TimeLineEntity timeLineEntity ;
                        timeLineEntity = OperationDB.queryTimeLineDataByIDAndType(getmActivity(),app.getCurrentRole().getRole_id(), app.getTodayBody().getId(),0);
                        if(timeLineEntity == null){
                        	return;
                        }
                    	dynPresenter.onItemClick(v, timeLineEntity);
                    	
                    }else{
                    	ElneriaApplication app = AppUtil.getApp(getmActivity());
                    	if(app.getBloodPressure().getDbp() <=0 ){
                    		return;
                    	}
                    	TimeLineEntity timeLineEntity ;
                    	if(app.getBloodPressure().getIsAvg() == 1 && app.getMainRole().getDisplayMode() == 2){
                    		timeLineEntity = OperationDB.queryTimeLineLastDataByType(getActivity(), app.getRole_id(),204);
                    	}else{
                    		timeLineEntity = OperationDB.queryTimeLineDataByIDAndType(getmActivity(), app.getCurrentRole().getRole_id(), app.getBloodPressure().getBid(),53);
                    	}
                    	if(timeLineEntity == null){
                        	return;
                        }
                    	dynPresenter.onItemClick(v, timeLineEntity);
                    }
                    break;
                // Weight-only layout row. It always opens today's weight record by the same lookup
                // used for the top row.
                case R.id.goWeightRelative: {
                	ElneriaApplication app = AppUtil.getApp(getmActivity());
                	if(app.getTodayBody().getWeight() <= 0){
                		return;
                	}
                	TimeLineEntity timeLineEntity = OperationDB.queryTimeLineDataByIDAndType(getmActivity(),app.getCurrentRole().getRole_id(), app.getTodayBody().getId(),0);
                	if(timeLineEntity == null){
                		return;
                	}
                	dynPresenter.onItemClick(v, timeLineEntity);
                    break;
                }
                // Mirror of head_relative: the bottom row shows whichever measurement is not on
                // top, so with weight on top it opens the blood pressure record, otherwise the
                // weight record.
                case R.id.bottomLayout:
                	if(isWeightTop){
                    	ElneriaApplication app = AppUtil.getApp(getmActivity());
                    	if(app.getBloodPressure().getDbp() <=0 ){
                    		return;
                    	}
                    	TimeLineEntity timeLineEntity ;
                    	if(app.getBloodPressure().getIsAvg() == 1 && app.getMainRole().getDisplayMode() == 2){
                    		timeLineEntity = OperationDB.queryTimeLineLastDataByType(getActivity(), app.getRole_id(),204);
                    	}else{
                    		timeLineEntity = OperationDB.queryTimeLineDataByIDAndType(getmActivity(), app.getCurrentRole().getRole_id(), app.getBloodPressure().getBid(),53);
                    	}
                    	if(timeLineEntity == null){
                        	return;
                        }
                    	dynPresenter.onItemClick(v, timeLineEntity);
                	}else{
                		ElneriaApplication app = AppUtil.getApp(getmActivity());
                    	if(app.getTodayBody().getWeight() <= 0){
                    		return;
                    	}
                		TimeLineEntity timeLineEntity = OperationDB.queryTimeLineDataByIDAndType(getmActivity(),app.getCurrentRole().getRole_id(), app.getTodayBody().getId(),0);
                    	if(timeLineEntity == null){
                    		return;
                    	}
                    	dynPresenter.onItemClick(v, timeLineEntity);
                	}
                    break;
                // Switches only when both a target role and the presenter exist. The banner is
                // hidden either way.
                case R.id.toOtherRoleRemind:
                    if(toOhterRole!=null&&mPresenter!=null){
                        mPresenter.switchingRole(toOhterRole);
                    }
                    if(toOtherRoleRemind!=null){
                        toOtherRoleRemind.setVisibility(View.GONE);
                    }
                    break;
                case R.id.user_name:
                case R.id.dyn_head_img:
                    // A second tap on the same id within 800 ms is ignored, so a double tap does
                    // not open the popup twice.
                    if (clickUtil.isFastDoubleClick(800L, view.getId())) {
                        return;
                    }
                    ((MainTabActivity)getmActivity()).showBg();
                    // The callbacks are bound once, when the popup is created. In onItemClick, app
                    // refers to the fragment's field, and the tools icon is shown only when the
                    // newly current role is the main role.
                    if(popupWindowUtil == null){
                        popupWindowUtil = new PopupWindowRoles(getmActivity(), new PopupWindowRoles.RolesLisener() {
                            @Override
                            public void showRolesLoading() {
                                showLoading();
                            }

                            @Override
                            public void dissmissRolesLoading() {
                                dissMissLoading();
                            }

                            @Override
                            public void deleteFaild(String msg) {
                                showTopErrorToast(getString(R.string.S_toasttype_error), msg, 200);
                            }

                            @Override
                            public void deleteSuccess(String msg) {
                                showTopCorrectToast(msg, 200);
                            }

                            @Override
                            public void onItemClick(RoleEntity roleEntity) {
                                mPresenter.switchingRole(roleEntity);
                                if (app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()) {
                                    dyn_tools.setVisibility(View.VISIBLE);
                                }else{
                                    dyn_tools.setVisibility(View.GONE);
                                }
                                ((MainTabActivity)getmActivity()).getHeightRemind();
                            }

                            @Override
                            public void dismissMainBg() {
                                ((MainTabActivity)getmActivity()).dismissBg();
                            }
                        });
                    }
                    // Rebuilt and shown on each tap, reusing the same popup object.
                    popupWindowUtil.initPopWindown();
					StatisticsManager.statistics(AppUtil.getApp(getmActivity()), 30200, 30201, 13, "");
                    break;
                case R.id.dyn_share:
                    mPresenter.startShare(v);
					StatisticsManager.statistics(AppUtil.getApp(getmActivity()), 30300, 30303, 13, "");
                    break;
                case R.id.dyn_tools:
                    // Fetches the balance state before the tools dialog is shown; see
                    // isShowBalanceAbility.
                    isShowBalanceAbility(getActivity());
                    break;
                case R.id.tool_lock_msg:
                case R.id.tool_lock_area:
                    ElneriaLog.i("elneria56", "点击了锁区跳转");
                    // Reads toolsEntity, the last value stored by updateToolsLockAera, so it
                    // depends on that data being non-null.
                    WebViewUtils.jumpBindsLockArea(getmActivity(),toolsEntity.getLockMac());
					StatisticsManager.statistics(AppUtil.getApp(getmActivity()),30100,30108,13,"");
                    break;
                case R.id.tool_upgrade:
                    Intent intent = new Intent(getmActivity(), SelectRaceActivity.class);
                    // "fromKey" 2 is passed to SelectRaceActivity as given.
                    intent.putExtra("fromKey", 2);
                    startActivity(intent);
                    StatisticsManager.statistics(AppUtil.getApp(getmActivity()),30100,30108,13,"");
                    break;
                case R.id.tools_iknow:
                    // Drops the page now on screen and rebuilds the pager; see removeCurrentPage.
                    removeCurrentPage();
                    break;
                case R.id.go_buy:
                    WebViewUtils.jumpShopByCountry(getActivity());
                    SuperPropertiesUtils.staticsBuyScale(3);
					StatisticsManager.statistics(AppUtil.getApp(getmActivity()),220000,220002,13,"");
                	break;
                // The weight and blood-pressure trend pages both ask the host to switch fragments.
                // They pass false and true respectively to setCurrentNewFragment, and only when
                // the host is MainTabActivity.
                case R.id.pager_tool_trend:
                	FragmentActivity mActivity = getActivity();
                	if(mActivity instanceof MainTabActivity){
                		((MainTabActivity)mActivity).setCurrentNewFragment(false);
                	}
                	StatisticsManager.statistics(AppUtil.getApp(getmActivity()),30100,30106,13,"");
                	break;
                case R.id.pager_tool_body:
                	Intent bodyIntent = new Intent(getActivity(), BodyMeasureList.class);
                	startActivity(bodyIntent);
                	StatisticsManager.statistics(AppUtil.getApp(getmActivity()),30100,30107,13,"");
                	break;
                case R.id.pager_tool_blood_trend:
                	FragmentActivity mpagerActivity = getActivity();
                	if(mpagerActivity instanceof MainTabActivity){
                		((MainTabActivity)mpagerActivity).setCurrentNewFragment(true);
                	}
                	StatisticsManager.statistics(AppUtil.getApp(getmActivity()), 30100, 30106, 13, "");
                	break;
                case R.id.top_relative:
                    mRecyclerView.smoothScrollToPosition(0);
                    break;
            }
        }
    };

	/**
	 * 设置头部数据【角色照片的显示，name,体重、脂肪定位】
	 * @param timeLineEntity
	 */
    @Override
    public void initHeadView(TimeLineEntity timeLineEntity) {
        userName.setText(timeLineEntity.getWeightEntity().getUserName());
        SimpleDraweeView header_img = headerView.findViewById(R.id.dyn_head_img);
        PhotoUtil.initHeadImage(getmActivity(), header_img, timeLineEntity.getWeightEntity().getHeadUrl(),timeLineEntity.getWeightEntity().getSex());
        header_img.setOnClickListener(userNameClick);
        boolean isTrue = false;
        int showTag = ModUtils.showHeadData(Float.parseFloat(timeLineEntity.getWeightEntity().getWeight()), Integer.parseInt(timeLineEntity.getBloodShowEntity().getDbp()), AppUtil.getApp(getmActivity()));
        if(showTag != show){
        	isTrue = true;
        }
        show = showTag;
        switch (showTag) {
		case 0:
			isHasWeight = true; isHasBlood = false;
	        isWeightTop = true;
			initOnlyWeightView(timeLineEntity, isTrue);
			mPresenter.initWeightGoal();
			break;
		case 1:
			isHasWeight = false; isHasBlood = true;
			initWeightAndBlood(timeLineEntity, false, true, isTrue);
			break;
		case 2:
			isHasWeight = true; isHasBlood = true;
			initWeightAndBlood(timeLineEntity, true, true, isTrue);
			break;
		default:
			break;
		}
        // For any language other than "ko" the tip container is hidden after the layout is set,
        // which overrides the forced visibility in getsDoctorLiner.
        if(!SharedPreferenceUtils.getCurrentLanguage(getCommonApplicationContext()).equals("ko")){
        	LinearLayout linearLayout = getsDoctorLiner();
        	if(linearLayout != null){
        		linearLayout.setVisibility(View.GONE);
        	}
        }
		ElneriaLog.i("yangzhinan55767", "initHeadView");
        initTopView(timeLineEntity);
		// Result -1 rebuilds the pager without the upgrade page. isLock false keeps the lock page
		// if it is currently in the list.
		initViewpager(getmActivity(), -1, false);
    }

    /**
     * 记录列表滚动的偏移值
     */
    private int mdy = 0;
    /**
     * Header height minus pager height, measured once: the scroll distance before the top bar
     * starts to appear.
     */
    private int mdyn_rl_height;

    /**
     * Pager height, used as the fade distance. It is a float so the alpha division is not integer
     * division.
     */
    private float mdyn_tool_rl_height;

    /**
     * Handles both paging and the top-bar fade.
     */
    private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {
        @Override
        public void onBottom() {
            super.onBottom();
            // Requests the next page only when the presenter marks the list bottom as reached and
            // more data exists. Clearing the flag first means repeated bottom events are ignored
            // until it is set true again.
            if (dynPresenter.isToBottom&&!dynPresenter.isNoMoreListData){
                showFooterLoading();
                dynPresenter.setToBottom(false);
                dynPresenter.nextListData();
            }
        }

        @Override
        public void onDistance(float distance,int distanceState,int dy) {
            super.onDistance(distance,distanceState,dy);
            mdy = dy;
            // The first else pairs with the inner test and the second with distanceState==0, so
            // any other state shows the bar fully. Example: header part 500, pager 200, dy 600
            // gives alpha (600-500)/200 = 0.5; dy 500 or less keeps the bar transparent and not
            // clickable.
            if (distanceState==0)
            if (mdy>mdyn_rl_height){
                top_relative.setAlpha((mdy-mdyn_rl_height)/mdyn_tool_rl_height);
                top_relative.setClickable(true);
            }else {
                top_relative.setAlpha(0);
                top_relative.setClickable(false);
            }
            else if (top_relative.getAlpha()!=1){
                top_relative.setAlpha(1);
                top_relative.setClickable(true);
            }
        }
    };

    /**
     * 列表底部加载视图
     */
    private ImageView footerLoading;

    private FontTextView footerText;

    @Override
    public void createHeaderView(View view) {
        Logger.t("elneria655").d("createHeaderView===="+footerLoading);
        headerView = view;
        dyn_relative_include = (RelativeLayout) view.findViewById(R.id.dyn_relative_include);
        userName = (FontTextView) view.findViewById(R.id.user_name);
        dyn_viewpager = (ViewPager) view.findViewById(R.id.dyn_viewpager);
        shareImage = view.findViewById(R.id.dyn_share);
        dyn_tools = view.findViewById(R.id.dyn_tools);

        // Clears any layout left from an earlier header so only the one built below remains.
        dyn_relative_include.removeAllViews();
        shareImage.setOnClickListener(userNameClick);
        dyn_tools.setOnClickListener(userNameClick);
        userName.setOnClickListener(userNameClick);
        TimeLineEntity mTimeLineEntity = new TimeLineEntity();
		DynWeightEntity mWeightEntity = new DynWeightEntity();
		BloodShowEntity mBloodShowEntity = new BloodShowEntity();
		mTimeLineEntity.setWeightEntity(mWeightEntity);
		mTimeLineEntity.setBloodShowEntity(mBloodShowEntity);
        // Takes the application's raw numbers, while initHeadView parses the entry's strings.
        int showTag = ModUtils.showHeadData(
				app.getTodayBody().getWeight(),
				app.getBloodPressure().getDbp(),
						app);
        show = showTag;
		switch (showTag) {
		case 0:
			isHasWeight = true; isHasBlood = false;
	        isWeightTop = true;
			initOnlyWeightView(mTimeLineEntity, true);
			mPresenter.initWeightGoal();
			break;
		case 1:
			isHasWeight = false; isHasBlood = true;
			initWeightAndBlood(mTimeLineEntity, false, true, true);
			break;
		case 2:
			isHasWeight = true; isHasBlood = true;
			initWeightAndBlood(mTimeLineEntity, true, true, true);
			break;
		}

        //构造初始化工具区
        initToolsView(getmActivity());
        //获取工具区的主view高度
        dyn_viewpager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dyn_viewpager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //保存工具区高度
               int diaplay = dyn_viewpager.getHeight();
               AppUtil.getApp(getContext()).mdyn_viewpager_height = diaplay;
               mdyn_tool_rl_height = dyn_viewpager.getHeight();
               Logger.t("elneria21").w("mdyn_tool_rl_height=="+ mdyn_tool_rl_height);
            }
        });
        //获取头部view的高度
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: header 700 px and pager 200 px give 500. The pager height is read here,
                // so this value is right only if the pager is laid out by this time.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                AppUtil.getApp(getContext()).mdyn_rl_height = view.getHeight();
                mdyn_rl_height = view.getHeight();
                mdyn_rl_height -= dyn_viewpager.getHeight();
                Logger.t("elneria21").w("--mdyn_rl_height=" + mdyn_rl_height);
            }
        });
        Log.i("elneria54", "---------createHeaderView====initListData()");
        // Order of the first requests: timeline list, presenter init, then the lock-area switch
        // state, which later arrives through updateToolsLockAera.
        mPresenter.initListData();
		mPresenter.init();
        mPresenter.getLockAreaState();//获取锁区的开关状态

        if (app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()) {
            dyn_tools.setVisibility(View.VISIBLE);
        }else{
            dyn_tools.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化工具区页面
     */
    public void initToolsView(Context context) {
		dyn_viewpager.removeAllViews();
		dyn_dot_ll = (LinearLayout) headerView.findViewById(R.id.dyn_dot_ll);
		LayoutInflater inflater = LayoutInflater.from(context);
		tool_trend = inflater.inflate(R.layout.pager_tool_trend, null);
		tool_trend.setOnClickListener(userNameClick);
		tool_body = inflater.inflate(R.layout.pager_tool_body, null);
		tool_body.setOnClickListener(userNameClick);
		tool_upgrade = inflater.inflate(R.layout.pager_tool_upgrade, null);
		tool_upgrade.setOnClickListener(userNameClick);
		tool_lockArea = inflater.inflate(R.layout.pager_tool_upgrade_lock_area, null);
		tool_lockArea.setOnClickListener(userNameClick);
		tool_advertising = inflater.inflate(R.layout.advertising_layout_wihte, null);
		tool_advertising.setOnClickListener(userNameClick);
		tool_bloodtrend = inflater.inflate(R.layout.pager_tool_blood_trend,null);
		tool_bloodtrend.setOnClickListener(userNameClick);

		initViewpager(context, -1, false);
    }


	/**
	 * Snapshot of where the upgrade and lock pages sit in mToolViews. -1 and false mean the page
	 * is absent.
	 */
	private class ToolsState {
		public int location = -1;
		public boolean isAddArea = false;
		public int lockPosition = -1;
	}

	/**
	 * Compares by identity against the current page objects. With an empty or null list it reports
	 * both pages absent.
	 */
	private ToolsState getPagerState() {
		int location = -1, lockPosition = -1;
		boolean isAddArea = false;
		if (mToolViews != null && mToolViews.size() > 0) {
			for (int i = 0; i < mToolViews.size(); i++) {
				if(mToolViews.get(i) == tool_upgrade) {
					location = i;
				}
				if(mToolViews.get(i) == tool_lockArea) {
					lockPosition = i;
					isAddArea = true;
				}
			}
		}
		ToolsState state = new ToolsState();
		state.location = location;
		state.isAddArea = isAddArea;
		state.lockPosition = lockPosition;
		return state;
	}

    private LinearLayout dyn_dot_ll;
	/**
     * @param context
     * @param result  工具页位置，-2 表示沿用当前升级页位置
     * @param isLock  是否添加锁区页
     */
    synchronized private void initViewpager(Context context,int result,boolean isLock) {
		//确定位置并初始化工具视图
		ToolsState state = getPagerState(); 
		// -2 is replaced by the upgrade page's current index. That index is then read like any
		// other result: 0 keeps upgrade first, 2 puts it last, and any other index, including -1
		// for an absent page, leaves it out.
		if (result == -2) {
			result = state.location;
		}
		// A false isLock inherits the lock page from the current list, so rebuilds keep it.
		// Callers that want it gone must remove it from mToolViews first.
		if(!isLock){
			isLock = state.isAddArea;
		}
		dyn_dot_ll.removeAllViews();
		mToolViews = new ArrayList<View>();

		// The advertising page leads the list when the user has no device (count 0 or less) and no
		// blood pressure gauge.
		if(AppUtil.getApp(getmActivity()).getCurrentUser().getHas_device() <=0 && !AppUtil.getApp(getmActivity()).getCurrentUser().isHasBpg() ){
			mToolViews.add(tool_advertising);
		}

		if(result == 0){
			if (isLock) {
				mToolViews.add(tool_lockArea);
			}
			mToolViews.add(tool_upgrade);
			initTrendLocation();
			if(isHasWeight)
				mToolViews.add(tool_body);
		}else if(result == 2){
			if (isLock) {
				mToolViews.add(tool_lockArea);
			}
			initTrendLocation();
			if(isHasWeight)
				mToolViews.add(tool_body);
			mToolViews.add(tool_upgrade);
		}else{
			if (isLock) {
				mToolViews.add(tool_lockArea);
			}
			initTrendLocation();
			if(isHasWeight)
				mToolViews.add(tool_body);
		}
		// With no pages, the method returns after clearing the dots, and the pager keeps its
		// previous adapter.
		if(mToolViews.size() <= 0){
			return;
		}
		dynPagerAdapter = new DynPagerAdapter(mToolViews);
		dyn_viewpager.setAdapter(dynPagerAdapter);
		// Dots are 4 dp square. The side margin is half of 5 dp in integer pixels; for example, at
		// density 3, 15 px / 2 gives 7 px.
		int d20 = ModUtils.dip2px(context, 4);
		int d10 = ModUtils.dip2px(context, 5) / 2;
		int len = mToolViews.size();
		dots = new View[len];
		for (int i = 0; i < dots.length; i++) {
			View dotView = new View(context);
			dotView.setBackgroundResource(R.drawable.selector_dot);
			LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(d20, d20);
			dotLayoutParams.setMargins(d10, 0, d10, 0);
			dotView.setLayoutParams(dotLayoutParams);
			dotView.setEnabled(false);
			dots[i] = dotView;
			dyn_dot_ll.addView(dotView);
		}
		dots[0].setEnabled(true);// 默认选中第一个点

		dyn_viewpager.setOnPageChangeListener(mPageListener);
	}
    
    /**
     * One dot per page in the latest build. setDots indexes into it by page position.
     */
    private View[] dots;

	private DynamicFragmentPresenter dynPresenter;

    /**
     * 当前显示页面的监听
     */
    private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setDots(position);
            int currentItem = dyn_viewpager.getCurrentItem();
            mToolViews.get(currentItem).equals(tool_body);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * 根据后台数据显示锁区情况
     * @param data
     */
    @Override
    public void updateToolsLockAera(final ToolsEntity data) {
        toolsEntity  = data;
        if (tool_lockArea==null||data==null&&toolsEntity==null){
            if (data==null){
            	ToolsState state = getPagerState();
            	if(mToolViews != null && state.isAddArea && state.lockPosition >= 0){
            		// Removing the page first matters: initViewpager inherits the lock page from
            		// the current list when isLock is false. The -2 lookup also reads the upgrade
            		// index after this removal.
            		mToolViews.remove(state.lockPosition);
            	}
                initViewpager(getmActivity(), -2,false);
                FilesTool.RecursionDeleteFile(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/elneria/elneriaBigTags"));
            }
            return;
        }

        TextView lock_tv_title = (TextView) tool_lockArea.findViewById(R.id.tool_lock_titel);
        lock_tv_title.setText(data.getTitle());
        lock_tv_title.setTextColor(data.getTextColor());

        ExpandableTextView lock_msg = (ExpandableTextView) tool_lockArea.findViewById(R.id.tool_lock_msg);
        lock_msg.setText(data.getMessage());
        lock_msg.setTextColor(data.getTextColor());
        lock_msg.setOnClickListener(userNameClick);

        TextView lock_tv_time = (TextView) tool_lockArea.findViewById(R.id.tool_lock_time);
        lock_tv_time.setText(data.getTimeMessage());
        lock_tv_time.setTextColor(data.getTextColor());
        lock_tv_time.setVisibility(data.getTimeMessageVisibility());

        TextView lock_tv_iknow = (TextView) tool_lockArea.findViewById(R.id.tools_iknow);
        lock_tv_iknow.setOnClickListener(userNameClick);
        lock_tv_iknow.setVisibility(data.getIknownVisibility());

        SimpleDraweeView lcok_left_imgicon = (SimpleDraweeView)tool_lockArea.findViewById(R.id.lock_area_left_img);
        lcok_left_imgicon.setImageURI(Uri.parse("res:///" + data.getImage()));

        lock_msg.setmMaxLinesOnShrink(data.getMaxLines());

        // Forces the lock page into the rebuilt list and keeps the upgrade page where it was. The
        // host is then told, through settingWeightingBt, whether the weighing button is clickable.
        initViewpager(getmActivity(), -2,true);
        ((MainTabActivity) getmActivity()).settingWeightingBt(toolsEntity.isClick());
    }

    /**
     * 静默更新工具区
     */
    @Override
    public void updateTools(int result) {
        initViewpager(getmActivity(), result,false);
    }
    @Override
	public void changeTabToDynfragment() {
		goWeight();
	}
    
    /**
     * Appends the trend pages for initViewpager. With both measurements, the order follows
     * isWeightTop, so the trend matching the top row comes first. Otherwise, a user with a blood
     * pressure gauge gets the trend for each measurement present, possibly none, and every other
     * user gets only the weight trend.
     */
    private void initTrendLocation() {
    	//根据有无血压和体重排序趋势页
    	if(isHasBlood&&isHasWeight){
    		if(isWeightTop){
    			if(isHasWeight){
    				mToolViews.add(tool_trend);
    			}
                if(isHasBlood){
                    mToolViews.add(tool_bloodtrend);
                }
    		}else{
    			if(isHasBlood){
    				mToolViews.add(tool_bloodtrend);
    			}
    			if(isHasWeight){
    				mToolViews.add(tool_trend);
    			}
    		}
    	}else{
            //体重和血压不同时具备时根据设备来添加相应的图
			boolean hasBpg = AppUtil.getApp(getContext()).getCurrentUser().isHasBpg();
			AppUtil.getApp(getContext()).getCurrentUserHasLatin();
			if(hasBpg){
                if(isHasWeight){
                    mToolViews.add(tool_trend);
                }
                if(isHasBlood){
                    mToolViews.add(tool_bloodtrend);
                }
			}else{
                mToolViews.add(tool_trend);
            }
		}
	}
    
	@Override
	public void backWeightGoal(WeightGoalEntity goalData) {
		if(goalRelayout == null){
			return;
		}
		goalRelayout.setVisibility(goalData.getGoalRelayoutVisibility());
		weightGoalValue.setText(goalData.getShowGoalWeight());
		goalProgress.setProgress((int)goalData.getGoalPercent());
	}

	@Override
	public void clearRecyclerView() {
		mRecyclerView.getRecycledViewPool().clear();
	}

	private HellochartInitView hellochartInitView ;
	@Override
	public void initBloodTrend(BloodTrendEntiy bloodTrendEntiy) {
		if(hellochartInitView == null && tool_bloodtrend != null){
			hellochartInitView = new HellochartInitView();
		}
		LineChartView bloodChart = (LineChartView)tool_bloodtrend.findViewById(R.id.blood_chart);
		hellochartInitView.initDynToolsBloodTrendView(getmActivity(), bloodChart,
				hellochartInitView.createDynToolsData(getmActivity(), bloodTrendEntiy));
	}
	
	@Override
	public void initBodyGirth(BodyMeasureEntity entity) {
		View body_liner = tool_body.findViewById(R.id.tool_body_liner);
		body_liner.setVisibility(View.VISIBLE);
		View msg = tool_body.findViewById(R.id.head_tool_body_text);
		msg.setVisibility(View.GONE);
		ImageView imgicon = (ImageView) tool_body.findViewById(R.id.imag_icon);
		imgicon.setImageResource(R.drawable.dyn_tools_tiwei);
		
		FontTextView waistData = (FontTextView)tool_body.findViewById(R.id.head_tool_waist);
		//为0时显示 --
		String waistEntity = entity.getWaist_measure()==0?" --":NumUtils.changeLengthUnit(getmActivity(), entity.getWaist_measure());
		waistData.setTextValueLength(getmActivity(), waistEntity);

		FontTextView armData = (FontTextView)tool_body.findViewById(R.id.head_tool_arm);
		String armEntity = entity.getArm_measure()==0?" --":NumUtils.changeLengthUnit(getmActivity(), entity.getArm_measure());
		armData.setTextValueLength(getmActivity(), armEntity);

		FontTextView hipData = (FontTextView)tool_body.findViewById(R.id.head_tool_hip);
		String hipEntity =entity.getRump_measure()==0? " --":NumUtils.changeLengthUnit(getmActivity(), entity.getRump_measure());
		hipData.setTextValueLength(getmActivity(), hipEntity);

		FontTextView tightData = (FontTextView)tool_body.findViewById(R.id.head_tool_girth_tight);
		String tightEntity = entity.getThigh_measure()==0? " --":NumUtils.changeLengthUnit(getmActivity(), entity.getThigh_measure());
		tightData.setTextValueLength(getmActivity(), tightEntity);

		FontTextView bustData = (FontTextView)tool_body.findViewById(R.id.head_tool_bust);
		String bustEntity = entity.getChest_measure()==0? " --":NumUtils.changeLengthUnit(getmActivity(), entity.getChest_measure());
		bustData.setTextValueLength(getmActivity(), bustEntity);

		FontTextView calfData = (FontTextView)tool_body.findViewById(R.id.head_tool_calf);
		String calfEntity = entity.getLeg_measure()==0? " --":NumUtils.changeLengthUnit(getmActivity(), entity.getLeg_measure());
		calfData.setTextValueLength(getmActivity(), calfEntity);
	}
	
	@Override
	public void initBodyGirthMsg(String msg) {
		View body_liner = tool_body.findViewById(R.id.tool_body_liner);
		body_liner.setVisibility(View.GONE);
		FontTextView msgTV = (FontTextView) tool_body.findViewById(R.id.head_tool_body_text);
		msgTV.setVisibility(View.VISIBLE);
		msgTV.setText(msg);
		ImageView imgicon = (ImageView) tool_body.findViewById(R.id.imag_icon);
		imgicon.setImageResource(R.drawable.icon_image_add);
	}
	
    @Override
    public void getDataSuccess(String trend) {
    }

	@Override
	public void initTrendData(DynTrendEntity data) {
		if(data.getList().size() > 0){
			String properties = "weight=" + data.getList().get(data.getList().size() - 1).toString();
			StatisticsManager.statistics(AppUtil.getApp(getActivity()),600000,600002,13,properties);
		}
		trend_line = (TrendLine) tool_trend.findViewById(R.id.trend_line);
		trend_line.setWeight(data.getList());//趋势
	}

	@Override	
	public void addListData(ArrayList<TimeLineEntity> timeLineEntityList) {
	}

	@Override
	public void noListData(String msg) {
		dismissFooterLoading();
	}

	@Override
	public void downLoadingWeightFailed(String msg) {
		footerText.setVisibility(View.VISIBLE);
		footerText.setText(msg);
		footerLoading.setVisibility(View.GONE);
		AnimationDrawable mAnimation = (AnimationDrawable) footerLoading.getDrawable();
		if(mAnimation.isRunning()){
			mAnimation.stop();
		}
	}
    
    @Override
    synchronized public void showFooterLoading(){
    	if (footerText==null){
    		return;
    	}
    	if (footerText.getVisibility()!=View.INVISIBLE){
    	    footerText.setVisibility(View.INVISIBLE);
    	}
        if (footerLoading.getVisibility()!=View.VISIBLE){
            footerLoading.setVisibility(View.VISIBLE);
        }
        AnimationDrawable mAnimation = (AnimationDrawable) footerLoading.getDrawable();
        if(!mAnimation.isRunning()){
            mAnimation.start();
        }
		Logger.t("elneria655").w("showFooterLoading===="+footerLoading);
    }
    @Override
    synchronized public void dismissFooterLoading(){
    	if (footerLoading==null){
    		return;
    	}
    	if (footerLoading.getVisibility()==View.VISIBLE){
    		footerLoading.setVisibility(View.INVISIBLE);
    	}
        if (footerText.getVisibility() == View.INVISIBLE && dynPresenter.getDynListData().size()>0) {
            footerText.setVisibility(View.VISIBLE);
        }
        footerText.setText(getString(R.string.home_01));
		Logger.t("elneria655").w("dismissFooterLoading===="+footerLoading+"--flag=="+(dynPresenter.getDynListData().size()>0));
        AnimationDrawable mAnimation = (AnimationDrawable) footerLoading.getDrawable();
        if (mAnimation.isRunning()){
            mAnimation.stop();
        }
    }

    @Override
    public void showAndDismissWeight(boolean isShow, String data) {
        if (isShow){
            headWeightValue.setText(data);
            headWeightValue.setVisibility(View.VISIBLE);
        }else {
            headWeightValue.setVisibility(View.INVISIBLE);
            headWeightValue.setText(data);
        }
    }

    @Override
    protected DynamicFragmentPresenter createPresenter() {
        return dynPresenter = new DynamicFragmentPresenter(this);
    }

    /**
     * Request code checked in onActivityResult.
     */
    public final static int REQUESTLOCALMATCHNOTIFYRESULT = 2;

    @Override
    public void startLocalMatchNotifyAct(final RoleEntity roleEntity) {
        if(roleEntity==null){
            return;
        }
        if (roleEntity.getRole_id()==AppUtil.getApp(getmActivity()).getCurrentRole().getRole_id())
            return;
        toOhterRole = roleEntity;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!((boolean) SharedPreferenceUtils.getValue(getmActivity(),"local_match_assign_notify_type", roleEntity.getRole_id()+"",Boolean.class))){
                    Intent intent = new Intent(getmActivity(), LocalMatchNotifyActivity.class);
                    intent.putExtra("roleId",roleEntity.getRole_id());
                    startActivityForResult(intent, REQUESTLOCALMATCHNOTIFYRESULT);
                    getmActivity().overridePendingTransition(-1,-1);
                }else {
                    startToOtherRoleRemind();
                }
            }
        }, 500);
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode==REQUESTLOCALMATCHNOTIFYRESULT){
            ElneriaLog.i("elneria90","REQUESTLOCALMATCHNOTIFYRESULT");
            startToOtherRoleRemind();
        }
    }

    /**
     * Uses the remark name when the role's remote user id is positive, otherwise its name. The
     * banner slides in with the arguments -800, 0, 600, hides after 3000 ms, and a tap on it
     * switches to the role.
     */
    private void startToOtherRoleRemind(){
        toOtherRoleRemind = (TextView) headerView.findViewById(R.id.toOtherRoleRemind);
        toOtherRoleRemind.setText(getString(R.string.guide_04,toOhterRole.getRemote_user_id()>0?toOhterRole.getRemark_name():toOhterRole.getName()));
        AnimationUtil.getMoveTransverse(toOtherRoleRemind,-800,0,600);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toOtherRoleRemind.setVisibility(View.GONE);
            }
        }, 3000);
        toOtherRoleRemind.setOnClickListener(userNameClick);
    }

    /**
     * 仅有体重时的数据展示
     * @param weightData
     * @param isfirst 是否需要重新创建View
     */
    private void initOnlyWeightView(TimeLineEntity weightData, boolean isfirst) {
    	// When rebuilding, dynViewHolder is cleared so getsDoctorLiner falls back to this layout's
    	// tip container. Without a rebuild, the views from the last build are reused, so the first
    	// call for this layout needs isfirst true.
    	if(isfirst){
            dyn_relative_include.removeAllViews();
            dynViewHolder = null;
            headWeightView = LayoutInflater.from(getCommonApplicationContext()).inflate(R.layout.include_dyna_weight, null);
            dyn_relative_include.addView(headWeightView);
            // 主个人的布局layout
    		headWeightValue = headWeightView.findViewById(R.id.dyn_weight);
    		headFatValue = headWeightView.findViewById(R.id.dyn_fat);
    		dyn_fatText =  headWeightView.findViewById(R.id.dyn_fatText);
    		headWeightUnit = headWeightView.findViewById(R.id.dyn_weight_unit);
    		headFatUnit = headWeightView.findViewById(R.id.dyn_fat_unit);
    		sDoctorLiner = headWeightView.findViewById(R.id.laout_dr_s);
    		// 目标布局
    		goalRelayout = headWeightView.findViewById(R.id.goal_layout);
    		weightGoalValue = headWeightView.findViewById(R.id.goal_value);
    		goalProgress = headWeightView.findViewById(R.id.dyn_goal_progress);
    		
    		score = (FontTextView) headWeightView.findViewById(R.id.dyn_score_value);
    		
    		RelativeLayout go_weightRelative = headWeightView.findViewById(R.id.goWeightRelative);
    		go_weightRelative.setOnClickListener(userNameClick);
    	}
         // 区域显示
        if (weightData.getWeightEntity().getAbnormalFlag() == 100) {
            //展示BMI数据
            double weight = Double.parseDouble(weightData.getWeightEntity().weight);
            double h=Double.parseDouble(app.getCurrentRole().getHeight()+"");
            double bmi = Double.parseDouble(new BigDecimal((weight / h / h)).toPlainString()) * 10000;
            DecimalFormat df = new DecimalFormat("#.#");//格式化小数
            headFatValue.setText(df.format(bmi));
            dyn_fatText.setText(getResources().getString(R.string.S_bmi));
            headFatUnit.setText("");
        } else {
            //根据体脂数据展示上面的显示
            if (!"0".equals(weightData.getWeightEntity().getBodyFat()) && !"00.0".equals(weightData.getWeightEntity().getBodyFat())) {
                dyn_fatText.setText(getResources().getString(R.string.S_fatp));
            }
            headFatValue.setText(weightData.getWeightEntity().getBodyFat());
            headFatUnit.setVisibility(weightData.getWeightEntity().getFatUnitShow());
        }
        headWeightValue.setText(weightData.getWeightEntity().getWeight());
        headWeightUnit.setTextColor(weightData.getWeightEntity().getTextColor());
        headWeightUnit.setText(NumUtils.getWeightUnit(getCommonApplicationContext()));
        headFatUnit.setTextColor(weightData.getWeightEntity().getTextColor());
        headWeightValue.setTextColor(weightData.getWeightEntity().getTextColor());
        headFatValue.setTextColor(weightData.getWeightEntity().getTextColor());
        ElneriaLog.i("yangzhinan4565", "score.setText(" + weightData.getWeightEntity().getScore() + "  getsDoctorData()=" + mPresenter.getsDoctorData());
		score.setText(weightData.getWeightEntity().getScore());
		score.setTextColor(weightData.getWeightEntity().getTextColor());
        // Records the weight text's on-screen position once, after layout, in the application's
        // kgMarginTop and kgMarginLeft fields.
        headWeightValue.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headWeightValue.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Rect rect = new Rect();
                headWeightValue.getGlobalVisibleRect(rect);
                ElneriaApplication app = AppUtil.getApp(getCommonApplicationContext());
                app.kgMarginTop = rect.top;
                app.kgMarginLeft = rect.left;
            }
        });
    }
    /**
     *
     * @param weightData
     * @param isBottom 是否显示底部区域
     * @param isShowMilestone
     * @param isCreate  代表结果是否需要重新创建View
     */
    private void initWeightAndBlood(TimeLineEntity weightData, boolean isBottom, boolean isShowMilestone, boolean isCreate){
    	if(isCreate){
    		dyn_relative_include.removeAllViews();
			View include_include = LayoutInflater.from(getCommonApplicationContext()).inflate(R.layout.include_dyna_header_new, null);
    		dyn_relative_include.addView(include_include);
			dynViewHolder = new DynViewHolder(include_include);
    	}
    	ElneriaLog.i("yanghzinanceshiview", "initWeightAndBlood------count"+dyn_relative_include.getChildCount());
    	BloodShowEntity bloodShowEntity = weightData.getBloodShowEntity();
    	// isWeightTop is reset on every call, so the top row here shows weight whenever there is
    	// weight, and blood pressure otherwise.
    	isWeightTop = isHasWeight;//默认体重显示在顶部
    	//设置第一个数据
    	dynViewHolder.dyn_top_date.setText(DateFormatUtils.changeTimeStampToFormatTime(isWeightTop ? 
    			app.getTodayBody().getTime() :weightData.getBloodShowEntity().getLocal_time(), getString(R.string.V_date_2)));
    	dynViewHolder.dyn_top_name.setText(weightData.getWeightEntity().getAbnormalFlag() == 100?
    	        getResources().getString(R.string.S_simple_weight):(isWeightTop?getString(R.string.Scale_trend_trend_body):getString(R.string.Scale_trend_trend_bloodpressure)));
    	dynViewHolder.dyn_top_name.setTextColor(isWeightTop? weightData.getWeightEntity().getTextColor() : weightData.getBloodShowEntity().getBloodTextColor());
    	dynViewHolder.dyn_top_value1.setText(isWeightTop ? weightData.getWeightEntity().weight : bloodShowEntity.getSbp()+"/"+bloodShowEntity.getDbp());
    	dynViewHolder.dyn_top_value1.setTextColor(isWeightTop? weightData.getWeightEntity().getTextColor() : weightData.getBloodShowEntity().getBloodTextColor());
    	dynViewHolder.dyn_top_value1_unit.setText(isWeightTop ? NumUtils.getWeightUnit(getCommonApplicationContext()) :getString(R.string.unit_mmHg));
    	dynViewHolder.dyn_top_value1_unit.setTextColor(isWeightTop ? weightData.getWeightEntity().getTextColor() : weightData.getBloodShowEntity().getBloodTextColor());
    	// The second value (fat or BMI) and its unit show only when weight is on top. The unit is
    	// "%" unless flag 100 applies, in which case it is empty.
    	dynViewHolder.dyn_top_value2.setVisibility(isWeightTop ? View.VISIBLE : View.GONE);
    	dynViewHolder.dyn_top_value2_unit.setText(weightData.getWeightEntity().getAbnormalFlag() == 100 ? "" : "%");
    	dynViewHolder.dyn_top_value2_unit.setVisibility(isWeightTop ? weightData.getWeightEntity().getFatUnitShow() : View.GONE);
		dynViewHolder.dyn_top_value2.setTextColor(isWeightTop? weightData.getWeightEntity().getTextColor() : weightData.getBloodShowEntity().getBloodTextColor());
		dynViewHolder.dyn_top_value2_unit.setTextColor(isWeightTop? weightData.getWeightEntity().getTextColor() : weightData.getBloodShowEntity().getBloodTextColor());

		dynViewHolder.dyn_top_date.setVisibility(isWeightTop? weightData.getWeightEntity().getDateShow() : weightData.getBloodShowEntity().getDateShow());
    	if(isWeightTop){
    		if(weightData.getWeightEntity().getAbnormalFlag() == 100 )
        	 {   //展示BMI数据
        		 double weight = Double.parseDouble(weightData.getWeightEntity().weight);
        		 double h=Double.parseDouble(app.getCurrentRole().getHeight()+"");
                 double bmi = Double.parseDouble(new BigDecimal((weight / h / h)).toPlainString()) * 10000;
        		 DecimalFormat df = new DecimalFormat("#.#");//格式化小数
    			 dynViewHolder.dyn_top_value2.setText(df.format(bmi));
    			 dynViewHolder.tv_value.setText(getResources().getString(R.string.S_bmi));
        	 }else{
        		 dynViewHolder.dyn_top_value2.setText(weightData.getWeightEntity().getBodyFat());
        		 dynViewHolder.tv_value.setText(getString(R.string.S_fat));
        	 }
    	}
    	// Both rows always get the shared listener. Which record a tap opens depends on
    	// isWeightTop at the moment of the tap.
    	dynViewHolder.head_relative.setOnClickListener(userNameClick);
    	dynViewHolder.bottomLayout.setOnClickListener(userNameClick);
		// The bottom row mirrors the top row with the other measurement. Its second value is
		// filled only when weight is in the bottom row.
		if(isBottom){
    		dynViewHolder.bottomLayout.setVisibility(View.VISIBLE);
    		dynViewHolder.line.setVisibility(View.VISIBLE);
    		dynViewHolder.dyn_bottom_name.setText(!isWeightTop?getString(R.string.Scale_trend_trend_body):getString(R.string.Scale_trend_trend_bloodpressure));
    		dynViewHolder.dyn_bottom_value1.setText(!isWeightTop?weightData.getWeightEntity().weight:bloodShowEntity.getSbp()+"/"+bloodShowEntity.getDbp());
    		dynViewHolder.dyn_bottom_value1_unit.setText(!isWeightTop?NumUtils.getWeightUnit(getCommonApplicationContext()):getString(R.string.unit_mmHg));
    		dynViewHolder.dyn_bottom_value2.setVisibility(isWeightTop?View.GONE:View.VISIBLE);
    		dynViewHolder.dyn_bottom_value2_unit.setVisibility(!isWeightTop?weightData.getWeightEntity().getFatUnitShow():View.GONE);
    		dynViewHolder.dyn_bottom_date.setVisibility(!isWeightTop?weightData.getWeightEntity().getDateShow():weightData.getBloodShowEntity().getDateShow());

    		dynViewHolder.dyn_bottom_name.setTextColor(!isWeightTop?weightData.getWeightEntity().getTextColor():weightData.getBloodShowEntity().getBloodTextColor());
    		dynViewHolder.dyn_bottom_value2.setTextColor(!isWeightTop?weightData.getWeightEntity().getTextColor():weightData.getBloodShowEntity().getBloodTextColor());
    		dynViewHolder.dyn_bottom_value2_unit.setTextColor(!isWeightTop?weightData.getWeightEntity().getTextColor():weightData.getBloodShowEntity().getBloodTextColor());
    		dynViewHolder.dyn_bottom_value1_unit.setTextColor(!isWeightTop?weightData.getWeightEntity().getTextColor():weightData.getBloodShowEntity().getBloodTextColor());
    		dynViewHolder.dyn_bottom_value1.setTextColor(!isWeightTop?weightData.getWeightEntity().getTextColor():weightData.getBloodShowEntity().getBloodTextColor());
    		if(!isWeightTop){
    			dynViewHolder.dyn_bottom_value2.setText(weightData.getWeightEntity().getBodyFat());
    		}
    		dynViewHolder.dyn_bottom_date.setText(DateFormatUtils.changeTimeStampToFormatTime(!isWeightTop ? 
    				app.getTodayBody().getTime() :weightData.getBloodShowEntity().getLocal_time(), getString(R.string.V_date_2)));
    	}else{
    		dynViewHolder.bottomLayout.setVisibility(View.GONE);
    		dynViewHolder.line.setVisibility(View.INVISIBLE);
    	}
    }
    
	/**
	 * Fills the collapsed top bar in the root view, showing weight with fat or BMI when weight is
	 * on top and "sbp/dbp" otherwise. BMI uses the same centimetre formula as the header. The
	 * warning icon follows the entry's warning status unless flag 100 applies, which hides it. The
	 * unit and value colours always come from the weight entry.
	 */
	private void initTopView(TimeLineEntity timeEntity) {
		BloodShowEntity bloodShowEntity = timeEntity.getBloodShowEntity();
		FontTextView tv = (FontTextView)v.findViewById(R.id.top_view_weight_value);
		tv.setText(isWeightTop ? timeEntity.weightEntity.weight : bloodShowEntity.getSbp()+"/"+bloodShowEntity.getDbp());
		if(isWeightTop){
			if(timeEntity.getWeightEntity().getAbnormalFlag() == 100 ){
				((ImageView) v.findViewById(R.id.top_view_wave)).setVisibility(View.INVISIBLE);
                ((FontTextView) v.findViewById(R.id.fatText)).setText(getResources().getString(R.string.S_bmi));
				 double weight = Double.parseDouble(timeEntity.getWeightEntity().getWeight());
       		     double h=Double.parseDouble(app.getCurrentRole().getHeight()+"");
                double bmi = Double.parseDouble(new BigDecimal((weight / h / h)).toPlainString()) * 10000;
       		    DecimalFormat df = new DecimalFormat("#.#");//格式化小数
				((FontTextView) v.findViewById(R.id.top_view_fat_value)).setText(df.format(bmi));
			}else{
                ((FontTextView) v.findViewById(R.id.fatText)).setText(getString(R.string.S_fat));
				((FontTextView) v.findViewById(R.id.top_view_fat_value)).setText(timeEntity.getWeightEntity().getBodyFat());
			}
            ((FontTextView) v.findViewById(R.id.top_view_fat_unit)).setTextColor(timeEntity.getWeightEntity().getTextColor());
            ((FontTextView) v.findViewById(R.id.top_view_fat_value)).setTextColor(timeEntity.getWeightEntity().getTextColor());
		}
        ((FontTextView) v.findViewById(R.id.top_view_fat_value)).setVisibility(isWeightTop ? View.VISIBLE : View.GONE);
        ((FontTextView) v.findViewById(R.id.top_view_weight_unit)).setTextColor(timeEntity.getWeightEntity().getTextColor());
        ((FontTextView) v.findViewById(R.id.top_view_weight_unit)).setText(isWeightTop ? NumUtils.getWeightUnit(getCommonApplicationContext()) : getString(R.string.unit_mmHg));
        ((FontTextView) v.findViewById(R.id.top_view_weight_value)).setTextColor(timeEntity.getWeightEntity().getTextColor());
        if(timeEntity.getWeightEntity().getAbnormalFlag() != 100 ){
            ((ImageView) v.findViewById(R.id.top_view_wave)).setVisibility(timeEntity.getWeightEntity().getWarningStatus());
            ((FontTextView) v.findViewById(R.id.top_view_fat_unit)).setVisibility(isWeightTop ?
                    timeEntity.getWeightEntity().getFatUnitShow() : View.GONE);
        }else{
            ((ImageView) v.findViewById(R.id.top_view_wave)).setVisibility(View.INVISIBLE);
            ((FontTextView) v.findViewById(R.id.top_view_fat_unit)).setVisibility(View.GONE);
        }
        ((FontTextView) v.findViewById(R.id.fatText)).setVisibility(isWeightTop ? View.VISIBLE : View.GONE);
        ((FontTextView) v.findViewById(R.id.top_view_weight_text)).setText(isWeightTop ?
                getString(R.string.S_simple_weight) :
                getString(R.string.home_home_1)+"/" + getString(R.string.home_home_2));
		PhotoUtil.initHeadImage(getmActivity(), ((SimpleDraweeView) v.findViewById(R.id.top_view_headImag)), timeEntity.getWeightEntity().getHeadUrl(), timeEntity.getWeightEntity().getSex());
	}
    
	/**
	 * Caches the combined layout's views once per inflate. A new holder is made each time
	 * initWeightAndBlood rebuilds, so older holders point at detached views.
	 */
	public class DynViewHolder {
		public View rootView;
	    public FontTextView dyn_top_date;    //日期
	    public FontTextView dyn_top_name;//体重或血压
	    public FontTextView dyn_top_value1;////主值
	    public FontTextView dyn_top_value1_unit;//主值单位
	    public FontTextView dyn_top_value2,tv_value; //副值
	    public FontTextView dyn_top_value2_unit;  //副值单位 
		public FontTextView dyn_bottom_date;
		public FontTextView dyn_bottom_name;
		public FontTextView dyn_bottom_value1;
		public FontTextView dyn_bottom_value1_unit;
		public FontTextView dyn_bottom_value2;
		public FontTextView dyn_bottom_value2_unit;

	    public RelativeLayout bottomLayout;
	    public RelativeLayout head_relative;
	    public View line;
	    public FontTextView head_dr_s_text;


		/**
		 * 医生点图标 默认显示 可切换显示
		 */
		public SimpleDraweeView dyn_doctor_default;


		/**
		 * 不同的界面展示不同的两种效果
         * laout_dr_s 区域1（布局id laout_dr_s1） 对应顶部显示体重时
		 * laout_dr_s2 区域2 对应顶部显示血压时
		 */
		public LinearLayout laout_dr_s;
		public LinearLayout laout_dr_s2;

		/**
		 * Every lookup runs against the inflated root, and an id missing from the layout leaves
		 * its field null.
		 */
		public DynViewHolder(View v){
			rootView = v;
			dyn_top_date = (FontTextView) v.findViewById(R.id.dyn_top_date);
			dyn_top_name = (FontTextView) v.findViewById(R.id.dyn_top_name);
			dyn_top_value1 =  (FontTextView) v.findViewById(R.id.dyn_top_value1);
			dyn_top_value1_unit =  (FontTextView) v.findViewById(R.id.dyn_top_value1_unit);
			dyn_top_value2 =  (FontTextView) v.findViewById(R.id.dyn_top_value2);
			dyn_top_value2_unit =  (FontTextView) v.findViewById(R.id.dyn_top_value2_unit);
			dyn_doctor_default = (SimpleDraweeView) v.findViewById(R.id.dyn_doctor_default);
			laout_dr_s = (LinearLayout)v.findViewById(R.id.laout_dr_s1);
			line = v.findViewById(R.id.line);
			dyn_bottom_date = (FontTextView) v.findViewById(R.id.dyn_bottom_date);
			dyn_bottom_name = (FontTextView) v.findViewById(R.id.dyn_bottom_name);
			dyn_bottom_value1 =  (FontTextView) v.findViewById(R.id.dyn_bottom_value1);
			dyn_bottom_value1_unit =  (FontTextView) v.findViewById(R.id.dyn_bottom_value1_unit);
			dyn_bottom_value2 =  (FontTextView) v.findViewById(R.id.dyn_bottom_value2);
			dyn_bottom_value2_unit =  (FontTextView) v.findViewById(R.id.dyn_bottom_value2_unit);
			head_dr_s_text = (FontTextView)v.findViewById(R.id.head_dr_s_text);
			laout_dr_s2 = (LinearLayout) v.findViewById(R.id.laout_dr_s2);
			bottomLayout = (RelativeLayout)v.findViewById(R.id.bottomLayout);
			head_relative = (RelativeLayout)v.findViewById(R.id.head_relative);
	 		tv_value = (FontTextView) v.findViewById(R.id.tv_value);
		}

	}

    //移除当前显示的工具页
    public void removeCurrentPage(){
        mToolViews.remove(dyn_viewpager.getCurrentItem());
        ToolsState state = getPagerState();
        int result = state.location < 0 ? -1 : (state.location == mToolViews.size() - 1 ? 2 : 0);
        initViewpager(getmActivity(),result,false);
        FilesTool.RecursionDeleteFile(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/elneria/elneriaBigTags"));
    }

    private DynPagerAdapter dynPagerAdapter;

    /**
     * Only the dot at pos is enabled. The selector drawable shows that state.
     */
    private void setDots(int pos) {
        for (int i = 0; i < dots.length; i++)
            if (pos == i) {
                dots[i].setEnabled(true);
            } else {
                dots[i].setEnabled(false);
            }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.deleteWatcher();
    }

	/**
	 * If another tab is showing, it switches to tab 1 and repeats the scroll and offset reset
	 * after 1000 ms. The top bar is made transparent at once, without changing whether it is
	 * clickable.
	 */
	public void goWeight() {
		FragmentActivity activity = getActivity();
		if(activity instanceof MainTabActivity)
		{
			int currentItem = ((MainTabActivity) activity).getCurrentItem();
			if (currentItem != 1) {
				((MainTabActivity) activity).setCurrentFragment(1);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if(mRecyclerView != null){
							mRecyclerView.scrollToPosition(0);
							mdy = 0;
						}
					}
				}, 1000);
			}
		}
		ElneriaLog.i("elneria67", "mRecyclerView.scrollToPosition(0);");
		if(top_relative != null){
			top_relative.setAlpha(0);
		}
		if(mRecyclerView != null){
			mRecyclerView.scrollToPosition(0);
		}
		mdy = 0;
	}

    /**
     * Dismisses the roles popup if it has been created.
     */
    public void dismissmRoleListAlertDialog() {
        PopupWindowRoles rolePop = popupWindowUtil;
        if (rolePop != null){
            rolePop.dismiss();
        }
    }

    @Override
    public void createFooterView(View view) {
        footerLoading = (ImageView) view.findViewById(R.id.footer_load);
        footerText = (FontTextView) view.findViewById(R.id.footer_text);
    }

    @Override
    public void weightComplete() {
        if (top_relative != null) {
            top_relative.setAlpha(0);
        }
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        mdy = 0;
    }

    @Override
    public void refreshRoleList() {
        if (popupWindowUtil != null) {
            popupWindowUtil.getRoleList();
        }
    }
    
    /**
     * 判断当前的平衡能力是否显示
     */
   private void isShowBalanceAbility(Activity mActivity){
		showLoading();
	   CommonBodyIndexUtil.getBalance(mActivity, new BackResultInterface<Boolean, String>() {
		@Override
		public void result(Boolean type) {
			dissMissLoading();
			showDialog(type);
		}
		
		@Override
		public void error(String errorMsg) {
			dissMissLoading();
			showDialog(false);
		}
	});
   }
   /**
    * Dims the host before showing the dialog. Both the dismiss callback and the button remove the
    * dim, and the button also closes the dialog. The host must be MainTabActivity for these casts.
    */
   private void showDialog(boolean type){
	   DialogFactory dialogFactory = new DialogFactory(getActivity(), R.style.MyAlertDialog);
	   dialogFactory.showHomeToolsDialog(type,new DialogFactory.DialogDismiss() {
		   @Override
		   public void dismiss() {
			   ((MainTabActivity)getmActivity()).dismissBg();
		   }
	   }, new View.OnClickListener() {
		   @Override
		   public void onClick(View clickedView) {
			   dialogFactory.dismiss();
			   ((MainTabActivity)getmActivity()).dismissBg();
		   }
	   });
	   ((MainTabActivity)getmActivity()).showBg();
	   dialogFactory.show();
   }
    
    
}
