/*
 * Drives the scan screen reached from profile setup's "add a device" rows. Each test hands a
 * picture to the capture helper as if the camera saw it, then checks which screen starts and what
 * extras it carries. `scanFor` opens setup, taps a row and returns the scan screen that tap
 * starts. `scan` adds the frame and the wait for the expected screen, then closes the scan so
 * another scan can follow. Server rows (serials, devices) are inserted before scanning so the
 * lookups the scan makes find them.
 */
package com.elneria.international.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.elneria.international.R;
import com.elneria.international.activity.device.AddDevicePrepareAct;
import com.elneria.international.activity.device.BloodSecondConfigAct;
import com.elneria.international.activity.device.BloodUser;
import com.elneria.international.activity.device.ScanQrcodeActNew;
import com.elneria.international.activity.device.SelectDeviceAct;
import com.elneria.international.activity.device.ThirdDeviceBind;
import com.elneria.international.activity.deviceblood.ConnectStep1Act;
import com.elneria.international.activity.login.SelectDeviceTypeAddActivity;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.king.zxing.CaptureHelper;

import org.junit.Test;

import server.Store;

/**
 * The scan screen, opened from profile setup, reads the camera's picture and goes where the
 * code says: an app link to the catalogue, a serial number or a model query to the scale's
 * preparation, a monitor's code to the monitor's first (or second) binding.
 */
public class QrScanTest extends Adding {

    /**
     * Prefix shared by the serial, model-query and monitor codes; the code at the unknown-codes
     * test lacks it and counts as unsupported.
     */
    private static final String VENDOR = "https://www.scale-vendor.example/QRcode/";

    /** Profile setup's "add a device": the scan for a scale (row rl_select_bfs) or a monitor (rl_select_bpm). */
    private static ScanQrcodeActNew scanFor(int row) {
        // Setup needs no extras, so an empty intent is enough.
        SelectDeviceTypeAddActivity setup = open(SelectDeviceTypeAddActivity.class, new Intent());
        setup.findViewById(row).performClick();
        // `next` returns the scan screen the row's click started; the caller drives it from here.
        return next(ScanQrcodeActNew.class);
    }

    /** The camera sees the picture; the screen the scan opens. */
    private static Intent scan(int row, Bitmap picture, Class<? extends android.app.Activity> expected) {
        ScanQrcodeActNew scan = scanFor(row);
        // The bitmap is decoded as a camera frame would be, and its code decides the next screen.
        CaptureHelper.offerFrame(picture);
        Intent next = started(expected);
        // Closing the scan before returning lets one test call `scan` several times in a row, each
        // starting again from a fresh setup screen.
        leave(scan);
        return next;
    }

    private static Latin_mac_record_entity model(Intent intent) {
        // Reads the parcelable "model" extra the scale screens are started with; a missing extra
        // gives null and the caller's getter fails.
        return intent.getParcelableExtra("model");
    }

    @Test
    public void eachKindOfCodeLeadsWhereTheScanSendsIt() {
        signedInAtHome();
        // With this row the serial EL2024000123 resolves to model 21, which the serial scan below
        // asserts.
        server.store.insert("deviceSerials", Store.row("sn", "EL2024000123", "mac", "C8:47:8C:00:11:22", "model", 21, "nation", 1));

        // An app-download link opens the catalogue, which must be started with type 2.
        Intent app = scan(R.id.rl_select_bfs, qr("http://a.app.qq.com/o/simple.jsp?pkgname=com.elneria"), SelectDeviceAct.class);
        assertEquals(2, app.getIntExtra("type", 0));

        Intent serial = scan(R.id.rl_select_bfs, qr(VENDOR + "appdownload?SN=EL2024000123"), AddDevicePrepareAct.class);
        assertEquals(21, model(serial).getModelId());
        assertEquals(4, model(serial).getAttendMode());

        Intent query = scan(R.id.rl_select_bfs, qr(VENDOR + "wechat?model=11&nation=1"), AddDevicePrepareAct.class);
        assertEquals(11, model(query).getModelId());

        // No devices row holds this MAC in this test, so the monitor goes to its first binding;
        // the second-binding test adds that row.
        Intent monitor = scan(R.id.rl_select_bpm, qr(VENDOR + "platformapp?model=700&nation=1&lan=en&mac=A1B2C3D4E5F6"),
                ConnectStep1Act.class);
        assertEquals("A1B2C3D4E5F6", monitor.getStringExtra("deviceMac"));
        // After the last scan nothing else has started, so each code opened exactly one screen.
        assertNull(nextStarted());
    }

