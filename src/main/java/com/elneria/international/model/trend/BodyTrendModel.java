/*
 * Drives the body-girth trend panel inside a host fragment. It inflates one of two layouts into a
 * container the caller supplies, and binds six radio buttons to the measurement types 9 to 14 and
 * their string keys. For the selected type it loads a TrendEntity from TrendModelNew and hands it
 * to the TrendGroup/TrendView chart, or shows a no-data view instead. The selected type, its key
 * and the shown time range live in fields that the refresh methods, the click handler, the chart
 * callbacks and the date-picker result path all read and overwrite, and saveRoleBodyTrendHabit
 * persists them to shared preferences. A refresh method must build the views before the click,
 * date or point-detail paths can use them; releaseChart drops the chart, and release also drops
 * the activity and the listeners.
 */
package com.elneria.international.model.trend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.TrendEntity;
import com.elneria.common.bean.dynamic.TrendVule;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.activity.trend.DateSelectActivity;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.trend.TrendGroup;
import com.elneria.international.widget.trend.TrendView;

import java.util.List;

/**
 * Acts as the click listener for the radio buttons and the date row it inflates, and is registered
 * with the TrendGroup as its callback, through which chart range changes and point taps come back
 * here.
 */
public class BodyTrendModel implements View.OnClickListener,IUpdateDate{


	/**
	 * Created anew by each popWindow(int) call; the delete and edit refresh methods forward to the
	 * most recent one.
	 */
	public PointDetailModel pointDetailModel;

	private Activity context;

    /**
     * Role whose data is loaded and whose sex selects the button icons; its role id keys the
     * default-data lookups and is saved with the selection.
     */
    private RoleEntity mCurrentRole;

    // 围度趋势布局
    private LinearLayout mNoDataLayout; // 无数据提示信息
    private TextView mNoDataRemindTextView;

    private TextView body_name; // 根据小标判断当前二级导航的title

    /**
     * Null after refreshBodyTrendContentNew, whose layout has no date row, so code touching it
     * must allow for null.
     */
    private RelativeLayout mTrendDateLayout; // 日期
    /**
     * Chart container and chart view from the latest inflate; releaseChart nulls both and only a
     * full refresh rebuilds them.
     */
    private TrendGroup trendGroup;
    private TrendView trendView;
    private TextView mTrendDateTextView;

    private RadioButton mXiongRBtn;
    private RadioButton mYaoRBtn;
    private RadioButton mTunRBtn;
    private RadioButton mTuiRBtn;
    private RadioButton mShangBiRBtn;
    private RadioButton mXiaoTuiRBtn;
    private long lastBodyRoundStartTime;
    private long lastBodyRoundEndTime;
    /**
     * Resource id of the checked radio button; gotoTab compares against it so tapping the already
     * selected tab does nothing, and setBodyRoundRadionChecked keeps it in step after each
     * rebuild.
     */
    private int currentBodyRoundCheckId;
    


    /**
     * Selected measurement type, 9 to 14 in use and 0 until first set; getBodyRoundTrendData
     * overwrites it with whatever type it is asked for, so probing a type also selects it.
     */
    private int lastBodyRoundType;
    private int selectPeriod;// 选择的周期
    /**
     * Source of both the range query (getMeasurDataByType) and the per-role default data
     * (getDefultDataFromMeasur).
     */
    private TrendModelNew trendMode;
    
    /**
     * Key for the selected type, paired with lastBodyRoundType (for example 10 with
     * "waist_measure"); sent to the trend model lookups and to the date picker.
     */
    private String trendTypeString;
    
    /**
     * Used to start the date picker so its result is delivered to the fragment; also passed to
     * each PointDetailModel.
     */
    private Fragment fragment;
    
    private OnReleaseListener releaseListener;

    /**
     * Keys checked, in this order, when deciding whether the role has girth data under any key at
     * all.
     */
    private String[] array = new String[]{
            "chest_measure",
            "waist_measure",
            "rump_measure",
            "thigh_measure",
            "arm_measure",
            "leg_measure",
    };

    /**
     * Host view the panel is inflated into, set on every refresh call and reused by gotoTab for
     * tab switches.
     */
    private ViewGroup mContainerLayout;

    /**
     * Latest callback passed to a refresh call, reused by gotoTab and by the no-data paths.
     */
    private IBodyTrendCallback trendCallback;
    /**
     * Types tried in this order on first entry when the requested type has no data: 10 first, then
     * 11, 9, 13, 12 and 14.
     */
    private int[] bodyTypes = new int[]{
        10,
        11,
        9,
        13,
        12,
        14,
    };
    

    

	/**
	 * Only stores references; no view exists until a refresh method inflates the layout into a
	 * container.
	 */
	public BodyTrendModel(Activity context,TrendModelNew trendModel,RoleEntity mCurrentRole,Fragment fragment,OnReleaseListener releaseListener){
		this.context=context;
		this.trendMode = trendModel;
		this.mCurrentRole = mCurrentRole;
		this.fragment = fragment;
		this.releaseListener = releaseListener;
	}


	public long getLastBodyRoundStartTime() {
		return lastBodyRoundStartTime;
	}


