/*
 * Lets the user pick which weekdays a reminder repeats on and returns the choice to the caller.
 * The incoming "weekIndex" extra is a comma-separated list of day codes, and each code pre-checks
 * its box. The images, name and mWeekIndex arrays run in parallel by position. Tapping a row
 * toggles its box. Saving builds both the localized day-name list and the day-code list from the
 * checked boxes and returns them with result code 1. The back button finishes without setting any
 * result.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.widget.common.FontTextView;

public class SelectWeekAct extends ElneriaActivity implements View.OnClickListener{

    private RelativeLayout week1;
    private RelativeLayout week2;
    private RelativeLayout week3;
    private RelativeLayout week4;
    private RelativeLayout week5;
    private RelativeLayout week6;
    private RelativeLayout week7;
    private LinearLayout group;
    private CheckBox image1;
    private CheckBox image2;
    private CheckBox image3;
    private CheckBox image4;
    private CheckBox image5;
    private CheckBox image6;
    private CheckBox image7;
    /**
     * Holds the seven check boxes in Monday-to-Sunday order, so index i lines up with name[i] and
     * mWeekIndex[i]. It is filled in initView before parser runs, because initCheckBox indexes
     * into it.
     */
    private CheckBox[] images = new CheckBox[7];
    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;
    private String [] name;
    /**
     * Holds the incoming extra first. getResult then overwrites it with the codes of the boxes
     * checked at save time, and that value is what gets returned.
     */
    private String weekIndex = "";
    /**
     * Day code for each position. Index 0 (Monday's name) maps to 2, index 5 (Saturday) to 7 and
     * index 6 (Sunday) to 1, so a returned "2,1" means Monday and Sunday.
     */
    private int[] mWeekIndex = {2,3,4,5,6,7,1};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_select_week);
        // The order here must match the order of the check boxes and mWeekIndex, because getResult
        // pairs them by index.
        name = new String[]{getString(R.string.Week_mon),
                getString(R.string.Week_tue),
                getString(R.string.Week_wed),
                getString(R.string.Week_thu),
                getString(R.string.Week_fri),
                getString(R.string.Week_sat),
                getString(R.string.Week_sun)};
        // initView must run first, because initEvent attaches a listener to titleLeft, which
        // initView looks up.
        initView();
        initEvent();
    }

    private void initView(){
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleMiddleUp.setText(getString(R.string.Reminder_repeat));
        TextView textView = (TextView) findViewById(R.id.title_right);
        textView.setTextColor(Color.parseColor("#474747"));
        textView.setBackgroundResource(R.drawable.icon_remind_save_unable);
        textView.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        layoutParams.rightMargin = (int)getResources().getDimension(R.dimen.qb_px_20);
        textView.setLayoutParams(layoutParams);
        image1 = (CheckBox) findViewById(R.id.image1);
        week1 = (RelativeLayout) findViewById(R.id.week1);
        week1.setOnClickListener(this);
        image2 = (CheckBox) findViewById(R.id.image2);
        week2 = (RelativeLayout) findViewById(R.id.week2);
        week2.setOnClickListener(this);
        image3 = (CheckBox) findViewById(R.id.image3);
        week3 = (RelativeLayout) findViewById(R.id.week3);
        week3.setOnClickListener(this);
        image4 = (CheckBox) findViewById(R.id.image4);
        week4 = (RelativeLayout) findViewById(R.id.week4);
        week4.setOnClickListener(this);
        image5 = (CheckBox) findViewById(R.id.image5);
        week5 = (RelativeLayout) findViewById(R.id.week5);
        week5.setOnClickListener(this);
        image6 = (CheckBox) findViewById(R.id.image6);
        week6 = (RelativeLayout) findViewById(R.id.week6);
        week6.setOnClickListener(this);
        image7 = (CheckBox) findViewById(R.id.image7);
        week7 = (RelativeLayout) findViewById(R.id.week7);
        week7.setOnClickListener(this);
        group = (LinearLayout) findViewById(R.id.group);
        group.setOnClickListener(this);
        // The array is filled only after every findViewById above, so parser below sees all seven
        // boxes.
        images[0] = image1;
        images[1] = image2;
        images[2] = image3;
        images[3] = image4;
        images[4] = image5;
        images[5] = image6;
        images[6] = image7;
        weekIndex = getIntent().getStringExtra("weekIndex");
        // A missing or empty extra leaves every box unchecked, because parser skips null and "".
        parser(getIntent().getStringExtra("weekIndex"));
    }

    private void initEvent(){
        titleLeft.setOnClickListener(this);
    }

    /**
     * Walks the boxes in order and appends "," plus the name and the code of each checked one. It
     * then strips only the first comma from each list. Example: Monday and Sunday checked gives
     * "Mon,Sun" (using the localized strings) and sets weekIndex to "2,1". With nothing checked,
     * both results are "". Callers that need weekIndex must call this first, because it updates
     * the field as a side effect.
     */
    private String getResult(){
        StringBuffer result = new StringBuffer();
        StringBuffer index = new StringBuffer();
        for(int i=0; i<images.length; i++){
            if(images[i].isChecked()) {
                result.append("," + name[i]);
                index.append("," + mWeekIndex[i]);
            }
        }
        weekIndex = index.toString().replaceFirst(",","");
        return result.toString().replaceFirst(",","");
    }

    /**
     * Splits the stored list on commas and hands each token to initCheckBox. Example: "3,5" checks
     * images[1] and images[3]. Tokens are compared exactly, so " 3" or an unknown code checks
     * nothing. Boxes are only ever checked here, never cleared.
     */
    private void parser(String weekStr){
        if(weekStr!=null && !weekStr.equals("")){
            String [] weeks = weekStr.split(",");
            if(weeks!=null){
                for(int i=0;i<weeks.length;i++){
                    initCheckBox(weeks[i]);
                }
            }
        }
    }

    /**
     * Compares the token with the string form of each of the seven codes. A token such as "4"
     * matches only position 2 and checks that box.
     */
    private void initCheckBox(String week){
        if(week==null){
            return;
        }
        if(week.equals("" + mWeekIndex[0])){
            images[0].setChecked(true);
        }
        if(week.equals("" + mWeekIndex[1])){
            images[1].setChecked(true);
        }
        if(week.equals("" + mWeekIndex[2])){
            images[2].setChecked(true);
        }
        if(week.equals("" + mWeekIndex[3])){
            images[3].setChecked(true);
        }
        if(week.equals("" + mWeekIndex[4])){
            images[4].setChecked(true);
        }
        if(week.equals("" + mWeekIndex[5])){
            images[5].setChecked(true);
        }
        if(week.equals("" + mWeekIndex[6])){
            images[6].setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            // Each of the seven row layouts flips the state of its own check box, so the whole row
            // acts as the tap target.
            case R.id.week1:
                image1.setChecked(!image1.isChecked());
                break;
            case R.id.week2:
                image2.setChecked(!image2.isChecked());
                break;
            case R.id.week3:
                image3.setChecked(!image3.isChecked());
                break;
            case R.id.week4:
                image4.setChecked(!image4.isChecked());
                break;
            case R.id.week5:
                image5.setChecked(!image5.isChecked());
                break;
            case R.id.week6:
                image6.setChecked(!image6.isChecked());
                break;
            case R.id.week7:
                image7.setChecked(!image7.isChecked());
                break;
            case R.id.title_right:
                Intent intent = new Intent();
                // getResult has to run before weekIndex is read on the next line, because it
                // rebuilds that field from the current boxes.
                String name = getResult();
                // An empty selection is sent back as the Reminder_once label instead of "", while
                // weekIndex stays "".
                intent.putExtra("name",name.equals("") ? getString(R.string.Reminder_once) : name);
                intent.putExtra("weekIndex", weekIndex);
                // Result code 1 comes with both extras. The back button path sends no Intent at
                // all.
                setResult(1,intent);
                finish();
                break;
            default:
                break;
        }
    }
}
