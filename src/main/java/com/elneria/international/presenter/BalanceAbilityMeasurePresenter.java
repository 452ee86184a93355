/*
 * Sends balance-ability measurements to the server and reports the results to a
 * BalanceAbilityMeasureView. The four public methods (upload, detail, list and delete) follow the
 * same path. Each checks connectivity first, builds a RequestEntity with an endpoint path and
 * parameters, and submits it to the shared PicThreadPoolExecutor with an HttpCallable. In each
 * callable, backResponse turns the ResponseEntity into a model of the callable's type, and duUi
 * and onError pass outcomes to the view. The context and view given to the constructor are the
 * only state, and every request uses both.
 */
package com.elneria.international.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.HttpCallable;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.ElneriaError;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.model.dynamic.BalanceAbilityInfo;
import com.elneria.international.model.dynamic.BalanceAbilityUploadResult;
import com.elneria.international.model.dynamic.SportAbilityModel;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.viewmodel.view.BalanceAbilityMeasureView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceAbilityMeasurePresenter {
    private BalanceAbilityMeasureView mBalanceAbilityMeasureView;
    /**
     * Used for the connectivity check, for submitting every request, and for the success text in
     * deleteBalanceAbility.
     */
    private Context mContext;

    public BalanceAbilityMeasurePresenter(Context context,BalanceAbilityMeasureView balanceAbilityMeasureView) {
        mContext = context;
        mBalanceAbilityMeasureView = balanceAbilityMeasureView;
    }

    /**
     * Posts one measurement using its mac, roleId, startTime and keepTime, all taken from the
     * given bean.
     */
    public void uploadBalanceAbility(SportAbilityModel.MeasureBean measureBean){
        // When offline, only onNetworkError is called and nothing is queued. That call has no null
        // check on the view, unlike the callbacks below.
        if (!NetWorkUtils.isNetworkConnected(mContext)){
            mBalanceAbilityMeasureView.onNetworkError();
            return;
        }
        RequestEntity requestEntity = new RequestEntity("balanceAbility/upload");
        requestEntity.addParam("mac", measureBean.getMac());
        requestEntity.addParam("roleId", measureBean.getRoleId());
        requestEntity.addParam("startTime", measureBean.getStartTime());
        requestEntity.addParam("keepTime", measureBean.getKeepTime());
        requestEntity.setHttpType("post");

        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<BalanceAbilityUploadResult>() {

            @Override
            public BalanceAbilityUploadResult backResponse(ResponseEntity data) {

                // The result code is compared as a string here. The other handlers use
                // Integer.parseInt, which throws NumberFormatException on a non-numeric code.
                String code = data.getResultCode();
                if (!code.equals("200")){
                    mBalanceAbilityMeasureView.onFailure(data.getMessage());
                }
                // fastjson maps the single response object from getResp onto
                // BalanceAbilityUploadResult. The returned value has the type that duUi receives.
                BalanceAbilityUploadResult balanceAbilityUploadResult = JSON.parseObject(data.getResp().toString(),BalanceAbilityUploadResult.class);
                return balanceAbilityUploadResult;
            }

            @Override
            public void onError(ElneriaError error) {
                if (mBalanceAbilityMeasureView == null){
                    return;
                }
                // Reports the message of the exception wrapped in the ElneriaError, not a server
                // message.
                mBalanceAbilityMeasureView.onFailure(error.getException().getMessage());
            }

            @Override
            public void duUi(BalanceAbilityUploadResult balanceAbilityUploadResult) {
                if (mBalanceAbilityMeasureView == null){
                    return;
                }
                mBalanceAbilityMeasureView.onSuccess(balanceAbilityUploadResult);
            }
        });

    }

    /**
     * Fetches one record by id with a GET request and fills in the raw coach action list as well.
     */
    public void getBalanceAbilityDetail(int id){
        if (!NetWorkUtils.isNetworkConnected(mContext)){
            mBalanceAbilityMeasureView.onNetworkError();
            return;
        }
        RequestEntity requestEntity = new RequestEntity("balanceAbility/dataDetail");
        requestEntity.addParam("id",id);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<BalanceAbilityInfo>() {
            @Override
            public BalanceAbilityInfo backResponse(ResponseEntity data) {
                if (Integer.parseInt(data.getResultCode())!=200){
                    mBalanceAbilityMeasureView.onFailure(data.getMessage());
                }
                JSONObject jsonObject = data.getResp();
                // The whole response object is bound first. The block below only adds sportString
                // on top of the fields fastjson already set.
                BalanceAbilityInfo balanceAbilityInfo = JSON.parseObject(jsonObject.toString(),BalanceAbilityInfo.class);
                // sportString is set only when coachRecommendation is present and not JSON null,
                // and when its actionList is present and non-empty. For example, an actionList of
                // [] leaves sportString untouched.
                if (jsonObject.has("coachRecommendation")) {
                    if (!jsonObject.isNull("coachRecommendation")) {
                        try {
                            JSONObject object = jsonObject.getJSONObject("coachRecommendation");
                            if (object.has("actionList")) {
                                JSONArray jsonArray = object.getJSONArray("actionList");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // The action list is stored as its raw JSON array text, not as
                                    // parsed objects.
                                    balanceAbilityInfo.setSportString(object.getJSONArray("actionList").toString());
                                }
                            }
                        } catch (JSONException e) {
                            // A JSONException here is caught, for example when coachRecommendation
                            // is not an object or actionList is not an array. The info object is
                            // then still returned, just without sportString.
                            e.printStackTrace();
                        }
                    }

                }
                return balanceAbilityInfo;
            }

            @Override
            public void onError(ElneriaError error) {
                if (mBalanceAbilityMeasureView == null){
                    return;
                }
                mBalanceAbilityMeasureView.onFailure(error.getException().getMessage());
            }

            @Override
            public void duUi(BalanceAbilityInfo balanceAbilityInfo) {
                if (mBalanceAbilityMeasureView == null){
                    return;
                }
                mBalanceAbilityMeasureView.onSuccess(balanceAbilityInfo);
            }
        });
    }

    /**
     * Loads measurements for a role. The time and limit values are passed to the server unchanged
     * as query parameters.
     */
    public void getBalanceAbilityList(long roleId, long time, int limit){
        if (!NetWorkUtils.isNetworkConnected(mContext)){
            mBalanceAbilityMeasureView.onNetworkError();
            return;
        }
        RequestEntity requestEntity = new RequestEntity("balanceAbility/load");
        requestEntity.addParam("roleId",roleId);
        requestEntity.addParam("time",time);
        requestEntity.addParam("limit",limit);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<List<SportAbilityModel.MeasureBean>>() {
            @Override
            public List<SportAbilityModel.MeasureBean> backResponse(ResponseEntity data) {
                if (Integer.parseInt(data.getResultCode())!=200){
                    mBalanceAbilityMeasureView.onFailure(data.getMessage());
                }
                // Unlike the other requests, this one reads getResps, so the response must hold an
                // array. Each element is bound to a MeasureBean.
                List<SportAbilityModel.MeasureBean> measureBeans = JSON.parseArray(data.getResps().toString(),SportAbilityModel.MeasureBean.class);
                return measureBeans;
            }

            @Override
            public void onError(ElneriaError error) {
                if (mBalanceAbilityMeasureView == null){
                    return;
                }
                mBalanceAbilityMeasureView.onFailure(error.getException().getMessage());
            }

            @Override
            public void duUi(List<SportAbilityModel.MeasureBean> measureBeans) {
                if (mBalanceAbilityMeasureView == null){
                    return;
                }
                mBalanceAbilityMeasureView.onSuccess(measureBeans);
            }
        });
    }

    /**
     * Deletes one record of a role. Both success and server failure reach the view through
     * onDeleted, not onFailure.
     */
    public void deleteBalanceAbility(long roleId, int id) {
        if (!NetWorkUtils.isNetworkConnected(mContext)){
            mBalanceAbilityMeasureView.onNetworkError();
            return;
        }
        RequestEntity requestEntity = new RequestEntity("balanceAbility/delete");
        requestEntity.addParam("roleId",roleId);
        requestEntity.addParam("id",id);
        requestEntity.setHttpType("get");
        // The callable is typed on ResponseEntity so that the raw response passes through
        // backResponse unchanged and is judged in duUi.
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, requestEntity, true, new HttpCallable<ResponseEntity>() {

            @Override
            public void onError(ElneriaError error) {
                if (mBalanceAbilityMeasureView == null){
                    return;
                }
                mBalanceAbilityMeasureView.onFailure(error.getException().getMessage());
            }

            @Override
            public void duUi(ResponseEntity data) {
                if (mBalanceAbilityMeasureView == null){
                    return;
                }
                // A code of 200 shows the localized home_toast_02 text. Any other numeric code
                // shows the server's message instead.
                if (Integer.parseInt(data.getResultCode()) == 200) {
                    mBalanceAbilityMeasureView.onDeleted(mContext.getString(R.string.home_toast_02));
                }else{
                    mBalanceAbilityMeasureView.onDeleted(data.getMessage());
                }
            }

            @Override
            public ResponseEntity backResponse(ResponseEntity data) {
                return data;
            }
        });
    }
}
