/*
 * Shows country entries as RecyclerView cells. The name text shrinks when it would not fit, and
 * the colors follow the checked flag and the from mode: 0 uses register styling, and any other
 * value uses settings styling. Cell taps go to the listener with the adapter, the current list and
 * the position. addDataSource prepends a batch, or adopts it when no list exists, then notifies
 * the inserted range and a change over the whole list.
 */
package com.elneria.international.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.international.R;
import com.elneria.international.model.device.CountryEntity;
import com.elneria.international.utils.Mod.ModUtils;

import java.util.List;

public class CountryRecyclerViewAdapter extends RecyclerView.Adapter<CountryRecyclerViewAdapter.CountryHolder> {

    private List<CountryEntity> data;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * from chooses the style set in onBindViewHolder: 0 for the register colors, and any other
     * value for the settings colors.
     */
    private int layoutId, from;
    private CountryEntity groupEntity;

    public interface OnItemClickListener {
        void onItemClick(CountryRecyclerViewAdapter adapter, List<CountryEntity> data, int position);
    }

    public CountryRecyclerViewAdapter(Context context, List<CountryEntity> data, int layoutId, CountryEntity groupEntity, int from) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        this.from = from;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groupEntity = groupEntity;
    }

    @Override
    public CountryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountryHolder(context, inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(CountryHolder holder, final int position) {
        final CountryEntity countriesBean = data.get(position);
        if (!TextUtils.isEmpty(countriesBean.getName())) {
            holder.content.setText(countriesBean.getName());
            // Resets to the size captured when the holder was made, so a recycled cell that was
            // shrunk for a long name starts again at full size.
            holder.content.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSize);
            // Posted so that the width is checked after layout. The name is measured at
            // text_size_14, and when it is wider than the view the size drops to 11, which
            // setTextSize(float) reads as scaled pixels.
            holder.content.post(new Runnable() {
                @Override
                public void run() {
                    if (ModUtils.getTextWidth(context, countriesBean.getName(), context.getResources().getDimensionPixelSize(R.dimen.text_size_14)) > holder.content.getWidth()) {
                        holder.content.setTextSize(11);
                    }
                }
            });

        }
        // Checked cells get #00AFF0 text in register mode and white in settings mode; unchecked
        // cells get white and #474747 respectively.
        if (countriesBean.isChecked()) {
            if (from == 0) {
                holder.content.setBackgroundResource(R.drawable.country_register_selected_bg);
                holder.content.setTextColor(Color.parseColor("#00AFF0"));
            } else {
                holder.content.setBackgroundResource(R.drawable.country_setting_selected_bg);
                holder.content.setTextColor(Color.parseColor("#ffffff"));
            }
        } else {
            if (from == 0) {
                holder.content.setBackgroundResource(R.drawable.country_register_default_bg);
                holder.content.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.content.setBackgroundResource(R.drawable.country_setting_default_bg);
                holder.content.setTextColor(Color.parseColor("#474747"));
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the list held at tap time, so after addDataSource the position indexes
                // the updated list.
                listener.onItemClick(CountryRecyclerViewAdapter.this, CountryRecyclerViewAdapter.this.data, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class CountryHolder extends RecyclerView.ViewHolder {

        TextView content;
        float defaultTextSize;

        public CountryHolder(Context context, View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.content);
            // Captured in pixels from the inflated layout before any bind changes it, and reused
            // by every bind.
            defaultTextSize = content.getTextSize();
            content.requestLayout();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void addDataSource(List<CountryEntity> data) {
        // count comes from the batch, so only the prepended rows are reported as inserted. For
        // example, 10 existing rows plus 3 new ones give an insertion of 3 at 0, then a change of
        // all 13.
        int count = data.size();
        if (this.data != null)
            this.data.addAll(0, data);
        else
            this.data = data;
        notifyItemRangeInserted(0, count);
        notifyItemRangeChanged(0, this.data.size());
    }
}
