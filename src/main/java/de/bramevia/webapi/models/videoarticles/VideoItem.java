/*
 * Describes a video article as parsed by Gson: id, categories, title, date, text parts, content
 * type, share item, image, videos, similar news items and tags. The getters for categories, tags
 * and similar items return an empty list when the field is null. Text parts and videos are
 * returned as stored and may be null. writeToParcel and the protected Parcel constructor must keep
 * the same field order, because a Parcel carries values without names.
 */
package de.bramevia.webapi.models.videoarticles;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.bramevia.webapi.models.category.CategoryItem;
import de.bramevia.webapi.models.common.ShareItem;
import de.bramevia.webapi.models.image.ImageItem;
import de.bramevia.webapi.models.news.NewsItem;
import de.bramevia.webapi.models.news.NewsItemContentPart;
import de.bramevia.webapi.models.news.TagItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoItem implements Parcelable {

    @SerializedName("id")
    private int mVideoItemID;

    /**
     * Defaults to empty when the key is absent; an explicit JSON null still sets null, which
     * getCategories replaces with an empty list.
     */
    @SerializedName("categories")
    private List<CategoryItem> mCategories = new ArrayList<>();

    @SerializedName("title")
    private String mTitle;

    @SerializedName("date")
    private String mDate;

    @SerializedName("text")
    private List<NewsItemContentPart> mText;

    @SerializedName("contentType")
    private ContentType mContentType;

    @SerializedName("shareItem")
    private ShareItem mShareItem;

    @SerializedName("image")
    private ImageItem mImage;

    @SerializedName("video")
    private List<Video> mVideos;

    @SerializedName("similarItems")
    private List<NewsItem> mSimilarItems = new ArrayList<>();

    @SerializedName("tags")
    private List<TagItem> mTags = new ArrayList<>();

    public VideoItem() {
    }

    public int getVideoItemID() {
        return mVideoItemID;
    }

    public List<CategoryItem> getCategories() {
        return mCategories == null ? Collections.<CategoryItem>emptyList() : mCategories;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDate() {
        return mDate;
    }

    public List<NewsItemContentPart> getTextParts() {
        return mText;
    }

    public ContentType getContentType() {
        return mContentType;
    }

    public ShareItem getShareItem() {
        return mShareItem;
    }

    public ImageItem getImage() {
        return mImage;
    }

    public List<TagItem> getTags() {
        return mTags == null ? Collections.<TagItem>emptyList() : mTags;
    }

    public List<Video> getVideos() {
        return mVideos;
    }

    public List<NewsItem> getSimilarItems() {
        return mSimilarItems == null ? Collections.<NewsItem>emptyList() : mSimilarItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mVideoItemID);
        dest.writeTypedList(this.mCategories);
        dest.writeString(this.mTitle);
        dest.writeString(this.mDate);
        dest.writeTypedList(this.mText);
        // Writes the enum ordinal, with -1 for null, so VIDEO becomes 0 and the reader maps 0 back
        // through ContentType.values().
        dest.writeInt(this.mContentType == null ? -1 : this.mContentType.ordinal());
        dest.writeParcelable(this.mShareItem, 0);
        dest.writeParcelable(this.mImage, 0);
        dest.writeTypedList(this.mVideos);
        // Similar items use writeList, which tags each element with its type, unlike the typed
        // lists around it; the reader must therefore use readList with a loader that can find
        // NewsItem.
        dest.writeList(this.mSimilarItems);
        dest.writeTypedList(this.mTags);
    }

    protected VideoItem(Parcel in) {
        this.mVideoItemID = in.readInt();
        // createTypedArrayList returns null for a list written as null, so categories, text and
        // videos can come back null here even where the field started non-null.
        this.mCategories = in.createTypedArrayList(CategoryItem.CREATOR);
        this.mTitle = in.readString();
        this.mDate = in.readString();
        this.mText = in.createTypedArrayList(NewsItemContentPart.CREATOR);
        int tmpMContentType = in.readInt();
        this.mContentType = tmpMContentType == -1 ? null : ContentType.values()[tmpMContentType];
        this.mShareItem = in.readParcelable(ShareItem.class.getClassLoader());
        this.mImage = in.readParcelable(ImageItem.class.getClassLoader());
        this.mVideos = in.createTypedArrayList(Video.CREATOR);
        // readList appends into an existing list, so a fresh one is created first.
        this.mSimilarItems = new ArrayList<>();
        in.readList(this.mSimilarItems, NewsItem.class.getClassLoader());
        // Tags are read into the list set up by the field initializer, which is still empty at
        // this point.
        in.readTypedList(mTags, TagItem.CREATOR);
    }

    public static final Parcelable.Creator<VideoItem> CREATOR = new Parcelable.Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel source) {
            return new VideoItem(source);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    public enum ContentType {
        @SerializedName("videoarticle")
        VIDEO
    }

}
