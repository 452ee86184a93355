/*
 * Shows one pet weight entry. The node's JSON content is parsed into a BabyContentEntity, the date
 * is shown without the weekday, and the average weight is shown in the baby weight unit. The value
 * is dimmed when the stored weight is zero.
 */
package com.elneria.baby.home.mvp.view.adapter.provider;

import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elneria.baby.home.R;
import com.elneria.baby.home.databinding.HomeItemPetsDynamicBinding;
import com.elneria.baselib.utils.DecimalFormatUtils;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.num.NumUtils;

/**
 * @Description:毛宝体重信息流
 */

public class PetsDynamicFeedsProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 9;
    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder viewHolder, int viewType) {
        DataBindingUtil.bind(viewHolder.getView(R.id.root_layout));
    }


    @Override
    public int getLayoutId() {
        return R.layout.home_item_pets_dynamic;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode data) {

        HomeItemPetsDynamicBinding bind = DataBindingUtil.getBinding(helper.getView(R.id.root_layout));
        TimeLineIndex timeLineIndex = (TimeLineIndex) data;
        // The parsed entity is used only in this call and is not saved on the node, unlike the
        // report and match providers.
        TimeLineIndex.BabyContentEntity babyContentEntity = GsonUtils.GsonToBean(timeLineIndex.getContent(), TimeLineIndex.BabyContentEntity.class);
        bind.petWeightTime.setText(DateCalculateUtils.getDateFormattingNoWeek(getContext(), timeLineIndex.getLocalTime()));
        // The conversion applies the unit chosen in the user's settings for the context, and the
        // same unit supplies the label below.
        float petWeightDestiny = NumUtils.changeBabyWeightUnitFloat(getContext(), babyContentEntity.getAverageWeight());
        float babyHeightDestiny = NumUtils.changeBabyLengthUnitFloat(getContext(), babyContentEntity.getAverageHeight());
        float babyHeadDestiny = NumUtils.changeBabyLengthUnitFloat(getContext(), babyContentEntity.getAverageHeadCircumference());

        //为 0 时显示 00.0
        if (petWeightDestiny == 0) {
            // A zero weight shows "00.0" through the two-digit pattern; any other weight uses 0.0
            // and shows one decimal.
            bind.babyWeightValue.setText(DecimalFormatUtils.format("00.0", petWeightDestiny));
        } else {
            bind.babyWeightValue.setText(DecimalFormatUtils.format("0.0", petWeightDestiny));
        }

        bind.babyWeightUnit.setText(NumUtils.getBabyWeightUnit(getContext()));
        // The bold font is loaded from assets again on every bind, for both the value and the
        // unit.
        bind.babyWeightValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + "bold" + ".otf"));
        bind.babyWeightUnit.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + "bold" + ".otf"));
        // The raw stored weight is checked, not the converted one; zero uses the same grey at half
        // opacity (alpha 0x80).
        if (babyContentEntity.getAverageWeight() == 0) {
            bind.babyWeightValue.setTextColor(0x80474747);
            bind.babyWeightUnit.setTextColor(0x80474747);
        } else {
            bind.babyWeightValue.setTextColor(0xFF474747);
            bind.babyWeightUnit.setTextColor(0xFF474747);
        }


    }

}
