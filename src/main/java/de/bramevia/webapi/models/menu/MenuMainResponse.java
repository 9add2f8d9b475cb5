/*
 * Gson model for the top of the menu response: the JSON "result" object is mapped into a
 * MenuResponseWrapper, and the class is Parcelable so a parsed menu can be handed between Android
 * components.
 */
package de.bramevia.webapi.models.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MenuMainResponse implements Parcelable {

    @SerializedName("result")
    private MenuResponseWrapper mResult;

    public MenuMainResponse() {
    }

    public MenuResponseWrapper getResult() {
        return mResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mResult, flags);
    }

    /**
     * Reads back the single nested wrapper that writeToParcel wrote; a null mResult round-trips as
     * null.
     */
    private MenuMainResponse(Parcel in) {
        this.mResult = in.readParcelable(MenuResponseWrapper.class.getClassLoader());
    }

    public static final Parcelable.Creator<MenuMainResponse> CREATOR = new Parcelable.Creator<MenuMainResponse>() {
        @Override
        public MenuMainResponse createFromParcel(Parcel source) {
            return new MenuMainResponse(source);
        }

        @Override
        public MenuMainResponse[] newArray(int size) {
            return new MenuMainResponse[size];
        }
    };
}
