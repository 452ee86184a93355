/*
 * Shows the trend tabs fetched from the server, each with an on/off switch, and posts the full
 * list back each time the adapter accepts a switch change. The adapter writes the tab's new status
 * and keeps at least one tab on before calling the toggle listener set here, so the posted list
 * already holds the change. A successful post publishes the list through TrendSwitchData. The
 * right header button opens the sort screen for a result, and any return for that request
 * refetches the list so the new order appears.
 */
package com.elneria.international.activity.trend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaFragmentActivity;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.trend.TabModel;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.livedata.TrendSwitchData;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 *趋势支持的变量指标切换
 */
public class TrendSwitchActivity extends ElneriaFragmentActivity implements View.OnClickListener {
    private FontTextView titleLeft,titleMiddleUp,titleRight;
    private TrendSwitchAdapter adapter;
    private RecyclerView recycler_view;
    /**
     * Request code for the sort screen; onActivityResult matches on it to refetch.
     */
    public static final int REQUEST_REFRESH=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_switch);
        initView();
        initData();
    }

    private void initView() {
        //设置头部
        titleLeft=(FontTextView)findViewById(R.id.title_left);
        titleMiddleUp=(FontTextView)findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleLeft.setOnClickListener(this);
        titleMiddleUp.setText(getString(R.string.me_5));
        titleMiddleUp.setTextSize(16);
        titleRight=(FontTextView)findViewById(R.id.title_right);
        titleRight.setBackgroundResource(R.drawable.item_sort_icon);
        titleRight.setOnClickListener(this);
        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Created with no data; rows appear only when the fetch calls setNewData, so no toggle can
        // fire before a load.
        adapter=new TrendSwitchAdapter(R.layout.item_trend_switch);
        adapter.setonToggleListener(new TrendSwitchAdapter.ToggleListener() {
            @Override
            public void onCheckedChanged(int position, View view, boolean isChecked) {
                // The whole list is sent, not just the changed tab, so the server receives every
                // tab's status together with the current order.
                List<TabModel> list=adapter.getData();
                ElneriaLog.d("zjy",list.toString());
                requestUpdateTab(list);
            }
        });
        recycler_view.setAdapter(adapter);
    }

    private void requestUpdateTab(List<TabModel> list) {
        // Each accepted toggle starts its own post; loading is dismissed on either outcome.
        showLoading();
        RequestEntity requestEntity = new RequestEntity("/role/updateRoleExpand/updateTrendTabSetting");
        OkHttpUtilsElneria.OkPostJson(getContext(), requestEntity, new Gson().toJson(list), new ElneriaCallBack() {
            @Override
            public void onBeforem(Request request, int id) {

            }

            @Override
            public void onAfterm(int id) {

            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity responseEntity, int id) {
                dissMissLoading();
            }

            @Override
            public void onResponseSuccess(ResponseEntity responseEntity, int id) {
                dissMissLoading();
                // Publishes the list as it stands after the successful post to other code that
                // holds TrendSwitchData.
                TrendSwitchData.getInstance().setValue(adapter.getData());
            }
        });

    }

    private void initData() {
        requestTrendSwitch();
    }

    private void requestTrendSwitch() {
        showLoading();
        RequestEntity requestEntity = new RequestEntity("role/roleExpand/getTrendTabSetting");
        OkHttpUtilsElneria.OkGet(getContext(), requestEntity, new ElneriaCallBack() {
            @Override
            public void onBeforem(Request request, int id) {

            }

            @Override
            public void onAfterm(int id) {

            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity responseEntity, int id) {
                dissMissLoading();
            }

            @Override
            public void onResponseSuccess(ResponseEntity responseEntity, int id) {
                dissMissLoading();
                List<TabModel> list=new ArrayList<>();
                JsonParser parser=new JsonParser();

                // The payload must parse as a JSON array; anything else makes getAsJsonArray throw
                // inside this callback.
                JsonArray jsonArray = parser.parse(responseEntity.getResps().toString()).getAsJsonArray();
                Gson gson=new Gson();
                for (JsonElement o : jsonArray) {
                    list.add(gson.fromJson(o,TabModel.class));
                }
                ElneriaLog.d("zjy",list.toString());
                // Replaces all rows, so a refetch after sorting shows the server's new order and
                // statuses.
                adapter.setNewData(list);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // Started for a result so that returning to this screen runs onActivityResult and
                // a refetch.
                Intent intent=new Intent(this,TrendSortActivity.class);
                startActivityForResult(intent,REQUEST_REFRESH);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: the sort screen sets RESULT_CANCELED even after a save,
        // and backing out also returns the default canceled result, so both paths refetch.
        if(requestCode==REQUEST_REFRESH){
            requestTrendSwitch();
        }
    }
}
