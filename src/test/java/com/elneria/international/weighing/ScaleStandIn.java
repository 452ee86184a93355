// Stand-in for the Bluetooth body-composition scale (a device; none can be had here). It plays the
// scale through Robolectric's Bluetooth shadows, in the frames the project's own code parses:
// - a connecting scale: advertises under its name, accepts the GATT connection (service fff0,
//   notify fff1, write fff2), and once the app has told it who stands on it (F1 08 D8 ...) sends a
//   live-weight frame D0 and the result frame D1 (ElneriaBlueToothProfile's javadoc);
// - a broadcast scale (ELNERIA-L, ELNERIA-W): puts weight and impedance in its advertising record,
//   laid out as BTBleForBroadcasDevice reads it.
// It lives in src/test because it drives Robolectric's shadows, which only the tests (and the
// start, itself run under Robolectric) have on their class path; other areas' tests may use it.
package com.elneria.international.weighing;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.UUID;

public final class ScaleStandIn {

    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * The local-name bytes of a broadcast scale's record, as parseBroadcastData compares them
     * (record indexes 5 to 11; the model letter follows).
     */
    private static final byte[] RECORD_NAME = {80, 73, 67, 79, 79, 67, 45};

    /** A scale advertises about once a second; a broadcast scale shows a weighing for ten seconds. */
    private static final int ADVERTISE_TICKS = 10;

    /** One weighing the scale will report: weight in kg, impedance in ohm (-1: none). */
    private static final class Weighing {
        final float kg;
        final int ohm;
        final int heartRate;

        Weighing(float kg, int ohm, int heartRate) {
            this.kg = kg;
            this.ohm = ohm;
            this.heartRate = heartRate;
        }
    }

    private final boolean broadcast;
    private final String mac;
    private final BluetoothDevice device;
    private final Handler air = new Handler(Looper.getMainLooper());
    private final Deque<Weighing> pending = new ArrayDeque<>();
    private final List<byte[]> received = new ArrayList<>();

    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private BluetoothGattCharacteristic notify;
    private boolean userKnown;
    private int unit;

    private ScaleStandIn(String name, String mac, boolean broadcast) {
        this.broadcast = broadcast;
        this.mac = mac;
        device = ShadowBluetoothDevice.newInstance(mac);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(name);
        if (!broadcast) {
            shadow.setGattConnectionInterceptor(this::onGattConnection);
        }
    }

    /**
     * A scale that the app connects to (e.g. "ELNERIA-C1", one of the names
     * ElneriaBlueToothProfile looks for).
     */
    public static ScaleStandIn connecting(String name, String mac) {
        return new ScaleStandIn(name, mac, false);
    }

    /** A scale that only advertises its weighings ("ELNERIA-L" or "ELNERIA-W"). */
    public static ScaleStandIn broadcasting(String name, String mac) {
        return new ScaleStandIn(name, mac, true);
    }

    /**
     * The phone's side: Bluetooth LE present and on, and the nearby-devices and location
     * permissions granted, as a user who weighs has them.
     */
    public static void phoneBluetoothOn() {
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowBluetoothAdapter adapter = Shadow.extract(adapter());
        adapter.setEnabled(true);
    }

