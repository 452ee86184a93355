/*
 * Shows one DynamicCard, which groups several timeline entries for a pet. The last entry gives the
 * time label and the average weight. The card's trend values and line data fill the trend line and
 * the chart. The card's width comes from the screen width, and the chart's Y range is fitted
 * around the data's minimum and maximum. Binding can change the card's goal line value, so convert
 * writes to the DynamicCard it is given.
 */
package com.elneria.baby.home.mvp.view.adapter.provider;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elneria.baby.home.R;
import com.elneria.baby.home.bean.DynamicCard;
import com.elneria.baby.home.databinding.HomeItemPetsDynamicCardBinding;
import com.elneria.baselib.utils.DecimalFormatUtils;
import com.elneria.baselib.utils.ScreenUtils;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.num.NumUtils;

import java.util.ArrayList;

/**
 * @Description:毛宝多条信息 展示 时间轴样式
 */

public class PetsDynamicCardsProvider extends BaseItemProvider<DynamicCard> {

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
        return R.layout.home_item_pets_dynamic_card;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DynamicCard data) {

        HomeItemPetsDynamicCardBinding bind = DataBindingUtil.getBinding(helper.getView(R.id.root_layout));
        ViewGroup.LayoutParams layoutParams = bind.rootLayout.getLayoutParams();
        // Width is the screen width, minus the qb_px_20 dimension on both sides, plus qb_px_8. For
        // example, a 1080 px screen with 20 px and 8 px gives 1080 - 40 + 8 = 1048.
        int screenwidth = (int) ((int) (ScreenUtils.getScreenwidth(getContext()) - getContext().getResources().getDimension(R.dimen.qb_px_20) * 2.0f) + (getContext().getResources().getDimension(R.dimen.qb_px_8)));
        layoutParams.width = screenwidth;

        TimeLineIndex timeLineIndexData;
        TimeLineIndex.BabyContentEntity babyContentEntity;
        // The last entry in the list is taken as the one to show; an empty list falls back to
        // blank entities with default values.
        if (data.getTimeLineIndex().size() > 0) {
            timeLineIndexData = data.getTimeLineIndex().get(data.getTimeLineIndex().size() - 1);
            babyContentEntity = timeLineIndexData.getBabyContentEntity();
        } else {
            timeLineIndexData = new TimeLineIndex();
            babyContentEntity = new TimeLineIndex.BabyContentEntity();
        }
        // The time is hidden when there are no entries or the entry's local time is 0.
        if (timeLineIndexData.getLocalTime() != 0 && data.getTimeLineIndex().size() > 0) {
            bind.babyMeasureTime.setVisibility(View.VISIBLE);
            bind.babyMeasureTime.setText(DateCalculateUtils.getDateTypeSection(getContext(), timeLineIndexData.getLocalTime()));
        } else {
            bind.babyMeasureTime.setVisibility(View.GONE);
        }
        //认为是浮点数
        float babyWeightDestiny = NumUtils.changeBabyWeightUnitFloat(getContext(), babyContentEntity.getAverageWeight());
        // A zero weight uses the pattern 00.0 and shows "00.0" instead of "0.0".
        if (babyWeightDestiny == 0) {
            bind.babyWeightValue.setText(DecimalFormatUtils.format("00.0", babyWeightDestiny));
        } else {
            bind.babyWeightValue.setText(DecimalFormatUtils.format("0.0", babyWeightDestiny));
        }

        bind.babyWeightUnit.setText(NumUtils.getBabyWeightUnit(getContext()));
        bind.babyWeightValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + "bold" + ".otf"));


        // The raw stored weight is checked, not the converted one; a value of 0 makes the text
        // white at half opacity (alpha 0x80).
        if (babyContentEntity.getAverageWeight() == 0) {
            bind.babyWeightValue.setTextColor(0x80FFFFFF);
            bind.babyWeightUnit.setTextColor(0x80FFFFFF);
        } else {
            bind.babyWeightValue.setTextColor(0xFFFFFFFF);
            bind.babyWeightUnit.setTextColor(0xFFFFFFFF);
        }

        // The trend values go through a raw ArrayList cast to match setWeight.
        bind.trendLine.setWeight((ArrayList) data.getTrendVule());
        bind.trendChart.setData(data.getLineData());
        // When the line data is null, the range setup below is skipped.
        if (data.getLineData() != null) {
            float max = data.getLineData().getYMax();
            float min = data.getLineData().getYMin();

            bind.trendChart.getDescription().setEnabled(false);
            // All-zero data gets a fixed range of -5 to 5, and the goal line is moved to -2.5.
            if (min == 0f && max == 0f) {
                bind.trendChart.setMinimum(-5);
                bind.trendChart.setMaximum(5);
                data.setGoalValuedLine(-2.5f);
            } else if (min != max) {
                if (data.getGoalValuedLine() < data.getLineData().getYMin()) {
                    bind.trendChart.setMinimum(min - (max - min) / 3f);
                } else {
                    bind.trendChart.setMinimum(min - (max - min) / 5f);
                }
                if (data.getGoalValuedLine() > data.getLineData().getYMax()) {
                    bind.trendChart.setMaximum(max + (max - min) / 1.6f);
                } else {
                    bind.trendChart.setMaximum(max + (max - min) / 1.5f);
                }
            } else {
                // Flat non-zero data gets a range of 0 to twice the value. The goal moves to min/2
                // when min is above it, and to 1.5 × min when min is below it. Example: min 8 with
                // goal 5 gives a range of 0 to 16 and a goal of 4.
                bind.trendChart.setMinimum(0);
                bind.trendChart.setMaximum(min * 2);
                if (min > data.getGoalValuedLine()) {
                    data.setGoalValuedLine(min / 2f);
                } else if (min != data.getGoalValuedLine()) {
                    data.setGoalValuedLine(min + min / 2f);
                }
            }
        }
    }

}
