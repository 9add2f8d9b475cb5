/*
 * Gson and Parcelable model for one block of news content, carrying a numeric content type, title,
 * text, a media URL, an image URL and a sort order, with setters so parts can also be built or
 * changed in code.
 */
package de.bramevia.webapi.models.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NewsItemContentPart implements Parcelable {

    /**
     * An int here, unlike the string contentType of NewsItem.
     */
    @SerializedName("contentType")
    private int mContentType;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("text")
    private String mText;

    @SerializedName("mediaURL")
    private String mMediaURL;

    /**
     * The annotation value must stay spelled as the JSON sends it; Gson maps by this key, so the
     * field and getter names can change without affecting parsing.
     */
    @SerializedName("imgaeURL")
    private String mImgaeURL;

    /**
     * Only stored and parceled; nothing in this class orders parts by it.
     */
    @SerializedName("sortorder")
    private int mSortorder;

    public NewsItemContentPart() {}

    public int getContentType() {
        return mContentType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }

    public String getMediaURL() {
        return mMediaURL;
    }

    public String getImgaeURL() {
        return mImgaeURL;
    }

    public int getSortorder() {
        return mSortorder;
    }

    public void setContentType(int mContentType) {
        this.mContentType = mContentType;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    public void setMediaURL(String mMediaURL) {
        this.mMediaURL = mMediaURL;
    }

    public void setImgaeURL(String mImgaeURL) {
        this.mImgaeURL = mImgaeURL;
    }

    public void setSortorder(int mSortorder) {
        this.mSortorder = mSortorder;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mContentType);
        dest.writeString(this.mTitle);
        dest.writeString(this.mText);
        dest.writeString(this.mMediaURL);
        dest.writeString(this.mImgaeURL);
        dest.writeInt(this.mSortorder);
    }

    /**
     * Reads the two ints and four strings back in the order writeToParcel wrote them; a string
     * that was null when written comes back null.
     */
    private NewsItemContentPart(Parcel in) {
        this.mContentType = in.readInt();
        this.mTitle = in.readString();
        this.mText = in.readString();
        this.mMediaURL = in.readString();
        this.mImgaeURL = in.readString();
        this.mSortorder = in.readInt();
    }

    public static final Creator<NewsItemContentPart> CREATOR = new Creator<NewsItemContentPart>() {
        @Override
        public NewsItemContentPart createFromParcel(Parcel source) {
            return new NewsItemContentPart(source);
        }

        @Override
        public NewsItemContentPart[] newArray(int size) {
            return new NewsItemContentPart[size];
        }
    };
}
