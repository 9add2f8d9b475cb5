/*
 * Holds the list of gallery entries from the collection key and parcels it as a typed list of
 * SpecialGalleryItem.
 */
package de.bramevia.webapi.models.specialgallery;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SpecialGalleryResult implements Parcelable {
    @SerializedName("collection")
    List<SpecialGalleryItem> mSpecialGalleryItemList = new ArrayList<>();

    public SpecialGalleryResult() {
    }

    public List<SpecialGalleryItem> getSpecialGalleryItemList() {
        return mSpecialGalleryItemList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mSpecialGalleryItemList);
    }

    private SpecialGalleryResult(Parcel in) {
        // Uses SpecialGalleryItem.CREATOR to rebuild each entry, so the entries must have been
        // written with writeTypedList, as writeToParcel does.
        in.readTypedList(this.mSpecialGalleryItemList, SpecialGalleryItem.CREATOR);
    }

    public static final Parcelable.Creator<SpecialGalleryResult> CREATOR = new Parcelable.Creator<SpecialGalleryResult>() {
        @Override
        public SpecialGalleryResult createFromParcel(Parcel source) {
            return new SpecialGalleryResult(source);
        }

        @Override
        public SpecialGalleryResult[] newArray(int size) {
            return new SpecialGalleryResult[size];
        }
    };
}
