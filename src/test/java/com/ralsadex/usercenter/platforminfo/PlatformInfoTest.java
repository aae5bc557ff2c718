/*
 * Checks the values PlatformInfo reports on two platform generations, switched by setting
 * TBuild.VERSION.SDK_INT before a fresh start. Each test sets the device's values as system
 * properties and the ANDROID_ID secure setting. start then clears PlatformFacade's cached instance
 * and resets PlatformInfo's delegate, so init picks a provider for the chosen version. Version 3
 * takes the country from a system setting, while version 2 takes it from the device.country
 * property and reports it upper-cased. tearDown removes every property and restores the version,
 * since both live in static state that outlasts a test.
 */
package com.ralsadex.usercenter.platforminfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.ralsadex.usercenter.platforminfo.noop.NoOpPlatformInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.device.PlatformFacade;
import tcl.os.TBuild;

/**
 * What the device tells PlatformInfo, through the provider PlatformFacade picks by the platform's
 * TBuild version; the device's values are set through the stand-ins' properties.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformInfoTest {

    /**
     * Every property a test may set; tearDown clears them all because System properties outlive a
     * single test within the JVM.
     */
    private static final String[] KEYS = {"device.sn", "device.id", "device.clienttype",
            "device.projectid", "device.projectname", "device.softwareversion", "device.mac",
            "device.country", "persist.url.usercenter.log"};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built so tearDown can put back the version the platform
     * reported before a test overwrote the static field.
     */
    private final int platformVersion = TBuild.VERSION.SDK_INT;

    @After
    public void tearDown() {
        for (String key : KEYS) {
            System.clearProperty(key);
        }
        TBuild.VERSION.SDK_INT = platformVersion;
    }

    /** A fresh process on a device of the given TBuild version, after the start-up task. */
    private PlatformInfo start(int platformVersion) {
        TBuild.VERSION.SDK_INT = platformVersion;
        // Clearing the cached facade and swapping in a fresh delegate forces init to choose a
        // provider for the version just set; without it a provider picked by an earlier test could
        // be reused.
        ReflectionHelpers.setStaticField(PlatformFacade.class, "instance", null);
        ReflectionHelpers.setStaticField(PlatformInfo.class, "delegate", new NoOpPlatformInfo());
        System.setProperty("device.sn", "SN42");
        System.setProperty("device.id", "dev-42");
        System.setProperty("device.clienttype", "Acme-55Q7");
        System.setProperty("device.projectid", "7");
        System.setProperty("device.projectname", "Q7");
        System.setProperty("device.softwareversion", "V8.1");
        System.setProperty("device.mac", "aa:bb:cc:dd:ee:ff");
        System.setProperty("persist.url.usercenter.log", "TRUE");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "d-77");
        PlatformInfo.getInstance().init(app);
        return PlatformInfo.getInstance();
    }

    private void assertDeviceValues(PlatformInfo info) {
        assertEquals("SN42", info.sn());
        assertEquals("dev-42", info.deviceId());
        assertEquals("Acme-55Q7", info.clientType());
        // projectId is an int, so the property text "7" is parsed into the number 7.
        assertEquals(7, info.projectId());
        assertEquals("Q7", info.modelName());
        assertEquals("V8.1", info.systemVersion());
        assertEquals("aa:bb:cc:dd:ee:ff", info.macAddress());
        assertEquals("d-77", info.dnum());
        assertTrue(info.isPrintLog());
    }

    @Test
    public void modernPlatformReportsTheDeviceAndItsSettingsCountry() {
        // Set before start because the version-3 provider takes the country from this system
        // setting rather than from device.country.
        Settings.System.putString(app.getContentResolver(), "tcl_sys_country_code", "de");

        PlatformInfo info = start(3);

        assertDeviceValues(info);
        assertEquals("de", info.countryCode());
        assertTrue(info.isTRomV3());
        assertTrue(info.toString().contains("| SN              | SN42"));
    }

    @Test
    public void legacyPlatformReportsTheDeviceWithTunerCountryAndBrandFromClientType() {
        // Only the legacy path reads this property; the expected "FR" from "fr" shows it is
        // upper-cased.
        System.setProperty("device.country", "fr");

        PlatformInfo info = start(2);

        assertDeviceValues(info);
        assertEquals("FR", info.countryCode());
        assertFalse(info.isTRomV3());
        // No ro.sita manufacturer properties: no customer code, the brand comes from the client type.
        assertEquals("", info.customerCode());
        assertEquals("Acme", info.brand());
    }

    @Test
    public void valuesTheDeviceLacksComeBackAsDefaults() {
        PlatformInfo info = start(3);
        // Changed after start, and the getters below reflect the change, so dnum and macAddress
        // read the device on each call rather than keeping what init saw.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "000");
        System.setProperty("device.mac", "");

        assertEquals("", info.countryCode());
        assertEquals("", info.dnum());
        assertEquals("", info.macAddress());
        // A property that was never set reads back as an empty string, not null.
        assertEquals("", info.getProperty("persist.url.usercenter"));
        assertFalse(info.isPlantTest());
    }
}
