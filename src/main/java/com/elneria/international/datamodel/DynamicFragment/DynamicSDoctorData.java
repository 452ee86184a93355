/*
 * Fetches the S-doctor big-tag model for the current role's latest body-index reading and reports
 * it through a DynamicSDoctorInterface callback. getBigTagModel must run first, because it stores
 * the callback and the requesting role that every later reply uses. It picks one source: a network
 * request via getBigTagData, a model cached in a per-role file, an upload through the inherited
 * uploadBodyIndexDataByJava, or a placeholder from initBig for abnormal readings. A network reply
 * is parsed in a thread-pool task in onSuccessDownloadBigTag and then passed to the BigTagModel
 * override, which forwards it only if the role still matches the one that started the request.
 */
package com.elneria.international.datamodel.DynamicFragment;

import android.content.Context;

import com.elneria.common.bean.dynamic.BigTagModel;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynamicSDoctorInterface;
import com.elneria.international.datamodel.UploadWeightData;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.localFile.FilesTool;

import okhttp3.Call;

import org.json.JSONArray;

public class DynamicSDoctorData extends UploadWeightData {


    /**
     * Set true when getBigTagData sends its request, and cleared by the error callback or by a
     * success callback for the PGETBIGTAG method.
     */
    private boolean isDownLoadBigTags = false;
    private Context mContext;
    /**
     * Role id captured when getBigTagModel runs, so that replies arriving after a role switch can
     * be dropped.
     */
    private long startRole_id;
    private BigTagModel bigTagModel;//当前展示的的S医生数据
    private DynamicSDoctorInterface sDoctorInterface;//用来回调的接口实例

    public BigTagModel getBigTagModel() {
        return bigTagModel;
    }

    public void setBigTagModel(BigTagModel bigTagModel) {
        this.bigTagModel = bigTagModel;
    }

