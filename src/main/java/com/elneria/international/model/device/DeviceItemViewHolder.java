/*
 * Binds one device entry to a RecyclerView row showing its name and front image. The constructor
 * looks up the three views once and attaches the shared click listener to the row layout;
 * refreshView then runs on each bind, tagging the layout with the HolderEntity that the listener
 * reads and loading the image with Glide.
 */
package com.elneria.international.model.device;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elneria.international.R;
import com.elneria.international.model.dynamic.HolderEntity;
import com.elneria.international.widget.common.FontTextView;

public class DeviceItemViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;

    private LinearLayout device_item_layout;

    private FontTextView deviceName;

    private ImageView deviceImage;

    /**
     * The layout must contain item_name, item_image and device_item_layout; without
     * device_item_layout the setOnClickListener call throws a NullPointerException.
     */
    public DeviceItemViewHolder(Context mContext, View itemView, View.OnClickListener mOnItemClickListener) {
        super(itemView);
        this.mContext = mContext;
        deviceName = (FontTextView) itemView.findViewById(R.id.item_name);
        deviceImage = (ImageView) itemView.findViewById(R.id.item_image);
        device_item_layout = (LinearLayout) itemView.findViewById(R.id.device_item_layout);
        device_item_layout.setOnClickListener(mOnItemClickListener);
    }

    /**
     * Re-tags the row on every bind, so a recycled holder reports its current entity to the shared
     * listener. An empty name or URL clears the view's previous text or image.
     */
    public void refreshView(DeviceListBean data, HolderEntity holderEntity) {
        device_item_layout.setTag(holderEntity);
        if (!TextUtils.isEmpty(data.getName())) {
            deviceName.setText(data.getName());
        } else {
            deviceName.setText("");
        }
        if (!TextUtils.isEmpty(data.getFrontViewUrl())) {
            Glide.with(mContext).load(data.getFrontViewUrl()).into(deviceImage);
        } else {
            // Clearing also cancels any Glide request still running for this view, so an earlier
            // row's image cannot arrive late.
            Glide.with(mContext).clear(deviceImage);
        }
    }
}
