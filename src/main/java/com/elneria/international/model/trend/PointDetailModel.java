/*
 * Opens a popup listing the records behind a tapped trend-chart point, and reacts to the results
 * of the screens launched from it. Every showPointDetails overload ends in the date-string
 * version. That version picks a time window from time_type, loads body-index or body-measure rows
 * for the current role, and keeps the list, adapter and popup in fields. The adapter is given this
 * object as its onClickItemCallback, and gotoWeightDetails starts a detail screen for result,
 * passing the row position. deleteSuccessRefreshList and editSuccessRefreshlist read that position
 * back to patch the stored list, refresh the adapter and dismiss the popup once the list is empty,
 * so they need a popup built earlier.
 */
package com.elneria.international.model.trend;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.db.old.OperationDB_BodyMeasure;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.activity.weight.WeightDetailActivity;
import com.elneria.international.activity.weight.WeightErrorActivity;
import com.elneria.international.activity.weight.WeightOnlyDetailActivity;
import com.elneria.international.utils.PopwindowUtils;
import com.elneria.international.widget.trend.AdapterNewTrendPopWindow;
import com.elneria.international.widget.trend.TrendGroup;

import java.util.List;

/**
 * 点击趋势图后展示的列表
 * 
 *
 */
public class PointDetailModel implements onClickItemCallback{

	Activity context;
	private RoleEntity mCurrentRole;
	private Fragment fragment;

	public PointDetailModel(Activity context, RoleEntity mCurrentRole, Fragment fragment){
		this.context = context;
		this.mCurrentRole = mCurrentRole;
		this.fragment = fragment;
	}
	
	/**
	 * Index-based overload without a subtype: it passes -1 as s3, which the body-round mapping
	 * sends to its default subType 6.
	 */
	public void showPointDetails(TrendGroup group,int time_type,int data_index,int i_type){

		showPointDetails(group, time_type, data_index, i_type, -1);
	}
	/**
	 * Date-string overload without a subtype; like the index version, it passes -1 as s3.
	 */
	public void showPointDetails(TrendGroup group,int time_type,String date,int i_type){

		showPointDetails(group, time_type, date, i_type, -1);
	}

	/**
	 * Turns the chart index into that point's x-axis text, which the date version then parses as
	 * yyyyMMdd.
	 */
	public void showPointDetails(TrendGroup group,int time_type,int data_index,int i_type,int s3){
		showPointDetails(group, time_type, group.chart.getXText(data_index), i_type, s3);
	}

