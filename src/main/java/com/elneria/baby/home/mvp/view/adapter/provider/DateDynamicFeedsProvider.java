/*
 * Shows the date header row of the timeline feed. For a pet role it hides the date text and
 * returns. For other roles it shows the formatted local time, and for a baby role or a record with
 * a non-zero data type it adds the age since the role's birthday in parentheses. After that it
 * sets the header's margins from its adapter position, so the first row has no top margin.
 * onViewHolderCreated binds the view once and convert reads that binding back from the same
 * root_layout view, so the layout must contain that id.
 */
package com.elneria.baby.home.mvp.view.adapter.provider;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elneria.baby.home.R;
import com.elneria.baby.home.databinding.HomeItemMeasureDateBinding;
import com.elneria.baby.home.utils.BabyDateCalculateUtils;
import com.elneria.baselib.utils.DensityUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.datasync.TimeLineData;
import com.elneria.common.utils.date.DateCalculateUtils;

/**
 * @Description: 动态时间轴 信息流
 */

public class DateDynamicFeedsProvider extends BaseNodeProvider {

    /**
     * View type 0 is the value the adapter uses to send date nodes to this provider.
     */
    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder viewHolder, int viewType) {
        // Binds once per holder so convert can fetch the binding with getBinding instead of
        // binding again on each call.
        DataBindingUtil.bind(viewHolder.getView(R.id.root_layout));
    }


    @Override
    public int getLayoutId() {
        return R.layout.home_item_measure_date;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode data) {
        HomeItemMeasureDateBinding bind = DataBindingUtil.getBinding(helper.getView(R.id.root_layout));
        // The early return for pets also skips the margin code below, so that view keeps whatever
        // margins it last had.
        if (BaseApplication.getInstance().getCurrentRole().isPet()){
            //毛宝
            bind.measureTime.setVisibility(View.GONE);
            return;
        }else {
            // The cast assumes each node routed here is a TimeLineData; any other node type throws
            // ClassCastException.
            TimeLineData dateDynamic = (TimeLineData) data;
            if (BaseApplication.getInstance().getCurrentRole().isBaby()) {
                //宝宝生长页 日期显示本地时间
                bind.measureTime.setText(DateCalculateUtils.getDateFormatting(getContext(), dateDynamic.getLocalTime()) + "  (" + BabyDateCalculateUtils.getAgeFromBirth(getContext(), BaseApplication.getInstance().getCurrentRole().getBirthday() + "", dateDynamic.getDate() + "") + ")");
            } else {
                // Data type 0 shows the date alone; any other value adds the same age suffix that
                // the baby branch builds.
                if (dateDynamic.getDataType() == 0) {
                    bind.measureTime.setText(DateCalculateUtils.getDateFormatting(getContext(), dateDynamic.getLocalTime()));

                } else {
                    //秤端时间
                    bind.measureTime.setText(DateCalculateUtils.getDateFormatting(getContext(), dateDynamic.getLocalTime()) + "  (" + BabyDateCalculateUtils.getAgeFromBirth(getContext(), BaseApplication.getInstance().getCurrentRole().getBirthday() + "", dateDynamic.getDate() + "") + ")");

                }
            }
        }
        // getItemPosition looks the node up in the adapter's data, and 0 means the row at the top
        // of the list.
        if (getAdapter().getItemPosition(data) == 0) {
            LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams)bind.measureTime.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin =DensityUtils.dip2px(getContext(),16);
            bind.measureTime.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams)bind.measureTime.getLayoutParams();
            // Other headers get a -2 dp top margin, so they overlap the row above a little; both
            // branches set a 16 dp bottom margin, converted to pixels by DensityUtils.
            layoutParams.topMargin = -DensityUtils.dip2px(getContext(),2);
            layoutParams.bottomMargin =DensityUtils.dip2px(getContext(),16);
            bind.measureTime.setLayoutParams(layoutParams);
        }


    }

}
