/*
 * Gson model for the header block of a news response, with a numeric type, a title, content parts
 * and its own list of news items; it parcels these four fields in declaration order so it can
 * travel inside a NewsResponse.
 */
package de.bramevia.webapi.models.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NewsHeaderItem implements Parcelable {

    @SerializedName("headerType")
    private int mHeaderType;

    @SerializedName("headerTitle")
    private String mHeaderTitle;

    @SerializedName("headerContent")
    private List<NewsItemContentPart> mHeaderContent = new ArrayList<>();

    /**
     * The JSON key is singular but holds a list; both lists start empty so absent keys give empty
     * lists rather than null.
     */
    @SerializedName("headerNewsItem")
    private List<NewsItem> mHeaderNewsItems = new ArrayList<>();


    public NewsHeaderItem() {}

    public int getHeaderType() {
        return mHeaderType;
    }

    public String getHeaderTitle() {
        return mHeaderTitle;
    }

    public List<NewsItemContentPart> getHeaderContent() {
        return mHeaderContent;
    }

    public List<NewsItem> getHeaderNewsItems() {
        return mHeaderNewsItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mHeaderType);
        dest.writeString(this.mHeaderTitle);
        dest.writeTypedList(this.mHeaderContent);
        dest.writeTypedList(this.mHeaderNewsItems);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: int, string, then the two typed lists, which
     * are filled into the lists already created by the field initializers.
     */
    private NewsHeaderItem(Parcel in) {
        this.mHeaderType = in.readInt();
        this.mHeaderTitle = in.readString();
        in.readTypedList(this.mHeaderContent, NewsItemContentPart.CREATOR);
        in.readTypedList(this.mHeaderNewsItems, NewsItem.CREATOR);
    }

    public static final Creator<NewsHeaderItem> CREATOR = new Creator<NewsHeaderItem>() {
        @Override
        public NewsHeaderItem createFromParcel(Parcel source) {
            return new NewsHeaderItem(source);
        }

        @Override
        public NewsHeaderItem[] newArray(int size) {
            return new NewsHeaderItem[size];
        }
    };
}
