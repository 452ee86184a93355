/*
 * Binds a row with a delete area and a confirm button. The constructor wires the two to separate
 * listeners and labels the button. refrashView tags both with the holder entity and shows the
 * entity's content.
 */
package com.elneria.international.recyclerview.itemviewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.international.R;
import com.elneria.international.model.dynamic.HolderEntity;
import com.elneria.international.widget.common.FontTextView;

public class DynamicVirtualiItemViewHolder extends RecyclerView.ViewHolder {
	public TextView mTextView;//内容
	private RelativeLayout itemDelete;
	private FontTextView relative;
	
	public DynamicVirtualiItemViewHolder(Context context, View itemView, View.OnClickListener listener, View.OnClickListener listener1) {
		
		super(itemView);
		 
		mTextView = (TextView) itemView.findViewById(R.id.content);
		itemDelete = (RelativeLayout) itemView.findViewById(R.id.tv_delete);
		relative = (FontTextView) itemView.findViewById(R.id.item_yes);
		itemDelete.setOnClickListener(listener);
		relative.setOnClickListener(listener1);
		// The button label is fixed here, not on each bind, because it does not vary with the
		// entry.
		relative.setText(R.string.S_action_ok);
	}  
	public void refrashView(TimeLineEntity entity, HolderEntity holderEntity) {
		
		relative.setTag(holderEntity);
		itemDelete.setTag(holderEntity);
		
		mTextView.setText(entity.getContent());
	}
}
