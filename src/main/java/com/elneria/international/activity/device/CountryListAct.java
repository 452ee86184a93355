/*
 * Shows a list of countries the user can pick from, then either saves the choice to the server or
 * passes it to another screen. Launch extras supply a routing value and a cached role, and the
 * user's stored country code sets the first selection. The presenter fetches the list and reports
 * back through getCountryListSucceed or failed. After that, taps move the check mark through
 * setListCheckState, which also keeps selectedCountry in step. Saving sends the selected code, and
 * only a successful answer updates, stores and broadcasts the user's new country before the screen
 * closes.
 */
package com.elneria.international.activity.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.common.sp.UserSP;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.login.SelectRaceActivity;
import com.elneria.international.adapter.CountryListAdapter;
import com.elneria.international.adapter.CountryRecyclerViewAdapter;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.device.CountryEntity;
import com.elneria.international.model.device.DistributionRoleEntity;
import com.elneria.international.model.device.PressureKeyDetails;
import com.elneria.international.presenter.device.BloodConfigurationPresenter;
import com.elneria.international.viewmodel.device.BloodPressureView;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.toast.ElneriaToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Implements BloodPressureView so the presenter can call back into this screen; of those callbacks
 * only getCountryListSucceed and failed do anything here.
 */
public class CountryListAct extends BaseActivity<BloodPressureView, BloodConfigurationPresenter> implements  BloodPressureView ,View.OnClickListener{
    private FontTextView  titleLeft,titleMiddleUp;
    /**
     * Code of the row to mark as checked. It starts as the user's stored code in initData and is
     * replaced by the letter code of each tapped row.
     */
    private String countryCode;
    /**
     * Routing value from the launch extra, 0 when the extra is absent; the next_btn case reads 0,
     * 1 and 2.
     */
    private int from;
    private LayoutInflater inflater;
    private ElneriaApplication app;
    private UserEntity userEntity;
    private TextView no_network_btn,tv_save;
    private RelativeLayout no_data_layout,rl_bottom;
    private RecyclerView recyclerView;
    CountryListAdapter adapter;
    private List<CountryEntity> data;
    /**默认国籍*/
    private CountryEntity selectedCountry;
    /**
     * Role passed in by the launching intent; only the from 0 path reads it, setting its country
     * fields before forwarding it.
     */
    private RoleEntity cacheRole;
    /**
     * Assigned only in createPresenter, so requestData depends on that having run first.
     */
    private BloodConfigurationPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_countrylist_act);
        // initData must run before any list arrives so countryCode is known, and initView must run
        // before it too, because getCountryListSucceed uses rl_bottom and adapter.
        initData();
        setTitle();
        initView();
        initEvent();
        requestData();
    }
    private void setTitle() {
        titleLeft 			= (FontTextView)findViewById(R.id.title_left);
        titleMiddleUp 		= (FontTextView)findViewById(R.id.title_middle_up);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        titleMiddleUp.setText(R.string.Me_settings_regionitem_regiontitle);
        findViewById(R.id.blue_title_layout).setBackgroundColor(Color.TRANSPARENT);
        titleMiddleUp.setTextColor(Color.parseColor("#FFFFFF"));
        titleLeft.setBackgroundResource(R.drawable.icon_back_white_selector);
    }
    private void initEvent() {
        titleLeft.setOnClickListener(this);
    }
    private void requestData() {
        presenter.getCountryList();
    }
    private void initView() {
        tv_save=findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        rl_bottom=findViewById(R.id.rl_bottom);
        no_data_layout=findViewById(R.id.no_data_layout);
        no_network_btn = findViewById(R.id.no_network_btn);
        no_network_btn.setOnClickListener(this);
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // Rows use country_recycler_item_layout; the adapter gets its rows later, through
        // setNewData in getCountryListSucceed.
        adapter = new CountryListAdapter(R.layout.country_recycler_item_layout);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes data directly, which matches the rows because this same list
                // was passed to setNewData.
                selectedCountry=data.get(position);
                countryCode=selectedCountry.getLetterCode();
                setListCheckState(countryCode);
                // setListCheckState only changes the model objects, so the whole list is redrawn
                // to show the moved check mark.
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }
    private void initData() {
        app = (ElneriaApplication)getApplication();
        inflater = LayoutInflater.from(this);
        from=getIntent().getIntExtra("from",0);
        cacheRole = (RoleEntity) getIntent().getSerializableExtra("cacheRole");
        userEntity = app.getCurrentUser();
        // Sets the first selection: when the list arrives, the row whose letter code equals this
        // value becomes selectedCountry and is checked.
        countryCode=userEntity.getCountryCode(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Retry hides the failure views and makes the bottom bar INVISIBLE, which keeps its
            // space in the layout, before asking the presenter again.
            case R.id.no_network_btn:
                no_network_btn.setVisibility(View.GONE);
                no_data_layout.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.INVISIBLE);
                requestData();
                break;
            case R.id.tv_save:
                requestUpdate();
                break;
            case R.id.title_left:
                finish();
                break;
            // from 0 passes cacheRole on to race selection. from 2 and from 1 return the code with
            // result codes 1001 and 1002. Nothing happens while selectedCountry is null, as it stays
            // until a row is tapped or the list contains the user's code.
            case R.id.next_btn:
                if (selectedCountry == null) {
                    break;
                }
                if (from==0){
                    cacheRole.setCountryCode(selectedCountry.getLetterCode());
                    cacheRole.setCountryAuthority(false);
                    Intent intent = new Intent(CountryListAct.this, SelectRaceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cacheRole", cacheRole);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if (from==2){
                    Intent intent=new Intent();
                    intent.putExtra("selectCountry",selectedCountry.getLetterCode());
                    setResult(1001,intent);
                    finish();
                }else if (from==1){
                    Intent intent=new Intent();
                    intent.putExtra("selectCountry",selectedCountry.getLetterCode());
                    setResult(1002,intent);
                    finish();
                }
                break;
        }
    }
    /**
     * Does nothing while selectedCountry is null. The local user only changes after the server answers
     * successfully; on error a toast is shown and the screen stays open.
     */
    private void requestUpdate() {
        if (selectedCountry == null) {
            return;
        }
        showDialogLoading();
        // A GET request that sends the selected letter code as the countryCode parameter.
        RequestEntity entity = new RequestEntity(HttpUtils.GET_UPDATE_COUNTRY);
        entity.addParam("countryCode", selectedCountry.getLetterCode());
        OkHttpUtilsElneria.OkGet(this, entity, new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, ResponseEntity entity, int type) {
                dissMissDialogLoading();
                ElneriaToast.showBlackToast(getContext(), getString(R.string.Me_settings_regionitem_switchfailed));
            }

            @Override
            public void onResponseSuccess(ResponseEntity entity, int type) {
                dissMissDialogLoading();
                try {
                    // If anything in this block throws, the exception is only printed: the
                    // remaining steps are skipped and the screen stays open, with the loading
                    // dialog already dismissed.
                    entity.getResp();
                    // The in-memory user is updated first, then handed to the application, and the
                    // application's current user is then persisted through UserSP.
                    userEntity.setCountryCode(selectedCountry.getLetterCode());
                    app.setUser(userEntity);
                    UserSP.putUser(app, app.getCurrentUser());
                    setResult(RESULT_OK);
                    // Listeners for event_country_refresh are notified only after the stored user
                    // already holds the new code.
                    EventBusUtils.postEvent(new Event<String>("event_country_refresh"));
                    ElneriaToast.showBlackToast(getContext(), getString(R.string.Me_settings_regionitem_switchsuccess));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfterm(int type) {

            }

            @Override
            public void onBeforem(Request request, int type) {

            }
        });
    }

    @Override
    protected BloodConfigurationPresenter createPresenter() {
        presenter = new BloodConfigurationPresenter(this);
        return presenter;
    }
    @Override
    public void getCountryListSucceed(List<CountryEntity> data) {
        // The bottom bar shows only once a list or an error has come back.
        rl_bottom.setVisibility(View.VISIBLE);
        this.data=data;
        // Marking happens before setNewData so the rows first render with the right check state;
        // selectedCountry is set here only if the list contains countryCode.
        setListCheckState(countryCode);
        adapter.setNewData(this.data);
    }

    @Override
    public void failed(String msg) {
        // On failure the empty view, the retry button and the bottom bar are all shown; the retry
        // button later hides them again.
        no_data_layout.setVisibility(View.VISIBLE);
        rl_bottom.setVisibility(View.VISIBLE);
        no_network_btn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each list is emptied and its reference dropped only when it holds items; a null or empty
        // list is left as it is.
        if(adapterList!=null&&adapterList.size()>0){
            adapterList.clear();
            adapterList=null;
        }

        if(data!=null&&data.size()>0){
            data.clear();
            data=null;
        }

    }

    /**
     * Checks every row whose letter code equals countryCode and unchecks the rest, so data must
     * already be loaded. Example: rows US, CN, FR with "CN" check only index 1, and that entity
     * becomes selectedCountry. A null code or a code with no match leaves every row unchecked and
     * selectedCountry unchanged. With duplicate codes every match is checked and the last one
     * wins.
     */
    private void setListCheckState(String countryCode) {
        for(int i=0;i<data.size();i++ ){
            if(data.get(i).getLetterCode().equals(countryCode)){
                selectedCountry=data.get(i);
                data.get(i).setChecked(true);
            }else{
                data.get(i).setChecked(false);
            }
        }
    }

    /**
     * The remaining callbacks are empty: this screen calls only getCountryList on the presenter.
     */
    @Override
    public void getDistributionSucceed(PressureKeyDetails details, PressureKeyDetails detailsB) {

    }

    @Override
    public void getDeviceListSucceed(ArrayList<BloodPressureEntity> list) {

    }

    @Override
    public void getDistributionListSucceed(ArrayList<DistributionRoleEntity> list) {

    }

    @Override
    public void distributionSucceed(long distributionId) {

    }

    @Override
    public void distributionUnBindSucceed(long distributionId, boolean isA) {

    }

    @Override
    public void bindDeviceSucceed(long id, boolean isA) {

    }

    @Override
    public void unbindDeviceSucceed(String accessToken) {

    }

    private ArrayList<CountryRecyclerViewAdapter> adapterList=new ArrayList<>();
}
