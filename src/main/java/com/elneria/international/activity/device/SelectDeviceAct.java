/*
 * onCreate reads intent extras and the user's country, builds two RecyclerViews that do not scroll
 * themselves and share one click listener, then sends two requests to the same device-list
 * endpoint: one filtered by countryCode for the top adapter and one unfiltered for the bottom.
 * Both responses pass through sortList before display, and a failed request shows the no-network
 * layout, whose retry button repeats both requests. The country label opens a popup fed by a
 * separate country-list request. Picking an entry replaces countryCode and reloads only the
 * filtered list. Tapping a type-0 row copies its fields into a Latin_mac_record_entity, stores the
 * model id on the application and starts the next screen.
 */
package com.elneria.international.activity.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSON;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.adapter.DeviceListAdapter;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.device.BloodDataModel;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.device.CountryEntity;
import com.elneria.international.model.device.DeviceBaseModel;
import com.elneria.international.model.device.DeviceListBean;
import com.elneria.international.model.device.RecyclerViewDeviceItemListener;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.toast.ElneriaToast;
import com.elneria.language.changer.service.service.ILanguageChangerService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device picker with two lists. The top list holds devices for the selected countryCode and the
 * bottom list holds every device. Tapping a row sends ELNERIA or unbranded devices to
 * AddDevicePrepareAct and any other brand to ThirdDeviceBind.
 */
public class SelectDeviceAct extends ElneriaActivity implements View.OnClickListener {

    /**
     * Read from the intent extra "type", defaulting to 1. Only the values 1 and 2 change the
     * reminder text in refreshRemindText.
     */
    private int type;

