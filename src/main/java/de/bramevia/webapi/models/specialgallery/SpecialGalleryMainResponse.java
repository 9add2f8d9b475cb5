/*
 * Holds the meta block and the result block of a special gallery reply. Gson fills both, and both
 * are parceled as nested Parcelables, meta first. Callers get the entries through getList, which
 * hides the result wrapper.
 */
package de.bramevia.webapi.models.specialgallery;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.bramevia.webapi.models.common.MetaItem;

import java.util.List;

public class SpecialGalleryMainResponse implements Parcelable {
    @SerializedName("meta")
    private MetaItem mMetaItem;
    @SerializedName("result")
    private SpecialGalleryResult mResult;

    public MetaItem getMetaItem() {
        return mMetaItem;
    }

    /**
     * Returns null both when there is no result and when its collection is empty; otherwise it
     * returns the result's own list, not a copy. If mResult is null, the call throws
     * NullPointerException, which the catch turns into null. A collection of three entries returns
     * that same three-entry list.
     */
    public List<SpecialGalleryItem> getList() {
        List<SpecialGalleryItem> list = null;
        try {
            if (!mResult.getSpecialGalleryItemList().isEmpty()) {
                list = mResult.getSpecialGalleryItemList();
            }
        } catch (Exception e) {
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mMetaItem, 0);
        dest.writeParcelable(this.mResult, 0);
    }

    public SpecialGalleryMainResponse() {
    }

    private SpecialGalleryMainResponse(Parcel in) {
        this.mMetaItem = in.readParcelable(MetaItem.class.getClassLoader());
        this.mResult = in.readParcelable(SpecialGalleryResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<SpecialGalleryMainResponse> CREATOR = new Parcelable.Creator<SpecialGalleryMainResponse>() {
        @Override
        public SpecialGalleryMainResponse createFromParcel(Parcel source) {
            return new SpecialGalleryMainResponse(source);
        }

        @Override
        public SpecialGalleryMainResponse[] newArray(int size) {
            return new SpecialGalleryMainResponse[size];
        }
    };
}
