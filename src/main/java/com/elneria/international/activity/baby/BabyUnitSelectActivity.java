/*
 * Shows two radio options for the unit type given by the launching intent. The option that matches
 * the role's stored unit, or the default when none is stored, starts checked. Each later change of
 * the checked option stores 0 or 2 in current and calls updateUnit. updateUnit writes that value
 * onto the shared currentRole object, then sends the role's full profile to role/updateRole. The
 * success callback saves the role to the application and the local database and posts a
 * role_unit_change event; the error callback puts the previous unit back on the role.
 */
package com.elneria.international.activity.baby;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.widget.common.FontTextView;

import okhttp3.Call;

/**
 * Lets the user pick the current role's weight unit (type 0) or length unit (type 1). A new choice
 * is sent to the server straight away, and the screen closes only when the server accepts it.
 */
public class BabyUnitSelectActivity extends ElneriaActivity {
    private ElneriaApplication app;
    private FontTextView titleMiddleUp;
    private FontTextView titleLeft;
    private RadioButton rb_first;
    private RadioButton rb_second;
    private TextView tv_des;
    private RadioGroup radio_group;
    /**
     * Role object from the application. updateUnit changes it in place before the request is sent,
     * and the error callback restores it.
     */
    private RoleEntity currentRole;
    private int type;
    /**
     * Unit for the chosen option. Before any tap it holds the stored or default unit; after a tap
     * it is 0 for the first option and 2 for the second.
     */
    private int current;
    private Drawable checkDrawable;
    public static final String INTENT_EXTRA_STRING = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_baby_unit);

        app = (ElneriaApplication) getApplication();
        currentRole = app.getCurrentRole();

        // A missing extra gives 0, so the screen falls back to the weight unit.
        type = getIntent().getIntExtra(INTENT_EXTRA_STRING,0);
        initTitle();
        initView();
    }

    private void initTitle() {
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleMiddleUp.setTextSize(16f);
        titleMiddleUp.setTextColor(Color.parseColor("#020820"));
        titleMiddleUp.setmTypeface(getString(R.string.din_bold));
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        rb_first = (RadioButton) findViewById(R.id.rb_first);
        rb_second = (RadioButton) findViewById(R.id.rb_second);
        tv_des = (TextView) findViewById(R.id.tv_des);
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        checkDrawable = getResources().getDrawable(R.drawable.ethnicity_select);
        checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
        // A type other than 0 or 1 matches no case. The title and option labels keep their layout
        // values, and current stays at the field default of 0, so the first option is checked.
        switch (type) {
            case 0: {
                //体重单位
                titleMiddleUp.setText(getResources().getString(R.string.Me_settings_settings_weight));
                // A negative stored unit counts as unset and is replaced by NumUtils' default for
                // the app. For example, a stored -1 becomes the default, while a stored 2 stays 2.
                current = app.getCurrentRole().getBabyWeightUnit() < 0 ? NumUtils.getBabyDefaultWeightUnit(app) : app.getCurrentRole().getBabyWeightUnit();
                rb_first.setText(NumUtils.UNIT_KG);
                rb_second.setText(NumUtils.UNIT_LB);
                // Baby roles get the baby description; any other role gets the Pets_ text.
                if (app.getCurrentRole().isBaby()){
                    tv_des.setText(R.string.Babyme_weightunit_weightunit_desc);
                }else {
                    tv_des.setText(R.string.Pets_me_weightUnit_desc);
                }
            }
            break;
            case 1:
                //身高单位
                titleMiddleUp.setText(R.string.Babyme_lengthunit_lengthunit_title);
                current = app.getCurrentRole().getBabyHeightUnit() < 0 ? NumUtils.getBabyDefaultHeightUnit(app) : app.getCurrentRole().getBabyHeightUnit();
                rb_first.setText(NumUtils.UNIT_CM);
                rb_second.setText(NumUtils.UNIT_IN);
                tv_des.setText(R.string.Babyme_lengthunit_lengthunit_desc);
                break;
        }

        // Any positive unit checks the second option, and zero or below checks the first. For
        // example, 2 checks the lb/in button and 0 checks the kg/cm one. The check mark is placed
        // by hand because the listener is not registered yet, which also means this initial check
        // sends no request.
        if (current > 0) {
            rb_second.setChecked(true);
            rb_second.setCompoundDrawables(null, null, checkDrawable, null);
        } else {
            rb_first.setChecked(true);
            rb_first.setCompoundDrawables(null, null, checkDrawable, null);
        }
        // Every change of the checked button sends an update at once. The first option always maps
        // to 0 and the second to 2, and only the checked button keeps the check mark.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_first:
                        current = 0;
                        rb_first.setCompoundDrawables(null, null, checkDrawable, null);
                        rb_second.setCompoundDrawables(null, null, null, null);
                        updateUnit();
                        break;
                    case R.id.rb_second:
                        current = 2;
                        rb_second.setCompoundDrawables(null, null, checkDrawable, null);
                        rb_first.setCompoundDrawables(null, null, null, null);
                        updateUnit();
                        break;
                }
            }
        });
    }

    /**
     * Sends the whole role profile, not just the unit, so every field is read from currentRole as
     * it stands. The loading dialog shown first is closed by whichever callback runs.
     */
    private void updateUnit() {
        showDialogLoading();
        RequestEntity requestEntity = new RequestEntity("role/updateRole");
        requestEntity.addParam("user_id", currentRole.getUser_id());
        requestEntity.addParam("role_id", currentRole.getRole_id());
        requestEntity.addParam("remote_user_id", currentRole.getRemote_user_id());
        requestEntity.addParam("role_name", currentRole.getName());
        requestEntity.addParam("remote_name", currentRole.getRemark_name());
        requestEntity.addParam("height", currentRole.getHeight() / 100);
        // The birthday is reformatted from yyyyMMdd to yyyy-MM-dd; for example, 20200131 becomes
        // 2020-01-31.
        requestEntity.addParam("birthday", DateFormatUtils.changeOldTimeStringToNewTimeString(currentRole.getBirthday(), "yyyyMMdd", "yyyy-MM-dd"));
        requestEntity.addParam("is_athlete", currentRole.isIs_athleteInt());
        requestEntity.addParam("head_portrait_url", currentRole.getHead_portrait_url());
        requestEntity.addParam("goal_weight", currentRole.getGoal_weight());
        requestEntity.addParam("goal_fat", currentRole.getGoal_fat());
        requestEntity.addParam("first_weight", currentRole.getFirst_weight());
        requestEntity.addParam("first_fat", currentRole.getFirst_fat());
        requestEntity.addParam("change_goal_weight_time", currentRole.getChange_goal_weight_time() / 1000);
        requestEntity.addParam("weight_change_target", currentRole.getWeight_change_target());
        requestEntity.addParam("race", currentRole.getRace());
        requestEntity.addParam("virtualRole", currentRole.getVirtual());
        // The previous unit is captured before the role is changed so the error callback can
        // restore it. This line must stay above the setter calls.
        final int oldUnit = type == 1 ? currentRole.getBabyHeightUnit() : currentRole.getBabyWeightUnit();
        if (type == 1) {
            //更改了身高单位
            currentRole.setBabyHeightUnit(current);
        } else {
            //更改了体重单位
            currentRole.setBabyWeightUnit(current);
        }
        // Both units are sent every time. The changed one carries current, and the other keeps the
        // role's stored value, which can still be negative if it was never set.
        requestEntity.addParam("babyHeightUnit", currentRole.getBabyHeightUnit());
        requestEntity.addParam("babyWeightUnit", currentRole.getBabyWeightUnit());
        // A sex of -1 is sent as a null parameter instead of the number.
        if (currentRole.getSex() == -1) {
            requestEntity.addParam("sex", null);
        } else {
            requestEntity.addParam("sex", currentRole.getSex());
        }
        // On error the loading dialog closes, the role gets back the unit it had and the reason is
        // shown. The screen stays open with the new option still checked.
        OkHttpUtilsElneria.OkPhp2JavaGet(this, requestEntity, new UniversalCallBack() {
            @Override
            public void callBackError(Call call, ResponseEntity response, int i) {
                dissMissDialogLoading();
                if (type == 1) {
                    currentRole.setBabyHeightUnit(oldUnit);
                } else {
                    currentRole.setBabyWeightUnit(oldUnit);
                }
                showToast(response.getMessage());
            }

            @Override
            public void callBackSuccess(ResponseEntity response, int i) {
                dissMissDialogLoading();
                // Only the static NumUtils field for the changed unit is set to null; the other
                // one is left as it is.
                if (type == 1) {
                    //更改了身高
                    NumUtils.BABY_BODYTUNIT = null;
                } else {
                    //更改了体重
                    NumUtils.BABY_WEIGHTUNIT = null;
                }
                // The role is written back to the application and the local database, and the
                // event is posted, all before the screen closes.
                app.setCurrentRole(currentRole);
                OperationDB_Role.updateRoleDB(BabyUnitSelectActivity.this, currentRole);
                EventBusUtils.postEvent(new Event<>("role_unit_change"));
                finish();
            }
        });
    }

}
