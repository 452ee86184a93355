/*
 * Turns Bluetooth scan, connect and weighing events, posted as Message codes, into calls on an
 * IBluetoothCallback, and writes a timestamped line to the Bluetooth log file when that logging is
 * switched on. Most failure cases also report an outcome through
 * WeightingPresenter.weightingRecord, with a numeric code and the device address, or an empty
 * string when none is known. The device from the last connect message is kept for those reports
 * and for the firmware request. Several cases post follow-up messages to this same handler, so one
 * event can chain into a later reset (401) or disconnect (7) step.
 */
package com.elneria.international.model.goweight;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.bluetoothscan.ScannedDeviceForBroadcastDevice;
import com.elneria.international.model.device.DeviceController;
import com.elneria.international.presenter.goweight.WeightingPresenter;
import com.elneria.international.utils.localFile.ElneriaFileUtils;

import java.lang.ref.SoftReference;

class BluetoothHandler extends Handler{
	
    /**
     * Held softly so the handler does not keep the callback reachable; once it is cleared, every
     * incoming message is dropped.
     */
    SoftReference<IBluetoothCallback> mCallbackReference;
    /**
     * Set only by messages 405 and 12; read by the failure reports and by 608.
     */
    private BluetoothDevice mDevice;

    /**
     * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
     * creates this handler.
     */
    public BluetoothHandler(IBluetoothCallback mCallbackReference) {
        this.mCallbackReference = new SoftReference<IBluetoothCallback>(mCallbackReference);
    }

