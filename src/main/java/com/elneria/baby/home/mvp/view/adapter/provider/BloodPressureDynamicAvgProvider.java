/*
 * Shows one feed row that summarises several blood pressure readings. The node's content JSON is
 * parsed into child readings. These fill a nested vertical list through BloodPressureFeedsAdapter,
 * and their mean systolic and diastolic values and their time span are printed above it.
 * onViewHolderCreated attaches the data binding to the row root, so convert can fetch it again
 * with getBinding. The time-span text comes from one localized format string, and the order of its
 * arguments depends on the device language.
 */
package com.elneria.baby.home.mvp.view.adapter.provider;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elneria.baby.home.R;
import com.elneria.baby.home.databinding.HomeItemBloodPressureDynamicAvgBinding;
import com.elneria.baby.home.mvp.view.adapter.BloodPressureFeedsAdapter;
import com.elneria.baselib.utils.DecimalFormatUtils;
import com.elneria.baselib.utils.DensityUtils;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.baselib.widget.RecycleViewCustomDivider;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.date.DateFormatUtils;

import java.util.List;

public class BloodPressureDynamicAvgProvider extends BaseNodeProvider {
    private List<BaseNode> data;
    public BloodPressureDynamicAvgProvider(List<BaseNode> data) {
        this.data=data;
    }
    @Override
    public int getLayoutId() {
        return R.layout.home_item_blood_pressure_dynamic_avg;
    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder baseViewHolder, int viewType) {
        // Binding the root here is what makes DataBindingUtil.getBinding in convert return this
        // binding instead of null.
        HomeItemBloodPressureDynamicAvgBinding binding= DataBindingUtil.bind(baseViewHolder.getView(R.id.root_layout));
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BaseNode node) {
        TimeLineIndex parentEntity=(TimeLineIndex) node;
        HomeItemBloodPressureDynamicAvgBinding
                binding = DataBindingUtil.getBinding(baseViewHolder.getView(R.id.root_layout));
        // A fresh adapter, seeded with the parent node, is built on every bind, so a recycled row
        // never shows the previous item's children.
        BloodPressureFeedsAdapter mAdapter = new BloodPressureFeedsAdapter(parentEntity);
        binding.bloodPressureDynamicRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        binding.bloodPressureDynamicRv.setNestedScrollingEnabled(false);
        // Recycled holders keep their decorations, so the divider is added only when none exists;
        // without this check every rebind would stack one more divider. The 92dp and 20dp insets
        // are converted to pixels for the current screen.
        if (binding.bloodPressureDynamicRv.getItemDecorationCount() == 0)
        binding.bloodPressureDynamicRv.addItemDecoration(new RecycleViewCustomDivider(getContext(), LinearLayoutManager.VERTICAL, 1,
                0xFFF3F3F8,
                false, DensityUtils.dip2px(getContext(), 92f),
                DensityUtils.dip2px(getContext(), 20f)));
        binding.bloodPressureDynamicRv.setAdapter(mAdapter);
        // The code below needs at least one parsed entry, because it reads the first and last
        // elements and divides by the list size.
        List<TimeLineIndex> childList=GsonUtils.jsonToList(parentEntity.getContent(), TimeLineIndex.class);
        mAdapter.setList(childList);

        // sum collects diastolic values and sumMax collects systolic values. For example, readings
        // 120/80 and 130/90 give sumMax 250 and sum 170, which average to 125 and 85.
        Float sum=0f;
        Float sumMax=0f;
        for (TimeLineIndex child:childList){
            sum+=child.getBloodPressureContentEntity().getDbp();
            sumMax+=child.getBloodPressureContentEntity().getSbp();
        }

        // The last list entry supplies the start time and the first entry supplies the end time.
        binding.measureTime.setText(formatMeasureTime(childList.size(),childList.get(childList.size()-1).getLocalTime(),childList.get(0).getLocalTime()));
        // Both averages use the pattern "0", so no decimals are shown. Systolic comes first, then
        // the unit string; the example above prints "125/85" followed by the unit.
        binding.avgValue.setText(DecimalFormatUtils.format("0",sumMax/childList.size())+"/"+DecimalFormatUtils.format("0",sum/childList.size())+getContext().getResources().getString(R.string.Home_feed_bp_bpunit));


    }

    /**
     * Russian uses day-first dates (dd.MM). zh, zh_HK, ko and ja pass both times before the count.
     * Every other language passes the count first with MM/dd dates. All branches share one string
     * resource, so each translation's placeholders must match the argument order of its branch.
     */
    private String formatMeasureTime(int count,long start,long end){
        String languageR = PhoneUtils.getLanguage();
        String result="";
        switch (languageR) {
            case "ru":
                result=String.format(getContext().getResources().getString(R.string.Home_feed_bp_timedesc_Android),count,
                        DateFormatUtils.changeTimeStampToFormatTime(start,"dd.MM HH:mm"),
                        DateFormatUtils.changeTimeStampToFormatTime(end,"dd.MM HH:mm"));
                break;
            case "zh":
            case "zh_HK":
            case "ko":
            case "ja":
                result=""+String.format(getContext().getResources().getString(R.string.Home_feed_bp_timedesc_Android),
                        DateFormatUtils.changeTimeStampToFormatTime(start,"MM/dd HH:mm"),
                        DateFormatUtils.changeTimeStampToFormatTime(end,"MM/dd HH:mm"),
                        count);
                break;
            default:
                result=String.format(getContext().getResources().getString(R.string.Home_feed_bp_timedesc_Android),count,
                        DateFormatUtils.changeTimeStampToFormatTime(start,"MM/dd HH:mm"),
                        DateFormatUtils.changeTimeStampToFormatTime(end,"MM/dd HH:mm"));
                break;
        }
        return result;
    }



    @Override
    public int getItemViewType() {
        // Type 6 is the key the node adapter uses to route TimeLineIndex nodes to this provider,
        // so it must not clash with another provider's type.
        return 6;
    }
}
