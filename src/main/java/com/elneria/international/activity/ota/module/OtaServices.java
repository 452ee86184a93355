/*
 * Runs one Bluetooth LE GATT connection to a device for a firmware update. connect opens the link
 * and arms a timeout. The GATT callback turns each event into a message for a main-looper handler,
 * and that handler runs service discovery, picks out the header, body, FFF1 and FFF2
 * characteristics, enables their notifications one descriptor at a time, and reports results to
 * the connection listener. Update data goes out through writeOTAHeader, sendFFC1, and
 * writeOTABodyPre followed by writeOTABody, while notifications and successful body writes go to
 * the promote listener. State is shared through mGatt, the characteristic fields, lastState and
 * gattConnected, and most teardown paths run disconnect, cache refresh and close in that order.
 */
package com.elneria.international.activity.ota.module;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.activity.ota.module.listener.OtaDeviceConnectStateListener;
import com.elneria.international.activity.ota.module.listener.OtaPromoteListener;
import com.elneria.international.activity.ota.module.util.OtaConvertUtil;
import com.elneria.international.utils.localFile.ElneriaFileUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class OtaServices {

    private String otaMac;
    Context mContext;
    BluetoothGatt mGatt;
    private BluetoothGattService mOtaBluetoothLeService;
    /*
    *  蓝牙连接超时的时间
    * */
    private int conTimeOut = 5*1000;
    private int retryNum = 3;
    private String mBluetoothDeviceAddress;
    /**
     * When true, a STATE_DISCONNECTED callback is not turned into MSG_DISCONNECTED, so no teardown
     * or disconnect callback follows; it is changed only through setDisConnectActive.
     */
    private boolean isDisConnectActive;
    /**
     * Client Characteristic Configuration descriptors waiting to be written; the head is the write
     * in progress, and each completion removes one entry and starts the next, so only one
     * descriptor write is outstanding at a time.
     */
    private Queue<BluetoothGattDescriptor> descriptorWriteQueue = new LinkedList<BluetoothGattDescriptor>();
    /*
    *  连接蓝牙的监听
    * */
    private OtaDeviceConnectStateListener mConnectStateListener;
    
    private OtaPromoteListener mPromoteListener;
    
    /**
     * Longest time in milliseconds that sendFFC1 waits for the platform busy flag to clear before
     * it writes anyway.
     */
    private static long HONEY_CMD_TIMEOUT = 2000;
    
    /**
     * Set by each outcome path (connected, failure, disconnect) and reset to CONNECT_IDLE by
     * destroy.
     */
    private LastState lastState;
    BluetoothAdapter mAdapter;
	private int mState;
    /***发现服务**/
    private BluetoothGattService otaService;
    private BluetoothGattCharacteristic mOTAHeadCharacteristic;
    private BluetoothGattCharacteristic mOTABodyCharacteristic;
    private BluetoothGattCharacteristic mOtaFFF2Characteristic;
    private BluetoothGattCharacteristic mOtaFFF0Characteristic;
    private BluetoothGattCharacteristic mOtaFFF1Characteristic;

    private int mcuIDFromDevice;
    private int firmwareVersionFromDevice;
    /**
     * Set true by the first onServicesDiscovered callback of any status; while it is false,
     * discoverServices keeps retrying once a second.
     */
    private boolean gattConnected;
    private boolean isFind;
    /*
    *  主线程消息处理
    * */
    private MainHandler mainHandler = new MainHandler(Looper.getMainLooper());
    
    /*
     *GATT 客户端的回调
     * */
    BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt mGatt, int status,
                                                         int newState) {
            // Each callback stores the gatt it was handed, so later writes use the handle that is
            // actually reporting, including one made by a reconnect.
            OtaServices.this.mGatt = mGatt;
            // Any state change, success or failure, cancels the pending connect timeout armed in
            // connect.
            mainHandler.removeMessages(MainHandler.MSG_CONNECT_OVER_TIME);
            Log.i("zes ", "onDescriptorWrite newState "+newState+"  status "+status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                //连接成功,发现服务
                Log.i("zes ", "onDescriptorWrite newState "+newState+"  status "+status);
                if (newState == BluetoothProfile.STATE_CONNECTED) {//已连接
                        // A successful connection resets the retry counter, so a later status-133
                        // failure again gets three reconnect attempts.
                        isRetry = 0;
                        Message message = new Message();
                        message.what = MainHandler.MSG_DISCOVER;
                        // Discovery is posted rather than called here, so it starts from the main
                        // looper.
                        mainHandler.sendMessage(message);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {//连接不成功/已断开
                    if (!isDisConnectActive) {//如果是请求的断开，不处理
                        Message message = new Message();
                        message.what = MainHandler.MSG_DISCONNECTED;
                        mainHandler.sendMessage(message);
                    }
                }
            } else if (status == 133) {//断开连接的另外一个失败
            	ElneriaFileUtils.saveOtaMessageToSdcardAppend("  newState "+newState+"  status "+status+" 断开重连");
            	mGatt.disconnect();
            	mGatt.close();
            	if (status == 133) {
                    if (isRetry<3) {
                    	// connect runs synchronously on this callback thread and arms a new
                    	// timeout; isRetry is incremented only after it returns.
                    	connect(mContext, otaMac);
                    	isRetry++;
                    }else{
                    	lastState = LastState.CONNECT_FAILURE;
                        if(mConnectStateListener!=null){
                        	mConnectStateListener.onConnectionFailed(4);
                        }
                    }
                }
            } else {
                // Any other non-success status matters only when it reports a disconnection.
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {//连接不成功/已断开
                    if (!isDisConnectActive) {//如果是请求的断开，不处理
                        Message message = new Message();
                        message.what = MainHandler.MSG_DISCONNECTED;
                        mainHandler.sendMessage(message);
                    }
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt mGatt, int status) {
            super.onServicesDiscovered(mGatt, status);
            OtaServices.this.mGatt = mGatt;
            // Set whatever the status is, which ends the one-second discovery retry loop in
            // discoverServices.
            gattConnected = true;
            Log.i("zes", "onServicesDiscovered  "+status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Message message = new Message();
                message.what = MainHandler.MSG_DISCOVER_OVER;
                message.obj = status;
                mainHandler.sendMessage(message);
            } else {
                Message message = mainHandler.obtainMessage();
                message.what = MainHandler.MSG_DISCOVER_FAIL;
                message.obj = status;
                mainHandler.sendMessage(message);
            }

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt mGatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(mGatt, characteristic);
            OtaServices.this.mGatt = mGatt;
            // Builds a hex dump only for logging: bytes 0x0A, 0xFF give "0a ff ".
            StringBuilder stringBuilder = new StringBuilder(characteristic.getValue().length);
            for(byte byteChar : characteristic.getValue())
                stringBuilder.append(String.format("%02x ", byteChar));

            ElneriaLog.i("OTA","mcuOta 数据返回 "+stringBuilder.toString());

            if(mPromoteListener!=null){
            	// Notifications go to the listener directly on the GATT callback thread, not
            	// through mainHandler, so the listener has to cope with that thread.
            	mPromoteListener.onCharacteristicChanged(characteristic);
            }

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt mGatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(mGatt, characteristic, status);
            ElneriaLog.i("zes", "mcuOta 数据写入callback  "+OtaConvertUtil.bytesToHexString(characteristic.getValue()));
            OtaServices.this.mGatt = mGatt;
            // Failed writes produce no message, so the promote listener hears only about
            // successful ones.
            if (status == BluetoothGatt.GATT_SUCCESS) {//写特征成功
                Message message = new Message();
                message.what = MainHandler.MSG_CHARACTERISTIC_WRITE;
                message.obj = characteristic;
                Bundle bundle = new Bundle();
                bundle.putInt("write_status", status);
                message.setData(bundle);
                mainHandler.sendMessage(message);
            }
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt mGatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(mGatt, descriptor, status);
            OtaServices.this.mGatt = mGatt;
            Message message = new Message();
            // Every descriptor write result, success or failure, is posted so the descriptor queue
            // keeps advancing; the status travels in the bundle.
            message.what = MainHandler.MSG_DEVICE_CHANGE_MODE_SUSSES;
            message.obj = descriptor;
            Bundle bundle = new Bundle();
            bundle.putInt("notify_status", status);
            message.setData(bundle);
            mainHandler.sendMessage(message);
        }
    };

    /*
     * 主线程消息处理
     * */
    private final class MainHandler extends Handler {
        private static final int MSG_CONNECT_FAIL = 1;
        private static final int MSG_DISCONNECTED = 2;
        private static final int MSG_DISCOVER = 4;
        private static final int MSG_DISCOVER_FAIL = 5;
        private static final int MSG_DISCOVER_OVER = 6;
		private static final int MSG_CONNECT_OVER_TIME = 7;
        private static final int MSG_DEVICE_CHANGE_MODE_SUSSES = 18;
        private static final int MSG_CHARACTERISTIC_CHANGED = 19;
        private static final int MSG_CHARACTERISTIC_WRITE = 50;

        MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECT_FAIL: {
                    Log.i("zes", "MSG_CONNECT_FAIL uuid ");
                    // Teardown order: disconnect, clear the cached service table, then close.
                    // refreshDeviceCache needs mGatt still set, so it runs before close.
                    disconnectGatt();
                    refreshDeviceCache();
                    closeBluetoothGatt();
                    lastState = LastState.CONNECT_FAILURE;
                    if(mConnectStateListener!=null){
                    	mConnectStateListener.onConnectionFailed(4);
                    }
                    break;
                }
                case MSG_DEVICE_CHANGE_MODE_SUSSES: {
                    BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) msg.obj;
                    Bundle bundle = msg.getData();
                    int status = bundle.getInt("notify_status");
                    Log.i("zes ", "onDescriptorWrite "+descriptor.getCharacteristic().getUuid().toString()+"  status "+status);
                    // remove uses equals, so the completed descriptor is taken out wherever it
                    // sits in the queue.
                    descriptorWriteQueue.remove(descriptor);//移除
                    // 依次写入队列中剩余的描述符
                    if (descriptorWriteQueue.size() > 0)
                        mGatt.writeDescriptor(descriptorWriteQueue.element());
                    break;
                }
                case MSG_CHARACTERISTIC_WRITE: {
                    BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) msg.obj;
                    Bundle bundle = msg.getData();
                    int status = bundle.getInt("write_status");
                    
                    // Only writes already reported as successful reach this point, and
                    // setRawDataWrite passes on only those made to the body characteristic.
                    setRawDataWrite(characteristic);
                    break;
                }
                case MSG_CHARACTERISTIC_CHANGED: {
                    BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) msg.obj;
                    if(mPromoteListener!=null){
                    	mPromoteListener.onCharacteristicChanged(characteristic);
                    }

                    break;
                }
                case MSG_DISCOVER: {
                    // Discovery starts only while a handle exists; a teardown between connect and
                    // this message leaves nothing to discover on.
                    if (mGatt != null) {
                    	discoverServices();
                    }
                    break;
                }
                case MSG_DISCOVER_OVER: {
                        // Marked connected before the characteristic lookup; this message is sent
                        // only for a GATT_SUCCESS discovery.
                        lastState = LastState.CONNECT_CONNECTED;
                        // Loops through available GATT Services.
                        int status = (int) msg.obj;
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            // Cached so writeOTABodyPre can later fetch the body characteristic
                            // from it.
                            otaService = mGatt.getService(UUID.fromString(OtaGattAttributes.OTA_SERVICE));

                            List<BluetoothGattService> gattServices = mGatt.getServices();
                            String sUuid;
                            String uuid;
                            for (BluetoothGattService gattService : gattServices) {
                            	sUuid = gattService.getUuid().toString();
                                List<BluetoothGattCharacteristic> gattCharacteristics =
                                        gattService.getCharacteristics();
                                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                                    uuid = gattCharacteristic.getUuid().toString();
                                    Log.i("zes", "OTA_FFF0 uuid  "+uuid);
                                    Log.i("zes", "OTA_FFF0 sUuid  "+sUuid);
                                	// In the FFF0 service, FFF2 is only stored. FFF1 gets
                                	// notifications, and its descriptor is queued and written at
                                	// once, which starts the descriptor chain.
                                	if (OtaGattAttributes.OTA_FFF0.equals(sUuid)) {
                                		ElneriaFileUtils.saveOtaMessageToSdcardAppend("  发现服务 "+sUuid);
                                    	if (OtaGattAttributes.OTA_FFF2.equals(uuid)) {
                                    		 mOtaFFF2Characteristic = gattCharacteristic;
                                    		 ElneriaFileUtils.saveOtaMessageToSdcardAppend("  发现服务 "+uuid);
										}else if (OtaGattAttributes.OTA_FFF1.equals(uuid)) {
											mOtaFFF1Characteristic =gattCharacteristic;
											ElneriaFileUtils.saveOtaMessageToSdcardAppend("  发现服务 "+uuid);
											// setCharacteristicNotification only enables delivery
											// on the phone; writing ENABLE_NOTIFICATION_VALUE to
											// the standard 0x2902 descriptor asks the device to
											// send notifications.
											mGatt.setCharacteristicNotification(gattCharacteristic, true);
	                                        BluetoothGattDescriptor gattDescriptor = gattCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
	                                        if (gattDescriptor != null) {
	                                            gattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
	                                            descriptorWriteQueue.add(gattDescriptor);
	                                            mGatt.writeDescriptor(gattDescriptor);
	                                        }
										}
                                    }
                                	Log.i("zes", "OTA_SERVICE uuid  "+uuid);
                                    Log.i("zes", "OTA_SERVICE sUuid  "+sUuid);
                                    // The header and body descriptors are only queued here; they
                                    // are written from MSG_DEVICE_CHANGE_MODE_SUSSES as earlier
                                    // descriptor writes complete.
                                    if (OtaGattAttributes.OTA_SERVICE.equals(sUuid)) {
                                    	ElneriaFileUtils.saveOtaMessageToSdcardAppend("  发现服务 "+sUuid);
                                        if (OtaGattAttributes.OTA_HEADER.equals(uuid)) {
                                            mOTAHeadCharacteristic = gattCharacteristic;
                                            ElneriaFileUtils.saveOtaMessageToSdcardAppend("  发现服务 "+uuid);
                                            mGatt.setCharacteristicNotification(gattCharacteristic, true);
                                            BluetoothGattDescriptor gattDescriptor = gattCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                                            if (gattDescriptor != null) {
                                                gattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                                descriptorWriteQueue.add(gattDescriptor);
                                            }
                                        } else if (OtaGattAttributes.OTA_BODY.equals(uuid)) {
                                            mOTABodyCharacteristic = gattCharacteristic;
                                            ElneriaFileUtils.saveOtaMessageToSdcardAppend("  发现服务 "+uuid);
                                            mGatt.setCharacteristicNotification(gattCharacteristic, true);
                                            BluetoothGattDescriptor gattDescriptor = gattCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                                            if (gattDescriptor != null) {
                                                gattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                                descriptorWriteQueue.add(gattDescriptor);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        
                        // Success is reported as soon as the characteristics are looked up, before
                        // the queued descriptor writes have completed.
                        if(mConnectStateListener!=null){
                        	mConnectStateListener.onConnectionSuccess(2);
                        }
                    break;
                }
                case MSG_DISCOVER_FAIL: {
                    Log.i("zes", "MSG_DISCOVER_FAIL uuid ");
                    disconnectGatt();
                    refreshDeviceCache();
                    closeBluetoothGatt();
                    lastState = LastState.CONNECT_FAILURE;
                    if(mConnectStateListener!=null){
                    	mConnectStateListener.onConnectionFailed(4);
                    }
                    break;
                }
                case MSG_DISCONNECTED: {
                    lastState = LastState.CONNECT_DISCONNECT;
                    Log.i("zes", "MSG_DISCONNECTED uuid ");
                    disconnectGatt();
                    refreshDeviceCache();
                    closeBluetoothGatt();
                    // Clears pending timeouts and the discovery retry runnable, so nothing queued
                    // before the disconnect fires afterwards.
                    mainHandler.removeCallbacksAndMessages(null);
                    if(mConnectStateListener!=null){
                    	mConnectStateListener.onConnectionDisconnect(3);
                    }
                    break;
                }
				// Fires conTimeOut (5000 ms) after connect when no connection state change arrived
				// first.
				case MSG_CONNECT_OVER_TIME: {
					Log.i("zes", "MSG_CONNECT_OVER_TIME uuid ");
					disconnectGatt();
					refreshDeviceCache();
					closeBluetoothGatt();
					lastState = LastState.CONNECT_FAILURE;
					if(mConnectStateListener!=null){
						mConnectStateListener.onConnectionTimeOut(8);
					}
					break;
				}
                default:
                    super.handleMessage(msg);
            }
        }
    }
    
	private BluetoothGattCharacteristic mOtaBodyBgc;
	
	enum LastState {
		CONNECT_IDLE,
		
		CONNECT_CONNECTING,
		
		CONNECT_CONNECTED,
		
		CONNECT_FAILURE,
		
		CONNECT_DISCONNECT
	}

	/**
	 * Gets the adapter and the remote device, closes any earlier handle, and opens a direct
	 * (autoConnect false) connection. The result arrives later through callback, and every failure
	 * found here reports code 4 to the listener.
	 */
	public synchronized void connect(Context context,String address) {
		this.mContext = context;
		this.otaMac = address;
		BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		mAdapter = bluetoothManager.getAdapter();
		if (mAdapter == null) {
        	Log.d("zes", "bluetoothAdapter is null");
        	if(mConnectStateListener!=null){
        		mConnectStateListener.onConnectionFailed(4);
        	}
        	return;
		}
		BluetoothDevice rDevice = mAdapter.getRemoteDevice(address);
		if (rDevice == null) {
			Log.d("zes", "this device is not exist");
			
			if(mConnectStateListener!=null){
				mConnectStateListener.onConnectionFailed(4);
			}
        	return;
		}
		// The earlier handle is closed before a new one is opened, so only one client connection
		// stays registered through this object.
		if (mGatt != null) {
			mGatt.close();
			mGatt = null;
		}
		// On API 23 and above the four-argument overload forces the LE transport.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mGatt = rDevice.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE);
        } else {
        	mGatt = rDevice.connectGatt(context, false, callback);
        }

		// The delayed message fails the attempt after conTimeOut unless onConnectionStateChange
		// removes it first.
		if (mGatt != null) {
			Message message = new Message();
			message.what = OtaServices.MainHandler.MSG_CONNECT_OVER_TIME;
			mainHandler.sendMessageDelayed(message,conTimeOut);
		}else{
			// With mGatt null the teardown calls do nothing, but the failure state and listener
			// call still happen.
			Log.i("zes", "1111 uuid ");
			disconnectGatt();
            refreshDeviceCache();
            closeBluetoothGatt();
            lastState = LastState.CONNECT_FAILURE;
            if(mConnectStateListener!=null){
            	mConnectStateListener.onConnectionFailed(4);
            }
		}
	}
	
	public void setRawDataWrite(BluetoothGattCharacteristic mDeviceCharacteristic){
		// Filters by UUID, so successful writes to the header or any other characteristic are not
		// reported.
		if (mDeviceCharacteristic.getUuid().toString().equals(OtaGattAttributes.OTA_BODY)) {
			if(mPromoteListener!=null){
				mPromoteListener.onCharacteristicWrite(mDeviceCharacteristic);
	        }
		}
	}

	public void setDeviceConnectListener(OtaDeviceConnectStateListener mConnectListener) {
		mConnectStateListener = mConnectListener;
	}
	
	public void setPromoteListener(OtaPromoteListener mListener) {
		mPromoteListener = mListener;
	}
	
	
	public void writeOTAHeader(byte[] header) {
		// Skipped when discovery has not found the header characteristic; a no-response write, and
		// the result of writeCharacteristic is not returned.
		if (mGatt != null && mOTAHeadCharacteristic != null) {
			Log.i("zes", "writeOTAHeader  "+Arrays.toString(header));
			mOTAHeadCharacteristic.setValue(header);
			mOTAHeadCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
			mGatt.writeCharacteristic(mOTAHeadCharacteristic);
		}
	}
	
	public void writeGetDeviceInfo(byte[] header) {
		// Same write as writeOTAHeader without the log line.
		if (mGatt != null && mOTAHeadCharacteristic != null) {
			mOTAHeadCharacteristic.setValue(header);
			mOTAHeadCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
			mGatt.writeCharacteristic(mOTAHeadCharacteristic);
		}
	}
	
	public boolean writeOTABodyPre() {
		// Has to run after a successful discovery and before writeOTABody; it returns false when
		// otaService or its body characteristic is missing, and writeOTABody then returns false
		// too.
		boolean issucess = false;
		if (mGatt != null && otaService != null) {
			mOtaBodyBgc = otaService.getCharacteristic(UUID.fromString(OtaGattAttributes.OTA_BODY));
			if (mOtaBodyBgc != null) {
				issucess = true;
				mOtaBodyBgc.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
			}
		}
		return issucess;
		
	}

	public boolean writeOTABody(byte[] value) {
		boolean issuccess = false;
		// mOtaBodyBgc is set only by writeOTABodyPre.
		if (mOtaBodyBgc != null) {
			mOtaBodyBgc.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
			mOtaBodyBgc.setValue(value);
			// Blocks the calling thread 20 ms per chunk before queuing it; 100 chunks take at
			// least 2 seconds.
			SystemClock.sleep(20);
			if (mGatt != null) {
				issuccess = mGatt.writeCharacteristic(mOtaBodyBgc);
			}
		}
		return issuccess;
	}
	
	public synchronized void disconnectGatt() {
		// disconnect drops the link but keeps the client registered; closeBluetoothGatt releases
		// it.
		if (mGatt != null) {
			mGatt.disconnect();
		}
	}
	
	public synchronized void closeBluetoothGatt() {
		if (mGatt != null) {
			mGatt.close();
		}
	}
	
	public synchronized void destroy(){
		// Resets state and tears down in the same order as the failure paths, then removes the
		// discovery retry and every pending message, including the connect timeout.
		lastState = LastState.CONNECT_IDLE;
		disconnectGatt();
		refreshDeviceCache();
		closeBluetoothGatt();
		mainHandler.removeCallbacks(runnable);
		mainHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 通过反射调用 BluetoothGatt.refresh() 清空设备缓存
	 */
    private synchronized void refreshDeviceCache() {
        // refresh is reached through reflection, and any failure is logged and swallowed. Nothing
        // happens when mGatt is null.
        try {
            final Method refresh = BluetoothGatt.class.getMethod("refresh");
            if (refresh != null && mGatt != null) {
                final boolean success = (Boolean) refresh.invoke(mGatt);
                ElneriaLog.i("zes", "refreshDeviceCache, is success:  " + success);
                return;
            }
        } catch (Exception e) {
        	Log.i("zes", "exception occur while refreshing device: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * Runs discoverServices again, which posts this runnable again, forming a one-second loop
     * while gattConnected stays false.
     */
    Runnable runnable = new Runnable() {

		@Override
		public void run() {
			discoverServices();
			Log.i("zes", "discoverServices discoverServices 2");
			ElneriaFileUtils.saveOtaMessageToSdcardAppend(" 服务未 发现 "+"延迟一秒 重新开启 发现 服务");
		}
	};

	/**
	 * 服务未发现时每隔一秒重新发起服务发现
	 */
	private void discoverServices() {
		// Once gattConnected is true, calls do nothing, so the loop stops. It is also stopped by
		// removeDiscoverServices, destroy or MSG_DISCONNECTED. With no discovery result, attempts
		// go out at about 0 s, 1 s, 2 s and so on.
		if (!gattConnected) {
			// A fresh main-looper Handler defers the platform discoverServices call to a later
			// turn of the main loop.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					if (mGatt != null) {
						boolean discoverServices = mGatt.discoverServices();
						Log.i("zes", "discoverServices discoverServices "+discoverServices);
						ElneriaFileUtils.saveOtaMessageToSdcardAppend(" 服务发现状态 : "+discoverServices);
					}
				}
			});

			mainHandler.postDelayed(runnable, 1000);
		}
	}
	
	public void setGattConnected(boolean gattConnected) {
		// Setting false before reconnecting re-arms the discovery retry loop, since only
		// onServicesDiscovered sets it back to true.
		this.gattConnected = gattConnected;
	}
	
	public void removeDiscoverServices(){
		// Removes only the retry runnable; a discoverServices call already posted through its own
		// Handler can still run.
		if (mainHandler!=null&&runnable!=null) {
			mainHandler.removeCallbacks(runnable);
		}
	}

	private  boolean isDeviceBusy(){
		boolean busy = false;
		try {
			// Reads the platform's private mDeviceBusy field; when reflection fails, busy stays
			// false, so a caller's wait loop ends at once.
			busy = (Boolean)readField(mGatt, "mDeviceBusy");
			ElneriaLog.i("OTA","mcuOta 数据 isDeviceBusy:"+busy);
			ElneriaFileUtils.saveOtaMessageToSdcardAppend("🚀 MCU OTA 数据 isDeviceBusy: "+busy );
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return busy;
	}
	/**
	 * 通过反射读取对象中声明的字段值
	 * @param srcObj 该类的实例
	 * @param fieldName 要读取的属性名
	 */
	public Object readField(Object  srcObj,String fieldName) throws IllegalAccessException, NoSuchFieldException {
		// getDeclaredField sees only fields declared on the exact runtime class, not inherited
		// ones, and setAccessible lets a private field be read.
		Class cls  = srcObj.getClass();
		Field field = cls.getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(srcObj);
	}

	/**
	 * Counts consecutive status-133 reconnects; the value is reset to 0 on STATE_CONNECTED.
	 */
	private int isRetry = 0;

	/*
	 * MCU OTA 指令发送 函数
	 * */
	public void sendFFC1(byte[] data){
		// Nothing is sent without a handle, and the caller is not told.
		if(mGatt == null)
			return;
		// Polls every 10 ms for up to HONEY_CMD_TIMEOUT, about 200 checks in 2000 ms, and then
		// writes whether or not the device is still busy, so callers should stay off the main
		// thread.
		long now = System.currentTimeMillis();
		// 设备忙时等待，最长 HONEY_CMD_TIMEOUT 毫秒
		while (System.currentTimeMillis() - now < HONEY_CMD_TIMEOUT && isDeviceBusy()) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		try{
			// Builds the hex string used only in the log line below.
			StringBuilder stringBuilder = new StringBuilder(data.length);
			for(byte byteChar : data)
				stringBuilder.append(String.format("%02x ", byteChar));
			// Goes through the header characteristic as a no-response write; it is skipped when
			// discovery did not find that characteristic.
			if(mOTAHeadCharacteristic !=null) {
				mOTAHeadCharacteristic.setValue(data);
				mOTAHeadCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
				boolean writeCharacteristic = mGatt.writeCharacteristic(mOTAHeadCharacteristic);
				ElneriaLog.i("OTA", "mcuOta  "+writeCharacteristic+"   "+stringBuilder.toString());
				ElneriaFileUtils.saveOtaMessageToSdcardAppend("🚀 MCU OTA " +"\t\t\n " + " 数据写入 - " + writeCharacteristic + "  \t\t\n" + " data " + OtaConvertUtil.bytesToHexString(data ));
            }
		}catch (Exception e){
			e.printStackTrace();
		}
	}

    public void setDisConnectActive(boolean isDisConnectActive) {
		// Should be set to true before a deliberate disconnect, so the callback does not treat it
		// as an unexpected drop.
		this.isDisConnectActive = isDisConnectActive;
	}
}
