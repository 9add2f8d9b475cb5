package ad.nugg.android.Config;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Get the most up to date information about a user's current ad tracking preferences.
 * getAdvertisingId returns the id from Google Play services, falling back to the legacy
 * secure setting if necessary.
 */
public class AdvertisingIdConfig {

    /**
     * Get the advertising ID of the user's device.  Try to pull from play services first, then
     * default to android provided identifier.  Throws if neither is available.
     * @param context the app context
     * @return Google ad identifier or Android legacy identifier
     * @throws InterestBasedAdsDisabledException ad tracking limited by user
     * @throws GooglePlayServicesNotAvailableException no identifier available
     */
    public static String getAdvertisingId(Context context)
            throws InterestBasedAdsDisabledException, GooglePlayServicesNotAvailableException {

        // Play services is tried first. If the user limited ad tracking there, this throws instead
        // of falling back to the legacy setting.
        String id = getPlayTrackingId(context);
        if(id == null){
            id = getLegacyTrackingId(context);
            if(id == null) {
                // Both sources returned null, so callers get this one exception type whichever
                // source failed.
                throw new GooglePlayServicesNotAvailableException(0);
            }
        }
        return id;
    }


    /**
     * Get the tracking id from the legacy secure settings.
     * @param context - app context
     * @return - tracking string or null if the setting is missing
     * @throws InterestBasedAdsDisabledException - ad tracking limited by user
     */
    private static String getLegacyTrackingId(Context context) throws InterestBasedAdsDisabledException {
        String id = null;
        try {

            ContentResolver cr = context.getContentResolver();
            // getInt throws SettingNotFoundException when the setting is missing. Any non-zero
            // value counts as limited.
            boolean limitAdTracking = Settings.Secure.getInt(cr, "limit_ad_tracking") != 0;
            if (limitAdTracking) {
                // Thrown before the id is read, so an opted-out user's id is never returned from
                // this path.
                throw new InterestBasedAdsDisabledException();
            }
            id = Settings.Secure.getString(cr, "advertising_id");

        } catch (Settings.SettingNotFoundException e) {
            // A missing setting ends here with id still null, and the caller then throws.
            e.printStackTrace();
        }

        return id;
    }

    /**
     * Get the most up to date advertising id or return null.
     * @param context - app context
     * @return String identifier or null
     * @throws InterestBasedAdsDisabledException - ad tracking disabled
     * @throws GooglePlayServicesNotAvailableException - play services not available
     */
    private static String getPlayTrackingId(Context context) throws GooglePlayServicesNotAvailableException, InterestBasedAdsDisabledException {

        // Any status other than SUCCESS skips the client and returns null, so the legacy setting
        // is tried.
        int playStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if(playStatus == ConnectionResult.SUCCESS) {

            AdvertisingIdClient.Info adInfo = null;

            if (context != null) {
                try {
                    // This call blocks and must run off the main thread. Every caller
                    // reaches it from doInBackground.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    Log.d("Nugg.ad", "Got ID Client");
                } catch (IOException e) {
                    // Both caught failures leave adInfo null, so the result is null and the legacy
                    // setting is tried next.
                    e.printStackTrace();
                    Log.d("Nugg.ad", "IOException with Advertising ID");
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                    Log.d("Nugg.ad", "Play not available");
                }
            }

            if (adInfo != null) {
                // Limited tracking throws rather than returning null, so the legacy id is never
                // used as a fallback here.
                if (adInfo.isLimitAdTrackingEnabled()) {
                    throw new InterestBasedAdsDisabledException();
                }

                return adInfo.getId();
            }
        }
        return null;

    }

    /**
     * Checked exception raised when the user limited ad tracking. It carries no message.
     */
    public static class InterestBasedAdsDisabledException extends Exception {


    }


}
