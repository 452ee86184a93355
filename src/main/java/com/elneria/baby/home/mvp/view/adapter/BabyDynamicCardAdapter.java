/*
 * Binds DynamicCard items into full-width summary cards, each showing the last entry of the card's
 * time-line list plus a trend line. convert takes that last TimeLineIndex, or blank entities when
 * the list is empty. It then formats weight, height and head circumference with the same rules as
 * the per-entry timeline rows, but in white with half-transparent empty readings. The height unit
 * code comes from mCurrentRole, which only notifyDataChanged sets. The card's trend values go to
 * the trend line view last.
 */
package com.elneria.baby.home.mvp.view.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elneria.app.service.service.IJumpService;
import com.elneria.baby.home.bean.DynamicCard;
import com.elneria.baby.home.databinding.HomeItemBabyDynamicCardBinding;
import com.elneria.baselib.utils.DecimalFormatUtils;
import com.elneria.baselib.utils.DensityUtils;
import com.elneria.baselib.utils.NumberUtils;
import com.elneria.baselib.utils.ScreenUtils;
import com.elneria.common.base.BaseViewBindingAdapter;
import com.elneria.common.base.BaseViewBindingHolder;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.num.NumUtils;

import java.util.ArrayList;
import java.util.List;

public class BabyDynamicCardAdapter extends BaseViewBindingAdapter<DynamicCard, HomeItemBabyDynamicCardBinding> {
    /**
     * Set only by notifyDataChanged, never by the constructor; convert dereferences it for any
     * nonzero height or head circumference, so it has to be assigned before such a card binds.
     */
    private RoleEntity mCurrentRole;
    IJumpService jumpService;
    public BabyDynamicCardAdapter(int layoutResId, List<DynamicCard> data, IJumpService service) {
        super(layoutResId, data);
        jumpService = service;
    }

    @Override
    public HomeItemBabyDynamicCardBinding createViewBinding(LayoutInflater inflater, ViewGroup parent) {
        return HomeItemBabyDynamicCardBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void convert(BaseViewBindingHolder<HomeItemBabyDynamicCardBinding> helper, DynamicCard item) {
        // Width is the screen width minus twice DensityUtils' pixel value for 20, leaving that
        // margin on each side; with a 1080 px screen and 60 px per margin the card is 960 px wide.
        helper.viewBind.rootLayout.getLayoutParams().width = ScreenUtils.getScreenwidth(getContext()) - DensityUtils.dip2px(getContext(), 20) * 2;

        TimeLineIndex.BabyContentEntity babyContentEntity;
        TimeLineIndex timeLineIndex;
        // The last entry of the card's list feeds the card; an empty list gets newly created
        // entities so the reads below need no null checks.
        if(item.getTimeLineIndex().size() > 0) {
            timeLineIndex = item.getTimeLineIndex().get(item.getTimeLineIndex().size() - 1);
            babyContentEntity = timeLineIndex.getBabyContentEntity();
        }else {
            timeLineIndex = new TimeLineIndex();
            babyContentEntity = new TimeLineIndex.BabyContentEntity();
        }

        // Time text is shown only when both hold, a real entry exists and its local time is
        // nonzero; otherwise the view is set to GONE so it takes no space.
        if(timeLineIndex.getLocalTime() != 0 && item.getTimeLineIndex().size() > 0) {
            helper.viewBind.babyMeasureTime.setVisibility(View.VISIBLE);
            helper.viewBind.babyMeasureTime.setText(DateCalculateUtils.getDateTypeSection(getContext(), timeLineIndex.getLocalTime()));
        }else{
            helper.viewBind.babyMeasureTime.setVisibility(View.GONE);
        }

        // Converted values are for display; the colour and zero-height/head checks further down
        // use the raw stored averages.
        float weightValue = NumUtils.changeBabyWeightUnitFloat(getContext(), babyContentEntity.getAverageWeight());
        float heightValue = NumUtils.changeBabyLengthUnitFloat(getContext(), babyContentEntity.getAverageHeight());
        float headCircValue = NumUtils.changeBabyLengthUnitFloat(getContext(), babyContentEntity.getAverageHeadCircumference());

        // A zero weight gets the "00.0" pattern, anything else "0.0".
        if (weightValue == 0) {
            helper.viewBind.babyWeightValue.setText(DecimalFormatUtils.format("00.0", weightValue)); //体重处理
        } else {
            helper.viewBind.babyWeightValue.setText(DecimalFormatUtils.format("0.0", weightValue));
        }
        helper.viewBind.babyWeightUnit.setText(NumUtils.getBabyWeightUnit(getContext()));
        helper.viewBind.babyWeightValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));

