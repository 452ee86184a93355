/*
 * RecyclerView adapter for a mixed list of device models, where each model's getType picks the
 * holder: 0 a selectable device, 1 a brand, 2 a brand title and 3 a bound device, with any other
 * value falling back to a brand title. Binding wraps the position and type in a HolderEntity and
 * passes it, with the cast model, to the holder's refreshView. The two device item holders receive
 * one shared click listener, which maps a clicked view back to its model and forwards it to the
 * registered RecyclerViewDeviceItemListener.
 */
package com.elneria.international.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.international.R;
import com.elneria.international.model.device.DeviceBaseModel;
import com.elneria.international.model.device.DeviceBrandModel;
import com.elneria.international.model.device.DeviceBrandTitleModel;
import com.elneria.international.model.device.DeviceBrandTitleViewHolder;
import com.elneria.international.model.device.DeviceBrandViewHolder;
import com.elneria.international.model.device.DeviceItemViewHolder;
import com.elneria.international.model.device.DeviceListBean;
import com.elneria.international.model.device.MyDeviceListItemViewHolder;
import com.elneria.international.model.device.RecyclerViewDeviceItemListener;
import com.elneria.international.model.dynamic.HolderEntity;
import com.elneria.international.model.settings.Latin_mac_record_entity;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<DeviceBaseModel> list;
    /**
     * Optional; clicks are ignored while it is null.
     */
    private RecyclerViewDeviceItemListener onItmListener;
    private Activity mActivity;

    public DeviceListAdapter(Activity context, List<DeviceBaseModel> listItem) {
        inflater = LayoutInflater.from(context);
        mActivity = context;
        list = listItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so it is the model's own type value.
        switch (viewType) {
            case 0:
                return new DeviceItemViewHolder(mActivity,inflater.inflate(R.layout.item_select_device, parent, false), onItemClick);
            case 1:
                return new DeviceBrandViewHolder(mActivity, inflater.inflate(R.layout.item_device_brand_layout, parent, false));
            case 2:
                return new DeviceBrandTitleViewHolder(mActivity, inflater.inflate(R.layout.item_device_brand_title_layout, parent, false));
            case 3:
                return new MyDeviceListItemViewHolder(mActivity, inflater.inflate(R.layout.item_device, parent, false), onItemClick);
            default:
                return new DeviceBrandTitleViewHolder(mActivity, inflater.inflate(R.layout.item_device_brand_title_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HolderEntity holderEntity = new HolderEntity();
        holderEntity.setPosition(position);
        holderEntity.setType(list.get(position).getType());
        // The cast has to match the holder chosen for that type, so a type 3 entry must be a
        // Latin_mac_record_entity; a mismatch throws ClassCastException at bind time.
        if (holder instanceof DeviceItemViewHolder) {
            ((DeviceItemViewHolder) holder).refreshView((DeviceListBean) list.get(position), holderEntity);
        }else if (holder instanceof DeviceBrandViewHolder){
            ((DeviceBrandViewHolder) holder).refreshView((DeviceBrandModel) list.get(position), holderEntity);
        } else if(holder instanceof DeviceBrandTitleViewHolder){
            ((DeviceBrandTitleViewHolder) holder).refreshView((DeviceBrandTitleModel) list.get(position), holderEntity);
        }else if(holder instanceof MyDeviceListItemViewHolder){
            ((MyDeviceListItemViewHolder) holder).refreshView((Latin_mac_record_entity) list.get(position), holderEntity);
        }
    }



    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Reads the list without a null check, unlike getItemCount.
        return list.get(position).getType();
    }


    /**
     * Clears the list object held so far, which may be the one the caller passed in, then switches
     * to the new one; the RecyclerView is not notified here.
     */
    public void setData(ArrayList<DeviceBaseModel> beanlist) {
        if(list !=null) {
            list.clear();
        }
        list = beanlist;
    }

    public void setOnRecyclerViewItemClickListener(RecyclerViewDeviceItemListener listener) {
        onItmListener = listener;
    }

    /**
     * This field is initialised before the constructor body runs, so onCreateViewHolder always
     * passes holders a non-null listener.
     */
    private View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getId();
            if (onItmListener != null && list != null) {
                // The clicked view's tag is expected to be a HolderEntity; the size check drops
                // clicks whose stored position no longer exists once the list has shrunk.
                HolderEntity holderEntity = (HolderEntity) v.getTag();
                if (holderEntity.getPosition() < list.size()) {
                    onItmListener.onItemClick(v, list.get(holderEntity.getPosition()));
                }
            }
        }
    };


}
