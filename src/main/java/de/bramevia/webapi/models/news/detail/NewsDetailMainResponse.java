/*
 * Wraps the result object of a news detail reply, which in turn holds the NewsItem, so callers
 * reach the article through getResult().getNewsItem(). An instance can come from Gson, from a
 * NewsDetailResponse passed in directly, or from a NewsItem alone. It is parceled as a single
 * nested Parcelable.
 */
package de.bramevia.webapi.models.news.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.bramevia.webapi.models.news.NewsItem;

public class NewsDetailMainResponse implements Parcelable {

    @SerializedName("result")
    private NewsDetailResponse mResult;

    public NewsDetailMainResponse() {
    }

    public NewsDetailMainResponse(NewsDetailResponse item) {
        mResult = item;
    }

    public NewsDetailResponse getResult() {
        return mResult;
    }

    /**
     * Builds the same two-level shape a parsed reply has around an item already in memory, so code
     * reading getResult().getNewsItem() gets that item back.
     */
    public static NewsDetailMainResponse getWithNewsItem(NewsItem item){
        return new NewsDetailMainResponse(new NewsDetailResponse(item));
    }

    private NewsDetailMainResponse(Parcel in) {
        this.mResult = in.readParcelable(NewsDetailResponse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mResult, flags);
    }

    public static final Parcelable.Creator<NewsDetailMainResponse> CREATOR = new Parcelable.Creator<NewsDetailMainResponse>() {
        @Override
        public NewsDetailMainResponse createFromParcel(Parcel source) {
            return new NewsDetailMainResponse(source);
        }

        @Override
        public NewsDetailMainResponse[] newArray(int size) {
            return new NewsDetailMainResponse[size];
        }
    };
}
