/*
 * Binds a list of device records to the rows of a ListView-style widget, and reuses inflated rows
 * through a ViewHolder kept in each row's tag. For the record at each position, getView sets the
 * device picture, a display name, a model line, a lock overlay and an OTA badge. Tapping the lock
 * text opens a web page for that device's latin mac and shows a toast with its name.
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
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.international.R;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.widget.common.FontTextView;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<Latin_mac_record_entity> data;

    public DeviceAdapter(Context context, List<Latin_mac_record_entity> mList) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.data = mList;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once; a recycled row reuses the
        // holder that setTag stored on it.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_device, parent, false);
            viewHolder.deviceImgv = (SimpleDraweeView) convertView.findViewById(R.id.device_image);
            viewHolder.deviceName = (FontTextView) convertView.findViewById(R.id.name);
            viewHolder.deviceModel = (FontTextView) convertView.findViewById(R.id.model);
            viewHolder.otaTv = (FontTextView) convertView.findViewById(R.id.ota_update);
            viewHolder.text_lock = (FontTextView)convertView.findViewById(R.id.text_lock);
            viewHolder.lock_img = (ImageView)convertView.findViewById(R.id.lock_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Latin_mac_record_entity entity = data.get(position);

        // The listener is replaced on every bind, so a recycled row acts on the record it now
        // shows rather than the one it was first built for.
        viewHolder.text_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewUtils.jumpBindsLockArea(mContext, entity.getLatin_mac());
                Toast.makeText(mContext,"click deviceName="+entity.getLatin_name(),Toast.LENGTH_LONG).show();
            }
        });

        if(!TextUtils.isEmpty(entity.getFrontViewUrl())){
            viewHolder.deviceImgv.setImageURI(Uri.parse(entity.getFrontViewUrl()));
        }

        // The latin name is preferred and the plain name is the fallback; with latin name "" and
        // name "Scale A", the name and model lines both read "Scale A".
        String deviceNameText = TextUtils.isEmpty(entity.getLatin_name()) ? entity.getName() : entity.getLatin_name();
        viewHolder.deviceName.setText(deviceNameText);
        viewHolder.deviceModel.setText(entity.getName());

        // Both branches set visibility and alpha because a recycled row may still carry the lock
        // state of an earlier record.
        if(entity.getScence()==1){
            viewHolder.text_lock.setVisibility(View.VISIBLE);
            viewHolder.lock_img.setVisibility(View.VISIBLE);
            viewHolder.deviceImgv.setAlpha(0.6f);
        }else{
            viewHolder.text_lock.setVisibility(View.GONE);
            viewHolder.lock_img.setVisibility(View.GONE);
            viewHolder.deviceImgv.setAlpha(1.0f);
        }

        // The badge needs ota equal to 1 plus at least one upgrade path: ota 1, wifi 0, bluetooth
        // 1 shows it, while ota 0 hides it whatever the other two flags are.
        if (entity.getOta() == 1 && ((entity.getIfWifiUpgrade() == 1) || ((entity.getIfBlueTootUpgrade() == 1)))) {
            viewHolder.otaTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.otaTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        public SimpleDraweeView deviceImgv;
        public FontTextView deviceName;
        public FontTextView deviceModel, otaTv, text_lock;
        public ImageView lock_img;
    }
}
