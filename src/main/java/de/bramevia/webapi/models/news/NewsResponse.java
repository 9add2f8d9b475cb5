/*
 * News result body: an optional header plus the collection of news items, parceled after
 * BaseResponse's own fields. Callers read items through a transient working copy that
 * getNextLandscape consumes one item at a time, while the original collection stays intact for
 * parceling until clearWorkingList resets the copy.
 */
package de.bramevia.webapi.models.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.bramevia.webapi.models.common.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class NewsResponse extends BaseResponse implements Parcelable {

    @SerializedName("newsHeader")
    private NewsHeaderItem mNewsHeaderItem;

    @SerializedName("collection")
    private List<NewsItem> mNewsItems = new ArrayList<>();

    private transient List<NewsItem> mWorkingList;

    public NewsResponse() {}

    public NewsHeaderItem getNewsHeaderItem() { return mNewsHeaderItem; }

    /**
     * Lazily copies mNewsItems; changes to the returned list do not touch the parceled collection.
     */
    public List<NewsItem> getNewsItems() {
        if (mWorkingList == null) {
            mWorkingList = new ArrayList<>(mNewsItems);
        }
        return mWorkingList;
    }

    public void setNewsItems(List<NewsItem> items) { mNewsItems = items; mWorkingList = null; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseResponse writes first and super(in) reads first, so both sides stay aligned.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.mNewsHeaderItem, 0);
        dest.writeTypedList(this.mNewsItems);
    }

    private NewsResponse(Parcel in) {
        super(in);
        this.mNewsHeaderItem = in.readParcelable(NewsHeaderItem.class.getClassLoader());
        in.readTypedList(this.mNewsItems, NewsItem.CREATOR);
    }

    public static final Creator<NewsResponse> CREATOR = new Creator<NewsResponse>() {
        @Override
        public NewsResponse createFromParcel(Parcel source) {
            return new NewsResponse(source);
        }

        @Override
        public NewsResponse[] newArray(int size) {
            return new NewsResponse[size];
        }
    };

    /**
     * Takes the first item whose image is landscape when requiresOne is true, or portrait when it
     * is false, and removes it from the working copy; if none matches it takes the first item, and
     * null means the copy is empty. Example: for [portrait A, landscape B], a call with true
     * returns B, and a second call with true falls back to A. The removal inside the for-each is
     * followed at once by a return, so the iterator never advances after the change.
     */
    public NewsItem getNextLandscape(boolean requiresOne) {
        if (mWorkingList == null) {
            mWorkingList = new ArrayList<>(mNewsItems);
        }
        for (NewsItem item : mWorkingList) {
            if ((!item.getImage().isPortrait() && requiresOne) || (item.getImage().isPortrait() && !requiresOne)) {
                mWorkingList.remove(item);
                return item;
            }
        }
        return mWorkingList.isEmpty() ? null : mWorkingList.remove(0);
    }

    /**
     * Afterwards the next getNewsItems or getNextLandscape call rebuilds the copy from mNewsItems,
     * so items already taken reappear.
     */
    public void clearWorkingList() {
        if (mWorkingList != null) {
            mWorkingList.clear();
            mWorkingList = null;
        }
    }

}
