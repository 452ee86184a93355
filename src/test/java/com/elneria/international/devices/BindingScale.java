// Stand-in for a Bluetooth scale being added (a device; none can be had here). It plays the scale
// through Robolectric's Bluetooth shadows, in the frames the project's own code parses
// (CheckDeviceAndWifiConfig, BluetoothLeService):
// - it advertises under its name to the phone's LE scans (BluetoothAdapter.startLeScan callbacks);
// - it accepts the GATT connection with service fff0 (notify fff1, write fff2);
// - a dual-mode scale (Bluetooth + Wi-Fi) then asks for the home network: 0x35 (the app answers
//   F1 06 "WCFG"), A4 00 (config start), A0 (the app sends the SSID, F1 len A0 total ...; A1 idx
//   for further packets), A2 (the app sends "WPA2PSK,AES," and the password, A3 idx for the
//   rest), then A4 01 (joining) and A4 02 (joined) and drops the connection, as the scale does
//   once it is on the home network.
// It lives in the tests because it drives Robolectric's shadows.
package com.elneria.international.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

final class BindingScale {

    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String mac;
    private final boolean dualMode;
    private final BluetoothDevice device;
    private final Handler air = new Handler(Looper.getMainLooper());

    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private BluetoothGattCharacteristic notify;
    /** The last A4 state the scale reported (-1: none pending). */
    private int state = -1;

    private final ByteArrayOutputStream ssid = new ByteArrayOutputStream();
    private final ByteArrayOutputStream password = new ByteArrayOutputStream();
    private int ssidPackets;
    private int passwordPackets;
    private String heardSsid;
    private String heardPassword;

    private BindingScale(String name, String mac, boolean dualMode) {
        this.mac = mac;
        this.dualMode = dualMode;
        // The adapter hands out one device per address, so the app's getRemoteDevice(mac) meets this one.
        device = Phone.adapter().getRemoteDevice(mac);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::onGattConnection);
    }

    /** A Bluetooth scale (e.g. "ELNERIA-C1"). */
    static BindingScale bluetooth(String name, String mac) {
        return new BindingScale(name, mac, false);
    }

    /** A scale that takes the home Wi-Fi over Bluetooth (e.g. "ELNERIA-S3"). */
    static BindingScale dualMode(String name, String mac) {
        return new BindingScale(name, mac, true);
    }

    /** Whether the phone scans for Bluetooth devices now. */
    static boolean phoneIsScanning() {
        ShadowBluetoothAdapter adapter = Shadow.extract(Phone.adapter());
        return !adapter.getLeScanCallbacks().isEmpty();
    }

    /** The scale is switched on: it advertises its name once to every scan that runs. */
    void advertise() {
        ShadowBluetoothAdapter adapter = Shadow.extract(Phone.adapter());
        byte[] name = device.getName().getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(2);
        record.write(0x01);
        record.write(0x06);
        record.write(name.length + 1);
        record.write(0x09);
        record.write(name, 0, name.length);
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(adapter.getLeScanCallbacks())) {
            callback.onLeScan(device, -50, record.toByteArray());
        }
    }

    boolean isConnected() {
        return gatt != null && ((ShadowBluetoothGatt) Shadow.extract(gatt)).isConnected();
    }

    /** The home network's name and password as the scale received them; null before. */
    String heardSsid() {
        return heardSsid;
    }

    String heardPassword() {
        return heardPassword;
    }

    private void onGattConnection(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = Shadow.extract(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        appCallback = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                appCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
                if (dualMode) {
                    // Once the app listens, the scale asks to be given a network.
                    air.post(() -> send(0x35, 0x03));
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                appCallback.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] value = characteristic.getValue();
                appCallback.onCharacteristicWrite(g, characteristic, status);
                if (value != null) {
                    air.post(() -> onWritten(value.clone()));
                }
            }
        });
        air.post(() -> {
            if (gatt == newGatt) {
                shadow.notifyConnection(mac);
            }
        });
    }

    /** The scale's side of the Wi-Fi hand-over, one step per frame the app wrote. */
    private void onWritten(byte[] v) {
        if (v.length < 3 || (v[0] & 0xFF) != 0xF1) {
            return;
        }
        int command = v[2] & 0xFF;
        if (command == 0x57) { // "WCFG": the app is ready to configure
            send(0xA4, 0x00);
        } else if (command == 0xA4) { // an acknowledgement; after the start one, ask for the SSID
            if (state == 0x00) {
                state = -1;
                send(0xA0);
            }
        } else if (command == 0xA0 || command == 0xA1) {
            if (v.length < 4) {
                return;
            }
            if (command == 0xA0) {
                ssid.reset();
                ssidPackets = v[3];
            }
            ssid.write(v, 4, v.length - 4);
            int index = command == 0xA0 ? 0 : v[3];
            if (index + 1 < ssidPackets) {
                send(0xA1, index + 1);
            } else {
                heardSsid = new String(ssid.toByteArray(), StandardCharsets.UTF_8);
                send(0xA2);
            }
        } else if (command == 0xA2 || command == 0xA3) {
            if (v.length < 4) {
                return;
            }
            if (command == 0xA2) {
                password.reset();
                passwordPackets = v[3];
                // "WPA2PSK,AES," (12 bytes) before the first password bytes, or "OPEN,NONE"
                if (v.length > 16) {
                    password.write(v, 16, v.length - 16);
                }
            } else {
                password.write(v, 4, v.length - 4);
            }
            int index = command == 0xA2 ? 0 : v[3];
            if (index + 1 < passwordPackets) {
                send(0xA3, index + 1);
            } else {
                heardPassword = new String(password.toByteArray(), StandardCharsets.UTF_8);
                joinNetwork();
            }
        }
    }

    /** Joins the home network it was given; leaves Bluetooth once it is on it. */
    private void joinNetwork() {
        send(0xA4, 0x01);
        air.post(() -> send(0xA4, 0x02));
        air.postDelayed(this::leave, 500);
    }

    /** The connection drops (the scale went on Wi-Fi, or out of range). */
    void leave() {
        if (gatt != null) {
            ShadowBluetoothGatt shadow = Shadow.extract(gatt);
            shadow.notifyDisconnection(mac);
            gatt = null;
        }
    }

    private void send(int command, int... data) {
        if (gatt == null) {
            return;
        }
        if (command == 0xA4) {
            state = data[0];
        }
        byte[] frame = new byte[data.length + 2];
        frame[0] = (byte) command;
        frame[1] = (byte) frame.length;
        for (int i = 0; i < data.length; i++) {
            frame[i + 2] = (byte) data[i];
        }
        notify.setValue(frame);
        appCallback.onCharacteristicChanged(gatt, notify, frame);
    }
}
