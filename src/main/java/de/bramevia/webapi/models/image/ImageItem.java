package de.bramevia.webapi.models.image;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ImageItem implements Parcelable {

    @SerializedName("sortorder")
    private int mSortorder;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("text")
    private String mText;

    @SerializedName("copyright")
    private String mCopyright;

    @SerializedName("aliases")
    private ImageClasses mImageClasses;

    /**
     * Not written to the parcel, so an unparceled copy starts as false. ImgGalleryMainResponse
     * counts the items that have this flag set.
     */
    public boolean isCommercial = false;

    public ImageItem() {
    }

    protected ImageItem(Parcel in) {
        this.mSortorder = in.readInt();
        this.mTitle = in.readString();
        this.mText = in.readString();
        this.mCopyright = in.readString();
        this.mImageClasses = in.readParcelable(ImageClasses.class.getClassLoader());
    }

    public ImageClasses getImageClasses() {
        return mImageClasses;
    }

    public int getSortorder() {
        return mSortorder;
    }

    public String getUrl(Resources res, ImageUrls.Size size) {
        return mImageClasses != null ? mImageClasses.getUrls(res, size) : "";
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }

    public String getCopyright() {
        return (mCopyright != null && !mCopyright.isEmpty()) ? "©" + mCopyright : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mSortorder);
        dest.writeString(this.mTitle);
        dest.writeString(this.mText);
        dest.writeString(this.mCopyright);
        dest.writeParcelable(this.mImageClasses, flags);
    }

    public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {
        public ImageItem createFromParcel(Parcel source) {
            return new ImageItem(source);
        }

        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    /**
     * Uses the gallery URL of the big set. Any exception on the way, such as a missing set or URL,
     * is swallowed and yields false.
     */
    public boolean isPortrait() {
        boolean isPortrain = false;
        try {
            isPortrain = getImageClasses().getUrlObjects(null).getGallery().isPortrait();
        } catch (Exception ignore) {
        }
        return isPortrain;
    }
}
