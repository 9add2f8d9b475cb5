package ad.nugg.android.Config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.lang.ref.WeakReference;

/**
 * Get the string url for use with any of the available endpoints including rc, fc, and ut blocks.
 * NuggAdConfig takes the domain name, network id, data provider id and app id from the
 * prediction config and adds the advertising id to the request.
 */
public class NuggAdConfig {


    /**
     * Held weakly so this object does not keep a context alive. getUrlString returns null once it
     * is collected.
     */
    public WeakReference<Context> mWeakContext;

    private PredictionConfig mConfig;
    public String mReferrer;

    /**
     * Get a fully formed nugg ad config object for building valid api urls.
     *
     * @param context     app context
     * @param referrer    referrer string for mobile app and wap conversion tracking
     * @param nuggOptions config for domain, app settings, etc
     */
    public NuggAdConfig(Context context, String referrer, PredictionConfig nuggOptions) {
        mWeakContext = new WeakReference<Context>(context);
        mReferrer = referrer;
        mConfig = nuggOptions;
    }

    public String getAppId() {
        return mConfig.getAppId();
    }

    public String getDomain() {
        return mConfig.getDomain();
    }

    public String getDataProviderId() {
        return mConfig.getDataProviderId();
    }

    public String getNetworkId() {
        return mConfig.getNetworkId();
    }

    /**
     * Takes a specific block that is passed as an endpoint.  But also refers to query parameters
     * that are the second argument.
     *
     * @param block       rc, ut, fc
     * @param queryParams query params as a string
     * @return url, or null if the context is gone
     */
    public String getUrlString(String block, String queryParams) throws AdvertisingIdConfig.InterestBasedAdsDisabledException, GooglePlayServicesNotAvailableException {

        Context context = mWeakContext.get();
        String url = null;
        if (context != null) {

            // The id is fetched on every call, so the user's current opt-out applies. Its
            // exceptions propagate before any URL is built.
            String advertisingId = AdvertisingIdConfig.getAdvertisingId(context);

            String path = getDomain();

            // With domain D, block "rc" and params "a=1", the result is "D/rc?a=1&tok=ID".
            path += "/" + block + "?";

            // queryParams is appended as given and nothing is encoded here. This form adds no
            // nuggn or nuggsid, only what the caller passes.
            path += queryParams;

            path += "&tok=" + advertisingId;

            url = path;
        }

        return url;
    }

    /**
     * Get the default string parameters for consistent use across blocks.
     * This default behavior will be available with this method.
     *
     * @param block type - ut, fc, rc
     * @return formed url endpoint with query params
     */
    public String getUrlString(String block) throws AdvertisingIdConfig.InterestBasedAdsDisabledException, GooglePlayServicesNotAvailableException {

        // Builds "nuggn=N&nuggsid=A" from the network id and app id.
        String params = "";
        params += "nuggn=" + getNetworkId();
        params += "&nuggsid=" + getAppId();

        // A null or empty referrer leaves nuggtg out entirely. The referrer is encoded, so its own
        // "&" and "=" stay in nuggtg; the comma that joins content and style stays as it is.
        if (!TextUtils.isEmpty(mReferrer)) {
            params += "&nuggtg=" + Uri.encode(mReferrer, ",");
        }

        Log.d("nugg.ad", "params are " + params);

        return getUrlString(block, params);
    }

}
