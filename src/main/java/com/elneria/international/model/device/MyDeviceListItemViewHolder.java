/*
 * Binds one of the user's own device records, a Latin_mac_record_entity, to a RecyclerView row.
 * The constructor caches the row's views and attaches the shared item listener once; refreshView
 * then runs per bind, tagging the row with its HolderEntity, wiring the lock text to open the
 * lock-area page for this device's MAC, and setting image, name, lock overlay and OTA badge. Each
 * branch sets both shown and hidden state, so a recycled row keeps nothing from its previous
 * device.
 */
package com.elneria.international.model.device;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.international.R;
import com.elneria.international.model.dynamic.HolderEntity;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.widget.common.FontTextView;

public class MyDeviceListItemViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;

    private LinearLayout device_item;
    private SimpleDraweeView deviceImgv;
    private FontTextView deviceName;
    private FontTextView deviceModel, otaTv;
    private FontTextView text_lock;
    private ImageView lock_img;

    public MyDeviceListItemViewHolder(Context mContext, View itemView, View.OnClickListener mOnItemClickListener) {
        super(itemView);
        this.mContext = mContext;
        device_item = (LinearLayout) itemView.findViewById(R.id.device_item);
        deviceImgv = (SimpleDraweeView) itemView.findViewById(R.id.device_image);
        deviceName = (FontTextView) itemView.findViewById(R.id.name);
        deviceModel = (FontTextView) itemView.findViewById(R.id.model);
        otaTv = (FontTextView) itemView.findViewById(R.id.ota_update);
        text_lock = (FontTextView) itemView.findViewById(R.id.text_lock);
        lock_img = (ImageView) itemView.findViewById(R.id.lock_img);
        device_item.setOnClickListener(mOnItemClickListener);
    }

    public void refreshView(final Latin_mac_record_entity entity, HolderEntity holderEntity) {
        device_item.setTag(holderEntity);
        // A fresh listener is set on each bind so it captures the entity now shown, not one from
        // an earlier bind.
        text_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewUtils.jumpBindsLockArea(mContext, entity.getLatin_mac());
                Toast.makeText(mContext, "click deviceName=" + entity.getLatin_name(), Toast.LENGTH_LONG).show();

            }
        });
        // The image is loaded from the URL when present; otherwise the previous row's image is cleared.
        if (!TextUtils.isEmpty(entity.getFrontViewUrl())) {
            deviceImgv.setImageURI(Uri.parse(entity.getFrontViewUrl()));
        } else {
            deviceImgv.setImageURI((Uri) null);
        }
        // Prefers the Latin name and falls back to getName: with an empty Latin name and name
        // "X1", both text lines show "X1".
        deviceName.setText(TextUtils.isEmpty(entity.getLatin_name()) ? entity.getName() : entity.getLatin_name());
        deviceModel.setText(entity.getName());
        // Scence 1 shows the lock text and icon and dims the image to 60 percent; any other value
        // hides them and restores full opacity.
        if (entity.getScence() == 1) {
            text_lock.setVisibility(View.VISIBLE);
            lock_img.setVisibility(View.VISIBLE);
            deviceImgv.setAlpha(0.6f);
        } else {
            text_lock.setVisibility(View.GONE);
            lock_img.setVisibility(View.GONE);
            deviceImgv.setAlpha(1.0f);
        }

        // The badge needs ota 1 plus either upgrade flag at 1: ota 1 with only the Bluetooth flag
        // at 1 shows it, ota 0 hides it whatever the flags.
        if (entity.getOta() == 1 && (entity.getIfWifiUpgrade() == 1 || entity.getIfBlueTootUpgrade() == 1)) {
            otaTv.setVisibility(View.VISIBLE);
        } else {
            otaTv.setVisibility(View.GONE);
        }
    }
}
