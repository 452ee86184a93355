/*
 * Abstract download helper that fetches a role's history of weight, body-index and blood-pressure
 * data, writes it to the local database and shared preferences, and then calls the subclass hooks
 * downloadWeightEnd or downloadWeightError. startDownloadWeightData registers this object as the
 * UniversalCallBack. The reply comes back through callBackSuccess, which hands it to a pooled task
 * that splits the mixed list by dataType and stores each part. The weight-only and pressure-only
 * entry points use their own HttpCallable instead: backResponse stores the data, then duUi signals
 * the end. All paths share mContext for database and preference access.
 */
package com.elneria.international.datamodel;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BloodPressure;
import com.elneria.common.db.old.OperationDB_BloodPressure;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.ThreadPoolExecutor.HttpCallable;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.ElneriaError;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.db.OperationDB_MatchBloodPressure;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.model.dynamic.BloodPressureClaim;
import com.elneria.international.utils.app.AppUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首次获取数据
 */

public abstract class DownloadWeightData extends UniversalCallBack {

    /**
     * Key passed with both the weight-only and the pressure-only requests; the combined download
     * in startDownloadWeightData does not use it.
     */
    public static final String DYNHOMEPAGEKEY = "dynamicHomePageKey";

    /**
     * Used by every database and preference write in this class, and to look up the application
     * for the main role.
     */
    private Context mContext;

