/*
 * Binds one TimeLineIndex per row into a timeline item that shows the measurement time, the baby's
 * age on that date, and average weight, height and head circumference. convert reads the row's
 * BabyContentEntity and passes each average through NumUtils. For each measure it then picks a
 * number pattern, decides whether to show a fraction, and chooses a faded or solid text colour.
 * The RoleEntity given at construction supplies the birthday for the age text and the height unit
 * code that chooses between decimal and fractional display. notifyDataChanged swaps in a new role
 * and asks for a rebind.
 */
package com.elneria.baby.home.mvp.view.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elneria.baby.home.databinding.HomeItemBabyDynamicBinding;
import com.elneria.baby.home.utils.BabyDateCalculateUtils;
import com.elneria.baselib.utils.DecimalFormatUtils;
import com.elneria.baselib.utils.NumberUtils;
import com.elneria.common.base.BaseViewBindingAdapter;
import com.elneria.common.base.BaseViewBindingHolder;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.num.NumUtils;

import java.util.List;

public class BabyDynamicAdapter extends BaseViewBindingAdapter<TimeLineIndex, HomeItemBabyDynamicBinding> {
    /**
     * Read on every bind for its birthday and height-unit code; convert calls getBirthday
     * unconditionally, so it must be non-null before any row binds.
     */
    private RoleEntity mCurrentRole;
    public BabyDynamicAdapter(int layoutResId, List<TimeLineIndex> data, RoleEntity currentRole) {
        super(layoutResId, data);
        mCurrentRole = currentRole;
    }

    @Override
    public HomeItemBabyDynamicBinding createViewBinding(LayoutInflater inflater, ViewGroup parent) {
        return HomeItemBabyDynamicBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void convert(BaseViewBindingHolder<HomeItemBabyDynamicBinding> helper, TimeLineIndex item) {
        TimeLineIndex.BabyContentEntity babyContentEntity = item.getBabyContentEntity();

        // Formatted local time, two spaces, then in brackets the age between the role's birthday
        // and the row's date; both values are turned into strings by appending "".
        helper.viewBind.measureTime.setText(DateCalculateUtils.getDateFormatting(getContext(), item.getLocalTime()) +
                "  (" + BabyDateCalculateUtils.getAgeFromBirth(getContext(), mCurrentRole.getBirthday() + "", item.getDate() + "") + ")");

        // Display uses these converted values, but the faded-colour and zero-height/head checks
        // below test the raw stored averages; only the weight pattern choice tests the converted
        // value.
        float weightValue = NumUtils.changeBabyWeightUnitFloat(getContext(), babyContentEntity.getAverageWeight());
        float heightValue = NumUtils.changeBabyLengthUnitFloat(getContext(), babyContentEntity.getAverageHeight());
        float headCircValue = NumUtils.changeBabyLengthUnitFloat(getContext(), babyContentEntity.getAverageHeadCircumference());

        // A zero weight gets the "00.0" pattern instead of "0.0"; any other weight keeps one
        // decimal place.
        if (weightValue == 0) {
            helper.viewBind.babyWeightValue.setText(DecimalFormatUtils.format("00.0", weightValue)); //体重处理
        } else {
            helper.viewBind.babyWeightValue.setText(DecimalFormatUtils.format("0.0", weightValue));
        }
        helper.viewBind.babyWeightUnit.setText(NumUtils.getBabyWeightUnit(getContext()));
        helper.viewBind.babyWeightValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));

        // Empty readings use the same grey with alpha 0x80, about half opacity, instead of opaque
        // 0xFF; both branches set a colour because a recycled holder keeps whatever colour it last
        // had.
        if (babyContentEntity.getAverageWeight() == 0.0f) {
            helper.viewBind.babyWeightValue.setTextColor(0x80474747);
            helper.viewBind.babyWeightUnit.setTextColor(0x80474747);
        } else {
            helper.viewBind.babyWeightValue.setTextColor(0xFF474747);
            helper.viewBind.babyWeightUnit.setTextColor(0xFF474747);
        }

        // A zero height shows the "00.0" zero and hides the fraction views; every non-fraction
        // path hides them so a recycled row never keeps a stale fraction visible.
        if (babyContentEntity.getAverageHeight() == 0f) {
            helper.viewBind.babyHeightValue.setText(DecimalFormatUtils.format("00.0", heightValue));
            helper.viewBind.fractionLayout.setVisibility(View.GONE);
        } else {
            // Only unit code 2 reaches the fraction path; any other code shows the value with one
            // decimal.
            if (mCurrentRole.getBabyHeightUnit(getContext()) == 2) { //英制单位
                // Split only when the converted value has a remainder: 20.5 % 1 is 0.5 and enters,
                // while 20.0 % 1 is 0 and falls to the integer-only branch below.
                if (NumberUtils.isDecimals(heightValue + "") && heightValue % 1 != 0) {  //处理小数
                    // The digits after the point in the string form go to getFractional; its first
                    // two entries are used as numerator and denominator, and a null result falls
                    // back to integer-only text.
                    String[] figures = NumUtils.getFractional(NumberUtils.getFractionalPartStr(heightValue + ""));//获得分子分母
                    if (figures != null) {
                        // Unequal parts show the integer part with a bold fraction beside it.
                        // Equal parts form n/n, a whole, so the else branch instead shows the
                        // integer part of the conversion of the stored average plus one and hides
                        // the fraction.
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
        // Unit label and bold font are applied after all branches so every path gets them.
        helper.viewBind.babyHeightUnit.setText(NumUtils.getBabyBodyUnit(getContext()));
        helper.viewBind.babyHeightValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));

        if (babyContentEntity.getAverageHeight() == 0.0f) {
            helper.viewBind.babyHeightValue.setTextColor(0x80474747);
            helper.viewBind.babyHeightUnit.setTextColor(0x80474747);
        } else {
            helper.viewBind.babyHeightValue.setTextColor(0xFF474747);
            helper.viewBind.babyHeightUnit.setTextColor(0xFF474747);
        }

        // Head circumference repeats the height rules with its own views, using the same role
        // height-unit code.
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
            helper.viewBind.babyHeadcircValue.setTextColor(0x80474747);
            helper.viewBind.babyHeadcircUnit.setTextColor(0x80474747);
        } else {
            helper.viewBind.babyHeadcircValue.setTextColor(0xFF474747);
            helper.viewBind.babyHeadcircUnit.setTextColor(0xFF474747);
        }
    }

    /**
     * The only way to replace the role after construction; the new role drives the age text and
     * unit choice on the following binds.
     */
    public void notifyDataChanged(RoleEntity currentRole) {
        super.notifyDataSetChanged();
        mCurrentRole = currentRole;
    }
}