    @Override
    public void handleMessage(Message msg) {
        // Logs before the null check, so messages that are then dropped still appear in the log.
        ElneriaLog.e("bluetooth","在WeightingActivity中接收到handler了，what = "+msg.what + "   "+mCallbackReference.get());
        if (mCallbackReference == null || mCallbackReference.get() == null) {
            return;
        }

        switch (msg.what) {
            // The reset step only logs; other cases schedule it 1 to 4 seconds later to close a
            // weighing cycle.
            case 401://重置
                ElneriaLog.e("llong", "恢复摇一摇 BLUETOOTH_RESET");
                break;
            // Scan timeout always reports code 405 with an empty address, whether or not mDevice
            // is set.
            case 406://扫描超时
                if(ElneriaFileUtils.getIsSaveBluetoothLog()) {
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd HH:mm:ss") + "   DynamicFragement: BLUETOOTH_CONNECT_TIMEOUT " + "\r\n");
                }
                ElneriaLog.e("llong", "恢复摇一摇 BLUETOOTH_CONNECT_TIMEOUT");
                WeightingPresenter.weightingRecord(ElneriaApplication.getContext(), "", false, 405, "扫描超时", "蓝牙称重");
                mCallbackReference.get().noConnect();
                break;
            // msg.obj must be a BluetoothDevice; storing it lets later failure reports carry its
            // address.
            case 405://连接成功
                if (msg != null) {
                    mDevice = (BluetoothDevice) msg.obj;
                    mCallbackReference.get().connectSuccess(mDevice);
                }
                mCallbackReference.get().changeBleText();
                mCallbackReference.get().cancelGoWeightAnimSet();
                if(ElneriaFileUtils.getIsSaveBluetoothLog()) {
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd HH:mm:ss") + "   DynamicFragement: BLUETOOTH_CONNECT_SUCCESS: startWeighting... " + "\r\n");
                }
                break;
            // Connection failure reports code 406 with the stored address or an empty string.
            case 6://连接失败
                mCallbackReference.get().noConnect();
                if(ElneriaFileUtils.getIsSaveBluetoothLog()) {
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd HH:mm:ss") + "   DynamicFragement: MESSAGE_CONNECT_FAILD\r\n");
                }
                ElneriaLog.e("llong", "恢复摇一摇 MESSAGE_CONNECT_FAILD");
                WeightingPresenter.weightingRecord(ElneriaApplication.getContext(), mDevice != null?mDevice.getAddress():"", false, 406, "连接失败", "蓝牙称重");

                break;
            // Broadcast devices arrive wrapped in a ScannedDeviceForBroadcastDevice, so the device
            // is unwrapped first; unlike 405, this case does not call changeBleText.
            case 12://广播设备开始称重
                if (msg != null) {
                    if (msg != null) {
                        mDevice = ((ScannedDeviceForBroadcastDevice) msg.obj).getDevice();
                    }
                    mCallbackReference.get().connectSuccess(mDevice);
                }
                mCallbackReference.get().cancelGoWeightAnimSet();
                if(ElneriaFileUtils.getIsSaveBluetoothLog()) {
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd HH:mm:ss") + "   DynamicFragement: BLUETOOTH_CONNECT_SUCCESS: startWeighting... " + "\r\n");
                }
                break;
            // Connection timeout only notifies and logs; unlike 406, it sends no weighing record.
            case 13://连接超时
                if(ElneriaFileUtils.getIsSaveBluetoothLog()) {
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd HH:mm:ss") + "   DynamicFragement: BLUETOOTH_CONNECT_TIMEOUT " + "\r\n");
                }
                mCallbackReference.get().noConnect();
                break;
            // Disconnect schedules the reset after 1 second, interrupts weighing and reports code
            // 402.
            case 7://连接断开
                if(ElneriaFileUtils.getIsSaveBluetoothLog()) {
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd HH:mm:ss") + "   DynamicFragement: MESSAGE_CONNECT_LOST\r\n");
                }
                sendEmptyMessageDelayed(401, 1000);
                mCallbackReference.get().weightInterrupt();
                WeightingPresenter.weightingRecord(ElneriaApplication.getContext(), mDevice != null?mDevice.getAddress():"", false, 402, "蓝牙断开", "蓝牙称重");
                break;
            // A result with no BodyIndexEntity is treated as a lost connection: the profile is
            // stopped now, and message 7 arrives 3 seconds later to run the disconnect path. The
            // return also skips the normal result delivery.
            case 512:
                if(ElneriaFileUtils.getIsSaveBluetoothLog()) {
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd HH:mm:ss") + "   DynamicFragement: WEIGHTING_SUCCESS_NEW" + "\r\n");
                }
                if (msg == null || msg.obj == null) {
                    ElneriaLog.i("ble", "connectionLost666666666");
                    sendEmptyMessageDelayed(7, 3000);
                    if(mCallbackReference.get() != null){
                        mCallbackReference.get().stopBlueToothProfile();
                    }
                    return;
                }
                BodyIndexEntity wed_index = (BodyIndexEntity)msg.obj;
                if(mCallbackReference.get() != null){
                    mCallbackReference.get().weightSuccessNew(wed_index);
                }
                break;
            case 511:
                if(ElneriaFileUtils.getIsSaveBluetoothLog()) {
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd HH:mm:ss") + "   DynamicFragement: WEIGHTING_SUCCESS" + "\r\n");
                }
                // Same empty-result handling as 512: stop now, then disconnect after 3 seconds.
                if (msg == null || msg.obj == null) {
                    sendEmptyMessageDelayed(7, 3000);
                    if(mCallbackReference.get() != null){
                        mCallbackReference.get().stopBlueToothProfile();
                    }
                    return;
                }
                BodyIndexEntity body_index = (BodyIndexEntity) msg.obj;

                ElneriaLog.e("debug", "称重成功 "+body_index);
                mCallbackReference.get().weightSuccess(body_index);
                // The profile is stopped 2 seconds after the result and the reset follows at 4
                // seconds, so stopping precedes the reset. The runnable checks the reference again
                // because it may be cleared during the delay.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        if(ElneriaFileUtils.getIsSaveBluetoothLog()) {
                            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd HH:mm:ss") + "   DynamicFragement: active stop" + "\r\n");
                        }
                        if(mCallbackReference.get() != null){
                            mCallbackReference.get().stopBlueToothProfile();
                        }
                    }
                }, 2000);
                sendEmptyMessageDelayed(401, 4000);
                break;
            // The adapter is turned off now and back on after 2 seconds. Message 7 then arrives at
            // 3 seconds, after the re-enable, and runs the disconnect handling; code 407 is
            // reported.
            case 8://蓝牙错误，关闭后重新打开蓝牙
                mCallbackReference.get().noConnect();
                if(ElneriaFileUtils.getIsSaveBluetoothLog()) {
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd HH:mm:ss") + "   DynamicFragement: MESSAGE_BLUETOOTH_ERROR, close bt" + "\r\n");
                }
                mCallbackReference.get().mBtAdapterSetDisable();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(ElneriaFileUtils.getIsSaveBluetoothLog()) {
                            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd HH:mm:ss") + "   DynamicFragement: open bt..." + "\r\n");
                        }
                        if(mCallbackReference.get() != null){
                            mCallbackReference.get().mBtAdapterSetEnable();
                        }

                    }
                }, 2000);
                sendEmptyMessageDelayed(7, 3000);
                mCallbackReference.get().stopBlueToothProfile();
                WeightingPresenter.weightingRecord(ElneriaApplication.getContext(), mDevice != null?mDevice.getAddress():"", false, 407, "蓝牙错误", "蓝牙称重");

                break;
            // The reset is scheduled after 1 second and code 403 is reported with the stored
            // address or an empty string.
            case 9://设备不支持BLE
                mCallbackReference.get().noConnect();
                if(ElneriaFileUtils.getIsSaveBluetoothLog()) {
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd HH:mm:ss") + "   DynamicFragement: MESSAGE_NOTSUPPORT_BLE" + "\r\n");
                }
                sendEmptyMessageDelayed(401, 1000);
                mCallbackReference.get().showNotSupportBle();
                WeightingPresenter.weightingRecord(ElneriaApplication.getContext(), mDevice != null?mDevice.getAddress():"", false, 403, "设备不支持", "蓝牙称重");

                break;
            // Handled like a disconnect (7): reset after 1 second, weighing interrupted, code 402
            // reported.
            case 11://切换角色，停止连接
                if(ElneriaFileUtils.getIsSaveBluetoothLog()) {
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd HH:mm:ss") + "   DynamicFragement: CHANGE_ROLE_TO_STOP_CONNECT: weightCycle_arcProgress end\r\n");
                }
                sendEmptyMessageDelayed(401, 1000);
                mCallbackReference.get().weightInterrupt();
                WeightingPresenter.weightingRecord(ElneriaApplication.getContext(), mDevice != null?mDevice.getAddress():"", false, 402, "蓝牙断开", "蓝牙称重");
                break;
            // Needs mDevice set by an earlier 405 or 12 message; the DeviceController is given
            // this handler.
            case 608://获取固件版本
                new DeviceController(ElneriaApplication.getContext(), this, null).getFirmwareVersion(mDevice.getAddress());
                break;
            // Heart-rate codes map one to one onto callback methods: 601 start, 605 measure
            // timeout, 602 success with a BodyIndexEntity.
            case 601:
                mCallbackReference.get().heartRateStart();
                break;
            case 604:
                BodyIndexEntity body_index3 = (BodyIndexEntity) msg.obj;
                break;
            case 605:
                mCallbackReference.get().heartRateMeasureTimeOut();
                break;
            case 602:
                BodyIndexEntity body_index2 = (BodyIndexEntity) msg.obj;
                mCallbackReference.get().heartRateSuccess(body_index2);
                break;
            // A heart-rate flag of 2 routes to heartRateField instead of weightSuccess, so in that
            // case the weight is not delivered.
            case 607://体重加心率
                BodyIndexEntity body_index4 = (BodyIndexEntity) msg.obj;
                if (body_index4.getHeart_rate_flag() == 2) {//如果心率测量异常
                    mCallbackReference.get().heartRateField();
                } else {
                    mCallbackReference.get().weightSuccess(body_index4);
                }
                break;
            // Unknown codes are ignored.
            default:

                break;
        }
    }
}
