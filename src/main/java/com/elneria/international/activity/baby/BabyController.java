/*
 * Records one baby scale measurement. It saves the measurement to the local database, posts it to
 * the server, and on success writes the server's ids back to the same row. It then folds the
 * weight into the day's timeline entry as a running average and updates the app's copy of today's
 * baby data. On failure it publishes a BigTagModel with abnormal flag -1 through
 * DynamicDataChange. The local insert must come first, because the row id it returns is sent to
 * the server and echoed back to find that row.
 */
package com.elneria.international.activity.baby;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elneria.common.bean.dynamic.BigTagModel;
import com.elneria.common.bean.dynamic.DynBabyDataEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.baby.BabyDataModel;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynClaimLabelListener;
import com.elneria.international.db.OperationDB_BabyData;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.utils.app.AppUtil;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyController {

    /**
     * Both constructors keep this handler; WHAT_REQUEST_FAIL and WHAT_UPLOAD_DATA_SUCCESS are the
     * message codes defined for it.
     */
    private Handler handler;
    public static final int WHAT_REQUEST_FAIL = 2;
    public static final int WHAT_UPLOAD_DATA_SUCCESS = 3;
    /**
     * Only the two-argument constructor sets this listener, and the upload success path calls
     * backSDoctorData on it, so callers of uploadBabyData should use that constructor.
     */
    private DynClaimLabelListener claimLabelListener;

    public BabyController(Handler handler,DynClaimLabelListener claimLabelListener) {
        this.handler = handler;
        this.claimLabelListener=claimLabelListener;
    }

    public BabyController(Handler handler) {
        this.handler = handler;
    }

    /**
     * 宝宝秤上传数据
     *
     * @param context
     * @param babyDataModel
     */
    public void uploadBabyData(final Context context, final BabyDataModel babyDataModel) {
        // The insert returns the SQLite row id, which is stored on the model and sent as localId;
        // the response returns it so updateBabyDataById can address the same row.
        long localId = OperationDB_BabyData.insert(context, babyDataModel);
        babyDataModel.setLocalId(localId);
        String method = "baby/upload";
        RequestEntity requestEntity = new RequestEntity(method);
        requestEntity.addParam("babyRoleId", babyDataModel.getRoleId());
        requestEntity.addParam("localId", babyDataModel.getLocalId());
        // The server takes seconds, so milliseconds are divided by 1000: 1700000000123 becomes
        // 1700000000.
        requestEntity.addParam("localTime", babyDataModel.getLocalTime() / 1000L);
        requestEntity.addParam("type", babyDataModel.getType());
        // The sent value depends on type: 2 sends height, 3 sends head circumference, and any
        // other type keeps the weight.
        float value = babyDataModel.getWeight();
        if (babyDataModel.getType() == 2) {
            value = babyDataModel.getHeight();
        } else if (babyDataModel.getType() == 3) {
            value = babyDataModel.getHeadCircumference();
        }
        requestEntity.addParam("value", value);
        OkHttpUtilsElneria.OkPost(context, requestEntity, new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, ResponseEntity responseEntity, int callbackType) {
                // The message text is the server's message when it is present, otherwise the
                // network error string.
                Message message = new Message();
                message.what = WHAT_REQUEST_FAIL;
                if (responseEntity != null && !TextUtils.isEmpty(responseEntity.getMessage())) {
                    message.obj = responseEntity.getMessage();
                } else {
                    message.obj = ElneriaApplication.getContext().getResources().getString(R.string.S_error_networkerrow);
                }
                //上传失败时通知数据异常刷新
                BigTagModel bigTagModel = new BigTagModel();
                // An abnormal flag of -1 tells DynamicDataChange observers to refresh after the
                // failed upload.
                bigTagModel.setAbnormalFlag(-1);
                DynamicDataChange.getInstance().notifyDataChange(bigTagModel);
            }

            @Override
            public void onResponseSuccess(ResponseEntity responseEntity, int callbackType) {
                String method = responseEntity.getMethod();
                switch (method) {
                    case "baby/upload":
                        try {
                            JSONObject resp = responseEntity.getResp();
                            long sqliteId = resp.getLong("localId");
                            long babyInfoId = resp.getLong("babyInfoId");
                            // The server time comes back in seconds and is multiplied by 1000 to
                            // milliseconds before it is written to the row.
                            long serverTime = resp.getLong("serverTime") * 1000;
                            OperationDB_BabyData.updateBabyDataById(ElneriaApplication.getContext(), sqliteId, babyInfoId, serverTime);

                            final ArrayList<TimeLineEntity> contentList;
                            // Looks up timeline entries of type 64 for this role and date. getDate
                            // must hold a numeric string for Long.valueOf to parse.
                            contentList = OperationDB.queryTimeLineByTypeAndDate(context,
                                    babyDataModel.getRoleId(), 64, Long.valueOf(babyDataModel.getDate()));

                            // When an entry exists for that day, only the first one is updated;
                            // otherwise a new entry is created.
                            if (contentList != null && contentList.size() > 0) {
                                TimeLineEntity timeLineEntity = contentList.get(0);
                                updateTimeLine(context, timeLineEntity, babyDataModel);

                            } else {
                                insertTimeLine(context, babyDataModel);
                            }
                            Message message = new Message();
                            message.what = WHAT_UPLOAD_DATA_SUCCESS;
                            claimLabelListener.backSDoctorData(null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                }

            }

            @Override
            public void onAfterm(int i) {

            }

            @Override
            public void onBeforem(Request request, int i) {

            }
        });
    }

    /**
     * Starts a new type-64 timeline entry whose average weight is this measurement, with count 1.
     * The content is stored as the entity's JSON string. After the index insert, the returned row
     * id and the local time are copied onto the objects, which then become the app's today data.
     */
    private static void insertTimeLine(Context context, BabyDataModel bigTagDataModel) {
        TimeLineEntity timeLineEntity = new TimeLineEntity();
        timeLineEntity.setType(64);
        timeLineEntity.setRole_id(bigTagDataModel.getRoleId());
        timeLineEntity.setLocal_time(bigTagDataModel.getLocalTime());
        timeLineEntity.setDate(bigTagDataModel.getDate());
        DynBabyDataEntity tagEntity = new DynBabyDataEntity();
        tagEntity.setAverageWeight(bigTagDataModel.getWeight());
        tagEntity.setWeightCount(1);
        timeLineEntity.setContent(tagEntity.getJsonStr());
        timeLineEntity.setBabyDataEntity(tagEntity);
        //insert time line index to db
        long id = OperationDB.insertTimeLineIndexDB(context, timeLineEntity);
        timeLineEntity.setId(id);
        tagEntity.setTime(timeLineEntity.getLocal_time());
        AppUtil.getApp(context).setTodayBabyData(tagEntity);
    }

    private static void updateTimeLine(Context context, TimeLineEntity timeLineEntity, BabyDataModel bigTagDataModel) {
        DynBabyDataEntity tagEntity = timeLineEntity.getBabyDataEntity();
        int weightCount = tagEntity.getWeightCount();
        // A count of zero or less restarts the average from this weight.
        if (weightCount <= 0) {
            tagEntity.setAverageWeight(bigTagDataModel.getWeight());
            tagEntity.setWeightCount( 1);
        } else {
            float averageWeight = tagEntity.getAverageWeight();
            // Running average: an average of 5.0 over 2 readings plus a new 6.2 gives
            // (2*5.0+6.2)/3 = 5.4, and the count becomes 3.
            averageWeight = (weightCount * averageWeight + bigTagDataModel.getWeight()) / (weightCount + 1);
            tagEntity.setAverageWeight(averageWeight);
            tagEntity.setWeightCount(weightCount + 1);
        }
        timeLineEntity.setContent(tagEntity.getJsonStr());
        //更新的是index
        OperationDB.updateTimeLineIndex(context, timeLineEntity.getId(), timeLineEntity);
        AppUtil.getApp(context).setTodayBabyData(tagEntity);
    }
}
