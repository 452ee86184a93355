/*
 * Builds RequestEntity objects for account and device endpoints named in HttpUtils and adds
 * user-specific parameters by name. updatePushToken sends its entity through
 * OkHttpUtilsElneria.OkPost with the caller's context and a null callback, so none of the caller's
 * code is called back with the response.
 */
package com.elneria.international.internet.core;

import android.app.Dialog;
import android.content.Context;

import com.elneria.international.internet.ok.OkHttpUtilsElneria;

public class AsyncMessageUtils {

	private Context mContext;
	private Dialog loadingDialog;

	public AsyncMessageUtils(Context mContext,Dialog loadingDialog){
		this.mContext=mContext;
		this.loadingDialog=loadingDialog;
	}

    /**
     * 上传pushToken
     *
     * @param user_id 用户id
     * @param elneria_push_token 手机pushToken
     */

    public void updatePushToken(Context context, long user_id, String elneria_push_token ) {
        // Pupdate_push_token resolves to account/updateLoginProfile, so the push token goes out as
        // a login profile update, together with user_id.
        final RequestEntity entity = new RequestEntity(HttpUtils.Pupdate_push_token);
        entity.addParam("user_id", user_id);
        entity.addParam("elneria_push_token", elneria_push_token);
        OkHttpUtilsElneria.OkPost(context, entity, null);
    }


	public void updateWifiLatinRouterMacPaired(long user_id,String latin_mac){
		final RequestEntity entity = new RequestEntity(HttpUtils.UPDATE_WIFI_LATIN_ROUTER_MAC_PAIRED);
		entity.addParam("user_id", user_id);
		entity.addParam("latin_mac", latin_mac);

	}


    public static void getRedPointFromNet(Context context,long user_id) {
        final RequestEntity entitygetRedPointFromNet = new RequestEntity(HttpUtils.REDPOINTFROMNET);

    }

}
