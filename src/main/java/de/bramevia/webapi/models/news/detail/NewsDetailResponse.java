/*
 * Holds the NewsItem found under the item key of a news detail result and parcels it as one nested
 * Parcelable, which is read back with the NewsItem class loader.
 */
package de.bramevia.webapi.models.news.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.bramevia.webapi.models.news.NewsItem;

public class NewsDetailResponse implements Parcelable {

    @SerializedName("item")
    private NewsItem mNewsItem;

    public NewsDetailResponse() {
    }

    public NewsDetailResponse(NewsItem item) {
        mNewsItem = item;
    }

    public NewsItem getNewsItem() {
        return mNewsItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mNewsItem, 0);
    }

    private NewsDetailResponse(Parcel in) {
        // readParcelable needs a class loader that can find NewsItem, because the Parcel stores
        // the class name with the object; a null item written by writeParcelable comes back as
        // null.
        this.mNewsItem = in.readParcelable(NewsItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<NewsDetailResponse> CREATOR = new Parcelable.Creator<NewsDetailResponse>() {
        @Override
        public NewsDetailResponse createFromParcel(Parcel source) {
            return new NewsDetailResponse(source);
        }

        @Override
        public NewsDetailResponse[] newArray(int size) {
            return new NewsDetailResponse[size];
        }
    };
}
