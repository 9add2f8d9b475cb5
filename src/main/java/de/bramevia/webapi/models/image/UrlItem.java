/*
 * Describes one image URL with its width, height and an optional portrait flag, filled by Gson and
 * passed around as a Parcelable. isPortrait reports portrait when the flag is set, or otherwise
 * when the height exceeds the width.
 */
package de.bramevia.webapi.models.image;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One image URL with its size. The portrait flag is optional; without it the size decides.
 */
public class UrlItem implements Parcelable {

    @SerializedName("url")
    private String mUrl;

    @SerializedName("width")
    private int mWidth;

    @SerializedName("height")
    private int mHeight;

    @SerializedName("portrait")
    private boolean mPortrait;

    public UrlItem() {
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isPortrait() {
        // Width 800 and height 600 without the flag gives false. Height 1200 with width 800 gives
        // true. Equal sides count as landscape unless the flag is set.
        return mPortrait || mHeight > mWidth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order URL, width, height, portrait must match the Parcel constructor.
        dest.writeString(this.mUrl);
        dest.writeInt(this.mWidth);
        dest.writeInt(this.mHeight);
        // The flag is written as byte 1 or 0, and the constructor turns any non-zero byte back
        // into true.
        dest.writeByte((byte) (this.mPortrait ? 1 : 0));
    }

    private UrlItem(Parcel in) {
        this.mUrl = in.readString();
        this.mWidth = in.readInt();
        this.mHeight = in.readInt();
        this.mPortrait = in.readByte() != 0;
    }

    public static final Parcelable.Creator<UrlItem> CREATOR = new Parcelable.Creator<UrlItem>() {
        @Override
        public UrlItem createFromParcel(Parcel source) {
            return new UrlItem(source);
        }

        @Override
        public UrlItem[] newArray(int size) {
            return new UrlItem[size];
        }
    };
}
