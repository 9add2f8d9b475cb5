package ad.nugg.android.Network;

import android.os.Build;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.Normalizer;

/**
 * Each execute sends one synchronous GET and reports to the listener on the calling thread, so it
 * must run off the main thread.
 */
public class ApiClient {

    public interface ApiClientListener {

        void onResponse(Response response);

        void onError(Exception e);

    }

    private ApiClientListener mListener;

    public ApiClient(ApiClientListener listener) {
        mListener = listener;
    }

    /**
     * This employs okhttp connection client.
     *
     * @param url to request call default "GET"
     */
    public void execute(String url) {

        // A new client is built for every request.
        OkHttpClient http = new OkHttpClient();
        Request.Builder rbuild = new Request.Builder();

        // convert request URL string to a request object
        rbuild.url(url);
        // The User-Agent holds only the SDK level, for example "23".
        rbuild.header("User-Agent", Integer.toString(Build.VERSION.SDK_INT));
        rbuild.header("Cache-Control", "no-cache");
        rbuild.header("nuggad-android-sdk-version", "3.0.0");
        rbuild.header("Device", getDeviceModel());
        Request request = rbuild.build();

        // convert request to response
        Response response;
        try {
            Call call = http.newCall(request);
            // Blocks until the response arrives. The response is handed to the listener unread.
            response = call.execute();
            // With a null listener the result is dropped (its body closed) and errors are only
            // printed.
            if (mListener != null) {
                mListener.onResponse(response);
            } else {
                response.body().close();
            }
        } catch (IOException e) {
            if (mListener != null) {
                mListener.onError(e);
            }
            e.printStackTrace();
        }
    }

    /**
     * Get the user device model string, stripped of non-ASCII characters.
     * @return String - the device model
     */
    public String getDeviceModel(){
        String normalizedString = Normalizer.normalize(Build.MODEL, Normalizer.Form.NFD);
        // NFD splits accented letters into base letter plus combining mark, so only the mark is
        // stripped: "é" becomes "e".
        normalizedString = normalizedString.replaceAll("[^\\x00-\\x7F]", "");
        return normalizedString;
    }

}
