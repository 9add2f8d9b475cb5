package ad.nugg.android.Tasks;

import ad.nugg.android.Config.AdvertisingIdConfig;
import ad.nugg.android.Config.NuggAdConfig;
import ad.nugg.android.Config.PredictionConfig;
import ad.nugg.android.Network.ApiClient;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asynchronous task using AsyncTask to get an RC Prediction in the background.
 * Results, survey urls and failures are reported to the listener.
 */
public class RCPredictionTask extends AsyncTask<Void, Void, Void> {

    // holds the activity context / listeners
    private RCPredictionTaskListener mListener;
    private WeakReference<Context> mWeakContext;
    private String mReferrer;
    private PredictionConfig mConfig;

    /**
     * The listener is called without null checks, so it must not be null.
     */
    public RCPredictionTask(Context context, String referrer, PredictionConfig nuggOptions, RCPredictionTaskListener listener) {

        mWeakContext = new WeakReference<Context>(context);
        mListener = listener;
        mConfig = nuggOptions;
        mReferrer = referrer;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // get a context and abort if one was not provided
        Context context = mWeakContext.get();
        // A collected context ends the task without calling the listener.
        if (context == null) {
            return null;
        }

        // Get the nuggAdConfig object and use it to get the rc prediction endpoint
        NuggAdConfig nuggAdconfig = new NuggAdConfig(context, mReferrer, mConfig);
        String endpointString;

        try {

            // The single-argument form adds nuggn, nuggsid and, when set, the referrer as nuggtg.
            endpointString = nuggAdconfig.getUrlString("rc");

        } catch (AdvertisingIdConfig.InterestBasedAdsDisabledException e) {
            // All listener callbacks run on the background thread, because onPostExecute is not
            // used.
            mListener.onFailure(e);
            return null;
        } catch (GooglePlayServicesNotAvailableException e) {
            mListener.onFailure(e);
            return null;
        }

        ApiClient.ApiClientListener restListener = new ApiClient.ApiClientListener() {

            @Override
            public void onResponse(Response response) {

                try {
                    // Reads the whole body. An IOException here is reported through onFailure.
                    JSONObject root = new JSONObject(response.body().string());
                    Log.d("Nugg.ad", "API request was successful");

                    // Validate that the JSON contains a URL.  Otherwise do nothing with the response.
                    if (root.has("url")) {

                        // Try to get the URL and if its valid then show the survey
                        String url = root.optString("url");
                        // An empty url skips the survey, but the key is still removed and
                        // onResponse still follows.
                        if (!TextUtils.isEmpty(url)) {

                            // We know this is a valid survey url now. Create the rest of the string by getting the advertising id
                            Context context = mWeakContext.get();
                            // If the context is gone by now, the survey is skipped while
                            // onResponse is still called.
                            if (context != null) {

                                try {

                                    // "tok=" is appended with no separator, so the server url must
                                    // already end in "?" or "&". For example, "S?x=1&" becomes
                                    // "S?x=1&tok=ID".
                                    url += "tok=" + AdvertisingIdConfig.getAdvertisingId(context);
                                    mListener.onShowSurvey(url);

                                } catch (AdvertisingIdConfig.InterestBasedAdsDisabledException e) {

                                    // onFailure here is still followed by onResponse below.
                                    mListener.onFailure(e);

                                } catch (GooglePlayServicesNotAvailableException e2) {

                                    mListener.onFailure(e2);
                                }
                            }
                        }

                        // Remove the URL from the message (this is used to clear out the message from the string to display)
                        root.remove("url");
                        // Reached only when the payload had a url key. A payload without one
                        // produces no callback at all.
                        mListener.onResponse(root);
                    }

                } catch (JSONException | IOException e) {
                    Log.d("Nugg.ad", "Prediction request failed");
                    mListener.onFailure(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {

                Log.d("Nugg.ad", "API request failed");
                // Network errors from ApiClient arrive here.
                mListener.onFailure(e);
            }
        };

        ApiClient apiClient = new ApiClient(restListener);
        Log.d("Nugg.ad", "API request = " + endpointString);
        apiClient.execute(endpointString);

        return null;
    }

    public interface RCPredictionTaskListener {

        void onResponse(JSONObject predictionPayload);

        void onShowSurvey(String urlString);

        void onFailure(Exception e);
    }
}
