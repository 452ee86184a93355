/*
 * Supplies one popup row per item of the list the page sent. Rows are reused through a ViewHolder
 * kept in the view's tag, so each call sets every part again: the icon, the label and the red
 * dot's visibility and text. setData swaps the list without notifying, so the list is not redrawn
 * until notifyDataSetChanged is called.
 */
package com.elneria.browserlibrary.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elneria.browserlibrary.R;
import com.elneria.browserlibrary.RightIconItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Rows of the title bar's "more" popup: the icon, the label and the red dot of each item the page
 * listed.
 */
public class RightIconAdater extends BaseAdapter {

    private final Context mContext;
    private ArrayList<RightIconItem> data;

    public RightIconAdater(Context context, ArrayList<RightIconItem> data) {
        this.mContext = context;
        this.data = data;
    }

    public void setData(ArrayList<RightIconItem> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public RightIconItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.right_icon_item_layout, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.right_icon_item_image);
            holder.name = convertView.findViewById(R.id.right_icon_item_name);
            holder.redDot = convertView.findViewById(R.id.right_icon_item_red_dot);
            // The holder is kept in the tag so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RightIconItem item = getItem(position);
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            holder.icon.setImageURI(Uri.parse(item.getIconUrl()));
        } else {
            // Clearing the image for an empty address keeps a reused row from showing the previous
            // item's icon.
            holder.icon.setImageURI((Uri) null);
        }
        holder.name.setText(item.getIconName());
        if (item.isRedDotShow()) {
            holder.redDot.setVisibility(View.VISIBLE);
            // Style 2 shows the count in the dot; any other style is a plain dot.
            holder.redDot.setText(item.getRedDotType() == 2 ? String.valueOf(item.getRedDotNum()) : "");
        } else {
            // GONE also removes the dot's space from the row, and a reused row loses a dot set for
            // an earlier item.
            holder.redDot.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        SimpleDraweeView icon;
        TextView name;
        TextView redDot;
    }
}
