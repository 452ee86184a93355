/*
 * Fills a sign row in the timeline list. The constructor finds the title and content views once,
 * and refrashView copies the entity's title and content into them on each bind.
 */
package com.elneria.international.recyclerview.itemviewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.international.R;
import com.elneria.international.model.dynamic.HolderEntity;

public class DynamicSignItemViewHolder extends RecyclerView.ViewHolder {

	public TextView mTextView;//内容
	private TextView title;
	
	public DynamicSignItemViewHolder(Context context, View itemView, View.OnClickListener listener, View.OnClickListener listener1) {
		
		super(itemView);
		mTextView = (TextView) itemView.findViewById(R.id.content);
		title = (TextView) itemView.findViewById(R.id.title);
	}
	public void refrashView(TimeLineEntity entity, HolderEntity holderEntity) {
		
		title.setText(entity.getTitle());
		mTextView.setText(entity.getContent());
	}
}