	public void setLastBodyRoundStartTime(long lastBodyRoundStartTime) {
		this.lastBodyRoundStartTime = lastBodyRoundStartTime;
	}


	public long getLastBodyRoundEndTime() {
		return lastBodyRoundEndTime;
	}


	public void setLastBodyRoundEndTime(long lastBodyRoundEndTime) {
		this.lastBodyRoundEndTime = lastBodyRoundEndTime;
	}


	/**
	 * releaseListener is cleared before releaseChart runs, so on this path the listener is not
	 * notified; only the chart and view are released.
	 */
	public void release() {
		context = null;
		releaseListener = null;
		trendCallback = null;
		releaseChart();
	}
	
	/**
	 * Passes the moving flag to the current chart; does nothing before the first full refresh or
	 * after releaseChart.
	 */
	public void setTrendGroup(boolean flag){
		if(trendGroup != null){
			trendGroup.setMovingFlag(flag);
			
		}
	}
	/**
	 * Returns the chart container, which is null before the first full refresh and after
	 * releaseChart.
	 */
	public View getShare() {
		return trendGroup;
	}

	/**
	 * Each tab click stores the type number and key first, then gotoTab decides whether to
	 * rebuild. The date row click fades the max/min markers to alpha 0 before opening the picker.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.radio_xiong) {
			lastBodyRoundType = 9;
			trendTypeString = "chest_measure";
			gotoTab(id);
		} else if (id == R.id.radio_yao) {
			trendTypeString = "waist_measure";
			lastBodyRoundType = 10;
			gotoTab(id);
		} else if (id == R.id.radio_tun) {
			trendTypeString = "rump_measure";
			lastBodyRoundType = 11;
			gotoTab(id);
		} else if (id == R.id.radio_tui) {
			lastBodyRoundType = 12;
			trendTypeString = "thigh_measure";
			gotoTab(id);
		} else if (id == R.id.radio_shangbi) {
			lastBodyRoundType = 13;
			trendTypeString = "arm_measure";
			gotoTab(id);
		} else if (id == R.id.radio_xiaotui) {
			lastBodyRoundType = 14;
			trendTypeString = "leg_measure";
			gotoTab(id);
		} else if (id == R.id.trend_date_layout) {
			// 日期点击事件，先隐藏最大最小值
			if (trendGroup.getLlMax() != null) {
				trendGroup.getLlMax().setAlpha(0);
			}
			if (trendGroup.getLlMin() != null) {
				trendGroup.getLlMin().setAlpha(0);
			}
			Intent intent = new Intent(context, DateSelectActivity.class);
			intent.putExtra("parentType", "trend");
			intent.putExtra("type", trendTypeString);
			// Started from the fragment with request code 18, so the result arrives at the
			// fragment's onActivityResult rather than the activity's.
			fragment.startActivityForResult(intent, 18);
			this.context.overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out);
		}
	}

	/**
	 * Rebuilds with isRefreshCurrent false and isNeedChange true, keeping the last start and end
	 * times: the range is queried and, if empty, the type's default data is used, and an empty
	 * type shows its no-data view instead of jumping to another type. Example: tapping radio_yao
	 * while radio_xiong is checked loads type 10 and saves it; tapping radio_yao again is ignored.
	 */
	private void gotoTab(int id) {
		if (currentBodyRoundCheckId != id) {
		    currentBodyRoundCheckId = id;
		    refreshBodyTrendContent(mContainerLayout,false,lastBodyRoundType, lastBodyRoundStartTime, lastBodyRoundEndTime,trendCallback,true);
			saveRoleBodyTrendHabit();
		}
	}

	/**
	 * Called by the chart when its visible range changes; stores the new range and rewrites the
	 * date text. Saving is skipped while TrendGroup.ISMOVING is set, so a drag in progress does
	 * not write preferences at every step.
	 */
	@Override
	public void changeTimeByChartView(long startTime, long endTime) {
		lastBodyRoundStartTime = startTime;
		lastBodyRoundEndTime = endTime;
    	// 非滑动状态时保存当前选择
    	if (!TrendGroup.ISMOVING) {
    		saveRoleBodyTrendHabit();
    	}
        // Uses the ...New formatters: style 1 for the end date when isExceedYearNew is true, style
        // 2 otherwise; equal start and end show only the start date.
        String startDate = DateFormatUtils.getFormatTimeNew(startTime);
        String endDate = "";
        if (DateFormatUtils.isExceedYearNew(startTime, endTime)) {
            endDate = DateFormatUtils.formatLongDateNew(endTime, 1);
        } else {
            endDate =  DateFormatUtils.formatLongDateNew(endTime, 2);
        }
        if (startTime == endTime) {
            mTrendDateTextView.setText(startDate);
        } else {
            mTrendDateTextView.setText(startDate + " " + "-" + " " + endDate);
        }
	}

	
	/**
	 * Builds a fresh PointDetailModel on every call and shows the details of the point at index
	 * for the current type; the 5 passed here is the same value set as the TrendView trend type.
	 */
	@Override
	public void popWindow(int index) {
		pointDetailModel = new PointDetailModel(context, mCurrentRole,fragment);
		pointDetailModel.showPointDetails(trendGroup, selectPeriod, index, 5,lastBodyRoundType);
	}


