/*
 * Binds the weight summary card of a home dynamic list. It takes the newest body-index record from
 * the DynamicCard, converts its weight into the user's unit, and fills in the weight, the measure
 * time, either BMI or body fat, and a body score. It then sizes the trend chart's Y axis from the
 * card's line data and decides where, if anywhere, the goal line is drawn. In some cases it
 * rewrites the card's goal value, so later binds of the same card read the adjusted value.
 * onViewHolderCreated attaches the data binding once, and convert reads it back from root_layout
 * on every bind.
 */
package com.elneria.baby.home.mvp.view.adapter.provider;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elneria.baby.home.R;
import com.elneria.baby.home.bean.DynamicCard;
import com.elneria.baby.home.databinding.HomeItemWeightDynamicCardBinding;
import com.elneria.baselib.utils.DecimalFormatUtils;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.baselib.utils.ScreenUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.v2.arithmetic.ReportDirect;

import org.jetbrains.annotations.NotNull;

public class WeightDynamicCardsProvider extends BaseItemProvider<DynamicCard> {


    @Override
    public int getItemViewType() {
        // View type 1 must differ from the other providers registered on the same adapter, such as
        // the feed provider's 2, so that rows are routed to the right layout.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_item_weight_dynamic_card;
    }

    @Override
    public void onViewHolderCreated(@NotNull BaseViewHolder viewHolder, int viewType) {
        // Creates the binding once per holder, so convert can fetch it with getBinding instead of
        // inflating a new one.
        DataBindingUtil.bind(viewHolder.getView(R.id.root_layout));
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, DynamicCard data) {
        HomeItemWeightDynamicCardBinding baby = DataBindingUtil.getBinding(helper.getView(R.id.root_layout));
        // The card width is the screen width minus twice qb_px_20, plus qb_px_8, and the inner
        // cast truncates before the add. For example, with a 1080 px screen, qb_px_20 = 40 and
        // qb_px_8 = 16: 1080 − 80 = 1000, then 1000 + 16 = 1016.
        baby.rootLayout.getLayoutParams().width= (int) ((int) (ScreenUtils.getScreenwidth(getContext()) - getContext().getResources().getDimension(R.dimen.qb_px_20) * 2 )+getContext().getResources().getDimension(R.dimen.qb_px_8));
        BodyIndexEntity item;
        // The last entry of the list is used as the record to show. An empty list falls back to a
        // fresh BodyIndexEntity, and the zero checks below then render placeholders.
        if (data.getBodyIndexEntity().size()>0) {
            item = data.getBodyIndexEntity().get(data.getBodyIndexEntity().size() - 1);
        }else {
            item=new BodyIndexEntity();
        }
        GsonUtils.BeanToJson(item);
        // The time is shown only when the record has a nonzero local time and the card has
        // timeline entries. Otherwise it is hidden, so a recycled card does not keep an earlier
        // time.
        if (item.getLocal_time() != 0&&data.getTimeLineIndex().size()>0) {
            baby.measureTime.setVisibility(View.VISIBLE);
            baby.measureTime.setText(DateCalculateUtils.getDateFormatting(getContext(),item.getLocal_time()));

        } else {
            baby.measureTime.setVisibility(View.GONE);
        }

        float weightValue = item.getWeight() ;
        // The zero test below runs on the converted value, so the placeholder appears whenever the
        // converted weight is exactly 0.
        weightValue = NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(getContext()), weightValue);
        // A zero weight is shown as the "00.0" pattern in half-transparent white (alpha 0x80).
        // Real values use one decimal place in opaque white.
        if (weightValue == 0.0f) {
            baby.babyWeightValue.setText(DecimalFormatUtils.format("00.0",weightValue));
            baby.babyWeightValue.setTextColor(0x80FFFFFF);
            baby.babyWeightUnit.setTextColor(0x80FFFFFF);
        } else {
            baby.babyWeightValue.setText(DecimalFormatUtils.format("0.0",weightValue));
            baby.babyWeightValue.setTextColor(0xFFFFFFFF);
            baby.babyWeightUnit.setTextColor(0xFFFFFFFF);
        }
        baby.babyWeightUnit.setText(NumUtils.getWeightUnit(getContext()));



        baby.babyWeightValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/bold.otf"));
        baby.babyWeightUnit.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/bold.otf"));





        // Text sizes are set in sp on every bind. When PhoneUtils.isRu() is true, the weight and
        // unit are smaller (42/12 instead of 44/16) and the BMI tip drops from 11 to 10.
        if (PhoneUtils.isRu()){
            baby.babyWeightValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
            baby.babyWeightUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            baby.bmiTip.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);