        // Card text is white: 0x80FFFFFF is white at about half opacity for empty readings,
        // 0xFFFFFFFF is opaque. Both branches set it because a recycled holder keeps its previous
        // colour.
        if (babyContentEntity.getAverageWeight() == 0.0f) {
            helper.viewBind.babyWeightValue.setTextColor(0x80FFFFFF);
            helper.viewBind.babyWeightUnit.setTextColor(0x80FFFFFF);
        } else {
            helper.viewBind.babyWeightValue.setTextColor(0xFFFFFFFF);
            helper.viewBind.babyWeightUnit.setTextColor(0xFFFFFFFF);
        }

        // A zero height shows the "00.0" zero and hides the fraction views.
        if (babyContentEntity.getAverageHeight() == 0f) {
            helper.viewBind.babyHeightValue.setText(DecimalFormatUtils.format("00.0", heightValue));
            helper.viewBind.fractionLayout.setVisibility(View.GONE);
        } else {
            // Unit code 2 enables the fraction display; other codes show one decimal.
            if (mCurrentRole.getBabyHeightUnit(getContext()) == 2) { //英制单位
                // Split only when the converted value has a remainder: 21.25 % 1 is 0.25 and
                // enters, while 21.0 goes to the integer-only branch.
                if (NumberUtils.isDecimals(heightValue + "") && heightValue % 1 != 0) {  //处理小数
                    // Digits after the point become a numerator in figures[0] and a denominator in
                    // figures[1]; a null result falls back to plain integer text.
                    String[] figures = NumUtils.getFractional(NumberUtils.getFractionalPartStr(heightValue + ""));//获得分子分母
                    if (figures != null) {
                        // Unequal parts show the integer part plus a bold fraction. Equal parts
                        // make n/n, a whole, so the else branch shows the integer part of the
                        // conversion of the stored average plus one and hides the fraction.
                        if (!figures[0].equals(figures[1])) {
                            helper.viewBind.babyHeightValue.setText(DecimalFormatUtils.format("0", NumberUtils.getIntegerPart(heightValue + "")));
                            helper.viewBind.fractionLayout.setVisibility(View.VISIBLE);
                            helper.viewBind.heightNumeratorValue.setText(figures[0]);
                            helper.viewBind.heightDenominatorValue.setText(figures[1]);
                            helper.viewBind.heightNumeratorValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
                            helper.viewBind.heightDenominatorValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
                            helper.viewBind.slash.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
                        } else {
                            helper.viewBind.babyHeightValue.setText(DecimalFormatUtils.format("0", NumberUtils.getIntegerPart(NumUtils.changeBabyLengthUnitFloat(getContext(), babyContentEntity.getAverageHeight() + 1) + "")));
                            helper.viewBind.fractionLayout.setVisibility(View.GONE);
                        }
                    } else {
                        helper.viewBind.babyHeightValue.setText(DecimalFormatUtils.format("0", heightValue));
                        helper.viewBind.fractionLayout.setVisibility(View.GONE);
                    }
                } else {
                    helper.viewBind.babyHeightValue.setText(DecimalFormatUtils.format("0", heightValue));
                    helper.viewBind.fractionLayout.setVisibility(View.GONE);
                }
            } else { //公制单位
                helper.viewBind.babyHeightValue.setText(DecimalFormatUtils.format("0.0", heightValue));
                helper.viewBind.fractionLayout.setVisibility(View.GONE);
            }
        }
        // Unit text and bold font are set after every branch.
        helper.viewBind.babyHeightUnit.setText(NumUtils.getBabyBodyUnit(getContext()));
        helper.viewBind.babyHeightValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));

        if (babyContentEntity.getAverageHeight() == 0.0f) {
            helper.viewBind.babyHeightValue.setTextColor(0x80FFFFFF);
            helper.viewBind.babyHeightUnit.setTextColor(0x80FFFFFF);
        } else {
            helper.viewBind.babyHeightValue.setTextColor(0xFFFFFFFF);
            helper.viewBind.babyHeightUnit.setTextColor(0xFFFFFFFF);
        }

        // Head circumference follows the height rules with the head views and the same unit code.
        if (babyContentEntity.getAverageHeadCircumference() == 0f) {
            helper.viewBind.babyHeadcircValue.setText(DecimalFormatUtils.format("00.0", headCircValue));
            helper.viewBind.headFractionLayout.setVisibility(View.GONE);
        } else {
            if (mCurrentRole.getBabyHeightUnit(getContext()) == 2) {  //英制单位
                if (NumberUtils.isDecimals(headCircValue + "") && headCircValue % 1 != 0) {  //处理小数
                    String[] figures = NumUtils.getFractional(NumberUtils.getFractionalPartStr(headCircValue + ""));//获得分子分母
                    if (figures != null) {
                        if (!figures[0].equals(figures[1])) {
                            helper.viewBind.babyHeadcircValue.setText(DecimalFormatUtils.format("0", NumberUtils.getIntegerPart(headCircValue + "")));
                            helper.viewBind.headFractionLayout.setVisibility(View.VISIBLE);
                            helper.viewBind.headNumeratorValue.setText(figures[0]);
                            helper.viewBind.headDenominatorValue.setText(figures[1]);
                            helper.viewBind.headNumeratorValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
                            helper.viewBind.headDenominatorValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
                            helper.viewBind.headSlash.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
                        } else {
                            helper.viewBind.babyHeadcircValue.setText(DecimalFormatUtils.format("0", NumberUtils.getIntegerPart(NumUtils.changeBabyLengthUnitFloat(getContext(),babyContentEntity.getAverageHeadCircumference() + 1) + "")));
                            helper.viewBind.headFractionLayout.setVisibility(View.GONE);
                        }
                    } else {
                        helper.viewBind.babyHeadcircValue.setText(DecimalFormatUtils.format("0", headCircValue));
                        helper.viewBind.headFractionLayout.setVisibility(View.GONE);
                    }
                } else {
                    helper.viewBind.babyHeadcircValue.setText(DecimalFormatUtils.format("0", headCircValue));
                    helper.viewBind.headFractionLayout.setVisibility(View.GONE);
                }
            } else {//公制单位
                helper.viewBind.babyHeadcircValue.setText(DecimalFormatUtils.format("0.0", headCircValue));
                helper.viewBind.headFractionLayout.setVisibility(View.GONE);
            }
        }
        helper.viewBind.babyHeadcircUnit.setText(NumUtils.getBabyBodyUnit(getContext()));
        helper.viewBind.babyHeadcircValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));

        if (babyContentEntity.getAverageHeadCircumference() == 0.0f) {
            helper.viewBind.babyHeadcircValue.setTextColor(0x80FFFFFF);
            helper.viewBind.babyHeadcircUnit.setTextColor(0x80FFFFFF);
        } else {
            helper.viewBind.babyHeadcircValue.setTextColor(0xFFFFFFFF);
            helper.viewBind.babyHeadcircUnit.setTextColor(0xFFFFFFFF);
        }

        // The raw cast needs getTrendVule to return an ArrayList at runtime; any other List
        // implementation throws ClassCastException here.
        helper.viewBind.trendLine.setWeight((ArrayList) item.getTrendVule());
    }

    /**
     * Requests a rebind and stores the role; this is the only place mCurrentRole is assigned in
     * this adapter.
     */
    public void notifyDataChanged(RoleEntity currentRole) {
        super.notifyDataSetChanged();
        mCurrentRole = currentRole;
    }
}