	@Override
	public void popWindow(String type) {
		// 围度不需要实现此方法
	}

	
	/**
	 * Needs a prior popWindow(int) call, since pointDetailModel is only created there.
	 */
	public void deleteSuccessRefreshList(Intent intent){
		pointDetailModel.deleteSuccessRefreshList(intent);
	}
	
	/**
	 * Also needs a prior popWindow(int) call; the current type is passed so the edited entry is
	 * refreshed for that measurement.
	 */
	public void editSuccessRefreshlist(Intent intent){
		pointDetailModel.editSuccessRefreshlist(intent, lastBodyRoundType);
	}
	
	/**
	 * 任何时刻调用，都刷新围度区最后一个状态的数据
	 * @param isRefreshCurrent 是否刷新当前的数据，一般在切换标签、切换周期时使用
	 * @param bodyRoundType
	 * @param startTime
	 * @param endTime
	 */
	public void refreshBodyTrendContent(ViewGroup container,boolean isRefreshCurrent,int bodyRoundType,long startTime,long endTime,IBodyTrendCallback trendCallback,boolean isNeedChange){
	    // The container and callback are stored first, so gotoTab can rebuild later. When
	    // isRefreshCurrent is true, the stored type replaces the argument; otherwise a type of 0
	    // becomes 10. Example: a call with (false, 0, ...) loads and stores type 10.
	    mContainerLayout = container;
	    this.trendCallback = trendCallback;
		if(isRefreshCurrent){
			bodyRoundType = lastBodyRoundType;
		}else {
			if (bodyRoundType == 0){
				bodyRoundType = 10;
				lastBodyRoundType = bodyRoundType;
			}
		}
		
		// 获取当前围度的趋势数据
        TrendEntity trendEntity = getBodyRoundTrendData(isRefreshCurrent,bodyRoundType,startTime,endTime);
		// 判断围度页面是不是完全没数据状态
        if(bodyRoundDataIsNull()){
			// No key has default data for the role: the chart is dropped and the host shows its
			// own empty state; nothing is inflated.
			releaseChart();
			trendCallback.refreshNoData();
			return;
        } else {
        	//对应的某一状态没有数据
        	if(trendEntity == null){
        		//刷新当前数据时，展示缺省页面
        		if(isRefreshCurrent)
				{
					// This branch does not inflate; it reuses the views from the previous build,
					// so a full build must have run before a refresh with isRefreshCurrent true
					// can reach it.
					trendCallback.setHasDataAndRefreshShare(false);
					//当前维度有默认数据，展现缺省页面
					if (trendMode.getDefultDataFromMeasur(mCurrentRole.getRole_id(), trendTypeString) != null) {
						showDimensionNoDataView(startTime,endTime);
					} else {//当前维度没有数据，展现无数据页面
						oneDimensionHasNotData(0L, 0L);
					}
					return;
				}
        		//这里判断如果是首次进来需要选取非空的围度数据
				else if (!isNeedChange){
        			// Runs only on first entry (isNeedChange false). Each probe falls back to
        			// default data and overwrites lastBodyRoundType and trendTypeString, so the
        			// first type with data becomes the selection and is saved at once.
        			for (int i = 0; i < bodyTypes.length; i++) {
        				//非空围度
        				trendEntity = getBodyRoundTrendData(false,bodyTypes[i],startTime,endTime);
        				if (trendEntity != null) {//优先选择腰围数据
        					lastBodyRoundType = bodyTypes[i];
        					bodyRoundType = bodyTypes[i];
        					saveRoleBodyTrendHabit();
        					break;
        				}
					}
				}
        	}
			// From here the layout is rebuilt: the old chart is released and the container emptied
			// before inflating, so the container holds only the new panel.
			releaseChart();
			mContainerLayout.removeAllViews();
			View layout = LayoutInflater.from(context).inflate(R.layout.body_round_tread_layout, null);
			mTrendDateLayout = (RelativeLayout) layout.findViewById(R.id.trend_date_layout);
			mTrendDateTextView = (TextView) layout.findViewById(R.id.trend_date_text);
			body_name = (TextView)layout.findViewById(R.id.body_name);

			ImageView trendDateImg = (ImageView) layout.findViewById(R.id.trend_date_img);
            
			mXiongRBtn = (RadioButton) layout.findViewById(R.id.radio_xiong);
			mYaoRBtn = (RadioButton) layout.findViewById(R.id.radio_yao);
			mTunRBtn = (RadioButton) layout.findViewById(R.id.radio_tun);
			mTuiRBtn = (RadioButton) layout.findViewById(R.id.radio_tui);
			mShangBiRBtn = (RadioButton) layout.findViewById(R.id.radio_shangbi);
			mXiaoTuiRBtn = (RadioButton) layout.findViewById(R.id.radio_xiaotui);
			mNoDataLayout = (LinearLayout) layout.findViewById(R.id.no_data_layout);
			mNoDataRemindTextView = (TextView) layout.findViewById(R.id.no_data_text);
			trendGroup = (TrendGroup) layout.findViewById(R.id.trendgroup);
			trendView = (TrendView) layout.findViewById(R.id.trendview);
            LinearLayout llMax = (LinearLayout) layout.findViewById(R.id.max);
            LinearLayout llMin = (LinearLayout) layout.findViewById(R.id.min);

            // Trend type 5 and the user's height unit are set on the view before setDate hands it
            // data.
            trendView.setTrendType(5);
            trendView.setUnitType(AppUtil.getApp(context).getCurrentUser().getHeightUnit());

			// Icons and checked state are applied before listeners are attached;
			// setBodyRoundRadionChecked also syncs currentBodyRoundCheckId and the title.
			changeBodyRoundRadioButton();
			trendGroup.setCallback(this);
			setBodyRoundRadionChecked(lastBodyRoundType);
			mTrendDateLayout.setOnClickListener(this);
			mXiongRBtn.setOnClickListener(this);
			mYaoRBtn.setOnClickListener(this);
			mTunRBtn.setOnClickListener(this);
			mTuiRBtn.setOnClickListener(this);
			mShangBiRBtn.setOnClickListener(this);
			mXiaoTuiRBtn.setOnClickListener(this);
			mContainerLayout.addView(layout);
			
	        // Still null here only when the requested type had no data and either isNeedChange was
	        // true or no probed type returned data.
	        if(trendEntity != null){
				List<TrendVule> dataList= trendEntity.getTredData();
				// An entity with no points counts as empty: the date row is hidden and the no-data
				// view is shown with the type's message.
				if (dataList == null || dataList.isEmpty()) {
					mTrendDateLayout.setVisibility(View.GONE);
					oneDimensionHasNotData(startTime, endTime);
					return;
				}

				trendDateImg.setVisibility(View.VISIBLE);
				trendCallback.setHasDataAndRefreshShare(true);
				mTrendDateTextView.setVisibility(View.VISIBLE);
				trendDateImg.setVisibility(View.VISIBLE);
				mNoDataLayout.setVisibility(View.GONE);
				mNoDataRemindTextView.setVisibility(View.GONE);
				trendGroup.setVisibility(View.VISIBLE);
				String startDate = "";String endDate= "";
				// The shown range becomes the entity's own range, not the requested one, so later
				// tab switches and saves use it.
				lastBodyRoundStartTime =trendEntity.getStartTime();
				lastBodyRoundEndTime = trendEntity.getEndTime();
				startDate = DateFormatUtils.getFormatTime(lastBodyRoundStartTime);
				// The end date uses format V_date_1 when isExceedYear is true and V_date_2
				// otherwise; equal start and end show only the start date.
				endDate = DateFormatUtils.isExceedYear(lastBodyRoundStartTime,lastBodyRoundEndTime) ? DateFormatUtils.formatLongDate(lastBodyRoundEndTime,context.getString(R.string.V_date_1)):DateFormatUtils.formatLongDate(lastBodyRoundEndTime, context.getString(R.string.V_date_2));
	            String dateAppearance =  "";
	            if(lastBodyRoundStartTime == lastBodyRoundEndTime){
	            	dateAppearance = startDate;
	            } else {
	            	dateAppearance = startDate + " - " + endDate;
	            }
				mTrendDateTextView.setText(dateAppearance);
	            // Max/min views and values are given to the chart before setDate draws the entity
	            // for the resolved type; the listener for showing min and max is added last.
	            trendGroup.setMaxMinViews(llMax, llMin);
	            trendGroup.setMaxMinValues(trendMode, trendTypeString,selectPeriod);
	            trendGroup.setCallback(this);
				trendGroup.setDate(mCurrentRole,trendEntity,bodyRoundType,-1,trendView);
				trendGroup.addShowMinAndMaxListenering();
				
	        } else {
				// Null entity: hides the date row, reports no data to the host and shows the
				// no-data text for lastBodyRoundType.
				mTrendDateLayout.setVisibility(View.GONE);
				trendCallback.setHasDataAndRefreshShare(false);
				oneDimensionHasNotData(0L,0L);
	        }
        }
    }
	
	
	/**
	 * 任何时刻调用，都刷新围度区最后一个状态的数据
	 * @param isRefreshCurrent 是否刷新当前的数据，一般在切换标签、切换周期时使用
	 * @param bodyRoundType
	 * @param startTime
	 * @param endTime
	 */
	public void refreshBodyTrendContentNew(ViewGroup container,boolean isRefreshCurrent,int bodyRoundType,long startTime,long endTime,IBodyTrendCallback trendCallback,boolean isNeedChange){
	    // Same type resolution, fallback and first-entry probing as refreshBodyTrendContent,
	    // including the isRefreshCurrent branch that reuses the previous views without inflating.
	    mContainerLayout = container;
	    this.trendCallback = trendCallback;
		if(isRefreshCurrent){
			bodyRoundType = lastBodyRoundType;
		}else {
			if (bodyRoundType == 0){
				bodyRoundType = 10;
				lastBodyRoundType = bodyRoundType;
			}
		}
		
		// 获取当前围度的趋势数据
        TrendEntity trendEntity = getBodyRoundTrendData(isRefreshCurrent,bodyRoundType,startTime,endTime);
		// 判断围度页面是不是完全没数据状态
        if(bodyRoundDataIsNull()){
			releaseChart();
			trendCallback.refreshNoData();
			return;
        } else {
        	//对应的某一状态没有数据
        	if(trendEntity == null){
        		//刷新当前数据时，展示缺省页面
        		if(isRefreshCurrent)
				{
					trendCallback.setHasDataAndRefreshShare(false);
					//当前维度有默认数据，展现缺省页面
					if (trendMode.getDefultDataFromMeasur(mCurrentRole.getRole_id(), trendTypeString) != null) {
						showDimensionNoDataView(startTime,endTime);
					} else {//当前维度没有数据，展现无数据页面
						oneDimensionHasNotData(0L, 0L);
					}
					return;
				}
        		//这里判断如果是首次进来需要选取非空的围度数据
				else if (!isNeedChange){
        			for (int i = 0; i < bodyTypes.length; i++) {
        				//非空围度
        				trendEntity = getBodyRoundTrendData(false,bodyTypes[i],startTime,endTime);
        				if (trendEntity != null) {//优先选择腰围数据
        					lastBodyRoundType = bodyTypes[i];
        					bodyRoundType = bodyTypes[i];
        					saveRoleBodyTrendHabit();
        					break;
        				}
					}
				}
        	}
			releaseChart();
			mContainerLayout.removeAllViews();
			// Same flow as refreshBodyTrendContent but with the alternate layout. It has the date
			// text but no date row, so the row, its image and its click listener are not bound here.
			View layout = LayoutInflater.from(context).inflate(R.layout.body_round_tread_layout_new, null);
			// Cleared so that oneDimensionHasNotData, which checks for null, skips the date row.
			mTrendDateLayout = null;
			mTrendDateTextView = (TextView) layout.findViewById(R.id.trend_date_text);
			body_name = (TextView)layout.findViewById(R.id.body_name);
			mXiongRBtn = (RadioButton) layout.findViewById(R.id.radio_xiong);
			mYaoRBtn = (RadioButton) layout.findViewById(R.id.radio_yao);
			mTunRBtn = (RadioButton) layout.findViewById(R.id.radio_tun);
			mTuiRBtn = (RadioButton) layout.findViewById(R.id.radio_tui);
			mShangBiRBtn = (RadioButton) layout.findViewById(R.id.radio_shangbi);
			mXiaoTuiRBtn = (RadioButton) layout.findViewById(R.id.radio_xiaotui);
			mNoDataLayout = (LinearLayout) layout.findViewById(R.id.no_data_layout);
			mNoDataRemindTextView = (TextView) layout.findViewById(R.id.no_data_text);
			trendGroup = (TrendGroup) layout.findViewById(R.id.trendgroup);
			trendView = (TrendView) layout.findViewById(R.id.trendview);
            LinearLayout llMax = (LinearLayout) layout.findViewById(R.id.max);
            LinearLayout llMin = (LinearLayout) layout.findViewById(R.id.min);

            trendView.setTrendType(5);
            trendView.setUnitType(AppUtil.getApp(context).getCurrentUser().getHeightUnit());

			changeBodyRoundRadioButton();
			trendGroup.setCallback(this);
			setBodyRoundRadionChecked(lastBodyRoundType);
			mXiongRBtn.setOnClickListener(this);
			mYaoRBtn.setOnClickListener(this);
			mTunRBtn.setOnClickListener(this);
			mTuiRBtn.setOnClickListener(this);
			mShangBiRBtn.setOnClickListener(this);
			mXiaoTuiRBtn.setOnClickListener(this);
			mContainerLayout.addView(layout);
			
	        if(trendEntity != null){
				List<TrendVule> dataList= trendEntity.getTredData();
				// For an empty point list only the no-data view is shown; there is no date row to
				// hide in this layout.
				if (dataList == null || dataList.isEmpty()) {
					oneDimensionHasNotData(startTime, endTime);
					return;
				}
				trendCallback.setHasDataAndRefreshShare(true);
				mNoDataLayout.setVisibility(View.GONE);
				mNoDataRemindTextView.setVisibility(View.GONE);
				trendGroup.setVisibility(View.VISIBLE);
				String startDate = "";String endDate= "";
				lastBodyRoundStartTime =trendEntity.getStartTime();
				lastBodyRoundEndTime = trendEntity.getEndTime();
				startDate = DateFormatUtils.getFormatTime(lastBodyRoundStartTime);
				endDate = DateFormatUtils.isExceedYear(lastBodyRoundStartTime,lastBodyRoundEndTime) ? DateFormatUtils.formatLongDate(lastBodyRoundEndTime,context.getString(R.string.V_date_1)):DateFormatUtils.formatLongDate(lastBodyRoundEndTime, context.getString(R.string.V_date_2));
	            String dateAppearance =  "";
	            if(lastBodyRoundStartTime == lastBodyRoundEndTime){
	            	dateAppearance = startDate;
	            } else {
	            	dateAppearance = startDate + " - " + endDate;
	            }
				mTrendDateTextView.setText(dateAppearance);
	            trendGroup.setMaxMinViews(llMax, llMin);
	            trendGroup.setMaxMinValues(trendMode, trendTypeString,selectPeriod);
	            trendGroup.setCallback(this);
				trendGroup.setDate(mCurrentRole,trendEntity,bodyRoundType,-1,trendView);
				trendGroup.addShowMinAndMaxListenering();
	        } else {
				trendCallback.setHasDataAndRefreshShare(false);
				oneDimensionHasNotData(0L,0L);
	        }
        }
    }

