/*
 * Searches for a nearby Bluetooth device with a known name and reports the result to the caller's
 * Handler. A match sends what 12 with the BluetoothDevice in obj, and no match sends what 13.
 * StartCheck picks the path from isSupportBle. With BLE it uses a LeScanCallback and a 3 s
 * timeout; otherwise it runs classic discovery through a BroadcastReceiver with a 15 s timeout
 * message on discoveryTimeouthandler. isScanning blocks overlapping scans, and isDeviceFound is
 * shared by the callback, receiver and timeouts to decide which message goes out.
 */
package com.elneria.international.bluetoothscan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.utils.localFile.ElneriaFileUtils;

public class ElneriaBlueToothDeviceCheck{

	private final Context mContext;
	private final BluetoothAdapter mBtAdapter;
	/**
	 * Set once in the constructor from the platform feature flag; every StartCheck call then takes
	 * the same path.
	 */
	private boolean isSupportBle = false;//标记上头是否支持低功耗
	private BluetoothAdapter.LeScanCallback mLeScanCallback;
	private boolean mReceiverRegisted;

	public ElneriaBlueToothDeviceCheck(Context context,final Handler handler,final BluetoothAdapter btAdapter){
		mBtAdapter = btAdapter;
		mContext = context;
		mHandler = handler;
		if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
			isSupportBle = true;
		}else{
			isSupportBle = false;
		}
		ElneriaLog.i("whatlong3","是否支持低功耗，isSupportBle="+isSupportBle);
	}
	
	private final Handler mHandler;
	private boolean isDeviceFound = false;
	private boolean isScanning = false;
	/**
	 * Increased on each BLE scan; a timeout acts only if the value it captured is still the
	 * current one.
	 */
	private int mLeScanSeq = 0;



	/**
	 * 开始扫描
	 */
	public void StartCheck(){
		if(ElneriaFileUtils.getIsSaveBluetoothLog()){
			ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + " check: StartCheck" 
					+ ", isScanning = " + isScanning
					+ ", isSupportBle =  " + isSupportBle + " \r\n" );
		}
		// A call during a scan returns without sending anything to mHandler.
		if(isScanning){
			return;
		}
		
		isScanning = true;
		isDeviceFound = false;
		
		if(isSupportBle){
			// Created once and reused, so stopLeScan in the timeout gets the same instance that
			// startLeScan registered.
			if(mLeScanCallback == null){
				
				mLeScanCallback = getLeScanCallback();
			}
			
			// Handler bound to the calling thread's looper. The 3000 ms timeout is never
			// cancelled, so its run() relies on isDeviceFound and the scan sequence number to
			// stay silent after a hit or a newer scan.
			final int seq = ++mLeScanSeq;
			Handler mHandler2=new Handler();
			mHandler2.postDelayed(new Runnable() {
				public void run() {
					ElneriaLog.e("elneria", "扫描时间超过3秒，isDeviceScanned="+isDeviceFound);
					if(!isDeviceFound && seq == mLeScanSeq){
						isScanning = false;
						mBtAdapter.stopLeScan(mLeScanCallback);
						mHandler.sendEmptyMessage(13);	
						
						if(ElneriaFileUtils.getIsSaveBluetoothLog()){
							ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + " check: 3s time out, not find device.....\r\n" );
						}
					}
				}
			}, 3000);

			mBtAdapter.startLeScan(mLeScanCallback);
		}else{
			// If discovery is already running, 13 is reported at once and no receiver is
			// registered.
			if(!mBtAdapter.isDiscovering()){
				// Clears any leftover timeout before a new 15000 ms one is posted below.
				discoveryTimeouthandler.removeMessages(205);
				IntentFilter filter = new IntentFilter();
				filter.addAction(BluetoothDevice.ACTION_FOUND);
				filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

				mContext.registerReceiver(mReceiver, filter);
				mBtAdapter.startDiscovery();
				ElneriaLog.e("whatlong3","discovery ......");
				if(ElneriaFileUtils.getIsSaveBluetoothLog()){
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + " check: discovery.....\r\n" );
				}
				discoveryTimeouthandler.sendEmptyMessageDelayed(205, 15000);
				mReceiverRegisted = true;
			}else{
				isScanning = false;
				mHandler.sendEmptyMessage(13);
			}
		}
	}

	/**
	 * Holds the last device seen in ACTION_FOUND; the DISCOVERY_FINISHED branch sends it as
	 * msg.obj.
	 */
	BluetoothDevice device;
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			if(BluetoothDevice.ACTION_FOUND.equals(action)){
						// After a match, later broadcasts are ignored, so device keeps the matched
						// device.
						if(isDeviceFound){
							return;
						}
						device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
						// The timeout is removed for any found device, matching or not; from then
						// on only ACTION_DISCOVERY_FINISHED ends the scan.
						discoveryTimeouthandler.removeMessages(205);
						// Classic discovery accepts only "Dual-SPP", while the BLE callback
						// accepts five names.
						if(device.getName()!=null&&device.getName().equals("Dual-SPP")){
							ElneriaLog.e("whatlong3","discovery device......");
							if(ElneriaFileUtils.getIsSaveBluetoothLog()){
								ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + " check: find " + device.getName() + "(" + device.getAddress() + ")..\r\n" );
							}
							
							if (mBtAdapter.isDiscovering())
								mBtAdapter.cancelDiscovery();
							
							ElneriaLog.i("elneria","发现一台设备："+device.getName()+"   "+device.getAddress());
							// No message is sent here. cancelDiscovery leads to
							// ACTION_DISCOVERY_FINISHED, and that branch sends 12 with device.
							isDeviceFound = true;
						}
			} else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
				ElneriaLog.e("whatlong3","discovery finish......");
				discoveryTimeouthandler.removeMessages(205);
				if(ElneriaFileUtils.getIsSaveBluetoothLog()){
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + " check: dis finished , isFind = " + isDeviceFound + "\r\n" );
				}

				if(!isDeviceFound){
					mHandler.sendEmptyMessage(13);
				}else{
					Message msg = new Message();
					msg.what = 12;
					msg.obj = device;
					mHandler.sendMessage(msg);				
				}
				// The receiver stays registered for one scan only; the next StartCheck registers
				// it again.
				mContext.unregisterReceiver(mReceiver);
				isScanning = false;
			}
		}
	};




	/**
	 * Created without a looper argument, so it runs on the looper of the thread that builds this
	 * object. It handles the delayed 205 message.
	 */
	private final Handler discoveryTimeouthandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			ElneriaLog.e("whatlong3","discovery time out......");
			mContext.unregisterReceiver(mReceiver);
			if (mBtAdapter.isDiscovering())
				mBtAdapter.cancelDiscovery();
			if(ElneriaFileUtils.getIsSaveBluetoothLog()){
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + " check: dis 15s time out " + "\r\n" );
			}
			mHandler.sendEmptyMessage(13);
			isScanning = false;
		}
	};




	private BluetoothAdapter.LeScanCallback getLeScanCallback(){
		return new BluetoothAdapter.LeScanCallback() {

			@Override
			public void onLeScan(BluetoothDevice dev, int rssi, byte[] record) {
				// 只接受已知的秤设备名
				if(dev.getName()==null){
					return;
				}
				// A device with another name is ignored and the scan goes on until a match or the
				// 3 s timeout.
				if(dev.getName().equals("Dual-SPP")||dev.getName().equals("Latin-S")||dev.getName().equals("ELNERIA-C1")||dev.getName().equals("ELNERIA-CC")||dev.getName().equals("ELNERIA-S3")){
					ElneriaLog.i("elneria","发现一台设备："+dev.getName()+"   "+dev.getAddress());
					
					if(ElneriaFileUtils.getIsSaveBluetoothLog()){
						ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + " check: find device(" + dev.getName() + ")..\r\n" );
					}
					
					// Set before the stop and the message, so the pending timeout sees a hit and
					// sends no 13.
					isDeviceFound = true;
					// this is the same object stored in mLeScanCallback, so this stops the scan
					// StartCheck began.
					mBtAdapter.stopLeScan(this);
					Message msg = new Message();
					msg.what = 12;
					msg.obj = dev;
					mHandler.sendMessage(msg);
					isScanning = false;
				}
			}
		};
	}
}
