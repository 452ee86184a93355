/*
 * Checks where the product choice leads, from the Me tab's device entry and from the screen shown
 * after sign-up. Both choice screens stay open while their two rows are tapped in turn, and each
 * tap is checked through the activity it started.
 */
package com.elneria.international.devices;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elneria.international.R;
import com.elneria.international.activity.device.AddProductAct;
import com.elneria.international.activity.device.BloodManagerAct;
import com.elneria.international.activity.device.DeviceManagerAct;
import com.elneria.international.activity.device.ScanQrcodeActNew;
import com.elneria.international.activity.device.SelectProductAct;
import com.elneria.international.activity.login.RegisterSuccess;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.shell.Tabs;

import org.junit.Test;

/** Choosing what to add, a scale or a blood-pressure monitor, from the Me tab and after sign-up. */
public class ProductChoiceTest extends Adding {

    @Test
    public void meTabDeviceEntryOffersScalesAndMonitors() {
        signedInAtHome();
        MainTabActivity main = Tabs.launch(new Intent());
        // Selects the tab that holds the device entry before clicking the entry.
        Tabs.select(main, Tabs.SETTINGS);
        main.findViewById(R.id.device_manager_layout).performClick();

        AddProductAct products = next(AddProductAct.class);
        products.findViewById(R.id.latin_layout).performClick();
        started(DeviceManagerAct.class);
        products.findViewById(R.id.blood_layout).performClick();
        started(BloodManagerAct.class);
    }

    @Test
    public void afterSignUpTheChoiceOpensTheScanForThatKind() {
        signedInAtHome();
        open(RegisterSuccess.class, new Intent()).findViewById(R.id.next).performClick();

        SelectProductAct products = next(SelectProductAct.class);
        products.findViewById(R.id.latin_layout).performClick();
        // The scan screen learns which kind to scan from the type extra: 0 for a scale and 1 for a
        // blood-pressure monitor, with -1 marking the extra as missing.
        assertEquals(0, started(ScanQrcodeActNew.class).getIntExtra("type", -1));
        products.findViewById(R.id.blood_pressure_layout).performClick();
        assertEquals(1, started(ScanQrcodeActNew.class).getIntExtra("type", -1));
    }
}
