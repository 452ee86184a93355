/*
 * Bridges Bluetooth weighing to UI observers. A BluetoothHandler built with this model as its
 * callback receives scanner messages and calls back into the IBluetoothCallback methods. Most of
 * those methods wrap a TYPE_ code, plus any BodyIndexEntity, in a WeightStateEntity and publish it
 * to observers added through register. A source of 1 adds a separate broadcast scanner, btBle, for
 * scanning, starting and stopping. Other sources use only ElneriaBlueToothProfile, which onDestory
 * always stops and destroys.
 */
package com.elneria.international.model.goweight;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.international.bluetoothscan.BTBleForBroadcasDevice;
import com.elneria.international.bluetoothscan.ElneriaBlueToothProfile;

import java.util.Observable;
import java.util.Observer;

public class BluetoothModel extends Observable implements IBluetoothCallback {
    /**
     * Values observers read from WeightStateEntity.type; heartRateScanTimeOut publishes
     * TYPE_HEART_RATE_TIME_OUT and heartRateMeasureTimeOut publishes TYPE_HEART_RATE_MEASURE_OUT.
     */
    public static final int TYPE_NO_CONNECT = 1;
    public static final int TYPE_CHANGEBLETEXT = 2;
    public static final int TYPE_CANCELGOWEIGHTANIMSET = 3;
    public static final int TYPE_WEIGHTINTERRUPT = 4;
    public static final int TYPE_SHOWNOTSUPPORTBLE = 5;
    public static final int TYPE_WEIGHTSUCCESSNEW = 6;
    public static final int TYPE_HEART_RATE_START = 7;
    public static final int TYPE_HEART_RATE_TIME_OUT = 8;
    public static final int TYPE_HEART_RATE_FIELD = 9;
    public static final int TYPE_HEART_RATE_SUCCESS = 10;
    public static final int TYPE_HEART_RATE_MEASURE_OUT = 11;
    private final BluetoothAdapter mBtAdapter;
    private final ElneriaBlueToothProfile blueToothProfile;
    private BluetoothDevice mDevice;
    private Context context;
    /**
     * A value of 1 selects the broadcast path; btBle exists only then, so every method that uses
     * it does so only when jumpType is 1.
     */
    private int jumpType;
    private BTBleForBroadcasDevice btBle;
    BluetoothHandler bluetoothHandler;

    public BluetoothHandler getBluetoothHandler() {
        return bluetoothHandler;
    }

    /**
     * Acts on the profile only, even when the broadcast scanner is in use.
     */
    public void stopScanAndConnect() {
        blueToothProfile.stopScan();
        blueToothProfile.disconnect();
    }

    /**
     * Returns false when no adapter was obtained.
     */
    public boolean enableBle() {
        return mBtAdapter != null && mBtAdapter.isEnabled();

    }

