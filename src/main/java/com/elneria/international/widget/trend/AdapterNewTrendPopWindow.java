/*
 * Adapts a list of body records into rows for a trend pop-up list. The constructor reads the role
 * id and the current user's height and weight units once from AppUtil's app object. getView then
 * uses typeT to decide how each record is cast and which values and units fill the two value
 * columns. It also wires the row's seedetail view to the callback, passing the record and its
 * position. release drops the list, inflater and context, so the adapter must not bind rows after
 * it.
 */
package com.elneria.international.widget.trend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.model.trend.onClickItemCallback;
import com.elneria.international.utils.app.AppUtil;

import java.util.List;

public class AdapterNewTrendPopWindow extends BaseAdapter {
	/**
	 * The list is raw and is the caller's own object, stored as is. Its elements must be
	 * BodyMeasureEntity when typeT is 5 and BodyIndexEntity for every other typeT, because getView
	 * casts them that way.
	 */
	private List datas;
	private Context context;
	private LayoutInflater mInflater;
	private long roleId;
	private onClickItemCallback clickItemCallback;
	/**
	 * When true, the typeT 2 and 3 rows show a mass in the weight unit instead of a percentage;
	 * the flag is also passed to getChangedUnitNum.
	 */
	private boolean isNewData;
	private final int heightUnit;
	private final int weightUnit;// 重量单位
	/**
	 * Selects the record type and which measure goes into the first value column; the switch in
	 * getView handles only 1, 2, 3, 5 and 19 to 23.
	 */
	private int typeT;
	private int typeB;
	private int childLayoutBodyIndex = R.layout.pop_newtrend_listitem;

	public AdapterNewTrendPopWindow(Context context,
			onClickItemCallback clickItemCallback, List alldatas, int typeT,
			int typeB, boolean isNewData) {
		this.context = context;
		// The units are read once here, so a unit change made later is not seen by this adapter.
		roleId = AppUtil.getApp(context).getRole_id();
		heightUnit = AppUtil.getApp(context).getCurrentUser().getHeightUnit();
		weightUnit = AppUtil.getApp(context).getCurrentUser().getWeightUnit();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isNewData = isNewData;
		this.clickItemCallback = clickItemCallback;
		this.datas = alldatas;
		this.typeT = typeT;
		this.typeB = typeB;
	}

	public int getCount() {
		if (datas != null) {
			return datas.size();
		}
		return 0;
	}

	// 获得某一位置的数据
	public Object getItem(int position) {
		// Returns null for positions outside the list. Unlike getCount, it does not check datas
		// for null, so it needs the list that release discards.
		if (position > -1 && position < datas.size()) {
			return datas.get(position);
		}
		return null;
	}

