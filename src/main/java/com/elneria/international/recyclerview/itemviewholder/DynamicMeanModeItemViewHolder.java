/*
 * Shows a blood pressure reading in a timeline row. The constructor finds the views, sends
 * delete-area taps to the first listener and row-body taps to the second, and sets the fixed
 * label. refrashView tags both clickable views with the holder entity. It then fills in the time,
 * reading, level and arrhythmia icon from the entity's blood data.
 */
package com.elneria.international.recyclerview.itemviewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.international.R;
import com.elneria.international.activity.weight.BloodPressureDetailActivity;
import com.elneria.international.model.dynamic.HolderEntity;
import com.elneria.international.widget.common.FontTextView;

public class DynamicMeanModeItemViewHolder extends RecyclerView.ViewHolder {

	public RelativeLayout relative;
	public RelativeLayout tv_delete;
	public FontTextView dyn_blood_item_time;
	public FontTextView  dyn_item_blood_value;
	public FontTextView  dyn_list_item_blood_unit;
	public FontTextView  blood_pressure_state;
	public FontTextView dyn_item_blood_text;
	public ImageView blood_arrhythmia;
	private Context mContext;
	public View rootView;

	public DynamicMeanModeItemViewHolder(Context context, View itemView, View.OnClickListener listener, View.OnClickListener listener2) {
		super(itemView);
		mContext = context;
		relative = (RelativeLayout) itemView.findViewById(R.id.relative);
		tv_delete = (RelativeLayout) itemView.findViewById(R.id.tv_delete);
		relative.setOnClickListener(listener2);
		tv_delete.setOnClickListener(listener);
		dyn_blood_item_time = (FontTextView) itemView.findViewById(R.id.dyn_blood_item_time);
		dyn_item_blood_value = (FontTextView) itemView.findViewById(R.id.dyn_item_blood_value);
		dyn_list_item_blood_unit = (FontTextView) itemView.findViewById(R.id.dyn_list_item_blood_unit);
		blood_pressure_state = (FontTextView) itemView.findViewById(R.id.blood_pressure_state);
		dyn_item_blood_text=(FontTextView)itemView.findViewById(R.id.dyn_item_blood_text);
	
		blood_arrhythmia= (ImageView) itemView.findViewById(R.id.blood_arrhythmia);
		// The label is two string resources joined by a slash. It is set once here because it does
		// not depend on the entry.
		dyn_item_blood_text.setText(context.getString(R.string.home_home_1)+"/"+context.getString(R.string.home_home_2));
	}
	public void refrashView(TimeLineEntity entity, HolderEntity holderEntity) {
		relative.setTag(holderEntity);
		tv_delete.setTag(holderEntity);
		dyn_blood_item_time.setText(entity.getContent());
		if(entity!=null&&entity.getBloodShowEntity()!=null) {
			// Systolic and diastolic values are joined with a slash, so 120 and 80 show as 120/80.
			dyn_item_blood_value.setText(entity.getBloodShowEntity().getSbp() + "/" + entity.getBloodShowEntity().getDbp());
			blood_pressure_state.setText(entity.getBloodShowEntity().getLevel());
			// The level color is 1-based, so a levelColor of 1 picks the first entry of the shared
			// color table, 2 the second, and so on.
			blood_pressure_state.setTextColor(BloodPressureDetailActivity.textStateColor[entity.getBloodShowEntity().getLevelColor() - 1]);
			// Both branches set visibility, so a recycled row never keeps the icon from an earlier
			// reading.
			if(entity.getBloodShowEntity().getArrhythmia()==0){
				blood_arrhythmia.setVisibility(View.GONE);
			}else{
				blood_arrhythmia.setVisibility(View.VISIBLE);
			}
		}

	}
}
