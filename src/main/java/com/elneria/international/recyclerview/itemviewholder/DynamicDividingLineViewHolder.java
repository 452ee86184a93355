/*
 * Holds a divider row whose container view carries the click listener passed in by the caller.
 */
package com.elneria.international.recyclerview.itemviewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.international.R;
import com.elneria.international.model.dynamic.HolderEntity;

public class DynamicDividingLineViewHolder extends RecyclerView.ViewHolder{
	public RelativeLayout relative; 
	public DynamicDividingLineViewHolder(Context context, View itemView,View.OnClickListener listener) {
		
		super(itemView);
		relative = (RelativeLayout) itemView.findViewById(R.id.relative);
		relative.setOnClickListener(listener);
	}

	public void refrashView(TimeLineEntity entity, HolderEntity holderEntity) {
		// Tagging the container with the holder entity lets the shared click listener find which
		// row was tapped.
		relative.setTag(holderEntity);		
	}
}