    private FontTextView titleLeft, titleMiddleUp, remindText, helpText;
    private RecyclerView recyclerView, recyclerView_all;
    private DeviceListAdapter adapter, adapterAll;
    private RelativeLayout no_data_layout;
    private RelativeLayout rl_empty;
    private TextView no_network_btn;
    private TextView tv_country;
    private ElneriaApplication app;
    /**
     * Read from the intent and passed on unchanged to AddDevicePrepareAct.
     */
    private boolean isRetry;
    /**
     * Intent extra forwarded to whichever screen a row tap opens. It stays null when the launching
     * intent has no "from" extra.
     */
    private String from;
    private String currentBrand;
    /**
     * Filled by the generated ARouter injector, not by this class. initView and the country picker
     * use it to turn a country code into display text, so injection has to happen before onCreate
     * reaches initView.
     */
    @Autowired
    public ILanguageChangerService languageChangerService;
    /**
     * Starts as the current user's country code. The country popup overwrites it, and
     * requestCountry sends it as the filter parameter.
     */
    private String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_select_device);
        initData();
        initView();
        initEvent();
        requestDeviceList();
        SensorsDataAPI.sharedInstance().track("GoToChooseDevice");


    }

    @Override
    public void onClick(View arg0) {
        // The retry button hides the error layout before sending both requests again. A failure in
        // either request shows the layout again.
        switch(arg0.getId()){
            case R.id.title_left:
                finish();

                break;
            case R.id.help_text:    //如何区分设备版本type

                go2HowToIdentifyDeviceTypeAct();

                break;
            case R.id.no_network_btn:
                this.no_data_layout.setVisibility(View.GONE);
                requestDeviceList();
                break;
            case R.id.tv_country:
                getCountryList();
                break;
        }
    }


    /**
     * Replaced by each successful country-list response. The index that the popup returns refers
     * to this list.
     */
    ArrayList<CountryEntity> countryList;
    /**
     * Each tap sends a new request. The popup opens only on success, with the entry matching the
     * current countryCode preselected. On error the server message is shown as a toast, and
     * countryCode and both lists stay as they were.
     */
    public void getCountryList(){
        RequestEntity entity = new RequestEntity(HttpUtils.GETCOUNTRY_LIST);
        OkHttpUtilsElneria.OkGet(this, entity, new ElneriaCallBack() {
            @Override
            public void onResponseSuccess(ResponseEntity entity, int taskId) {
                countryList = (ArrayList<CountryEntity>) BloodDataModel.handlerRequestCountryList(entity.getResps());
                int index = getSelect();
                // The callback index points into countryList. Choosing an entry updates the label
                // and reloads only the country-filtered top list, while the full list is left as
                // it is.
                popupWindowUtil.getPopupWindowCountry(index, countryList, new PopupWindowUtil.SelectUnit() {
                    @Override
                    public void selectUnit(int index) {
                        countryCode = countryList.get(index).getLetterCode();
                        tv_country.setText(languageChangerService.getLanguageValue(SelectDeviceAct.this,countryCode));
                        requestCountry();
                    }
                });

            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity entity, int taskId) {
                ElneriaToast.showBlackToast(SelectDeviceAct.this,entity.getMessage());
            }

            @Override
            public void onBeforem(Request request, int taskId) {

            }

            @Override
            public void onAfterm(int taskId) {

            }
        });
    }

    /**
     * Searches countryList linearly for countryCode, ignoring case, and falls back to 0 when
     * nothing matches, so the popup then preselects the first entry. For example, with codes [US,
     * DE, FR] and countryCode "de" it returns 1, and with "JP" it returns 0. countryCode must be
     * non-null, because equalsIgnoreCase is called on it.
     */
    private int getSelect(){
        for (int i = 0; i < countryList.size(); i++) {
            if(countryCode.equalsIgnoreCase(countryList.get(i).getLetterCode())){
                return i;
            }
        }
        return 0;
    }

    /**
     * When the extras are absent, type defaults to 1 and isRetry defaults to false. countryCode
     * comes from the current user, so getCurrentUser must return a user here.
     */
    protected void initData(){
        app = (ElneriaApplication)getApplication();
        from = getIntent().getStringExtra("from");
        type = getIntent().getIntExtra("type", 1);
        isRetry = getIntent().getBooleanExtra("isRetry", false);
        countryCode = app.getCurrentUser().getCountryCode(this);
    }

    /**
     * Resolves a string resource id by its name within this app's package. getIdentifier returns 0
     * when no resource has that name.
     */
    public int getResource(String name){
        Context ctx=getBaseContext();
        int resId=getResources().getIdentifier(name, "string", ctx.getPackageName());
        return resId;
    }

    private void initView(){
        // #00000000 has alpha 0, so the title bar is fully transparent.
        findViewById(R.id.blue_title_layout).setBackgroundColor(Color.parseColor("#00000000"));
        no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
        no_network_btn = (TextView) findViewById(R.id.no_network_btn);
        no_network_btn.setOnClickListener(this);
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        remindText = (FontTextView) findViewById(R.id.remind_text);
        helpText = (FontTextView) findViewById(R.id.help_text);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        titleMiddleUp.setText(R.string.adddevice_7);
        tv_country = (TextView) findViewById(R.id.tv_country);
        tv_country.setText(languageChangerService.getLanguageValue(SelectDeviceAct.this,countryCode));
        tv_country.setOnClickListener(this);
        refreshRemindText(type);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        rl_empty = (RelativeLayout)findViewById(R.id.rl_empty);
        // Vertical scrolling is turned off in both layout managers, so neither list scrolls on its
        // own, and nested scrolling is disabled below as well.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.getRecycledViewPool().clear();
        // Both adapters start with null data, and the request callbacks supply the lists later.
        adapter = new DeviceListAdapter(this, null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView_all = (RecyclerView)findViewById(R.id.recyclerView_all);
        recyclerView_all.setHasFixedSize(false);
        recyclerView_all.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView_all.getRecycledViewPool().clear();
        adapterAll = new DeviceListAdapter(this, null);
        recyclerView_all.setHasFixedSize(true);
        recyclerView_all.setNestedScrollingEnabled(false);
        recyclerView_all.setAdapter(adapterAll);
        // Both adapters share onItemListener, so rows from either list are routed in the same way.
        adapter.setOnRecyclerViewItemClickListener(onItemListener);
        adapterAll.setOnRecyclerViewItemClickListener(onItemListener);
    }

    private void initEvent(){
        titleLeft.setOnClickListener(this);
        helpText.setOnClickListener(this);
    }

    /**
     * Starts two independent requests that can finish in either order. Each callback dismisses the
     * loading dialog on its own, and each replaces only its own adapter's data.
     */
    private void requestDeviceList(){
        requestCountry();
        requestAll();
    }

    private void requestAll(){
        showDialogLoading();
        // Uses the same endpoint and appType as requestCountry but sends no countryCode, and its
        // result fills the bottom list.
        RequestEntity entity = new RequestEntity("deviceBom/getDeviceList");
        entity.addParam("appType", 1);
        OkHttpUtilsElneria.OkGet(getApplicationContext(), entity, new ElneriaCallBack() {
            @Override
            public void onResponseSuccess(ResponseEntity entity, int taskId) {
                dissMissDialogLoading();
                try{
                    // The response must contain a "devices" array. A missing key, a parse failure
                    // or a null list reaching sortList is caught and only logged, so the bottom
                    // list keeps its previous contents.
                    List<DeviceListBean> list = JSON.parseArray(entity.getResp().getJSONArray("devices").toString(),DeviceListBean.class);
                    adapterAll.setData(sortList(list));
                    adapterAll.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity entity, int taskId) {
                // A failure in either request shows the shared no-network layout.
                dissMissDialogLoading();
                no_data_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBeforem(Request request, int taskId) {

            }

            @Override
            public void onAfterm(int taskId) {

            }
        });
    }

    private void requestCountry(){
        showDialogLoading();
        // Called both from the initial load and after each country choice, so it always sends the
        // current value of countryCode.
        RequestEntity entity = new RequestEntity("deviceBom/getDeviceList");
        entity.addParam("appType", 1);
        entity.addParam("countryCode",countryCode);
        OkHttpUtilsElneria.OkGet(getApplicationContext(), entity, new ElneriaCallBack() {
            @Override
            public void onResponseSuccess(ResponseEntity entity, int taskId) {
                dissMissDialogLoading();
                try{
                    List<DeviceListBean> list = JSON.parseArray(entity.getResp().getJSONArray("devices").toString(),DeviceListBean.class);
                    // An empty filtered result shows rl_empty and clears the top adapter, so the
                    // devices of a previously selected country do not stay on screen.
                    if(list == null || list.isEmpty()){
                        rl_empty.setVisibility(View.VISIBLE);
                        adapter.setData(null);
                        adapter.notifyDataSetChanged();
                    }else{
                        rl_empty.setVisibility(View.GONE);
                        adapter.setData(sortList(list));
                        adapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity entity, int taskId) {
                dissMissDialogLoading();
                no_data_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBeforem(Request request, int taskId) {

            }

            @Override
            public void onAfterm(int taskId) {

            }
        });
    }

    /**
     * Stable partition: ELNERIA or blank-brand devices first, then all others, each group in server
     * order. For example, [A:ELNERIA, B:X, C:"", D:X] becomes [A, C, B, D]. The brand match ignores
     * case. currentBrand ends up as the last non-ELNERIA brand seen. Null elements fail the
     * instanceof test and are dropped.
     */
    private ArrayList<DeviceBaseModel> sortList(List<DeviceListBean> list){
        ArrayList<DeviceBaseModel> mlist = new ArrayList<>();
        ArrayList<DeviceListBean> mlist1 = new ArrayList<>();
        ArrayList<DeviceListBean> mlist3 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i) instanceof DeviceListBean){
                DeviceListBean bean = list.get(i);
                if(TextUtils.isEmpty(bean.getBrand()) || bean.getBrand().equalsIgnoreCase("ELNERIA")){
                    mlist1.add(bean);
                }else{
                    currentBrand = bean.getBrand();
                    mlist3.add(bean);
                }
            }
        }
        mlist.addAll(mlist1);
        if(mlist3.size()>0){
            mlist.addAll(mlist3);
        }


        return mlist;
    }

    /**
     * Replaces the top list's data with the given list and redraws all of its rows.
     */
    private void refreshView(ArrayList<DeviceBaseModel> mlist) {
        adapter.setData(mlist);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds Latin_mac_record_entity items by hand from a "devices" array and copies only keys
     * that are present and non-null, so absent fields keep the entity's defaults. deviceId goes
     * into setLatin_model, and weightUnit is stored as the text of its JSON array. A JSONException
     * ends the loop but still returns the items parsed so far. For example, if the third element
     * has a non-numeric "area", the method returns the first two items.
     */
    public ArrayList<DeviceBaseModel> parseList(JSONObject json) {
        ArrayList<DeviceBaseModel> list = new ArrayList<>();
        try {
            JSONArray jsonArray = json.getJSONArray("devices");

            for (int i = 0; i < jsonArray.length(); i++) {
                Latin_mac_record_entity model = new Latin_mac_record_entity();
                JSONObject object = jsonArray.getJSONObject(i);
                if(!object.isNull("name")){
                    model.setName(object.getString("name"));
                }
                if(!object.isNull("frontViewUrl")){
                    model.setFrontViewUrl(object.getString("frontViewUrl"));
                }
                if(!object.isNull("frontyFiveViewUrl")){
                    model.setFrontyFiveViewUrl(object.getString("frontyFiveViewUrl"));
                }
                if(!object.isNull("deviceId")){
                    model.setLatin_model(object.getInt("deviceId"));
                }
                if(!object.isNull("attendMode")){
                    model.setAttendMode(object.getInt("attendMode"));
                }
                if(!object.isNull("broadcastName")){
                    model.setBroadcastName(object.getString("broadcastName"));
                }
                if(!object.isNull("weightUnit")){
                    model.setWeightUnit(object.getJSONArray("weightUnit").toString());
                }
                if(!object.isNull("area")){
                    model.setArea(object.getInt("area"));
                }
                if(!object.isNull("userManagement")){
                    model.setUserManagement(object.getInt("userManagement"));
                }
                if(!object.isNull("wifiSet")){
                    model.setWifiSet(object.getInt("wifiSet"));
                }
                if(!object.isNull("ota")){
                    model.setOta(object.getInt("ota"));
                }
                if(!object.isNull("privacy")){
                    model.setPrivacy(object.getInt("privacy"));
                }
                if(!object.isNull("powerMeasurement")){
                    model.setPowerMeasurement(object.getInt("powerMeasurement"));
                }
                if(!object.isNull("matchBalanceUrl")){
                    model.setMatchBalanceUrl(object.getString("matchBalanceUrl"));
                }
                if(!object.isNull("unitSwitch")){
                    model.setUnitSwitch(object.getInt("unitSwitch"));
                }
                if(!object.isNull("brand")){
                    model.setBrand(object.getString("brand"));
                }
                // Type 0 is the only type that onItemClick acts on.
                model.setType(0);

                list.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Only models whose type is 0 are handled, and they are treated as DeviceListBean. A click on
     * any other type does nothing.
     */
    private RecyclerViewDeviceItemListener onItemListener = new RecyclerViewDeviceItemListener() {

        @Override
        public void onItemClick(View itemView, DeviceBaseModel model) {

            if (model.getType() == 0) {
                DeviceListBean bean = (DeviceListBean) model;
                ((ElneriaApplication) SelectDeviceAct.this.getApplication()).selectModel = bean.getModelId();
                // Only these seven fields are carried into the entity passed to the next screen.
                // Other bean fields are not copied.
                Latin_mac_record_entity enItem = new Latin_mac_record_entity();
                enItem.setAttendMode(bean.getAttendMode());
                enItem.setName(bean.getName());
                enItem.setBrand(bean.getBrand());
                enItem.setContent(bean.getContent());
                enItem.setModelId(bean.getModelId());
                enItem.setDistributionNetworkType(bean.getDistributionNetworkType());
                enItem.setMatchBalanceUrl(bean.getMatchBalanceUrl());
                // Uses the same brand test as sortList: a blank brand or ELNERIA, ignoring case,
                // goes to the preparation screen.
                if(TextUtils.isEmpty(bean.getBrand()) || bean.getBrand().equalsIgnoreCase("ELNERIA")){
                    go2AddDevicePrepareAct(enItem);
                } else {
                    Intent intent = new Intent(SelectDeviceAct.this,ThirdDeviceBind.class);
                    intent.putExtra("from",from);
                    intent.putExtra("model",enItem);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Any type other than 1 or 2 leaves the text that the layout already shows.
     */
    private void refreshRemindText(int type){
        if(type == 2){
            remindText.setText(R.string.adddevice_9);
        }else if(type == 1){
            remindText.setText(R.string.adddevice_8);
        }
    }

    /**
     * Sets two application-wide flags before navigating. filterS3 is true unless attendMode is 4,
     * so attendMode 4 gives false and any other value gives true. qrcodeSucceed is reset to false
     * on every call.
     */
    private void go2AddDevicePrepareAct(Latin_mac_record_entity model){
        ((ElneriaApplication)getApplication()).filterS3 = model.getAttendMode()!=4;
        ((ElneriaApplication)getApplication()).qrcodeSucceed = false;
        Intent intent = new Intent(SelectDeviceAct.this,AddDevicePrepareAct.class);
        // SINGLE_TOP reuses an existing AddDevicePrepareAct only when it is already at the top of
        // the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from", from);
        intent.putExtra("model",model);
        intent.putExtra("isRetry",isRetry);
        intent.putExtra("isFromDeviceManagerAct", 2);
        startActivity(intent);
    }

    private void go2HowToIdentifyDeviceTypeAct(){
        startActivity(new Intent(this,HowToIdentifyDeviceTypeAct.class));
    }

}
