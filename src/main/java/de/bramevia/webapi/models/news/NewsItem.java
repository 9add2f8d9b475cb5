/*
 * Gson and Parcelable model for one news entry, also exposed to adapters through INewsAdapter.
 * Display code asks getContentType for an int type, which comes from the JSON contentType string
 * or, failing a match, from a type set in code with setType. Several getters substitute defaults
 * for missing values, and clearForOffline strips fields and flags the item as full. writeToParcel
 * and the private Parcel constructor walk the same field sequence, including the nested similar
 * items, which reuse this class's CREATOR.
 */
package de.bramevia.webapi.models.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.bramevia.interfaces.INewsAdapter;
import de.bramevia.webapi.models.category.CategoryItem;
import de.bramevia.webapi.models.common.ShareItem;
import de.bramevia.webapi.models.image.ImageItem;
import de.bramevia.webapi.models.image.ImgGalleryMainResponse;
import de.bramevia.webapi.models.voting.VotingItem;

import java.util.ArrayList;
import java.util.List;

public class NewsItem implements Parcelable, INewsAdapter {



    /**
     * Headline shown for special galleries whose own headline is null or empty.
     */
    private static final String BILDERGALLERY_DEFAULT = "Bildergalerie";
    /**
     * JSON contentType strings that getContentType maps to TYPE_ARTICLE, TYPE_SPECIALGALLERY and
     * TYPE_VIDEO_ARTICLE.
     */
    public static final String CONTENT_TYPE_ARTICLE = "article";
    public static final String CONTENT_TYPE_SPECIALGALLERY = "specialgalleries";
    public static final String CONTENT_TYPE_VIDEO_ARTICLE = "videoarticle";

    /**
     * Int view types; TYPE_AD and TYPE_ARROW_FWD have no matching contentType string, so they can
     * only come from mtype via setType.
     */
    public static final int TYPE_ARTICLE = 0;
    public static final int TYPE_SPECIALGALLERY = 1;
    public static final int TYPE_AD = 2;
    public static final int TYPE_VIDEO_ARTICLE = 3;
    public static final int TYPE_ARROW_FWD = 100;

    /**
     * Fallback type returned by getContentType when mContentType matches none of the three known
     * strings; it defaults to 0, which equals TYPE_ARTICLE.
     */
    int mtype;

    @Expose
    @SerializedName("id")
    private int mNewsID;

    @Expose
    @SerializedName("categories")
    private List<CategoryItem> mCategories = new ArrayList<>();

    @Expose
    @SerializedName("headline")
    private String mHeadline;

    @Expose
    @SerializedName("title")
    private String mTitle;

    @Expose
    @SerializedName("subtitle")
    private String mSubtitle;

    @Expose
    @SerializedName("date")
    private String mDate;

    @Expose
    @SerializedName("image")
    private ImageItem mImage;

    @SerializedName("appScreenshot1")
    private ImageItem mAppScreenshot1;

    @SerializedName("appScreenshot2")
    private ImageItem mAppScreenshot2;

    @SerializedName("appLink1")
    private ScreenshotLink mAppScreenshotLink1;

    @SerializedName("appLink2")
    private ScreenshotLink mAppScreenshotLink2;

    @SerializedName("text")
    private String mText;

    @Expose
    @SerializedName("gallery")
    private ImgGalleryMainResponse mImageGallery;

    @SerializedName("newsContent")
    private List<NewsItemContentPart> mNewsContent = new ArrayList<>();

    @Expose
    @SerializedName("shareItem")
    private ShareItem mShareItem;

    @Expose
    @SerializedName("voting")
    private VotingItem mVoting;

    @Expose
    @SerializedName("similarItems")
    private List<NewsItem> mSimmilarItems = new ArrayList<>();

    /**
     * Starts as an empty string so the equals calls in getContentType have a non-null receiver
     * when the key is absent from the JSON.
     */
    @Expose
    @SerializedName("contentType")
    private String mContentType = new String();

    @Expose
    @SerializedName("quiz")
    private Quiz mQuiz;

    @SerializedName("tags")
    private List<TagItem> mTags = new ArrayList<>();

    /**
     * Not part of the JSON; set by clearForOffline or setFullItem and kept across parceling as a
     * byte.
     */
    private boolean mFullItem = false;

    public NewsItem() {}

    /**
     * Uses the given category list as is, without copying it.
     */
    public NewsItem(int id, List<CategoryItem> cat) {
        mNewsID = id;
        mCategories = cat;
    }

    @Override
    public int getNewsID() {
        return mNewsID;
    }

    public List<CategoryItem> getCategories() {return mCategories; }

    @Override
    public String getHeadline() {
        // Only special galleries get the default: an empty headline on a TYPE_SPECIALGALLERY item
        // yields "Bildergalerie", while other types return the raw value, which may be null.
        if (getContentType() == TYPE_SPECIALGALLERY) {
            if (mHeadline == null || mHeadline.isEmpty())
                return BILDERGALLERY_DEFAULT;
            else
                return mHeadline;
        } else 
            return mHeadline;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String string) {
        mTitle = string;
    }

    public String getSubtitle() {
        if(mSubtitle == null)
            return "";
        else
            return mSubtitle;
    }

    public String getDate() { return mDate; }

    @Override
    public ImageItem getImage() { return mImage == null ? new ImageItem() : mImage; }

    public String getText() { return mText; }

    public List <NewsItemContentPart> getNewsContent() { return mNewsContent; }

    public ShareItem getShareItem() {
        return mShareItem;
    }


