/*
 * Holds one tag's title, filled by Gson from the "title" key and carried as a Parcelable whose
 * only content is that string.
 */
package de.bramevia.webapi.models.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A tag of a news or video item; its title is what the local tag store counts.
 */
public class TagItem implements Parcelable {

    @SerializedName("title")
    private String mTitle;

    public TagItem() {
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The title is the only field, so writeToParcel and the Parcel constructor each handle
        // exactly one string, and a null title comes back as null.
        dest.writeString(this.mTitle);
    }

    private TagItem(Parcel in) {
        this.mTitle = in.readString();
    }

    public static final Parcelable.Creator<TagItem> CREATOR = new Parcelable.Creator<TagItem>() {
        @Override
        public TagItem createFromParcel(Parcel source) {
            return new TagItem(source);
        }

        @Override
        public TagItem[] newArray(int size) {
            return new TagItem[size];
        }
    };
}
