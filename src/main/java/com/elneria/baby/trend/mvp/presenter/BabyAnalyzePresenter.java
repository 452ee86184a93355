/*
 * Presenter for the baby analysis screen. The call order matters: initData injects the sync
 * service, and getRoleData caches the current role. getBabyAnalyzeDatas then reads that cached
 * role to build the request. A request shows a loading dialog, checks the network and sends the
 * user id, role id, device id and time range through the model. The response ends in exactly one
 * view outcome: analysis data, a no-data hint or a network error. Every branch hides the loading
 * dialog again.
 */
package com.elneria.baby.trend.mvp.presenter;

import android.app.Activity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.elneria.baby.trend.R;
import com.elneria.baby.trend.mvp.contract.BabyAnalyzeContract;
import com.elneria.baby.trend.mvp.model.BabyAnalyzeModel;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.base.BaseModel;
import com.elneria.common.base.BasePresenter;
import com.elneria.common.bean.BabyAnalyzeEntity;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.network.response.ApiCallBack;
import com.elneria.common.utils.MD5Util;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.data.sync.service.service.IRoleDataSyncService;
import com.elneria.network.netmonitor.NetUtils;

import java.util.HashMap;
import java.util.Map;

public class BabyAnalyzePresenter extends BasePresenter<BabyAnalyzeContract.Model, BabyAnalyzeContract.View>
        implements BabyAnalyzeContract.Presenter {

    private Activity mActivity;

    /**
     * Set only by getRoleData. getBabyAnalyzeDatas dereferences it, so getRoleData must run before
     * any request.
     */
    private RoleEntity mRoleEntity;

    public BabyAnalyzePresenter(Activity activity) {
        this.mActivity = activity;
    }

    @Autowired
    IRoleDataSyncService mRoleDataSyncService;

    @Override
    public void initData() {
        ARouter.getInstance().inject(this);
    }

    @Override
    public RoleEntity getRoleData() {
        // Fetches the role again on each call and replaces the cached one, so later requests use
        // the newest role.
        mRoleEntity = mModel.getRoleData();
        return mRoleEntity;
    }


    @Override
    public void getBabyAnalyzeDatas(int startTime, int endTime, boolean isNeedTip) {
        // Shown before the network check, so the offline branch must hide it as well.
        getView().showLoadingDialog();
        if (NetUtils.isNetworkAvailable(mActivity)) {
            final Map<String, Object> map = new HashMap<>();
            // These ids come from the role cached by getRoleData; a null role here would fail
            // before any request is made.
            map.put("userId", mRoleEntity.getUser_id());
            map.put("roleId", mRoleEntity.getRole_id());
            map.put("deviceId", PhoneUtils.getDeviceId(BaseApplication.getInstance()));
            String sign = MD5Util.getMD5String(System.currentTimeMillis() / 1000 + MD5Util.getMD5String("baby/trendAnalyze").toUpperCase() + MD5Util.getMD5String("i4.1.5.1").toUpperCase()).toUpperCase();
            String deviceId = PhoneUtils.getDeviceId(BaseApplication.getInstance());
            String seckey = MD5Util.getMD5String(deviceId + sign).toUpperCase();

            String lang = PhoneUtils.getLanguage();
            String TimeZone = PhoneUtils.getTimeZone();
            String userAgent = "android::" + deviceId;
            String deviceMac = PhoneUtils.getDeviceMac(BaseApplication.getInstance());
            String apkVersion = PhoneUtils.getApkVersion(BaseApplication.getInstance());

            // The request map carries a debug flag set to true together with the time range.
            map.put("debug", true);
            map.put("startTime", startTime);
            map.put("endTime", endTime);

            // addSubscribe comes from BasePresenter and subscribes to the model's Observable. The
            // callbacks below report back through getView().
            addSubscribe(mModel.requestAnalyzeBaby(map), new ApiCallBack<BabyAnalyzeEntity>() {
                @Override
                protected void onStart() {

                }

                @Override
                public void onSuccess(BaseModel<BabyAnalyzeEntity> commonResponse) {
                    // A null response or a null payload is reported to the view as a plain network
                    // error, with no code or message.
                    if (commonResponse == null) {
                        getView().netWorkError();
                        getView().hideLoadingDialog();
                        return;
                    }
                    BabyAnalyzeEntity datasEntity = commonResponse.getResp();
                    if (datasEntity == null) {
                        getView().netWorkError();
                        getView().hideLoadingDialog();
                        return;
                    }
                    // An empty result shows the server's emptyText when it has one, or else the
                    // local no-data string resource.
                    if (datasEntity.isEmpty()) {//无数据
                        if (TextUtils.isEmpty(datasEntity.getEmptyText())) {
                            getView().showBabyNoDatas(mActivity.getResources().getString(R.string.Babyanalyze_analyze_analyze_nodata));
                        } else {
                            getView().showBabyNoDatas(datasEntity.getEmptyText());
                        }
                    } else {
                        // Non-empty data goes to the view as the whole entity.
                        getView().showBabyAnalyzeDatas(datasEntity);
                    }
                    // Runs after either the empty or the data branch, so both close the dialog.
                    getView().hideLoadingDialog();
                }

                @Override
                public void onError(int code, String msg) {
                    // The error code is passed through, but the server's msg is dropped and
                    // replaced with the local network error string.
                    getView().netWorkError(code, mActivity.getResources().getString(R.string.Babyanalyze_analyze_analyze_neterror));
                    getView().hideLoadingDialog();
                }
            });
        } else {
            // Offline path: reports a network error and closes the dialog without sending a
            // request. A toast follows only if isNeedTip is true.
            getView().netWorkError();
            getView().hideLoadingDialog();
            if (isNeedTip) {
                getView().showToast(mActivity.getResources().getString(R.string.Babyanalyze_analyze_analyze_neterror));
            }
        }
    }

    @Override
    protected BabyAnalyzeContract.Model createModule() {
        // Returns a new BabyAnalyzeModel as this presenter's model implementation.
        return new BabyAnalyzeModel();
    }
}
