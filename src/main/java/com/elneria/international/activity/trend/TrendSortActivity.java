/*
 * Loads the user's trend tab settings from the server, shows them as a vertical list whose rows
 * can be dragged to reorder, and on confirm posts the list in its current order back to the
 * server. onCreate builds the views before initData sends the GET, so the adapter already exists
 * when the response arrives. The confirm button posts only after a successful load has set
 * tabsLoaded. A successful post shares the reordered list through the TrendSwitchData holder and
 * sets a result for the switch screen that opens this one.
 */
package com.elneria.international.activity.trend;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;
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
 *趋势支持的变量指标排序
 */
public class TrendSortActivity extends ElneriaFragmentActivity implements View.OnClickListener{
    private FontTextView titleLeft,titleMiddleUp,titleRight;
    private TrendSortAdapter adapter;
    private RecyclerView recycler_view;
    /**
     * Empty until the fetch succeeds; if the fetch fails it stays empty, and confirm then posts
     * nothing.
     */
    private List<TabModel> tabModelList=new ArrayList<>();
    /**
     * Set once a fetch response has been parsed into the adapter; until then the confirm button
     * does nothing, so the stored order is not overwritten before a load.
     */
    private boolean tabsLoaded=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_sort);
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
        titleLeft=(FontTextView)findViewById(R.id.title_left);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleRight=(FontTextView)findViewById(R.id.title_right);
        titleRight.setBackgroundResource(R.drawable.header_confirm);
        titleRight.setOnClickListener(this);
        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter starts on tabModelList; setNewData in the fetch callback hands it the parsed
        // list, and adapter.getData() is what confirm sends.
        adapter=new TrendSortAdapter(R.layout.item_trend_sort,tabModelList);
        recycler_view.setAdapter(adapter);
        new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

            }
        };
        // Dragging rows reorders adapter.getData(), so the order posted on confirm is the order
        // the user leaves here.
        adapter.getDraggableModule().setDragEnabled(true);
        adapter.getDraggableModule().getItemTouchHelperCallback().setSwipeMoveFlags(48);
    }
    //更新支持的趋势tab
    private void requestUpdateTab(List<TabModel> list) {
        // Loading is shown for the whole request and dismissed in both the error and the success
        // callbacks.
        showLoading();
        RequestEntity requestEntity = new RequestEntity("/role/updateRoleExpand/updateTrendTabSetting");
        // The body is the whole list serialized by Gson, so each tab's list position carries the
        // new order along with its fields.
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
                // TrendSwitchActivity refetches on return for its request code whatever the result
                // code is, so this value does not decide that refresh; the screen also stays open
                // after a successful save.
                setResult(RESULT_CANCELED);
                // Publishes the saved order through the shared TrendSwitchData instance to other
                // code that holds it.
                TrendSwitchData.getInstance().setValue(adapter.getData());
            }
        });

    }

    private void initData() {
        requestTrendSwitch();
    }
    //获取支持的趋势tab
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

                // The response payload must be a JSON array of tab objects; anything else makes
                // getAsJsonArray throw before tabsLoaded is set.
                JsonArray jsonArray = parser.parse(responseEntity.getResps().toString()).getAsJsonArray();
                Gson gson=new Gson();
                // Each element becomes one TabModel in server order, so a three-element array
                // gives three rows.
                for (JsonElement o : jsonArray) {
                    list.add(gson.fromJson(o,TabModel.class));
                }
                ElneriaLog.d("zjy",list.toString());
                adapter.setNewData(list);
                tabsLoaded=true;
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
                // Taps before a successful load are ignored; after one, the list sent is the
                // adapter's current order, including any drags.
                if (tabsLoaded) {
                    requestUpdateTab(adapter.getData());
                }
                break;
        }
    }
}
