/*
 * Builds and shows the bottom time-period picker popup and turns period codes into localized
 * labels. showPeriodPopUp fills a ListView through TimeSlotdapter over the given DaysCount rows,
 * passes item taps to the caller's listener and closes the popup. In TYPE_TREND mode it also shows
 * an extra option, checked when the selected period is 5. While the popup is open over an
 * Activity, the window behind it is dimmed to half alpha and restored on dismiss. The label
 * helpers map codes 0 to 5 to string resources, optionally inserted into a format string.
 */
package com.elneria.international.model.trend;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.common.bean.dynamic.DaysCount;
import com.elneria.common.bean.dynamic.TrendEntity;
import com.elneria.international.R;

import java.util.List;

public class TrendRepository {
    Context context;

    public static final int TYPE_TREND = 1;
    public static final int TYPE_ANALYZE = 2;

    public TrendRepository(Context context) {
        this.context = context;
    }
    /**
     * Caller's hooks. onItemClick gets the ListView tap arguments unchanged; onRiJunClick fires
     * for the extra option, which is shown only in TYPE_TREND mode.
     */
    public interface onItemclickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
        void onRiJunClick();
    }

    /**
     * periodFromInfoBean fills the description line, while selectPeriod decides which row or extra
     * option is checked; the two may differ.
     */
    public void showPeriodPopUp(final int type, final int selectPeriod, int periodFromInfoBean, final List<DaysCount> list, final onItemclickListener listener){
        View pView = LayoutInflater.from(context).inflate(R.layout.pop_time_frame_selector_v4_0, null);
        final PopupWindow popupWindow = new PopupWindow( pView ,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Focusable, with a background drawable and outside touch enabled, so a tap outside the
        // popup or the back key closes it.
        popupWindow.setFocusable( true );
        popupWindow.setBackgroundDrawable( new BitmapDrawable() );
        popupWindow.setOutsideTouchable( true );
        pView.measure(0,0);


        ListView listview=(ListView)pView.findViewById(R.id.listview);
        TextView tv_title = (TextView)pView.findViewById(R.id.tv_title);
        listview.setAdapter( new TimeSlotdapter(context, list, selectPeriod));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The listener runs before dismiss, whereas the extra option dismisses first.
                // Either way the popup ends closed.
                listener.onItemClick(parent,view,position,id);
                popupWindow.dismiss();
            }
        });


        View v_cancel =pView.findViewById(R.id.pop_cancel);

        RelativeLayout rl_rijun_layout = (RelativeLayout)pView.findViewById(R.id.rijun_layout);
        RadioButton rb_rijun = (RadioButton)pView.findViewById(R.id.item_rj);
        if(type == TYPE_TREND){
            rl_rijun_layout.setVisibility(View.VISIBLE);
            // TimeSlotdapter labels only codes 0 to 4, so code 5 is shown as checked on this
            // separate button.
            if(selectPeriod == 5){
                rb_rijun.setChecked(true);
            } else {
                rb_rijun.setChecked(false);
            }
            rl_rijun_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    listener.onRiJunClick();
                }
            });
        }
        else{
            rl_rijun_layout.setVisibility(View.GONE);
        }

        final TextView timeslot_info = (TextView) pView.findViewById(R.id.timeslot_info);
        // Inserts the label for periodFromInfoBean into the timedescwindow string. For example,
        // code 1 inserts the morning string.
        refreshTimeSlotText(timeslot_info ,R.string.Analyze_analyze_analyze_timedescwindow, periodFromInfoBean, true);
        listview.setBackground(context.getResources().getDrawable(R.drawable.bg_bottom_radius_shape));
        // Line count is known only after layout, so the gravity choice is posted. Wrapped text is
        // start-aligned and a single line is centered.
        timeslot_info.post(() -> {
            if (timeslot_info.getLineCount() > 1) {
                timeslot_info.setGravity(Gravity.START);
            }else {
                timeslot_info.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
            }
        });
        // Dimming needs an Activity window. With any other Context the popup shows undimmed.
        if(context instanceof  Activity){
            final Activity activity = (Activity)context;
            popupWindow.setAnimationStyle(R.style.popupwindow_style);
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.5f;
            activity.getWindow().setAttributes(lp);
            // Restores full alpha whichever way the popup closes: item tap, extra option, cancel
            // or outside touch.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                }
            });
        }



        v_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //在底部显示
        popupWindow.showAtLocation(new View( context ), Gravity.BOTTOM, 0, 0);
    }

    public void refreshTimeSlotText(TextView tv, int type){
        // Unformatted label. des is passed as 0 and never read, because format is false.
        refreshTimeSlotText(tv, 0, type, false);
    }

    /**
     * Returns the label for codes 0 to 5, and the literal "default" for any other code. With
     * format true the label is inserted into the string resource des; for example, type 2 gives
     * getString(des, afternoon label).
     */
    public String getTimeSlotText(int des, int type, boolean format){
        String text = "default";
        switch (type){
            case 0:
                text = context.getString(R.string.Analyze_analyze_analyze_night);
                break;
            case 1:
                text = context.getString(R.string.Analyze_analyze_analyze_morning);
                break;
            case 2:
                text = context.getString(R.string.Analyze_analyze_analyze_afternoon);
                break;
            case 3:
                text = context.getString(R.string.Analyze_analyze_analyze_evening);
                break;
            case 4:
                text = context.getString(R.string.Analyze_analyze_analyze_lateevening);
                break;
            case 5:
                text = context.getString(R.string.S_time_6);
                break;
        }
        return format? context.getString(des, text) : text;
    }

    /**
     * Same mapping as getTimeSlotText, but the result is written into tv.
     */
    public void refreshTimeSlotText(final TextView tv, int des, int type, boolean format){
        String text = "default";
        switch (type){
            case 0:
                text = context.getString(R.string.Analyze_analyze_analyze_night);
                break;
            case 1:
                text = context.getString(R.string.Analyze_analyze_analyze_morning);
                break;
            case 2:
                text = context.getString(R.string.Analyze_analyze_analyze_afternoon);
                break;
            case 3:
                text = context.getString(R.string.Analyze_analyze_analyze_evening);
                break;
            case 4:
                text = context.getString(R.string.Analyze_analyze_analyze_lateevening);
                break;
            case 5:
                text = context.getString(R.string.S_time_6);
                break;
        }
        tv.setText(format? context.getString(des, text) : text);
    }

    public TrendEntity getTrendData() {
        return null;
    }
}
