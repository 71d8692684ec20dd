package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad networks' servers, used by the Google Mobile Ads and Facebook Audience
 * Network stand-ins in stubs/ (ads are an outside service that is not rebuilt). A load answers on
 * the main looper and fills, unless a test lists its unit id in noFill (the load fails) or in
 * noAnswer (the load never answers).
 */
public final class AdNetwork {
    public static final Set<String> noFill = new HashSet<String>();
    public static final Set<String> noAnswer = new HashSet<String>();

    public static void load(String unitId, Runnable filled, Runnable failed) {
        if (!noAnswer.contains(unitId)) {
            post(noFill.contains(unitId) ? failed : filled);
        }
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
