/*
 * Middle layer of the menu payload: the JSON "collection" object is unwrapped into a MenuResponse,
 * and the wrapper parcels just that one nested object.
 */
package de.bramevia.webapi.models.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MenuResponseWrapper implements Parcelable {

    @SerializedName("collection")
    private MenuResponse mResult;

    public MenuResponse getResult() {
        return mResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested response is written with flags 0 whatever flags are passed in, and the
        // constructor below reads it back with MenuResponse's class loader.
        dest.writeParcelable(this.mResult, 0);
    }

    public MenuResponseWrapper() {
    }

    private MenuResponseWrapper(Parcel in) {
        this.mResult = in.readParcelable(MenuResponse.class.getClassLoader());
    }

    public static final Parcelable.Creator<MenuResponseWrapper> CREATOR = new Parcelable.Creator<MenuResponseWrapper>() {
        @Override
        public MenuResponseWrapper createFromParcel(Parcel source) {
            return new MenuResponseWrapper(source);
        }

        @Override
        public MenuResponseWrapper[] newArray(int size) {
            return new MenuResponseWrapper[size];
        }
    };
}
