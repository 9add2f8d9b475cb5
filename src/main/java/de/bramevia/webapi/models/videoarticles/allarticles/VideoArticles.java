/*
 * Gson model for the "collection" list of video items in a full load of video articles, which can
 * also be sent through an Android Parcel. The list starts out empty, and the getter never returns
 * null. writeToParcel and the Parcel constructor both treat the list as a typed list of VideoItem,
 * so the two must stay in step.
 */
package de.bramevia.webapi.models.videoarticles.allarticles;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.bramevia.webapi.models.videoarticles.VideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data class that receives the "collection" of video items of a full load of video articles.
 */
public class VideoArticles implements Parcelable {

    @SerializedName("collection")
    private List<VideoItem> mVideoItems = new ArrayList<>();

    public VideoArticles() {
    }

    public List<VideoItem> getVideoItems() {
        // Gives an immutable empty list if Gson set the field to null. Otherwise it returns the
        // live list, so changes made by callers change this object.
        return mVideoItems != null ? mVideoItems : Collections.<VideoItem>emptyList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mVideoItems);
    }

    protected VideoArticles(Parcel in) {
        // Reads back the typed list that writeToParcel wrote, using VideoItem.CREATOR to rebuild
        // each element.
        this.mVideoItems = in.createTypedArrayList(VideoItem.CREATOR);
    }

    public static final Parcelable.Creator<VideoArticles> CREATOR = new Parcelable.Creator<VideoArticles>() {
        @Override
        public VideoArticles createFromParcel(Parcel source) {
            return new VideoArticles(source);
        }

        @Override
        public VideoArticles[] newArray(int size) {
            return new VideoArticles[size];
        }
    };
}
