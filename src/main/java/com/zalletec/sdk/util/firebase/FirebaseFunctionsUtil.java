/*
 * Each public method calls one Firebase callable function with AppUtils' base parameter object and
 * passes a storage key to callConfig. On success the result map becomes JSON text and is committed
 * with its time to local_stat. Only then is an OnConfigEvent posted, so subscribers that read the
 * preferences see the new config.
 */
package com.zalletec.sdk.util.firebase;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;
import com.zalletec.sdk.event.OnConfigEvent;
import com.zalletec.sdk.util.common.AppUtils;
import com.zalletec.sdk.util.common.SharedPreferenceUtil;

import org.json.JSONObject;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Fetches the server configs through Firebase callable functions of the same name. An answer is
 * stored as JSON text under its key, with the time under last_KEY_time; a failed call stores
 * nothing, so the next refresh tries again.
 */
public class FirebaseFunctionsUtil {

    public static void getAdConfig(Context context) {
        callConfig(context, "getAdConfig", "server_ad_config");
    }

    public static void getPopupConfig(Context context) {
        callConfig(context, "getPopupConfig", "server_popup_config");
    }

    public static void getCpmConfig(Context context) {
        callConfig(context, "getCpmConfig", "server_cpm_config");
    }

    public static void getCommonAdConfig(Context context) {
        callConfig(context, "getCommonAdConfig", "server_common_ad_config");
    }

    /**
     * Example: getAdConfig stores under server_ad_config and the time under
     * last_server_ad_config_time; LocalServiceTest sets last_server_cpm_config_time to now so that
     * one config is not refetched.
     */
    private static void callConfig(final Context context, String function, final String key) {
        FirebaseFunctions.getInstance()
                .getHttpsCallable(function)
                .call(AppUtils.getBaseSeverParamObject(context))
                .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                    @Override
                    public void onSuccess(HttpsCallableResult result) {
                        // The callable's data is read as a map, so an answer of {"config":0} is
                        // stored as that same text.
                        String config = new JSONObject((Map) result.getData()).toString();
                        SharedPreferenceUtil.getLocalStatShared(context).edit()
                                .putString(key, config)
                                .putLong("last_" + key + "_time", System.currentTimeMillis())
                                .commit();
                        // No failure listener is attached, so a failed call posts no event.
                        EventBus.getDefault().post(new OnConfigEvent());
                    }
                });
    }
}
