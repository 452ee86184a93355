/*
 * Renders one timeline entry as a feed row. convert casts the node to a TimeLineIndex, parses its
 * JSON content into a BabyContentEntity, and writes the date with the baby's age, plus weight,
 * height and head circumference, into the bound views. onViewHolderCreated must run first so
 * convert can fetch the data binding from the root layout. Each reading follows the same steps:
 * pick a number pattern, pick opaque or 50%-alpha dark grey by whether the stored value is 0, and
 * use smaller text sizes when PhoneUtils.isRu() is true. With height unit setting 2, height and
 * head circumference can show an integer beside a separate numerator/denominator pair.
 */
package com.elneria.baby.home.mvp.view.adapter.provider;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elneria.baby.home.R;
import com.elneria.baby.home.databinding.HomeItemBabyDynamic1Binding;
import com.elneria.baby.home.utils.BabyDateCalculateUtils;
import com.elneria.baselib.utils.DecimalFormatUtils;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.baselib.utils.NumberUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.num.NumUtils;

public class BabyDynamicFeedsProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        // View type 1 routes feed rows to this provider; it must not clash with the card (0) or
        // divider (7) types in the same adapter.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_item_baby_dynamic1;
    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder holder, int viewType) {
        // The binding is created once per holder here; convert relies on it and would otherwise
        // get null from getBinding.
        DataBindingUtil.bind(holder.getView(R.id.root_layout));
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode item) {
        HomeItemBabyDynamic1Binding binding = DataBindingUtil.getBinding(helper.getView(R.id.root_layout));
        // The cast assumes the adapter gives this provider only TimeLineIndex nodes; any other
        // node type throws ClassCastException.
        TimeLineIndex timeLineIndex = (TimeLineIndex) item;
        // The content is stored as JSON text and parsed again on every bind; fields missing from
        // the JSON keep the values the class gives them on construction.
        TimeLineIndex.BabyContentEntity timeLineBabyContentEntity = GsonUtils.GsonToBean(timeLineIndex.getContent(), TimeLineIndex.BabyContentEntity.class);
        // The age comes from the current role's birthday and this entry's date, both passed as
        // strings, and is added in parentheses after the date text.
        binding.measureTime.setText(DateCalculateUtils.getDateTypeSection(getContext(), timeLineIndex.getLocalTime()) + "  (" + BabyDateCalculateUtils.getAgeFromBirth(getContext(), "" + BaseApplication.getInstance().getCurrentRole().getBirthday(), "" + timeLineIndex.getDate()) + ")");
        //体重
        float weightKG = NumUtils.changeBabyWeightUnitFloat(getContext(), timeLineBabyContentEntity.getAverageWeight());
        //身高
        float lengthCM = NumUtils.changeBabyLengthUnitFloat(getContext(), timeLineBabyContentEntity.getAverageHeight());
        //头围
        float headCircumferenceCM = NumUtils.changeBabyLengthUnitFloat(getContext(), timeLineBabyContentEntity.getAverageHeadCircumference());
        //体重
        if (weightKG == 0) {
            // A converted weight of 0 uses the "00.0" placeholder pattern; any other weight uses
            // "0.0".
            binding.babyWeightValue.setText(DecimalFormatUtils.format("00.0", weightKG));
        } else {
            binding.babyWeightValue.setText(DecimalFormatUtils.format("0.0", weightKG));
        }
        binding.babyWeightUnit.setText(NumUtils.getBabyWeightUnit(getContext()));
        binding.babyWeightValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
        binding.babyWeightUnit.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
        // The colour is chosen from the stored weight, not the converted one: 0 gives the dark
        // grey at 50% alpha, and anything else gives the same grey opaque.
        if (timeLineBabyContentEntity.getAverageWeight() == 0) {
            binding.babyWeightValue.setTextColor(0x80474747);
            binding.babyWeightUnit.setTextColor(0x80474747);
        } else {
            binding.babyWeightValue.setTextColor(0xFF474747);
            binding.babyWeightUnit.setTextColor(0xFF474747);
        }
        // When PhoneUtils.isRu() is true, the label and value shrink from 12 and 22 sp to 10 and
        // 18 sp; height and head circumference use the same sizes below.
        if (PhoneUtils.isRu()) {
            binding.babyWeightTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            binding.babyWeightValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            binding.babyWeightTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            binding.babyWeightValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }

        //身高
        if (timeLineBabyContentEntity.getAverageHeight() == 0) {
            binding.babyHeightValue.setText(DecimalFormatUtils.format("00.0", lengthCM));
            binding.fractionLayout.setVisibility(View.GONE);
        } else {
            // This reads the height unit without a Context, unlike the card provider. Setting 2
            // takes the fractional path; any other setting formats with "00.0".
            if (BaseApplication.getInstance().getCurrentRole().getBabyHeightUnit() == 2) {
                // Only values with a non-zero fractional part are split; whole values such as 30.0
                // skip to the "00" pattern with no fraction views.
                if (NumberUtils.isDecimals(lengthCM + "") && lengthCM % 1 != 0) {
                    String s = NumberUtils.getFractionalPartStr(lengthCM + "");
                    String[] fractionalStrings = NumUtils.getFractional(s);
                    // A null pair from getFractional falls back to the whole converted value with
                    // the fraction views hidden.
                    if (fractionalStrings != null) {
                        // When numerator and denominator differ, the integer part is shown with
                        // the "00" pattern and the fraction views beside it.
                        if (!fractionalStrings[0].equals(fractionalStrings[1])) {
                            binding.babyHeightValue.setText(DecimalFormatUtils.format("00", NumberUtils.getIntegerPart(lengthCM + "")));
                            binding.fractionLayout.setVisibility(View.VISIBLE);
                            binding.heightNumeratorValue.setText(fractionalStrings[0]);
                            binding.heightDenominatorValue.setText(fractionalStrings[1]);
                            binding.heightNumeratorValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
                            binding.heightDenominatorValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
                            binding.slash.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
                        } else {
                            // When numerator equals denominator, no fraction is drawn; the integer
                            // part of the stored height plus 1, converted again, is shown instead.
                            binding.babyHeightValue.setText(DecimalFormatUtils.format("00", NumberUtils.getIntegerPart(NumUtils.changeBabyLengthUnitFloat(getContext(), timeLineBabyContentEntity.getAverageHeight() + 1) + "")));
                            binding.fractionLayout.setVisibility(View.GONE);
                        }
                    } else {
                        binding.babyHeightValue.setText(DecimalFormatUtils.format("00", lengthCM));
                        binding.fractionLayout.setVisibility(View.GONE);
                    }
                } else {
                    binding.babyHeightValue.setText(DecimalFormatUtils.format("00", lengthCM));
                    binding.fractionLayout.setVisibility(View.GONE);
                }
            } else {
                binding.babyHeightValue.setText(DecimalFormatUtils.format("00.0", lengthCM));
                binding.fractionLayout.setVisibility(View.GONE);
            }
        }
        // The unit text, bold font, colour and text size are applied on every path, including the
        // zero placeholder.
        binding.babyHeightUnit.setText(NumUtils.getBabyBodyUnit(getContext()));
        binding.babyHeightValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
        binding.babyHeightUnit.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
        if (timeLineBabyContentEntity.getAverageHeight() == 0) {
            binding.babyHeightValue.setTextColor(0x80474747);
            binding.babyHeightUnit.setTextColor(0x80474747);
        } else {
            binding.babyHeightValue.setTextColor(0xFF474747);
            binding.babyHeightUnit.setTextColor(0xFF474747);
        }
        if (PhoneUtils.isRu()) {
            binding.babyHeightTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            binding.babyHeightValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            binding.babyHeightTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            binding.babyHeightValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }

        //头围
        if (timeLineBabyContentEntity.getAverageHeadCircumference() == 0) {
            // Head circumference repeats the height steps, with its own fraction views and the
            // same no-Context unit check.
            binding.babyHeadcircValue.setText(DecimalFormatUtils.format("00.0", headCircumferenceCM));
            binding.headFractionLayout.setVisibility(View.GONE);
        } else {
            if (BaseApplication.getInstance().getCurrentRole().getBabyHeightUnit() == 2) {
                if (NumberUtils.isDecimals(headCircumferenceCM + "") && headCircumferenceCM % 1 != 0) {
                    String s = NumberUtils.getFractionalPartStr(headCircumferenceCM + "");
                    String[] fractionalStrings = NumUtils.getFractional(s);
                    if (fractionalStrings != null) {
                        if (!fractionalStrings[0].equals(fractionalStrings[1])) {
                            binding.babyHeadcircValue.setText(DecimalFormatUtils.format("00", NumberUtils.getIntegerPart(headCircumferenceCM + "")));
                            binding.headFractionLayout.setVisibility(View.VISIBLE);
                            binding.headNumeratorValue.setText(fractionalStrings[0]);
                            binding.headDenominatorValue.setText(fractionalStrings[1]);
                            binding.headNumeratorValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
                            binding.headDenominatorValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
                            binding.headSlash.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
                        } else {
                            // As with height, an equal numerator and denominator shows the integer
                            // part of the stored value plus 1, converted again.
                            binding.babyHeadcircValue.setText(DecimalFormatUtils.format("00", NumberUtils.getIntegerPart(NumUtils.changeBabyLengthUnitFloat(getContext(), timeLineBabyContentEntity.getAverageHeadCircumference() + 1) + "")));
                            binding.headFractionLayout.setVisibility(View.GONE);
                        }
                    } else {
                        binding.babyHeadcircValue.setText(DecimalFormatUtils.format("00", headCircumferenceCM));
                        binding.headFractionLayout.setVisibility(View.GONE);
                    }
                } else {
                    binding.babyHeadcircValue.setText(DecimalFormatUtils.format("00", headCircumferenceCM));
                    binding.headFractionLayout.setVisibility(View.GONE);
                }
            } else {
                binding.babyHeadcircValue.setText(DecimalFormatUtils.format("00.0", headCircumferenceCM));
                binding.headFractionLayout.setVisibility(View.GONE);
            }
        }
        binding.babyHeadcircUnit.setText(NumUtils.getBabyBodyUnit(getContext()));
        binding.babyHeadcircValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
        binding.babyHeadcircUnit.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
        if (timeLineBabyContentEntity.getAverageHeadCircumference() == 0) {
            binding.babyHeadcircValue.setTextColor(0x80474747);
            binding.babyHeadcircUnit.setTextColor(0x80474747);
        } else {
            binding.babyHeadcircValue.setTextColor(0xFF474747);
            binding.babyHeadcircUnit.setTextColor(0xFF474747);
        }
        // The same text-size rule as weight and height keeps the three readings the same size.
        if (PhoneUtils.isRu()) {
            binding.babyHeadcircTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            binding.babyHeadcircValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            binding.babyHeadcircTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            binding.babyHeadcircValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }

    }
}