            baby.bodyFatTip.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);

            baby.bodyScoreTip.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        }else {
            baby.babyWeightValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,44);
            baby.babyWeightUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            baby.bmiTip.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);

            baby.bodyFatTip.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);

            baby.bodyScoreTip.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        }

        // Flag 100 selects the BMI layout. A BMI of 0 shows "00" dimmed.
        if (item.getAbnormalFlag() == 100){

            baby.bmiLayout.setVisibility(View.VISIBLE);
            baby.bodyFatLayout.setVisibility(View.GONE);
            baby.bmiValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/bold.otf"));
            if (item.getBmi() == 0.0f) {
                baby.bmiValue.setTextColor(0x80FFFFFF);
                baby.bmiValue.setText("00");
            } else {
                baby.bmiValue.setText(DecimalFormatUtils.format("0.0", item.getBmi()));
                baby.bmiValue.setTextColor(0xFFFFFFFF);
            }
        }

        // With a nonzero weight, the body-fat layout is shown only when the flag is not 100. With
        // flag 100, the BMI layout chosen above stays.
        if (item.getWeight() != 0.0f) {
            if (item.getAbnormalFlag() != 100) {

                baby.bmiLayout.setVisibility(View.GONE);
                baby.bodyFatLayout.setVisibility(View.VISIBLE);
                baby.bodyFatValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/bold.otf"));
                if (item.getBody_fat() == 0.0f) {
                    baby.bodyFatValue.setText("00.0");
                    baby.bodyFatValue.setTextColor(0x80FFFFFF);
                    baby.bodyFatUnit.setTextColor(0x80FFFFFF);
                } else {
                    baby.bodyFatValue.setText(DecimalFormatUtils.format("0.0", item.getBody_fat()));
                    baby.bodyFatValue.setTextColor(0xFFFFFFFF);
                    baby.bodyFatUnit.setTextColor(0xFFFFFFFF);
                }

            }
        }else {
            // This zero-weight branch runs regardless of the flag, so it can replace the layout
            // chosen above. BMI is shown when the current user's has_device is above 0 and the
            // card has no body-fat scale; otherwise body fat is shown, with a "%" suffix on
            // nonzero values.
            if (BaseApplication.getInstance().getCurrentUser().getHas_device()>0&&!data.isHasBodyFatScale()){
                baby.bmiLayout.setVisibility(View.VISIBLE);
                baby.bodyFatLayout.setVisibility(View.GONE);
                baby.bmiValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/bold.otf"));
                if (item.getBmi() == 0.0f) {
                    baby.bmiValue.setTextColor(0x80FFFFFF);
                    baby.bmiValue.setText("00");
                } else {
                    baby.bmiValue.setText(DecimalFormatUtils.format("0.0", item.getBmi()));
                    baby.bmiValue.setTextColor(0xFFFFFFFF);
                }

            }else{
                baby.bmiLayout.setVisibility(View.GONE);
                baby.bodyFatLayout.setVisibility(View.VISIBLE);
                baby.bodyFatValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/bold.otf"));
                if (item.getBody_fat() == 0.0f) {
                    baby.bodyFatValue.setText("00.0");
                    baby.bodyFatValue.setTextColor(0x80FFFFFF);
                    baby.bodyFatUnit.setTextColor(0x80FFFFFF);
                } else {
                    baby.bodyFatValue.setText(DecimalFormatUtils.format("0.0", item.getBody_fat()) + "%");
                    baby.bodyFatValue.setTextColor(0xFFFFFFFF);
                    baby.bodyFatUnit.setTextColor(0xFFFFFFFF);
                }
            }
        }


        // These two locale checks decide how the body score is formatted, both for the placeholder
        // and for real scores.
        boolean isko = PhoneUtils.isKoCode(getContext());
        boolean isch = PhoneUtils.isCNCode(getContext());

        baby.bodyScoreValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
        // With no positive weight, no score is calculated. The placeholder is "00" for KO/CN and
        // "0.0" elsewhere, drawn dimmed.
        if (weightValue <= 0.0f) {

            if (isko || isch) {

                baby.bodyScoreValue.setText("00");
            } else {

                baby.bodyScoreValue.setText("0.0");
            }
            baby.bodyScoreValue.setTextColor(0x80FFFFFF);
        }else {
            float score;
            // Flag 100 takes the first element of BodyScoreForWeightScale. Any other flag uses
            // CaculateTotalNum, which also receives the language, race and the stored weight and
            // length unit codes.
            if (item.getAbnormalFlag() == 100) {
                score = ReportDirect.BodyScoreForWeightScale(BaseApplication.getInstance().getCurrentRole(), item, BaseApplication.getInstance().getCurrentRole().getRace())[0];
            } else {
                score = ReportDirect.CaculateTotalNum(BaseApplication.getInstance().getCurrentRole(), item, PhoneUtils.getLanguage(), BaseApplication.getInstance().getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(getContext()), SharedPreferenceUtils.getLengthUnitInt(getContext()));
            }


            if (isko || isch) {


                // The cast truncates the score, so 87.6 is displayed as "87".
                baby.bodyScoreValue.setText( (int)score + "");
            } else {
                // outside KR/CN the score is shown on a ten-point scale
                score /= 10;

                // The float's default string form is used, so 87.6 becomes 8.76 and is shown as
                // "8.76".
                String temp = score + "";

                // A scaled score of 10 or more drops its decimals; for example, 100 becomes 10.0,
                // which is shown as "10".
                if (score >= 10.0f) {

                    int a = (int) score;

                    temp = a + "";
                }

                baby.bodyScoreValue.setText(temp);
            }



            baby.bodyScoreValue.setTextColor(0xFFFFFFFF);
        }


        // The Y axis is set only when line data exists. Without it, the chart keeps whatever range
        // it had before.
        if (data.getLineData()!=null){
            float max = data.getLineData().getYMax();
            float min = data.getLineData().getYMin();
            baby.trendChart.getDescription().setEnabled(false);
            // For all-zero data the axis is fixed at −5..5, and the goal value is set to −2.5,
            // inside that range.
            if (min==0&&max==0){
                baby.trendChart.setMinimum(-5);
                baby.trendChart.setMaximum(5);
                data.setGoalValuedLine(-2.5f);
            } else {
                // For flat data the axis runs from 0 to twice the value, and the goal is moved
                // into that span. With min 60: a goal of 50 becomes 30 (min/2); a goal of 70
                // becomes 90 (min × 1.5); a goal of exactly 60 is kept. Repeated binds settle on
                // the same value.
                if (min==max){

                    baby.trendChart.setMinimum(0);
                    baby.trendChart.setMaximum(min*2);
                    if (min>data.getGoalValuedLine()) {
                        data.setGoalValuedLine(min / 2);
                    }else if (min!=data.getGoalValuedLine()){
                        data.setGoalValuedLine(min+min/2);
                    }
                }else {
                    // The padding below the data is sub/3 when the goal lies below it, otherwise
                    // sub/5. The padding above is sub/1.6 when the goal lies above, otherwise
                    // sub/1.5. With min 10, max 16 and the goal inside, the axis becomes 8.8..20.
                    float sub = max - min;

                    if (sub <30) {
                        if (data.getGoalValuedLine()<data.getLineData().getYMin()){
                            baby.trendChart.setMinimum(min-sub/3);
                        }else{
                            baby.trendChart.setMinimum(min-sub/5);
                        }
                        if (data.getGoalValuedLine()>data.getLineData().getYMax()){
                            baby.trendChart.setMaximum(max + sub / 1.6f);
                        }else{
                            baby.trendChart.setMaximum(max + sub / 1.5f);
                        }
                    } else {
                        if (data.getGoalValuedLine()<data.getLineData().getYMin()){
                            baby.trendChart.setMinimum(min-sub/3);
                        }else{
                            baby.trendChart.setMinimum(min-sub/5);
                        }
                        if (data.getGoalValuedLine()>data.getLineData().getYMax()){
                            baby.trendChart.setMaximum(max + sub / 1.6f);
                        }else{
                            baby.trendChart.setMaximum(max + sub / 1.5f);
                        }
                    }
                }

            }

        }


        // No goal line is drawn when there is no line data, the goal value is 0 or the role has no goal weight.
        if (data.getLineData() == null || data.getGoalValuedLine() == 0f|| BaseApplication.getInstance().getCurrentRole().getGoal_weight()==(0.00f)){
            baby.trendChart.cleanLine();

        }else if (data.getGoalValuedLine() > data.getLineData().getYMax()&&data.getLineData().getYMin()!=data.getLineData().getYMax()) {
            // A goal above the data is not drawn at its real value. It is pinned one tenth of the
            // data span below the axis top, for example 20 − 6/10 = 19.4, so it stays visible.
            baby.trendChart.setLine(baby.trendChart.getMaximum()-(data.getLineData().getYMax()-data.getLineData().getYMin())/10f);
        }else if ((data.getGoalValuedLine() < data.getLineData().getYMin()&&data.getLineData().getYMin()!=data.getLineData().getYMax())) {

            float minimum = baby.trendChart.getMinimum();

            float yMax = data.getLineData().getYMax();

            float yMin= data.getLineData().getYMin();


            // A goal below the data is pinned one tenth of the data span above the axis bottom,
            // mirroring the case above.
            baby.trendChart.setLine(baby.trendChart.getMinimum()+(data.getLineData().getYMax()-data.getLineData().getYMin())/10f);
        }else if (data.getLineData().getYMin()==data.getLineData().getYMax()&&data.getLineData().getYMin()==data.getGoalValuedLine()){
            // Flat data that equals the goal gets no separate goal line.
            baby.trendChart.cleanLine();
        } else {
            // Any other goal is drawn at its actual value. This includes flat data whose goal was
            // moved into the 0..2×min range above.
            baby.trendChart.setLine(data.getGoalValuedLine());
        }
        // The data is set last, after the axis range and the goal line have been prepared.
        baby.trendChart.setData(data.getLineData());
    }
}
