/*
 * Activity screen where the current role enters or edits six girth measurements: waist, rump,
 * chest, arm, thigh and leg. onCreate reads the role's sex and an optional BodyMeasureEntity from
 * the intent; when an entity is present, initData pre-fills the rows from it. Tapping a row stores
 * its index in currentClick and opens a picker through popupWindowUtil. The picker reports back
 * through selectMeasure, which reads currentClick to decide which value to store and refreshes the
 * save button. Saving sends a new entity to the presenter's upload, or edits the passed entity and
 * sends it to update. The presenter's success callbacks then set the activity result and close the
 * screen.
 */
package com.elneria.international.activity.bodymeasure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.presenter.bodymeasure.BodyMeasureAddPresenter;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.viewmodel.bodymeasure.BodyMeasureAddView;
import com.elneria.international.widget.common.FontTextView;

public class BodyMeasureAdd extends BaseActivity<BodyMeasureAddView, BodyMeasureAddPresenter> implements View.OnClickListener, BodyMeasureAddView, PopupWindowUtil.SelectMeasureListener {

    /**
     * Intent extra key used both ways: the caller passes the entity to edit under it, and
     * updateSuccess returns the edited entity under it.
     */
    public static final String INTENT_DATA_BODY_MEASURE = "bodyMeasureEntity";

    private FontTextView waistAddBtn;
    private FontTextView waistValueView;
    private FontTextView rumpAddBtn;
    private FontTextView rumpValueView;
    private FontTextView chestAddBtn;
    private FontTextView chestValueView;
    private FontTextView armAddBtn;
    private FontTextView armValueView;
    private FontTextView thighAddBtn;
    private FontTextView thighValueView;
    private FontTextView legAddBtn;
    private FontTextView legValueView;
    private FontTextView saveBtn;
    /**
     * A value of 0 means the measurement was not entered; selectMeasure and the save-button logic
     * rely on this.
     */
    private float waistValue;
    private float rumpValue;
    private float chestValue;
    private float thighValue;
    private float legValue;
    private float armValue;
    //性别  1-male  2-famle
    private int sex;
    //传递进来的数据
    private BodyMeasureEntity bodyMeasureEntity;

    //常量
    private final int CHEST_BINARY = 0x01;
    /**
     * Each measurement owns one bit of hasChangeFlag, so up to six independent changed or
     * unchanged states fit in one int.
     */
    private final int WAIST_BINARY = 0x02;
    private final int RUMP_BINARY = 0x04;
    private final int THIGH_BINARY = 0x08;
    private final int LEG_BINARY = 0x10;
    private final int ARM_BINARY = 0x20;

    /**
     * All six bits set (0x01 through 0x20 combined). Subtracting one measurement's bit gives a
     * mask that clears only that bit.
     */
    private final int SUM_BINARY = 0x3f;
    //判断是否有数值变化
    private int hasChangeFlag = 0x00;
    //当前点击的值
    //0 ==> 腰维  1==>臀维  2==>胸维  3==>上臂 4==>大腿  5==>小腿
    private int currentClick = -1;

    /**
     * Order matters: sex and bodyMeasureEntity must be read before initView picks the images and
     * before initData fills the rows, and initView must run before initEvent attaches listeners to
     * the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_body_measure_add);
        // Only sex 1 gets the male images in initView; any other value gets the female set. The
        // value is also passed on to the explain page and the picker.
        sex = AppUtil.getApp(this).getCurrentRole().getSex();
        if(getIntent() != null){
            bodyMeasureEntity = (BodyMeasureEntity) getIntent().getSerializableExtra(INTENT_DATA_BODY_MEASURE);
        }
        initTitle();
        initView();
        initEvent();
        if(bodyMeasureEntity != null){
            initData();
        }
    }

    @Override
    protected BodyMeasureAddPresenter createPresenter() {
        return new BodyMeasureAddPresenter(this);
    }

    /**
     * The back button and the explain button share this activity's onClick, which tells them apart
     * by view id.
     */
    private void initTitle(){
        FontTextView titleBack = findViewById(R.id.title_left);
        titleBack.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleBack.setOnClickListener(this);
        FontTextView title =  findViewById(R.id.title_middle_up);
        title.setText(R.string.Scale_trend_trend_bodycircumference);
        findViewById(R.id.title_middle_down).setVisibility(View.GONE);
        FontTextView btnExplain = findViewById(R.id.title_right);
        btnExplain.setBackgroundResource(R.drawable.body_measure_explain_selector);
        btnExplain.setOnClickListener(this);
        findViewById(R.id.title_bottom_line).setVisibility(View.VISIBLE);
    }