	public void showPointDetails(TrendGroup group,int time_type,String date,int i_type,int s3) {
		// Returns at once while an earlier popup is still showing, so a second tap cannot replace
		// the list and adapter that the refresh methods edit.
		if(popupWindowNewTrend != null && popupWindowNewTrend.isShowing()){
			return;
		}
		PopwindowUtils popwindowUtils = new PopwindowUtils(context);
		// The title starts with the day reformatted from yyyyMMdd into the V_date_2 pattern; the
		// slot label is appended below.
		String popTitleName = DateFormatUtils.changeOldTimeStringToNewTimeString(date,"yyyyMMdd",context.getString(R.string.V_date_2));
		// These defaults cover the whole day; any time_type outside 0 to 4 keeps them and leaves
		// the title without a slot label.
		String data_time_start = " 00:00";
		String data_time_end = " 23:59:59";
		// 按时段确定标题和查询的时间范围
		switch (time_type) {
			// The five slots tile the day without gaps: 0–4, 4–12, 12–16, 16–20 and 20–24 hours,
			// each ending at :59:59. Slot 0 appends its label without the newline the other slots
			// add.
			case 0:
				popTitleName += context.getString(R.string.S_time_5);
				data_time_start = " 00:00";
				data_time_end = " 03:59:59";
				break;
			case 1:
				popTitleName += "\n" + context.getString(R.string.S_time_1);
				data_time_start = " 04:00";
				data_time_end = " 11:59:59";
				break;
			// For example, time_type 2 queries from date + " 12:00" parsed with "yyyyMMdd HH:mm"
			// up to date + " 15:59:59" parsed with seconds.
			case 2:
				popTitleName += "\n" + context.getString(R.string.S_time_2);
				data_time_start = " 12:00";
				data_time_end = " 15:59:59";
				break;
			case 3:
				popTitleName += "\n" + context.getString(R.string.S_time_3);
				data_time_start = " 16:00";
				data_time_end = " 19:59:59";
				break;
			case 4:
				popTitleName += "\n" + context.getString(R.string.S_time_4);
				data_time_start = " 20:00";
				data_time_end = " 23:59:59";
				break;

		}
		// Reset here so that an i_type matched by neither branch hands the adapter and popup a
		// null list instead of the previous one.
		listPop = null;
		// Types 1, 2, 3 and 19 to 23 read body-index rows for the current role inside the chosen
		// slot; every other type except 5 leaves listPop null.
		if(i_type == 1 || i_type == 2 || i_type == 3 || (i_type >= 19 && i_type <= 23)){
			// The start pattern has no seconds, so " 04:00" parses. The end pattern includes
			// seconds. Both stay in milliseconds, as BodyIndex.local_time is stored.
			listPop = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(context,
					i_type,
					DateFormatUtils.getDateStringToLong("yyyyMMdd HH:mm",date + data_time_start),
					DateFormatUtils.getDateStringToLong("yyyyMMdd HH:mm:ss",date + data_time_end),
					mCurrentRole.getRole_id());
		}else if(i_type == 5){
			// Type 5 ignores time_type and always spans the whole day, with s3 choosing the
			// measure through getBodyRoundTrendDataList.
			listPop = getBodyRoundTrendDataList(s3,DateFormatUtils.getDateStringToLong("yyyyMMdd HH:mm",date + " 00:00"),
					DateFormatUtils.getDateStringToLong("yyyyMMdd HH:mm:ss",date + " 23:59:59"));
		}
		// The adapter receives this object as its click callback, along with the loaded list, the
		// type, s3 and the group's isNewData flag.
		antpw = new AdapterNewTrendPopWindow(context, this, listPop,i_type,s3,group.isNewData);
		// Type 5 is titled with the date alone, matching its whole-day query; the other types get
		// the slot title built above.
		if(i_type == 5){
			popupWindowNewTrend = popwindowUtils.initPopuptWindowNewTrend(antpw, DateFormatUtils.changeOldTimeStringToNewTimeString(date,"yyyyMMdd",context.getString(R.string.V_date_2)), listPop,i_type,s3);
		}else{
			popupWindowNewTrend = popwindowUtils.initPopuptWindowNewTrend(antpw, popTitleName, listPop,i_type,s3);

		}
	}

	/**
	 * 将趋势子类型映射为围度数据类型后查询
	 */
	private List getBodyRoundTrendDataList(int s3,long startTime,long endTime){

		// Any s3 not listed, including the -1 from the shorter overloads, queries subType 6. Two
		// pairs share a subType (13 and 26 map to 4, 12 and 29 map to 9); for example, s3 24 maps
		// to 1.
		int subType = 6;
		switch (s3){
			case 14:
				subType = 0;
				break;
			case 24:
				subType = 1;
				break;
			case 9:
				subType = 2;
				break;
			case 25:
				subType = 3;
				break;
			case 13:
			case 26:
				subType = 4;
				break;
			case 27:
				subType = 5;
				break;
			case 28:
				subType = 7;
				break;
			case 11:
				subType = 8;
				break;
			case 12:
			case 29:
				subType = 9;
				break;
			case 30:
				subType = 10;
				break;
			case 31:
				subType = 11;
				break;
			case 32:
				subType = 12;
				break;
			default:
				break;
		}

		// Queries this role's measurements between the two millisecond timestamps for the mapped
		// subType.
		return OperationDB_BodyMeasure.getMeasurDataValue(context,mCurrentRole.getRole_id(), startTime, endTime, subType);
	}

	/**
	 * Popup state from the latest showPointDetails call; the isShowing guard and both refresh
	 * methods read it, and it stays null until a popup is first built.
	 */
	private AdapterNewTrendPopWindow antpw;
	private PopupWindow popupWindowNewTrend;
	private List listPop;

