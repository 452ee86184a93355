/*
 * Shows the current role's measurement reminders sorted by time, and keeps the list, its alarms
 * and its saved JSON in step as reminders are edited, added, toggled or deleted. The list is
 * loaded in initView from shared preferences, asking ModUtils for defaults when nothing is stored,
 * then parsed with fastjson and sorted with GOODS_BY_asc. Both row taps and the add row open
 * SettingAlarmClockAct with request code 1. The result handler changes the in-memory list, redraws
 * it, calls saveJson to write the whole list back, and schedules or cancels an ElneriaAlarm.
 * Toggles from the adapter go through changeItem, which only updates the bean and saves.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.baselib.utils.DensityUtils;
import com.elneria.baselib.widget.RecycleViewCustomDivider;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.adapter.ReminderAdapter;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.settings.RemindObject;
import com.elneria.international.model.settings.RemindObject.MeasureRemindListBean;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.common.ElneriaAlarm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Measurement reminders for the current role, stored as one JSON string in "elneria_remind" under
 * "remindJson" plus the role id. Edit, add and delete come back from SettingAlarmClockAct with
 * result codes 1, 2 and 3.
 */
public class MeasurementReminderAct extends ElneriaActivity implements View.OnClickListener, ReminderAdapter.OnItemClickListener {

    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;
    private RecyclerView mRecyclerView;
    private ReminderAdapter adapter;
    /**
     * Replaced in initView by the list parsed from JSON, so adds and removes edit that list, which
     * saveJson then serializes as a whole.
     */
    private ArrayList<MeasureRemindListBean> data = new ArrayList<>();
    private LinearLayout addLayout;
    private ImageView addImage;
    /**
     * Captured once in onCreate and used for the per-role preference keys remindJson<roleId> and
     * <roleId>id.
     */
    private long roleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_measurement_reminder);
        ElneriaApplication app = AppUtil.getApp(this);
        roleId = app.getRole_id();
        initView();
        initEvent();
    }

    /**
     * Sorts by time with the colon removed, e.g. "07:30" becomes 730 and "21:05" becomes 2105. Equal
     * times compare as equal, and a time that cannot be parsed sorts last.
     */
    public static final Comparator<MeasureRemindListBean> GOODS_BY_asc = new Comparator<MeasureRemindListBean>() {
        @Override
        public int compare(MeasureRemindListBean o1, MeasureRemindListBean o2) {
            try {
                return Integer.compare(sortKey(o1.getTime()), sortKey(o2.getTime()));
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
    };
    /**
     * Only NumberFormatException maps to MAX_VALUE: "7:3a" sorts last, while a null or empty time
     * becomes 0 through stringToInt.
     */
    private static int sortKey(String value) {
        try {
            return stringToInt(value);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Removes every colon before parsing, so "7:05" and "07:05" both give 705; a missing time
     * gives 0, the same key as "00:00", so it sorts at the front.
     */
    private static int stringToInt(String value){
        if(value == null || value.length() <= 0){
            return 0;
        }else{
            return Integer.parseInt(value.replace(":",""));
        }

    }
    private void initView() {
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_normal_new);
        titleMiddleUp.setText(getString(R.string.Reminder_item));
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewCustomDivider(this, LinearLayoutManager.VERTICAL,
                1, 0xFFF3F3F8, true,
                DensityUtils.dip2px(this.getContext(), 20),
                DensityUtils.dip2px(this.getContext(), 20)));

        addImage = (ImageView) findViewById(R.id.addImage);
        addLayout = (LinearLayout) findViewById(R.id.add_layout);


        addLayout.setOnClickListener(this);
        ElneriaApplication app = AppUtil.getApp(this);
        if (app != null) {
            // The key is built from the application's current role id. When that entry holds
            // nothing, getDefaultJson is called for the current role, and the same key is read
            // again below to pick up whatever that call stored.
            String str1 = (String) SharedPreferenceUtils.getValue(this, "elneria_remind","remindJson" + app.getRole_id(), String.class);
            if (str1 == null || str1.equals("")) {
                if(app.getCurrentRole()!=null){
                   ModUtils.getDefaultJson(this,app.getCurrentRole().getRole_id());
                }
            }
            String str = (String) SharedPreferenceUtils.getValue(this, "elneria_remind","remindJson" + app.getRole_id(), String.class);
            RemindObject userReminds = JSON.parseObject(str, new TypeReference<RemindObject>() {});
            // When parsing yields null, data keeps the empty list created with the field.
            if (userReminds != null) {
                List<MeasureRemindListBean> remindList = null;
                remindList = userReminds.getMeasureRemindList();
                // The raw cast assigns the list returned by getMeasureRemindList without copying
                // it, so the sort and later edits act on that list.
                data = (ArrayList) remindList;
                if (data != null && data.size() > 0) {
                    Collections.sort(data, GOODS_BY_asc);
                }
            }
            // A role without stored reminders (a family member gets no defaults) starts from an
            // empty list, so a reminder can still be added.
            adapter = new ReminderAdapter(this, data);
            adapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Copies the edited fields into the existing bean instead of swapping it, so the bean keeps
     * its id, which the alarm calls use. A position of -1, the default when the result carries
     * none, does nothing.
     */
    private void refreshData(MeasureRemindListBean bean, int position, boolean ischange) {
        if (position < 0) {
            return;
        }
        MeasureRemindListBean statusBean = data.get(position);
        statusBean.setTime(bean.getTime());
        statusBean.setTitle(bean.getTitle());
        statusBean.setDesc(bean.getDesc());
        statusBean.setWeek(bean.getWeek());
        statusBean.setWeekIndex(bean.getWeekIndex());
        statusBean.setIsOpen(bean.isIsOpen());
        // changeItem passes false, so a toggle from a row only updates the bean and the saved
        // JSON, without redrawing the list.
        if (ischange) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initEvent() {
        titleLeft.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.add_layout:
                Intent intent = new Intent(this, SettingAlarmClockAct.class);
                // Adding and editing share request code 1, and the result code from
                // SettingAlarmClockAct tells onActivityResult which case it was.
                startActivityForResult(intent, 1);
                break;
            case R.id.score_layout:
                ModUtils.navigateToMarket(this,getPackageName(),"com.android.vending");
                break;
        }
    }
    @Override
    public void onRoleItemClick(MeasureRemindListBean searchRole, int position) {
        Intent intent = new Intent(this, SettingAlarmClockAct.class);
        intent.putExtra("remindBean", searchRole);
        // The position goes out with the bean and comes back in the result, which is how edit and
        // delete find the row.
        intent.putExtra("position", position);
        startActivityForResult(intent, 1);
    }

    @Override
    public void changeItem(MeasureRemindListBean searchRole, int position) {
        refreshData(searchRole, position, false);
        saveJson();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch requires request code 1 and a non-null intent; any other result code
        // changes nothing.
        if (requestCode == 1 && data != null && resultCode == 1) {
            //修改
            MeasureRemindListBean bean1 = (MeasureRemindListBean) data.getSerializableExtra("remindBeanNew");
            int position = data.getIntExtra("position", -1);
            refreshData(bean1, position, true);
            saveJson();
            // An alarm is scheduled only when the edited reminder is switched on.
            if (bean1.isIsOpen()) {
                ElneriaAlarm.settingAlarm(this,bean1);
            }
        } else if (requestCode == 1 && data != null && resultCode == 2) {
            //新增
            MeasureRemindListBean bean1 = (MeasureRemindListBean) data.getSerializableExtra("remindBeanNew");
            // Ids come from a per-role counter stored under <roleId>id: if it holds 4, the new
            // reminder gets 5 and 5 is stored back, so each added reminder gets the next number.
            int id = (int) SharedPreferenceUtils.getValue(this,"elneria_remind",roleId + "id", Integer.class);
            id++;
            bean1.setId( id);
            SharedPreferenceUtils.putValue(this,"elneria_remind",roleId + "id", id);
            this.data.add(bean1);
            // The list is re-sorted because the new reminder was appended at the end, whatever its
            // time.
            Collections.sort(this.data, GOODS_BY_asc);
            adapter.notifyDataSetChanged();
            saveJson();
            if (bean1.isIsOpen()) {
                ElneriaAlarm.settingAlarm(this,bean1);
            }
        }else if (requestCode == 1 && data != null && resultCode == 3) {
            //删除
            int position = data.getIntExtra("position", -1);
            if(this.data != null && position < this.data.size()){
                MeasureRemindListBean newBean = this.data.get(position);
                // The alarm is cancelled by the stored bean's id before removal, while the row
                // still exists.
                if(newBean.isIsOpen()){
                    ElneriaAlarm.cancelAlarm(this, newBean.getId());
                }
                this.data.remove(position);
            }
            adapter.notifyDataSetChanged();
            saveJson();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds a fresh RemindObject from roleId (narrowed to int) and the current list, then
     * overwrites the remindJson<roleId> entry, so the stored JSON matches data after each call;
     * synchronized keeps two calls from interleaving.
     */
    private synchronized void saveJson(){
        RemindObject userRemind = new RemindObject();
        userRemind.setRoleId((int) roleId);
        userRemind.setMeasureRemindList(data);
        String str2 = JSON.toJSONString(userRemind);
        SharedPreferenceUtils.putValue(this,"elneria_remind","remindJson" + roleId, str2);
    }
}