    private void initView(){
        saveBtn = findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(this);
        //设置按钮为默认不能点击的状态
        saveBtn.setClickable(false);
        // The three included layouts reuse the same child ids (one_* and two_*), so every lookup
        // is scoped to its parent layout rather than the activity.
        LinearLayout yaoAndTunLayout = findViewById(R.id.item_yao_and_tun);
        ((FontTextView) yaoAndTunLayout.findViewById(R.id.one_content)).setText(R.string.home_tools_bodygirth_1);
        ImageView oneBodyImg = yaoAndTunLayout.findViewById(R.id.one_body_img);
        waistValueView = yaoAndTunLayout.findViewById(R.id.one_value);
        waistAddBtn = yaoAndTunLayout.findViewById(R.id.one_add_btn);

        ((FontTextView) yaoAndTunLayout.findViewById(R.id.two_content)).setText(R.string.home_tools_bodygirth_2);
        ImageView twoBodyImg = yaoAndTunLayout.findViewById(R.id.two_body_img);
        rumpValueView = yaoAndTunLayout.findViewById(R.id.two_value);
        rumpAddBtn = yaoAndTunLayout.findViewById(R.id.two_add_btn);

        LinearLayout xiongAndShangbiLayout = findViewById(R.id.item_xiong_and_shangbi);
        ((FontTextView) xiongAndShangbiLayout.findViewById(R.id.one_content)).setText(R.string.home_tools_bodygirth_3);
        ImageView chestImg = xiongAndShangbiLayout.findViewById(R.id.one_body_img);
        chestValueView = xiongAndShangbiLayout.findViewById(R.id.one_value);
        chestAddBtn = xiongAndShangbiLayout.findViewById(R.id.one_add_btn);

        ((FontTextView) xiongAndShangbiLayout.findViewById(R.id.two_content)).setText(R.string.home_tools_bodygirth_4);
        ImageView armImg = xiongAndShangbiLayout.findViewById(R.id.two_body_img);
        armValueView = xiongAndShangbiLayout.findViewById(R.id.two_value);
        armAddBtn = xiongAndShangbiLayout.findViewById(R.id.two_add_btn);

        LinearLayout datuiAndxiaotuiLayout = findViewById(R.id.item_datui_and_xiaotui);
        ((FontTextView) datuiAndxiaotuiLayout.findViewById(R.id.one_content)).setText(R.string.home_tools_bodygirth_5);
        ImageView thighImg = datuiAndxiaotuiLayout.findViewById(R.id.one_body_img);
        thighValueView = datuiAndxiaotuiLayout.findViewById(R.id.one_value);
        thighAddBtn = datuiAndxiaotuiLayout.findViewById(R.id.one_add_btn);

        ((FontTextView) datuiAndxiaotuiLayout.findViewById(R.id.two_content)).setText(R.string.home_tools_bodygirth_6);
        ImageView legImg = datuiAndxiaotuiLayout.findViewById(R.id.two_body_img);
        legValueView = datuiAndxiaotuiLayout.findViewById(R.id.two_value);
        legAddBtn = datuiAndxiaotuiLayout.findViewById(R.id.two_add_btn);

        if(sex == 1 ){
            oneBodyImg.setImageResource(R.drawable.man_black_yaowei);
            twoBodyImg.setImageResource(R.drawable.man_black_tunwei);
            chestImg.setImageResource(R.drawable.man_black_xiongwei);
            armImg.setImageResource(R.drawable.man_black_shangbiwei);
            thighImg.setImageResource(R.drawable.man_black_datuiwei);
            legImg.setImageResource(R.drawable.man_black_xiaotuiwei);
        }else{
            oneBodyImg.setImageResource(R.drawable.women_black_yaowei);
            twoBodyImg.setImageResource(R.drawable.women_black_tunwei);
            chestImg.setImageResource(R.drawable.women_black_xiongwei);
            armImg.setImageResource(R.drawable.women_black_shangbiwei);
            thighImg.setImageResource(R.drawable.women_black_datuiwei);
            legImg.setImageResource(R.drawable.women_black_xiaotuiwei);
        }
    }

