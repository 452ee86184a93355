/*
 * Backs a list of time-slot radio buttons built from DaysCount rows. Each row's time_period picks
 * the button's localized label, and the button is checked only when that period equals the period
 * given at construction. Rows are recycled through a ViewHolder kept as the view tag, so getView
 * sets the checked state again on every call.
 */
package com.elneria.international.model.trend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.elneria.common.bean.dynamic.DaysCount;
import com.elneria.international.R;

import java.util.List;

public class TimeSlotdapter extends BaseAdapter {
    private Context context;
    private List<DaysCount> list;
    private LayoutInflater mInflater;
    private int childLayout;
    /**
     * Period compared against each row's time_period. It is fixed at construction, so showing a
     * different selection needs a new adapter.
     */
    private int selectPeriod;

    public TimeSlotdapter(Context context, List<DaysCount> list, int selectPeriod){
        childLayout = R.layout.pop_time_frame_select_item;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.list = list;
        this.selectPeriod = selectPeriod;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use the row is inflated and its RadioButton is cached in a holder on the tag.
        // Recycled rows reuse that holder and skip findViewById.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(childLayout, null);
            holder.itemName = (RadioButton) convertView.findViewById(R.id.item_name);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        int timeSlotType =  list.get(position).getTime_period();
        refreshTimeSlotText(holder.itemName, timeSlotType);

        // Both branches are needed because a recycled row may still be checked from the position
        // it showed before.
        if(selectPeriod == timeSlotType){
            holder.itemName.setChecked(true);
        }else{
            holder.itemName.setChecked(false);
        }
        return convertView;
    }

    /**
     * Maps period codes 0 to 4 to their string resources. Any other code sets no text, so the
     * button keeps whatever label it had before.
     */
    private void refreshTimeSlotText(RadioButton tv, int type){
        switch (type){
            case 0:
                tv.setText(context.getString(R.string.Analyze_analyze_analyze_night));
                break;
            case 1:
                tv.setText(context.getString(R.string.Analyze_analyze_analyze_morning));
                break;
            case 2:
                tv.setText(context.getString(R.string.Analyze_analyze_analyze_afternoon));
                break;
            case 3:
                tv.setText(context.getString(R.string.Analyze_analyze_analyze_evening));
                break;
            case 4:
                tv.setText(context.getString(R.string.Analyze_analyze_analyze_lateevening));
                break;
        }
    }

    class ViewHolder {
        public RadioButton itemName;
    }
}
