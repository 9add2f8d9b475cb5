/*
 * Gson model for one answer option of a voting: its text, percentage, id and vote count. Gson uses
 * the no-argument constructor. The three-argument constructor builds options in code and leaves
 * the vote count at 0. The parcel layout is id, text, percent, votes, which is not the declaration
 * order. The Parcel constructor and writeToParcel must therefore be kept in step with each other.
 */
package de.bramevia.webapi.models.voting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VotingValues implements Parcelable {

    @SerializedName("value")
    private String mText;
    @SerializedName("percent")
    private float mPercent;
    @SerializedName("id")
    private int mValueID;
    @SerializedName("votes")
    private int mVotes;

    public VotingValues() {
        //needed by GSON
    }

    /**
     * Sets only id, text and percent, so getVotes returns 0 for options built here.
     */
    public VotingValues(final int valueID, final String text, final float percent) {
        this.mValueID = valueID;
        this.mText = text;
        this.mPercent = percent;
    }

    /**
     * The read order is int, String, float, int, and it must match writeToParcel exactly. A
     * mismatch would put, for example, the vote count into the id.
     */
    private VotingValues(final Parcel in) {
        this.mValueID = in.readInt();
        this.mText = in.readString();
        this.mPercent = in.readFloat();
        this.mVotes = in.readInt();
    }

    public int getVotes() {
        return mVotes;
    }

    public int getValueID() {
        return mValueID;
    }

    public String getText() {
        return mText;
    }

    /**
     * Gives the percentage as Gson read it from "percent". VotingResponse.getMaxValue compares
     * these values to find the largest.
     */
    public float getPercent() {
        return mPercent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The id is written first, ahead of the text, and the Parcel constructor relies on this
        // sequence.
        dest.writeInt(this.mValueID);
        dest.writeString(this.mText);
        dest.writeFloat(this.mPercent);
        dest.writeInt(this.mVotes);
    }

    public static final Parcelable.Creator<VotingValues> CREATOR = new Parcelable.Creator<VotingValues>() {
        @Override
        public VotingValues createFromParcel(final Parcel source) {
            return new VotingValues(source);
        }

        @Override
        public VotingValues[] newArray(final int size) {
            return new VotingValues[size];
        }
    };
}
