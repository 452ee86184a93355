// Stand-in for a scale taking a firmware update (a device; none can be had here). It plays the
// scale through Robolectric's Bluetooth shadows, in the frames the app's OTA code (OtaBluetooth)
// and the OTA library's stand-in (com.quintic.libota) speak:
// - in update mode it advertises under its update name (e.g. "ELNERIA-21") and accepts the GATT
//   connection: service fff0 (notify fff1, write fff2) and the OTA service of the library;
// - once the app listens on fff1 it asks for the update (a 0x3A frame);
// - Bluetooth: after the app's entry command (F1 05 44 46 55) it takes the library's meta, data
//   and verify packets, checks the image against the meta's size and sum, answers, and restarts
//   (the connection drops) to run the new image;
// - Wi-Fi: the app writes F1 <length> 44 46 55 01 <file name>; the scale tells it has entered the
//   Wi-Fi update (A4 03 10), fetches the named file from its maker's server over the home network
//   (<server>/firmware/<name>) and reports success (A4 03 11) or failure (A4 03 1F).
package com.elneria.international.mydevices;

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
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.quintic.libota.bleGlobalVariables;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

final class FirmwareScale {

    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** The largest image the scale's flash takes. */
    static final int MAX_IMAGE = 256 * 1024;

    private final String mac;
    private final String server;
    private final BluetoothDevice device;
    private final Handler air = new Handler(Looper.getMainLooper());

    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private BluetoothGattCharacteristic notify;
    private boolean advertising;

    // the Bluetooth image being received
    private int expectedSize;
    private int expectedSum;
    private byte[] receiving;
    private int received;

    private volatile byte[] bluetoothImage;
    private volatile byte[] wifiImage;
    private volatile String wifiFileName;

