/*
 * Builds Retrofit RestAdapter builders for the news and push backends. All of them share the
 * application's OkHttp client, turn logging off and add a fixed Authorization header through an
 * interceptor. getRequester picks between the plain Gson converter and the field-skipping one by
 * category, then creates a PPRequester proxy. backend lets a system property redirect any
 * endpoint, and alive reports whether a fragment can still take UI updates.
 */
package de.bramevia.webapi.request;

import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.bramevia.activities.BaseApplication;
import de.bramevia.webapi.models.category.CategoryItem;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public final class RequestHelper {
    /**
     * Builders are returned unbuilt, so a caller may change settings before calling build().
     */
    public static RestAdapter.Builder getBasicRestAdapter() {
        return new RestAdapter.Builder()
                .setClient(new OkClient(BaseApplication.mOkHttp))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter(new GsonConverter(new Gson()))
                .setRequestInterceptor(new AuthIntercepter())
                .setEndpoint(backend(PPRequester.ENDPOINT_BASE_LIVE + PPRequester.VERSION));
    }

    public static RestAdapter.Builder getCustomRestAdapter() {
        return new RestAdapter.Builder()
                .setClient(new OkClient(BaseApplication.mOkHttp))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter(new GsonConverter(new GsonBuilder().setExclusionStrategies(new TextExclusionStrategy()).create()))
                .setRequestInterceptor(new AuthIntercepter())
                .setEndpoint(backend(PPRequester.ENDPOINT_BASE_LIVE + PPRequester.VERSION));
    }

    public static RestAdapter.Builder getPushRestAdapter() {
        return new RestAdapter.Builder()
                .setClient(new OkClient(BaseApplication.mOkHttp))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter(new GsonConverter(new Gson()))
                .setRequestInterceptor(new TagAuthIntercepter())
                .setEndpoint(backend(PushRequester.ENDPOINT_TAGS));
    }

    /**
     * The system property bramevia.backend (for example http://127.0.0.1:8089) replaces the scheme,
     * host and port of the given address; unset, the given address stays.
     */
    public static String backend(String pUrl) {
        String base = System.getProperty("bramevia.backend");
        // The pattern strips only a lowercase scheme and the host part. For an address whose path
        // is /rest/v1.0 it leaves /rest/v1.0, which is appended to the property value. The push
        // endpoint has no path, so it yields the property value alone.
        return base == null ? pUrl : base + pUrl.replaceFirst("^[a-z]+://[^/]+", "");
    }

    // Category id -1 uses a converter that skips the news text field
    public static PPRequester getRequester(CategoryItem mCategory) {
        // A null category takes the plain converter; each call builds a fresh adapter and proxy.
        return mCategory != null && mCategory.getCatId() == -1 ? getCustomRestAdapter().build().create(PPRequester.class) : getBasicRestAdapter().build().create(PPRequester.class);
    }

    /**
     * Returns false once the fragment's view is destroyed or the fragment is detached from its
     * activity, so async callbacks should check it before touching views.
     */
    public static boolean alive(Fragment pFragment) {
        return pFragment.getView() != null && pFragment.getActivity() != null;
    }

    public static class AuthIntercepter implements RequestInterceptor {
        @Override
        public void intercept(RequestInterceptor.RequestFacade pRequestFacade) {
            // Runs for each request made through the adapter, so every call from the basic and
            // custom adapters carries the same Basic header.
            pRequestFacade.addHeader("Authorization", "Basic <BASIC_AUTH_CREDENTIALS>");
        }
    }

    public static class TagAuthIntercepter implements RequestInterceptor {
        @Override
        public void intercept(RequestInterceptor.RequestFacade pRequestFacade) {
            pRequestFacade.addHeader("Authorization", "<TAG_AUTHORIZATION>");
        }
    }
}
