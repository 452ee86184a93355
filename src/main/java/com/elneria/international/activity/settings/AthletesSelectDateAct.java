/*
 * Start-date step of the athlete flow. It ends by opening UpgradeRaceAct with the chosen
 * startTime, from = 100 and the restore flag. A non-athlete sees the upgrade layout and picks a
 * date in a popup that calls back selectDate; only then does next become active, and the date is
 * also saved in shared preferences for the role. An athlete sees the downgrade layout instead, and
 * continuing from it resets that saved date to 0. Both paths share one click branch, so what is
 * stored depends only on isAthlete.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.dynamic.UpgradeRaceAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.widget.common.FontTextView;

public class AthletesSelectDateAct extends ElneriaActivity implements View.OnClickListener, PopupWindowUtil.BirthInfoChangeInterface {
    private FontTextView titleLeft;
    private FontTextView edit_date;
    private FontTextView next;
    private RelativeLayout edit_layout;
    private FontTextView titleMiddleUp;
    private RelativeLayout downUpgrade;
    private RelativeLayout upgradeLayout;
    private TextView downUpgrade_text3;
    /**
     * Initial date handed to the picker: today's date as yyyyMMdd text, set in initView.
     */
    private String birthdayString;
    private boolean isAthlete = false;
    /**
     * True when the caller passed restore = true, as AthletesDowngradeInfor does. It is forwarded
     * unchanged to UpgradeRaceAct.
     */
    boolean isRestoreBody = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.win_athletes_select_date);
        initView();
        initEvent();
    }
    /**
     * Picked start date as yyyyMMdd text. It stays empty until selectDate succeeds, so an athlete
     * continuing through nextDownUpgrade sends an empty startTime.
     */
    private String startTime = "";
    private void initView() {
        birthdayString = DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd");
        isRestoreBody = getIntent().getBooleanExtra("restore", false);
        ElneriaApplication app = AppUtil.getApp(this);
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        findViewById(R.id.blue_title_layout).setBackground(null);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        edit_layout = (RelativeLayout) findViewById(R.id.edit_layout);
        edit_date = (FontTextView) findViewById(R.id.edit_date);
        downUpgrade = (RelativeLayout) findViewById(R.id.downUpgrade);
        upgradeLayout = (RelativeLayout) findViewById(R.id.upgradeLayout);
        next = (FontTextView) findViewById(R.id.next);
        downUpgrade_text3 = (TextView) findViewById(R.id.downUpgrade_text3);
        // The restore description is filled with the current role's race text through the
        // start_recover_3 format string.
        downUpgrade_text3.setText(getString(R.string.start_recover_3, ModUtils.getRaceText(this,app.getCurrentRole().getRace())));
        // nextDownUpgrade is clickable from the start, while next only gets its listener in
        // selectDate after a date is picked.
        findViewById(R.id.nextDownUpgrade).setOnClickListener(this);
        isAthlete = AppUtil.getApp(this).getCurrentRole().isIs_athlete();
        if (isAthlete) {
            downUpgrade.setVisibility(View.VISIBLE);
            upgradeLayout.setVisibility(View.GONE);
        } else {
            downUpgrade.setVisibility(View.GONE);
            upgradeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initEvent() {
        titleLeft.setOnClickListener(this);
        edit_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.edit_layout:
                popupWindowUtil.getAthletesDateSelectPopupWindow(AthletesSelectDateAct.this.getResources().getString(R.string.Me_laboratory_athlete_starttime_popOutTitle), birthdayString,this);
                break;
            case R.id.next:
            case R.id.nextDownUpgrade:
                // Both buttons share this branch. For an athlete, the stored dividing-line date
                // for this role is reset to 0 before leaving. A non-athlete keeps the date that
                // selectDate saved.
                if (isAthlete) {
                    //降阶入口：重置身体阶段分界日期
                    SharedPreferenceUtils.putValue(AthletesSelectDateAct.this, "upgrade_infor", "upgradeState_dividing_line"+AppUtil.getApp(AthletesSelectDateAct.this).getRole_id(), 0);
                }
            Intent intents = new Intent(this, UpgradeRaceAct.class);
                intents.putExtra("startTime", startTime);
                intents.putExtra("from", 100);
                intents.putExtra("restore", isRestoreBody);
                startActivity(intents);
                break;
        }
    }
    @Override
    public void selectDate(String date) {
        // Without a network the picked date is dropped. Only an error toast shows, for 2500 ms,
        // and next stays without a listener.
        if (!HttpUtils.isNetworkConnected(this)) {
            showTopErrorToast(getResources().getString(com.elneria.international.R.string.S_toasttype_error),
                    getResources().getString(com.elneria.international.R.string.S_error_networkerrow), 2500);
        } else {
            String dateDisplay = DateFormatUtils.changeOldTimeStringToNewTimeString(date, "yyyy-MM-dd",getString(R.string.V_date));
            // The same yyyy-MM-dd input gives two forms: the display text from the V_date pattern,
            // and the eight-digit yyyyMMdd form kept in startTime.
            startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(date, "yyyy-MM-dd","yyyyMMdd");
            edit_date.setText(dateDisplay);
            next.setBackgroundResource(R.drawable.button_solid_corners36_0056f1);
            next.setTextColor(-1);
            next.setClickable(true);
            next.setEnabled(true);
            next.setOnClickListener(AthletesSelectDateAct.this);
            // Only non-athletes save the date. The yyyyMMdd text is stored as an int under
            // upgradeState_dividing_line plus the role id in the upgrade_infor preferences. Eight
            // digits reach at most 99991231, well inside the int range.
            if (startTime != null&&!isAthlete) {
                SharedPreferenceUtils.putValue(AthletesSelectDateAct.this, "upgrade_infor", "upgradeState_dividing_line"+AppUtil.getApp(AthletesSelectDateAct.this).getRole_id(), Integer.parseInt(startTime));
            }
        }
    }
}
