/*
 * Static helpers that read device and app identity and bundle it for server requests.
 * getBaseSeverParamObject combines the Android ID, version code, manufacturer-and-model string and
 * OS release with channel values kept in local preferences. The other helpers check whether a
 * package is installed and whether the user counts as VIP.
 */
package com.zalletec.sdk.util.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zalletec.sdk.activity.AdUnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
    /**
     * 获取设备厂商及型号
     *
     * @return [厂商 型号]
     */
    public static String getDeviceModel() {
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        // An empty manufacturer falls back to the brand, and an empty brand falls back to
        // "UNKNOWN".
        if (manufacturer != null && manufacturer.isEmpty()) {
            manufacturer = Build.BRAND;
            if (manufacturer != null && manufacturer.isEmpty()) {
                manufacturer = "UNKNOWN";
            }
        }
        // Drops a leading copy of the manufacturer so it is not printed twice. Manufacturer "abc"
        // with model "ABC-X1" matches "abc-" and strips four characters, giving "ABC X1"; model
        // "abcX1" strips three characters, giving the same result.
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase() + " ")
                || model.toLowerCase().startsWith(manufacturer.toLowerCase() + "_")
                || model.toLowerCase().startsWith(manufacturer.toLowerCase() + "-")) {
            model = model.substring(manufacturer.length() + 1);
        } else if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            model = model.substring(manufacturer.length());
        }
        return manufacturer.toUpperCase() + " " + model;
    }

    public static int getAppVersion(Context context) {
        // Stays 0 when the package manager cannot find this app's own package.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static JSONObject getBaseSeverParamObject(Context context) {
        JSONObject result = new JSONObject();
        try {
            result.put("aid", getAndroidID(context));
            // Channel and sub-channel come from the local stat preferences, defaulting to
            // "gp_origin" and "unknown" when nothing is stored.
            result.put("channel", SharedPreferenceUtil.getLocalStatShared(context).getString("channel","gp_origin"));
            result.put("sub_ch", SharedPreferenceUtil.getLocalStatShared(context).getString("sub_ch","unknown"));

            result.put("version", getAppVersion(context));
            result.put("model", getDeviceModel());
            result.put("osver", getOSVersion());

        } catch (JSONException e) {
            // Callers get null rather than a partly filled object if any put fails.
            return null;
        }


        return result;
    }

    public static boolean isInstalled(String packageName, Context context) {
        if (packageName == null) {
            return false;
        }
        // A null name, a null PackageInfo and any exception from the lookup all count as not
        // installed.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否为Vip用户
     * */
    public static boolean isVip(Context context) {
        // Either the static flag on AdUnityPlayerActivity or any non-empty stored vip_info string
        // makes the user VIP.
        String vipInfo = SharedPreferenceUtil.getLocalStatShared(context).getString("vip_info", "");
        return AdUnityPlayerActivity.isVip || !TextUtils.isEmpty(vipInfo);
    }
}
