/*
 * Binds one blood pressure reading in the timeline: time, systolic/diastolic value, level text in
 * a level color, an arrhythmia icon and an optional glory day label. The constructor wires one
 * listener to the row body and another to the delete area, and converts the fixed spacings from dp
 * to pixels once. refrashView then decides whether the row is part of a grouped card. For show
 * types 1 and 2, runs of extended entries of the same type get top, middle or bottom backgrounds
 * and inset margins, while other rows are drawn flat. Each branch resets margins and background
 * because the holder is reused across rows.
 */
package com.elneria.international.recyclerview.itemviewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.international.R;
import com.elneria.international.activity.weight.BloodPressureDetailActivity;
import com.elneria.international.model.dynamic.HolderEntity;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.widget.common.FontTextView;

import java.util.ArrayList;

public class DynamicBloodPressuretItemViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;

    public RelativeLayout tv_delete;
    public RelativeLayout relative;
    public FontTextView dyn_blood_item_time;//血压测量时间
    private FontTextView glory_day_time;
    public FontTextView dyn_item_blood_value;
    public FontTextView dyn_list_item_blood_unit;
    public FontTextView blood_pressure_state;//血压状态
    public FontTextView dyn_item_blood_text;
    private ImageView list_arrow,dyn_blood_arrhythmia;
    public View rootView;
    private LinearLayout linerBg;



    /**
     * Pixel values from 5dp, 6dp and 12dp: sideMargin insets grouped rows from the card edges,
     * left insets the time and arrow inside a grouped row, and contentMargin is both the gap under
     * a group's last row and the time/arrow inset for flat rows.
     */
    private int sideMargin;
    private int left;
    private int contentMargin;


    /**
     * One LayoutParams object reused for linerBg; setMargins changes it in place before each
     * setLayoutParams call.
     */
    private LinearLayout.LayoutParams params;







    /**
     * listener goes to the delete area and root to the row body, so the caller can tell the two
     * clicks apart.
     */
    public DynamicBloodPressuretItemViewHolder(Context context, View itemView, View.OnClickListener listener, View.OnClickListener root) {
        super(itemView);
        mContext = context;

        relative = (RelativeLayout) itemView.findViewById(R.id.relative);
        tv_delete = (RelativeLayout) itemView.findViewById(R.id.tv_delete);

        relative.setOnClickListener(root);
        tv_delete.setOnClickListener(listener);
        dyn_blood_item_time = (FontTextView) itemView.findViewById(R.id.dyn_blood_item_time);
        dyn_item_blood_value = (FontTextView) itemView.findViewById(R.id.dyn_item_blood_value);
        dyn_list_item_blood_unit = (FontTextView) itemView.findViewById(R.id.dyn_list_item_blood_unit);

        blood_pressure_state = (FontTextView) itemView.findViewById(R.id.blood_pressure_state);
        dyn_item_blood_text = (FontTextView) itemView.findViewById(R.id.dyn_item_blood_text);
        list_arrow = (ImageView) itemView.findViewById(R.id.list_arrow);
        dyn_blood_arrhythmia = (ImageView) itemView.findViewById(R.id.blood_arrhythmia);

        // Fixed label for every bind, joining two strings with a slash to match the "sbp/dbp"
        // value format.
        dyn_item_blood_text.setText(mContext.getString(R.string.home_home_1) + "/" + mContext.getString(R.string.home_home_2));

        sideMargin = ModUtils.dip2px(mContext, 5);
        contentMargin = ModUtils.dip2px(mContext, 12);
        linerBg = (LinearLayout) itemView.findViewById(R.id.linerBg);
        glory_day_time = (FontTextView) itemView.findViewById(R.id.glory_day_time);
        left = ModUtils.dip2px(mContext, 6);


        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Neighbours are looked up by the entry's getPosition(), so that position must be its index in
     * timeLineEntityList.
     */
    public void refrashView( TimeLineEntity timeLineEntity , HolderEntity entity, ArrayList<TimeLineEntity> timeLineEntityList,int showType ) {
        // Marks the holder entity with tag 1 before both clickable views carry it.
        entity.setTag(1);
        relative.setTag(entity);
        tv_delete.setTag(entity);

        String chinaTime = timeLineEntity.getDateTime();
        dyn_blood_item_time.setText(chinaTime);

        if(timeLineEntity != null&& timeLineEntity.getBloodShowEntity() != null){
            dyn_item_blood_value.setText( timeLineEntity.getBloodShowEntity().getSbp() + "/" + timeLineEntity.getBloodShowEntity().getDbp());
            blood_pressure_state.setText(timeLineEntity.getBloodShowEntity().getLevel());
            // Level colors are 1-based: a level color of 1 reads index 0 of the activity's color
            // array.
            blood_pressure_state.setTextColor(BloodPressureDetailActivity.textStateColor[timeLineEntity.getBloodShowEntity().getLevelColor() - 1]);

            // An arrhythmia value of 0 hides the icon; any other value shows it.
            if(timeLineEntity.getBloodShowEntity().getArrhythmia() == 0){
                dyn_blood_arrhythmia.setVisibility(View.GONE);
            }else{
                dyn_blood_arrhythmia.setVisibility(View.VISIBLE);
            }

        }

        // A null glory day hides the label, so a reused row doesn't show another row's text.
        if (timeLineEntity.getGloryDay() != null){
            glory_day_time.setText(timeLineEntity.getGloryDay());
            glory_day_time.setVisibility(View.VISIBLE);
        }else{
            glory_day_time.setVisibility(View.GONE);
        }


        int size;
        // Grouping applies only to extended entries (extend == 1) under show type 1 or 2 with a
        // list supplied; anything else falls to the flat layout at the end.
        if (timeLineEntityList != null && timeLineEntity.getExtend() == 1 && (showType == 1 || showType == 2)) {

            size = timeLineEntityList.size();
            int position = timeLineEntity.getPosition();

            // Position 0 skips the neighbour checks and is drawn flat in the else branch below,
            // even when the entries after it are grouped.
            if (position > 0) {
                TimeLineEntity timeLineEntityUp = timeLineEntityList.get(position - 1);
                // A previous entry of the same type that is also extended means this row continues
                // a group (middle background); otherwise it starts one (top background).
                if (timeLineEntityUp.getType() == timeLineEntity.getType()
                        && timeLineEntityUp.getExtend() == 1) {
                    params.setMargins(sideMargin, 0, sideMargin, 0);
                    linerBg.setLayoutParams(params);
                    relative.setBackgroundResource(R.drawable.dyn_item_weight_selector);
                    RelativeLayout.LayoutParams paramsTime = (RelativeLayout.LayoutParams) dyn_blood_item_time.getLayoutParams();
                    paramsTime.setMargins(left, 0, 0, 0);
                    dyn_blood_item_time.setLayoutParams(paramsTime);
                    RelativeLayout.LayoutParams paramsArrow = (RelativeLayout.LayoutParams) list_arrow.getLayoutParams();
                    paramsArrow.setMargins(0, 0, left, 0);
                    list_arrow.setLayoutParams(paramsArrow);
                } else {
                    params.setMargins(sideMargin, 0, sideMargin, 0);
                    linerBg.setLayoutParams(params);
                    relative.setBackgroundResource(R.drawable.dyn_item_weight_selector_top);
                    RelativeLayout.LayoutParams paramsTime = (RelativeLayout.LayoutParams) dyn_blood_item_time.getLayoutParams();
                    paramsTime.setMargins(left, 0, 0, 0);
                    dyn_blood_item_time.setLayoutParams(paramsTime);
                    RelativeLayout.LayoutParams paramsArrow = (RelativeLayout.LayoutParams) list_arrow.getLayoutParams();
                    paramsArrow.setMargins(0, 0, left, 0);
                    list_arrow.setLayoutParams(paramsArrow);
                }
                // Runs after the top/middle choice and may override it: in [A, B, C] where A and B
                // are extended entries of one type and C is another type, B at position 1 first
                // gets the middle background, then the bottom one with a contentMargin gap because
                // C ends the group. A lone extended row ends up with the bottom style as well.
                int n = position + 1;
                if (n < size) {
                    TimeLineEntity timeLineEntityDown = timeLineEntityList.get(n);
                    if (timeLineEntityDown.getType() != timeLineEntity.getType()
                            || timeLineEntityDown.getExtend() != 1) {
                        params.setMargins(sideMargin, 0, sideMargin, contentMargin);
                        linerBg.setLayoutParams(params);
                        relative.setBackgroundResource(R.drawable.dyn_item_weight_selector_bottom);
                        RelativeLayout.LayoutParams paramsTime = (RelativeLayout.LayoutParams) dyn_blood_item_time.getLayoutParams();
                        paramsTime.setMargins(left, 0, 0, 0);
                        dyn_blood_item_time.setLayoutParams(paramsTime);
                        RelativeLayout.LayoutParams paramsArrow = (RelativeLayout.LayoutParams) list_arrow.getLayoutParams();
                        paramsArrow.setMargins(0, 0, left, 0);
                        list_arrow.setLayoutParams(paramsArrow);
                    }
                } else {
                    // The list's last entry closes its group.
                    params.setMargins(sideMargin, 0, sideMargin, contentMargin);
                    linerBg.setLayoutParams(params);
                    relative.setBackgroundResource(R.drawable.dyn_item_weight_selector_bottom);
                    RelativeLayout.LayoutParams paramsTime = (RelativeLayout.LayoutParams) dyn_blood_item_time.getLayoutParams();
                    paramsTime.setMargins(left, 0, 0, 0);
                    dyn_blood_item_time.setLayoutParams(paramsTime);
                    RelativeLayout.LayoutParams paramsArrow = (RelativeLayout.LayoutParams) list_arrow.getLayoutParams();
                    paramsArrow.setMargins(0, 0, left, 0);
                    list_arrow.setLayoutParams(paramsArrow);
                }
            } else {
                // Zeroes the margins on linerBg's current params and uses the wider contentMargin
                // insets for time and arrow.
                LinearLayout.LayoutParams paramsLiner = (LinearLayout.LayoutParams) linerBg.getLayoutParams();
                paramsLiner.setMargins(0, 0, 0, 0);
                linerBg.setLayoutParams(paramsLiner);
                relative.setBackgroundResource(R.drawable.dyn_item_weight_selector);
                RelativeLayout.LayoutParams paramsTime = (RelativeLayout.LayoutParams) dyn_blood_item_time.getLayoutParams();
                paramsTime.setMargins(contentMargin, 0, 0, 0);
                dyn_blood_item_time.setLayoutParams(paramsTime);
                RelativeLayout.LayoutParams paramsArrow = (RelativeLayout.LayoutParams) list_arrow.getLayoutParams();
                paramsArrow.setMargins(0, 0, contentMargin, 0);
                list_arrow.setLayoutParams(paramsArrow);
            }
        } else {
            // Flat layout: no outer margins, plain background and contentMargin insets, which
            // clears any grouped styling left from an earlier bind.
            params.setMargins(0, 0, 0, 0);
            linerBg.setLayoutParams(params);
            relative.setBackgroundResource(R.drawable.dyn_item_weight_selector);
            RelativeLayout.LayoutParams paramsTime = (RelativeLayout.LayoutParams) dyn_blood_item_time.getLayoutParams();
            paramsTime.setMargins(contentMargin, 0, 0, 0);
            dyn_blood_item_time.setLayoutParams(paramsTime);
            RelativeLayout.LayoutParams paramsArrow = (RelativeLayout.LayoutParams) list_arrow.getLayoutParams();
            paramsArrow.setMargins(0, 0, contentMargin, 0);
            list_arrow.setLayoutParams(paramsArrow);
        }
    }


}