	/**
	 * Checks the button for the type, records its id in currentBodyRoundCheckId and sets the
	 * title; a type outside 9 to 14 changes none of these. Example: 13 checks mShangBiRBtn and
	 * sets the S_bodygirth_arm title.
	 */
	private void setBodyRoundRadionChecked(int lastBodyRoundType2) {
		switch (lastBodyRoundType2) {
		case 9:
			mXiongRBtn.setChecked(true);
			currentBodyRoundCheckId = R.id.radio_xiong;
			body_name.setText(R.string.S_bodygirth_bust);
			break;
		case 10:
			mYaoRBtn.setChecked(true);
			currentBodyRoundCheckId = R.id.radio_yao;
			body_name.setText(R.string.S_bodygirth_waist);

			break;
		case 11:
			mTunRBtn.setChecked(true);
			currentBodyRoundCheckId = R.id.radio_tun;
			body_name.setText(R.string.S_bodygirth_hip);

			break;
		case 12:
			mTuiRBtn.setChecked(true);
			currentBodyRoundCheckId = R.id.radio_tui;
			body_name.setText(R.string.S_bodygirth_tight);

			break;
		case 13:
			mShangBiRBtn.setChecked(true);
			currentBodyRoundCheckId = R.id.radio_shangbi;
			body_name.setText(R.string.S_bodygirth_arm);

			break;
		case 14:
			mXiaoTuiRBtn.setChecked(true);
			currentBodyRoundCheckId = R.id.radio_xiaotui;
			body_name.setText(R.string.S_bodygirth_calf);
		default:
			break;
		}
	}

