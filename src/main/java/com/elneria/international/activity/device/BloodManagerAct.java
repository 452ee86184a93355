/*
 * Lists the current user's blood pressure devices and routes to their detail, scan and unbind
 * flows. Each onResume asks the presenter for the device list, and the presenter answers through
 * getDeviceListSucceed. That callback stores the list and builds the adapter. A row tap sends the
 * matching entity to BloodDetailsAct, the title's right icon opens the QR scanner, and a
 * successful unbind reloads the list. The other view callbacks are empty, so only list loading and
 * unbinding change this screen.
 */
package com.elneria.international.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.adapter.BloodPressureAdapter;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.device.CountryEntity;
import com.elneria.international.model.device.DistributionRoleEntity;
import com.elneria.international.model.device.PressureKeyDetails;
import com.elneria.international.presenter.device.BloodConfigurationPresenter;
import com.elneria.international.viewmodel.device.BloodPressureView;
import com.elneria.international.widget.common.FontTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理血压计设备
 */
public class BloodManagerAct extends BaseActivity<BloodPressureView, BloodConfigurationPresenter>implements BloodPressureView, View.OnClickListener {
    
    private FontTextView mBackImageView;
    private FontTextView mTitleTextView;
    private FontTextView mAddDevciceTextView;
    private ElneriaApplication app;
    private ListView listView;
    private BloodPressureAdapter adapter;
    private RelativeLayout noDeviceLayout;
    /**
     * Holds the last list passed to initDeviceListView, and row clicks index into it by position,
     * so it must stay the same list the adapter shows.
     */
    private ArrayList<BloodPressureEntity> list;
    private ImageView imgview;
    /**
     * Set only in createPresenter; onResume and unbindDeviceSucceed both call it without a null
     * check.
     */
    private BloodConfigurationPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_blood_manager);
        // initData must run before initViews, which reads app.getCurrentUser(), and setTitle must
        // run before initEvents, which puts listeners on the title views.
        initData();
        setTitle();
        initViews();
        initEvents();
    }
    
    
    @Override
    protected BloodConfigurationPresenter createPresenter() {
        presenter = new BloodConfigurationPresenter(this);
        return presenter;
    }
    
    /**
     * 初始化基本数据
     */
    protected void initData() {
        app = (ElneriaApplication) getApplication();
    }
    
    /**
     * 设置标题及左右图标
     */
    protected void setTitle() {
        mTitleTextView = (FontTextView) findViewById(R.id.title_middle_up);
        mTitleTextView.setText(R.string.adddevice_selectmodel_4);
        mBackImageView = (FontTextView) findViewById(R.id.title_left);
        mBackImageView.setBackgroundResource(R.drawable.icon_back_black_selector);
        mAddDevciceTextView = (FontTextView) findViewById(R.id.title_right);
        mAddDevciceTextView.setBackgroundResource(R.drawable.icon_add_black_selector);
    }
    
    /**
     * 初始化视图
     */
    protected void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        noDeviceLayout = (RelativeLayout) findViewById(R.id.no_device_layout);
        // The ListView shows noDeviceLayout whenever its adapter is null or empty, which
        // initDeviceListView relies on.
        listView.setEmptyView(noDeviceLayout);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                Intent intent = new Intent();
                intent.setClass(BloodManagerAct.this, BloodDetailsAct.class);
                // When no list has loaded yet, the intent goes out without a "bloodentity" extra.
                if(list != null){
                    intent.putExtra("bloodentity", list.get(position));
                }
                startActivity(intent);
            }
        });
        imgview = (ImageView) findViewById(R.id.imgview);
        
        imgview.setImageResource(R.drawable.no_bloodpressure_icon_en);
        
        
        RelativeLayout go_buy = (RelativeLayout) findViewById(R.id.go_buy);
        // Both branches hide the layout; the click listener is attached only when has_device is
        // zero or less.
        if (app.getCurrentUser().getHas_device() <= 0) {
            go_buy.setVisibility(View.GONE);
            go_buy.setOnClickListener(this);
        } else {
            go_buy.setVisibility(View.GONE);
        }
    }
    
    /**
     * 初始化事件
     */
    protected void initEvents() {
        mBackImageView.setOnClickListener(this);
        mAddDevciceTextView.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // Type 1 and from "Setting" are the extras handed to the scanner screen.
                Intent intent = new Intent(this, ScanQrcodeActNew.class);
                intent.putExtra("type", 1);
                intent.putExtra("from", "Setting");
                startActivity(intent);
                break;
                
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from the scanner or the detail screen
        // shows the current device set.
        presenter.getDeviceList(app.getUser_id());
    }
    
    @Override
    public void bindDeviceSucceed(long deviceId, boolean isSYNC) {
    
    }
    
    @Override
    public void unbindDeviceSucceed(String mac) {
        // After an unbind, the list is fetched again for the same user id so the removed device
        // disappears.
        presenter.getDeviceList(app.getUser_id());
    }
    
    @Override
    public void getDeviceListSucceed(ArrayList<BloodPressureEntity> bloodList) {
        // A null result is ignored and leaves the previous list and adapter as they were; an empty
        // list hides the ListView and shows the empty layout.
        if(bloodList != null){
            if(bloodList.size() > 0){
                listView.setVisibility(View.VISIBLE);
                noDeviceLayout.setVisibility(View.GONE);
            }else {
                listView.setVisibility(View.GONE);
                noDeviceLayout.setVisibility(View.VISIBLE);
            }
            initDeviceListView(bloodList);
        }
    }
    
    /**
     * Setting a null adapter for an empty list lets the empty view take over; otherwise a new
     * adapter is built on every load.
     */
    private void initDeviceListView(ArrayList<BloodPressureEntity > bloodList) {
        list = bloodList;
        if ( bloodList == null || bloodList.isEmpty()) {
            listView.setAdapter(null);
        } else {
            adapter = new BloodPressureAdapter(this,bloodList);
            listView.setAdapter(adapter);
        }
    }
    
    /**
     * From here to the end, the remaining presenter callbacks are empty, so their results and any
     * failure message leave this screen unchanged.
     */
    @Override
    public void getCountryListSucceed(List<CountryEntity> country) {
    
    }
    
    @Override
    public void getDistributionListSucceed(ArrayList<DistributionRoleEntity> userlist) {
    
    }
    
    @Override
    public void failed(String errorExceptionMsg) {
    
    }
    
    @Override
    public void getDistributionSucceed(PressureKeyDetails pressureKeyDetails, PressureKeyDetails pressureKeyDetails1) {
    
    }
    
    @Override
    public void distributionSucceed(long distributionUserId) {
    
    }
    
    @Override
    public void distributionUnBindSucceed(long distributionUserId, boolean isSYNCer) {
    
    }
}
