/*
 * Binds one body-measurement record to a list row, showing the record's time as hours and minutes
 * plus six measurement fields. The constructor looks up the views once and attaches the caller's
 * click and delete listeners. refreshView then tags both clickable views with the row position, so
 * those shared listeners can tell which row was tapped.
 */
package com.elneria.international.recyclerview.itemviewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BodyMeasureHolder extends RecyclerView.ViewHolder{
    private Context mContext;
    /**
     * Created for each holder with the pattern HH:mm, using the default locale and time zone.
     */
    private SimpleDateFormat mFormat;
    private TextView body_tiwei;
    private TextView body_yaowei;
    private TextView body_tunwei;
    private TextView body_xiongwei;
    private TextView body_datuiwei;
    private final TextView body_shangbiwei;
    private final TextView body_xiaotuiwei;
    private View item_body;
    private View tv_delete;

    public BodyMeasureHolder(View itemView, Context mContext,
                             View.OnClickListener onClickListener,
                             View.OnClickListener onDeleteClickListener) {
        super(itemView);
        this.mContext=mContext;
        mFormat = new SimpleDateFormat("HH:mm");
        body_tiwei=(TextView)itemView.findViewById(R.id.body_tiwei);
        body_yaowei=(TextView)itemView.findViewById(R.id.body_yaowei);
        body_tunwei=(TextView)itemView.findViewById(R.id.body_tunwei);
        body_xiongwei=(TextView)itemView.findViewById(R.id.body_xiongwei);
        body_datuiwei=(TextView)itemView.findViewById(R.id.body_datuiwei);
        body_shangbiwei=(TextView)itemView.findViewById(R.id.body_shangbiwei);
        body_xiaotuiwei=(TextView)itemView.findViewById(R.id.body_xiaotuiwei);
        item_body=itemView.findViewById(R.id.item_body);
        tv_delete=itemView.findViewById(R.id.tv_delete);
        item_body.setOnClickListener(onClickListener);
        tv_delete.setOnClickListener(onDeleteClickListener);
    }

    public void refreshView(BodyMeasureEntity data,int position){
        // The position tags are how the listeners passed to the constructor find the row; they are
        // reset on every bind because holders are reused for other positions.
        item_body.setTag(position);
        tv_delete.setTag(position);
        // The value from getTime is passed to Date, which reads it as milliseconds since the
        // epoch.
        this.body_tiwei.setText(mFormat.format(new Date(data.getTime())));
        this.setNum(body_yaowei,data.getWaist_measure());
        this.setNum(body_tunwei,data.getRump_measure());
        this.setNum(body_xiongwei,data.getChest_measure());
        this.setNum(body_datuiwei,data.getThigh_measure());
        this.setNum(body_shangbiwei,data.getArm_measure());
        this.setNum(body_xiaotuiwei,data.getLeg_measure());
    }

    /**
     * Values above zero go through NumUtils.changeLengthUnit and get the normal colour; zero or a
     * negative value, e.g. 0, shows " --" in the empty-value colour.
     */
    private void setNum(TextView view,float num) {
        if(num>0){
            view.setText(NumUtils.changeLengthUnit(mContext,num));
            view.setTextColor(mContext.getResources().getColor(R.color.body_measure_item_num_normal_text_color));
        }else{
            view.setText(" --");
            view.setTextColor(mContext.getResources().getColor(R.color.body_measure_item_num_null_text_color));
        }
    }
}
