/*
 * Holds the URLs of one image size class for each layout use: list, header, gallery and squared,
 * each a UrlItem. The Size enum names these uses, and ImageClasses.getUrls switches on it to pick
 * the matching getter.
 */
package de.bramevia.webapi.models.image;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ImageUrls implements Parcelable{

    /**
     * A new constant here needs a matching case in ImageClasses.getUrls, which otherwise returns
     * null for it.
     */
    public enum Size {
        LIST,
        HEADER,
        GALLERY,
        SQUARED
    }

    @SerializedName("list")
    private UrlItem mList;

    @SerializedName("header")
    private UrlItem mHeader;

    @SerializedName("gallery")
    private UrlItem mGallery;

    @SerializedName("squared")
    private UrlItem mSquared;

    public UrlItem getList() {
        return mList;
    }

    public UrlItem getHeader() {
        return mHeader;
    }

    public UrlItem getGallery() {
        return mGallery;
    }

    public UrlItem getSquared() {
        return mSquared;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mList, 0);
        dest.writeParcelable(this.mHeader, 0);
        dest.writeParcelable(this.mGallery, 0);
        dest.writeParcelable(this.mSquared, 0);
    }

    public ImageUrls(){
    }

    /**
     * Reads the four UrlItems in the same order writeToParcel writes them, so the order in both
     * methods must change together.
     */
    private ImageUrls(Parcel in){
        this.mList = in.readParcelable(UrlItem.class.getClassLoader());
        this.mHeader = in.readParcelable(UrlItem.class.getClassLoader());
        this.mGallery = in.readParcelable(UrlItem.class.getClassLoader());
        this.mSquared = in.readParcelable(UrlItem.class.getClassLoader());
    }

    public static final Creator<ImageUrls> CREATOR = new Creator<ImageUrls>() {
        public ImageUrls createFromParcel(Parcel source) {
            return new ImageUrls(source);
        }

        public ImageUrls[] newArray(int size) {
            return new ImageUrls[size];
        }
    };
}
