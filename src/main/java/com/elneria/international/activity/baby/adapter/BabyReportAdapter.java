/*
 * Binds one card per ReportListBean. convert picks the title and icon from the type and shows the
 * average through formatValue. It then rebuilds the card's record rows from scratch, one inflated
 * row per DataListBean with its time, its value and a delete icon. A tap on that icon hands the
 * record and the card's position to the listener.
 */
package com.elneria.international.activity.baby.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.baby.bean.BabyDetailBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The day's baby records, one card per type (weight, height, head circumference) with its
 * average and a row per record; tapping a record's delete icon calls the listener. In the
 * offline list (setNonet(true)) the records come from the local database.
 */
public class BabyReportAdapter extends BaseQuickAdapter<BabyDetailBean.ReportListBean, BaseViewHolder> {

    /**
     * May stay null; delete taps then do nothing.
     */
    private OnItemClickListener listener;
    private boolean nonet;

    public BabyReportAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setNonet(boolean nonet) {
        this.nonet = nonet;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BabyDetailBean.ReportListBean item) {
        int type = item.getType();
        String title;
        int icon;
        // Type 1 is weight and 2 is height; any other value, not only 3, is shown as head
        // circumference.
        if (type == 1) {
            title = getContext().getString(R.string.Babyrecord_record_record_weight);
            icon = R.drawable.icon_weight_blue;
        } else if (type == 2) {
            title = getContext().getString(R.string.Babyrecord_record_record_height);
            icon = R.drawable.icon_height_blue;
        } else {
            title = getContext().getString(R.string.Babyrecord_record_record_head);
            icon = R.drawable.icon_head_blue;
        }
        helper.setText(R.id.tv_report_type, title);
        helper.setImageResource(R.id.iv_report_type, icon);
        helper.setText(R.id.tv_report_avg, formatValue(type, item.getDataAvg()));

        LinearLayout container = helper.getView(R.id.ll_report_records);
        // Cards are recycled, so the previous item's rows are cleared first; otherwise a reused
        // card would show both lists.
        container.removeAllViews();
        List<BabyDetailBean.ReportListBean.DataListBean> dataList = item.getDataList();
        // A null list leaves the card with only its title, icon and average.
        if (dataList == null) {
            return;
        }
        // Read once at bind time and captured by the click handler of every row on this card.
        final int position = helper.getAdapterPosition();
        // localTime is taken as epoch milliseconds and shown with no date, so a record made at
        // 14:05 local time shows "14:05".
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        for (final BabyDetailBean.ReportListBean.DataListBean record : dataList) {
            // Inflated with container as its parent for layout params but not attached, so the
            // addView below adds it exactly once.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_baby_detail_record, container, false);
            ((TextView) row.findViewById(R.id.tv_record_time)).setText(timeFormat.format(new Date(record.getLocalTime())));
            ((TextView) row.findViewById(R.id.tv_record_value)).setText(formatValue(type, record.getValue()));
            ImageView delete = row.findViewById(R.id.iv_record_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(record, position);
                    }
                }
            });
            container.addView(row);
        }
    }

    /** The value in the baby's display unit with its unit: weight to one decimal. */
    private String formatValue(int type, float value) {
        if (type == 1) {
            // The stored kilograms are converted to the display unit before rounding, so the
            // rounding applies to the number that is shown.
            float weight = NumUtils.caclutSaveOnePoint(NumUtils.changeBabyWeightUnitFloat(getContext(), value));
            return weight + " " + NumUtils.getBabyWeightUnit(getContext());
        }
        // Height and head circumference share the length conversion and unit and are not rounded
        // here, so the float's own string form is shown.
        float length = NumUtils.changeBabyLengthUnitFloat(getContext(), value);
        return length + " " + NumUtils.getBabyBodyUnit(getContext());
    }

    public interface OnItemClickListener {
        void onItemClick(BabyDetailBean.ReportListBean.DataListBean entity, int position);
    }
}
