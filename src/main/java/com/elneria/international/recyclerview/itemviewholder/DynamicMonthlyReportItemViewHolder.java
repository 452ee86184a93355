/*
 * Binds a monthly report row that shows an image and a colored title. The constructor wires the
 * delete area and the row body to separate listeners. It also gives the image view a hierarchy
 * with a fallback drawable. refrashView tags both clickable views with the holder entity, loads
 * the image from the entity's URL, and sets the title text and color.
 */
package com.elneria.international.recyclerview.itemviewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.international.R;
import com.elneria.international.model.dynamic.HolderEntity;

public class DynamicMonthlyReportItemViewHolder extends RecyclerView.ViewHolder {

	private RelativeLayout itemDelete;
	private SimpleDraweeView imgContent;
	private TextView content;
	private TextView detail;
	private RelativeLayout relative;

	public DynamicMonthlyReportItemViewHolder(Context context, View itemView, View.OnClickListener listener, View.OnClickListener listener1) {
		super(itemView);
		itemDelete = (RelativeLayout) itemView.findViewById(R.id.tv_delete);

		itemDelete.setOnClickListener(listener);

		relative = (RelativeLayout) itemView.findViewById(R.id.relative);
		imgContent = (SimpleDraweeView) itemView.findViewById(R.id.img_content);
		content = (TextView) itemView.findViewById(R.id.content);
		detail = (TextView) itemView.findViewById(R.id.detail);
		relative.setOnClickListener(listener1);

		// The hierarchy is built once per holder, so the failure image applies to every image
		// later loaded into this view whose load fails.
		GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(context.getResources())
				.build();
		hierarchy.setFailureImage(context.getResources().getDrawable(R.drawable.moth_report_bg));
		imgContent.setHierarchy(hierarchy);
	}
	public void refrashView(TimeLineEntity entity, HolderEntity holderEntity) {

		// Both tags hold the same holder entity, so either listener can tell which entry was
		// tapped.
		relative.setTag(holderEntity);
		itemDelete.setTag(holderEntity);

		imgContent.setImageURI(Uri.parse(entity.getUrl()));
		content.setText(entity.getTitle());
		content.setTextColor(entity.getTitleColor());
	}
}
