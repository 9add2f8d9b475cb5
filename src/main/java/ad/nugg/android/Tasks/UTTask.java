/*
 * Builds and sends a UT request with product data in the background. doInBackground encodes each
 * UTProduct as a products[...] query parameter and appends the data provider id. NuggAdConfig then
 * adds the domain, the ut block and the advertising id, and ApiClient performs a blocking GET.
 * Success and failure go to the listener, and the response body is never read.
 */
package ad.nugg.android.Tasks;

import ad.nugg.android.Config.AdvertisingIdConfig;
import ad.nugg.android.Config.NuggAdConfig;
import ad.nugg.android.Config.PredictionConfig;
import ad.nugg.android.Network.ApiClient;
import ad.nugg.android.UTProduct;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.squareup.okhttp.Response;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/**
 * Asynchronous task sending product data in a UT request to nugg.ad.
 */
public class UTTask extends AsyncTask<Void, Void, Void> {

    private WeakReference<Context> mWeakContext;
    private UTTaskListener listener;
    private UTProduct[] products;

    public UTTask(Context context, UTProduct[] products, UTTaskListener listener) {

        this.listener = listener;
        this.products = products;
        mWeakContext = new WeakReference<Context>(context);
    }

    @Override
    protected Void doInBackground(Void... params) {

        Context context = mWeakContext.get();
        StringBuilder utParams = new StringBuilder();

        // encode each product
        for (UTProduct product : products) {

            // The value is built as aida,ttl, where -1 marks a missing aida and null a missing
            // ttl: aida 7 with ttl 30 gives "7,30", only a ttl of 30 gives ",30", and neither
            // leaves it empty.
            String data = "";

            // if there is an aida it should go first
            if (product.getAIDA() != -1) {
                data = Integer.toString(product.getAIDA());
            }

            // if there is a TTL then it goes second.
            if (product.getTtl() != null) {
                data = data + "," + product.getTtl();
            }

            try {

                // Define the property name for this product.
                String name = "products[" + product.getData() + "]";
                String encodedName;
                // Only the name is URL-encoded, so products[shoes] becomes products%5Bshoes%5D,
                // while the value is appended as it stands.
                encodedName = URLEncoder.encode(name, "UTF-8");

                // set the parameter on the path
                utParams.append(encodedName + "=" + data);
                // Each pair ends with &, so the dpid added after the loop joins correctly, and an
                // empty products array yields just dpid=<id>.
                utParams.append("&");

            } catch (UnsupportedEncodingException e) {
                // A failed encoding drops only this product; the remaining products are still
                // sent.
                Log.d("Nugg.ad", "Error encoding product param name: " + e);
                e.printStackTrace();
            }

        }

        // Get the nuggad config so we can formulate the request
        NuggAdConfig config = new NuggAdConfig(context, null, new PredictionConfig(context));

        // get dpid property
        utParams.append("dpid=").append(config.getDataProviderId());

        // convert the url from the config
        String endpointString;
        try {

            String paramString = utParams.toString();
            // Produces for example <domain>/ut?products%5Bshoes%5D=7,30&dpid=<dpid>&tok=<id>, or
            // null if the context has been collected.
            endpointString = config.getUrlString("ut", paramString);
            Log.d("Nugg.ad", "UT URL: " + endpointString);

            ApiClient.ApiClientListener restListener = new ApiClient.ApiClientListener() {

                @Override
                public void onResponse(Response response) {
                    Log.d("Nugg.ad", "UT Success");
                    // Any response that arrives counts as success, whatever its HTTP status.
                    UTTask.this.listener.onResponse();
                }

                @Override
                public void onError(Exception e) {
                    Log.d("Nugg.ad", "UT Fail");
                    UTTask.this.listener.onFailure(e);
                }
            };

            ApiClient apiClient = new ApiClient(restListener);
            apiClient.execute(endpointString);

        } catch (AdvertisingIdConfig.InterestBasedAdsDisabledException | GooglePlayServicesNotAvailableException e) {
            // Limited ad tracking or a missing advertising id is reported before any request is
            // made.
            listener.onFailure(e);
            e.printStackTrace();
        }

        return null;
    }

    public interface UTTaskListener {

        void onResponse();

        void onFailure(Exception e);
    }
}