    private static BluetoothAdapter adapter() {
        Context context = RuntimeEnvironment.getApplication();
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** The scale's display unit as its frames carry it (0 kg, 1 lb, 2 st). */
    public ScaleStandIn unit(int unit) {
        this.unit = unit;
        return this;
    }

    /** A person steps on the scale: weight in kg, impedance in ohm (-1: the scale measured none). */
    public void weigh(float kg, int ohm) {
        weigh(kg, ohm, 0);
    }

    /**
     * As weigh(kg, ohm), then a heart-rate measurement on the scale's handles (a few seconds):
     * heartRate beats a minute, or -1 when the measurement fails; 0: none.
     */
    public void weigh(float kg, int ohm, int heartRate) {
        Weighing w = new Weighing(kg, ohm, heartRate);
        if (broadcast) {
            advertiseFor(broadcastRecord(w), ADVERTISE_TICKS);
            return;
        }
        pending.add(w);
        if (gatt != null && ((ShadowBluetoothGatt) Shadow.extract(gatt)).isClosed()) {
            gatt = null;
            userKnown = false;
        }
        if (gatt != null && userKnown) {
            sendPending();
        } else if (gatt == null) {
            advertiseFor(connectRecord(), ADVERTISE_TICKS);
        }
    }

    /** One advertising frame of a broadcast scale's weighing whose checksum byte is wrong (damaged on the air). */
    public void advertiseWrongChecksum(float kg, int ohm) {
        byte[] record = broadcastRecord(new Weighing(kg, ohm, 0));
        record[record.length - 1] ^= 0x01;
        advertise(record);
    }

    /** The scale wakes up (a foot on it) and advertises, so that the app can connect before a weighing. */
    public void wakeUp() {
        if (!broadcast && gatt == null) {
            advertiseFor(connectRecord(), ADVERTISE_TICKS);
        }
    }

    /** Sends a frame as the scale's notification, as it is (a test may send a damaged one). */
    public void send(byte[] frame) {
        if (gatt != null) {
            notifyApp(frame);
        }
    }

    /** Whether the app scans for devices now. */
    public static boolean appIsScanning() {
        BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
        return scanner != null && !((ShadowBluetoothLeScanner) Shadow.extract(scanner)).getScanCallbacks().isEmpty();
    }

    /** Whether the app holds a connection to this scale and has told it who stands on it. */
    public boolean isReady() {
        return gatt != null && userKnown && ((ShadowBluetoothGatt) Shadow.extract(gatt)).isConnected();
    }

    /** The frames the app wrote to the scale, oldest first (user info, acknowledgements). */
    public List<byte[]> received() {
        return received;
    }

    /** The scale leaves (battery out, out of range): the connection drops. */
    public void leave() {
        if (gatt != null) {
            ShadowBluetoothGatt shadow = Shadow.extract(gatt);
            gatt = null;
            userKnown = false;
            shadow.notifyDisconnection(mac);
        }
    }

    private void advertiseFor(byte[] record, int ticks) {
        if (!broadcast && gatt != null) {
            return;
        }
        advertise(record);
        if (ticks > 1) {
            air.postDelayed(() -> advertiseFor(record, ticks - 1), 1000);
        }
    }

    private void advertise(byte[] record) {
        BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        ShadowBluetoothLeScanner shadow = Shadow.extract(scanner);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record), -55,
                SystemClock.elapsedRealtimeNanos());
        for (ScanCallback callback : new ArrayList<>(shadow.getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Advertising record of a connecting scale: flags and its name. */
    private byte[] connectRecord() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        byte[] name = device.getName().getBytes();
        out.write(name.length + 1);
        out.write(0x09);
        out.write(name, 0, name.length);
        return out.toByteArray();
    }

    /**
     * Advertising record of a broadcast scale: flags, the eight-byte local name, and manufacturer
     * data: MAC (6), 0x39 (a weighing), a spare byte, weight in 1/20 kg (2), impedance in 0.1 ohm
     * (2, FFFF none), weight in the display unit in 0.1 (2), unit, checksum of the 15 bytes from
     * the MAC on.
     */
    private byte[] broadcastRecord(Weighing w) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(RECORD_NAME.length + 2);
        out.write(0x09);
        out.write(RECORD_NAME, 0, RECORD_NAME.length);
        out.write(device.getName().endsWith("W") ? 87 : 76);
        byte[] data = new byte[15];
        System.arraycopy(macBytes(), 0, data, 0, 6);
        data[6] = 0x39;
        data[7] = 0;
        int raw = Math.round(w.kg * 20);
        data[8] = (byte) (raw >> 8);
        data[9] = (byte) raw;
        int imp = w.ohm < 0 ? 0xFFFF : w.ohm * 10;
        data[10] = (byte) (imp >> 8);
        data[11] = (byte) imp;
        int shown = Math.round(displayWeight(w.kg) * 10);
        data[12] = (byte) ((shown >> 8) & 0x7F);
        data[13] = (byte) shown;
        data[14] = (byte) unit;
        out.write(data.length + 2);
        out.write(0xFF);
        out.write(data, 0, data.length);
        out.write(checksum(data, data.length));
        return out.toByteArray();
    }

