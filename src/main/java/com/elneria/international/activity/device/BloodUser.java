/*
 * Runs the screen where a role is chosen for one button of a blood pressure device. onCreate reads
 * the button type, device MAC and origin from the Intent, then asks CommonBodyIndexUtil whether
 * that button is already bound. If it is, an error panel names the button; if not, the presenter
 * fetches the roles, and getDistributionListSucceed fills the list. Picking a row enables the
 * confirm button, which sends a bind request. distributionSucceed then returns to BloodManagerAct
 * or restarts at MainTabActivity, depending on the origin.
 */
package com.elneria.international.activity.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.adapter.BloodUserAdapter;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.datamodel.Interface.BackResultInterface;
import com.elneria.international.model.device.CountryEntity;
import com.elneria.international.model.device.DistributionRoleEntity;
import com.elneria.international.model.device.PressureKeyDetails;
import com.elneria.international.presenter.device.BloodConfigurationPresenter;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.device.BloodPressureView;
import com.elneria.international.widget.common.DividerItemDecoration;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.toast.ElneriaToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BloodUser extends ElneriaActivity implements View.OnClickListener,BloodPressureView {

    private FontTextView title_left;
    private FontTextView title_middle_up;
    private RecyclerView recyclerView;
    private BloodUserAdapter adapter;
    private FontTextView text;
    /**
     * Button selector from the "btnType" extra: 1 picks the first button's texts and any other
     * value picks the second's; it is sent with both the lookup and the bind request.
     */
    private int btnType;
    private RelativeLayout error_layout;
    private String mac;
    private BloodConfigurationPresenter bloodConfigurationPresenter;
    private FontTextView confirm;
    private FontTextView remind_title;
    /**
     * Origin marker; only the exact value "Setting" routes back to BloodManagerAct after binding,
     * and null or any other value goes to MainTabActivity.
     */
    private String from;
    private FontTextView remind_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_blood_user);
        btnType = getIntent().getIntExtra("btnType",0);
        ElneriaLog.i("yangzhinan","btn="+btnType);
        mac = getIntent().getStringExtra("mac");
        bloodConfigurationPresenter = new BloodConfigurationPresenter(this);
        from = getIntent().getStringExtra("from");
        // initView must run before setTitle and the list setup, because both use views that
        // initView looks up.
        initView();
        setTitle();
        initRecyclerView();
        this.showLoading();
        // The Handler is built on the main thread, so initData runs there 200 ms later, and the
        // request callbacks can touch views directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        },200);
    }

    private void initData() {
        this.showDialogLoading();
        // The callback reads "bound" and "btn" from the reply; if either key is missing,
        // getBoolean or getInt throws JSONException, which is caught and printed below.
        CommonBodyIndexUtil.getDistribution(this, mac, btnType, new BackResultInterface<JSONObject, String>() {
            @Override
            public void result(JSONObject jsonObject) {
                try {
                    boolean bound = jsonObject.getBoolean("bound");
                    int btn = jsonObject.getInt("btn");
                    // Unbound means the button is free: the error panel is hidden and the loading
                    // dialog stays up until the role list arrives in getDistributionListSucceed or
                    // failed.
                    if (!bound){
                        error_layout.setVisibility(View.GONE);
                        bloodConfigurationPresenter.getDistributionList();
                    }else {
                        error_layout.setVisibility(View.VISIBLE);
                        // Example: a reply of {"bound":true,"btn":1} shows setbutton_used_1, and a
                        // btn of 2 or any other value shows setbutton_used_2.
                        text.setText(btn==1 ? R.string.setbutton_used_1 : R.string.setbutton_used_2);
                        BloodUser.this.dissMissDialogLoading();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String error) {
                BloodUser.this.dissMissDialogLoading();
                ElneriaToast.showBlackToast(BloodUser.this, error);
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        initWeightRecyclerViewConfig();
        // The adapter starts with no data; rows are handed to it only when the presenter delivers
        // the role list.
        adapter = new BloodUserAdapter(this, null, R.layout.blood_user_item_layout);
        recyclerView.setAdapter(adapter);
        adapter.setSelectItem(new BloodUserAdapter.SelectItem() {
            @Override
            public void select() {
                // The button is enabled and restyled on the first selection only; later selections
                // find it already enabled and change nothing.
                if (!confirm.isEnabled()){
                    confirm.setEnabled(true);
                    confirm.setBackgroundResource(R.drawable.setting_nickname_button_selected);
                }
            }
        });
    }

    private void initWeightRecyclerViewConfig() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Row spacing of 10 dp is converted to pixels for the divider.
        recyclerView.addItemDecoration(new DividerItemDecoration(ModUtils.dip2px(this,10f)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void setTitle() {
        title_middle_up.setText(R.string.me_4);
        title_left.setBackgroundResource(R.drawable.icon_back_black_new);
        title_left.setOnClickListener(this);
        if (btnType == 1){
            remind_title.setText(getString(R.string.setbutton_invite_1));
        }else {
            // With no arguments, String.format returns the pattern with escapes such as %%
            // resolved.
            remind_title.setText(String.format(getString(R.string.setbutton_invite_2)));
        }
    }

    private void initView() {
        title_left = findViewById(R.id.title_left);
        title_middle_up = findViewById(R.id.title_middle_up);
        remind_title = findViewById(R.id.remind_title);
        remind_info = findViewById(R.id.remind_info);
        recyclerView = findViewById(R.id.recyclerView);
        text = findViewById(R.id.text);
        error_layout = findViewById(R.id.error_layout);
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.confirm:
                // The id of the row currently checked in the adapter is sent with the bind
                // request; the outcome arrives in distributionSucceed or failed.
                DistributionRoleEntity checkEntity = adapter.getCheckEntity();
                showDialogLoading();
                bloodConfigurationPresenter.distributionBind(mac,btnType,checkEntity.getId(),2);
                break;
        }
    }

    @Override
    public Context getCommonApplicationContext() {
        // Hands out the activity itself, not the application, as the context for the presenter.
        return this;
    }

    @Override
    public void distributionSucceed(long id) {
        dissMissDialogLoading();
        ElneriaToast.showBlackToast(this,getString(R.string.setbutton_success));
        // TextUtils.equals accepts a null origin, which simply takes the else branch.
        if (TextUtils.equals("Setting",from)){
            Intent intent = new Intent(this,BloodManagerAct.class);
            // CLEAR_TOP together with SINGLE_TOP reuses an existing BloodManagerAct and removes
            // the activities above it, including this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }else {
            // Every open activity is closed first, so MainTabActivity starts as the only screen in
            // the task.
            AppUtil.getApp(this).closeAllActivity();
            Intent intent = new Intent(this,MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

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
        dissMissDialogLoading();
        remind_info.setVisibility(View.VISIBLE);
        // The loading dialog opened in initData is closed here, and the hint text is revealed
        // together with the roles.
        adapter.addDataSource(distributionListEntity);
    }

    @Override
    public void failed(String errorString) {
        // Handles failures from both the list request and the bind request, so it clears whichever
        // loading dialog is open.
        ElneriaToast.showBlackToast(this,errorString);
        dissMissDialogLoading();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dissMissLoading() {

    }

    @Override
    public Activity getmActivity() {
        return null;
    }

    @Override
    public void distributionUnBindSucceed(long timeout, boolean isSucceed) {

    }
}
