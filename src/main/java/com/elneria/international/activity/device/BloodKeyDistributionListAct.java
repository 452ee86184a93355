/*
 * Lists the roles that a chosen key of a blood pressure device can be assigned to. The key side
 * ("btn"), the MAC and "from" come from the intent. The list is requested again in every onResume,
 * so roles added or changed on other screens show up when the user returns. Tapping a role asks
 * for confirmation and then sends a bind request with that role's id. A role just created through
 * AddUsers is bound directly from onActivityResult without a dialog. A successful bind closes this
 * screen.
 */
package com.elneria.international.activity.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.roles.AddUsers;
import com.elneria.international.adapter.BloodDistributionAdapter;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.model.device.CountryEntity;
import com.elneria.international.model.device.DistributionRoleEntity;
import com.elneria.international.model.device.PressureKeyDetails;
import com.elneria.international.presenter.device.BloodConfigurationPresenter;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.viewmodel.device.BloodPressureView;
import com.elneria.international.widget.common.DividerItemDecoration;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 *分配按键页面
 */
public class BloodKeyDistributionListAct extends BaseActivity<BloodPressureView, BloodConfigurationPresenter> implements View.OnClickListener, BloodPressureView, BloodDistributionAdapter.OnItemClickListener {

    private FontTextView mTitleTextView;
    private FontTextView mBackImageView;
    private RecyclerView recyclerView;
    private BloodDistributionAdapter adapter;
    private BloodConfigurationPresenter presenter;

    private RelativeLayout add_role_layout;
    private RelativeLayout update_role_layout;

