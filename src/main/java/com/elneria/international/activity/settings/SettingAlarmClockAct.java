/*
 * Edits a single reminder held in remindBean. A non-negative "position" extra means an existing
 * reminder passed as "remindBean". Otherwise a default reminder is built and the delete row is
 * hidden. The name and description rows open WriteAlarmNameAct with request codes 2 and 1, the
 * repeat row opens SelectWeekAct with request code 3, and the time comes from a popup.
 * onActivityResult writes each answer into both the label and the bean. Saving returns the bean
 * with result code 1 plus the position for an edit, or result code 2 for a new reminder.
 * Confirming delete returns code 3 with the position.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.model.settings.RemindObject;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.PermissionUtil;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.widget.common.FontTextView;

public class SettingAlarmClockAct extends ElneriaActivity implements View.OnClickListener {
    private RelativeLayout time_layout;
    private RelativeLayout repeat_layout;
    private RelativeLayout name_layout;
    private RelativeLayout desc_layout;
    private FontTextView timeValue;
    private FontTextView weekValue;
    private FontTextView nameValue;
    private FontTextView descValue;
    private RelativeLayout my_goal_layout;
    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;
    /**
     * The one model that every editor on this screen changes and that is sent back on save.
     */
    private RemindObject.MeasureRemindListBean remindBean;
    private PopupWindowUtil popwindowUtils;
    /**
     * -1 marks a new reminder. Any value of 0 or more is the index of the edited reminder, echoed
     * back to the caller.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_setting_alarm_clock);
        // Views must be bound before the position check, because the new-reminder branch hides
        // my_goal_layout.
        initView();
        initEvent();
        position = getIntent().getIntExtra("position",-1);
        if(position >= 0){
            remindBean = (RemindObject.MeasureRemindListBean)getIntent().getSerializableExtra("remindBean");
            initData();
        }else{
            remindBean = new RemindObject.MeasureRemindListBean();
            remindBean.setWeek(getString(R.string.Reminder_once));
            remindBean.setDesc(getString(R.string.Reminder_01));
            remindBean.setTitle(getString(R.string.Reminder_notification));
            // Uses the same "H:MM" form with an unpadded hour that the time picker callback
            // writes, so the time row parses both alike.
            remindBean.setTime("7:00");
            remindBean.setIsOpen(true);
            remindBean.setWeekIndex("");
            // The delete row is hidden because a reminder that has not been saved yet has nothing
            // to delete.
            my_goal_layout.setVisibility(View.GONE);
            initData();
        }
    }

    private void initView() {

        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleMiddleUp.setText(getString(R.string.Reminder_setting));
        TextView textView = (TextView) findViewById(R.id.title_right);
        textView.setBackgroundResource(R.drawable.icon_remind_save_enable);
        textView.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        layoutParams.rightMargin = (int)getResources().getDimension(R.dimen.qb_px_20);
        textView.setLayoutParams(layoutParams);

        timeValue = (FontTextView) findViewById(R.id.timeValue);
        time_layout = (RelativeLayout) findViewById(R.id.time_layout);
        time_layout.setOnClickListener(this);

        weekValue = (FontTextView) findViewById(R.id.weekValue);
        repeat_layout = (RelativeLayout) findViewById(R.id.repeat_layout);
        repeat_layout.setOnClickListener(this);

        nameValue = (FontTextView) findViewById(R.id.nameValue);
        name_layout = (RelativeLayout) findViewById(R.id.name_layout);
        name_layout.setOnClickListener(this);

        descValue = (FontTextView) findViewById(R.id.descValue);
        desc_layout = (RelativeLayout) findViewById(R.id.desc_layout);

        my_goal_layout = (RelativeLayout) findViewById(R.id.my_goal_layout);
        desc_layout.setOnClickListener(this);
        my_goal_layout.setOnClickListener(this);
    }

    /**
     * Fills the four value labels from the bean. The week label is derived from weekIndex through
     * ModUtils rather than taken from the stored week text. A null title or description falls back
     * to the default string.
     */
    private void initData(){
        if(remindBean != null){
            timeValue.setText(remindBean.getTime());
            weekValue.setText(ModUtils.getWeekString(this, remindBean.getWeekIndex()));
            nameValue.setText(remindBean != null && remindBean.getTitle() != null ? remindBean.getTitle() : getString(R.string.Reminder_notification));
            descValue.setText(remindBean != null && remindBean.getDesc() != null ? remindBean.getDesc() : getString(R.string.Reminder_01));
        }
    }

    private void initEvent() {
        titleLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // When the notification check fails, the screen stays open and no result is set.
                if(!PermissionUtil.checkNotifySetting(this))
                    return;
                if (position >= 0) {
                    Intent intent = new Intent();
                    // Saving an edited reminder always turns it back on. A new reminder already
                    // starts with isOpen set to true.
                    remindBean.setIsOpen(true);
                    intent.putExtra("remindBeanNew",remindBean);
                    intent.putExtra("position",position);
                    setResult(1,intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("remindBeanNew", remindBean);
                    // Result code 2 tells the caller to add a reminder instead of replacing the
                    // one at a position.
                    setResult(2,intent);
                }
                finish();
                break;
            case R.id.name_layout:
                // The request code, not the "key" extra, is what onActivityResult matches: 2 means
                // name and 1 means description. The current label text is passed as the hint.
                Intent intentname = new Intent(SettingAlarmClockAct.this, WriteAlarmNameAct.class);
                intentname.putExtra("title",getString(R.string.Reminder_title));
                intentname.putExtra("hint",nameValue.getText().toString());
                intentname.putExtra("key",1);
                startActivityForResult(intentname, 2);
                break;
            case R.id.desc_layout:
                Intent intent = new Intent(SettingAlarmClockAct.this, WriteAlarmNameAct.class);
                intent.putExtra("title",getString(R.string.Reminder_description));
                intent.putExtra("hint",descValue.getText().toString());
                intent.putExtra("key",2);
                startActivityForResult(intent, 1);
                break;
            case R.id.repeat_layout:
                // Passing the bean's weekIndex lets SelectWeekAct pre-check the days already
                // chosen.
                Intent intentRepeat = new Intent(SettingAlarmClockAct.this, SelectWeekAct.class);
                intentRepeat.putExtra("content",weekValue.getText().toString());
                intentRepeat.putExtra("weekIndex", remindBean.getWeekIndex());
                startActivityForResult(intentRepeat, 3);
                break;
            case R.id.my_goal_layout:
                // Created lazily and shared by the delete popup and the time popup.
                if (popwindowUtils == null) {
                    popwindowUtils = new PopupWindowUtil(this);
                }
                popwindowUtils.showDeletePop(getString(R.string.home_21),getString(R.string.S_action_delete), getString(R.string.S_action_cancel), Color.parseColor("#FA785A"), Color.parseColor("#A3A3A3"), new PopupWindowUtil.SelectListener() {

                    @Override
                    public void confirm() {
                        Intent intent = new Intent();
                        intent.putExtra("position", position);
                        // Result code 3 asks the caller to remove the reminder at position. The
                        // row is hidden for new reminders, so position is 0 or more here.
                        setResult(3, intent);
                        finish();
                    }
                });
                break;
            case R.id.time_layout:
                if (popwindowUtils == null) {
                    popwindowUtils = new PopupWindowUtil(this);
                }
                // Splits the label on ":" to seed the picker. "7:00" gives h "7" and m "00". Text
                // with no colon yields a single piece, so m falls back to "00".
                String time = timeValue.getText().toString();
                String[] split = time.split(":");
                String s1 = DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "HH");
                String pm = DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "M");
                String h;
                String m;
                if (split != null){
                    h = split[0];
                }else {
                    h = "7";
                }

                if (split != null && split.length > 1){
                    m = split[1];
                }else {
                    m = "00";
                }
                popwindowUtils.getPopupWindowTime(this, h, m, new PopupWindowUtil.SelectTime(){

                    @Override
                    public void selectDate(int hour, String inute) {
                        // The hour is written as an unpadded int and the minute as given, so 9 and
                        // "05" become "9:05". The label and the bean are both updated so the bean
                        // matches the screen.
                        timeValue.setText(hour + ":" + inute);
                        remindBean.setTime(hour+":"+inute);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by request code only, and resultCode is not checked. Returning
        // without data, as the back button in SelectWeekAct does, leaves everything unchanged.
        if (requestCode == 2){
            if (data != null){
                nameValue.setText(data.getStringExtra("name"));
                remindBean.setTitle(data.getStringExtra("name"));
            }
        }else if (requestCode == 1){
            if (data != null){
                descValue.setText(data.getStringExtra("name"));
                remindBean.setDesc(data.getStringExtra("name"));
            }
        }else if (requestCode == 3){
            if (data != null){
                weekValue.setText(data.getStringExtra("name"));
                // The week text, and the weekIndex that initData and the repeat row read, are both
                // taken from the SelectWeekAct result.
                remindBean.setWeek(data.getStringExtra("name"));
                remindBean.setWeekIndex(data.getStringExtra("weekIndex"));
                // An empty name is shown as the Reminder_once label. The bean keeps whatever was
                // returned.
                if(data.getStringExtra("name").equals("")){
                    weekValue.setText(R.string.Reminder_once);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
