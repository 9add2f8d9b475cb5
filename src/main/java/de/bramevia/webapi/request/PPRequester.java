/*
 * Declares the news backend's REST calls for a Retrofit 1 adapter. Each method's annotation pairs
 * an HTTP verb with a relative path constant, which Retrofit appends to the adapter's endpoint.
 * Methods taking a Callback return at once and later hand the parsed response or the error to that
 * callback. The Sync variants block the calling thread and return the parsed body. A {id} segment
 * is filled from the matching @Path argument, and each QueryMap entry becomes a query parameter.
 */
package de.bramevia.webapi.request;

import de.bramevia.webapi.models.category.CategoryMainResponse;
import de.bramevia.webapi.models.image.ImgGalleryMainResponse;
import de.bramevia.webapi.models.menu.MenuMainResponse;
import de.bramevia.webapi.models.news.NewsMainResponse;
import de.bramevia.webapi.models.news.detail.NewsDetailMainResponse;
import de.bramevia.webapi.models.specialgallery.SpecialGalleryMainResponse;
import de.bramevia.webapi.models.videoarticles.singlearticle.SingleVideoArticleMainResponse;
import de.bramevia.webapi.models.voting.VotingMainResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface PPRequester {
    public static final String ENDPOINT_BASE_LIVE = "https://www.news-portal.example/rest";
    public static final String ENDPOINT_BASE_DEV = "https://stage.news-portal.example/rest";
    public final static String VERSION = "/v1.0";
    /**
     * The live base plus the version prefix; every method path below is relative to a base of this
     * form.
     */
    public static final String ENDPOINT = ENDPOINT_BASE_LIVE + VERSION;
    public static final String METHOD_GET_NEWS = "/news";
    public static final String METHOD_GET_NEWS_DETAIL = "/newsarticles/{id}";
    public static final String METHOD_GET_MENU = "/sidemenu";
    public static final String METHOD_GET_CATEGORIES = "/categories";
    public static final String METHOD_GET_IMAGE_GALLERY = "/newsarticles/{id}/gallery";
    public static final String METHOD_GET_SPECIALGALLERYS = "/specialgalleries/{id}";
    public static final String METHOD_GET_ALL_SPECIALGALLERYS = "/specialgalleries";
    public static final String METHOD_GET_ALL_VIDEOARTICLES = "/videoarticles";
    public static final String METHOD_GET_SINGLE_VIDEOARTICLE = "/videoarticles/{id}";
    public static final String METHOD_GET_VOTING = "/getVoting";
    public static final String METHOD_POST_VOTING = "/votings/{id}";
    /**
     * Query parameter names; putting page=2 and limit=20 into a QueryMap adds page=2 and limit=20
     * to the request's query string.
     */
    public static final String PARAMETER_CATEGORY_ID = "category";
    public static final String PARAMETER_FOR_OFFLINE = "forOffline";
    public static final String PARAMETER_PAGE_NR = "page";
    public static final String PARAMETER_NR_OF_NEWS = "limit";

    @GET(METHOD_GET_NEWS)
    void getNews(@QueryMap Map<String, String> parameterMap, Callback<NewsMainResponse> cb);

    /**
     * Blocks until the response is parsed, and in Retrofit 1 a network or HTTP failure surfaces as
     * a thrown RetrofitError, so it must not run on Android's main thread.
     */
    @GET(METHOD_GET_NEWS)
    NewsMainResponse getNewsSync(@QueryMap Map<String, String> parameterMap);

    @GET(METHOD_GET_NEWS_DETAIL)
    NewsDetailMainResponse getNewsDetailSync(@Path(value = "id") int pId);

    @GET(METHOD_GET_NEWS_DETAIL)
    void getNewsDetail(@Path(value = "id") int pId, Callback<NewsDetailMainResponse> cb);

    @GET(METHOD_GET_MENU)
    void getMenu(Callback<MenuMainResponse> cb);

    @GET(METHOD_GET_CATEGORIES)
    void getCategories(Callback<CategoryMainResponse> cb);

    @GET(METHOD_GET_IMAGE_GALLERY)
    void getImgGallery(@Path(value = "id") int pId, @QueryMap Map<String, String> forOfflineMap, Callback<ImgGalleryMainResponse> cb);

    /**
     * The result is parsed into the same ImgGalleryMainResponse type as an article gallery.
     */
    @GET(METHOD_GET_SPECIALGALLERYS)
    void getSingleSpecialGallery(@Path(value = "id") int pId, @QueryMap Map<String, String> forOfflineMap, Callback<ImgGalleryMainResponse> cb);

    @GET(METHOD_GET_ALL_SPECIALGALLERYS)
    void getAllSpecialgallerys(@QueryMap Map<String, String> forOfflineMap, Callback<SpecialGalleryMainResponse> cb);

    /**
     * Video lists are parsed into NewsMainResponse, the same type as the news list.
     */
    @GET(METHOD_GET_ALL_VIDEOARTICLES)
    void getAllVideos(@QueryMap Map<String, String> forOfflineMap, Callback<NewsMainResponse> cb);

    @GET(METHOD_GET_SINGLE_VIDEOARTICLE)
    void getSingleVideoArticle(@Path(value = "id") int pId, Callback<SingleVideoArticleMainResponse> cb);

    @GET(METHOD_GET_VOTING)
    void getVoting(@QueryMap Map<String, String> forOfflineMap, Callback<VotingMainResponse> cb);

    /**
     * Sends the option as a form field and the contest id in the path: postVoting(2, 17, cb) posts
     * option=2 to /votings/17.
     */
    @FormUrlEncoded
    @POST(METHOD_POST_VOTING)
    void postVoting(@Field("option") int pOption, @Path(value = "id") int pContestID, Callback<VotingMainResponse> cb);
}