    private ElneriaApplication app;
    private ArrayList<DistributionRoleEntity> roleList;
    /**
     * Read from the "btn" extra with a default of 0; only 1 is treated as the left key, and every
     * other value is shown as the right key.
     */
    private int btnType;
    /**
     * The device MAC, sent with each bind request and passed on to the update-role screen.
     */
    private String pressureMac;
    private DialogFactory dialogFactory;
    private FontTextView remind_title;
    private int jumpType;
    /**
     * "Setting" picks mode 2 in the bind request; any other value, including null, picks mode 1.
     */
    private String from;//从哪进来

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_distribution_list);
        // Must run before initView, which picks the hint text from btnType.
        initData();
        setTitle();
        initView();
        // Runs after initView because the two layouts it wires are looked up there.
        initEvent();
    }

    private void setTitle() {
        mTitleTextView = (FontTextView) findViewById(R.id.title_middle_up);
        mTitleTextView.setText(R.string.setbutton_usermanager_1);
        mBackImageView = (FontTextView) findViewById(R.id.title_left);
        mBackImageView.setBackgroundResource(R.drawable.icon_back_black_selector);
    }

    private void initEvent() {
        mBackImageView.setOnClickListener(this);
        update_role_layout.setOnClickListener(this);
        add_role_layout.setOnClickListener(this);
    }

    private void initView() {
        remind_title = (FontTextView) findViewById(R.id.remind_title);
        // The hint text depends on the key side, matching the side label used in the dialog.
        if (btnType == 1) {
            remind_title.setText(getString(R.string.setbutton_usermanager_2));
        } else {
            remind_title.setText(String.format(getString(R.string.setbutton_usermanager_2_1)));
        }
        add_role_layout = (RelativeLayout) findViewById(R.id.add_role_layout);
        update_role_layout = (RelativeLayout) findViewById(R.id.update_role_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        initWeightRecyclerViewConfig();
        // Starts with no data; rows appear once getDistributionListSucceed delivers the roles.
        adapter = new BloodDistributionAdapter(this, null, R.layout.distribution_item_layout);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initWeightRecyclerViewConfig() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Puts a 10 dp gap, converted to pixels for this screen's density, between the rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(ModUtils.dip2px(this, 10.0F)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off, so the list scrolls along with its parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void initData() {
        app = (ElneriaApplication) getApplication();
        btnType = getIntent().getIntExtra("btn", 0);
        pressureMac = getIntent().getStringExtra("deviceMac");
        jumpType = getIntent().getIntExtra("jumpType", 0);
        from=getIntent().getStringExtra("from");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.add_role_layout:
                Intent intent = new Intent();
                intent.setClass(this, AddUsers.class);
                // Opened with request code 33 and fromType 3; the new role's id comes back in
                // onActivityResult.
                intent.putExtra("fromType", 3);
                startActivityForResult(intent, 33);
                break;
            case R.id.update_role_layout:
                Intent intent1 = new Intent();
                intent1.setClass(this, BloodPressureUpdateRole.class);
                // The update screen takes the same values under other keys, "pressureMac" and
                // "btnType".
                intent1.putExtra("pressureMac", pressureMac);
                intent1.putExtra("btnType", btnType);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    protected BloodConfigurationPresenter createPresenter() {
        return presenter = new BloodConfigurationPresenter(this);
    }

    @Override
    public void bindDeviceSucceed(long deviceId, boolean isSuccess) {

    }

    @Override
    public void distributionSucceed(long recordId) {
        // Closes the list after a bind, whether it came from a tapped role or a newly added one.
        finish();
    }

    @Override
    public void distributionUnBindSucceed(long recordId, boolean isSuccess) {

    }

    @Override
    public void getDistributionSucceed(PressureKeyDetails firstKeyDetails, PressureKeyDetails secondKeyDetails) {

    }

    @Override
    public void unbindDeviceSucceed(String deviceId) {

    }

    @Override
    public void getDeviceListSucceed(ArrayList<BloodPressureEntity> bloodPressureEntities) {

    }

    @Override
    public void getDistributionListSucceed(ArrayList<DistributionRoleEntity> roleList) {
        // Keeps the delivered list and hands it to the adapter, then redraws every row.
        this.roleList = roleList;
        adapter.addDataSource(this.roleList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getCountryListSucceed(List<CountryEntity> countryEntityList) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each return to this screen, including after AddUsers or the update-role
        // screen closes.
        presenter.getDistributionList();
    }

    @Override
    public void onRoleItemClick(BloodDistributionAdapter adapter, DistributionRoleEntity role, int position) {
        // Passes the tapped role's id and name to the dialog; position is not used.
        handlerDistributionDialog(role.getId(), role.getName());
    }

    /**
     * id is final so the dialog listener can capture it for the bind request.
     */
    private void handlerDistributionDialog(final long id, String name) {
        String distributionType = this.btnType == 1 ? getString(R.string.setbutton_newsetbutton_4) : getString(R.string.setbutton_newsetbutton_5);
        dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        // The message shows the role's name and the key side, in that order.
        dialogFactory.createBottomDialog(R.layout.dialog_bottom,
                String.format(getString(R.string.setbutton_usermanager_9), name, distributionType),
                getString(R.string.ethnicity_profile_layer_03), getString(R.string.ethnicity_profile_layer_05));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                distributionBind(id);
            }
        });
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogFactory.show();
    }

    private void distributionBind(long roleId) {
        // When offline, no request is sent and an error toast shows for 2500 ms.
        if (HttpUtils.isNetworkConnected(this)) {
            // The last argument is 2 in the settings flow and 1 otherwise; the MAC, key and role
            // id are the same in both.
            if("Setting".equals(from)){
                presenter.distributionBind(pressureMac, btnType, roleId,2);
            }else {
                presenter.distributionBind(pressureMac, btnType, roleId,1);
            }

        } else {
            showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.S_error_networkerrow), 2500);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or missing data returns early. In those cases
        // super.onActivityResult is not called.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 33:
                // 添加用户
                if (resultCode == 1010) {
                    // Binds only when resultCode is 1010 and roleId is above 0. A missing extra
                    // defaults to 0 and is skipped, so a roleId of 0 binds nothing. There is no
                    // confirmation dialog on this path.
                    if (data.getLongExtra("roleId", 0L) > 0L) {
                        distributionBind(data.getLongExtra("roleId", 0L));
                    }
                }
                break;

            default:
                break;
        }
        // Reached only for results that passed both checks above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Errors are ignored, so a failed list load leaves the list as it was.
     */
    @Override
    public void failed(String errorLog) {
        
    }
}
