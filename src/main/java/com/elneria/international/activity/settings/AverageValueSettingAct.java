/*
 * Lets the user pick one of three blood-pressure average display modes for the app's main role and
 * saves the choice to the server. On create it reads the role's current mode into oldMode and
 * checks the matching box. Each row handler in onClick unchecks the other boxes, checks its own,
 * and enables the save button when the pick differs from oldMode. save() maps the checked box to
 * mode 1, 2 or -1, sends it, and on success removes a stored timeline entry, notifies listeners
 * and closes. Two example panels start collapsed and open or close when their switch rows are
 * tapped.
 */
package com.elneria.international.activity.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lihang.ShadowLayout;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.datamodel.Interface.BackResultInterface;
import com.elneria.international.recyclerview.tools.ViewExpandAnimation;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.device.ScreenUtils;
import com.elneria.international.widget.common.FontTextView;

/**
 * 血压平均值展示模式
 */
public class AverageValueSettingAct extends ElneriaActivity implements View.OnClickListener{
    private TextView titleRight;
    private ImageView meanArrow;
    private RelativeLayout signExampleSwitch,meanExampleSwitch;
    private ShadowLayout meanExample;
    private RelativeLayout no_open_layout, mean_value_layout, sign_layout;
    private RelativeLayout signExample;
    private CheckBox image1;
    private CheckBox image2;
    private CheckBox image3;
    private TextView desc_text;

    /**
     * The tags on sign_image and mean_value_image mirror image1 and image2: 1 means selected, 2
     * means deselected, and null means the row was never loaded or chosen as selected.
     */
    private ImageView sign_image, mean_value_image, signArrow;

    private FontTextView titleMiddleUp;
    private FontTextView titleLeft;
    private ElneriaApplication app;

