/*
 * Retrofit interface for the push backend: sendTags posts a BackendTagsBody, serialized by the
 * adapter's converter, as the request body and blocks until the raw Response returns.
 */
package de.bramevia.webapi.request;

import de.bramevia.webapi.models.pushtags.BackendTagsBody;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;

public interface PushRequester {
    public final static String ENDPOINT_TAGS = "https://push-backend.example";
    public static final String METHOD_POST_TAGS = "/api/tags";

    @POST(METHOD_POST_TAGS)
    Response sendTags(@Body BackendTagsBody pBody);
}
