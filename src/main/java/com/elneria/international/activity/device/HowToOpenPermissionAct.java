/*
 * Guide screen on turning on Bluetooth, Wi-Fi or location, showing only the sections chosen by the
 * intent's type extra. onCreate binds all views, then refreshView hides layouts and divider lines
 * according to the type. For the single-permission types BLE and WIFI it also calls
 * calculateHeight. After the next layout pass, that moves the reminder text to 60dp above the
 * scroll view's bottom.
 */
package com.elneria.international.activity.device;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.widget.common.FontTextView;

/**
 * 如何打开权限引导
 */

public class HowToOpenPermissionAct extends ElneriaActivity implements View.OnClickListener{

    /**
     * Values of the type extra. ALL is the default and leaves every section visible.
     */
    public static final int ALL = 0;
    public static final int BLE = 1;
    public static final int WIFI = 2;
    public static final int BLE_WIFI = 3;
    public static final int BLE_LOCATION=4;

    private RelativeLayout titleLayout;
    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;
    private RelativeLayout bleLayout;
    private View bleLine;
    private RelativeLayout wifiLayout;
    private RelativeLayout locationLayout;
    private View wifiLine;
    private ScrollView scrollview;
    private FontTextView remindText;
    private FontTextView openLocationText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_how_to_open_permission);
        initView();

        // A missing extra falls back to ALL, which hides nothing.
        int type = getIntent().getIntExtra("type",ALL);

        refreshView(type);
    }

    private void initView() {
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleLayout = (RelativeLayout) findViewById(R.id.blue_title_layout);
        titleLeft.setBackgroundResource(R.drawable.icon_back_white_selector);

        titleMiddleUp.setText(getString(R.string.S_tips));
        titleMiddleUp.setTextColor(getResources().getColor(R.color.white));
        titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent_color));

        titleLeft.setOnClickListener(this);

        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);

        // The location instructions join two string resources with a line break.
        StringBuilder location = new StringBuilder();
        location.append(getString(R.string.help_1_8_text_1))
                .append("\n")
                .append(getString(R.string.help_1_8_text_2));


        openLocationText = (FontTextView) findViewById(R.id.open_location_text);

        openLocationText.setText(location);
        remindText = (FontTextView) findViewById(R.id.remind_text);

        scrollview = (ScrollView) findViewById(R.id.scrollview);
        bleLayout = (RelativeLayout) findViewById(R.id.ble_layout);

        wifiLayout = (RelativeLayout) findViewById(R.id.wifi_layout);
        locationLayout = (RelativeLayout) findViewById(R.id.location_layout);

        bleLine = findViewById(R.id.ble_line);
        wifiLine = findViewById(R.id.wifi_line);

    }


    /**
     * 根据开启的权限,删除不需要显示的View
     * @param type
     */
    private void refreshView(int type){
        // BLE_WIFI keeps Bluetooth and Wi-Fi but hides location and the Wi-Fi divider, and
        // BLE_LOCATION hides only Wi-Fi. Only BLE and WIFI move the reminder; an unknown value
        // changes nothing.
        switch (type){
            case ALL:

                break;
            case BLE:
                bleLine.setVisibility(View.GONE);
                wifiLayout.setVisibility(View.GONE);
                locationLayout.setVisibility(View.GONE);
                calculateHeight();
                break;
            case WIFI:
                wifiLine.setVisibility(View.GONE);
                bleLayout.setVisibility(View.GONE);
                locationLayout.setVisibility(View.GONE);
                calculateHeight();
                break;
            case BLE_WIFI:
                wifiLine.setVisibility(View.GONE);
                locationLayout.setVisibility(View.GONE);
                break;
            case BLE_LOCATION:
                wifiLayout.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 当只有一个权限的时候，计算scrollView的高度，控制提示文案的位置
     */
    private void calculateHeight(){

        // Measures the scroll view with unbounded specs ahead of layout. The position itself is
        // computed later from getHeight inside the layout callback, once real sizes exist.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        scrollview.measure(w, h);
        scrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the reminder is placed once and not again
                // on every later layout pass.
                scrollview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int bottomHeight = 60;
                bottomHeight = ModUtils.dip2px(getApplicationContext(), bottomHeight);
                // y is the scroll view's height minus 60dp minus the reminder's own height.
                // Example: if 60dp converts to 180px, a 1800px scroll view and 90px text give 1800
                // − 180 − 90 = 1530px.
                float y = scrollview.getHeight() - bottomHeight - remindText.getHeight();
                remindText.setY(y);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }

}
