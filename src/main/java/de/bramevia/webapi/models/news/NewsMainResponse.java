/*
 * Top-level news response from the API, pairing the news result with its meta item, and also the
 * unit saved for offline use. load reads a saved response off the main thread and hands it to a
 * callback on the main thread, while saveSync writes this object to a file named by today's date.
 */
package de.bramevia.webapi.models.news;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.bramevia.helper.DiskOperations;
import de.bramevia.webapi.models.common.MetaItem;

import hugo.weaving.DebugLog;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class NewsMainResponse implements Parcelable {
    /**
     * File names are this prefix followed by the current date in ISO basic form, eight digits for
     * year, month and day.
     */
    public final static String PREFIX_OFFLINE = "offline";

    @SerializedName("result")
    private NewsResponse mResult;

    @SerializedName("meta")
    private MetaItem mMetaItem;

    public NewsMainResponse() {
    }

    public NewsResponse getResult() { return mResult; }

    public MetaItem getMetaItem() { return mMetaItem; }

    /**
     * Returns NewsResponse's working list, so items already taken by getNextLandscape are absent;
     * null when there is no result or the list is empty.
     */
    public List<NewsItem> getNewsList() {
        List<NewsItem> result = null;
        try {
            if (!getResult().getNewsItems().isEmpty()) {
                result = getResult().getNewsItems();
            }
        } catch (Exception e) {}
        return result;
    }

    /**
     * synchronized covers only starting the task; the disk read runs on the shared thread pool,
     * and onPostExecute calls cb on the main thread with whatever readJsonFromDisk returned.
     */
    public static synchronized void load(final Context ctx, final String name, final DiskOperations.Load<NewsMainResponse> cb) {
        new AsyncTask<Void,Void,NewsMainResponse>() {

            @Override
            protected NewsMainResponse doInBackground(Void... params) {
                return new DiskOperations().readJsonFromDisk(ctx, name, NewsMainResponse.class);
            }

            @Override
            protected void onPostExecute(NewsMainResponse result) {
                super.onPostExecute(result);
                if (cb != null)
                    cb.onLoaded(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Writes on the calling thread; two saves on the same day use the same file name.
     */
    public void saveSync(Context ctx) {
        new DiskOperations().writeToDisk(ctx, getFileName(ctx), this);
    }

    @DebugLog
    private String getFileName(Context ctx) {
        final DateTime now = DateTime.now();
        return PREFIX_OFFLINE + now.toString(ISODateTimeFormat.basicDate());
    }

    /**
     * True only when meta pagination reports page 1; a missing meta or pagination object makes the
     * chain throw, and the result stays false.
     */
    public boolean isFirstPage() {
        boolean result = false;
        try {
            if (getMetaItem().getPagination().getPage() == 1)
                result = true;
        } catch (Exception e) {}
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mResult, flags);
        dest.writeParcelable(this.mMetaItem, 0);
    }

    private NewsMainResponse(Parcel in) {
        this.mResult = in.readParcelable(NewsResponse.class.getClassLoader());
        this.mMetaItem = in.readParcelable(MetaItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<NewsMainResponse> CREATOR = new Parcelable.Creator<NewsMainResponse>() {
        @Override
        public NewsMainResponse createFromParcel(Parcel source) {
            return new NewsMainResponse(source);
        }

        @Override
        public NewsMainResponse[] newArray(int size) {
            return new NewsMainResponse[size];
        }
    };
}
