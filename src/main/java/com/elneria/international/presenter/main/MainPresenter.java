/*
 * Runs the main screen's presenter. It passes bottom-tab changes into app-wide state and the view,
 * starts mixed data uploads, and times the domain-switch endpoint for analytics. It also shows a
 * feedback dialog. The presenter is itself the callback for UpLoadMixData and WelcomeDataModel, so
 * their responses reach onSuccess, which branches on the response method name. Mix-upload results
 * write server ids and times back into the local body-index and body-measure tables, and
 * device-update results set a red-dot preference flag. init must run after attachView, because
 * both models are built from the view's application context.
 */
package com.elneria.international.presenter.main;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.orhanobut.logger.Logger;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.db.old.OperationDB_BodyMeasure;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.adapter.FragmentTabAdapter;
import com.elneria.international.datamodel.WelcomeDataModel;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.dynamic.NotifyEvent;
import com.elneria.international.model.settings.UpLoadMixData;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.common.utils.AppUtils;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.NotifyUtils;
import com.elneria.international.utils.OkUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.viewmodel.main.MainView;
import com.elneria.international.widget.dialog.DialogFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter extends BasePresenter<MainView> implements CommonBackInterface{
	UpLoadMixData upLoadMixData;
	/**
	 * Created on the first showFeedbackDialog call and reused after that, so the dialog's texts
	 * and listeners are fixed by that first call.
	 */
	DialogFactory dialogFactory;
	private static final String TAG = "MainPresenter";


	public MainPresenter(MainView view) {
		super();
		// Attaching comes before init, because init reads the application context through
		// getView().
		attachView(view);
		init();
	}

	@Override
	public void init(){
		// Both models get this presenter as their CommonBackInterface, so their results arrive in
		// onSuccess and onFail below.
		upLoadMixData = new UpLoadMixData(getView().getCommonApplicationContext(), this);
		dataModel = new WelcomeDataModel(getView().getCommonApplicationContext(),this);
	}
	
	/**
	 * 监听底部切换栏 扩展
	 * @param adapter
	 */
	public void initAdapter(FragmentTabAdapter adapter) {
		adapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
				// The tab index is stored in app-wide state before the view is told, so code
				// reading clickFragment during the view's handling already sees the new tab.
				AppUtil.getApp(getView().getCommonApplicationContext()).clickFragment = index;
				getView().OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
			}
		});
	}
	
	public void mixUpload(long roleId,long userId){
		// The outcome comes back through onSuccess with the UPLOADMIXDATA method and is applied by
		// parseMixUploadResult.
		upLoadMixData.start(roleId, userId);
	}

	private WelcomeDataModel dataModel;
	/**
	 * A null context returns silently. The start time, current base URL, device IP and country are
	 * captured before the request, so the tracked event describes the state when the request was
	 * sent.
	 */
	public void requestDomain(final Context context){
		if(null == context){
			return;
		}
		final long startTime = System.currentTimeMillis();
		final String domain = OkUtils.getBaseUrl();
		final String userIp = NetWorkUtils.getIpAddressString();
		final String country = AppUtils.getCountry(context);
		RequestEntity entity = new RequestEntity("switch/getDomain");
		OkHttpUtilsElneria.OkGet(context, entity, new CommonCallBack(new CommonBackInterface() {
			@Override
			public void onSuccess(ResponseEntity response) {
				if (response.getResp() != null) {
					long  responseTime = System.currentTimeMillis();
					// Round-trip time in milliseconds: a start of 1000 and a response at 1250 give
					// 250.
					long delayTime = responseTime - startTime;
					JSONObject jsonObject = response.getResp();
					String scaleUrl= jsonObject.optString("scaleUrl");
					String bpgUrl= jsonObject.optString("bpgUrl");
					String proxyIp = jsonObject.optString("proxyIp");
					// Both URLs are overwritten even when a key is missing, since optString then
					// yields an empty string.
					OkHttpUtilsElneria.setScaleUrl(scaleUrl);
					OkHttpUtilsElneria.setBpgUrl(bpgUrl);
					ElneriaLog.d("zjy",response.getResp().toString());
					JSONObject trackData = new JSONObject();
					try {
						trackData.put("proxyIp",proxyIp);
						trackData.put("domain",domain);
						trackData.put("userIp",userIp);
						trackData.put("userCountry",country);
						trackData.put("startTime",startTime);
						trackData.put("responseTime",responseTime);
						trackData.put("delayTime",delayTime);
						// A JSONException here only skips the analytics event; the URLs above are
						// already set.
						speedTrack(trackData);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The second probe runs only when the first response carried a non-empty
					// scaleUrl.
					if(!TextUtils.isEmpty(scaleUrl)){
						requestDomainSecond(context);
					}
				}
			}
			@Override
			public void onFail(ResponseEntity response) {
				if (response != null) {
					ElneriaLog.d("zjy",response.getMessage());
				}
			}
		}));
	}

	/**
	 * Every timing record is sent under the single event name JumpServerSpeed, whichever probe
	 * produced it.
	 */
	private void speedTrack(JSONObject trackData){
		SensorsDataAPI.sharedInstance().track("JumpServerSpeed",trackData);
	}
	/**
	 * Repeats the same endpoint through OkGetTest. Its result is only timed and tracked: no URL is
	 * changed here.
	 */
	private void requestDomainSecond(final Context context){
		if(null == context){
			return;
		}
		final String userIp = NetWorkUtils.getIpAddressString();
		final long startTime = System.currentTimeMillis();
		RequestEntity entity = new RequestEntity("switch/getDomain");
		final String country = AppUtils.getCountry(context);
		OkHttpUtilsElneria.OkGetTest(context, entity, new CommonCallBack(new CommonBackInterface() {
			@Override
			public void onSuccess(ResponseEntity response) {
				if (response.getResp() != null) {
					ElneriaLog.d("zjy",response.getResp().toString());
					String proxyIp = response.getResp().optString("proxyIp");
					long responseTime = System.currentTimeMillis();
					long delayTime = responseTime - startTime;
					JSONObject trackData = new JSONObject();
					try {
						trackData.put("proxyIp",proxyIp);
						// This probe records a fixed domain string, not the current base URL as
						// the first probe does.
						trackData.put("domain","https://api2.scale-service.example/v1/api/");
						trackData.put("userIp",userIp);
						trackData.put("userCountry",country);
						trackData.put("startTime",startTime);
						trackData.put("responseTime",responseTime);
						trackData.put("delayTime",delayTime);
						speedTrack(trackData);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
			@Override
			public void onFail(ResponseEntity response) {
				if (response != null) {
					ElneriaLog.d("zjy",response.getMessage());
				}
			}
		}));
	}
	@Override
	public void onSuccess(ResponseEntity response) {
		if(response.getResp()!=null){
			Logger.t(TAG).json(response.getResp().toString());
		}
		// Only these two method names are acted on; other successful responses are just logged.
		if(TextUtils.equals(response.getMethod(), HttpUtils.UPLOADMIXDATA)){
			parseMixUploadResult(response.getResp());
		}else if (TextUtils.equals(response.getMethod(), "device/getUserDeviceUpdateInfo")) {
			try {
				// A positive count sets the device-manager red-dot flag and posts an OTA update
				// event. Zero or a negative count clears the flag without posting.
				int in = dataModel.handlerRequestDeviceUpdate(getView().getCommonApplicationContext(),response.getResp());
				if(in>0){
					SharedPreferenceUtils.putValue(getView().getCommonApplicationContext(), "user_info", "red_device_manager_item",true);
					NotifyUtils.getDefault().notifyDataChange(new NotifyEvent.OtaUpdateNotify());
				}else{
					SharedPreferenceUtils.putValue(getView().getCommonApplicationContext(), "user_info", "red_device_manager_item",false);
				}
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
		}
	}

	@Override
	public void onFail(ResponseEntity response) {
		// Logs only; the response may be null, so its message is read only after the check.
		Logger.t(TAG).v("onFail() response: "+response);
		if (response != null) {
			Logger.t(TAG).v("onFail() response.getMessage(): "+response.getMessage());
		}
	}
	/**
	 * Both sections are optional. server_time arrives in seconds and is stored in milliseconds, so
	 * 1700 becomes 1700000. A JSONException on any entry stops all later entries, including the
	 * whole measure section, while rows already updated stay updated.
	 */
	public void parseMixUploadResult(JSONObject jsonData){
		try {
			//身体指标返回数据
			if(jsonData.has("bodyIndexResult")){
				JSONObject bodyIndexResult=jsonData.getJSONObject("bodyIndexResult");
				if(bodyIndexResult.has("body_indexs")){
					JSONArray bodyIndexArr = bodyIndexResult.getJSONArray("body_indexs");
					int len=bodyIndexArr.length();
					for(int i=0;i<len;i++){
						JSONObject bodyIndexObj = bodyIndexArr.getJSONObject(i);
						long id= bodyIndexObj.getLong("id");
						long localId= bodyIndexObj.getLong("local_id");
						long serverTime=bodyIndexObj.getLong("server_time")*1000;
						long role_id =bodyIndexObj.getLong("role_id");
						// When the view is detached, the database write is skipped but parsing
						// continues.
						if(null!=getView()){
							OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(getView().getCommonApplicationContext(), id, localId, serverTime,role_id);
						}
						
					}
				}
			}
			//身体称量返回数据
			if(jsonData.has("bodyMeasureResult")){
				JSONObject bodyMeasureResult=jsonData.getJSONObject("bodyMeasureResult");
				if(bodyMeasureResult.has("measure_data")){
					JSONArray bodyMeasureArr = bodyMeasureResult.getJSONArray("measure_data");
					int len=bodyMeasureArr.length();
					for(int i=0;i<len;i++){
						JSONObject bodyIndexObj = bodyMeasureArr.getJSONObject(i);
						long server_id= bodyIndexObj.getLong("server_id");
						long server_time=bodyIndexObj.getLong("server_time")*1000;
						long localId = bodyIndexObj.getLong("local_id");
						if(null!=getView()){
							// Arguments go in local id, time, server id order, unlike the
							// body-index update above.
							OperationDB_BodyMeasure.updateBodyMeasureServer_id(getView().getCommonApplicationContext(), localId, server_time,server_id);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	public void showFeedbackDialog(){
	    if(dialogFactory == null){
	    	// The dialog is built only once; later calls skip straight to show.
	    	dialogFactory = new DialogFactory(getView().getmActivity(),R.style.bookmark_dialog);
	    	dialogFactory.createTwoButton(R.layout.regist_dialog, getView().getmActivity().getString(R.string.feedback_alart_01), 
	    			getView().getmActivity().getString(R.string.feedback_alart_02), 
	    			getView().getmActivity().getString(R.string.feedback_alart_03),  
	    			Color.parseColor("#00AFF0"), Color.parseColor("#00AFF0"), 
	    	new View.OnClickListener() {
				public void onClick(View v) {
					// The first button opens the feedback page, the second opens this app's
					// listing in the market app identified by com.android.vending; both dismiss
					// the shared dialog.
					WebViewUtils.jumpFeedbackActivity(getView().getmActivity());
					dialogFactory.dismiss();
				}
			}, new View.OnClickListener() {
				public void onClick(View v) {
					ModUtils.navigateToMarket(getView().getmActivity(),
							getView().getmActivity().getPackageName(),
							"com.android.vending");
					dialogFactory.dismiss();
				}
			});
	    }
	    // Called on every invocation, so the same dialog instance is shown again each time.
	    dialogFactory.show();
	}

	// 获取设备更新信息
	public void getDeviceUpdateInfo(long user_id){
		// Starts two requests through dataModel. The device-update reply is handled in onSuccess;
		// no branch there handles the red-point reply, so it is only logged.
		dataModel.getDeviceUpdateInfo(user_id);
		dataModel.getMessageRedPoint(user_id);
	}
}