    /**
     * The add button and the value view of each row share one index, 0 to 5, in the order listed
     * in currentClick's comment. Whichever one the user taps opens the same picker.
     */
    private void initEvent(){
        waistAddBtn.setOnClickListener(new AddMeasureClickListener(0));
        waistValueView.setOnClickListener(new AddMeasureClickListener(0));
        rumpAddBtn.setOnClickListener(new AddMeasureClickListener(1));
        rumpValueView.setOnClickListener(new AddMeasureClickListener(1));
        chestAddBtn.setOnClickListener(new AddMeasureClickListener(2));
        chestValueView.setOnClickListener(new AddMeasureClickListener(2));
        armAddBtn.setOnClickListener(new AddMeasureClickListener(3));
        armValueView.setOnClickListener(new AddMeasureClickListener(3));
        thighAddBtn.setOnClickListener(new AddMeasureClickListener(4));
        thighValueView.setOnClickListener(new AddMeasureClickListener(4));
        legAddBtn.setOnClickListener(new AddMeasureClickListener(5));
        legValueView.setOnClickListener(new AddMeasureClickListener(5));
    }

    /**
     * Only values above 0 are treated as entered. For these, the add button is hidden and the
     * value view shows the formatted length; a row with 0 or less keeps its add button and its
     * field stays 0.
     */
    private void initData(){
        if(bodyMeasureEntity.getWaist_measure() > 0 ){
            waistValue = bodyMeasureEntity.getWaist_measure();
            waistAddBtn.setVisibility(View.GONE);
            waistValueView.setVisibility(View.VISIBLE);
            waistValueView.setText(NumUtils.changeLengthUnit(BodyMeasureAdd.this, waistValue));
        }
        if(bodyMeasureEntity.getRump_measure() > 0){
            rumpValue = bodyMeasureEntity.getRump_measure();
            rumpAddBtn.setVisibility(View.GONE);
            rumpValueView.setVisibility(View.VISIBLE);
            rumpValueView.setText(NumUtils.changeLengthUnit(BodyMeasureAdd.this, rumpValue));
        }
        if(bodyMeasureEntity.getChest_measure() > 0){
            chestValue = bodyMeasureEntity.getChest_measure();
            chestAddBtn.setVisibility(View.GONE);
            chestValueView.setVisibility(View.VISIBLE);
            chestValueView.setText(NumUtils.changeLengthUnit(BodyMeasureAdd.this, chestValue));
        }
        if(bodyMeasureEntity.getArm_measure() > 0){
            armValue = bodyMeasureEntity.getArm_measure();
            armAddBtn.setVisibility(View.GONE);
            armValueView.setVisibility(View.VISIBLE);
            armValueView.setText(NumUtils.changeLengthUnit(BodyMeasureAdd.this, armValue));
        }
        if(bodyMeasureEntity.getThigh_measure() > 0){
            thighValue = bodyMeasureEntity.getThigh_measure();
            thighAddBtn.setVisibility(View.GONE);
            thighValueView.setVisibility(View.VISIBLE);
            thighValueView.setText(NumUtils.changeLengthUnit(BodyMeasureAdd.this, thighValue));
        }
        if(bodyMeasureEntity.getLeg_measure() > 0){
            legValue = bodyMeasureEntity.getLeg_measure();
            legAddBtn.setVisibility(View.GONE);
            legValueView.setVisibility(View.VISIBLE);
            legValueView.setText(NumUtils.changeLengthUnit(BodyMeasureAdd.this, legValue));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the same view within 800 ms of each other are dropped before any action. This
        // keeps a double tap on save from sending two requests.
        if(clickUtil.isFastDoubleClick(800, v.getId())){
            return;
        }
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                WebViewUtils.jumpBodyMeasureExplainAct(BodyMeasureAdd.this, sex);
                break;
            case R.id.save_btn:
                // Without a network connection, an error toast is shown for 2500 ms and nothing is
                // sent.
                if(!HttpUtils.isNetworkConnected(this)){
                    showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.S_error_networkerrow), 2500);
                    return;
                }
                //无数据  为上传
                if(bodyMeasureEntity == null){
                    // A fresh entity is built from all six current values, so rows left empty are
                    // sent as 0. It is stamped with the current role id and the current time in
                    // milliseconds.
                    BodyMeasureEntity uploadEntity = new BodyMeasureEntity();
                    uploadEntity.setChest_measure(chestValue);
                    uploadEntity.setWaist_measure(waistValue);
                    uploadEntity.setRump_measure(rumpValue);
                    uploadEntity.setThigh_measure(thighValue);
                    uploadEntity.setLeg_measure(legValue);
                    uploadEntity.setArm_measure(armValue);
                    uploadEntity.setRole_id(AppUtil.getApp(this).getCurrentRole().getRole_id());
                    uploadEntity.setTime(System.currentTimeMillis());
                    mPresenter.uploadBodyMeasure(uploadEntity);
                }else {//有数据  为更新
                    //判断用户是英制还是公制  因为数据库传过来是  是公制的值   所以  非公制的  都要处理成公制的值  再更新
                    bodyMeasureEntity.setChest_measure( NumUtils.judgeTwoCMIsEquals(this, chestValue, bodyMeasureEntity.getChest_measure())?bodyMeasureEntity.getChest_measure():chestValue);
                    bodyMeasureEntity.setWaist_measure( NumUtils.judgeTwoCMIsEquals(this, waistValue, bodyMeasureEntity.getWaist_measure())?bodyMeasureEntity.getWaist_measure():waistValue);
                    bodyMeasureEntity.setRump_measure( NumUtils.judgeTwoCMIsEquals(this, rumpValue, bodyMeasureEntity.getRump_measure())?bodyMeasureEntity.getRump_measure():rumpValue);
                    bodyMeasureEntity.setThigh_measure( NumUtils.judgeTwoCMIsEquals(this, thighValue, bodyMeasureEntity.getThigh_measure())?bodyMeasureEntity.getThigh_measure():thighValue);
                    bodyMeasureEntity.setLeg_measure( NumUtils.judgeTwoCMIsEquals(this, legValue, bodyMeasureEntity.getLeg_measure())?bodyMeasureEntity.getLeg_measure():legValue);
                    bodyMeasureEntity.setArm_measure( NumUtils.judgeTwoCMIsEquals(this, armValue, bodyMeasureEntity.getArm_measure())?bodyMeasureEntity.getArm_measure():armValue);
                    // The same entity object is edited in place. updateSuccess therefore hands
                    // these edited values back to the caller.
                    mPresenter.updateBodyMeasure(bodyMeasureEntity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the picker once a value is chosen. Which field it writes depends entirely on
     * currentClick, which AddMeasureClickListener sets before opening the picker.
     */
    @Override
    public void selectMeasure(float value) {
        String valueStr = NumUtils.changeLengthUnit(this, value);
        FontTextView currentTv = null;
        switch (currentClick){
            // Any index outside 1 to 5, including the initial -1, falls into the waist branch. So
            // currentTv is never null when its text is set below.
            case 0:
            default:
                waistValue = value;
                currentTv = waistValueView;
                waistAddBtn.setVisibility(value == 0?View.VISIBLE:View.GONE);
                if(bodyMeasureEntity != null){
                    if(NumUtils.judgeTwoCMIsEquals(this, waistValue, bodyMeasureEntity.getWaist_measure())){
                        // When the helper reports the new value equal to the original, only the
                        // waist bit is cleared. For example, with flag 0x07, the mask 0x3f - 0x02
                        // = 0x3d gives 0x07 & 0x3d = 0x05. Otherwise the bit is set. Bits are
                        // tracked only when editing an existing entity.
                        hasChangeFlag &= SUM_BINARY - WAIST_BINARY;
                    }else{
                        hasChangeFlag |= WAIST_BINARY;
                    }
                }
                break;
            case 1:
                rumpValue = value;
                currentTv = rumpValueView;
                rumpAddBtn.setVisibility(value == 0?View.VISIBLE:View.GONE);
                if(bodyMeasureEntity != null){
                    if(NumUtils.judgeTwoCMIsEquals(this, rumpValue, bodyMeasureEntity.getRump_measure())){
                        hasChangeFlag &= SUM_BINARY - RUMP_BINARY;
                    }else{
                        hasChangeFlag |= RUMP_BINARY;
                    }
                }
                break;
            case 2:
                chestValue = value;
                currentTv = chestValueView;
                chestAddBtn.setVisibility(value == 0?View.VISIBLE:View.GONE);
                if(bodyMeasureEntity != null){
                    if(NumUtils.judgeTwoCMIsEquals(this, chestValue, bodyMeasureEntity.getChest_measure())){
                        hasChangeFlag &= SUM_BINARY - CHEST_BINARY;
                    }else{
                        hasChangeFlag |= CHEST_BINARY;
                    }
                }
                break;
            case 3:
                armValue = value;
                currentTv = armValueView;
                armAddBtn.setVisibility(value == 0?View.VISIBLE:View.GONE);
                if(bodyMeasureEntity != null){
                    if(NumUtils.judgeTwoCMIsEquals(this, armValue, bodyMeasureEntity.getArm_measure())){
                        hasChangeFlag &= SUM_BINARY - ARM_BINARY;
                    }else{
                        hasChangeFlag |= ARM_BINARY;
                    }
                }
                break;
            case 4:
                thighValue = value;
                currentTv = thighValueView;
                thighAddBtn.setVisibility(value == 0?View.VISIBLE:View.GONE);
                if(bodyMeasureEntity != null){
                    if(NumUtils.judgeTwoCMIsEquals(this, thighValue, bodyMeasureEntity.getThigh_measure())){
                        hasChangeFlag &= SUM_BINARY - THIGH_BINARY;
                    }else{
                        hasChangeFlag |= THIGH_BINARY;
                    }
                }
                break;
            case 5:
                legValue = value;
                currentTv = legValueView;
                legAddBtn.setVisibility(value == 0?View.VISIBLE:View.GONE);
                if(bodyMeasureEntity != null){
                    if(NumUtils.judgeTwoCMIsEquals(this, legValue, bodyMeasureEntity.getLeg_measure())){
                        hasChangeFlag &= SUM_BINARY - LEG_BINARY;
                    }else{
                        hasChangeFlag |= LEG_BINARY;
                    }
                }
                break;
        }
        currentTv.setText(valueStr);
        // Choosing 0 hides the value view and shows the add button again, which returns the row to
        // its empty state.
        currentTv.setVisibility(value==0?View.GONE:View.VISIBLE);
        boolean hasValue = true;
        // hasValue becomes false only when all six fields are exactly 0. Saving is never enabled
        // for an entirely empty record.
        if(chestValue == 0 && waistValue == 0 && rumpValue == 0 && thighValue == 0 && legValue == 0 && armValue == 0){
            hasValue = false;
        }
        //从列表界面进入
        if(bodyMeasureEntity != null){
            // When editing, save needs at least one changed bit and at least one non-zero value.
            // For example, changing the waist and then picking the original waist again clears its
            // bit; the flag returns to 0 and save is disabled again.
            saveBtn.setClickable(!(hasChangeFlag == 0 || hasValue == false));
            saveBtn.setBackgroundResource(hasChangeFlag == 0 || hasValue == false?R.drawable.body_measure_button_solid_corners_disable:R.drawable.body_measure_button_solid_corners_selector);
        }else{//从添加界面进入
            // When adding, any non-zero value is enough to enable save, since there is no original
            // to compare against.
            saveBtn.setClickable( hasValue);
            saveBtn.setBackgroundResource(hasValue==false?R.drawable.body_measure_button_solid_corners_disable:R.drawable.body_measure_button_solid_corners_selector);
        }
    }

    @Override
    public void uploadSuccess() {
        // After an upload, only result code 25 is returned, with no data. An update returns a
        // different code together with the entity.
        setResult(25);
        finish();
    }

    @Override
    public void updateSuccess() {
        Intent intent = new Intent();
        // Returns the entity edited in onClick, so the caller receives the merged values that were
        // sent to update.
        intent.putExtra(INTENT_DATA_BODY_MEASURE, bodyMeasureEntity);
        setResult(24, intent);
        finish();
    }


    /**
     * Each instance is bound to one row index. It remembers which row opened the picker and what
     * that row's value is at the moment of the tap.
     */
    private class AddMeasureClickListener implements View.OnClickListener{

        private int currentClickCode;

        public AddMeasureClickListener(int currentClickCode){
            this.currentClickCode = currentClickCode;
        }

        @Override
        public void onClick(View v) {
            // currentClick must be set before the picker opens, because selectMeasure later uses
            // it to route the chosen value.
            currentClick = this.currentClickCode;
            float preValue = waistValue;
            switch (currentClickCode){
                case 0:
                    preValue = waistValue;
                    break;
                case 1:
                    preValue = rumpValue;
                    break;
                case 2:
                    preValue = chestValue;
                    break;
                case 3:
                    preValue = armValue;
                    break;
                case 4:
                    preValue = thighValue;
                    break;
                case 5:
                    preValue = legValue;
                    break;
                default:break;
            }
            // The current value of the row is passed as preValue, so the picker can start from it;
            // it is 0 for a row not yet entered. This activity is passed as the
            // SelectMeasureListener that receives the result.
            popupWindowUtil.getPopupWindowMeasure(sex, this.currentClickCode, preValue, BodyMeasureAdd.this);
        }
    }
}
