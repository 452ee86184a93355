/*
 * Shows a bottom popup with two wheels for picking a start month and an end month, and reports the
 * pair through OnMonthSelect. The constructor reads the screen size from the Activity, and the
 * popup spans the full width. Each wheel's scroll listener moves the other wheel so that end minus
 * start stays at least 3. Only one popup is kept in popupWindow: a new one dismisses the old, and
 * the dismiss listener clears the field and undims the window.
 */
package com.elneria.baby.trend.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elneria.baby.trend.R;
import com.elneria.baby.trend.widget.wheelview.CotrlOnWheelScrollListener;
import com.elneria.baby.trend.widget.wheelview.CotrlWheelView;
import com.elneria.baby.trend.widget.wheelview.MonthAdapter;

public class PopupWindowUtils {
    private Context mContext;

    private PopupWindow popupWindow;

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * The context is cast to Activity here and in backgroundDim, so it must be an Activity.
     */
    public PopupWindowUtils(Context context) {
        this.mContext = context;
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        height = localDisplayMetrics.heightPixels;
        width = localDisplayMetrics.widthPixels;
    }

    /**
     * startDate and endDate are item values; getItemIndex turns them into the wheels' starting
     * positions.
     */
    public void getSelectDatePopupWindow(int startDate, int endDate, final OnMonthSelect onMonthSelect){
        // Closes any popup still showing, whose dismiss listener resets popupWindow and the window
        // alpha.
        dismissPopupWindow();
        // 利用layoutInflater获得View
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.win_popup_window_select_month, null,false);
        LinearLayout liner = (LinearLayout)view.findViewById(R.id.linerMengban);
        liner.setBackgroundResource(R.drawable.pop_mask_white);
        ImageView backImg = (ImageView)view.findViewById(R.id.button_back_mydialog);
        ImageView trueImg = (ImageView)view.findViewById(R.id.button_true_mydialog);
        CotrlWheelView start_month = (CotrlWheelView) view.findViewById(R.id.start_month);
        String color = "#020820";
        int mColor = Color.parseColor(color);
        final MonthAdapter startMonthAdapter = new MonthAdapter(mContext);
        // The start wheel's data is set with 0 and 21 and the end wheel's with 3 and 24, an offset
        // of 3, the same minimum gap the listeners enforce.
        startMonthAdapter.setData(0, 21);
        start_month.setViewAdapter(startMonthAdapter);
        start_month.setCurrentItem(startMonthAdapter.getItemIndex(startDate));
        start_month.setRightText("");
        start_month.setViewBgID(0);//设置wheel的背景ID
        start_month.setRightTextColor(mColor);
        start_month.setBgColor("#F8F8FB");
        start_month.setRightTextMaging((int)mContext.getResources().getDimension(R.dimen.qb_px_15));//设置wheel的中文的左边距
        start_month.setViewBgID(0);//设置wheel的背景ID
        start_month.setItemScale(true);//cotrlwheel是否启动缩放效果
        start_month.setCyclic(false);
        start_month.setCurrentMargin(0, 0, 0, 0);
        final CotrlWheelView end_month = (CotrlWheelView)view.findViewById(R.id.end_month);
        end_month.setRightText("");
        end_month.setRightTextMaging((int)mContext.getResources().getDimension(R.dimen.qb_px_15));//设置wheel的中文的左边距
        end_month.setRightTextColor(mColor);
        final MonthAdapter endMonthAdapter = new MonthAdapter(mContext);
        endMonthAdapter.setData(3, 24);
        end_month.setViewAdapter(endMonthAdapter);
        end_month.setCurrentItem(endMonthAdapter.getItemIndex(endDate));
        end_month.setItemScale(true);
        end_month.setBgColor("#F8F8FB");
        end_month.setCurrentMargin(0, 0, 0, 0);
        end_month.setCyclic(false);
        end_month.setViewBgID(0);//设置wheel的背景ID
        start_month.addScrollingListener(new CotrlOnWheelScrollListener() {
            @Override
            public void onScrollingStarted(CotrlWheelView wheel) {

            }

            @Override
            public void onScrollingFinished(CotrlWheelView wheel) {
                // When the start wheel stops, re = end − start; below 3 the end wheel moves
                // forward by 3 − re positions, e.g. start 10, end 11 gives re 1, so end moves 2.
                int endNum = endMonthAdapter.getItemValue(end_month.getCurrentItem());
                int startNum = startMonthAdapter.getItemValue(wheel.getCurrentItem());
                int re = endNum - startNum;
                if (re < 3) {
                    endMonthAdapter.setData(3, 24);
                    end_month.setViewAdapter(endMonthAdapter);
                    end_month.setCurrentItem(end_month.getCurrentItem() + (3 - re));
                }
            }
        });
        end_month.addScrollingListener(new CotrlOnWheelScrollListener() {
            @Override
            public void onScrollingStarted(CotrlWheelView wheel) {

            }

            @Override
            public void onScrollingFinished(CotrlWheelView wheel) {
                // Mirrors the start listener: start 8, end 9 gives re 1, so the start wheel moves
                // back 2 positions.
                int endNum = endMonthAdapter.getItemValue(wheel.getCurrentItem());
                int startNum = startMonthAdapter.getItemValue(start_month.getCurrentItem());
                int re = endNum - startNum;
                if (re < 3) {
                    startMonthAdapter.setData(0, 21);
                    start_month.setViewAdapter(startMonthAdapter);
                    start_month.setCurrentItem(start_month.getCurrentItem() - (3 - re));
                }
            }
        });
        // Full screen width, height from the qb_px_306 dimension; the last argument makes the
        // popup focusable.
        popupWindow = new PopupWindow(view, width, (int)mContext.getResources().getDimension(R.dimen.qb_px_306), true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);
        popupWindow.setFocusable(true);
        // A background drawable together with setOutsideTouchable lets a tap outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        Button btn = new Button(mContext);
        // Gravity.BOTTOM with zero offsets places the popup at the bottom edge of the window.
        popupWindow.showAtLocation(btn, Gravity.BOTTOM, 0, 0);
        // Dims the Activity window to alpha 0.7 while the popup shows; onDismiss sets it back to
        // 1.
        backgroundDim(0.7f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field makes the null checks in the button handlers and
                // dismissPopupWindow skip a closed popup.
                popupWindow = null;
                backgroundDim(1);
            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });
        trueImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed and the window undimmed before the callback runs, and
                // both values come from the wheels' positions at tap time.
                if (popupWindow != null){
                    popupWindow.dismiss();
                    onMonthSelect.selectMonth(startMonthAdapter.getItemValue(start_month.getCurrentItem()), endMonthAdapter.getItemValue(end_month.getCurrentItem()));
                }
            }
        });
    }

    private int height;
    private int width;

    public void dismissPopupWindow(){
        if (popupWindow != null){
            popupWindow.dismiss();
        }
    }

    public interface OnMonthSelect{
        void selectMonth(int startMonth, int endMonth);
    }

    /**
     * Writes d as the Activity window's alpha; exactly 1 clears FLAG_DIM_BEHIND, and any other
     * value sets it.
     */
    private void backgroundDim(float d) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
                .getAttributes();
        lp.alpha = d; // 0.0-1.0
        if (d == 1) {
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }else{
            ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity) mContext).getWindow().setAttributes(lp);
    }
}
