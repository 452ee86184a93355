/*
 * Records time-line tip entries in the database for a body-index reading and counts, per role and
 * title, how often each tip was produced. merge is the entry point: it updates the given time-line
 * entity, or inserts a new one when none is given, wraps the result in a WaveEntity, and then
 * bumps the shared-preference counter in both cases.
 */
package com.elneria.international.datamodel.DynamicFragment;

import android.content.Context;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.bean.dynamic.WaveEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.app.AppUtil;

public class DynamicTipsBase {

    /**
     * Shared-preference file name under which increaseTipsCount keeps its counters.
     */
    public static final String TIPS = "specialtips";

    /**
     * Rewrites the entity's time as the body time plus 100 and its date as yyyyMMdd, then replaces
     * its id with the value returned by the database update.
     */
    protected TimeLineEntity updateTimeLineEntity(BodyIndexEntity body, Context mContext, TimeLineEntity updateEntity, int type) {
        long timelineIndexTime = body.getTime();
        timelineIndexTime = timelineIndexTime + 100;
        updateEntity.setLocal_time(timelineIndexTime);
        updateEntity.setRole_id(body.getRole_id());
        updateEntity.setType(type);
        updateEntity.setDate(DateFormatUtils.changeTimeStampToFormatTime(body.getTime(),
                "yyyyMMdd"));
        updateEntity.setId(OperationDB.updateTimeLineIndex(mContext, updateEntity));
        return updateEntity;
    }

    public TimeLineEntity insertTimeLineIndexDB(Context mContext, BodyIndexEntity body, int type) {
        TimeLineEntity timeLineEntity = new TimeLineEntity();
        timeLineEntity.setLocal_id(body.getId());
        long timelineIndexTime = body.getTime();
        // Inserted entries sit 1000 after the body time, unlike updates, which use an offset of
        // 100.
        timeLineEntity.setLocal_time(timelineIndexTime + 1000);
        timeLineEntity.setRole_id(body.getRole_id());
        timeLineEntity.setType(type);
        timeLineEntity.setDate(body.getLocalTimeIndex());
        // Only types 9 and 8 get tip text; any other type is inserted with no content.
        if (type == 9) {
            timeLineEntity.setContent(ElneriaApplication.getContext().getString(R.string.home_tips_01));
        } else if (type == 8) {
            timeLineEntity.setContent(ElneriaApplication.getContext().getString(R.string.home_tips_02));
        }
        long timeLineIndexID = OperationDB.insertTimeLineIndexDB(mContext, timeLineEntity);
        timeLineEntity.setId(timeLineIndexID);
        return timeLineEntity;
    }

    /**
     * A non-null timeLineEntity is updated and set as the update entity, while null leads to an
     * insert set as the new entity, so only one of the two WaveEntity fields is filled.
     */
    public WaveEntity merge(Context mContext, BodyIndexEntity body, TimeLineEntity timeLineEntity, String title, int type) {
        WaveEntity waveEntity = new WaveEntity();
        waveEntity.setEstablish(true);
        if (timeLineEntity != null) {
            timeLineEntity = updateTimeLineEntity(body, mContext, timeLineEntity,type);
            waveEntity.setUpdateEntity(timeLineEntity);
        } else {
            timeLineEntity = insertTimeLineIndexDB(mContext, body,type);
            waveEntity.setTimeLineEntity(timeLineEntity);
        }
        increaseTipsCount(mContext, title);
        return waveEntity;
    }

    /**
     * The key joins the title and the current role id, so title "weight" for role 42 uses
     * "weight42". The stored count goes up by one on each call, and the method always returns
     * true.
     */
    public static boolean increaseTipsCount(Context mContext, String title) {
        String role_id = AppUtil.getApp(mContext).getCurrentRole().getRole_id() + "";
        String field = title + role_id;
        int count = (Integer) SharedPreferenceUtils.getValue(mContext, TIPS, field, Integer.class);
        SharedPreferenceUtils.putValue(mContext, TIPS, field, count + 1);
        return true;
    }

}
