/*
 * Binds a DynamicCard to the blood pressure summary card. It shows the latest reading's time, its
 * systolic/diastolic and pulse values, and its arrhythmia and average badges. Below these it draws
 * a trend line and a candle chart whose vertical range is widened to take in the card's high and
 * low reference lines. When the card has no latest reading, an empty TimeLineIndex and content
 * entity take its place, and their zero fields select the dimmed "00" placeholder branches.
 */
package com.elneria.baby.home.mvp.view.adapter.provider;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elneria.baby.home.R;
import com.elneria.baby.home.bean.DynamicCard;
import com.elneria.baby.home.databinding.HomeItemBloodPressureDynamicCardBinding;
import com.elneria.baselib.utils.ScreenUtils;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.utils.date.DateCalculateUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class BloodPressureDynamicCardsProvider extends BaseItemProvider<DynamicCard> {
    @Override
    public int getLayoutId() {
        return R.layout.home_item_blood_pressure_dynamic_card;
    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder baseViewHolder, int viewType) {

        HomeItemBloodPressureDynamicCardBinding binding = DataBindingUtil.bind(baseViewHolder.getView(R.id.root_layout));

    }


    @Override
    public void convert(BaseViewHolder helper, DynamicCard data) {
        int pulseTextColor, pulseUnitColor;
        HomeItemBloodPressureDynamicCardBinding binding = DataBindingUtil.getBinding(helper.getView(R.id.root_layout));
        // Card width is the screen width minus twice qb_px_20, plus qb_px_8. With a 1080 px
        // screen, qb_px_20 = 20 and qb_px_8 = 8, this gives 1080 - 40 + 8 = 1048. The inner int
        // cast truncates the subtraction before the addition.
        binding.rootLayout.getLayoutParams().width= (int)((int)(ScreenUtils.getScreenwidth(getContext())-getContext().getResources().getDimension(R.dimen.qb_px_20)*2)+getContext().getResources().getDimension(R.dimen.qb_px_8));
        TimeLineIndex timeLineIndex;
        TimeLineIndex.BloodPressureContentEntity bloodPressureContentEntity;
        // The fallback objects let the rest of convert read fields without null checks.
        if (data.getLastTimeLineIndex() !=null && data.getLastTimeLineIndex().getBloodPressureContentEntity() !=null){
            timeLineIndex=data.getLastTimeLineIndex();
            bloodPressureContentEntity=timeLineIndex.getBloodPressureContentEntity();
        }else {
            timeLineIndex=new TimeLineIndex();
            bloodPressureContentEntity=new TimeLineIndex.BloodPressureContentEntity();
        }

        //测量时间
        if (timeLineIndex.getLocalTime() != 0 && data.getTimeLineIndex().size()>0) {
            binding.babyMeasureTime.setVisibility(View.VISIBLE);
            String StrTime = DateCalculateUtils.getDateFormatting(getContext(), timeLineIndex.getLocalTime());
            binding.babyMeasureTime.setText(StrTime);
        }else {
            binding.babyMeasureTime.setVisibility(View.GONE);
        }

        //=================血压值========================
        binding.bloodPressureValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
        binding.bloodPressureValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,44);
        // A diastolic value of 0 means no reading, so "00/00" is shown with the value and unit in
        // half-alpha white (alpha 0x80). A real reading switches both back to opaque white.
        if (bloodPressureContentEntity.getDbp() == 0) {
            binding.bloodPressureValue.setText("00/00");
            pulseTextColor = 0x80FFFFFF;
            pulseUnitColor = 0x80FFFFFF;
            binding.bloodPressureValue.setTextColor(pulseTextColor);
            binding.bloodPressureUnit.setTextColor(pulseUnitColor);
        } else {
            binding.bloodPressureValue.setText(bloodPressureContentEntity.getSbp() + "/" + bloodPressureContentEntity.getDbp());
            pulseTextColor = 0xFFFFFFFF;
            pulseUnitColor = 0xFFFFFFFF;
            binding.bloodPressureValue.setTextColor(pulseTextColor);
            binding.bloodPressureUnit.setTextColor(pulseUnitColor);
        }
        // Pulse is judged on its own, so a reading that has blood pressure but pulse 0 still shows
        // a dimmed "00".
        if (bloodPressureContentEntity.getPulse() == 0) {
            //脉搏数
            binding.pulseValue.setText("00");
            pulseTextColor = 0x80FFFFFF;
            binding.pulseValue.setTextColor(pulseTextColor);
        } else {
            binding.pulseValue.setText(bloodPressureContentEntity.getPulse() + "");
            pulseTextColor = 0xFFFFFFFF;
            binding.pulseValue.setTextColor(pulseTextColor);
        }
        binding.pulseValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
        //脉搏异常标识
        if (bloodPressureContentEntity.getArrhythmia() == 0) {
            //脉搏异常标识
            binding.pulseAbnormal.setVisibility(View.GONE);
        } else {
            //脉搏异常标识
            binding.pulseAbnormal.setVisibility(View.VISIBLE);
        }
        // A non-zero isAvg flag marks the shown value as an average and reveals its badge.
        if (bloodPressureContentEntity.getIsAvg() == 0) {
            binding.bloodPressureAvg.setVisibility(View.GONE);
        } else {
            binding.bloodPressureAvg.setVisibility(View.VISIBLE);
        }

        //========================趋势线=============================
        binding.trendLine.setWeight((ArrayList) data.getTrendVule());
        //========================蜡烛图=============================
        List<TimeLineIndex> list = data.getTimeLineIndex();
        // The range is taken from the highest systolic and the lowest diastolic across all
        // entries. get() cannot fail on a list that isn't empty, but every entry must carry a
        // content entity, or the comparator throws.
        if (list.size()>0){

            int finalSbpMax = list.stream().map(TimeLineIndex::getBloodPressureContentEntity).collect(Collectors.toList()).stream().max(Comparator.comparing(TimeLineIndex.BloodPressureContentEntity::getSbp)).get().getSbp();
            int finalDbpMin = list.stream().map(TimeLineIndex::getBloodPressureContentEntity).collect(Collectors.toList()).stream().min(Comparator.comparing(TimeLineIndex.BloodPressureContentEntity::getDbp)).get().getDbp();

            binding.trendChart.getDescription().setEnabled(false);
            int finalMin = finalDbpMin > data.getLowValuedLine() ? data.getLowValuedLine() : finalDbpMin;
            int finalMax = finalSbpMax < data.getHighValueLine() ? data.getHighValueLine() : finalSbpMax;
            binding.trendChart.setMinimum(finalMin);
            binding.trendChart.setMaximum(finalMax);
        }else {
            // With no entries, the chart runs from the low line to the high line plus 10, so the
            // high line doesn't sit on the top edge.
            binding.trendChart.setMinimum(data.getLowValuedLine());
            binding.trendChart.setMaximum(data.getHighValueLine()+10);
        }
        // The reference lines and candle data are set in both branches, so a recycled card always
        // shows this card's lines.
        binding.trendChart.setLine(data.getHighValueLine(), data.getLowValuedLine());
        binding.trendChart.setData(data.getCandleData());


    }

    @Override
    public int getItemViewType() {
        // View type 2 routes DynamicCard items to this provider.
        return 2;
    }
}
