/*
 * Shows a monthly report card in the timeline. The node's JSON content is parsed into a report
 * entity and stored back on the node. The entity's year, month and image URL then fill the date
 * text and the picture, next to a fixed title.
 */
package com.elneria.baby.home.mvp.view.adapter.provider;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elneria.baby.home.R;
import com.elneria.baby.home.databinding.HomeItemHealthReportBinding;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.utils.date.DateFormatUtils;

/**
 * @Description: 时间轴（月报）
 */

public class HealthReportFeedsProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 3;
    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder viewHolder, int viewType) {
        DataBindingUtil.bind(viewHolder.getView(R.id.root_layout));
    }


    @Override
    public int getLayoutId() {
        return R.layout.home_item_health_report;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode data) {

        HomeItemHealthReportBinding bind = DataBindingUtil.getBinding(helper.getView(R.id.root_layout));
        TimeLineIndex baseEntity = (TimeLineIndex) data;
        // Parsing runs on every bind, and the result is also saved on the node through
        // setHealthReportContentEntity.
        TimeLineIndex.HealthReportContentEntity healthReportContentEntity = GsonUtils.GsonToBean(baseEntity.getContent(), TimeLineIndex.HealthReportContentEntity.class);
        baseEntity.setHealthReportContentEntity(healthReportContentEntity);
        bind.reportTitle.setText(getContext().getResources().getString(R.string.Home_feed_body_monthlyreporttitle));
        // Year and month are joined with no separator, parsed with the pattern yyyyM, then
        // reformatted with the pattern held in the V_date_3 string resource.
        bind.reportTime.setText(DateFormatUtils.changeOldTimeStringToNewTimeString(healthReportContentEntity.getYear() + "" + healthReportContentEntity.getMonth(), "yyyyM", getContext().getResources().getString(R.string.V_date_3)));
        // Glide loads the image from its URL in the background and puts it into itemImage when it
        // is ready.
        Glide.with(getContext()).load(healthReportContentEntity.getImgUrl()).into(bind.itemImage);

    }

}
