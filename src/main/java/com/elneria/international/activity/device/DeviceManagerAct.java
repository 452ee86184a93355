/*
 * Shows the signed-in user's devices as a grouped list and checks them for firmware updates.
 * onCreate asks the server for the device list. Both that request's success handler and onResume
 * rebuild the list from the local database through initDeviceList. That path groups the stored
 * records with sortList and hands the rows to the adapter. It then sends the versions of
 * OTA-capable devices to the update-info endpoint; when that answers, OTAUtils handles the reply
 * and handleList redraws from the database again. A loading dialog is opened before each request
 * and closed in both its success and error callbacks.
 */
package com.elneria.international.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.ota.OTAUtils;
import com.elneria.international.adapter.DeviceListAdapter;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.device.DeviceBaseModel;
import com.elneria.international.model.device.DeviceBrandModel;
import com.elneria.international.model.device.DeviceBrandTitleModel;
import com.elneria.international.model.device.DeviceController;
import com.elneria.international.model.device.RecyclerViewDeviceItemListener;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.parse.login.LoginParse;
import com.elneria.international.recyclerview.widget.FastScrollLinearLayoutManager;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.widget.common.FontTextView;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;

/**
 * Description :设备管理
 */

public class DeviceManagerAct extends ElneriaActivity implements View.OnClickListener {

    private FontTextView mTitleTextView, mBackImageView, mAddDevciceTextView;