    public VotingItem getVoting() {
        return mVoting;
    }

    public List<NewsItem> getSimmilarItems() { return mSimmilarItems; }

    public ImgGalleryMainResponse getImageGallery() { return mImageGallery; }

    public ImageItem getAppScreenshot1 () { return mAppScreenshot1; }
    public ScreenshotLink getAppScreenshotLink1 () { return mAppScreenshotLink1; }
    public ImageItem getAppScreenshot2 () { return mAppScreenshot2; }
    public ScreenshotLink getAppScreenshotLink2 () { return mAppScreenshotLink2; }
    public Quiz getQuiz () { return mQuiz; }

    public List<TagItem> getTags() {
        return mTags;
    }





    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must mirror the private Parcel constructor exactly; a new field has to
        // be added at the same position in both, or every later read shifts.
        dest.writeInt(this.mNewsID);
        dest.writeTypedList(this.mCategories);
        dest.writeString(this.mHeadline);
        dest.writeString(this.mTitle);
        dest.writeString(this.mSubtitle);
        dest.writeString(this.mDate);
        dest.writeParcelable(this.mImage, 0);
        dest.writeParcelable(this.mAppScreenshot1, 0);
        dest.writeParcelable(this.mAppScreenshot2, 0);
        dest.writeParcelable(this.mAppScreenshotLink1, 0);
        dest.writeParcelable(this.mAppScreenshotLink2, 0);
        dest.writeString(this.mText);
        dest.writeParcelable(this.mImageGallery, 0);
        dest.writeTypedList(this.mNewsContent);
        dest.writeParcelable(this.mShareItem, 0);
        dest.writeParcelable(this.mVoting, flags);
        dest.writeParcelable(this.mQuiz, flags);
        dest.writeTypedList(this.mSimmilarItems);
        // The flag is stored as byte 1 or 0, and the constructor treats only 1 as true.
        dest.writeByte((byte) (mFullItem ? 1 : 0));
        dest.writeString(this.mContentType);
        dest.writeTypedList(this.mTags);
        dest.writeInt(this.mtype);
    }

    public void setType(int type) {
        this.mtype = type;
    }

    /**
     * A string match wins over mtype: "videoarticle" gives 3 even after setType(2), while an
     * unknown string such as "" returns mtype, which is 0 (TYPE_ARTICLE) unless setType changed
     * it.
     */
    @Override
    public int getContentType() {
        if(mContentType.equals(CONTENT_TYPE_ARTICLE))
            return TYPE_ARTICLE;
        if(mContentType.equals(CONTENT_TYPE_SPECIALGALLERY))
            return TYPE_SPECIALGALLERY;
        if(mContentType.equals(CONTENT_TYPE_VIDEO_ARTICLE))
            return TYPE_VIDEO_ARTICLE;
        return mtype;
    }

    /**
     * Drops voting, similar items and both screenshot links and marks the item full; afterwards
     * getSimmilarItems returns null instead of a list.
     */
    public void clearForOffline() {
        mVoting = null;
        mSimmilarItems = null;
        mFullItem = true;
        mAppScreenshotLink1 = null;
        mAppScreenshotLink2 = null;
    }

    public boolean isFullItem() {
        return mFullItem;
    }

    public void setFullItem(boolean mFullItem) {
        this.mFullItem = mFullItem;
    }

    /**
     * Returns the first category's image URL; an empty or null category list, or any other
     * exception on the way, is swallowed and gives null.
     */
    @Override
    public String getCatUrl() {
        String result = null;
        try {
            result = getCategories().get(0).getImageUrl();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * List fields are filled in place into the lists created by their initializers; mSimmilarItems
     * recurses through NewsItem.CREATOR for each nested item.
     */
    private NewsItem(Parcel in) {
        this.mNewsID = in.readInt();
        in.readTypedList(this.mCategories, CategoryItem.CREATOR);
        this.mHeadline = in.readString();
        this.mTitle = in.readString();
        this.mSubtitle = in.readString();
        this.mDate = in.readString();
        this.mImage = in.readParcelable(ImageItem.class.getClassLoader());
        this.mAppScreenshot1 = in.readParcelable(ImageItem.class.getClassLoader());
        this.mAppScreenshot2 = in.readParcelable(ImageItem.class.getClassLoader());
        this.mAppScreenshotLink1 = in.readParcelable(ScreenshotLink.class.getClassLoader());
        this.mAppScreenshotLink2 = in.readParcelable(ScreenshotLink.class.getClassLoader());
        this.mText = in.readString();
        this.mImageGallery = in.readParcelable(ImgGalleryMainResponse.class.getClassLoader());
        in.readTypedList(this.mNewsContent, NewsItemContentPart.CREATOR);
        this.mShareItem = in.readParcelable(ShareItem.class.getClassLoader());
        this.mVoting = in.readParcelable(VotingItem.class.getClassLoader());
        this.mQuiz = in.readParcelable(Quiz.class.getClassLoader());
        in.readTypedList(this.mSimmilarItems, NewsItem.CREATOR);
        this.mFullItem = in.readByte() == 1;
        this.mContentType = in.readString();
        in.readTypedList(this.mTags, TagItem.CREATOR);
        this.mtype = in.readInt();
    }


    public static final Parcelable.Creator<NewsItem> CREATOR = new Parcelable.Creator<NewsItem>() {
        @Override
        public NewsItem createFromParcel(Parcel source) {
            return new NewsItem(source);
        }

        @Override
        public NewsItem[] newArray(int size) {
            return new NewsItem[size];
        }
    };
}
