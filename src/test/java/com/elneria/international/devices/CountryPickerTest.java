/*
 * Opens the country list from general settings, the profile screen, the add-user screen and
 * profile setup, chooses Germany each time, and checks what the list hands back. Only the
 * general-settings path may call user/updateCountryCode. The profile paths return the code DE in a
 * result intent under their own result codes, and profile setup passes it on inside the role it
 * starts SelectRaceActivity with. chooseGermany holds the shared order: open, wait for
 * sysConfig/countryList, then tap.
 */
package com.elneria.international.devices;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.elneria.common.bean.RoleEntity;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.device.CountryListAct;
import com.elneria.international.activity.login.SelectRaceActivity;
import com.elneria.international.activity.roles.AddUsers;
import com.elneria.international.activity.settings.GeneralSettingsAct;
import com.elneria.international.activity.settings.UserProfileAct;
import com.elneria.international.app.ElneriaApplication;

import org.junit.Test;
import org.robolectric.Shadows;

/**
 * The country list, from each screen that opens it: general settings save the account's
 * region on the server; a profile's screens (the profile, a new user, profile setup) take the
 * chosen country back.
 */
public class CountryPickerTest extends Adding {

    /** The opener's country row tapped: the list, loaded, with Germany chosen. */
    private static CountryListAct chooseGermany(Activity opener) {
        opener.findViewById(R.id.country_layout).performClick();
        CountryListAct list = next(CountryListAct.class);
        // The tap must wait until the country list has come back and been applied, so that the row
        // labelled Germany is there to find.
        awaitCall("sysConfig/countryList");
        Session.awaitNetwork();
        tap(list.findViewById(R.id.recyclerView), "Germany");
        return list;
    }

    @Test
    public void generalSettingsSaveTheAccountsRegion() {
        Session session = signedInAtHome();
        CountryListAct list = chooseGermany(open(GeneralSettingsAct.class, new Intent()));
        list.findViewById(R.id.tv_save).performClick();
        awaitCall("user/updateCountryCode");
        Session.awaitNetwork();

        // The region is checked in two places: the server's account row and the application's
        // in-memory current user.
        assertEquals("DE", session.account.optString("countryCode"));
        assertEquals("DE", ((ElneriaApplication) list.getApplication()).getCurrentUser().getCountryCode());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(list).getResultCode());
    }

    @Test
    public void profileScreensTakeTheChosenCountryBack() {
        signedInAtHome();
        CountryListAct fromProfile = chooseGermany(open(UserProfileAct.class, new Intent()));
        // The profile paths end with Next instead of Save and return to their opener through a
        // result code and intent.
        fromProfile.findViewById(R.id.next_btn).performClick();
        assertEquals(UserProfileAct.SELECTCOUNTRYRESULTCODE, Shadows.shadowOf(fromProfile).getResultCode());
        assertEquals("DE", Shadows.shadowOf(fromProfile).getResultIntent().getStringExtra("selectCountry"));

        CountryListAct fromNewUser = chooseGermany(open(AddUsers.class, new Intent()));
        fromNewUser.findViewById(R.id.next_btn).performClick();
        assertEquals(AddUsers.SELECTCOUNTRYRESULTADDUSERCODE, Shadows.shadowOf(fromNewUser).getResultCode());
        assertEquals("DE", Shadows.shadowOf(fromNewUser).getResultIntent().getStringExtra("selectCountry"));
        // Neither profile path reaches the server; the country is only handed back.
        assertEquals(0, server.callsTo("user/updateCountryCode").size());
    }

    @Test
    public void profileSetupGoesOnToEthnicityWithTheCountry() {
        signedInAtHome();
        RoleEntity role = new RoleEntity();
        role.setName("Ben");
        // As WriteSexActivity's "Next" opens the list: the role being set up, no "from".
        CountryListAct list = open(CountryListAct.class, new Intent().putExtra("cacheRole", role));
        awaitCall("sysConfig/countryList");
        Session.awaitNetwork();
        // The row is tapped directly on the list, since this path opens the list itself rather
        // than through an opener's country row.
        tap(list.findViewById(R.id.recyclerView), "Germany");
        list.findViewById(R.id.next_btn).performClick();

        RoleEntity next = (RoleEntity) started(SelectRaceActivity.class).getSerializableExtra("cacheRole");
        assertEquals("DE", next.getCountryCode());
    }
}
