/*
 * Carries response metadata, a version number and pagination details, mapped by Gson and
 * parcelable so it can travel with a response.
 */
package de.bramevia.webapi.models.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MetaItem implements Parcelable {

    @SerializedName("version")
    private Number mVersion;

    @SerializedName("pagination")
    private PaginationItem mPagination;

    public PaginationItem getPagination() {
        return mPagination;
    }

    public void setPagination(PaginationItem mPagination) {
        this.mPagination = mPagination;
    }

    public static final Creator<MetaItem> CREATOR = new Creator<MetaItem>() {
        public MetaItem createFromParcel(Parcel source) {
            return new MetaItem(source);
        }

        public MetaItem[] newArray(int size) {
            return new MetaItem[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // The version is written as a Serializable because it is typed as Number, which has no
        // dedicated Parcel method. The constructor casts it back and then reads the pagination, in
        // the same order.
        dest.writeSerializable(mVersion);
        dest.writeParcelable(mPagination, 0);
    }

    public MetaItem() {
    }

    private MetaItem(Parcel in) {
        mVersion = (Number) in.readSerializable();
        mPagination = in.readParcelable(PaginationItem.class.getClassLoader());
    }

}
