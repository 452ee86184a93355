/*
 * Binds one blood pressure reading row in one of two modes chosen at construction. In average
 * mode, it uses the child layout nested under an average group and adds a date tag to readings
 * from a different date than the parent. In normal mode, it uses the standalone layout, where
 * readings flagged as averages get a tag and cannot be swiped. Both modes show the reading's time,
 * its values and level, and an arrhythmia icon.
 */
package com.elneria.baby.home.mvp.view.adapter.provider;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elneria.baby.home.R;
import com.elneria.baby.home.helper.BloodPressureHelper;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.utils.date.DateFormatUtils;
import com.zerobranch.layout.SwipeLayout;

public class BloodPressureDynamicFeedsProvider extends BaseNodeProvider {
    private boolean isAvg;
    /**
     * Only the two-argument constructor sets parentData, and convert dereferences it in average
     * mode, so average mode needs that constructor.
     */
    TimeLineIndex parentData;

    public BloodPressureDynamicFeedsProvider(boolean isAvg) {
        this.isAvg=isAvg;
    }

    public BloodPressureDynamicFeedsProvider(boolean isAvg,TimeLineIndex parentData) {
        this.isAvg=isAvg;
        this.parentData=parentData;
    }

    @Override
    public int getLayoutId() {
        // The two layouts must share the view ids read in convert; swipe_layout is needed only by
        // the non-average layout, because only that branch reads it.
        if(isAvg){
            return R.layout.home_item_blood_pressure_dynamic_avg_child;

        }
            return R.layout.home_item_blood_pressure_dynamic;

    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder baseViewHolder, int viewType) {
        DataBindingUtil.bind(baseViewHolder.getView(R.id.root_layout));
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        TextView measureTime = helper.getView(R.id.measure_time);
        TextView bodyBloodpressureValue = helper.getView(R.id.body_bloodpressure_value);
        TextView bodyBloodpressureUnit = helper.getView(R.id.body_bloodpressure_unit);
        ImageView iconHeartAbnormal = helper.getView(R.id.icon_heart_abnormal);
        TextView bloodPressureLevel = helper.getView(R.id.blood_pressure_level);
        TextView dataTag = helper.getView(R.id.data_tag);
        TimeLineIndex timeLineIndex=(TimeLineIndex)data;
        TimeLineIndex.BloodPressureContentEntity bloodPressureContentEntity = timeLineIndex.getBloodPressureContentEntity();
        measureTime.setText(DateFormatUtils.changeTimeStampToFormatTime(timeLineIndex.getLocalTime(), "HH:mm"));
        bodyBloodpressureValue.setText(bloodPressureContentEntity.getSbp()+"/"+bloodPressureContentEntity.getDbp());
        bodyBloodpressureValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
        bodyBloodpressureUnit.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
        // A systolic value of 0 marks an empty reading and selects the first colour constant; any
        // other value selects the second.
        if (bloodPressureContentEntity.getSbp()==0){
            bodyBloodpressureValue.setTextColor(-2142812345);

        }else {
            bodyBloodpressureValue.setTextColor(-12105913);

        }

        // The reading's levelColor drives both the level text, which depends on the current user's
        // country code, and the text colour resource.
        bloodPressureLevel.setText(BloodPressureHelper.getFeedBloodStateNew(getContext(), BaseApplication.getInstance().getCurrentUser().getCountryCode(),
                bloodPressureContentEntity.getLevelColor()));
        bloodPressureLevel.setTextColor(ContextCompat.getColor(getContext(), BloodPressureHelper.getFeedBloodStateColor(bloodPressureContentEntity.getLevelColor())));
        if (bloodPressureContentEntity.getArrhythmia()==0){
            iconHeartAbnormal.setVisibility(View.GONE);
        }else {
            iconHeartAbnormal.setVisibility(View.VISIBLE);
        }
        // Every branch sets the tag visibility and the swipe state explicitly, because recycled
        // rows would otherwise keep the previous reading's settings. An average entry (isAvg == 1)
        // cannot be swiped.
        if (!isAvg){
           if ( bloodPressureContentEntity.getIsAvg()==1){
               dataTag.setVisibility(View.VISIBLE);
               SwipeLayout swipeLayout=helper.getView(R.id.swipe_layout);
               swipeLayout.setEnabledSwipe(false);
           }else {
               dataTag.setVisibility(View.GONE);
               SwipeLayout swipeLayout=helper.getView(R.id.swipe_layout);
               swipeLayout.setEnabledSwipe(true);
           }
        }else {
            // In average mode, a reading whose date differs from the parent's gets a tag with its
            // own local time, formatted by the V_date_type3 pattern string.
            if (parentData.getDate()!=timeLineIndex.getDate()){
                dataTag.setText(DateFormatUtils.changeTimeStampToFormatTime(timeLineIndex.getLocalTime(),getContext().getResources().getString(R.string.V_date_type3)));
                dataTag.setVisibility(View.VISIBLE);
            }else {
                dataTag.setVisibility(View.GONE);
            }

        }


    }

    @Override
    public int getItemViewType() {
        // View type 5 routes individual reading nodes to this provider.
        return 5;
    }


    /**
     * Child clicks are handled here as no-ops, so taps on child views trigger nothing from this
     * provider.
     */
    @Override
    public void onChildClick(@NonNull BaseViewHolder helper, View view, BaseNode data, int position) {
    }
}