    /**
     * On API 18 and above the adapter comes from BluetoothManager. The handler is created before
     * the profile and btBle because both are given it.
     */
    public BluetoothModel(Context context, int mSource) {
        this.jumpType = mSource;
        this.context = context;
        if (Build.VERSION.SDK_INT >= 18) {
            BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            mBtAdapter = mBluetoothManager.getAdapter();
        } else {
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        bluetoothHandler = new BluetoothHandler(this);
        blueToothProfile = new ElneriaBlueToothProfile(context, bluetoothHandler, mBtAdapter);

        // 广播类设备使用单独的扫描
        if (mSource == 1) {
            btBle = new BTBleForBroadcasDevice(context, bluetoothHandler, mBtAdapter);
        }
    }

    public void startScanOrConnect(RoleEntity mRole) {
        // The broadcast path updates the UI at once, with no connect step, and passes mRole even
        // if it is null; the profile path skips a null role.
        if (jumpType == 1) {
            changeBleText();
            cancelGoWeightAnimSet();
            btBle.setRoleEntity(mRole);
            btBle.scanLeDevice(true);
        } else {
            if (blueToothProfile != null && mRole != null) {
                blueToothProfile.startScanOrConnect(mRole);
            }
        }
    }

    @Override
    public void noConnect() {
        notifyObserversAndChanged(new WeightStateEntity(TYPE_NO_CONNECT));
    }

    @Override
    public void changeBleText() {
        notifyObserversAndChanged(new WeightStateEntity(TYPE_CHANGEBLETEXT));
    }

    @Override
    public void cancelGoWeightAnimSet() {
        notifyObserversAndChanged(new WeightStateEntity(TYPE_CANCELGOWEIGHTANIMSET));
    }

    @Override
    public void weightInterrupt() {
        notifyObserversAndChanged(new WeightStateEntity(TYPE_WEIGHTINTERRUPT));
    }

    @Override
    public void stopBlueToothProfile() {
        if (jumpType == 1) {
            btBle.stop();
        } else {
            if (blueToothProfile != null) {
                blueToothProfile.stop();
            }
        }

    }

    @Override
    public void mBtAdapterSetDisable() {
        if (mBtAdapter != null) {
            mBtAdapter.disable();
        }

    }

    @Override
    public void mBtAdapterSetEnable() {
        if (mBtAdapter != null) {
            mBtAdapter.enable();
        }
    }

    @Override
    public void showNotSupportBle() {
        notifyObserversAndChanged(new WeightStateEntity(TYPE_SHOWNOTSUPPORTBLE));
    }

    /**
     * Publishes the same type as weightSuccessNew, so observers cannot tell the two results apart.
     */
    @Override
    public void weightSuccess(BodyIndexEntity bodyIndexEntity) {
        notifyObserversAndChanged(new WeightStateEntity(TYPE_WEIGHTSUCCESSNEW, bodyIndexEntity));
    }

    @Override
    public void weightSuccessNew(BodyIndexEntity bodyIndexEntity) {
        notifyObserversAndChanged(new WeightStateEntity(TYPE_WEIGHTSUCCESSNEW, bodyIndexEntity));
    }

    /**
     * Only stores the device for getDevice; observers are not notified.
     */
    @Override
    public void connectSuccess(BluetoothDevice mDevice) {
        this.mDevice = mDevice;
    }

    @Override
    public void heartRateStart() {
        notifyObserversAndChanged(new WeightStateEntity(TYPE_HEART_RATE_START, null));
    }

    /**
     * Event payload; bodyIndexEntity is null for types that carry no measurement.
     */
    public static class WeightStateEntity {
        public int type;
        public BodyIndexEntity bodyIndexEntity;

        public WeightStateEntity(int type) {
            this(type, null);
        }

        public WeightStateEntity(int type, BodyIndexEntity bodyIndexEntity) {
            this.type = type;
            this.bodyIndexEntity = bodyIndexEntity;
        }
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    @Override
    public void heartRateScanTimeOut() {
        notifyObserversAndChanged(new WeightStateEntity(TYPE_HEART_RATE_TIME_OUT, null));
    }

    @Override
    public void heartRateMeasureTimeOut() {
        notifyObserversAndChanged(new WeightStateEntity(TYPE_HEART_RATE_MEASURE_OUT, null));
    }

    @Override
    public void heartRateField() {
        notifyObserversAndChanged(new WeightStateEntity(TYPE_HEART_RATE_FIELD, null));
    }

    @Override
    public void heartRateSuccess(BodyIndexEntity bodyIndexEntity) {
        notifyObserversAndChanged(new WeightStateEntity(TYPE_HEART_RATE_SUCCESS, bodyIndexEntity));
    }

    /**
     * A null observer is ignored.
     */
    public void register(Observer observer) {
        if (observer != null) {
            addObserver(observer);
        }
    }

    /**
     * Stops the broadcast scan first, then stops and destroys the profile.
     */
    public void onDestory() {
        if (jumpType == 1) {
            if (btBle != null) {
                btBle.scanLeDevice(false);
            }
        }
        if (blueToothProfile != null) {
            blueToothProfile.stop();
            blueToothProfile.destory();
        }
    }
    /**
     * Observable.notifyObservers does nothing unless setChanged is called first, so both run on
     * every publish.
     */
    public void notifyObserversAndChanged(final Object o) {
        setChanged();
        notifyObservers(o);
    }
}
