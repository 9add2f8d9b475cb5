/*
 * Holds an error returned by the web API: a message, a human-readable message and a numeric code,
 * filled by Gson through the serialized names. As a Parcelable it can be passed between Android
 * components: CREATOR rebuilds instances through the private Parcel constructor, which reads the
 * fields in the order writeToParcel writes them.
 */
package de.bramevia.webapi.models.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ApiErrorObject implements Parcelable {

    @SerializedName("message")
    private String mMsg;

    @SerializedName("humanReadable")
    private String mHumanReadableMsg;

    @SerializedName("code")
    private int mCode;

    public static final Creator<ApiErrorObject> CREATOR = new Creator<ApiErrorObject>() {
        public ApiErrorObject createFromParcel(Parcel source) {
            return new ApiErrorObject(source);
        }

        public ApiErrorObject[] newArray(int size) {
            return new ApiErrorObject[size];
        }
    };

    public ApiErrorObject() {
    }

    private ApiErrorObject(Parcel in) {
        mMsg = in.readString();
        mHumanReadableMsg = in.readString();
        mCode = in.readInt();
    }

    public String getMsg() {
        return mMsg;
    }

    public String getHumanReadableMsg() {
        return mHumanReadableMsg;
    }

    public int getCode() {
        return mCode;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The two strings and then the int must stay in this order, or the Parcel constructor reads
     * each value into the wrong field.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMsg);
        dest.writeString(mHumanReadableMsg);
        dest.writeInt(mCode);
    }
}
