/*
 * Gson wrapper that takes a single VideoItem from the "item" key. It can travel through a Parcel
 * as one nested Parcelable, written by writeToParcel and read back by the protected Parcel
 * constructor.
 */
package de.bramevia.webapi.models.videoarticles.allarticles;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.bramevia.webapi.models.videoarticles.VideoItem;

public class VideoItemResponse implements Parcelable {

    @SerializedName("item")
    private VideoItem videoItem;

    public VideoItemResponse() {
    }

    public VideoItem getVideoItem() {
        // Returns null when the JSON had no "item" key or when it was set to null.
        return videoItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.videoItem, 0);
    }

    protected VideoItemResponse(Parcel in) {
        // Reads the single value that writeToParcel stored, rebuilding it through the VideoItem
        // class loader.
        this.videoItem = in.readParcelable(VideoItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<VideoItemResponse> CREATOR = new Parcelable.Creator<VideoItemResponse>() {
        @Override
        public VideoItemResponse createFromParcel(Parcel source) {
            return new VideoItemResponse(source);
        }

        @Override
        public VideoItemResponse[] newArray(int size) {
            return new VideoItemResponse[size];
        }
    };
}