    @Test
    public void pictureWithoutCodeLeavesTheScanRunning() {
        signedInAtHome();
        ScanQrcodeActNew scan = scanFor(R.id.rl_select_bfs);

        // A blank 240×240 bitmap holds no code: the helper returns null, and after a second
        // nothing has started and the scan is still open. The valid code that follows is read by
        // the same screen, which shows the scan kept running.
        assertNull(CaptureHelper.offerFrame(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)));
        pass(1000);
        assertNull(nextStarted());
        assertFalse(scan.isFinishing());

        CaptureHelper.offerFrame(qr(VENDOR + "wechat?model=11&nation=1"));
        assertEquals(11, model(started(AddDevicePrepareAct.class)).getModelId());
    }

    @Test
    public void codeOfAnotherBrandOpensItsBindingOnce() {
        signedInAtHome();
        scanFor(R.id.rl_select_bfs);
        // Model 81 opens `ThirdDeviceBind` rather than the scale preparation. The wait and the
        // null check after it prove the binding screen was started only once.
        CaptureHelper.offerFrame(qr(VENDOR + "wechat?model=81&nation=1"));

        assertEquals(81, model(started(ThirdDeviceBind.class)).getModelId());
        pass(1000);
        assertNull(nextStarted());
    }

    @Test
    public void monitorCodesTellSecondBindingAndKeyUsers() {
        signedInAtHome();
        // A devices row under another user, with the monitor's MAC in colon form, makes the scan
        // of that colonless MAC choose the second binding.
        server.store.insert("devices", Store.row("user_id", 77, "mac", "A1:B2:C3:D4:E5:F6", "type", "bloodPressure"));

        Intent second = scan(R.id.rl_select_bpm, qr(VENDOR + "platformapp?model=700&nation=1&lan=en&mac=A1B2C3D4E5F6"),
                BloodSecondConfigAct.class);
        assertEquals("A1B2C3D4E5F6", second.getStringExtra("deviceMac"));

        // A `btn` parameter sends the code to `BloodUser`, which gets the key number as `btnType`
        // and the MAC as `mac`.
        Intent key = scan(R.id.rl_select_bpm, qr(VENDOR + "platformapp?model=700&nation=1&btn=2&mac=A1B2C3D4E5F6"),
                BloodUser.class);
        assertEquals(2, key.getIntExtra("btnType", 0));
        assertEquals("A1B2C3D4E5F6", key.getStringExtra("mac"));

        // Codes with fewer than four parameters: only mac and btn, or no lan.
        Intent shortKey = scan(R.id.rl_select_bpm, qr(VENDOR + "platformapp?mac=A1B2C3D4E5F6&btn=1"), BloodUser.class);
        assertEquals(1, shortKey.getIntExtra("btnType", 0));
        assertEquals("A1B2C3D4E5F6", shortKey.getStringExtra("mac"));

        Intent noLan = scan(R.id.rl_select_bpm, qr(VENDOR + "platformapp?model=700&nation=1&mac=A1B2C3D4E5F6"),
                BloodSecondConfigAct.class);
        assertEquals("A1B2C3D4E5F6", noLan.getStringExtra("deviceMac"));
    }

    @Test
    public void unknownCodesLeaveTheScanScreen() {
        signedInAtHome();
        ScanQrcodeActNew scan = scanFor(R.id.rl_select_bfs);
        // A URL outside the vendor prefix brings a dialog saying the code is not from a supported
        // device, and no screen starts.
        CaptureHelper.offerFrame(qr("https://example.org/menu"));
        pass(500);
        assertTrue(dialogText(), dialogText().contains("not from a supported device"));
        assertNull(nextStarted());
        leave(scan);

        scanFor(R.id.rl_select_bfs);
        // An unknown serial is looked up on the server. After the lookup nothing starts and the
        // device animation is never requested.
        CaptureHelper.offerFrame(qr(VENDOR + "appdownload?SN=NOSUCHSERIAL"));
        awaitCall("device/deviceDetailBySN");
        pass(1000);
        assertNull(nextStarted());
        assertTrue(server.callsTo("deviceBom/getDeviceGif").isEmpty());
    }
}