    /**
     * Also compared in onClick to decide whether to enable save, and updated after a successful
     * save when key is 1.
     */
    private int oldMode;  //入参显示模式
    /**
     * Read from the launching intent's "key" extra, default 0; a value of 1 shows desc_text and
     * makes a successful change return result code 1 to the caller.
     */
    private int key = 0;
    /**
     * Used by invitGoneTop to turn the 10dp card inset into pixels, so it must be set before those
     * calls run.
     */
    private float mDensity;//屏幕密度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_average_act);
        app = AppUtil.getApp(this);
        // Read before initView, which uses key to show or hide desc_text.
        key = getIntent().getIntExtra("key", 0);
        // initEvent and initData use the views found in initView, so this order must be kept.
        initView();
        initEvent();
        initData();
    }
    private void initView(){
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleMiddleUp.setText(getString(R.string.Me_settings_bpformat_title));
        titleRight = (TextView) findViewById(R.id.title_right);
        desc_text = (TextView) findViewById(R.id.desc_text);
        titleRight.setTextColor(Color.parseColor("#474747"));
        titleRight.setBackgroundResource(R.drawable.icon_save_unable);
        titleRight.setOnClickListener(this);
        titleRight.setEnabled(false);

        sign_layout = (RelativeLayout) findViewById(R.id.sign_layout);
        sign_image = (ImageView) findViewById(R.id.sign_image);
        signExample = (RelativeLayout) findViewById(R.id.sign_example);
        signArrow = (ImageView) findViewById(R.id.sign_arrow);
        signExampleSwitch = (RelativeLayout) findViewById(R.id.sign_example_switch);
        signExampleSwitch.setOnClickListener(this);
        TextView avg_value = (TextView) findViewById(R.id.avg_value);
        // Fixed demo text built from the average-title string, the sample reading 120/80 and the
        // unit string.
        avg_value.setText(getResources().getString(R.string.Me_settings_bpformat_demon_avgtitle)+
                "120/80"+getResources().getString(R.string.Me_settings_bpformat_demon_bpunit));
        image1 = (CheckBox) findViewById(R.id.image1);
        image2 = (CheckBox) findViewById(R.id.image2);
        image3 = (CheckBox) findViewById(R.id.image3);

        meanArrow = (ImageView) findViewById(R.id.mean_arrow);
        meanExampleSwitch = (RelativeLayout) findViewById(R.id.mean_example_switch);
        meanExampleSwitch.setOnClickListener(this);
        meanExample = (ShadowLayout) findViewById(R.id.mean_example);

        mean_value_layout = (RelativeLayout) findViewById(R.id.mean_value_layout);
        no_open_layout = (RelativeLayout) findViewById(R.id.no_open_layout);
        mean_value_image = (ImageView) findViewById(R.id.mean_value_image);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDensity = dm.density;
        // Both panels start collapsed; these calls need mDensity, which is set just above.
        invitGoneTop(signExample);
        invitGoneTop(meanExample);
        if (key == 1) {
            desc_text.setVisibility(View.VISIBLE);
        } else {
            desc_text.setVisibility(View.GONE);
        }
    }
    /**
     * Mode 1 gives sign_image tag 1 and mode 2 gives mean_value_image tag 1, which the click
     * handlers read as the current selection. Any other stored mode checks the third option, which
     * save() reports as -1.
     */
    private void initData(){
        RoleEntity currentRole = app.getMainRole();
        oldMode = currentRole.getDisplayMode();
        if(currentRole.getDisplayMode()== 1){
            image1.setChecked(true);
            sign_image.setTag(1);
        } else if (currentRole.getDisplayMode() == 2){
            image2.setChecked(true);
            mean_value_image.setTag(1);
        } else {
            image3.setChecked(true);
        }
    }

    /**
     * Measures the panel at the screen width minus 10dp with an unspecified height, then sets its
     * bottom margin to minus that height and hides it, so it starts fully collapsed. For example,
     * a 1080px-wide screen at density 3 measures at 1050px. The view's layout params must be
     * LinearLayout.LayoutParams or the cast fails.
     */
    public void invitGoneTop(View view){
        int[] size = ScreenUtils.getScreenSize(this);
        int cardW = (int) (size[0] - 10 * mDensity);
        view.measure(View.MeasureSpec.makeMeasureSpec(cardW, View.MeasureSpec.EXACTLY), 0);
        LinearLayout.LayoutParams lineAnimatorParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        lineAnimatorParams.bottomMargin = -view.getMeasuredHeight();
        view.setVisibility(View.GONE);
    }

    private void initEvent(){
        titleLeft.setOnClickListener(this);
        sign_layout.setOnClickListener(this);
        mean_value_layout.setOnClickListener(this);
        no_open_layout.setOnClickListener(this);

    }

    /**
     * Starts a new ViewExpandAnimation on the panel for each tap; callers pick the arrow icon from
     * the panel's visibility before the animation starts.
     */
    public synchronized void dismissOrShowOne(View view) {
        ViewExpandAnimation animation = new ViewExpandAnimation(view);
        view.startAnimation(animation);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                save();
                break;
            case R.id.sign_layout:
                // Tapping the row that is already chosen does nothing, so it cannot re-enable the
                // save button.
                if (image1.isChecked() == true) {
                    return;
                }
                // A null or 2 tag takes the else branch, which marks this row selected with tag 1
                // and checks image1.
                if (sign_image.getTag() != null && Integer.parseInt(sign_image.getTag().toString()) != 2){
                    sign_image.setTag(2);
                    image1.setChecked(false);
                }else {
                    sign_image.setTag(1);
                    image1.setChecked(true);
                }
                // Deselect the mean-value row if its tag says it was selected.
                if (mean_value_image.getTag()!=null&&Integer.parseInt(mean_value_image.getTag().toString())==1){
                    mean_value_image.setTag(2);
                    image2.setChecked(false);
                }
                if(image3.isChecked()== true){
                    image3.setChecked(false);
                }
                // The save button is only ever enabled here, never disabled again; if the user
                // later returns to oldMode, save() just closes the screen.
                if(oldMode!=1){
                    titleRight.setBackgroundResource(R.drawable.icon_save_enable);
                    titleRight.setEnabled(true);
                }
                break;
            case R.id.no_open_layout:
                if (image3.isChecked() == true){
                    return;
                }
                // The early return above means image3 is unchecked at this point, so this branch
                // checks it.
                if (image3.isChecked()){
                    image3.setChecked(false);
                }else {
                    image3.setChecked(true);
                }
                if (sign_image.getTag() != null &&Integer.parseInt(sign_image.getTag().toString())==1){
                    sign_image.setTag(2);
                    image1.setChecked(false);
                }
                if (mean_value_image.getTag()!=null&&Integer.parseInt(mean_value_image.getTag().toString())==1){
                    mean_value_image.setTag(2);
                    image2.setChecked(false);
                }
                // The third option is saved as mode -1, so the comparison is against -1.
                if(oldMode!=-1){
                    titleRight.setBackgroundResource(R.drawable.icon_save_enable);
                    titleRight.setEnabled(true);
                }
                break;
            case R.id.mean_value_layout:
                if (image2.isChecked() == true){
                    return;
                }
                // A null or 2 tag takes the else branch, which marks this row selected with tag 1
                // and checks image2.
                if (mean_value_image.getTag()!=null&&Integer.parseInt(mean_value_image.getTag().toString())!=2){
                    mean_value_image.setTag(2);
                    image2.setChecked(false);
                }else {
                    mean_value_image.setTag(1);
                    image2.setChecked(true);
                }

                if (sign_image.getTag()!=null&&Integer.parseInt(sign_image.getTag().toString())==1){
                    sign_image.setTag(2);
                    image1.setChecked(false);
                }
                if (image3.isChecked()==true){
                    image3.setChecked(false);
                }
                if(oldMode!=2){
                    titleRight.setBackgroundResource(R.drawable.icon_save_enable);
                    titleRight.setEnabled(true);
                }
                break;
            case R.id.mean_example_switch:
                // GONE means the panel is about to open, so the arrow is switched to point up
                // before the animation starts.
                if(meanExample.getVisibility()== View.GONE){
                    meanArrow.setImageResource(R.drawable.arrow_up_new);
                } else {
                    meanArrow.setImageResource(R.drawable.arrow_down_new);
                }
                dismissOrShowOne(meanExample);
                break;
            case R.id.sign_example_switch:
                if(signExample.getVisibility()== View.GONE){
                    signArrow.setImageResource(R.drawable.arrow_up_new);
                } else {
                    signArrow.setImageResource(R.drawable.arrow_down_new);
                }
                dismissOrShowOne(signExample);
                break;
            default:
                break;
        }
    }
    @Override
    public void finish() {
        super.finish();
    }


    private void save(){
        // With no box checked nothing is saved; initData always checks one box.
        if(image1.isChecked()== false && image2.isChecked() == false && image3.isChecked() == false ){
            return;
        }
        // image3, or any state where neither of the first two is checked, leaves mode at -1.
        int mode = -1;
        if (image1.isChecked()== true){
            mode = 1;
        } else if(image2.isChecked() == true){
            mode = 2;
        }

        // An unchanged mode closes the screen without a request.
        if (mode == oldMode) {
            finish();
            return;
        }
        showDialogLoading();
        // A final copy lets the anonymous callback read the chosen mode.
        final int finalDisplayMode = mode;
        CommonBodyIndexUtil.requestSettingAverageValue(this, app.getRole_id(), mode,new BackResultInterface<Boolean,String>(){
            @Override
            public void result(Boolean objects) {
                super.result(objects);
                dissMissDialogLoading();
                // Only a caller that passed key 1 gets result code 1, and only when the mode
                // really changed.
                if (key == 1 ) {
                    if (oldMode != finalDisplayMode) {
                        oldMode = finalDisplayMode;
                        setResult(1);
                    }
                }
                // Deletes the role's stored timeline entry of type 207 if one exists, then
                // notifies DynamicDataChange observers with 14 and posts event_bp_avg_mode_switch
                // before closing.
                TimeLineEntity timeLineEntity = OperationDB.queryTimeLineDataByType(AverageValueSettingAct.this,app.getRole_id(),207);
                if(timeLineEntity!=null){
                    OperationDB.deleteTimeLineIndexDataById(AverageValueSettingAct.this,timeLineEntity.getId());
                }
                DynamicDataChange.getInstance().notifyDataChange(14);
                EventBusUtils.postEvent(new Event("event_bp_avg_mode_switch"));
                finish();
            }

            @Override
            public void error(String error_mesage) {
                super.error(error_mesage);
                showTopErrorToast(getString(R.string.S_toasttype_error), error_mesage, 2500);
                dissMissDialogLoading();
            }
        });

    }

}
