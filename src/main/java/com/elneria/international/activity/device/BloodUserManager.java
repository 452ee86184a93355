/*
 * Shows the role currently bound to one device button and lets the user remove that binding.
 * initData reads everything from the Intent, and the later setup steps depend on it, so onCreate
 * must keep its order. The parcelable "entity" supplies the avatar, role name and role id, and the
 * "btn" value picks the blue or red tag. Tapping the unbind row opens a bottom dialog; confirming
 * calls the presenter's distributionUnbind. distributionUnBindSucceed then picks the next screen
 * from jumpType and from, or just finishes.
 */
package com.elneria.international.activity.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.elneria.international.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class BloodUserManager extends BaseActivity<BloodPressureView, BloodConfigurationPresenter> implements BloodPressureView ,View.OnClickListener{

    private FontTextView mBackImageView;
    private FontTextView mTitleTextView;
    private ElneriaApplication app;
    /**
     * Role bound to the button, read from the "entity" extra; initView and the unbind request both
     * read it, so the extra is required.
     */
    private PressureKeyDetails pressureKeyDetails;
    private int btnType;
    private String deviceMac;
    private SimpleDraweeView user_header_image;
    private ImageView tag_image;
    private FontTextView role_name;
    private FontTextView role_info;
    private RelativeLayout unbind_layout;
    private BloodConfigurationPresenter presenter;
    private DialogFactory dialogFactory;
    /**
     * Navigation mode after unbinding: 1 honours the from value, and any other value always
     * returns to BloodManagerAct.
     */
    private int jumpType;
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_blood_user_manager);
        // initData must come first because initView reads pressureKeyDetails. initEvent must come
        // last because it uses views found in setTitle and initView.
        initData();
        setTitle();
        initView();
        initEvent();
    }

    private void setTitle() {
        mTitleTextView = (FontTextView) findViewById(R.id.title_middle_up);
        mTitleTextView.setText(R.string.setbutton_cancelbinde_1);
        mBackImageView = (FontTextView) findViewById(R.id.title_left);
        mBackImageView.setBackgroundResource(R.drawable.icon_back_black_selector);
    }

    private void initData() {
        app = (ElneriaApplication) getApplication();
        pressureKeyDetails = getIntent().getParcelableExtra("entity");
        btnType = getIntent().getIntExtra("btn",0);
        deviceMac = getIntent().getStringExtra("deviceMac");
        jumpType = getIntent().getIntExtra("jumpType",0);
        from = getIntent().getStringExtra("from");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.unbind_layout:
                handlerDistributionDialog();
                break;
        }
    }


    @Override
    protected BloodConfigurationPresenter createPresenter() {
        // The presenter is kept in a field as well as returned, because the unbind dialog calls it
        // through that field.
        presenter = new BloodConfigurationPresenter(this);
        return presenter ;
    }

    private void initEvent() {
        mBackImageView.setOnClickListener(this);
        unbind_layout.setOnClickListener(this);
    }

    private void initView() {
        unbind_layout = (RelativeLayout) findViewById(R.id.unbind_layout);
        user_header_image = (SimpleDraweeView) findViewById(R.id.user_header_image);
        initSimpleDraweeCircle(user_header_image, true);
        // The avatar comes from the URL when one is present. Otherwise a fixed resource is chosen
        // by sex: one for value 1 and another for any other value.
        if(!TextUtils.isEmpty(pressureKeyDetails.getHeadPortraitUrl())){
            user_header_image.setImageURI(Uri.parse(pressureKeyDetails.getHeadPortraitUrl()));
        }else {
            if (pressureKeyDetails.getSex() == 1){
                user_header_image.setImageURI(Uri.parse("res:///2131231779"));
            }else {
                user_header_image.setImageURI(Uri.parse("res:///2131232367"));
            }
        }
        tag_image = findViewById(R.id.tag_image);
        role_name = findViewById(R.id.role_name);
        role_info = findViewById(R.id.role_info);
        // An empty role name leaves the text from the layout in place.
        if(!TextUtils.isEmpty(pressureKeyDetails.getRoleName())){
            role_name.setText(pressureKeyDetails.getRoleName());
        }
        // Button 1 gets the blue tag and setuser_3 text; any other button value gets the red tag
        // and setuser_4.
        if (btnType == 1){
            tag_image.setImageResource(R.drawable.set_user_blue_icon);
            role_info.setText(R.string.setbutton_setuser_3);
        }else {
            tag_image.setImageResource(R.drawable.set_user_red_icon);
            role_info.setText(R.string.setbutton_setuser_4);
        }
    }


//********************************presenter callback****************************************************/

    @Override
    public void distributionUnBindSucceed(long timeout,boolean bound) {
        // A false flag means the binding is gone. Example: jumpType 1 with from "Setting" goes
        // back to BloodManagerAct, and jumpType 1 with any other origin restarts at
        // MainTabActivity. Any jumpType other than 1 goes to BloodManagerAct. A true flag only
        // closes this screen.
        if (!bound){
            if (jumpType == 1){
                if (TextUtils.equals("Setting",from)){
                    Intent intent = new Intent(this,BloodManagerAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }else {
                    // All open activities are closed before MainTabActivity starts, so it becomes
                    // the only screen in the task.
                    AppUtil.getApp(this).closeAllActivity();
                    Intent intent = new Intent(this,MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }else {
                Intent intent = new Intent(this,BloodManagerAct.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }else {
            finish();
        }

    }

    /********************************    other methods*****************************************************/
    private void initSimpleDraweeCircle(final SimpleDraweeView mSimpleDraweeView, final boolean isCircle) {
        // isCircle controls whether the drawee clips its image to a circle; the setting is stored
        // on the view's hierarchy, so it covers whatever image the view shows.
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(isCircle);	//设置图片成圆形
        mSimpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
    }

    private void handlerDistributionDialog() {
        // A new DialogFactory is built on every tap of the unbind row, with a title and two button
        // labels from string resources.
        dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        dialogFactory.createBottomDialog(R.layout.dialog_bottom, getString(R.string.adddevice_120), getString(R.string.ethnicity_profile_layer_03), getString(R.string.ethnicity_profile_layer_05));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before the request is sent. The reply arrives in
                // distributionUnBindSucceed or failed.
                dialog.dismiss();
                presenter.distributionUnbind(deviceMac,btnType,pressureKeyDetails.getRoleId());
            }
        });
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialogFactory.show();
    }

    public void text(){

    }

//********************************not used methods****************************************************/

    @Override
    public void getDistributionSucceed(PressureKeyDetails entityList, PressureKeyDetails visitor) {

    }

    @Override
    public void getCountryListSucceed(List<CountryEntity> listJson) {

    }

    @Override
    public void unbindDeviceSucceed(String entityJson) {

    }

    @Override
    public void bindDeviceSucceed(long timeout, boolean isSucceed) {

    }

    @Override
    public void getDeviceListSucceed(ArrayList<BloodPressureEntity> bloodBaseEntity) {

    }

    @Override
    public void getDistributionListSucceed(ArrayList<DistributionRoleEntity> distributionListEntity) {

    }

    @Override
    public void distributionSucceed(long timeout) {

    }

    @Override
    public void failed(String errorString) {
        // No loading dialog is opened by this screen, so a short toast is the only failure
        // handling.
        Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show();
        
    }

}
