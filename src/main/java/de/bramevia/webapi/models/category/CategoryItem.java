package de.bramevia.webapi.models.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A news category of the menu or of a news item. Id -1 is the app's own video entry and is never
 * sent by the server.
 */
public class CategoryItem implements Parcelable {

    @SerializedName("id")
    private int mCatId;

    @SerializedName("title")
    private String mTitle;

    /**
     * Small category icon; may be null or empty.
     */
    @SerializedName("imageUrl")
    private String mImageUrl;

    public CategoryItem() {
    }

    public CategoryItem(String title, int catId) {
        mTitle = title;
        mCatId = catId;
    }

    public int getCatId() {
        return mCatId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order id, title, image URL must match the Parcel constructor.
        dest.writeInt(this.mCatId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mImageUrl);
    }

    private CategoryItem(Parcel in) {
        this.mCatId = in.readInt();
        this.mTitle = in.readString();
        this.mImageUrl = in.readString();
    }

    public static final Parcelable.Creator<CategoryItem> CREATOR = new Parcelable.Creator<CategoryItem>() {
        @Override
        public CategoryItem createFromParcel(Parcel source) {
            return new CategoryItem(source);
        }

        @Override
        public CategoryItem[] newArray(int size) {
            return new CategoryItem[size];
        }
    };
}
