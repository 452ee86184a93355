// Stand-in for Quintic's BLE OTA library (vendor jar, not served by any registry). It sends a firmware
// file to the device in the stand-in's own frames, written to the OTA data characteristic:
//   meta   [0x01, size (4 bytes LE), sum of all bytes (2 bytes LE)]   device answers [0x81, status]
//   data   [0x02, index (2 bytes LE), up to 16 firmware bytes]        one after each completed write
//   verify [0x03]                                                     device answers [0x83, status]
// Status 0 is success; a meta status 1 means the size is refused, 2 that the device can't update;
// a verify status other than 0 means the image failed its check. The device is played by whoever
// answers on the GATT (the tests, through Robolectric's shadows).
package com.quintic.libota;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class otaManager {
    private static final int PACKET_DATA_SIZE = 16;
    private static final int MAX_FIRMWARE_SIZE = 4 * 1024 * 1024;
    private static final long META_TIMEOUT_MILLIS = 5000L;
    private static final long VERIFY_TIMEOUT_MILLIS = 10000L;

    private enum State { IDLE, META, DATA, VERIFY, DONE, FAILED }

    private State state = State.IDLE;
    private bleGlobalVariables.otaResult result = bleGlobalVariables.otaResult.OTA_RESULT_SUCCESS;
    private BluetoothLeInterface link;
    private byte[] firmware;
    private int nextPacket;
    private int packetCount;
    private long startTime;
    private long waitSince;

    public synchronized bleGlobalVariables.otaResult otaStart(String filePath, BluetoothLeInterface bleInterface) {
        if (filePath == null || bleInterface == null) {
            return bleGlobalVariables.otaResult.OTA_RESULT_INVALID_ARGUMENT;
        }
        byte[] data;
        try {
            data = readFile(new File(filePath));
        } catch (IOException e) {
            return bleGlobalVariables.otaResult.OTA_RESULT_OPEN_FIRMWAREFILE_ERROR;
        }
        if (data.length == 0 || data.length > MAX_FIRMWARE_SIZE) {
            return bleGlobalVariables.otaResult.OTA_RESULT_FW_SIZE_ERROR;
        }
        link = bleInterface;
        firmware = data;
        packetCount = (data.length + PACKET_DATA_SIZE - 1) / PACKET_DATA_SIZE;
        nextPacket = 0;
        result = bleGlobalVariables.otaResult.OTA_RESULT_SUCCESS;
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        byte[] meta = new byte[]{0x01,
                (byte) data.length, (byte) (data.length >> 8), (byte) (data.length >> 16), (byte) (data.length >> 24),
                (byte) sum, (byte) (sum >> 8)};
        state = State.META;
        startTime = System.currentTimeMillis();
        waitSince = startTime;
        if (!link.bleWriteData(meta)) {
            state = State.IDLE;
            return bleGlobalVariables.otaResult.OTA_RESULT_SEND_META_ERROR;
        }
        return bleGlobalVariables.otaResult.OTA_RESULT_SUCCESS;
    }

    public synchronized void otaStop() {
        if (state != State.DONE && state != State.FAILED) {
            state = State.IDLE;
        }
        link = null;
    }

    /** The last write went out: the next data packet follows, or the verify request after the last. */
    public synchronized void notifyWriteDataCompleted() {
        if (state != State.DATA || link == null) {
            return;
        }
        if (nextPacket < packetCount) {
            sendPacket(nextPacket++);
        } else {
            state = State.VERIFY;
            waitSince = System.currentTimeMillis();
            if (!link.bleWriteData(new byte[]{0x03})) {
                fail(bleGlobalVariables.otaResult.OTA_RESULT_RECEIVED_INVALID_PACKET);
            }
        }
    }

    /** A frame from the device. */
    public synchronized void otaGetResult(byte[] data) {
        if (data == null || data.length < 2) {
            return;
        }
        int code = data[0] & 0xFF;
        int status = data[1] & 0xFF;
        if (code == 0x81 && state == State.META) {
            if (status == 0) {
                state = State.DATA;
                if (link != null) {
                    sendPacket(nextPacket++);
                }
            } else if (status == 1) {
                fail(bleGlobalVariables.otaResult.OTA_RESULT_FW_SIZE_ERROR);
            } else if (status == 2) {
                fail(bleGlobalVariables.otaResult.OTA_RESULT_DEVICE_NOT_SUPPORT_OTA);
            } else {
                fail(bleGlobalVariables.otaResult.OTA_RESULT_RECEIVED_INVALID_PACKET);
            }
        } else if (code == 0x83 && state == State.VERIFY) {
            if (status == 0) {
                state = State.DONE;
            } else {
                fail(bleGlobalVariables.otaResult.OTA_RESULT_FW_VERIFY_ERROR);
            }
        } else if (code == 0x81 || code == 0x83) {
            fail(bleGlobalVariables.otaResult.OTA_RESULT_RECEIVED_INVALID_PACKET);
        }
    }

    /**
     * Fills {percent, bytes per second, seconds since the start} and returns the state of the
     * update: success while it runs or after it ended well, else the error.
     */
    public synchronized bleGlobalVariables.otaResult otaGetProcess(int[] process) {
        long now = System.currentTimeMillis();
        if (state == State.META && now - waitSince > META_TIMEOUT_MILLIS) {
            fail(bleGlobalVariables.otaResult.OTA_RESULT_META_RESPONSE_TIMEOUT);
        } else if (state == State.VERIFY && now - waitSince > VERIFY_TIMEOUT_MILLIS) {
            fail(bleGlobalVariables.otaResult.OTA_RESULT_DATA_RESPONSE_TIMEOUT);
        }
        if (process != null && process.length >= 3) {
            int sent = Math.min(nextPacket * PACKET_DATA_SIZE, firmware == null ? 0 : firmware.length);
            int seconds = (int) ((now - startTime) / 1000);
            int percent;
            if (state == State.DONE) {
                percent = 100;
            } else if (firmware == null || firmware.length == 0) {
                percent = 0;
            } else {
                percent = Math.min(99, (int) (sent * 100L / firmware.length));
            }
            process[0] = percent;
            process[1] = seconds > 0 ? sent / seconds : sent;
            process[2] = seconds;
        }
        return result;
    }

    private void sendPacket(int index) {
        int offset = index * PACKET_DATA_SIZE;
        int length = Math.min(PACKET_DATA_SIZE, firmware.length - offset);
        byte[] packet = new byte[3 + length];
        packet[0] = 0x02;
        packet[1] = (byte) index;
        packet[2] = (byte) (index >> 8);
        System.arraycopy(firmware, offset, packet, 3, length);
        if (!link.bleWriteData(packet)) {
            fail(bleGlobalVariables.otaResult.OTA_RESULT_RECEIVED_INVALID_PACKET);
        }
    }

    private void fail(bleGlobalVariables.otaResult error) {
        state = State.FAILED;
        result = error;
    }

    private static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            if (read != data.length) {
                throw new IOException("short read");
            }
            return data;
        }
    }
}
