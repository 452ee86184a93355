/*
 * Binds a tip row. The constructor wires the delete area and the row body to separate listeners.
 * refrashView tags both with the holder entity, shows the entity's content, and picks the left
 * icon from the entity's type.
 */
package com.elneria.international.recyclerview.itemviewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.international.R;
import com.elneria.international.model.dynamic.HolderEntity;

public class DynamicTipItemViewHolder extends RecyclerView.ViewHolder {

	public TextView mTextView;//内容
	private RelativeLayout itemDelete;
	private ImageView imageLeft;
	private RelativeLayout relative;
	
	public DynamicTipItemViewHolder(Context context, View itemView, View.OnClickListener listener, View.OnClickListener listener1) {
		
		super(itemView);
		mTextView = (TextView) itemView.findViewById(R.id.content);
		itemDelete = (RelativeLayout) itemView.findViewById(R.id.tv_delete);
		relative = (RelativeLayout) itemView.findViewById(R.id.relative);
		imageLeft = (ImageView) itemView.findViewById(R.id.imageLeft);
		itemDelete.setOnClickListener(listener);
		relative.setOnClickListener(listener1);
	}
	public void refrashView(TimeLineEntity entity, HolderEntity holderEntity) {
		
		relative.setTag(holderEntity);
		itemDelete.setTag(holderEntity);
		mTextView.setText(entity.getContent());
		// Type 207 gets its own icon and every other type gets the default one. Setting an image
		// in both branches keeps a recycled row from showing an earlier tip's icon.
		if(entity.getType()==207){
			imageLeft.setImageResource(R.drawable.icon_left_tip);
		}else{
			imageLeft.setImageResource(R.drawable.item_tip);
		}
	}
}
