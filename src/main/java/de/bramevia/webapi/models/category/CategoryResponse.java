/*
 * Gson fills the category list from the JSON "collection" key. The class also travels between
 * components as a Parcelable, writing and reading the list as typed CategoryItem entries.
 */
package de.bramevia.webapi.models.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the category list from the JSON "collection" key.
 */
public class CategoryResponse implements Parcelable {

    /**
     * The list starts out empty, so getCategories returns an empty list rather than null when the
     * key is missing from the JSON.
     */
    @SerializedName("collection")
    private List<CategoryItem> mCategories = new ArrayList<>();

    public CategoryResponse() {
    }

    public List<CategoryItem> getCategories() {
        return mCategories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mCategories);
    }

    private CategoryResponse(Parcel in) {
        // Reads into the list that the field initializer already created, and relies on
        // writeToParcel having written it with writeTypedList.
        in.readTypedList(this.mCategories, CategoryItem.CREATOR);
    }

    public static final Parcelable.Creator<CategoryResponse> CREATOR = new Parcelable.Creator<CategoryResponse>() {
        @Override
        public CategoryResponse createFromParcel(Parcel source) {
            return new CategoryResponse(source);
        }

        @Override
        public CategoryResponse[] newArray(int size) {
            return new CategoryResponse[size];
        }
    };
}
