/*
 * Shows measuring tips chosen by the "type" intent extra. Type 2 shows the height headline, text
 * and image and hides the message list. Any other value shows the head-circumference tips and
 * fills the list with one inflated row per string in the strings array, in order. The title bar is
 * set up before the body, and its back button closes the screen.
 */
package com.elneria.international.activity.baby;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.widget.common.FontTextView;

public class BabyMeasuteTipAcitivity extends ElneriaActivity {

    private ElneriaApplication app;
    private int type;
    private String title;
    /**
     * Each id becomes one text row in ll_message, in array order; the rows are built only for the
     * head-circumference variant.
     */
    private int[] strings = {R.string.Babyrecord_head_tips_desc2,
            R.string.Babyrecord_head_tips_desc4,
            R.string.Babyrecord_head_tips_desc5};
    private ImageView iv_head;
    private TextView tv_head;
    private TextView tv_des1;
    private TextView tv_des2;
    private LinearLayout ll_message;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_baby_measure_tip);
        app = (ElneriaApplication) getApplication();
        // With no "type" extra the default 2 applies, so the height tips are shown.
        type = getIntent().getIntExtra("type", 2);
        initTitle();
        initView();
    }


    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;


    private void initView() {
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_head = ((TextView) findViewById(R.id.tv_head));
        tv_des1 = ((TextView) findViewById(R.id.tv_des1));
        tv_des2 = ((TextView) findViewById(R.id.tv_des2));
        ll_message = ((LinearLayout) findViewById(R.id.ll_message));
        // Only 2 selects the height variant; every other value falls to the head-circumference
        // branch.
        if (type == 2) {
            ll_message.setVisibility(View.GONE);
            tv_head.setText(R.string.Babyrecord_height_tips_headline);
            tv_des1.setText(R.string.Babyrecord_height_tips_desc);
            iv_head.setImageResource(R.drawable.baby_height_bg);
        } else {
            title = getString(R.string.Babyrecord_head_tips_headline);
            tv_head.setText(R.string.Babyrecord_head_tips_headline);
            tv_des1.setText(R.string.Babyrecord_head_tips_desc1);
            ll_message.setVisibility(View.VISIBLE);
            iv_head.setImageResource(R.drawable.baby_head_bg);
            // Rows are appended after whatever ll_message already holds, once for each initView
            // call.
            for (int i = 0; i < strings.length; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_baby_tip_message, null);
                TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
                tv_message.setText(strings[i]);
                ll_message.addView(view);
            }

            tv_des2.setText(R.string.Babyrecord_head_tips_desc3);
        }


    }

    private void initTitle() {
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleMiddleUp.setText(getString(R.string.Babyrecord_head_tips_title));
        titleMiddleUp.setTextSize(16);
        titleMiddleUp.setTextColor(Color.parseColor("#020820"));
        titleMiddleUp.setmTypeface(getString(R.string.din_bold));
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        // The back button finishes the activity with no result set.
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
