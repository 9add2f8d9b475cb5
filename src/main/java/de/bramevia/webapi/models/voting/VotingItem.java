/*
 * Gson wrapper that holds the VotingResponse found under the "item" key. For parceling it writes
 * that one nested Parcelable, and the private Parcel constructor reads it back through CREATOR.
 */
package de.bramevia.webapi.models.voting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VotingItem implements Parcelable {

    @SerializedName("item")
    VotingResponse mVotingResponse;

    public VotingResponse getVotingResponse() {
        return mVotingResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes the caller's flags through to the nested VotingResponse.
        dest.writeParcelable(this.mVotingResponse, flags);
    }

    public VotingItem() {
    }

    private VotingItem(Parcel in) {
        // Uses the VotingResponse class loader so the nested object, including its BaseResponse
        // part, can be rebuilt.
        this.mVotingResponse = in.readParcelable(VotingResponse.class.getClassLoader());
    }

    public static final Parcelable.Creator<VotingItem> CREATOR = new Parcelable.Creator<VotingItem>() {
        @Override
        public VotingItem createFromParcel(Parcel source) {
            return new VotingItem(source);
        }

        @Override
        public VotingItem[] newArray(int size) {
            return new VotingItem[size];
        }
    };
}
