/*
 * Drives S3 Lite device setup: it starts and cancels the smart-config task, then binds the device
 * and fetches its details over HTTP. Each request names this object as its listener, and
 * onResponseSuccess and onErrorMessage route replies by the request's method string to the
 * matching IS3LiteConfiguration callback. A detail lookup by MAC that returns no body falls back
 * to a lookup by deviceId, which must be set through setDeviceId beforehand.
 */
package com.elneria.international.datamodel.device;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.device.DeviceDetail;
import com.elneria.international.presenter.device.IS3LiteConfiguration;
import com.elneria.international.utils.Mod.ModUtils;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;

public class S3LiteDataModel extends DeviceConfigurationDataModel {
    /**
     * Holds the latest smart-config task so cancelTask can stop it; each startSmartLinkTask call
     * replaces it.
     */
    private EsptouchAsyncTask3 task;
    private IS3LiteConfiguration callback;
    public S3LiteDataModel(Context context, IS3LiteConfiguration call) {
        super(context);
        callback = call;
    }



    public void startSmartLinkTask() {
        String apSsid = app.ssid;
        String bssid = app.bssid;
        // With no SSID only the presenter's connection timer starts and no task runs.
        if (apSsid == null || "".equals(apSsid)) {
        	callback.startConnectionTimer();
        }else {
            // A missing BSSID, or one that is not six colon-separated hex pairs, becomes the
            // all-zero address before being sent.
            if (bssid == null || !bssid.matches("^[\\da-fA-f]{2}(:[\\da-fA-f]{2}){5}$")) {
                bssid = "00:00:00:00:00:00";
            }
            String pwd=app.pwd;
            Logger.i("mBtnConfirm is clicked, mEdtApSsid = " + apSsid);
            // "YES" marks the SSID as hidden and "1" is the number of results to wait for,
            // matching the argument order the task reads.
            String mode = "YES";
            String model = "1";
            task = new EsptouchAsyncTask3(context,callback);
            // A fresh single-thread executor per run; shutdown only stops new submissions, so the
            // queued task still runs to completion.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            task.executeOnExecutor(executor, apSsid, bssid, pwd, mode, model);
            executor.shutdown();
            
        }
    }
    public void cancelTask(){
    	// Cancels the AsyncTask, then interrupts the running Esptouch operation under its lock, so
    	// the blocking network work is stopped as well.
    	if (task != null && !task.isCancelled()) {
			task.cancel(true);
		}
		if (null != task) {
            task.cancelEsptouchTask();
            if(!task.isCancelled()){
            	task.cancel(true);
            }
        }
    }
    /**
	 * 绑定设备
	 */
	@Override
	public void bindDevice(int bassLine, String mac) {
		RequestEntity entity = new RequestEntity(HttpUtils.BIND_NEW_DEVICE);
		entity.addParam("user_id", app.getUser_id());
		entity.addParam("latin_model", bassLine);
		entity.addParam("latin_mac", mac);
		// The reply arrives in onResponseSuccess or onErrorMessage, tagged with
		// HttpUtils.BIND_NEW_DEVICE as its method.
		OkHttpUtilsElneria.OkPhp2JavaGet(context, entity, S3LiteDataModel.this);
	}
	@Override
	public void getDeviceDetails(String mac,String model1) {
		RequestEntity entity=new RequestEntity("deviceBom/getDeviceDetailByMac");
		entity.addParam("mac", mac);
		OkHttpUtilsElneria.OkGet(context, entity, S3LiteDataModel.this);
	}

	@Override
	public void onErrorMessage(Call call, ResponseEntity responseEntity,int requestCode) {
		Logger.i("请求失败:" + responseEntity.toString());
		String method = responseEntity.getMethod();
		String message = responseEntity.getMessage();
		// Both detail lookups forward the server message, while a failed bind shows a generic
		// network error string.
		if(TextUtils.equals("deviceBom/getDeviceDetailByMac", method)){
			callback.getDeviceDetailFailed(message);
		}else if (TextUtils.equals(HttpUtils.BIND_NEW_DEVICE, method)){
			callback.failed(context.getString(R.string.S_error_networkerrow));
		}else if (TextUtils.equals("deviceBom/getDeviceDetailByDeviceId", method)){
			callback.getDeviceDetailFailed(message);
		}
	}

	@Override
	public void onBeforem(Request request, int requestCode) {

	}

	@Override
	public void onAfterm(int requestCode) {

	}

	/**
	 * 处理绑定设备和获取设备详情的请求结果
	 * 
	 * @param responseEntity
	 */
	@Override
	public void onResponseSuccess(ResponseEntity responseEntity,int requestCode) {
		if (responseEntity != null && responseEntity.getResp() != null)
			Logger.json(responseEntity.getResp().toString());
		if (responseEntity != null && responseEntity.getMethod() != null) {
			String method = responseEntity.getMethod();
			if (TextUtils.equals(HttpUtils.BIND_NEW_DEVICE, method)) {
				try {
					// Any missing key throws JSONException and reports failed; both times are
					// multiplied by 1000 before storing, so 1700 becomes 1700000.
					long no_latin_turn_have_time = responseEntity.getResp().getLong("no_latin_turn_have_time");
					long bind_server_time = responseEntity.getResp().getLong("bind_server_time");
					long bind_client_time = responseEntity.getResp().getLong("bind_client_time");
					ModUtils.updateNoLatinTurnHaveTime(context, no_latin_turn_have_time);
					setBind_client_time(bind_client_time*1000);
					setBind_server_time(bind_server_time*1000);
					callback.succeed(null);
				} catch (JSONException e) {
					e.printStackTrace();
					callback.failed(context.getString(R.string.Set_device_connecting_nulldetail));
				}
			} else if (TextUtils.equals("deviceBom/getDeviceDetailByMac", method)) {
				// An empty body here is not a failure: it triggers the lookup by deviceId, whose
				// reply comes back through this same method.
				if(responseEntity.getResp() !=null){
					DeviceDetail deviceDetail =JSON.parseObject(responseEntity.getResp().toString(), DeviceDetail.class);
					if (null!= deviceDetail) {
						callback.getDeviceDetailSucceed(deviceDetail);
					}else{
						callback.getDeviceDetailFailed(context.getString(R.string.Set_device_connecting_nulldetail));
					}
				}else{
					this.getDeviceDetailByDevic();
				}
			}else if(TextUtils.equals("deviceBom/getDeviceDetailByDeviceId", method)){
				if(responseEntity.getResp() != null){
					ElneriaLog.i("------ ",responseEntity.getResp().toString()+"");
					DeviceDetail deviceDetail =JSON.parseObject(responseEntity.getResp().toString(), DeviceDetail.class);
					if(null != deviceDetail){
						callback.getDeviceDetailSucceed(deviceDetail);
					}else{
						callback.getDeviceDetailFailed(context.getString(R.string.Set_device_connecting_nulldetail));
					}

				}else{
					callback.getDeviceDetailFailed(context.getString(R.string.Set_device_connecting_nulldetail));
				}
			}
		}
	}
	/**
	 * Stays 0 until setDeviceId is called.
	 */
	private int deviceId;

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public void getDeviceDetailByDevic(){
		RequestEntity entity=new RequestEntity("deviceBom/getDeviceDetailByDeviceId");
		entity.addParam("deviceId", deviceId);
		OkHttpUtilsElneria.OkGet(context, entity, S3LiteDataModel.this);
	}
	//json 串转map
	public static Map<String, ?> jsonstr2map(String results) {
	    // fastjson's JSONObject implements Map, so the parsed object is returned directly.
	    return JSONObject.parseObject(results);
	}
}