    public DynamicSDoctorData(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Sends an empty model carrying the inherited mAbnormalFlag, so the callback gets a reply even
     * when the request fails; sDoctorInterface must already be set by getBigTagModel.
     */
    @Override
    protected void ParseError(ResponseEntity err) {
        BigTagModel bigTagModel = new BigTagModel();
        bigTagModel.setAbnormalFlag(mAbnormalFlag);
        sDoctorInterface.backSDoctorData(bigTagModel);
    }

    /**
     * Forwards the model only when role_id equals startRole_id, so a late reply for a role the
     * user has left never reaches the callback.
     */
    @Override
    protected void BigTagModel(BigTagModel bigTagModel, long role_id) {
        //判断当前是否是上传数据的角色
        if (startRole_id == role_id)
            sDoctorInterface.backSDoctorData(bigTagModel);
    }

    /**
     * 是否正在请求大数据
     * @return
     */
    public boolean isDownLoadBigTags() {
        return isDownLoadBigTags;
    }

    public void setDownLoadBigTags(boolean downLoadBigTags) {
        isDownLoadBigTags = downLoadBigTags;
    }

    /**
     * 获取当前角色下S医生数据
     */
    public void getBigTagModel(DynamicSDoctorInterface dynamicSDoctorInterface) {
        // The callback is stored before the checks below, so it is kept even when one of the early
        // returns leaves it without a reply.
        sDoctorInterface = dynamicSDoctorInterface;
        ElneriaApplication app = AppUtil.getApp(mContext);
        if (app == null) {
            return;
        }
        if (app.getTodayBody() == null) {
            return;
        }
        BodyIndexEntity body, short_body;
        body = app.getTodayBody();
        //判断数据合法性
        if (body == null || app.getCurrentRole() == null) {
            return;
        }
        startRole_id = app.getCurrentRole().getRole_id();
        long date = 0;
        //判断是否不连接秤手动上传
        if (app.getCurrentUser().getHas_device() <= 0 && body.getByHand()) {
            getBigTagData(body, app.getUser_id(), startRole_id, false, 0L);
            return;
        }
        //当前body没有LocalId
        if (body.getLocalId() <= 0) {
            getBigTagData(body, app.getUser_id(), startRole_id, true, 0L);
        } else {
            // The digit count picks the unit: a 10-digit time is taken as seconds and scaled by
            // 1000, while a 13-digit time is already milliseconds.
            if (("" + body.getTime()).length() < 13)
                date = DateCalculateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), body.getTime() * 1000);
            else
                date = DateCalculateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), body.getTime());
            // With flag 0 or 2 and a gap of 8 days, a fresh model is fetched with dayDiff 8. With
            // flag 1 and the same gap, control falls through to the cache path.
            if (date > 7 && (body.getAbnormalFlag() == 0 || body.getAbnormalFlag() == 2)) {//当前BODYINDEX数据为正常体重且超过七天数据
                getBigTagData(body, app.getUser_id(), startRole_id, true, date);
            } else {
                //获取文件缓存数据
                BigTagModel bigTagModel_temp = (BigTagModel) FilesTool.getBufferObjectStoredInFile(mContext, startRole_id + "last_bodyinex_bigtags.text");
                ElneriaLog.i("dynlog4565", "bigmodel=" + bigTagModel_temp + "----" + startRole_id + "last_bodyinex_bigtags.text");
                //当前缓存的类与当前图谱数据一致
                if (bigTagModel_temp != null && bigTagModel_temp.getLoaclID() == body.getLocalId()) {
                    bigTagModel = bigTagModel_temp;
                    sDoctorInterface.backSDoctorData(bigTagModel_temp);
                } else {
                    BodyIndexEntity bodyIndexEntity = app.getTodayBody();
                    //判断是否是异常数据
                    if (bodyIndexEntity.getAbnormalFlag() == 0 || bodyIndexEntity.getAbnormalFlag() == 2) {
                        // The reading counts as not uploaded only if neither the entity nor the
                        // database row has a positive server id. The upload then runs instead of a
                        // fetch.
                        if (bodyIndexEntity.getServerId() <= 0 && OperationDB_BodyIndex.getBodyIndexServerID(mContext, bodyIndexEntity.getLocalId()) <= 0) {//未上传
                            sDoctorInterface.showLoading();
                            uploadBodyIndexDataByJava(true, bodyIndexEntity, app.getUser_id(), startRole_id);
                        } else {//已上传
                            // The server id is copied from the database into the entity so the
                            // request sends a real bodyIndexId.
                            if (bodyIndexEntity.getServerId() <= 0){
                                    //数据库查找serverID
                                long server_id = OperationDB_BodyIndex.getBodyIndexServerID(mContext, bodyIndexEntity.getLocalId());
                                bodyIndexEntity.setServerId(server_id);
                            }
                             getBigTagData(bodyIndexEntity, app.getUser_id(), startRole_id, true, date);
                        }
                    } else {//异常数据
                        // Abnormal readings skip the network and get a placeholder built by
                        // initBig from their flag.
                        sDoctorInterface.backSDoctorData(initBig(bodyIndexEntity.getAbnormalFlag()));
                    }
                }
            }
        }
    }


    /**
     * The abnormalFlag argument is sent as the "device" parameter. getBigTagModel passes false
     * only for manual entries without a device.
     */
    protected void getBigTagData(final BodyIndexEntity bodyIndex, final long userId,
                                 final long roleId, boolean abnormalFlag, final long dateDifference) {
        sDoctorInterface.showLoading();
        ElneriaLog.i("dynlog5599", "linearLayout=getBigTagData");
        setDownLoadBigTags(true);
        OkHttpUtilsElneria.OkGet(mContext, new RequestEntity(HttpUtils.PGETBIGTAG)
                        .addParam("userId", userId)
                        .addParam("roleId", roleId)
                        .addParam("bodyIndexId", bodyIndex.getServerId())
                        .addParam("device", abnormalFlag)
                        .addParam("dayDiff", dateDifference),
                new UniversalCallBack() {
                    @Override
                    public void callBackError(Call call, ResponseEntity err, int id) {
                        //异常处理
                        setDownLoadBigTags(false);
                        ParseError(err);
                    }

                    @Override
                    public void callBackSuccess(ResponseEntity response, int id) {
                        //请求处理
                        if (response.getMethod().equals(HttpUtils.PGETBIGTAG)) {
                            setDownLoadBigTags(false);
                            onSuccessDownloadBigTag(response, bodyIndex.getId());
                        }
                    }
                });
    }

    private void onSuccessDownloadBigTag(final ResponseEntity response, final long bid) {
        // Parsing happens in doSth on the pool, and doUi casts its argument back to a BigTagModel
        // for delivery.
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(1) {
            @Override
            public Object doSth() {
                BigTagModel bigTagModel = null;
                try {
                    JSONArray bigTagList = response.getResp().getJSONArray("bigTagList");
                    bigTagModel = getBigMode(bigTagList);
                    //加入里程碑
                    getMilestone(response.getResp(), bigTagModel);
                    if (bigTagModel != null) {
                        bigTagModel.setWeightNow(true);
                    }
                    getWeightGoal(response, bigTagModel);

                } catch (Exception e) {
                    // Any exception while reading bigTagList or the milestone and goal data
                    // replaces the result with the initBig placeholder.
                    bigTagModel = initBig(mAbnormalFlag);
                }
                // A null parse result is also replaced, so setLoaclID below always has an object.
                if (bigTagModel == null) {
                    bigTagModel = initBig(mAbnormalFlag);
                }
                // The stored id is the reading's getId() value captured when the request was sent.
                bigTagModel.setLoaclID(bid);
                return bigTagModel;
            }

            @Override
            public void doUi(Object object) {
                BigTagModel model = (BigTagModel) object;
                // Passes the role that is current now; BigTagModel compares it with startRole_id
                // to decide whether to deliver.
                BigTagModel(model, AppUtil.getApp(mContext).getCurrentRole().getRole_id());
            }
        });
    }
}
