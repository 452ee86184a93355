/*
 * Binds one weight measurement row of a node-based list. The TimeLineIndex's JSON content is
 * parsed into a WeightContentEntity, stored back on the item, and used to fill the time, the
 * weight in the user's unit, either BMI or body fat, the scale-type icon and an optional milestone
 * image loaded with Glide. onViewHolderCreated attaches the binding, and convert reads it back
 * from root_layout.
 */
package com.elneria.baby.home.mvp.view.adapter.provider;

import android.graphics.Typeface;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elneria.baby.home.R;
import com.elneria.baby.home.databinding.HomeItemWeightDynamicBinding;
import com.elneria.baselib.utils.DecimalFormatUtils;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;

import org.jetbrains.annotations.NotNull;

public class WeightDynamicFeedsProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        // View type 2 must differ from the card provider's 1, so the adapter routes these nodes to
        // this layout.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_item_weight_dynamic;
    }

    @Override
    public void onViewHolderCreated(@NotNull BaseViewHolder viewHolder, int viewType) {
        DataBindingUtil.bind(viewHolder.getView(R.id.root_layout));
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode data) {
        HomeItemWeightDynamicBinding baby = DataBindingUtil.getBinding(helper.getView(R.id.root_layout));
        TimeLineIndex item = (TimeLineIndex) data;
        // The content is parsed again on every bind, and the result is stored on the item so other
        // code holding the node can read it.
        TimeLineIndex.WeightContentEntity contentEntity = GsonUtils.GsonToBean(item.getContent(), TimeLineIndex.WeightContentEntity.class);
        item.setWeightContentEntity(contentEntity);
        // Only hour and minute are shown for the local time.
        baby.measureTime.setText(DateFormatUtils.changeTimeStampToFormatTime(item.getLocalTime(), "HH:mm"));

        float weightValue = contentEntity.getWeight() ;
        weightValue = NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(getContext()), weightValue);


        // A converted weight of 0 is shown as "00.0" in dim grey (alpha 0x80). Real values use one
        // decimal place in opaque grey.
        if (weightValue == 0.0f) {

            baby.babyWeightValue.setText(DecimalFormatUtils.format("00.0",weightValue));

            baby.babyWeightValue.setTextColor(0x80474747);
            baby.babyWeightUnit.setTextColor(0x80474747);
        } else {
            baby.babyWeightValue.setText(DecimalFormatUtils.format("0.0", weightValue));

            baby.babyWeightValue.setTextColor(0xFF474747);
            baby.babyWeightUnit.setTextColor(0xFF474747);
        }


        baby.babyWeightUnit.setText(NumUtils.getWeightUnit(getContext()));

        baby.babyWeightValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/bold.otf"));


        // Flag 100 shows BMI through plain string concatenation, so it is not rounded, together
        // with the weighing-scale icon.
        if (contentEntity.abnormalFlag == 100) {
                baby.bmiLayout.setVisibility(View.VISIBLE);
                baby.bodyFatLayout.setVisibility(View.GONE);

                baby.bmiValue.setText(contentEntity.bmi+"");

                baby.bmiValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/bold.otf"));

            baby.iconScaleType.setImageResource(R.drawable.home_icon_weighing_scale);
        }
        // Every other flag shows body fat with the body-fat-scale icon. A body fat of 0 shows "-
        // -", hides the unit and reveals the warning icon.
        if (contentEntity.abnormalFlag != 100) {
                baby.bmiLayout.setVisibility(View.GONE);
                baby.bodyFatLayout.setVisibility(View.VISIBLE);

                if (contentEntity.getBodyFat() == 0) {
                    baby.bodyFatValue.setText("- -");
                    baby.bodyFatUnit.setVisibility(View.GONE);
                    baby.iconWarm.setVisibility(View.VISIBLE);
                } else {
                    baby.bodyFatValue.setText(DecimalFormatUtils.format("0.0", contentEntity.getBodyFat()));
                    baby.iconWarm.setVisibility(View.INVISIBLE);
                    baby.bodyFatUnit.setVisibility(View.VISIBLE);

                }
                baby.bodyFatValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/bold.otf"));
            baby.iconScaleType.setImageResource(R.drawable.home_icon_bodyfat_scale);
        }else {
            // The warning icon is hidden for flag 100, so a recycled row does not keep it from an
            // earlier body-fat entry.
            baby.iconWarm.setVisibility(View.INVISIBLE);

        }

        // The milestone icon is loaded only for a non-null, non-empty value. Otherwise it is
        // hidden, so a recycled row does not show an old image.
        if (contentEntity.getLandmark_icon()!=null&&contentEntity.getLandmark_icon().length()>0){
            baby.iconMilestone.setVisibility(View.VISIBLE);

            Glide.with(getContext()).load(contentEntity.getLandmark_icon()).into( baby.iconMilestone);

        }else{
            baby.iconMilestone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChildClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode data, int position) {
    }
}
