/*
 * Renders the summary card of a baby's measurements. convert takes the last timeline entry of a
 * DynamicCard, writes its weight, height and head circumference into the bound views, then passes
 * the card's trend values and line data to two charts and sets the chart's vertical range.
 * onViewHolderCreated must run first so the data-binding object exists on the root layout for
 * convert to fetch. Height and head circumference share one formatting path that can show a whole
 * number beside a separate numerator/denominator pair, and zero readings appear as
 * half-transparent placeholders. In some range cases convert also writes a new goal value back
 * into the item.
 */
package com.elneria.baby.home.mvp.view.adapter.provider;

import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elneria.baby.home.R;
import com.elneria.baby.home.bean.DynamicCard;
import com.elneria.baby.home.databinding.HomeItemBabyDynamicCardBinding;
import com.elneria.baselib.utils.DecimalFormatUtils;
import com.elneria.baselib.utils.NumberUtils;
import com.elneria.baselib.utils.ScreenUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.num.NumUtils;

import java.util.ArrayList;

public class BabyDynamicCardsProvider extends BaseItemProvider<DynamicCard> {
    @Override
    public int getItemViewType() {
        // View type 0 is how the multi-type adapter picks this provider; it must differ from the
        // other providers' types, which are 1 for feed rows and 7 for dividers.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_item_baby_dynamic_card;
    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder holder, int viewType) {
        // Attaches the data binding to the root view once per holder; without it,
        // DataBindingUtil.getBinding in convert would return null.
        DataBindingUtil.bind(holder.getView(R.id.root_layout));
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DynamicCard item) {
        HomeItemBabyDynamicCardBinding binding = DataBindingUtil.getBinding(helper.getView(R.id.root_layout));
        // Card width is the screen width minus twice the qb_px_20 dimension, then widened by
        // qb_px_8; e.g. a 1080 px screen with dimensions of 20 and 8 px gives 1080 - 40 + 8 = 1048
        // px.
        int width = (int) (ScreenUtils.getScreenwidth(getContext()) - getContext().getResources().getDimension(R.dimen.qb_px_20) * 2);
        width += getContext().getResources().getDimension(R.dimen.qb_px_8);
        binding.rootLayout.getLayoutParams().width =width;

        TimeLineIndex timeLineIndex;
        TimeLineIndex.BabyContentEntity babyContentEntity;
        // Only the last timeline entry is shown. An empty list falls back to new empty objects, so
        // every reading below comes from default values.
        if (item.getTimeLineIndex().size() > 0) {
            timeLineIndex = item.getTimeLineIndex().get(item.getTimeLineIndex().size() - 1);
            babyContentEntity = timeLineIndex.getBabyContentEntity();
        } else {
            timeLineIndex = new TimeLineIndex();
            babyContentEntity = new TimeLineIndex.BabyContentEntity();
        }

        //设置具体日期
        if (timeLineIndex.getLocalTime() != 0 && item.getTimeLineIndex().size() > 0) {
            binding.babyMeasureTime.setVisibility(View.VISIBLE);
            binding.babyMeasureTime.setText(DateCalculateUtils.getDateTypeSection(getContext(),timeLineIndex.getLocalTime()));
        } else {
            binding.babyMeasureTime.setVisibility(View.GONE);
        }

        //体重
        float weightKG = NumUtils.changeBabyWeightUnitFloat(getContext(), babyContentEntity.getAverageWeight());
        //身高
        float lengthCM = NumUtils.changeBabyLengthUnitFloat(getContext(), babyContentEntity.getAverageHeight());
        //头围
        float headCircumferenceCM = NumUtils.changeBabyLengthUnitFloat(getContext(), babyContentEntity.getAverageHeadCircumference());
        //体重
        if (weightKG == 0) {
            // A converted weight of 0 uses the two-integer-digit pattern "00.0" as a placeholder;
            // any other weight uses "0.0".
            binding.babyWeightValue.setText(DecimalFormatUtils.format("00.0", weightKG));
        } else {
            binding.babyWeightValue.setText(DecimalFormatUtils.format("0.0", weightKG));
        }
        binding.babyWeightUnit.setText(NumUtils.getBabyWeightUnit(getContext()));
        binding.babyWeightValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
        // The colour is chosen from the raw stored weight, not the converted one: 0 gives white at
        // 50% alpha, and anything else gives opaque white.
        if (babyContentEntity.getAverageWeight() == 0) {
            binding.babyWeightValue.setTextColor(0x80FFFFFF);
            binding.babyWeightUnit.setTextColor(0x80FFFFFF);
        }else {
            binding.babyWeightValue.setTextColor(0xFFFFFFFF);
            binding.babyWeightUnit.setTextColor(0xFFFFFFFF);
        }

        //身高
        if (babyContentEntity.getAverageHeight() == 0) {
            // With no stored height, the zero placeholder is shown and the fraction views stay
            // hidden.
            binding.babyHeightValue.setText(DecimalFormatUtils.format("00.0", lengthCM));
            binding.fractionLayout.setVisibility(View.GONE);
        } else {
            // Height unit setting 2 takes the fractional display path; any other setting shows the
            // value with one decimal place.
            if (BaseApplication.getInstance().getCurrentRole().getBabyHeightUnit(getContext()) == 2) {
                // Only a value with a non-zero fractional part is split; e.g. 30.5 passes both
                // checks, while 30.0 falls through to a whole-number display.
                if (NumberUtils.isDecimals(lengthCM + "") && lengthCM % 1 != 0) {
                    String s = NumberUtils.getFractionalPartStr(lengthCM + "");
                    // getFractional turns the fractional digits into a numerator/denominator pair;
                    // a null result means no pair was found, and the plain whole value is shown
                    // instead.
                    String[] fractionalStrings = NumUtils.getFractional(s);
                    if (fractionalStrings != null) {
                        // When numerator and denominator differ, the integer part is shown with
                        // the fraction views beside it, e.g. 30 next to a 1/2 pair.
                        if (!fractionalStrings[0].equals(fractionalStrings[1])) {
                            binding.babyHeightValue.setText(DecimalFormatUtils.format("0", NumberUtils.getIntegerPart(lengthCM + "")));
                            binding.fractionLayout.setVisibility(View.VISIBLE);
                            binding.heightNumeratorValue.setText(fractionalStrings[0]);
                            binding.heightDenominatorValue.setText(fractionalStrings[1]);
                            binding.heightNumeratorValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
                            binding.heightDenominatorValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
                            binding.slash.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
                        } else {
                            // When numerator equals denominator, no fraction is drawn; the whole
                            // number shown is the integer part of the stored height plus 1,
                            // converted again.
                            binding.babyHeightValue.setText(DecimalFormatUtils.format("0", NumberUtils.getIntegerPart(NumUtils.changeBabyLengthUnitFloat(getContext(), babyContentEntity.getAverageHeight() + 1) + "")));
                            binding.fractionLayout.setVisibility(View.GONE);
                        }
                    } else {
                        binding.babyHeightValue.setText(DecimalFormatUtils.format("0", lengthCM));
                        binding.fractionLayout.setVisibility(View.GONE);
                    }
                } else {
                    binding.babyHeightValue.setText(DecimalFormatUtils.format("0", lengthCM));
                    binding.fractionLayout.setVisibility(View.GONE);
                }
            } else {
                binding.babyHeightValue.setText(DecimalFormatUtils.format("0.0", lengthCM));
                binding.fractionLayout.setVisibility(View.GONE);
            }
        }
        // The unit label and bold font are applied on every path, including the zero placeholder.
        binding.babyHeightUnit.setText(NumUtils.getBabyBodyUnit(getContext()));
        binding.babyHeightValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));

        if (babyContentEntity.getAverageHeight() == 0) {
            binding.babyHeightValue.setTextColor(0x80FFFFFF);
            binding.babyHeightUnit.setTextColor(0x80FFFFFF);
        }else {
            binding.babyHeightValue.setTextColor(0xFFFFFFFF);
            binding.babyHeightUnit.setTextColor(0xFFFFFFFF);
        }
        //头围
        if (babyContentEntity.getAverageHeadCircumference() == 0) {
            // Head circumference repeats the height logic, including the same unit setting 2
            // check, but uses its own fraction views.
            binding.babyHeadcircValue.setText(DecimalFormatUtils.format("00.0", headCircumferenceCM));
            binding.headFractionLayout.setVisibility(View.GONE);
        } else {
            if (BaseApplication.getInstance().getCurrentRole().getBabyHeightUnit(getContext()) == 2) {
                if (NumberUtils.isDecimals(headCircumferenceCM + "") && headCircumferenceCM % 1 != 0) {
                    String s = NumberUtils.getFractionalPartStr(headCircumferenceCM + "");
                    String[] fractionalStrings = NumUtils.getFractional(s);
                    if (fractionalStrings != null) {
                        if (!fractionalStrings[0].equals(fractionalStrings[1])) {
                            binding.babyHeadcircValue.setText(DecimalFormatUtils.format("0", NumberUtils.getIntegerPart(headCircumferenceCM + "")));
                            binding.headFractionLayout.setVisibility(View.VISIBLE);
                            binding.headNumeratorValue.setText(fractionalStrings[0]);
                            binding.headDenominatorValue.setText(fractionalStrings[1]);
                            binding.headNumeratorValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
                            binding.headDenominatorValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
                            binding.headSlash.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
                        } else {
                            binding.babyHeadcircValue.setText(DecimalFormatUtils.format("0", NumberUtils.getIntegerPart(NumUtils.changeBabyLengthUnitFloat(getContext(), babyContentEntity.getAverageHeadCircumference() + 1) + "")));
                            binding.headFractionLayout.setVisibility(View.GONE);
                        }
                    } else {
                        binding.babyHeadcircValue.setText(DecimalFormatUtils.format("0", headCircumferenceCM));
                        binding.headFractionLayout.setVisibility(View.GONE);
                    }
                } else {
                    binding.babyHeadcircValue.setText(DecimalFormatUtils.format("0", headCircumferenceCM));
                    binding.headFractionLayout.setVisibility(View.GONE);
                }
            } else {
                binding.babyHeadcircValue.setText(DecimalFormatUtils.format("0.0", headCircumferenceCM));
                binding.headFractionLayout.setVisibility(View.GONE);
            }
        }
        binding.babyHeadcircUnit.setText(NumUtils.getBabyBodyUnit(getContext()));

        binding.babyHeadcircValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
        if (babyContentEntity.getAverageHeadCircumference() == 0) {
            binding.babyHeadcircValue.setTextColor(0x80FFFFFF);
            binding.babyHeadcircUnit.setTextColor(0x80FFFFFF);
        }else {
            binding.babyHeadcircValue.setTextColor(0xFFFFFFFF);
            binding.babyHeadcircUnit.setTextColor(0xFFFFFFFF);
        }

        // The trend values pass through a raw ArrayList cast, so their element type is not checked
        // here.
        binding.trendLine.setWeight((ArrayList) item.getTrendVule());
        binding.trendChart.setData(item.getLineData());

        // The axis range is set only when line data exists. Three cases follow: yMin and yMax both
        // 0, yMin and yMax different, or yMin and yMax equal.
        if (item.getLineData() != null) {
            float yMax = item.getLineData().getYMax();
            float yMin = item.getLineData().getYMin();
            binding.trendChart.getDescription().setEnabled(false);//使描述不显示
            // All-zero data gets a fixed -5..5 range, and the goal line is written back into the
            // item as -2.5.
            if (yMin == 0 && yMax == 0) {
                binding.trendChart.setMinimum(-5);
                binding.trendChart.setMaximum(5);
                item.setGoalValuedLine(-2.5f);
            }else if (yMin != yMax){
                if (item.getGoalValuedLine() < item.getLineData().getYMin()) {
                    binding.trendChart.setMinimum(yMin - (yMax - yMin) / 3);
                }else {
                    binding.trendChart.setMinimum(yMin - (yMax - yMin) / 5);
                }
                // A goal above yMax uses the divisor 1.6 instead of 1.5; e.g. a span of 6 gives a
                // maximum of 16 + 3.75 = 19.75 instead of 20.
                if (item.getGoalValuedLine() > item.getLineData().getYMax()) {
                    binding.trendChart.setMaximum(yMax + (yMax - yMin) / 1.6f);
                }else {
                    binding.trendChart.setMaximum(yMax + (yMax - yMin) / 1.5f);
                }
            } else {
                binding.trendChart.setMinimum(0);
                binding.trendChart.setMaximum(yMin * 2);
                if (yMin > item.getGoalValuedLine()) {
                    item.setGoalValuedLine(yMin / 2);
                } else if (yMin != item.getGoalValuedLine()) {
                    item.setGoalValuedLine(yMin + yMin / 2);
                }
            }
        }
    }
}
