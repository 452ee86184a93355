/*
 * Asks the server whether the discover entrance is available for the current user and role, and
 * caches the returned URL in SharedPreferences. The request runs asynchronously through OkGet, and
 * the cache is written only in the success callback.
 */
package com.elneria.international.model.dynamic;

import android.content.Context;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.utils.app.AppUtil;

import okhttp3.Call;

import org.json.JSONException;

public class MainModel {
    /**
     * Fetches the discover entrance URL for the current user and role. It caches the URL under
     * elneria_is_oppen_discovery in the elneria_setting_oppen preferences.
     */
    public static void isOpenDiscover(Context mContext){
        // Both parameters come from the application object, so the current role must already be
        // set when this is called.
        RequestEntity entity = new RequestEntity(HttpUtils.GETENTRANCEURL);
        entity.addParam("userId", AppUtil.getApp(mContext).getUser_id());
        entity.addParam("roleId", AppUtil.getApp(mContext).getCurrentRole().getRole_id());
        OkHttpUtilsElneria.OkGet(mContext, entity, new UniversalCallBack() {
            @Override
            public void callBackSuccess(ResponseEntity response, int id) {
                try {
                    // If entranceUrl is missing, the JSONException is printed and the cached value
                    // is left as it was.
                    String entranceUrl = response.getResp().getString("entranceUrl");
                    ElneriaLog.i("elneria11111","entranceUrl=="+entranceUrl);
                    SharedPreferenceUtils.putValue(mContext, "elneria_setting_oppen", "elneria_is_oppen_discovery", entranceUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callBackError(Call call, ResponseEntity respon, int id) {

            }
        });
    }
}
