/*
 * Sends one FC request in the background and does not report the outcome. doInBackground turns the
 * completion flag into a counter value, builds the fc URL through NuggAdConfig and performs a
 * blocking GET with ApiClient.
 */
package ad.nugg.android.Tasks;

import ad.nugg.android.Config.AdvertisingIdConfig;
import ad.nugg.android.Config.NuggAdConfig;
import ad.nugg.android.Config.PredictionConfig;
import ad.nugg.android.Network.ApiClient;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.lang.ref.WeakReference;

/**
 * Asynchronous task sending an FC request to nugg.ad.
 */
public class FCTask extends AsyncTask<Void, Void, Void> {

    private Boolean mDidComplete;
    private WeakReference<Context> mWeakContext;

    public FCTask(Context context, Boolean didComplete) {
        mDidComplete = didComplete;
        mWeakContext = new WeakReference<Context>(context);
    }

    @Override
    protected Void doInBackground(Void... params) {

        Context context = mWeakContext.get();
        // If the context has been collected, nothing is sent.
        if (context != null) {

            // convert boolean to int range based on end state
            Log.d("Nugg.ad", "Do FC request with completion = " + mDidComplete);
            // A completed state sends counter=99; otherwise it sends counter=1.
            int completion = mDidComplete ? 99 : 1;

            NuggAdConfig config = new NuggAdConfig(context, null, new PredictionConfig(context));

            try {
                String queryParams = "counter=" + completion;
                // The two-argument getUrlString is used, so the URL carries only counter and tok,
                // for example <domain>/fc?counter=99&tok=<id>, without network or app id.
                String urlRequest = config.getUrlString("fc", queryParams);
                Log.d("Nugg.ad", "FC Url = " + urlRequest);
                // With no listener, ApiClient closes the response body and only prints failures.
                ApiClient apiClient = new ApiClient(null);
                apiClient.execute(urlRequest);

            } catch (AdvertisingIdConfig.InterestBasedAdsDisabledException e) {
                // Limited ad tracking or a missing advertising id ends the task with just a log
                // entry.
                Log.e("Nugg.ad", "Interest based ads are not enabled");
            } catch (GooglePlayServicesNotAvailableException e) {
                Log.e("Nugg.ad", "Play services are not available");
            }

        }
        return null;
    }

}
