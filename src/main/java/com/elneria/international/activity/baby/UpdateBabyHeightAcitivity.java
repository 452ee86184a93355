/*
 * Lets the user pick a height on a vertical ruler, in centimetres or in inches shown as feet and
 * inches, and saves it to the current role. `onCreate` first loads a starting height, either the
 * latest baby record of type 2 or the role's own height. `setViewsValue` then sets the unit, the
 * ruler range and the starting mark, and ruler slides update `selectNumber` and the label. Confirm
 * converts the selection to centimetres, stores it on the role and sends it to the server. A
 * success response updates the app and the local database, then finishes or restarts the main tabs
 * for first-time setup.
 */
package com.elneria.international.activity.baby;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.activity.baby.numberSelectView.VerticalRuleView;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.baby.BabyDataModel;
import com.elneria.international.db.OperationDB_BabyData;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.widget.common.FontTextView;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class UpdateBabyHeightAcitivity extends ElneriaActivity implements View.OnClickListener{
    private TextView title_content, height_title, height_value, height_value_unit, notify_content, confirm_button;
    private ImageView children_img;
    private FontTextView titleMiddleUp, titleLeft;

    private VerticalRuleView rule_view;
    /**
     * Holds centimetres when loaded in onCreate, but after a ruler slide it holds the reading in
     * the current unit, total inches when the unit is not 0.
     */
    private float selectNumber;
    /**
     * Starting ruler mark in the active unit, computed by setViewsValue.
     */
    private int value;

    /**
     * Inch bounds for the imperial ruler: 12 is 1'0" and 95 is 7'11"; the plain MIN/MAX/DEFAULT
     * values below are centimetres.
     */
    public static final int MAX_HEIGHT_FT = 95;
    public static final int MIN_HEIGHT_FT = 12;
    public static final int DEFAULT_HEIGHT_FT = 36;
    public static final int MAX_HEIGHT = 241;
    public static final int MIN_HEIGHT = 30;
    public static final int DEFAULT_HEIGHT = 87;

    private ScrollView scrollView;
    private ElneriaApplication app;
    private RoleEntity currentRole = null;
    private boolean hasTouoch = false;
    private int unit;//身高单位   0：cm 、1：ft
    private boolean isScroll = true;
    private int isForm;//// 用来标示 是否是 添加宝宝后 首次完善宝宝资料 （0 否） （1 是）
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_baby_update_height);
        app = (ElneriaApplication) getApplication();
        // Read from the "isFrom" extra, defaulting to 0 when absent.
        isForm = getIntent().getIntExtra("isFrom",0);
        currentRole = app.getCurrentRole();

        if (currentRole != null) {
            if (currentRole.isBaby()) {
                BabyDataModel lastHeight = OperationDB_BabyData.getLastBabyDataByType(UpdateBabyHeightAcitivity.this, currentRole.getRole_id(), 2);
                if (lastHeight != null) {
                    // Math.rint rounds half to even, so 87.5 becomes 88 and 86.5 becomes 86.
                    selectNumber = (int) Math.rint(lastHeight.getHeight());
                }
            } else {
                selectNumber = (int) Math.rint(currentRole.getHeight());
            }
        }
        initTitle();
        initView();
        initEvents();
    }



    /***
     * @Description:初始化控件
     */
    private void initView() {
        children_img = (ImageView) findViewById(R.id.children_img);
        height_value = (TextView) findViewById(R.id.height_value);
        height_title = (TextView) findViewById(R.id.height_title);
        title_content = (TextView) findViewById(R.id.title_content);
        notify_content = (TextView) findViewById(R.id.notify_content);
        confirm_button = (TextView) findViewById(R.id.confirm_button);
        height_value_unit = (TextView) findViewById(R.id.height_value_unit);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        rule_view = (VerticalRuleView) findViewById(R.id.rule_view);
        rule_view.setHorizontalScrollView(scrollView);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                // Scroll offsets are forwarded to the ruler, which reports the reading back
                // through onSlide.
                rule_view.setScrollerChanaged(i, i1, i2, i3);
            }
        });
        rule_view.onChangedListener(new VerticalRuleView.onChangedListener() {
            @Override
            public void onSlide(String s) {
                // The ruler label is parsed as an int; a non-integer label would throw
                // NumberFormatException.
                selectNumber = Integer.parseInt(s);
                if (unit > 0) {
                    // Total inches are split for display, e.g. 38 becomes 3'2".
                    int feet = (int) selectNumber / 12;
                    int inch = (int) selectNumber % 12;
                    changeSelectView(feet + "\'" + inch + "\"");
                } else {
                    // Float concatenation shows a decimal, so 87 is displayed as "87.0".
                    changeSelectView(selectNumber + "");
                }
            }
        });
        setViewsValue();
    }

    /**
     * 设置字体默认值和line
     */
    private void setViewsValue() {
        // Babies use the role's own height unit; other roles use the signed-in user's unit.
        if (currentRole.isBaby()) {
            unit = currentRole.getBabyHeightUnit();
        } else {
            unit = app.getCurrentUser().getHeightUnit();
        }
        if (unit > 0) {
            //换算成ft
            rule_view.setType(2);
            rule_view.setUnit(12);
            rule_view.setScaleValue(12);
            rule_view.setMinAndMax(MIN_HEIGHT_FT, MAX_HEIGHT_FT);
            height_value_unit.setText(R.string.unit_ft_a);
            // The stored centimetres are converted to inches, e.g. 87 cm / 2.54 = 34.25, shown as
            // 34.
            value = changeLengthUnitFloat(this,selectNumber, unit);
            // Out-of-range inches, including the 0 left when no height was loaded, fall back to
            // DEFAULT_HEIGHT_FT; this branch leaves the height_value text as laid out.
            if (value >= 12 && value <= 95) {
                rule_view.setDefaultScaleValue(value);
            } else {
                rule_view.setDefaultScaleValue(DEFAULT_HEIGHT_FT);
            }
        } else {
            //换算成cm
            rule_view.setMinAndMax(MIN_HEIGHT, MAX_HEIGHT);
            value = (int) Math.rint(selectNumber);
            height_value_unit.setText(R.string.unit_cm);
            // An out-of-range centimetre value, such as the 0 from a role with no height, shows
            // and selects 87.
            if (selectNumber >= 30 && selectNumber <= 241) {
                rule_view.setDefaultScaleValue(value);
                height_value.setText(value + "");
            } else {
                height_value.setText(String.valueOf(DEFAULT_HEIGHT));
                rule_view.setDefaultScaleValue(DEFAULT_HEIGHT);
            }
        }
    }

    /**
     * @param context 上下文
     * @param value
     * @param unit    单位  单位
     *                0 = cm
     *                其他 = in
     * @return
     * @Description:长度单位换算
     **/
    public static int changeLengthUnitFloat(Context context, float value, int unit) {
        int result = 0;
        current:
        switch (unit) {
            case 0:
                result = (int) Math.rint(value);
                break current;
            default:
                // Any non-zero unit converts centimetres to whole inches, e.g. 100 / 2.54 = 39.37
                // gives 39.
                result = (int) Math.rint(value / 2.54);
                break current;

        }
        return result;
    }

    /***
     * @Description:初始化头部
     */
    private void initTitle() {
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleMiddleUp.setText(R.string.Babyupdate_height_height_title);
        titleMiddleUp.setTextSize(16);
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

    /**
     * 初始化事件
     */
    protected void initEvents() {
        confirm_button.setOnClickListener(this);
    }

    /**
     * @param str
     * @Description:改变number标签
     */
    private void changeSelectView(String str) {
        height_value.setText(str);
    }

    /**
     * @Description:处理确认按钮是否可用
     */
    private void disposeConfirmButton() {
        // Confirm is disabled while isScroll is set or while the selection equals the role's
        // stored height.
        if (isScroll || selectNumber == currentRole.getHeight()) {
            confirm_button.setEnabled(false);
        } else {
            confirm_button.setEnabled(true);
        }
    }


    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Repeated fast taps on the same view id are ignored.
        if(clickUtil.isFastDoubleClick(id)){
            return;
        }
        if (v.getId() == R.id.confirm_button) {
            showDialogLoading();
            // The selection is converted to centimetres and written onto the role before the
            // request is sent.
            currentRole.setHeight(changeLengthToCmFloat(unit, selectNumber));
            if (currentRole.isBaby()) {
                // Clearing the virtual flag here means it travels with the saved role.
                currentRole.setVirtual(0);
                // 虚拟宝宝完善资料后 标志位变0
                updateRoleBaby();
            } else {
                updateRole();
            }
        }
    }

    /**
     * @param unit   身高单位 0 cm，其他 in
     * @param weight 身高
     * @return
     * @Description:将身高换算成cm
     **/
    public static float changeLengthToCmFloat(int unit, Object weight) {
        float result = 0;
        current:
        if (unit > 0) {
            // Inches times 2.54 rounded to whole centimetres, e.g. 34 gives 86.36, stored as 86;
            // weight must be a boxed Float, as selectNumber autoboxes to one.
            result = Math.round((float) weight * (float) 2.54);
        } else {
            result = (float) weight;
        }
        return result;
    }

    /***
     * @Description:更新宝宝身高
     */
    private void updateRoleBaby() {
        showDialogLoading();
        RequestEntity requestEntity = new RequestEntity("baby/setHeightRemind");
        requestEntity.addParam("role_id", currentRole.getRole_id());
        // Centimetres are sent divided by 100, i.e. in metres, so 86 cm goes as 0.86.
        requestEntity.addParam("height", currentRole.getHeight() / 100);

        OkHttpUtilsElneria.OkPost(this, requestEntity, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dissMissDialogLoading();
            }

            @Override
            public void onResponse(String json, int id) {
                dissMissDialogLoading();
                // Only a success response updates the app's role and the local database; an error
                // just closes the dialog.
                app.setCurrentRole(currentRole);
                OperationDB_Role.updateRoleDB(UpdateBabyHeightAcitivity.this, currentRole);
                // In the first-time setup flow, the task is cleared and the main tabs start as the
                // new root, so Back cannot return to these setup screens.
                if(isForm==1){
                    Intent intent = new Intent(UpdateBabyHeightAcitivity.this, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }else{
                    finish();
                }
            }
        });
    }

    /***
     * @Description:更新
     */
    private void updateRole() {
        showDialogLoading();
        final RequestEntity requestEntity = new RequestEntity("role/updateRole");
        requestEntity.addParam("user_id", currentRole.getUser_id());
        requestEntity.addParam("role_id", currentRole.getRole_id());
        requestEntity.addParam("remote_user_id", currentRole.getRemote_user_id());
        requestEntity.addParam("role_name", currentRole.getName());
        requestEntity.addParam("remote_name", currentRole.getRemark_name());
        requestEntity.addParam("height", currentRole.getHeight() / 100);
        // The birthday is stored as yyyyMMdd but sent as yyyy-MM-dd.
        requestEntity.addParam("birthday", DateFormatUtils.changeOldTimeStringToNewTimeString(currentRole.getBirthday(), "yyyyMMdd", "yyyy-MM-dd"));
        requestEntity.addParam("is_athlete", currentRole.isIs_athleteInt());
        requestEntity.addParam("head_portrait_url", currentRole.getHead_portrait_url());
        requestEntity.addParam("goal_weight", currentRole.getGoal_weight());
        requestEntity.addParam("goal_fat", currentRole.getGoal_fat());
        requestEntity.addParam("first_weight", currentRole.getFirst_weight());
        requestEntity.addParam("first_fat", currentRole.getFirst_fat());
        // Divided by 1000, turning the stored milliseconds into seconds for the server.
        requestEntity.addParam("change_goal_weight_time", currentRole.getChange_goal_weight_time()/1000);
        requestEntity.addParam("weight_change_target", currentRole.getWeight_change_target());
        requestEntity.addParam("race", currentRole.getRace());
        requestEntity.addParam("virtualRole", currentRole.getVirtual());
        requestEntity.addParam("babyHeightUnit", currentRole.getBabyHeightUnit());
        requestEntity.addParam("babyWeightUnit", currentRole.getBabyWeightUnit());
        OkHttpUtilsElneria.OkPhp2JavaGet(UpdateBabyHeightAcitivity.this, requestEntity, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dissMissDialogLoading();
            }

            @Override
            public void onResponse(String json, int id) {
                dissMissDialogLoading();
                app.setCurrentRole(currentRole);
                OperationDB_Role.updateRoleDB(UpdateBabyHeightAcitivity.this, currentRole);
                finish();
            }
        });
    }
}
