/*
 * Stores the disclaimer approval as one boolean in the app's private preferences; it can only be
 * set to true, never cleared, and a read finds false until it is set.
 */
package ad.nugg.android.Config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether the user approved the nugg.ad disclaimer.
 */
public class LocalStorage {

    private static final String PREF_NAME = "ad.nugg.android";
    private static final String KEY_DISCLAIMER_APPROVED = "disclaimerApproved";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isDisclaimerApproved(Context context) {
        // A null context reads as not approved, without touching the preferences.
        return context != null && getPrefs(context).getBoolean(KEY_DISCLAIMER_APPROVED, false);
    }

    public static void setDisclaimerApproved(Context context) {
        // apply() writes to disk in the background, but the in-memory preferences already hold
        // true for the next read.
        getPrefs(context).edit().putBoolean(KEY_DISCLAIMER_APPROVED, true).apply();
    }
}
