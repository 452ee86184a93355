/*
 * Lists blood pressure device entries in a BaseAdapter for list views, reusing the item_device row
 * layout and DeviceAdapter's view-holder type. getView inflates a row only when no recycled view
 * is given and caches its widgets in the tag. It then fills the image, name and model from the
 * entity. Each row is drawn locked: the lock image shows, the lock text and OTA label are hidden,
 * and the image is dimmed.
 */
package com.elneria.international.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.international.R;
import com.elneria.international.widget.common.FontTextView;

import java.util.List;

public class BloodPressureAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<BloodPressureEntity> data;
    private Context mContext;
    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return data != null ? data.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the row id.
        return i;
    }
    public BloodPressureAdapter(Context context, List<BloodPressureEntity> data) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // Holder fields come from DeviceAdapter.ViewHolder, which must expose the six widgets
        // looked up below.
        DeviceAdapter.ViewHolder holder = null;
        if (view == null) {
            holder = new DeviceAdapter.ViewHolder();
            view = inflater.inflate(R.layout.item_device, parent, false);
            holder.deviceImgv = (SimpleDraweeView)view
                    .findViewById(R.id.device_image);
            holder.deviceName = (FontTextView)view
                    .findViewById(R.id.name);
            holder.deviceModel = (FontTextView)view
                    .findViewById(R.id.model);
            holder.otaTv = (FontTextView)view
                    .findViewById(R.id.ota_update);
            holder.text_lock = (FontTextView)view
                    .findViewById(R.id.text_lock);
            holder.lock_img = (ImageView)view
                    .findViewById(R.id.lock_img);
            // The holder is kept in the tag so that a recycled view skips the lookups.
            view.setTag(holder);
        } else {
            holder = (DeviceAdapter.ViewHolder) view.getTag();
        }
        BloodPressureEntity entity=data.get(i);
        // A null URI clears the image, so a recycled row does not keep the previous entry's
        // picture.
        if (!TextUtils.isEmpty(entity.getImageUrl()))
            holder.deviceImgv.setImageURI(Uri.parse(entity.getImageUrl()));
        else
            holder.deviceImgv.setImageURI((Uri) null);
        // The name falls back to the version and then to empty text. For example, an empty name
        // with version "V2" shows "V2" in both the name and model fields.
        if (!TextUtils.isEmpty(entity.getName()))
            holder.deviceName.setText(entity.getName());
        else
        if (!TextUtils.isEmpty(entity.getVersion()))
            holder.deviceName.setText(entity.getVersion());
        else
            holder.deviceName.setText("");
        if (!TextUtils.isEmpty(entity.getVersion()))
            holder.deviceModel.setText(entity.getVersion());
        else
            holder.deviceModel.setText("");
        // Lock state is applied to every row, with the image drawn at 60% opacity.
        holder.text_lock.setVisibility(View.GONE);
        holder.lock_img.setVisibility(View.VISIBLE);
        holder.deviceImgv.setAlpha(0.6f);
        holder.otaTv.setVisibility(View.GONE);
        return view;
    }


    static class ViewHolder {
        public SimpleDraweeView deviceImgv;
        public FontTextView deviceName;
        public FontTextView deviceModel;
        public FontTextView otaTv;
        public FontTextView text_lock;
        public ImageView lock_img;

    }
}
