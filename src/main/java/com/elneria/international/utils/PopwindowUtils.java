/*
 * Builds and shows a bottom-anchored trend popup for body data, and holds two averaging helpers.
 * The constructor reads the display size from an Activity, and the popup takes its width from
 * that. initPopuptWindowNewTrend inflates the layout, fills the header through setPopTitle and
 * setPopTitleValue, attaches the caller's adapter to the list, dims the activity window and shows
 * the popup. Any dismissal, whether by the close button or by a touch outside, restores full
 * opacity and clears the stored window reference. The averaging helpers format their results to
 * one decimal place.
 */
package com.elneria.international.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.international.R;
import com.elneria.international.widget.trend.AdapterNewTrendPopWindow;
import com.elneria.international.widget.trend.ModXListView;

import java.text.DecimalFormat;
import java.util.List;

public class PopwindowUtils {
	
	/**
	 * Defaults kept only until the constructor overwrites them with the real display height and
	 * width in pixels; the width becomes the popup width.
	 */
	private int  heith = 800;
	private int witht = 480;
	/**
	 * The popup built by the latest call, reset to null when it is dismissed.
	 */
	private PopupWindow popupWindowNewTrend;
	
	private Context mContext;
	
	/**
	 * The context is cast to Activity here and again later, so passing any other Context throws
	 * ClassCastException.
	 */
	public PopwindowUtils(Context context){
		this.mContext = context;
		DisplayMetrics dm = new DisplayMetrics();   
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		heith = dm.heightPixels;
		witht = dm.widthPixels;
	}