    private RecyclerView recyclerView;
    private RelativeLayout noDeviceLayout;
    private DeviceListAdapter adapter;
    /**
     * Application object, set in initData before any other setup step reads it.
     */
    private ElneriaApplication app;
    private final int MY_PERMISSIONS_REQUEST_CAMERA = 273;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_devices_manager);
        // initData has to run first, because initViews reads app.getCurrentUser() to decide
        // whether the buy banner shows.
        initData();
        setTitle();
        initViews();
        initEvents();
        // The dialog opened here is closed by either callback of getDeviceList.
        showDialogLoading();
        this.getDeviceList(app.getUser_id());
    }

    protected void setTitle() {
        mTitleTextView = (FontTextView) findViewById(R.id.title_middle_up);
        mTitleTextView.setText(R.string.Scale_me_device_scale);

        mBackImageView = (FontTextView) findViewById(R.id.title_left);
        mBackImageView.setBackgroundResource(R.drawable.icon_back_black_selector);

        mAddDevciceTextView = (FontTextView) findViewById(R.id.title_right);
        mAddDevciceTextView.setBackgroundResource(R.drawable.icon_add_black_selector);
    }

    protected void initViews() {
        noDeviceLayout = (RelativeLayout) findViewById(R.id.no_device_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(false);
        FastScrollLinearLayoutManager linearLayoutManager = new FastScrollLinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.getRecycledViewPool().clear();

        // The adapter starts with no data; initDeviceListView supplies the rows later.
        adapter = new DeviceListAdapter(this, null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(onItemListener);

        RelativeLayout buy_layout = (RelativeLayout) findViewById(R.id.go_buy);
        // A has-device value of zero or less shows the shop banner and routes its taps to the
        // go_buy case of onClick.
        if(app.getCurrentUser().getHas_device()<=0){
            buy_layout.setVisibility(View.VISIBLE);
            buy_layout.setOnClickListener(this);
        }else{
            buy_layout.setVisibility(View.GONE);
        }
    }

    protected void initEvents() {
        mBackImageView.setOnClickListener(this);
        mAddDevciceTextView.setOnClickListener(this);
    }

    /**
     * Only rows of type 3 open the detail screen. sortList stamps every database record with 3, so
     * the header rows (type 1) and the title row (type 2) it creates do nothing when tapped.
     */
    private RecyclerViewDeviceItemListener onItemListener = new RecyclerViewDeviceItemListener() {
        @Override
        public void onItemClick(View view, DeviceBaseModel model) {
            if (model.getType() == 3) {
                Latin_mac_record_entity latin_mac_record_entity = (Latin_mac_record_entity) model;
                if (latin_mac_record_entity == null) {
                    return;
                }
                // The detail screen receives the MAC, the weight-display flag, the scene and the
                // whole record as extras.
                Intent ito = new Intent(DeviceManagerAct.this, DeviceDetailAct.class);
                ito.putExtra("mac", latin_mac_record_entity.getLatin_mac());
                ito.putExtra("isShowWeight", latin_mac_record_entity.getShow_weight());
                ito.putExtra("scence", latin_mac_record_entity.getScence());
                ito.putExtra("model", latin_mac_record_entity);
                startActivity(ito);
            }
        }
    };

    /**
     * Asks the server for the user's devices. On success the response goes to
     * LoginParse.parseDeviceList, and the list is then rebuilt from the local database rather than
     * from the response itself.
     */
    private void getDeviceList(long userid) {
        RequestEntity requestEntity = new RequestEntity("device/getUserDeviceList");
        requestEntity.addParam("userId", userid);
        OkHttpUtilsElneria.OkGet(this, requestEntity, new ElneriaCallBack() {
            @Override
            public void onBeforem(Request request, int id) {

            }

            @Override
            public void onAfterm(int id) {

            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity responseEntity, int id) {
                // On failure only the dialog is closed; the screen keeps whatever onResume drew
                // from the database.
                dissMissDialogLoading();
            }

            @Override
            public void onResponseSuccess(ResponseEntity responseEntity, int id) {
                LoginParse.parseDeviceList(DeviceManagerAct.this, responseEntity);
                dissMissDialogLoading();
                initDeviceList();
            }
        });
    }


    protected void initData() {
        app = (ElneriaApplication) getApplication();
    }

    @Override
    protected void onResume() {
        Logger.i("onResume()");
        super.onResume();
        // Rebuilds on every return to the screen, so records changed while it was hidden are read
        // again from the database.
        initDeviceList();
    }

    /**
     * Called from both onResume and the fetch callback, so on first launch the list is built
     * twice: once from what the database already holds and once after the response.
     */
    private void initDeviceList() {
        // Returns without touching any view when nobody is signed in.
        if (app.getCurrentUser() == null) {
            return;
        }

        // Repeats the banner check from initViews so the banner follows the current user's
        // has-device value each time the list is rebuilt.
        RelativeLayout buy_layout = (RelativeLayout) findViewById(R.id.go_buy);
        if(app!=null && app.getCurrentUser().getHas_device()<=0){
            buy_layout.setVisibility(View.VISIBLE);
            buy_layout.setOnClickListener(this);
        }else{
            buy_layout.setVisibility(View.GONE);
        }

        ArrayList<DeviceBaseModel> latinList = OperationDB_Latin_record.selectLatinFormMyDeviceList(getApplicationContext(), app.getCurrentUser().getUser_id());

        // The grouped list drives the view, while the update checks get the raw database list.
        // Both lists hold the same record objects, which sortList has already stamped with type 3.
        ArrayList<DeviceBaseModel> newList = sortList(latinList);

        initDeviceListView(newList);
        requestDeviceUpdateInfo(latinList);
        DeviceController.refreshFirVersion(mActivity, latinList);
    }

    /**
     * Builds the display rows in this order: an "X ELNERIA" header (type 1) and every record with
     * an empty or null brand; then a title row (type 2); then, for each distinct brand in order of
     * first appearance, a header (type 1) followed by that brand's records. Example: A(no brand),
     * B(P), C(Q), D(P) gives [X ELNERIA, A, title, P, B, D, Q, C]. Items that are not
     * Latin_mac_record_entity are dropped, and empty input gives an empty list.
     */
    private ArrayList<DeviceBaseModel> sortList(ArrayList<DeviceBaseModel> latinList) {
        ArrayList<DeviceBaseModel> newList = new ArrayList<>();
        ArrayList<Latin_mac_record_entity> elneriaList = new ArrayList<>();
        ArrayList<Latin_mac_record_entity> othersList = new ArrayList<>();

        int size = latinList.size();
        for (int i = 0; i < size; i++) {
            DeviceBaseModel baseModel = latinList.get(i);
            if (baseModel instanceof Latin_mac_record_entity) {
                Latin_mac_record_entity model = (Latin_mac_record_entity) baseModel;
                model.setType(3);
                String brand = model.getBrand();
                if (TextUtils.isEmpty(brand)) {
                    elneriaList.add(model);
                } else {
                    othersList.add(model);
                }
            }
        }

        //添加picooc图标
        if (elneriaList.size() > 0) {
            DeviceBrandModel brandModel = new DeviceBrandModel();
            brandModel.setName("X ELNERIA");
            brandModel.setTextColor("#A3A3A3");
            brandModel.setLeftMargin(ModUtils.dip2px(this, 20));
            brandModel.setType(1);
            newList.add(brandModel);
            newList.addAll(elneriaList);
        }
        //添加品牌标题
        if (othersList.size() > 0) {
            DeviceBrandTitleModel titleModel = new DeviceBrandTitleModel();
            titleModel.setTitle(getString(R.string.adddevice_86));
            titleModel.setTextColor("#474747");
            titleModel.setLeftMargin(ModUtils.dip2px(this, 20));
            titleModel.setType(2);
            newList.add(titleModel);

            //添加品牌图标
            ArrayList<String> brands = new ArrayList<>();
            // Checking the list before adding removes duplicate brands and keeps them in
            // first-appearance order.
            for (Latin_mac_record_entity other : othersList) {
                if (!brands.contains(other.getBrand())) {
                    brands.add(other.getBrand());
                }
            }
            for (String brand : brands) {
                DeviceBrandModel brandModel = new DeviceBrandModel();
                brandModel.setName(brand);
                brandModel.setTextColor("#A3A3A3");
                brandModel.setLeftMargin(ModUtils.dip2px(this, 20));
                brandModel.setType(1);
                newList.add(brandModel);
                // Each brand rescans all branded records, so one brand's records appear together
                // in their original order.
                for (Latin_mac_record_entity other : othersList) {
                    if (brand.equals(other.getBrand())) {
                        newList.add(other);
                    }
                }
            }
        }
        return newList;
    }

    /**
     * Null or empty input shows the no-device layout and hides the list, leaving the adapter's
     * earlier data in place.
     */
    private void initDeviceListView(ArrayList<DeviceBaseModel> latinList) {
        if (latinList == null || latinList.isEmpty()) {
            noDeviceLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDeviceLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setData(latinList);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Collects records with ota == 1 and a positive Bluetooth or Wi-Fi version into three parallel
     * comma-separated strings, one entry per device in the same order. Example: (m1, wifi 0, ble
     * 5) and (m2, wifi 3, ble 0) give macs "m1,m2", wifiVersions "0,3" and blueToothVersions
     * "5,0".
     */
    private void requestDeviceUpdateInfo(ArrayList<DeviceBaseModel> myDevice_list) {

        if (myDevice_list == null || myDevice_list.isEmpty()) {
            return;
        }

        StringBuilder macSb=new StringBuilder();
        StringBuilder wifVesionSb=new StringBuilder();
        StringBuilder bluetoothVersionSb=new StringBuilder();

        for (DeviceBaseModel model : myDevice_list) {
            Latin_mac_record_entity latinMod = null;
            if (model instanceof Latin_mac_record_entity) {
                latinMod = (Latin_mac_record_entity) model;
            }

            if (latinMod != null && 1 == latinMod.getOta()) {
                if(latinMod.getBluetoothVersion()>0 || latinMod.getWifiVersion()>0){
                    macSb.append(latinMod.getLatin_mac()).append(",");
                    wifVesionSb.append(latinMod.getWifiVersion()).append(",");
                    bluetoothVersionSb.append(latinMod.getBluetoothVersion()).append(",");
                }
            }
        }

        // No qualifying device means no request and no dialog.
        if(TextUtils.isEmpty(macSb)){
            return ;
        }


        // Drops the trailing comma the loop leaves. This works on all three builders because each
        // gets exactly one entry per qualifying device.
        macSb.deleteCharAt(macSb.length() - 1);
        wifVesionSb.deleteCharAt(wifVesionSb.length() - 1);
        bluetoothVersionSb.deleteCharAt(bluetoothVersionSb.length() - 1);

        // Offline, the request is skipped and no dialog is shown.
        if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
            showDialogLoading();
            getUserDeviceUpdateInfo(app.getUser_id(), macSb.toString(), wifVesionSb.toString(), bluetoothVersionSb.toString());
        }
    }

    /**
     * Sends the parallel lists built by requestDeviceUpdateInfo. On success
     * OTAUtils.handlerRequestDeviceUpdate processes the raw response, and handleList then redraws
     * from the database.
     */
    public void getUserDeviceUpdateInfo(long user_id, String macs, String wifiVersions, String blueToothVersions) {
        RequestEntity requestEntity = new RequestEntity("device/getUserDeviceUpdateInfo");
        requestEntity.addParam("userId", user_id);
        requestEntity.addParam("macs", macs);
        requestEntity.addParam("wifiVersions", wifiVersions);
        requestEntity.addParam("blueToothVersions", blueToothVersions);
        OkHttpUtilsElneria.OkGet(getApplicationContext(), requestEntity, new ElneriaCallBack() {
            @Override
            public void onBeforem(Request request, int id) {

            }

            @Override
            public void onAfterm(int id) {

            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity responseEntity, int id) {
                dissMissDialogLoading();
            }

            @Override
            public void onResponseSuccess(ResponseEntity responseEntity, int id) {
                // The dialog is closed before parsing, so a JSON failure below still leaves it
                // dismissed.
                dissMissDialogLoading();
                try {
                    OTAUtils.handlerRequestDeviceUpdate(getApplicationContext(), responseEntity.getResp());
                    handleList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same rebuild as initDeviceList but without the banner check or a new update request, so it
     * cannot start another update query. It uses user id 0 when no user is signed in.
     */
    private void handleList() {
        long user_id = app!= null && app.getCurrentUser() != null ? app.getCurrentUser().getUser_id() : 0;

        ArrayList<DeviceBaseModel> latinList = OperationDB_Latin_record.selectLatinFormMyDeviceList(this, user_id);

        ArrayList<DeviceBaseModel> newList = sortList(latinList);

        initDeviceListView(newList);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                this.finish();
                break;
            case R.id.go_buy:
                // The buy banner opens the shop and records two statistics events.
                WebViewUtils.jumpShopByCountry(this);
                SuperPropertiesUtils.staticsBuyScale(6);
                StatisticsManager.statistics(AppUtil.getApp(this), 220000, 220004, 13, "");
                break;
            case R.id.title_right:
                // Returns without action when clickUtil.isFastDoubleClick reports a repeated tap
                // on this button.
                if (clickUtil.isFastDoubleClick(R.id.title_right)) {
                    return;
                }
                this.go2ScanDeviceQRCode();
                break;
        }
    }

    private void go2ScanDeviceQRCode() {
        // from=Setting tells the QR scanner which screen opened it.
        Intent i = new Intent(this, ScanQrcodeActNew.class);
        i.putExtra("from", "Setting");
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.i("onNewIntent()");
        super.onNewIntent(intent);
    }
}
