/*
 * Top-level gallery response: metadata with paging details plus the image list, as Gson maps them
 * from the meta and result keys. It is parceled with the metadata first and the result second.
 */
package de.bramevia.webapi.models.image;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.bramevia.webapi.models.common.MetaItem;

public class ImgGalleryMainResponse implements Parcelable {

    @SerializedName("meta")
    MetaItem mMetaItem;

    @SerializedName("result")
    private ImageGalleryResponse mResult;

    public MetaItem getMetaItem() {
        return mMetaItem;
    }

    public ImageGalleryResponse getResult() {
        return mResult;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mMetaItem, 0);
        dest.writeParcelable(this.mResult, 0);
    }

    public ImgGalleryMainResponse() {
    }

    private ImgGalleryMainResponse(Parcel in) {
        this.mMetaItem = in.readParcelable(MetaItem.class.getClassLoader());
        this.mResult = in.readParcelable(ImageGalleryResponse.class.getClassLoader());
    }

    public static final Creator<ImgGalleryMainResponse> CREATOR = new Creator<ImgGalleryMainResponse>() {
        public ImgGalleryMainResponse createFromParcel(Parcel source) {
            return new ImgGalleryMainResponse(source);
        }

        public ImgGalleryMainResponse[] newArray(int size) {
            return new ImgGalleryMainResponse[size];
        }
    };

    /**
     * Walks the result list and counts the items whose isCommercial flag is set; for example,
     * three items with one of them flagged give 1. The result must be present, because mResult is
     * dereferenced without a null check.
     */
    public int getCommercialCount() {
        int count = 0;

        for (ImageItem imageItem : mResult.getItems()) {
            if (imageItem.isCommercial) {
                count++;
            }
        }

        return count;
    }
}
