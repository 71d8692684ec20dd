/*
 * Checks AppUtils' base server parameters, device model text, VIP flag and package check, with
 * ShadowBuild setting the build fields. prefs is the local stat store from which AppUtils reads
 * the channel and vip_info. A write to prefs shows up in the next call, not in an object that was
 * already built.
 */
package com.zalletec.sdk.util.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalletec.sdk.activity.AdUnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = SharedPreferenceUtil.getLocalStatShared(context);

    @Test
    public void baseParametersCarryTheAppAndDeviceDetails() throws Exception {
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("Acme X1");
        JSONObject params = AppUtils.getBaseSeverParamObject(context);
        assertEquals("gp_origin", params.getString("channel"));
        assertEquals("unknown", params.getString("sub_ch"));
        prefs.edit().putString("channel", "facebook").commit();
        // A fresh object is built here, since params was built before the write.
        assertEquals("facebook", AppUtils.getBaseSeverParamObject(context).getString("channel"));
        assertEquals(1, params.getInt("version"));
        // The result is the upper-cased manufacturer followed by the model, with the model's
        // leading "Acme" dropped.
        assertEquals("ACME X1", params.getString("model"));
        assertEquals(AppUtils.getOSVersion(), params.getString("osver"));
    }

    @Test
    public void deviceModelDropsALeadingManufacturerAndFallsBackToBrand() {
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("Acme-X1");
        // The manufacturer prefix is dropped whatever its case, with or without a dash after it,
        // and the rest follows the upper-cased manufacturer.
        assertEquals("ACME X1", AppUtils.getDeviceModel());
        ShadowBuild.setModel("AcmeX1");
        assertEquals("ACME X1", AppUtils.getDeviceModel());
        ShadowBuild.setModel("Pixel 9");
        // A model without that prefix is kept whole.
        assertEquals("ACME Pixel 9", AppUtils.getDeviceModel());

        // An empty manufacturer falls back to the brand, and an empty brand falls back to UNKNOWN.
        ShadowBuild.setManufacturer("");
        ShadowBuild.setBrand("zeta");
        assertEquals("ZETA Pixel 9", AppUtils.getDeviceModel());
        ShadowBuild.setBrand("");
        assertEquals("UNKNOWN Pixel 9", AppUtils.getDeviceModel());
    }

    @Test
    public void vipNeedsStoredVipInfoAndInstalledNeedsAPackage() {
        assertFalse(AdUnityPlayerActivity.isVip);
        assertFalse(AppUtils.isVip(context));
        prefs.edit().putString("vip_info", "{\"plan\":1}").commit();
        assertTrue(AppUtils.isVip(context));

        assertTrue(AppUtils.isInstalled(context.getPackageName(), context));
        assertFalse(AppUtils.isInstalled("com.example.absent", context));
        // A null package name gives false rather than an exception.
        assertFalse(AppUtils.isInstalled(null, context));
    }
}
