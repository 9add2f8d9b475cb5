/*
 * Holds the paging state the API reports for a list request: total items, current page, page size,
 * page count and current count. All five are plain ints filled by Gson and parceled in declaration
 * order.
 */
package de.bramevia.webapi.models.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaginationItem implements Parcelable {

    public static final String DEFAULT_VALUE = "10";

    @SerializedName("total")
    private int mNewsCountFull;
    @SerializedName("page")
    private int mPage;
    @SerializedName("limit")
    private int mNewsPerRequest;
    @SerializedName("pages")
    private int mTotalPageCount;
    @SerializedName("count")
    private int mCurrentCount;

    public static final Creator<PaginationItem> CREATOR = new Creator<PaginationItem>() {
        public PaginationItem createFromParcel(Parcel source) {
            return new PaginationItem(source);
        }

        public PaginationItem[] newArray(int size) {
            return new PaginationItem[size];
        }
    };

    public PaginationItem() {
    }

    /**
     * Reads the five ints in exactly the order writeToParcel writes them. Adding a field means
     * changing both methods in step, or every later field is read from the wrong slot.
     */
    private PaginationItem(Parcel in) {
        mNewsCountFull = in.readInt();
        mPage = in.readInt();
        mNewsPerRequest = in.readInt();
        mTotalPageCount = in.readInt();
        mCurrentCount = in.readInt();
    }

    public int getNewsCountFull() {
        return mNewsCountFull;
    }

    public int getPage() {
        return mPage;
    }

    public int getNewsPerRequest() {
        return mNewsPerRequest;
    }

    public int getTotalPageCount() {
        return mTotalPageCount;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mNewsCountFull);
        dest.writeInt(mPage);
        dest.writeInt(mNewsPerRequest);
        dest.writeInt(mTotalPageCount);
        dest.writeInt(mCurrentCount);
    }
}
