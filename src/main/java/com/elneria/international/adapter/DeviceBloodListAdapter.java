/*
 * Fills each row of a quick-adapter list with a blood device's name and picture, using the layout
 * id given to the constructor.
 */
package com.elneria.international.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elneria.international.R;
import com.elneria.international.model.settings.BloodDeviceEntity;

public class DeviceBloodListAdapter extends BaseQuickAdapter<BloodDeviceEntity, BaseViewHolder> {

    public DeviceBloodListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BloodDeviceEntity item) {
        // Text and image are set only when the value is non-empty; Glide loads the picture URL
        // into item_image using the adapter's context.
        if (!TextUtils.isEmpty(item.getName())){
            helper.setText(R.id.item_name,item.getName());
        }
        if (!TextUtils.isEmpty(item.getNormalViewUrl())){
            ImageView imageView = helper.getView(R.id.item_image);
            Glide.with(getContext()).load(item.getNormalViewUrl()).into(imageView);
        }

    }

}
