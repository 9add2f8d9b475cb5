/*
 * Gson model for the response to loading a single video article: a "meta" part and a "result"
 * part. The result is a VideoItemResponse that wraps the actual VideoItem. getVideoItem unwraps
 * it, so callers never see the wrapper. For parceling, meta and then result are written as nested
 * Parcelables, and the Parcel constructor reads them in the same order.
 */
package de.bramevia.webapi.models.videoarticles.singlearticle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.bramevia.webapi.models.common.MetaItem;
import de.bramevia.webapi.models.videoarticles.VideoItem;
import de.bramevia.webapi.models.videoarticles.allarticles.VideoItemResponse;

public class SingleVideoArticleMainResponse implements Parcelable {

    @SerializedName("meta")
    private MetaItem mMetaItem;
    @SerializedName("result")
    private VideoItemResponse mVideoItem;

    public MetaItem getMetaItem() {
        return mMetaItem;
    }

    public VideoItem getVideoItem() {
        // Reaches through the "result" wrapper to its "item". This throws a NullPointerException
        // when the response had no "result" part, and returns null when the result had no "item".
        return mVideoItem.getVideoItem();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order meta then result must match the reads in the Parcel constructor.
        dest.writeParcelable(this.mMetaItem, 0);
        dest.writeParcelable(this.mVideoItem, 0);
    }

    public SingleVideoArticleMainResponse() {
    }

    protected SingleVideoArticleMainResponse(Parcel in) {
        // Reads back in the write order, meta first and then the wrapped video item.
        this.mMetaItem = in.readParcelable(MetaItem.class.getClassLoader());
        this.mVideoItem = in.readParcelable(VideoItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<SingleVideoArticleMainResponse> CREATOR = new Parcelable.Creator<SingleVideoArticleMainResponse>() {
        @Override
        public SingleVideoArticleMainResponse createFromParcel(Parcel source) {
            return new SingleVideoArticleMainResponse(source);
        }

        @Override
        public SingleVideoArticleMainResponse[] newArray(int size) {
            return new SingleVideoArticleMainResponse[size];
        }
    };
}