    public DownloadWeightData(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Forwards the time window and load flag unchanged together with the literal 2. The reply
     * comes back to callBackSuccess or callBackError on this object.
     */
    public void startDownloadWeightData(long time, long roleId, long bodyTime, int defaultLoad) {
        CommonBodyIndexUtil.downloadBodyIndex(mContext, time, roleId, bodyTime, defaultLoad, 2, this);
    }

    public void startDownloadWeightOnly(long roleId, long bodyTime, int defaultLoad) {
        // backResponse stores the rows and the continue flag, and duUi then signals the end. A
        // JSONException thrown in backResponse goes to the request helper rather than to this
        // class.
        CommonBodyIndexUtil.downloadWeightOnly(mContext, roleId, bodyTime, defaultLoad, DYNHOMEPAGEKEY, new HttpCallable() {
            @Override
            public Object backResponse(ResponseEntity entity) throws JSONException {
                // The string check also catches a JSON null value, whose toString() is "null", so
                // a present but null list is skipped rather than making getJSONArray throw.
                if (entity.getResp().has("bodyIndexList") && !entity.getResp().get("bodyIndexList").toString().equals("null")) {
                    JSONArray mixData = entity.getResp().getJSONArray("bodyIndexList");
                    //存入到本地
                    insertBodyIndex(mixData);
                }
                //记录当前用户是否需要继续拉取体重数据
                SharedPreferenceUtils.setIsContinueDownWeight(mContext, entity.getResp().getLong("roleId"), entity.getResp().getBoolean("continuePull"));
                // Nothing reads this return value, because duUi ignores its argument.
                return null;
            }

            @Override
            public void onError(ElneriaError e) {
                // The exception message may be null and is passed through as is.
                downloadWeightError(e.getException().getMessage());
            }

            @Override
            public void duUi(Object o) {
                // Called whether or not the reply held any rows.
                downloadWeightEnd();
            }
        });
    }

    /**
     * Same flow as the weight-only download, but for blood pressure; the continue flag goes to its
     * own preference, separate from the weight flag.
     */
    public void startLoadingPressuresOnlyOnly(long roleId, long bodyTime, int defaultLoad) {
        CommonBodyIndexUtil.loadingPressuresOnly(mContext, roleId, bodyTime, defaultLoad, DYNHOMEPAGEKEY, new HttpCallable() {
            @Override
            public Object backResponse(ResponseEntity entity) throws JSONException {
                if (entity.getResp().has("bloodPressureList") && !entity.getResp().get("bloodPressureList").toString().equals("null")) {
                    JSONArray bloodPressureArray = entity.getResp().getJSONArray("bloodPressureList");
                    OperationDB_BloodPressure.bulkinsertBloodpressureDownloadFromServerNew(
                            mContext, bloodPressureArray, null);
                }
                SharedPreferenceUtils.setIsContinueDownBlood(mContext, entity.getResp().getLong("roleId"),
                        entity.getResp().getBoolean("continuePull"));
                return null;
            }

            @Override
            public void onError(ElneriaError e) {
                downloadWeightError(e.getException().getMessage());
            }

            @Override
            public void duUi(Object result) {
                downloadWeightEnd();
            }
        });
    }

    /**
     * Receives either the server message from callBackError or the exception message from the two
     * HttpCallable paths.
     */
    protected abstract void downloadWeightError(String msg);

    @Override
    public void callBackError(Call call, ResponseEntity entity, int key) {
        downloadWeightError(entity.getMessage());
    }

    @Override
    public void callBackSuccess(ResponseEntity entity, int key) {
        // Only replies for MIXDATALOADINGABROADBODYDATA are handled. Any other method is ignored,
        // and downloadWeightEnd is not called for it.
        if (entity.getMethod().equals(HttpUtils.MIXDATALOADINGABROADBODYDATA)) {
            //加载历史体重数据
            downloadWeightSuccess(entity);
        }
    }

    private void downloadWeightSuccess(final ResponseEntity entity) {
        // Priority 2 task: doSth does all parsing and storage, and doUi then signals the end. The
        // boolean that doSth returns is not used by doUi.
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
            @Override
            public Object doSth() {
                // Holds only the result of the last insert that ran, not of every step.
                boolean isSucess = false;
                try {
                    JSONObject descResult = entity.getResp().getJSONObject("descResult");
                    long roleId = descResult.getLong("roleId");
                    //插入体重数据
                    if (descResult.has("mixDataList") && descResult.get("mixDataList") != null && !descResult.get("mixDataList").toString().equals("null")) {
                        JSONArray mixData = descResult.getJSONArray("mixDataList");
                        JSONArray s3DataArr = new JSONArray();
                        JSONArray s6DataArr = new JSONArray();
                        List<BloodPressure> bloodPressureList = new ArrayList<BloodPressure>();
                        List<BloodPressureClaim> bloodPressureClaimList = new ArrayList<>();
                        // With an empty list the bodyTime preference is not updated, and nothing
                        // is inserted for weight or blood pressure.
                        if (mixData != null && mixData.length() > 0) {
                            ElneriaLog.d("loadHistoryBodyData", "mixData size " + mixData.length());
                            for (int i = 0; i < mixData.length(); i++) {
                                try {
                                    // dataType 1 goes to s3DataArr, 2 to s6DataArr, 4 to
                                    // BloodPressure, and 5 to BloodPressureClaim; any other type
                                    // is dropped. The inner catch only traps org.json errors, so a
                                    // fastjson parse failure is caught by the outer catch and
                                    // stops the rest of the task.
                                    switch (mixData.getJSONObject(i).getInt("dataType")) {
                                        case 1:
                                            s3DataArr.put(mixData.getJSONObject(i));
                                            break;
                                        case 2:
                                            s6DataArr.put(mixData.getJSONObject(i));
                                            break;
                                        case 4:
                                            bloodPressureList.add(JSON.parseObject(mixData.getJSONObject(i).toString(), new TypeReference<BloodPressure>() {
                                            }));
                                            break;
                                        case 5:
                                            bloodPressureClaimList.add(JSON.parseObject(mixData.getJSONObject(i).toString(), new TypeReference<BloodPressureClaim>() {
                                            }));
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Taken from the last element whatever its dataType, in seconds scaled
                            // to milliseconds: 1234 becomes 1234000.
                            long bodyTime = mixData.getJSONObject(mixData.length() - 1).getLong("bodyTime") * 1000L;
                            SharedPreferenceUtils.setBodyTime(mContext, roleId, bodyTime);
                            try {
                                // Separate try blocks let the s3 insert run even if the s6 insert
                                // fails. A non-empty s3 result overwrites isSucess, while an s3
                                // exception leaves the s6 result as it was.
                                if (s6DataArr.length() > 0) {
                                    isSucess = insertBodyIndex(s6DataArr);
                                }
                            } catch (Exception e) {
                                isSucess = false;
                            }
                            try {
                                if (s3DataArr.length() > 0) {
                                    isSucess = insertMatchInfo(s3DataArr, roleId);
                                }
                            } catch (Exception e) {

                            }
                            //存储血压数据
                            OperationDB_BloodPressure.bulkinsertBloodpressureDownloadFromServerNew(mContext, bloodPressureList);
                            //存储血压匹配信息
                            OperationDB_MatchBloodPressure.insert(mContext, bloodPressureClaimList);
                        }
                    }
                    //插入时间线数据
                    if (descResult.has("avgBloodPressureDTOList") && descResult.get("avgBloodPressureDTOList") != null && !descResult.getString("avgBloodPressureDTOList").equals("null")) {
                        // displayMode stays 1 when there is no application object or no main role.
                        ElneriaApplication app = AppUtil.getApp(mContext);
                        int displayMode = 1;
                        if (app != null) {
                            RoleEntity roleEntity = app.getMainRole();
                            if (roleEntity != null) {
                                displayMode = roleEntity.getDisplayMode();
                            }
                        }
                        OperationDB_BloodPressure.bulkinsertBloodTimeline(mContext, descResult.getJSONArray("avgBloodPressureDTOList"), null, displayMode);
                    }
                    // Read from the top-level response, not from descResult, and saved under a key
                    // suffixed with the role id. Setting the static showOptionButtons field to
                    // null discards any value it held.
                    boolean isShowDelButton = entity.getResp().getBoolean("showOptionButtons");
                    SharedPreferenceUtils.putValue(mContext, "user_info", "elneria_showOptionButtons" + descResult.getLong("roleId"), isShowDelButton);
                    SharedPreferenceUtils.showOptionButtons = null;
                    // is_download_complete is stored as the inverse of continuePull, keyed by the
                    // role id as a string: when continuePull is true, false is stored. An
                    // exception earlier in the task skips this write.
                    if (descResult.getBoolean("continuePull")) {
                        SharedPreferenceUtils.putValue(mContext, "is_download_complete", descResult.getLong("roleId") + "", false);
                    } else {
                        SharedPreferenceUtils.putValue(mContext, "is_download_complete", descResult.getLong("roleId") + "", true);
                    }
                } catch (Exception e) {
                    // Any failure ends up here, so later preference writes are skipped, but doUi
                    // still runs.
                    isSucess = false;
                }
                return isSucess;
            }

            @Override
            public void doUi(Object o) {
                // Always calls downloadWeightEnd, even after a failure; downloadWeightError is not
                // used on this path.
                downloadWeightEnd();
            }
        });
    }

    /**
     * Returns true whenever the array is non-empty once the bulk insert returns, and false for
     * null or empty input. The true flag is passed on to the insert unchanged.
     */
    private boolean insertBodyIndex(JSONArray s6DataArr) {
        boolean isSucess = false;
        if (s6DataArr != null && s6DataArr.length() > 0) {
            OperationDB_BodyIndex.bulkinsertBodyIndexAfterDownloadFromServerNew(mContext, s6DataArr, true);
            isSucess = true;
        }
        return isSucess;
    }

    /**
     * Hands the array to ParserS3Data together with a new empty list. Returns true once that call
     * returns, and false for null or empty input.
     */
    private boolean insertMatchInfo(JSONArray s3DataArr, long roleId) throws JSONException {
        boolean isSucess;
        if (s3DataArr != null && s3DataArr.length() > 0) {
            // Passes both the main role id and the given role id. If there is no application
            // object, this throws, and the caller's catch swallows it.
            new ParserS3Data(mContext).startParserS3Data(new ArrayList<>(), AppUtil.getApp(mContext).getMainRole().getRole_id(), roleId, s3DataArr);
            isSucess = true;
        } else {
            isSucess = false;
        }
        return isSucess;
    }

    /**
     * Subclass hook run at the end of all three download paths, including a reply with no rows; an
     * error on the HttpCallable paths calls downloadWeightError instead.
     */
    protected abstract void downloadWeightEnd();
}