    /** A scale with this MAC in update mode, advertising as name; its maker's server is at server. */
    FirmwareScale(String name, String mac, String server) {
        this.mac = mac;
        this.server = server;
        device = adapter().getRemoteDevice(mac);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::onGattConnection);
        advertising = true;
        advertise();
    }

    /** The image the scale took over Bluetooth and now runs, or null. */
    byte[] bluetoothImage() {
        return bluetoothImage;
    }

    /** The file the scale fetched for its Wi-Fi module, or null. */
    byte[] wifiImage() {
        return wifiImage;
    }

    /** The file name the app told the scale to fetch for its Wi-Fi module, or null. */
    String wifiFileName() {
        return wifiFileName;
    }

    /** Whether a phone is connected to the scale. */
    boolean isConnected() {
        return gatt != null;
    }

    /** The scale is switched off: it stops advertising and drops a connection. */
    void off() {
        advertising = false;
        dropConnection();
    }

    private static BluetoothAdapter adapter() {
        Context context = RuntimeEnvironment.getApplication();
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** About once a second, while no phone is connected, the scale advertises its name. */
    private void advertise() {
        if (!advertising) {
            return;
        }
        if (gatt == null) {
            BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
            if (scanner != null) {
                ShadowBluetoothLeScanner shadow = Shadow.extract(scanner);
                ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record()), -50,
                        SystemClock.elapsedRealtimeNanos());
                for (ScanCallback callback : new ArrayList<>(shadow.getScanCallbacks())) {
                    callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }
        }
        air.postDelayed(this::advertise, 1000);
    }

    private byte[] record() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        byte[] name = device.getName().getBytes(StandardCharsets.US_ASCII);
        out.write(name.length + 1);
        out.write(0x09);
        out.write(name, 0, name.length);
        return out.toByteArray();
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
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        BluetoothGattService ota = new BluetoothGattService(bleGlobalVariables.UUID_QUINTIC_OTA_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ota.addCharacteristic(new BluetoothGattCharacteristic(bleGlobalVariables.UUID_OTA_DATA_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(service);
        shadow.addDiscoverableService(ota);
        shadow.allowCharacteristicNotification(notify);
        appCallback = shadow.getGattCallback();
        // sits between the system and the app, as the scale's own firmware sees what the app writes;
        // the system tells the app of a finished write a moment later, as a phone does
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
                    gatt = null;
                }
                appCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                air.post(() -> appCallback.onDescriptorWrite(g, descriptor, status));
                if (NOTIFY.equals(descriptor.getCharacteristic().getUuid())) {
                    // the app listens: the scale asks for its update
                    send(0x3A, 0x03, 0x00);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] value = characteristic.getValue() == null ? new byte[0] : characteristic.getValue().clone();
                UUID uuid = characteristic.getUuid();
                air.post(() -> {
                    characteristic.setValue(value);
                    appCallback.onCharacteristicWrite(g, characteristic, status);
                });
                air.post(() -> written(uuid, value));
            }
        });
        air.post(() -> {
            if (gatt == newGatt) {
                shadow.notifyConnection(mac);
            }
        });
    }

    /** What the app wrote, on the command characteristic or the OTA data characteristic. */
    private void written(UUID uuid, byte[] v) {
        if (WRITE.equals(uuid) && v.length >= 6 && (v[0] & 0xFF) == 0xF1 && v[2] == 0x44 && v[3] == 0x46
                && v[4] == 0x55 && v[5] == 0x01) {
            wifiUpdate(new String(Arrays.copyOfRange(v, 6, v.length), StandardCharsets.US_ASCII));
        } else if (bleGlobalVariables.UUID_OTA_DATA_CHARACTERISTIC.equals(uuid) && v.length > 0) {
            otaPacket(v);
        }
    }

    /** A packet of the OTA library: meta (0x01), data (0x02) or verify (0x03). */
    private void otaPacket(byte[] v) {
        switch (v[0]) {
            case 0x01:
                expectedSize = (v[1] & 0xFF) | (v[2] & 0xFF) << 8 | (v[3] & 0xFF) << 16 | (v[4] & 0xFF) << 24;
                expectedSum = (v[5] & 0xFF) | (v[6] & 0xFF) << 8;
                if (expectedSize <= 0 || expectedSize > MAX_IMAGE) {
                    send(0x81, 1);
                    return;
                }
                receiving = new byte[expectedSize];
                received = 0;
                send(0x81, 0);
                break;
            case 0x02:
                int index = (v[1] & 0xFF) | (v[2] & 0xFF) << 8;
                int offset = index * 16;
                int length = v.length - 3;
                if (receiving != null && offset + length <= receiving.length) {
                    System.arraycopy(v, 3, receiving, offset, length);
                    received = Math.max(received, offset + length);
                }
                break;
            case 0x03:
                int sum = 0;
                for (int i = 0; receiving != null && i < received; i++) {
                    sum += receiving[i] & 0xFF;
                }
                boolean good = receiving != null && received == expectedSize && (sum & 0xFFFF) == expectedSum;
                send(0x83, good ? 0 : 1);
                if (good) {
                    bluetoothImage = receiving;
                    restartSoon();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The scale restarts to run the new image: the connection drops two seconds later, on the
     * wall clock, as the app's progress poll (every half second) runs on it too.
     */
    private void restartSoon() {
        Thread restart = new Thread(() -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return;
            }
            air.post(this::dropConnection);
        }, "scale-restart");
        restart.setDaemon(true);
        restart.start();
    }

    /** The app named the Wi-Fi module's file: the scale fetches it from the server and reports. */
    private void wifiUpdate(String name) {
        wifiFileName = name;
        send(0xA4, 0x03, 0x10);
        Thread fetch = new Thread(() -> {
            byte[] file = fetch(server + "/firmware/" + name);
            air.post(() -> {
                wifiImage = file;
                send(0xA4, 0x03, file == null ? 0x1F : 0x11);
            });
        }, "scale-wifi-fota");
        fetch.setDaemon(true);
        fetch.start();
    }

    private static byte[] fetch(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            try (InputStream in = connection.getInputStream()) {
                String type = connection.getContentType();
                byte[] body = in.readAllBytes();
                return connection.getResponseCode() == HttpURLConnection.HTTP_OK && type != null && type.contains("octet-stream") ? body : null;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** A notification from the scale on fff1. */
    private void send(int... bytes) {
        byte[] frame = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            frame[i] = (byte) bytes[i];
        }
        air.post(() -> {
            if (gatt != null) {
                notify.setValue(frame);
                appCallback.onCharacteristicChanged(gatt, notify, frame);
            }
        });
    }

    private void dropConnection() {
        if (gatt != null) {
            ShadowBluetoothGatt shadow = Shadow.extract(gatt);
            gatt = null;
            shadow.notifyDisconnection(mac);
        }
    }
}
