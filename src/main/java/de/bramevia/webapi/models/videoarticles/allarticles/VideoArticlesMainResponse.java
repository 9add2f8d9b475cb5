/*
 * Gson model for a full load of video articles: a "meta" part and a "result" part holding the
 * VideoArticles. Both parts are nested Parcelables, so writeToParcel writes meta and then result,
 * and the Parcel constructor reads them back in that same order. The getters return the fields as
 * they are, so either one is null when the JSON lacked that key.
 */
package de.bramevia.webapi.models.videoarticles.allarticles;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.bramevia.webapi.models.common.MetaItem;

/**
 * Receives the response of a full load of video articles, consisting of
 * a "meta" part and a "result" part holding the video articles.
 */
public class VideoArticlesMainResponse implements Parcelable {

    @SerializedName("meta")
    private MetaItem mMetaItem;
    @SerializedName("result")
    private VideoArticles mVideoArticles;

    public MetaItem getMetaItem() {
        return mMetaItem;
    }

    public VideoArticles getVideoArticles() {
        return mVideoArticles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order meta then result is a contract with the Parcel constructor. Swapping either
        // side makes each field read the other's data.
        dest.writeParcelable(this.mMetaItem, 0);
        dest.writeParcelable(this.mVideoArticles, 0);
    }

    public VideoArticlesMainResponse() {
    }

    protected VideoArticlesMainResponse(Parcel in) {
        // Each readParcelable uses the class loader of the expected type so the nested object can
        // be rebuilt. The read order mirrors writeToParcel.
        this.mMetaItem = in.readParcelable(MetaItem.class.getClassLoader());
        this.mVideoArticles = in.readParcelable(VideoArticles.class.getClassLoader());
    }

    public static final Parcelable.Creator<VideoArticlesMainResponse> CREATOR = new Parcelable.Creator<VideoArticlesMainResponse>() {
        @Override
        public VideoArticlesMainResponse createFromParcel(Parcel source) {
            return new VideoArticlesMainResponse(source);
        }

        @Override
        public VideoArticlesMainResponse[] newArray(int size) {
            return new VideoArticlesMainResponse[size];
        }
    };
}
