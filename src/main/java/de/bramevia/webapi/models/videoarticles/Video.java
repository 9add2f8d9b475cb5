/*
 * Describes one video of a video article: its numeric id, a Parameters object and the player kind,
 * all parsed by Gson. The Player enum maps the JSON values 1 and 2 to its two constants, each with
 * an int value and a display name taken from Constants. writeToParcel writes the id and the
 * player, and the protected Parcel constructor reads them back in that order.
 */
package de.bramevia.webapi.models.videoarticles;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Video implements Parcelable{

    @SerializedName("videoID")
    private int mVideoID;

    @SerializedName("parameters")
    private Parameters mParameters;

    @SerializedName("player")
    private Player mPlayer;

    /**
     * Converts the int id to text, so an id of 0, the default when videoID is missing, becomes the
     * string 0.
     */
    public String getVideoID() {
        return String.valueOf(mVideoID);
    }

    public Parameters getParameters() {
        return mParameters;
    }

    public Player getPlayer() {
        return mPlayer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mVideoID);
        // Stores the ordinal, not getIntValue: SNACKTV is written as 0, VIMEO as 1 and no player
        // as -1, so reordering the constants changes what stored parcels mean.
        dest.writeInt(this.mPlayer == null ? -1 : this.mPlayer.ordinal());
    }

    public Video() {
    }

    protected Video(Parcel in) {
        this.mVideoID = in.readInt();
        int tmpMPlayer = in.readInt();
        this.mPlayer = tmpMPlayer == -1 ? null : Player.values()[tmpMPlayer];
    }

    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    private static class Constants{
        static final int INT_SNACKTV = 1;
        static final int INT_VIMEO = 2;
        static final String NAME_SNACKTV = "snackTV";
        static final String NAME_VIMEO = "VIMEO";
    }

    public enum Player{
        @SerializedName("1")
        SNACKTV(Constants.INT_SNACKTV, Constants.NAME_SNACKTV),
        @SerializedName("2")
        VIMEO(Constants.INT_VIMEO, Constants.NAME_VIMEO);

        private int mIntValue;
        private String mName = "";

        Player(int intValue, String name) {
            this.mIntValue = intValue;

            // A null name keeps the empty-string default, so getName never returns null.
            if (name != null) {
                this.mName = name;
            }
        }

        public int getIntValue(){
            return mIntValue;
        }

        public String getName(){
            return mName;
        }
    }
}