	/**
	 * Each call inflates a new layout and creates a new PopupWindow, replacing the stored
	 * reference. time goes to the time label, and info_id with subTypeId choose the column label.
	 * The window is returned already showing.
	 */
	public PopupWindow initPopuptWindowNewTrend(AdapterNewTrendPopWindow trendAdapter, String time, List bodyIndexList,int info_id,int subTypeId){
		View view = LayoutInflater.from(mContext).inflate(R.layout.pop_newtrend, null);
		setPopTitle(time, bodyIndexList,view,info_id,subTypeId);
		
		ImageView closeWindow = (ImageView)view.findViewById(R.id.closewindow);
		closeWindow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Dismissing runs the dismiss listener set below, which also brings the activity
				// back to full opacity.
				popupWindowNewTrend.dismiss();
				popupWindowNewTrend = null;
			}
		});
		
		ModXListView trendListView = (ModXListView) view.findViewById(R.id.listpopwindow);
		trendListView.setPullLoadEnable(false);
		trendListView.setPullRefreshEnable(false);
		trendListView.setAdapter(trendAdapter);
		
		// Full display width from the constructor, height wrapping the content, and focusable so
		// the popup takes key and touch input.
		popupWindowNewTrend = new PopupWindow(view, witht, LayoutParams.WRAP_CONTENT, true);
	    popupWindowNewTrend.setAnimationStyle(R.style.popupwindow_style);
	    
	    // dim the activity while the popup is showing
	    final LayoutParams params = ((Activity)mContext).getWindow().getAttributes();
	    params.alpha = 0.7f;
	    ((Activity)mContext).getWindow().setAttributes(params);
	    popupWindowNewTrend.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				popupWindowNewTrend.dismiss();
				popupWindowNewTrend = null;
				// Undoes the 0.7 alpha set above through the same attributes object that was
				// captured when the popup was built.
				params.alpha = 1f;
				((Activity)mContext).getWindow().setAttributes(params);
			}
		});
	    
	   popupWindowNewTrend.setFocusable(true);    
	   popupWindowNewTrend.setBackgroundDrawable(new BitmapDrawable());
	  //设置点击窗口外边窗口消失  
	   popupWindowNewTrend.setOutsideTouchable(true);
	   popupWindowNewTrend.update();
	   popupWindowNewTrend.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
	    return popupWindowNewTrend;
	}
	
	private void setPopTitle(String time, List bodyIndexList, View view,int info_id,int subTypeID) {
		TextView textview = (TextView)view.findViewById(R.id.time);
		textview.setText(time);
		setPopTitleValue(view,bodyIndexList,info_id,subTypeID);
	}
	
	/**
	 * info_id 1, 2 and 3 select the weight, fat and muscle labels, and 5 selects a girth label
	 * from subTypeId 9 to 14 or 24 to 32. Any other combination leaves the first label as the
	 * layout set it. The second label is always hidden.
	 */
	public void setPopTitleValue(View view,List bodyIndexList,int info_id,int subTypeId){
		
		TextView textView1 = (TextView)view.findViewById(R.id.mid1);
		TextView textView2 = (TextView)view.findViewById(R.id.mid2);
		
		
		textView2.setVisibility(View.GONE);
		if (info_id == 1) {
			textView1.setText(mContext.getString(R.string.S_weight));
		}else if (info_id == 2) {
			textView1.setText(mContext.getString(R.string.S_fatp));
		}else if (info_id == 3) {
			textView1.setText(mContext.getString(R.string.S_muscle));
		}else if (info_id == 5) {
			switch (subTypeId) {
			case 9:
				textView1.setText(mContext.getString(R.string.S_bodygirth_bust));
				break;
			case 10:
				textView1.setText(mContext.getString(R.string.S_bodygirth_waist));
				break;
			case 11:
				textView1.setText(mContext.getString(R.string.bodygirth_trend_list_hip));
				break;
			case 12:
				textView1.setText(mContext.getString(R.string.S_bodygirth_tight));
				break;
			case 13:
				textView1.setText(mContext.getString(R.string.S_bodygirth_arm));
				break;
			case 14:
				textView1.setText(mContext.getString(R.string.S_bodygirth_calf));
				break;
			default:
				// Girth ids outside 9 to 14 fall through to this second switch, which covers ids
				// 24 to 32.
				switch (subTypeId) {
				case 24:
					textView1.setText(mContext.getString(R.string.bodygirth_trend_list_shoulderwidth));
					break;
				case 25:
					textView1.setText(mContext.getString(R.string.bodygirth_trend_list_lowerbust));
					break;
				case 26:
					textView1.setText(mContext.getString(R.string.bodygirth_trend_list_upperarm_left));
					break;
				case 27:
					textView1.setText(mContext.getString(R.string.bodygirth_trend_list_upperarm_right));
					break;
				case 28:
					textView1.setText(mContext.getString(R.string.bodygirth_trend_list_hipgirth));
					break;
				case 29:
					textView1.setText(mContext.getString(R.string.bodygirth_trend_list_thigh_left));
					break;
				case 30:
					textView1.setText(mContext.getString(R.string.bodygirth_trend_list_thigh_right));
					break;
				case 31:
					textView1.setText(mContext.getString(R.string.bodygirth_trend_list_calf_left));
					break;
				case 32:
					textView1.setText(mContext.getString(R.string.bodygirth_trend_list_calf_right));
					break;
				default:
					break;
				}
				break;
			}
		}
	}
	
	/**
	 * Sums the field chosen by subTypeId, getChest_measure for 9 through getLeg_measure for 14,
	 * over all entities and divides by the count. For example, waists 70 and 73 with id 10 give
	 * "71.5". An unknown subTypeId adds 0 per entity and yields "0.0", and an empty list divides
	 * zero by zero.
	 */
	private String getAvgBodyMeasure(List<BodyMeasureEntity> mBodyMeasureEntities,int subTypeId){
		DecimalFormat sdf = new DecimalFormat("0.0");
		double sum =0;
		for (BodyMeasureEntity bodyMeasureEntity : mBodyMeasureEntities) {
			double sDouble = 0;
			switch (subTypeId) {
			case 9:
				sDouble = Double.parseDouble(String.valueOf(bodyMeasureEntity.getChest_measure()));
				break;
			case 10:
				sDouble = Double.parseDouble(String.valueOf(bodyMeasureEntity.getWaist_measure()));
				break;
			case 11:
				sDouble = Double.parseDouble(String.valueOf(bodyMeasureEntity.getRump_measure()));
				break;
			case 12:
				sDouble = Double.parseDouble(String.valueOf(bodyMeasureEntity.getThigh_measure()));
				break;
			case 13:
				sDouble = Double.parseDouble(String.valueOf(bodyMeasureEntity.getArm_measure()));
				break;
			case 14:
				sDouble = Double.parseDouble(String.valueOf(bodyMeasureEntity.getLeg_measure()));
				break;
			default:
				break;
			}
			sum += sDouble;
		}
		double sAverage = sum / mBodyMeasureEntities.size();
		String measureAverage = sdf.format(sAverage);
		return measureAverage;
	}
	
	// fat and muscle percentages are averaged weighted by body weight
	private String getAvgBodyIndex(List<BodyIndexEntity> mBodyIndexEntities,int info_id){
		// For example, weights 60 and 80 with fat 20 and 30 give (1200 + 2400) / 140 = 25.71,
		// formatted "25.7". With info_id 1 the same weights give 140 / 2 = "70.0".
		DecimalFormat sdf = new DecimalFormat("0.0");
		double sum = 0;
		double weightSum = 0;
		for (BodyIndexEntity bodyIndexEntity : mBodyIndexEntities) {
			switch (info_id) {
			case 1:
				sum += Double.parseDouble(String.valueOf(bodyIndexEntity.getWeight()));
				break;
			case 2:
				sum += (bodyIndexEntity.getBody_fat()*bodyIndexEntity.getWeight());
				weightSum += bodyIndexEntity.getWeight();
				break;
			case 3:
				sum += (bodyIndexEntity.getMuscle_race()*bodyIndexEntity.getWeight());
				weightSum += bodyIndexEntity.getWeight();
				break;
			default:
				break;
			}
		}
		String measureAverage = "";
		if (info_id == 1) {
			measureAverage = sdf.format(sum/mBodyIndexEntities.size());
		}else if (info_id == 2 || info_id == 3) {
			measureAverage = sdf.format(sum/weightSum);
		}else {
			// Any info_id other than 1 to 3 returns this fixed string without reading the list.
			measureAverage = "20.5";
		}
		return measureAverage;
	}
	
}
