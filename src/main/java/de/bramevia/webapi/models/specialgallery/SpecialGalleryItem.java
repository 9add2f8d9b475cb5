/*
 * Describes one special gallery entry that Gson reads from id, title, headline, image and
 * shareItem. It exposes the entry through INewsAdapter, so code that displays news entries can
 * show it too. The adapter methods return the fields, except getContentType, which always returns
 * 2, and getCatUrl, which always returns an empty string. writeToParcel and the private Parcel
 * constructor move the five fields in one fixed order.
 */
package de.bramevia.webapi.models.specialgallery;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.bramevia.interfaces.INewsAdapter;
import de.bramevia.webapi.models.common.ShareItem;
import de.bramevia.webapi.models.image.ImageItem;

public class SpecialGalleryItem implements Parcelable, INewsAdapter {
    @SerializedName("id")
    int mId;
    @SerializedName("title")
    String mTitle;
    @SerializedName("headline")
    String mHeadline;
    @SerializedName("image")
    ImageItem mImage;
    @SerializedName("shareItem")
    ShareItem mShareItem;

    @Override
    public int getNewsID() {
        return mId;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getHeadline() {
        return mHeadline;
    }

    @Override
    public ImageItem getImage() {
        return mImage;
    }

    @Override
    public int getContentType() {
        return 2;
    }

    @Override
    public String getCatUrl() {
        return "";
    }

    public ShareItem getShareItem() {
        return mShareItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mHeadline);
        dest.writeParcelable(this.mImage, 0);
        dest.writeParcelable(this.mShareItem, 0);
    }

    public SpecialGalleryItem() {
    }

    /**
     * Reads id, title, headline, image and share item in the order writeToParcel writes them; the
     * two nested objects each need their own class loader.
     */
    private SpecialGalleryItem(Parcel in) {
        this.mId = in.readInt();
        this.mTitle = in.readString();
        this.mHeadline = in.readString();
        this.mImage = in.readParcelable(ImageItem.class.getClassLoader());
        this.mShareItem = in.readParcelable(ShareItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<SpecialGalleryItem> CREATOR = new Parcelable.Creator<SpecialGalleryItem>() {
        @Override
        public SpecialGalleryItem createFromParcel(Parcel source) {
            return new SpecialGalleryItem(source);
        }

        @Override
        public SpecialGalleryItem[] newArray(int size) {
            return new SpecialGalleryItem[size];
        }
    };
}
