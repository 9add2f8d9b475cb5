/*
 * Common success flag and optional error object for API responses, deserialized by Gson from the
 * keys named in the annotations.
 */
package de.bramevia.webapi.models.common;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("successfull")
    protected boolean mSuccessfull;

    @SerializedName("error")
    protected ApiErrorObject mError;

    protected BaseResponse(Parcel in) {
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel. The
        // error follows it and may come back null.
        this.mSuccessfull = in.readByte() != 0;
        this.mError = in.readParcelable(ApiErrorObject.class.getClassLoader());
    }

    public BaseResponse() {
    }

    public boolean isSuccessfull() {
        return mSuccessfull;
    }

    public ApiErrorObject getError() {
        return mError;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.mSuccessfull ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mError, 0);
    }
}
