/*
 * Binds a weight measurement row. refrashView tags the row, delete area and landmark image with
 * the holder entity, fills in the time and weight, then branches on the entry's abnormal flag.
 * Flag 100 puts a BMI, computed from the current role's height, in the second value slot; other
 * flags put body fat there and may show a landmark image. A phase angle flag read from the content
 * JSON can override the icon above the time, and a final switch sets the wave icon and fat unit
 * per flag.
 */
package com.elneria.international.recyclerview.itemviewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.dynamic.DynWeightEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.dynamic.HolderEntity;
import com.elneria.international.utils.app.AppUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicWeightItemViewHolder extends RecyclerView.ViewHolder {

	public RelativeLayout relative;
	public RelativeLayout tv_delete;
	public TextView time;
	private TextView weightText;
	private TextView fatText;
	private TextView dyn_item_fattext;
	private ImageView list_weight_item_wave;
	private TextView dyn_item_fat_unit;
	private Context mContext;
	private ElneriaApplication app;
	private SimpleDraweeView msImgv;
	private TextView dyn_list_item_weight_unit;
	/**
	 * Landmark icon URIs that start with this prefix are not displayed.
	 */
	private String path = "https://assets.example/svn/server/landmark/";
	public DynamicWeightItemViewHolder(Context context, View itemView, View.OnClickListener listener, View.OnClickListener listener1) {
		super(itemView);
		mContext = context;
		app = AppUtil.getApp(mContext);
		relative = (RelativeLayout) itemView.findViewById(R.id.relative);
		time = (TextView) itemView.findViewById(R.id.dyn_weight_item_time);
		tv_delete = (RelativeLayout) itemView.findViewById(R.id.tv_delete);
		weightText = (TextView) itemView.findViewById(R.id.dyn_item_weight_value);
		fatText = (TextView) itemView.findViewById(R.id.dyn_item_fat_value);
		dyn_item_fattext = (TextView) itemView.findViewById(R.id.dyn_item_fattext);
		list_weight_item_wave= (ImageView)itemView.findViewById(R.id.list_weight_item_wave);
		dyn_item_fat_unit= (TextView) itemView.findViewById(R.id.dyn_item_fat_unit);
		dyn_list_item_weight_unit=(TextView) itemView.findViewById(R.id.dyn_list_item_weight_unit);
		msImgv = (SimpleDraweeView)itemView.findViewById(R.id.dyn_item_ms);
		relative.setOnClickListener(listener1);
		tv_delete.setOnClickListener(listener);
		// The landmark image shares the row-body listener, so tapping it is handled the same as
		// tapping the row.
		msImgv.setOnClickListener(listener1);
	}
	public void refrashView(TimeLineEntity entity, HolderEntity holderEntity) {
		relative.setTag(holderEntity);
		tv_delete.setTag(holderEntity);
		msImgv.setTag(holderEntity);
		time.setText(entity.getDateTime());
		dyn_list_item_weight_unit.setText(NumUtils.getWeightUnit(mContext));
		DynWeightEntity weightEntity = entity.weightEntity;
		// Stays 0 when there is no weight data, so the switch at the end hides the wave icon and
		// leaves the fat unit visible.
		int state = 0;
		if(weightEntity != null){
			state = weightEntity.abnormalFlag;
			// 100: weight-only scale
			if(state==100){
				weightEntity.setWeightScaleDevice(true);
			}else{
				weightEntity.setWeightScaleDevice(false);
			}
			dyn_item_fattext.setText(mContext.getResources().getString(state == 100 ? R.string.S_bmi:R.string.S_fatp));
			weightText.setText(weightEntity.weight);
			if(state == 100){
				// BMI = weight / height / height * 10000 (height in cm)
				double d1 = Double.parseDouble(weightEntity.weight);
				double d2 = Double.parseDouble(app.getCurrentRole().getHeight()+"");
				BigDecimal bg = new BigDecimal(d1/d2/d2);
				double double2 = Double.parseDouble(bg.toPlainString());
				// For example, weight 70 and height 175 give 70/175/175 = 0.0022857. Multiplied by
				// 10000 that is 22.857, which the one-decimal pattern formats as 22.9.
				double x = double2*10000;
				DecimalFormat decimalFormat = new DecimalFormat("#.#");
				String t = decimalFormat.format(x);
				fatText.setText(t);
			}else{
				fatText.setText(weightEntity.bodyFat);
			}
			dyn_item_fat_unit.setVisibility(state ==100?View.INVISIBLE:View.VISIBLE);

			if(state != 100){
				// A landmark image shows only when the date check passes, the icon is set, its URI
				// lacks the prefix above and the flag is not 1. Every other path clears the image
				// with an empty URI, so a recycled row loses its earlier picture.
				if (DateFormatUtils.isLankMarkIconShow(entity.getLocal_time())) {
					if (weightEntity.ms_icon!=null && !weightEntity.ms_icon.toString().startsWith(path) && state != 1) {
						msImgv .setImageURI(weightEntity.ms_icon);
					} else {
						msImgv.setImageURI(Uri.parse(""));
					}
				}else{
					msImgv.setImageURI(Uri.parse(""));
				}
			}else{
				msImgv.setImageURI(Uri.parse(""));
			}

			int phaseAngleAbnormalFlag = 0;
			try{
				// When parsing fails or the key is absent, the phase angle flag stays 0.
				JSONObject dynJson = new JSONObject(entity.getContent());
				if(dynJson.has("phaseAngleAbnormalFlag")){
					phaseAngleAbnormalFlag = dynJson.getInt("phaseAngleAbnormalFlag");
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
			// The phase angle warning icon takes precedence over both the weight-only and
			// multi-frequency icons.
			if(phaseAngleAbnormalFlag > 0){
				time.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.dyn_weight_item_tip_image,0,0);
			}else if(state == 100){
				time.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.weight_only_icon,0,0);
			}else{
				time.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.weight_muti_frequency_icon,0,0);
			}
		}

		// The unit is made visible on every bind, so after the switch below only flags 3 and 100
		// leave it hidden.
		dyn_item_fat_unit.setVisibility(View.VISIBLE);

		// Any flag not listed here leaves the wave icon's visibility as it was from the previous
		// bind.
		switch (state) {
			case 0:
				list_weight_item_wave.setVisibility(View.INVISIBLE);
				break;
			case 1:
			case 2:
			case 4:
			case 5:
				list_weight_item_wave.setVisibility(View.VISIBLE);
				break;
			case 3:
				list_weight_item_wave.setVisibility(View.VISIBLE);
				dyn_item_fat_unit.setVisibility(View.INVISIBLE);
				// Flag 3 replaces whatever body fat value was written above with a dash
				// placeholder.
				fatText.setText(" --");
				break;
			case 100:
				dyn_item_fat_unit.setVisibility(View.INVISIBLE);
				list_weight_item_wave.setVisibility(View.INVISIBLE);
				break;

		}
	}
}