	/**
	 * Sex 0 takes the woman drawables, any other value the man ones. Each drawable is bounded as a
	 * square of its minimum width, as setCompoundDrawables needs bounds set; the shangbi and
	 * xiaotui drawables take the tui drawable's minimum width, not their own.
	 */
	private void changeBodyRoundRadioButton() {
		if (mCurrentRole.getSex() == 0) {
			// 女
			Drawable xiongWoman = context.getResources().getDrawable(R.drawable.trend_body_round_woman_xiong);
			xiongWoman.setBounds(0, 0, xiongWoman.getMinimumWidth(), xiongWoman.getMinimumWidth());
			Drawable yaoWoman = context.getResources().getDrawable(R.drawable.trend_body_round_woman_yao);
			yaoWoman.setBounds(0, 0, yaoWoman.getMinimumWidth(), yaoWoman.getMinimumWidth());
			Drawable tunWoman = context.getResources().getDrawable(R.drawable.trend_body_round_woman_tun);
			tunWoman.setBounds(0, 0, tunWoman.getMinimumWidth(), tunWoman.getMinimumWidth());
			Drawable tuiWoman = context.getResources().getDrawable(R.drawable.trend_body_round_woman_tui);
			tuiWoman.setBounds(0, 0, tuiWoman.getMinimumWidth(), tuiWoman.getMinimumWidth());

			Drawable shangbiWoman = context.getResources().getDrawable(R.drawable.trend_body_round_woman_shangbi);
			shangbiWoman.setBounds(0, 0, tuiWoman.getMinimumWidth(), tuiWoman.getMinimumWidth());

			Drawable xiaotuiWoman = context.getResources().getDrawable(R.drawable.trend_body_round_woman_xiaotui);
			xiaotuiWoman.setBounds(0, 0, tuiWoman.getMinimumWidth(), tuiWoman.getMinimumWidth());

			mXiongRBtn.setCompoundDrawables(null, xiongWoman, null, null);
			mYaoRBtn.setCompoundDrawables(null, yaoWoman, null, null);
			mTunRBtn.setCompoundDrawables(null, tunWoman, null, null);
			mTuiRBtn.setCompoundDrawables(null, tuiWoman, null, null);
			mShangBiRBtn.setCompoundDrawables(null, shangbiWoman, null, null);
			mXiaoTuiRBtn.setCompoundDrawables(null, xiaotuiWoman, null, null);
		} else {
			// 男
			Drawable xiongMan = context.getResources().getDrawable(R.drawable.trend_body_round_man_xiong);
			xiongMan.setBounds(0, 0, xiongMan.getMinimumWidth(), xiongMan.getMinimumWidth());
			Drawable yaoMan = context.getResources().getDrawable(R.drawable.trend_body_round_man_yao);
			yaoMan.setBounds(0, 0, yaoMan.getMinimumWidth(), yaoMan.getMinimumWidth());
			Drawable tunMan = context.getResources().getDrawable(R.drawable.trend_body_round_man_tun);
			tunMan.setBounds(0, 0, tunMan.getMinimumWidth(), tunMan.getMinimumWidth());
			Drawable tuiMan = context.getResources().getDrawable(R.drawable.trend_body_round_man_tui);
			tuiMan.setBounds(0, 0, tuiMan.getMinimumWidth(), tuiMan.getMinimumWidth());

			Drawable shangbimMan = context.getResources().getDrawable(R.drawable.trend_body_round_man_shangbi);
			shangbimMan.setBounds(0, 0, tuiMan.getMinimumWidth(), tuiMan.getMinimumWidth());

			Drawable xiaotuiMan = context.getResources().getDrawable(R.drawable.trend_body_round_man_xiaotui);
			xiaotuiMan.setBounds(0, 0, tuiMan.getMinimumWidth(), tuiMan.getMinimumWidth());
			mXiongRBtn.setCompoundDrawables(null, xiongMan, null, null);
			mYaoRBtn.setCompoundDrawables(null, yaoMan, null, null);
			mTunRBtn.setCompoundDrawables(null, tunMan, null, null);
			mTuiRBtn.setCompoundDrawables(null, tuiMan, null, null);
			mShangBiRBtn.setCompoundDrawables(null, shangbimMan, null, null);
			mXiaoTuiRBtn.setCompoundDrawables(null, xiaotuiMan, null, null);
		}
	}

