/*
 * Uploads weighing records through CommonBodyIndexUtil and turns the server's reply into a
 * BigTagModel for subclasses. When a body index upload succeeds, a pooled task writes server ids
 * and landmark icons back to the local database, builds the tag model, stores milestone and goal
 * advice in preferences, and passes the model with the current role's id to the abstract
 * BigTagModel from doUi. Errors go to ParseError. The abnormal flag from the latest single-record
 * upload sits in a static field and is used when no tag model can be built.
 */
package com.elneria.international.datamodel;

import android.content.Context;
import android.text.TextUtils;

import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.dynamic.BigTagModel;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.MilestoneEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.data.storage.sp.SPUtils;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.datamodel.factory.BigTagFactory;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.model.dynamic.LandmarkIconEntity;
import com.elneria.international.utils.ElneriaDateUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.localFile.FilesTool;
import com.elneria.international.utils.localFile.ElneriaFileUtils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class  UploadWeightData {
    protected Context mContext;
    /**
     * Static, so it is shared by all instances; only the single-record overload sets it, and the
     * list overload leaves whatever value was last stored, starting from -1.
     */
    protected static int mAbnormalFlag = -1;
    public UploadWeightData(Context context) {
        mContext = context;
    }

    public void uploadBodyIndexDataByJava(Boolean isGetBigTags, ArrayList<BodyIndexEntity> bodyIndexEntitys,
                                          long user_id, long role_id) {
        // Does not touch mAbnormalFlag, so a fallback model uses the flag from an earlier
        // single-record upload.
        CommonBodyIndexUtil.uploadBodyIndexDataByJava(isGetBigTags, mContext, bodyIndexEntitys, user_id,
                role_id, callBack);
    }

    public void uploadBodyIndexDataByJava(Boolean isGetBigTags, BodyIndexEntity bodyintexntity,
                                          long user_id, long role_id) {
        ElneriaLog.i("devname","------上传bodyindex到server"+bodyintexntity.getServerId());
        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("uploadBodyIndexDataByJava()" + " user_id= " + user_id + " role_id =" + role_id + " isGetBigTags = " + isGetBigTags + " bodyIndexEntity = " + bodyintexntity.toString()));
        // Recorded before sending so the success path can rebuild a model with this flag if the
        // reply yields none.
        mAbnormalFlag = bodyintexntity.getAbnormalFlag();
        ArrayList<BodyIndexEntity> entitieslis = new ArrayList<BodyIndexEntity>();
        entitieslis.add(bodyintexntity);
        CommonBodyIndexUtil.uploadBodyIndexDataByJava(isGetBigTags, mContext, entitieslis, user_id,
                role_id, callBack);
    }


    /**
     * Success responses are logged, and only those whose method equals UPLOADBODYINDEX are
     * processed; errors from any method go to ParseError.
     */
    private UniversalCallBack callBack = new UniversalCallBack() {
        @Override
        public void callBackSuccess(final ResponseEntity responseEntity, int responseCode) {
            String method = responseEntity.getMethod();
            ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("uploadBodyIndexDataByJava() java接口"+" 上传bodyindex到server==> bodyIndex/upload  UniversalCallBack callBackSuccess 上传称重数据成功: " + responseEntity.toString()));
            if (method.equals(HttpUtils.UPLOADBODYINDEX)) {
                onSuccessUploadWeight(responseEntity);
            }

        }

        @Override
        public void callBackError(Call call, ResponseEntity responseEntity, int responseCode) {
            ParseError(responseEntity);
        }
    };

    private void onSuccessUploadWeight(final ResponseEntity response) {
        // doUi casts its result back to BigTagModel, so doSth must always return one.
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(1) {
            BigTagModel bigTagModle = null;

            @Override
            public Object doSth() {
                try {
                    // Both arrays are required; if either key is missing the exception skips the
                    // database write-back and the milestone and goal steps.
                    JSONArray body_indexsJsonArray = response.getResp().getJSONArray("body_indexs");
                    JSONArray bigTagListJsonArray = response.getResp().getJSONArray("bigTagList");
                    //更新上传后的体脂数据
                    getBodyIndexData(body_indexsJsonArray);
                    //体脂信息上传服务器成功以后就会反回大标签信息
                    bigTagModle = getBigMode(bigTagListJsonArray);
                    //里程碑分享
                    getMilestone(response.getResp(), bigTagModle);

                    if (response.getResp().has("bodyGoal")) {
                        getWeightGoal(response, bigTagModle);
                    }

                } catch (Exception e) {
                    initBig(mAbnormalFlag);
                }
                // Covers both a parse failure and an empty bigTagList; a model already built
                // before a later exception is kept as it is.
                if (bigTagModle == null) {
                    bigTagModle = initBig(mAbnormalFlag);
                }
                return bigTagModle;
            }

            @Override
            public void doUi(Object result) {
                BigTagModel rest = (BigTagModel) result;
                // The role id comes from the app's current role, not from the response.
                BigTagModel(rest, AppUtil.getApp(mContext).getCurrentRole().getRole_id());
            }
        });
    }

    protected abstract void BigTagModel(BigTagModel bigTagModle, long role_id);

    protected abstract void ParseError(ResponseEntity responseEntity);

    //初始化大标签的状态值
    protected BigTagModel initBig(int abNormatType) {
        BigTagModel bigTagModle = new BigTagModel();
        bigTagModle.setAbnormalFlag(abNormatType);
        return bigTagModle;
    }

    /**
     * Returns null for an empty list, leaving the fallback to the caller.
     */
    protected BigTagModel getBigMode(JSONArray bigTagListJsonArray) {
        BigTagModel bigTagModle = null;
        if (bigTagListJsonArray.length() > 0) {
            bigTagModle = BigTagFactory.getBitTagModle(bigTagListJsonArray, "success");
            bigTagModle.setWeightNow(true);
            // The newest body index before now for that role supplies the local id attached to the
            // model.
            BodyIndexEntity indexEntity = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp2(mContext, bigTagModle.getRoleID(), System.currentTimeMillis());
            if (indexEntity != null) {
                bigTagModle.setLoaclID(indexEntity.getLocalId());
            }

            // Cached per role in a file named by prefixing the role id, so role 12 uses
            // 12last_bodyinex_bigtags.text.
            FilesTool.writeBufferObjectStoredInFiel(mContext, bigTagModle.getRoleID() + "last_bodyinex_bigtags.text", bigTagModle);
        }
        return bigTagModle;
    }

    //里程碑分享
    protected void getMilestone(JSONObject response, BigTagModel bigTagModle) throws JSONException {
        // Expects a non-null bigTagModle, since its role id is used for the lookup and the
        // milestone is stored on it.
        if (response.has("landmarkView")) {
            JSONArray landmarkViews = response.getJSONArray("landmarkView");
            ElneriaLog.i("mile", "里程碑分享" + landmarkViews.toString());

            MilestoneEntity milestoneEntity = new MilestoneEntity(landmarkViews);
            //缓存此次里程碑分享
            BodyIndexEntity entity = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp2(mContext, bigTagModle.getRoleID(), System.currentTimeMillis());
            if (entity != null) {
                // Saved under the server id of the latest body index, which also keys the
                // is_share_milestone check below.
                milestoneEntity.saveToSp(mContext, entity.getId_in_server());
            }
            //如果已经提示分享就不再记录
            if (entity != null && !(boolean) SharedPreferenceUtils.getValue(mContext, "role_share", "is_share_milestone" + entity.getId_in_server(), Boolean.class)) {
                //评分弹框计数
                for (MilestoneEntity.MileItem milestone : milestoneEntity.list) {
                    // Only the first milestone with emotion 0 is counted, and only while the
                    // current role is the main role; the break stops after one.
                    if (milestone.emotion == 0 &&
                            BaseApplication.getInstance().getCurrentRole().getRole_id() == BaseApplication.getInstance().getMainRole().getRole_id()) {
                        // The counter grows by one and a rating prompt is flagged at counts 2, 12,
                        // 22 and so on, since (2-2)%10 and (12-2)%10 are 0 while 3 gives 1.
                        int good_milestone_num = SPUtils.getInstance(mContext, "milestone_data").getInt("good_milestone_num", 0) + 1;
                        //第2个开始，之后每10个提醒一次
                        if ((good_milestone_num - 2) % 10 == 0) {
                            SPUtils.getInstance(mContext, "milestone_data").put("show_rating_dialog", true);
                            SPUtils.getInstance(mContext, "milestone_data").put("good_milestone_num", good_milestone_num);
                        } else {
                            SPUtils.getInstance(mContext, "milestone_data").put("good_milestone_num", good_milestone_num);
                        }
                        break;
                    }
                }

            }

            bigTagModle.setMilestoneEntity(milestoneEntity);

        } else {
            ElneriaLog.i("mile", "大标签返回没有里程碑分享");
        }
    }

    //体重目标
    protected void getWeightGoal(ResponseEntity response, BigTagModel bigTagModle) throws JSONException {
        // Advice is stored only when showSetGoal is exactly "T".
        if (response.getResp().getJSONObject("bodyGoal").has("showSetGoal") && response.getResp().getJSONObject("bodyGoal").getString("showSetGoal").equals("T")) {
            String bodyGoalAdvise = response.getResp().getJSONObject("bodyGoal").getString("bodyGoalAdvise");
            if (bodyGoalAdvise != null && bigTagModle != null) {
                SharedPreferenceUtils.putValue(mContext, "user-Info", "goal_huashu" + bigTagModle.getRoleID(), bodyGoalAdvise);
            }
            // A missing adviseWeight throws here after the advice text is already stored; the
            // value is saved as a float under the role-specific key.
            double adviseWeightd = response.getResp().getJSONObject("bodyGoal").getDouble("adviseWeight");
            float adviseWeight = (float) adviseWeightd;
            if (bigTagModle != null)
                SharedPreferenceUtils.putValue(mContext, "user-Info", "goal_huashu_value" + bigTagModle.getRoleID(), adviseWeight);
        }
    }

    /**
     * Each returned record is matched to its local row by local_id and gets its server id and
     * server time written back.
     */
    private void getBodyIndexData(JSONArray body_indexsJsonArray) throws JSONException {
        for (int i = 0; i < body_indexsJsonArray.length(); i++) {

            long id = body_indexsJsonArray.getJSONObject(i).getLong("id");
            long local_id = body_indexsJsonArray.getJSONObject(i).getLong("local_id");
            long server_time = body_indexsJsonArray.getJSONObject(i).getLong("server_time");
            long role_id = body_indexsJsonArray.getJSONObject(i).getLong("role_id");
            //里程碑信息更新到数据库
            if (body_indexsJsonArray.getJSONObject(i).has("landmarkIcon")) {

                String landmarkIcon_id = body_indexsJsonArray.getJSONObject(i).getString("landmarkIcon");
                // An empty landmarkIcon string changes nothing; otherwise the row is updated and
                // observers are told of the new icon.
                if (mContext != null && !TextUtils.isEmpty(landmarkIcon_id)) {
                    OperationDB_BodyIndex.updateBodyIndexMilestone(mContext, local_id, role_id, landmarkIcon_id);
                    DynamicDataChange.getInstance().notifyDataChange(new LandmarkIconEntity(local_id, landmarkIcon_id, role_id));
                }

            }


            OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(mContext, id, local_id, server_time, role_id);
            // Posted once per record, so a reply with three records sends three events.
            EventBusUtils.postEvent(new Event<String>("event_bluetooth_match_data"));
        }
    }
}
