/*
 * Stores the user's tracking opt-ins in private shared preferences and caches each flag in a
 * static field, so reads after the first come from memory. Both flags default to true when nothing
 * is stored. Setters update the preference file and the cache together.
 */
package de.bramevia.tracking;

import android.content.Context;
import android.content.SharedPreferences;

public class TrackingHelper {

    private static final String KEY_AGOF_TRACKING = "keyAgof";
    private static final String KEY_GOOGLE_TRACKING = "keyAgof";
    private static final String PREF_NAME = "trackSettings";

    /**
     * Null means the flag has not been read yet. After the first read or set, the preference file
     * is not consulted again for that flag in this process.
     */
    private static Boolean sAgofEnabled, sGoogleEnabled;

    private TrackingHelper() {
    }

    private static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isAgofEnabled(Context ctx) {
        if (sAgofEnabled == null) {
            sAgofEnabled = getPrefs(ctx).getBoolean(KEY_AGOF_TRACKING, true);
        }
        return sAgofEnabled;
    }

    public static boolean isGoogleEnabled(Context ctx) {
        if (sGoogleEnabled == null) {
            sGoogleEnabled = getPrefs(ctx).getBoolean(KEY_AGOF_TRACKING, true);
        }
        return sGoogleEnabled;
    }

    public static void setAgof(Context ctx, boolean enable) {
        // commit writes synchronously, so the caller's thread waits for the disk write before the
        // cache is updated.
        getPrefs(ctx).edit().putBoolean(KEY_AGOF_TRACKING, enable).commit();
        sAgofEnabled = enable;
    }

    public static void setGoogle(Context ctx, boolean enable) {
        getPrefs(ctx).edit().putBoolean(KEY_AGOF_TRACKING, enable).commit();
        sGoogleEnabled = enable;
    }

    public static boolean isTrackingEnabled(Context ctx) {
        // Reports true only when both flags are on, so turning either one off makes this false.
        return isGoogleEnabled(ctx) && isAgofEnabled(ctx);
    }

    /**
     * Sets both flags to the same value, one after the other, with two separate synchronous
     * commits.
     */
    public static void setTrackingEnabled(Context ctx, boolean checked) {
        setAgof(ctx, checked);
        setGoogle(ctx, checked);
    }
}
