/*
 * Top-level Gson model for a voting response: the "result" key holds a VotingItem, which in turn
 * wraps the VotingResponse. Parceling writes and reads that one nested VotingItem. Callers get the
 * VotingItem from getResponse and unwrap it further themselves.
 */
package de.bramevia.webapi.models.voting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VotingMainResponse implements Parcelable {

    @SerializedName("result")
    private VotingItem mResponse;

    public VotingMainResponse() {
    }


    private VotingMainResponse(Parcel in) {
        this.mResponse = in.readParcelable(VotingItem.class.getClassLoader());
    }

    public VotingItem getResponse() {
        // Returns null when the JSON had no "result" key.
        return mResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Hands the caller's flags down to the nested VotingItem.
        dest.writeParcelable(this.mResponse, flags);
    }

    public static final Parcelable.Creator<VotingMainResponse> CREATOR = new Parcelable.Creator<VotingMainResponse>() {
        @Override
        public VotingMainResponse createFromParcel(Parcel source) {
            return new VotingMainResponse(source);
        }

        @Override
        public VotingMainResponse[] newArray(int size) {
            return new VotingMainResponse[size];
        }
    };
}
