/*
 * Carries a url and its display text, which Gson reads from the url and text keys, and passes both
 * through a Parcel as two strings.
 */
package de.bramevia.webapi.models.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ScreenshotLink implements Parcelable {

    @SerializedName("url")
    private String mUrl;

    @SerializedName("text")
    private String mText;

    public String getUrl() {
        return mUrl;
    }

    public String getText() {
        return mText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUrl);
        dest.writeString(this.mText);
    }

    /**
     * The no-argument constructor lets Gson create the object; a key missing from the JSON leaves
     * its field null.
     */
    public ScreenshotLink() {
    }

    /**
     * Reads url before text, matching writeToParcel; swapping either order would swap the two
     * values on the receiving side.
     */
    private ScreenshotLink(Parcel in) {
        this.mUrl = in.readString();
        this.mText = in.readString();
    }

    public static final Parcelable.Creator<ScreenshotLink> CREATOR = new Parcelable.Creator<ScreenshotLink>() {
        @Override
        public ScreenshotLink createFromParcel(Parcel source) {
            return new ScreenshotLink(source);
        }

        @Override
        public ScreenshotLink[] newArray(int size) {
            return new ScreenshotLink[size];
        }
    };
}