	@Override
	public void gotoWeightDetails(BodyIndexEntity entity, int position) {
		// Stays 0 when no timeline row matches the entity's local id, and is sent as timelineId
		// either way.
		long timeLineId = 0;
		if(entity != null){
			TimeLineEntity timeLineEntity = OperationDB.queryTimeLineByBodyIndexId(context, mCurrentRole.getRole_id(), entity.getLocalId());
			if(timeLineEntity != null){
				timeLineId = timeLineEntity.getId();
			}
		}
		Intent intent = new Intent();
		// Abnormal flag 100 goes to the weight-only screen; otherwise a body fat of exactly 0f
		// goes to the error screen, and every other record goes to the full detail screen.
		if(entity.getAbnormalFlag()==100){
			intent.setClass(context, WeightOnlyDetailActivity.class);
		}else if(entity.getBody_fat() == 0f){
			intent.setClass(context, WeightErrorActivity.class);
		}else{
			intent.setClass(context, WeightDetailActivity.class);
		}
		intent.putExtra("timelineId", timeLineId);
		intent.putExtra("bid", entity.getId());
		intent.putExtra("current_role_id", mCurrentRole.getRole_id());
		intent.putExtra("position", -1);
		// The row index travels as TrendPosition, and the refresh methods read an extra with the
		// same name from the result Intent to find the row.
		intent.putExtra("TrendPosition",position);
		intent.putExtra("fromNewTrend",true);
		// Started from the fragment with request code 15, so the result is delivered to that
		// fragment's onActivityResult.
		fragment.startActivityForResult(intent,15);
		context.overridePendingTransition(R.anim.zoom_enter, R.anim.activity_dwon);

	}

	/**
	 * 删除某条记录数据 刷新PopWindow 当所有条数都删除了 就要关闭弹框
     */
	public void deleteSuccessRefreshList(Intent data) {
		// A missing extra reads as 0 and removes the first row.
		int TrendPosition = data.getIntExtra("TrendPosition",0);
		listPop.remove(TrendPosition);
		antpw.notifyDataSetChanged();
        // With rows left the popup stays open on the refreshed adapter; only an emptied list
        // dismisses it.
        if(listPop.isEmpty()){
			popupWindowNewTrend.dismiss();
		}
	}

	@Override
	public void gotoBodyMeasureDetails(BodyMeasureEntity entity, int position) {

	}

	/**
	 * 编辑成功后刷新列表
	 * 当前指标的值为0时移除该条记录，列表为空时关闭弹框
     */
	public void editSuccessRefreshlist(Intent data, int s3) {
		// A value of -1 when the extra is absent skips both the copy and the removal below.
		int TrendPosition = data.getIntExtra("TrendPosition",-1);
		BodyMeasureEntity bodyMeasureEntity = (BodyMeasureEntity) data.getSerializableExtra("bodyMeasureEntity");
		// Bounds-checked, the six measure fields from the returned entity are copied onto the
		// existing row in place; the cast expects this popup to hold body-measure rows.
		if(listPop != null && TrendPosition != -1 && TrendPosition <= listPop.size()-1){
			//先更新这一条数据
			BodyMeasureEntity bodyMeasureEntityTemp = (BodyMeasureEntity) listPop.get(TrendPosition);

			bodyMeasureEntityTemp.setChest_measure(bodyMeasureEntity.getChest_measure());
			bodyMeasureEntityTemp.setWaist_measure(bodyMeasureEntity.getWaist_measure());
			bodyMeasureEntityTemp.setThigh_measure(bodyMeasureEntity.getThigh_measure());
			bodyMeasureEntityTemp.setRump_measure(bodyMeasureEntity.getRump_measure());
			bodyMeasureEntityTemp.setArm_measure(bodyMeasureEntity.getArm_measure());
			bodyMeasureEntityTemp.setLeg_measure(bodyMeasureEntity.getLeg_measure());
		}

		antpw.notifyDataSetChanged();
		// A row whose value for the s3 measure is now 0 is dropped, so clearing that measure
		// during the edit removes the row from the list.
		if(TrendPosition >= 0 && TrendPosition < listPop.size()
				&& ((BodyMeasureEntity) listPop.get(TrendPosition)).getMeasureData(s3) == 0){
			listPop.remove(TrendPosition);
		}

		// An empty list closes the popup, whether it was just emptied or was loaded empty.
		if(listPop.isEmpty()){
			popupWindowNewTrend.dismiss();
		}
	}
}