    private float displayWeight(float kg) {
        if (unit == 1) {
            return kg * 2.2046226f;
        }
        if (unit == 2) {
            return kg * 2.2046226f / 14f;
        }
        return kg;
    }

    private byte[] macBytes() {
        String[] parts = mac.split(":");
        byte[] bytes = new byte[6];
        for (int i = 0; i < 6; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    /** The scales' checksum: the byte sum modulo 256, inverted. */
    static byte checksum(byte[] data, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += data[i] & 0xFF;
        }
        return (byte) ~(sum % 256);
    }

    /** A frame the scale sends: command, total length, data, checksum. */
    static byte[] frame(int command, int... data) {
        byte[] frame = new byte[data.length + 3];
        frame[0] = (byte) command;
        frame[1] = (byte) frame.length;
        for (int i = 0; i < data.length; i++) {
            frame[i + 2] = (byte) data[i];
        }
        frame[frame.length - 1] = checksum(frame, frame.length - 1);
        return frame;
    }

    /** The app opened a GATT connection: the scale offers its service and answers a moment later. */
    private void onGattConnection(BluetoothGatt newGatt) {
        gatt = newGatt;
        userKnown = false;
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
        // Sits between the system and the app, as the scale's own firmware sees what the app writes.
        appCallback = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
                    gatt = null;
                    userKnown = false;
                }
                appCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                appCallback.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] value = characteristic.getValue();
                appCallback.onCharacteristicWrite(g, characteristic, status);
                onWritten(value);
            }
        });
        air.post(() -> {
            if (gatt == newGatt) {
                shadow.notifyConnection(mac);
            }
        });
    }

    /** What the app wrote: F1 08 D8 mode sex age height cs names the person; F1 03 cmd acknowledges. */
    private void onWritten(byte[] value) {
        if (value == null) {
            return;
        }
        received.add(value.clone());
        if (value.length >= 3 && (value[0] & 0xFF) == 0xF1 && (value[2] & 0xFF) == 0xD8) {
            userKnown = true;
            air.post(this::sendPending);
        }
    }

    private void sendPending() {
        Weighing w;
        while (gatt != null && (w = pending.poll()) != null) {
            int raw = Math.round(w.kg * 20);
            int imp = w.ohm < 0 ? 0xFFFF : w.ohm * 10;
            notifyApp(frame(0xD0, raw >> 8, raw, unit));
            if (w.heartRate == 0) {
                notifyApp(frame(0xD1, raw >> 8, raw, imp >> 8, imp, unit, 0, 0));
            } else {
                // The weight first, a heart-rate measurement announced; then the measurement.
                notifyApp(frame(0xD1, raw >> 8, raw, imp >> 8, imp, unit, 0, 1));
                int heartRate = w.heartRate;
                air.postDelayed(() -> notifyApp(frame(0xD2, 0, 0)), 1000);
                air.postDelayed(() -> notifyApp(heartRate > 0 ? frame(0xD2, 1, heartRate) : frame(0xD2, 2, 0)), 8000);
            }
        }
    }

    private void notifyApp(byte[] frame) {
        if (gatt == null) {
            return;
        }
        notify.setValue(frame);
        appCallback.onCharacteristicChanged(gatt, notify, frame);
    }
}