	// 获得唯一标识
	public long getItemId(int position) {
		// The id is just the position, so it does not follow a record when the list changes.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates a row only when there is no recycled view, and caches its child views in a
		// ViewHolder stored as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(childLayoutBodyIndex, null);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.tv1 = (TextView) convertView.findViewById(R.id.text1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.text2);
			holder.unit1 = (TextView) convertView.findViewById(R.id.unit1);
			holder.unit2 = (TextView) convertView.findViewById(R.id.unit2);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Object current = datas.get(position);
		// These defaults let every switch branch compile. The entity that typeT does not use stays
		// a freshly constructed, empty object.
		float weight = 0;
		float bodyfat = 0;
		String musclePercent = "";
		BodyIndexEntity bodyindexcurrent = new BodyIndexEntity();
		BodyMeasureEntity bodyMeasureEntity = new BodyMeasureEntity();
		String wunit = NumUtils.getWeightUnit(context);
		String weightStr = "";
		float mesureValue = 0f;
		// If the element's runtime type does not match the cast chosen by typeT, this throws
		// ClassCastException.
		if (typeT == 5) {
			bodyMeasureEntity = (BodyMeasureEntity) current;
			holder.time.setText(bodyMeasureEntity.getTimeStr());
			holder.unit1.setText(NumUtils.getBodyUnit(context));
			holder.arrow.setVisibility(View.GONE);
		} else {
			bodyindexcurrent = (BodyIndexEntity) current;
			// weightStr is computed for every non-5 type because most cases show the weight in the
			// second column.
			weight = NumUtils.caclutSaveOnePoint(bodyindexcurrent.getWeight());
			weightStr = NumUtils.getChangedUnitNum(weight, 1, weightUnit,
					isNewData);
			bodyfat = NumUtils.caclutSaveOnePoint(bodyindexcurrent
					.getBody_fat());
			musclePercent = NumUtils.caclutSaveOnePoint(bodyindexcurrent
					.getMuscle_race()) + "";
			holder.time.setText(bodyindexcurrent.getTimeStr());
		}

		// Only these typeT values write tv1. Any other value leaves the row with the texts of the
		// view it was recycled from.
		switch (typeT) {
		case 5:
			mesureValue = NumUtils.caclutSaveOnePoint(bodyMeasureEntity
					.getMeasureValue());
			holder.tv1.setText(NumUtils.getChangedUnitNum(mesureValue, 5,
					heightUnit, isNewData));
			break;
		case 1:
			holder.tv1.setText(weightStr);
			holder.unit1.setText(wunit);

			// The second column has three outcomes. An abnormal flag of 100 shows the BMI with no
			// unit. A non-positive body fat hides both views. Otherwise the body fat is shown with
			// "%".
			if (bodyindexcurrent.getAbnormalFlag() == 100) {

				holder.tv2.setVisibility(View.VISIBLE);
				holder.tv2.setText("" + bodyindexcurrent.getBmi());
				holder.unit2.setVisibility(View.GONE);

			} else if (bodyindexcurrent.getBody_fat() <= 0) {

				holder.tv2.setVisibility(View.GONE);
				holder.unit2.setVisibility(View.GONE);

			} else {

				holder.tv2.setVisibility(View.VISIBLE);
				holder.tv2.setText("" + bodyfat);
				holder.unit2.setVisibility(View.VISIBLE);
				holder.unit2.setText("%");

			}
			break;
		case 2:
			float bodyfat2 = NumUtils.caclutSaveOnePoint(bodyindexcurrent
					.getBody_fat());
			// Fat mass is the fat percentage times the weight, divided by 100. For example, 20.0
			// and 70.0 give 14.0, which is converted to the display unit when isNewData is true;
			// otherwise the percentage itself is shown.
			float weight_bodyfat = NumUtils.caclutSaveOnePoint(bodyfat2
					* NumUtils.caclutSaveOnePoint(bodyindexcurrent.getWeight())
					/ 100);
			holder.tv1.setText((isNewData ? NumUtils.changeWeightUnitFloat(
					NumUtils.getWeightUnit(context), weight_bodyfat) : bodyfat2)
					+ "");
			String unit_bodyfat = isNewData ? NumUtils
					.getWeightUnit(context) : "%";
			holder.unit1.setText(unit_bodyfat);
			holder.tv2.setText(weightStr);
			holder.unit2.setText(wunit);
			break;

		case 3:
			// Same derivation as case 2, using the muscle rate instead: rate × weight / 100.
			float musclepercent = NumUtils.caclutSaveOnePoint(NumUtils
					.caclutSaveOnePoint(bodyindexcurrent.getMuscle_race())
					* NumUtils.caclutSaveOnePoint(bodyindexcurrent.getWeight())
					/ 100);
			holder.tv1
					.setText((isNewData ? NumUtils.changeWeightUnitFloat(
							NumUtils.getWeightUnit(context), musclepercent)
							: musclePercent) + "");
			String unit_musle = isNewData ? NumUtils.getWeightUnit(context)
					: "%";
			holder.unit1.setText(unit_musle);
			holder.tv2.setText(weightStr);
			holder.unit2.setText(wunit);
			break;
		// Cases 19 to 23 show one raw getter value, with no unit set here, next to the weight.
		case 22:
			holder.tv1.setText("" + bodyindexcurrent.getWater_race());
			holder.tv2.setText(weightStr);
			holder.unit2.setText(wunit);
			break;

		case 23:
			holder.tv1.setText("" + bodyindexcurrent.getInfat());
			holder.tv2.setText(weightStr);
			holder.unit2.setText(wunit);
			break;

		case 21:
			holder.tv1.setText("" + bodyindexcurrent.getBone_mass());
			holder.tv2.setText(weightStr);
			holder.unit2.setText(wunit);
			break;

		case 20:
			holder.tv1.setText("" + bodyindexcurrent.getBmr());
			holder.tv2.setText(weightStr);
			holder.unit2.setText(wunit);
			break;
		case 19:
			holder.tv1.setText("" + bodyindexcurrent.getBmi());
			holder.tv2.setText(weightStr);
			holder.unit2.setText(wunit);
			break;
		}

		// The listener is set on every bind so it captures this row's current record and position.
		// The click is routed by the record's runtime type, not by typeT.
		convertView.findViewById(R.id.seedetail)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (current instanceof BodyIndexEntity) {
							clickItemCallback.gotoWeightDetails(
									(BodyIndexEntity) current, position);
						} else if (current instanceof BodyMeasureEntity) {
							clickItemCallback.gotoBodyMeasureDetails(
									(BodyMeasureEntity) current, position);
						}
					}
				});

		return convertView;
	}

	// 释放数据列表
	public void release() {
		// Clearing empties the caller's list object, because the adapter holds that same list.
		if (datas != null && !datas.isEmpty()) {

			datas.clear();
		}
		datas = null;
		mInflater = null;
		context = null;
	}

	/**
	 * Holds the child views looked up once per inflated row.
	 */
	class ViewHolder {
		public TextView time;
		public TextView tv1;
		public TextView tv2;
		public TextView unit1;
		public TextView unit2;
		public ImageView arrow;
	}
}
