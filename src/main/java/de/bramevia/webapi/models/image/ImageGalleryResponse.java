/*
 * Wraps the list of images in a gallery response, deserialized from the collection key and
 * parceled as a typed list of ImageItem.
 */
package de.bramevia.webapi.models.image;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryResponse implements Parcelable {

    @SerializedName("collection")
    private List<ImageItem> mItem = new ArrayList<>();

    public static final Creator<ImageGalleryResponse> CREATOR = new Creator<ImageGalleryResponse>() {
        public ImageGalleryResponse createFromParcel(Parcel source) {
            return new ImageGalleryResponse(source);
        }

        public ImageGalleryResponse[] newArray(int size) {
            return new ImageGalleryResponse[size];
        }
    };

    public ImageGalleryResponse() {
    }

    private ImageGalleryResponse(Parcel in) {
        // readTypedList fills the list created by the field initializer, which runs before this
        // constructor body, so the list is not null here.
        in.readTypedList(mItem, ImageItem.CREATOR);
    }

    public List<ImageItem> getItems() {
        return mItem;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mItem);
    }

}
