/*
 * Shows the two user slots (blue and red) of one blood pressure monitor and routes a tap on a slot
 * either to managing the user already assigned to it or to picking someone to assign. The device
 * MAC, jump type and origin tag arrive as intent extras in initData and are passed on unchanged to
 * whichever screen a slot opens. Every onResume asks the presenter for the current assignment of
 * both slots. getDistributionSucceed then stores the two entries and redraws the slots. Back, by
 * the title button or the hardware key, returns to BloodManagerAct when the origin is "Setting",
 * and otherwise clears the activity stack back to MainTabActivity.
 */
package com.elneria.international.activity.device;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.device.CountryEntity;
import com.elneria.international.model.device.DistributionRoleEntity;
import com.elneria.international.model.device.PressureKeyDetails;
import com.elneria.international.presenter.device.BloodConfigurationPresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.device.BloodPressureView;
import com.elneria.international.widget.common.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class SetBloodUser extends BaseActivity<BloodPressureView, BloodConfigurationPresenter> implements BloodPressureView, View.OnClickListener{
    /**
     * Assigned only in createPresenter; onResume calls it, so that method must have run before the
     * first resume.
     */
    private BloodConfigurationPresenter presenter;
    private SimpleDraweeView user_blue_header_image, user_red_header_image;
    private FontTextView blue_name, blue_info, red_name, red_info;
    private RelativeLayout blue_layout, red_layout;
    private FontTextView mBackImageView;
    private FontTextView mTitleTextView;
    private ImageView blue_next_arrow, red_next_arrow;
    private ElneriaApplication app;
    /**
     * Latest assignment for each slot as delivered to getDistributionSucceed; null means the slot
     * is free, and onClick reads these to pick its target screen.
     */
    private PressureKeyDetails blueEntity;
    private PressureKeyDetails redEntity;
    private String pressureMac;
    /**
     * Defaults to 0 when the extra is missing; it is only forwarded to the next screen.
     */
    private int jumpType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_blood_setuser);
        // initData runs first so the extras are ready. initEvent runs last because it attaches
        // listeners to views found by setTitle and initView, and would hit null fields if run
        // earlier.
        initData();
        setTitle();
        initView();
        initEvent();
    }
    private void setTitle() {
        mTitleTextView = (FontTextView)findViewById(R.id.title_middle_up);
        mTitleTextView.setText(R.string.setbutton_setuser_1);
        mBackImageView = (FontTextView)findViewById(R.id.title_left);
        mBackImageView.setBackgroundResource(R.drawable.icon_back_black_selector);
    }
    private void initEvent() {
        mBackImageView.setOnClickListener(this);
        blue_layout.setOnClickListener(this);
        red_layout.setOnClickListener(this);
    }

    private void initView() {
        user_blue_header_image = (SimpleDraweeView)findViewById(R.id.user_blue_header_image);
        blue_name = (FontTextView) findViewById(R.id.blue_name);
        blue_info = (FontTextView) findViewById(R.id.blue_info);
        blue_layout = (RelativeLayout) findViewById(R.id.blue_layout);
        user_red_header_image = (SimpleDraweeView)findViewById(R.id.user_red_header_image);
        red_name = (FontTextView) findViewById(R.id.red_name);
        red_info = (FontTextView) findViewById(R.id.red_info);
        red_layout = (RelativeLayout) findViewById(R.id.red_layout);
        blue_next_arrow = (ImageView) findViewById(R.id.blue_next_arrow);
        red_next_arrow = (ImageView) findViewById(R.id.red_next_arrow);
    }
    @Override
    protected BloodConfigurationPresenter createPresenter() {
        presenter = new BloodConfigurationPresenter(this);
        return presenter;
    }
    private void initData() {
        app = (ElneriaApplication)getApplication();
        pressureMac = getIntent().getStringExtra("deviceMac");
        jumpType = getIntent().getIntExtra("jumpType",0);
        from = getIntent().getStringExtra("from");
    }
    /**
     * Origin tag from the intent; only the exact value "Setting" changes where back navigation
     * goes, and any other value, including null, leads to the main tab screen.
     */
    private String from;
    @Override
    public void onClick(View v) {
        // A slot that holds a user who is not unbindable has been disabled in
        // getDistributionSucceed, so it gets no clicks here; the BloodUserManager branch is
        // reached only for slots whose entry reports isUnbind true.
        switch (v.getId()) {
            case R.id.blue_layout://蓝色
                Intent intent = new Intent();
                if(blueEntity!=null) {
                    intent.setClass(this, BloodUserManager.class);
                    intent.putExtra("entity", blueEntity);
                    intent.putExtra("deviceMac", pressureMac);
                    // The btn extra tells the next screen which slot it acts on: 1 for blue here,
                    // 2 for red below.
                    intent.putExtra("btn", 1);
                    intent.putExtra("jumpType", jumpType);
                    intent.putExtra("from", from);
                }else {
                    intent.setClass(this, BloodKeyDistributionListAct.class);
                    intent.putExtra("deviceMac", pressureMac);
                    intent.putExtra("btn", 1);
                    intent.putExtra("jumpType", jumpType);
                    intent.putExtra("from", from);
                }
                startActivity(intent);
                break;
            case R.id.red_layout://红色
                Intent redintent = new Intent();
                if(redEntity!=null) {
                    redintent.setClass(this, BloodUserManager.class);
                    redintent.putExtra("entity", redEntity);
                    redintent.putExtra("deviceMac", pressureMac);
                    redintent.putExtra("btn", 2);
                    redintent.putExtra("jumpType", jumpType);
                    redintent.putExtra("from", from);
                }else {
                    redintent.setClass(this, BloodKeyDistributionListAct.class);
                    redintent.putExtra("deviceMac", pressureMac);
                    redintent.putExtra("btn", 2);
                    redintent.putExtra("jumpType", jumpType);
                    redintent.putExtra("from", from);
                }
                startActivity(redintent);
                break;
            case R.id.title_left:
                // The same two-way back logic appears in onKeyDown, so a change to one must be
                // made in both.
                if(TextUtils.equals("Setting", from)){
                    Intent setIntent = new Intent(this, BloodManagerAct.class);
                    setIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    setIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(setIntent);
                }
                else{
                    // The stack is emptied before MainTabActivity starts, and NEW_TASK is added so
                    // that the launch still has a task to go into.
                    AppUtil.getApp(this).closeAllActivity();
                    Intent intentTab = new Intent(this, MainTabActivity.class);
                    intentTab.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentTab.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intentTab.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentTab);
                }
                break;
        }
    }
    /**
     * The remaining view callbacks are left empty; this screen reacts only to
     * getDistributionSucceed.
     */
    @Override
    public void getDeviceListSucceed(ArrayList<BloodPressureEntity> mList) {}
    @Override
    public void getDistributionListSucceed(ArrayList<DistributionRoleEntity> model) {}
    @Override
    public void getCountryListSucceed(List<CountryEntity> countryList) {}
    @Override
    public void bindDeviceSucceed(long userId, boolean flag) {}
    @Override
    public void distributionSucceed(long userId) {}
    @Override
    public void distributionUnBindSucceed(long userId, boolean flag) {}
    @Override
    public void unbindDeviceSucceed(String macAddress) {}
    @Override
    public void getDistributionSucceed(PressureKeyDetails blueEntity, PressureKeyDetails redEntity) {
        // The fields are stored before any view is touched, so a click that arrives after this
        // callback sees the same state the slots show.
        this.blueEntity = blueEntity;
        this.redEntity = redEntity;
        if(blueEntity!=null){
            blue_info.setVisibility(View.VISIBLE);
            // Rounding is set only when a user is present, before the avatar is loaded.
            initSimpleDraweeCircle(user_blue_header_image,true);
            if(!TextUtils.isEmpty(blueEntity.getHeadPortraitUrl())){
                user_blue_header_image.setImageURI(Uri.parse(blueEntity.getHeadPortraitUrl()));
            }else{
                // With no portrait URL, a sex value of 1 picks one bundled avatar and any other
                // value picks the other.
                if(blueEntity.getSex() == 1) {
                    user_blue_header_image.setImageURI(Uri.parse("res:///2131231779"));
                }else{
                    user_blue_header_image.setImageURI(Uri.parse("res:///2131232367"));
                }
            }
            // An empty role name leaves whatever text the name view already holds, such as the
            // hint from an earlier empty-slot pass.
            if(!TextUtils.isEmpty(blueEntity.getRoleName())){
                blue_name.setText(blueEntity.getRoleName());
            }
            blue_info.setText(getString(R.string.setbutton_setuser_3));
            // A user who cannot be unbound gets a disabled slot with no arrow. Otherwise the arrow
            // shows and the slot stays tappable.
            if(!blueEntity.isUnbind()){
                blue_next_arrow.setVisibility(View.GONE);
                blue_layout.setEnabled(false);
            }else{
                blue_next_arrow.setVisibility(View.VISIBLE);
                blue_layout.setEnabled(true);
            }
        }else{
            // The empty-slot branch does not touch rounding. It sets the placeholder image and the
            // hint text, hides the info line, and shows the arrow and enables the slot.
            user_blue_header_image.setImageURI(Uri.parse("res:///2131232018"));
            blue_name.setText(getString(R.string.setbutton_setuser_5));
            blue_info.setVisibility(View.GONE);
            blue_next_arrow.setVisibility(View.VISIBLE);
            blue_layout.setEnabled(true);
        }
        // The red slot follows the same steps as the blue one, with its own strings for the info
        // line and the empty hint.
        if(redEntity!=null){
            red_info.setVisibility(View.VISIBLE);
            initSimpleDraweeCircle(user_red_header_image,true);
            if(!TextUtils.isEmpty(redEntity.getHeadPortraitUrl())){
                user_red_header_image.setImageURI(Uri.parse(redEntity.getHeadPortraitUrl()));
            }else{
                if(redEntity.getSex() == 1) {
                    user_red_header_image.setImageURI(Uri.parse("res:///2131231779"));
                }else{
                    user_red_header_image.setImageURI(Uri.parse("res:///2131232367"));
                }
            }
            if(!TextUtils.isEmpty(redEntity.getRoleName())){
                red_name.setText(redEntity.getRoleName());
            }
            red_info.setText(getString(R.string.setbutton_setuser_4));
            if(!redEntity.isUnbind()){
                red_next_arrow.setVisibility(View.GONE);
                red_layout.setEnabled(false);
            }else{
                red_next_arrow.setVisibility(View.VISIBLE);
                red_layout.setEnabled(true);
            }
        }else{
            user_red_header_image.setImageURI(Uri.parse("res:///2131232018"));
            red_name.setText(getString(R.string.setbutton_setuser_6));
            red_info.setVisibility(View.GONE);
            red_next_arrow.setVisibility(View.VISIBLE);
            red_layout.setEnabled(true);
        }
    }
    /**
     * Replaces the hierarchy's rounding settings with a fresh RoundingParams that has only the
     * circle flag set, so any earlier rounding options on this view are dropped.
     */
    private void initSimpleDraweeCircle(final SimpleDraweeView draweeView, boolean isCircular) {
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(isCircular);
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        hierarchy.setRoundingParams(roundingParams);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so the slots are refreshed after returning from the
        // user-manager or distribution screens.
        presenter.getDistributionDetail(pressureMac);
    }
    @Override
    public void failed(String  msg) {}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is redirected; every key, back included, is still passed to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(TextUtils.equals("Setting", from)){
                Intent intent = new Intent(this, BloodManagerAct.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            else{
                AppUtil.getApp(this).closeAllActivity();
                Intent intentTab = new Intent(this, MainTabActivity.class);
                intentTab.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentTab.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intentTab.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentTab);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
