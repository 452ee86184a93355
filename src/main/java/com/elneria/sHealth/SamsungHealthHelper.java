/*
 * Writes a body measurement into Samsung Health through the shared SamsungHealthService: always
 * the weight, and body fat, muscle mass and water when body fat is present. insertWeight writes at
 * once when the service reports a connection. Otherwise it parks the entity in currentBody and
 * asks the service to connect, and the handler then writes it on success or shows the failure
 * text. Only one entity waits at a time, so a second call before connecting finishes replaces the
 * first.
 */
package com.elneria.sHealth;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.widget.toast.ElneriaToast;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.TimeZone;

public class SamsungHealthHelper {
	
	private Context context;
	private static volatile SamsungHealthHelper service;
	private BodyIndexEntity currentBody;
	
	private SamsungHealthHelper(Context context) {
		this.context = context;
	}
	
	public static SamsungHealthHelper getInstance(Context context) {
		if (service == null) {
			synchronized (SamsungHealthService.class) {
				service = new SamsungHealthHelper(context);
			}
		}
		return service;
	}
	
	public void insertWeight(BodyIndexEntity body) {
		if(SamsungHealthService.getInstance(context).isSamsungHealthConnect()){
			syncWeight(body);
		}else{
			currentBody = body;
			SamsungHealthService.getInstance(context).connectService(requestConnectHander);
		}
	}


	/**
	 * The handler uses the Looper of the thread that builds the helper, so connection results are
	 * handled on that thread; returning false lets the Handler's own handleMessage run as well.
	 */
	private final Handler requestConnectHander = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SamsungHealthService.SAMSUNG_HEALTH_CONNECT_SUCCESS:
				if (currentBody != null) {
					syncWeight(currentBody);
					// Cleared after the write so that a later reconnect, which sends another
					// success message, does not insert the same body twice.
					currentBody = null;
				}
				break;
			case SamsungHealthService.SAMSUNG_HEALTH_CONNECT_FAILD:
			{
				// On failure the service puts a localized explanation string in obj.
				String msgStr = (String) msg.obj;
				ElneriaToast.showBlackToast(context, msgStr);
			}
			break;
			default:
				break;
			}
			return false;
		}
	});
	
	private void syncWeight(BodyIndexEntity body){
		// times shorter than 13 digits are in seconds
		if((body.getTime() + "").length() < 13 ){
			body.setTime(body.getTime() * 1000);
		}
		// Truncates to whole seconds, so 1234567891 becomes 1234567000; a seconds value such as
		// 1234567 was already scaled to 1234567000 above.
		final long time = body.getTime() / 1000 * 1000;
    	 HealthDataResolver resolver = new HealthDataResolver(
    			 SamsungHealthService.getInstance(context).getHealthDataStore(), null);
    	 
    	 HealthData data = new HealthData();
    	 data.putFloat("weight", body.getWeight());
    	 
    	 if(body.getBody_fat() > 0){
    		 data.putFloat("body_fat", body.getBody_fat());
         	 // The muscle and water ratios are percentages of weight: 80 kg with a muscle ratio of
         	 // 40 gives 32 kg.
         	 data.putFloat("muscle_mass", body.getWeight()* body.getMuscle_race()/100f);
    	 	 data.putFloat("total_body_water", body.getWeight()* body.getWater_race()/100f);
    	 }
    	 
    	 data.putLong("start_time", time);
         data.putLong("create_time", time);
         // Offset of the device's default time zone at the present moment, in milliseconds.
         data.putLong("time_offset", TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    	 HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().
    			 setDataType("com.samsung.health.weight").build();
    	 
    	 try {
	     	HealthDeviceManager deviceManager = new HealthDeviceManager(SamsungHealthService.getInstance(context).getHealthDataStore()); 
	     	// The local device's UUID is set as the data source; an exception here or from the
	     	// insert call lands in the catch and is shown as a long toast.
	     	data.setSourceDevice(deviceManager.getLocalDevice().getUuid());
			request.addHealthData(data);
			resolver.insert(request).setResultListener(new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {
				
				@Override
				public void onResult(HealthResultHolder.BaseResult result) {
					// status 1 means the insert succeeded
					if(result.getStatus() == 1){
						ElneriaLog.d("shealth", "insert into sHealth success = " + result.getStatus() + " count="+result.getCount());
					}else{
						ElneriaLog.d("shealth", "insert Fair = " + result.getStatus());
					}
				}
			});
		} catch (Exception e) {
			ElneriaLog.i("whatlong3", "" + e.toString());
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
	}
}