	/**
	 * Both null checks let this run when nothing is built. The references are nulled so only a new
	 * full refresh recreates them, and a listener still set is told on every call.
	 */
	public void releaseChart(){
		if(trendGroup != null){
			trendGroup.release();
		}
		trendGroup = null;
		if(trendView != null){
			trendView.release();
		}
		trendView = null;
		if(releaseListener != null){
			releaseListener.releaseChart();
		}
	}

	/**
	 * The times are not used here. The date row (where the layout has one) and text are hidden
	 * regardless.
	 */
	private void oneDimensionHasNotData(long startTime,long endTime){
			// Uses trendGroup, mNoDataLayout and mTrendDateTextView, so views from an earlier
			// inflate must exist; the text comes from changeBodyRoundNoDataText.
			trendGroup.setVisibility(View.GONE);
			if (mTrendDateLayout != null) {
				mTrendDateLayout.setVisibility(View.GONE);
			}
			mNoDataLayout.setVisibility(View.VISIBLE);
			mNoDataRemindTextView.setVisibility(View.VISIBLE);
			changeBodyRoundNoDataText();
			mTrendDateTextView.setVisibility(View.GONE);
	}

	/**
	 * The message is chosen by lastBodyRoundType, and any other type leaves the text empty; the
	 * no-data icon is drawn above the text.
	 */
	private void changeBodyRoundNoDataText() {
		String text = "";
		switch (lastBodyRoundType) {
		case 9:
			text = context.getString(R.string.analysis_24);
			break;
		case 10:
			text = context.getString(R.string.analysis_22);
			break;
		case 11:
			text = context.getString(R.string.analysis_23);
			break;
		case 12:
			text = context.getString(R.string.analysis_26);
			break;
		case 13:
			text = context.getString(R.string.analysis_25);
			break;
		case 14:
			text = context.getString(R.string.analysis_27);
			break;
		default:
			break;
		}
		mNoDataRemindTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.trend_no_data, 0, 0);
		mNoDataRemindTextView.setText(text);
	}
	/**
	 * 刷新日期并展示当前围度的缺省视图
	 * @param startTime
	 * @param endTime
	 */
	private void showDimensionNoDataView(long startTime,long endTime) {

		// A startTime of 0 hides the date text; otherwise the range is formatted with the same
		// rules as a full refresh.
		if(startTime == 0L){
			mTrendDateTextView.setVisibility(View.GONE);
		}else{
			mTrendDateTextView.setVisibility(View.VISIBLE);
			String startDate = DateFormatUtils.getFormatTime(startTime);
			String endDate = DateFormatUtils.isExceedYear(startTime, endTime) ? DateFormatUtils.formatLongDate(endTime,context.getString(R.string.V_date_1)):DateFormatUtils.formatLongDate(endTime, context.getString(R.string.V_date_2));
			String dateAppearance =  "";
			if(startTime == endTime){
				dateAppearance = startDate;
			} else {
				dateAppearance = startDate + " - " + endDate;
			}
			mTrendDateTextView.setText(dateAppearance);
		}
		
		// changedata, texticon, trendview and body_name are looked up inside trendGroup. The curve
		// and title are set INVISIBLE, so they keep their space in the layout, and clearData
		// clears the max/min display.
		SpannableString spanWeightText= new SpannableString(context.getString(R.string.analysis_28));
		TextView mCurrentData = (TextView) trendGroup.findViewById(R.id.changedata);
		mCurrentData.setText(spanWeightText);
		trendGroup.findViewById(R.id.texticon).setVisibility(View.VISIBLE);
		//隐藏曲线和二级导航标签
		trendGroup.findViewById(R.id.trendview).setVisibility(View.INVISIBLE);
		trendGroup.findViewById(R.id.body_name).setVisibility(View.INVISIBLE);
		//清空最大最小值显示
		trendGroup.clearData();
	}

	/**
	 * True when none of the six keys in array has default data for the current role.
	 */
	private boolean bodyRoundDataIsNull() {

		return getDefaultBodyRoundTrendEntity() == null ? true : false;
	}

	/**
	 * Returns the first non-null default entity in array order, or null after all six keys miss.
	 */
	private TrendEntity getDefaultBodyRoundTrendEntity() {
		TrendEntity trendEntity = null;
		for (String string : array) {
			trendEntity = trendMode.getDefultDataFromMeasur(mCurrentRole.getRole_id(), string);
			if (trendEntity != null) {
				return trendEntity;
			}
		}
		return trendEntity;
	}

	/**
	 * 保存当前角色的围度趋势选择（围度类型和时间段）
	 */
	public void saveRoleBodyTrendHabit() {
		// All five values go to one preferences file under fixed keys, so each save replaces the
		// previous one whichever role it belonged to; body_time records when the save happened.
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "role_id", mCurrentRole.getRole_id());
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "last_body_round_start_time",
				lastBodyRoundStartTime);
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "last_body_round_end_time", lastBodyRoundEndTime);
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "last_body_round_type", lastBodyRoundType);
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "body_time", System.currentTimeMillis());
	}

	/**
	 * It sets lastBodyRoundType to the type asked for and trendTypeString to its key; an unknown
	 * type gets "chest_measure". A positive startTime queries that range and falls back to default
	 * data only when isRefreshCurrent is false; a startTime of 0 or less goes straight to default
	 * data. Example: (true, 12, t1, t2) returns null whenever the range query does.
	 */
	private TrendEntity getBodyRoundTrendData(boolean isRefreshCurrent,int bodyRoundType,long startTime,long endTime) {
        TrendEntity trendEntity = null;
        lastBodyRoundType = bodyRoundType;
		switch (bodyRoundType) {
		case 10:
			trendTypeString = "waist_measure";
			break;
		case 9:
			trendTypeString = "chest_measure";
			break;
		case 11:
			trendTypeString = "rump_measure";
			break;
		case 12:
			trendTypeString = "thigh_measure";
			break;
		case 13:
			trendTypeString = "arm_measure";
			break;
		case 14:
			trendTypeString = "leg_measure";
			break;
		default:
			trendTypeString = "chest_measure";
			break;
		}
        if(startTime > 0l){
	    	trendEntity = trendMode.getMeasurDataByType(startTime, endTime, trendTypeString);
	    	if(trendEntity == null && !isRefreshCurrent){
	    		trendEntity = trendMode.getDefultDataFromMeasur(mCurrentRole.getRole_id(), trendTypeString);
	    	}
        }else{
        	trendEntity = trendMode.getDefultDataFromMeasur(mCurrentRole.getRole_id(), trendTypeString);
        }
		return trendEntity;
	}

	/**
	 * DateSelect页面，选择完时间后，返回刷新趋势图页面的数据
	 * @param intent
	 */
	public void refreshBodyTrendDate(Intent intent) {
		// 选择完日期，封装的数据
		lastBodyRoundStartTime = intent.getLongExtra("startTime", 0l);
		// Missing extras read as 0. The range is queried for the current key, the date text and
		// max/min are refreshed, and setDate runs even when the query returned null; unlike
		// changeTimeByChartView, nothing is saved here.
		lastBodyRoundEndTime = intent.getLongExtra("endTime", 0l);
		TrendEntity trendEntity = trendMode.getMeasurDataByType(lastBodyRoundStartTime, lastBodyRoundEndTime, trendTypeString);
		String startDate = DateFormatUtils.getFormatTime(lastBodyRoundStartTime);
		String endDate = DateFormatUtils.isExceedYear(lastBodyRoundStartTime, lastBodyRoundEndTime) ? DateFormatUtils.formatLongDate(lastBodyRoundEndTime,context.getString(R.string.V_date_1)):DateFormatUtils.formatLongDate(lastBodyRoundEndTime, context.getString(R.string.V_date_2));
		
		if(lastBodyRoundStartTime == lastBodyRoundEndTime){
			mTrendDateTextView.setText(startDate);
		} else {
			mTrendDateTextView.setText(startDate + " - " + endDate);
		}
		
        trendGroup.setMaxMinValues(trendMode, trendTypeString,selectPeriod);
        
        if (trendEntity != null) {
		    List<TrendVule> tredData = trendEntity.getTredData();
		    // With 8 or more points the chart type is switched to 10001 before drawing; fewer
		    // points leave the type unchanged.
		    if(tredData != null && tredData.size() >= 8){
		        trendGroup.setType(10001);
		    }
        }

		// Shows the title again, since showDimensionNoDataView may have made it INVISIBLE.
		View bodyNameView = trendGroup.findViewById(R.id.body_name);
		if(null != bodyNameView){
			bodyNameView.setVisibility(View.VISIBLE);
		}
        
		trendGroup.setDate(mCurrentRole,trendEntity,lastBodyRoundType,-1,trendView);
	}
	
	
	/**
	 * refreshNoData is called when the role has no girth data under any key;
	 * setHasDataAndRefreshShare reports whether the selected type currently has a chart to show.
	 */
	public interface IBodyTrendCallback{
	    void refreshNoData();
	    void setHasDataAndRefreshShare(boolean hasData);
	}
	
	/**
	 * Called from releaseChart whenever a listener is set; release clears it first, so release
	 * does not reach it.
	 */
	public interface OnReleaseListener{
		void releaseChart();
	}


}
