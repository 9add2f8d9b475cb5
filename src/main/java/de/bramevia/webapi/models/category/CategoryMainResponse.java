/*
 * Holds the "result" object of a category response and carries it through a Parcel by writing and
 * reading that one nested Parcelable.
 */
package de.bramevia.webapi.models.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CategoryMainResponse implements Parcelable {

    /**
     * Gson fills this from the JSON key "result".
     */
    @SerializedName("result")
    private CategoryResponse mResult;

    public CategoryMainResponse() {

    }

    /**
     * Reads the nested object with CategoryResponse's class loader; it must mirror what
     * writeToParcel writes.
     */
    private CategoryMainResponse(Parcel in) {
        mResult = in.readParcelable(CategoryResponse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mResult,0);
    }

    /**
     * Android finds this Parcelable factory by the static field name CREATOR.
     */
    public static final Parcelable.Creator<CategoryMainResponse> CREATOR = new Parcelable.Creator<CategoryMainResponse>() {

        @Override
        public CategoryMainResponse createFromParcel(Parcel in) {
            return new CategoryMainResponse(in);
        }

        @Override
        public CategoryMainResponse[] newArray(int size) {
            return new CategoryMainResponse[size];
        }
    };

}
