/*
 * Binds a date header row in a timeline list. The constructor finds the date text and an optional
 * switch button and wires the button to the caller's click listener. refrashView then fills in the
 * date and decides whether the button shows. The button appears only on the row at position 0,
 * when the current role has a non-zero id and its stored preference says to show option buttons.
 */
package com.elneria.international.recyclerview.itemviewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.R;
import com.elneria.international.model.dynamic.HolderEntity;
import com.elneria.international.utils.app.AppUtil;

public class DynamicDateItemViewHolder extends RecyclerView.ViewHolder {
	private Context mContext;
	public TextView mTextView2;
	private TextView switchData;
	int posiont;

	private long currentRoleId;
	
	public DynamicDateItemViewHolder(Context context, View itemView, View.OnClickListener onClick) {

		super(itemView);
		this.mTextView2 = (TextView) itemView.findViewById(R.id.dyn_weight_item_time);
		this.switchData = (TextView) itemView.findViewById(R.id.switchData);
		switchData.setOnClickListener(onClick);
		mContext = context;
		
	}


	public void refrashView(TimeLineEntity entity, HolderEntity rEntity, String str) {
		// The role id is read again on each bind, so a role change takes effect the next time the
		// row is bound.
		currentRoleId = AppUtil.getApp(mContext).getCurrentRole().getRole_id();
		mTextView2.setText(entity.getContent());
		if (rEntity.getPosition() == 0) {
			if (currentRoleId != 0) {
				if (SharedPreferenceUtils.isShowOptionButtons(mContext, currentRoleId)) {
					switchData.setVisibility(View.VISIBLE);
					// A null label leaves the button with the text it already had.
					if (str != null) {
						switchData.setText(str);
					}
				} else {
					switchData.setVisibility(View.GONE);
				}
			} else {
				switchData.setVisibility(View.GONE);
			}

		} else {
			switchData.setVisibility(View.GONE);
		}

	}

}
