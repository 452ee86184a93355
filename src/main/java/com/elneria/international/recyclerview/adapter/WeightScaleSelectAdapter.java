/*
 * Lists Latin_mac_record_entity records using a layout chosen by the caller, with each row showing
 * an image loaded from the entity's front view URL and the entity's name. Clicking a row reports
 * the whole list, the entity and its position to the OnItemClickListener set through
 * setOnItemClickListener. addDataSource puts new records at the top and clearDataSource empties
 * the list, and both send their own change notifications.
 */
package com.elneria.international.recyclerview.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.international.R;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.widget.common.FontTextView;

import java.util.List;

public class WeightScaleSelectAdapter extends RecyclerView.Adapter<WeightScaleSelectAdapter.WeightScaleSelectHolder> {

	private List<Latin_mac_record_entity> data;
	private Context context;
	private LayoutInflater inflater;   //触发手动调用XML视图
	/**
	 * Inflated for every row; it must contain the item_name and item_image views that the holder
	 * looks up.
	 */
	private int layoutId;

	public WeightScaleSelectAdapter(Context context, List<Latin_mac_record_entity> data, int layoutId) {
		this.context = context;
		this.data = data;
		this.layoutId = layoutId;
		this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public WeightScaleSelectAdapter.WeightScaleSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new WeightScaleSelectHolder(context, inflater.inflate(layoutId, parent, false));
	}

	@Override
	public void onBindViewHolder(WeightScaleSelectAdapter.WeightScaleSelectHolder holder, int position) {
		final Latin_mac_record_entity entity = data.get(position);
		// An empty URL or name clears whatever the recycled holder showed before.
		if(!TextUtils.isEmpty(entity.getFrontViewUrl()))
			holder.itemImage.setImageURI(Uri.parse(entity.getFrontViewUrl()));
		else
			holder.itemImage.setImageURI((Uri) null);
		if(!TextUtils.isEmpty(entity.getName()))
			holder.itemName.setText(entity.getName());
		else
			holder.itemName.setText("");
		// The handler captures the bind position and reads the list at click time; it calls the
		// listener without a null check, so setOnItemClickListener must be called before any row
		// is clicked.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(data, data.get(position), position);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list, as left by clearDataSource, counts as empty.
		return data == null ? 0 : data.size();
	}

	/**
	 * 添加数据集
	 */
	public void addDataSource(List<Latin_mac_record_entity> dataSource) {
		// With no list yet, the given list itself becomes the backing list, so the caller's later
		// changes to it show up here.
		if (data != null) {
			data.addAll(0, dataSource);
		} else {
			data = dataSource;
		}
		// Inserts only the new items at the top, then marks the whole list changed. For example,
		// 3 old + 2 new items give an inserted range of 2 starting at 0.
		notifyItemRangeInserted(0, dataSource.size());
		notifyItemRangeChanged(0, data.size());
	}

	/**
	 * 清空数据集
	 */
	public void clearDataSource() {
		if (data != null) {
			// Announces removal of all rows while data.size() still gives the old count, then
			// drops the list, so the next addDataSource adopts the list it is given.
			notifyItemRangeRemoved(0, data.size());
			notifyItemRangeChanged(0, data.size());
			data.clear();
			data = null;
		}
	}

	private WeightScaleSelectAdapter.OnItemClickListener listener;

	public void setOnItemClickListener(WeightScaleSelectAdapter.OnItemClickListener listener){
		this.listener = listener;
	}

	public interface OnItemClickListener{
		void onItemClick(List<Latin_mac_record_entity> list, Latin_mac_record_entity entity, int position);
	}


	static class WeightScaleSelectHolder extends RecyclerView.ViewHolder{
		TextView itemName;
		SimpleDraweeView itemImage;

		public WeightScaleSelectHolder(final Context context, View itemView) {
			super(itemView);
			// item_name is cast to FontTextView, so the layout must use that widget for it.
			itemName = (FontTextView) itemView.findViewById(R.id.item_name);
			itemImage = (SimpleDraweeView) itemView.findViewById(R.id.item_image);
		}
	}
}
