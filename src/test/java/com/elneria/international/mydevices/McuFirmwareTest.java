package com.elneria.international.mydevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Intent;

import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.ota.OtaFirmWareUpdateActivity;
import com.elneria.international.shell.Tabs;
import com.elneria.international.weighing.ScaleStandIn;

import org.junit.Test;

import server.Store;

/**
 * The MCU firmware update of the S3 V2 (BOM 4133332201), offered on the home screen. The
 * screen's firmware file, endpoints and title colour are blank literals (hidden strings, kept as
 * they are): the screen stops where the first of them is used.
 */
public class McuFirmwareTest extends MyDevices {

    @Test
    public void homeOffersTheMcuUpdateWhoseScreenStopsAtItsBlankTitleColour() throws Exception {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        server.store.insert("deviceBom", Store.row("modelId", 54, "bomId", 4133332201L, "name", "ELNERIA S3 V2",
                "brand", "ELNERIA", "attendMode", 4, "appType", 1, "broadcastName", "ELNERIA-S3",
                "deviceTypeValue", 1, "weightUnityList", new org.json.JSONArray("[0,1]"), "defaultWeightUnit", 0,
                "content", "", "distributionNetworkType", 0, "frontViewUrl", "", "matchBalanceUrl", ""));
        server.store.insert("deviceSerials", Store.row("sn", "S3V2000001", "mac", S3_MAC, "model", 54, "nation", 1));
        bindOnServer(session, S3_MAC, 21).put("deviceId", 54);
        session.logIn();
        ScaleStandIn.phoneBluetoothOn();

        Tabs.open(session);
        awaitCall("deviceBom/getDeviceDetailByMac");
        network();
        tapInDialog(R.id.btn_confirm);
        Intent update = started(OtaFirmWareUpdateActivity.class);

        assertEquals(S3_MAC, update.getStringExtra("deviceMac"));
        assertThrows(StringIndexOutOfBoundsException.class, () -> open(OtaFirmWareUpdateActivity.class, update));
    }
}
