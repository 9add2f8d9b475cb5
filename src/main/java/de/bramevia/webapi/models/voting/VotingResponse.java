/*
 * Gson model for one voting: id, title, text, question and a list of answer options. It also
 * carries the fields inherited from BaseResponse. In the parcel, the BaseResponse part comes
 * first, followed by the own fields in a fixed order that the Parcel constructor reads back in the
 * same sequence. getMaxValue finds the largest option percentage. buildDummy builds a sample
 * voting without any JSON.
 */
package de.bramevia.webapi.models.voting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.bramevia.webapi.models.common.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class VotingResponse extends BaseResponse implements Parcelable {


    @SerializedName("id")
    private int votingID;
    @SerializedName("title")
    private String title;
    @SerializedName("text")
    private String text;
    @SerializedName("question")
    private String question;
    @SerializedName("options")
    private List<VotingValues> values = new ArrayList<>();

    public VotingResponse() {
    }

    private VotingResponse(Parcel in) {
        // The superclass state must be read first because writeToParcel writes it first. Field
        // initialisers run right after this call, so values is already an empty list when it is
        // filled further down.
        super(in);
        this.votingID = in.readInt();
        this.title = in.readString();
        this.text = in.readString();
        this.question = in.readString();
        // readTypedList fills the existing list in place rather than creating a new one. That is
        // why the field needs its initialiser.
        in.readTypedList(values, VotingValues.CREATOR);
    }

    public int getVotingID() {
        return votingID;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public List<VotingValues> getValues() {
        return values;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Starts at 0, so an empty option list gives 0 and negative percentages never lower the
     * result. For the options 25, 25, 10, 10 and 25 it returns 25.
     */
    public float getMaxValue() {
        float maxResultValue = 0;
        for (VotingValues voting : getValues()) {
            maxResultValue = Math.max(maxResultValue, voting.getPercent());
        }
        return maxResultValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the BaseResponse part ahead of the own fields, matching the order the Parcel
        // constructor reads them in.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.votingID);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.question);
        dest.writeTypedList(this.values);
    }

    public static final Parcelable.Creator<VotingResponse> CREATOR = new Parcelable.Creator<VotingResponse>() {
        @Override
        public VotingResponse createFromParcel(Parcel source) {
            return new VotingResponse(source);
        }

        @Override
        public VotingResponse[] newArray(int size) {
            return new VotingResponse[size];
        }
    };

    /**
     * Builds a fixed sample with five options whose percentages sum to 95. Text and question stay
     * null, and every option has 0 votes because the three-argument VotingValues constructor never
     * sets them.
     */
    public static VotingResponse buildDummy() {
        VotingResponse res = new VotingResponse();
        res.votingID = 90538;
        res.title = "Welches Ermittler-Team ist euer Favorit?";

        List<VotingValues> votingValueses = new ArrayList<>();

        votingValueses.add(new VotingValues(0, "Ballauf & Schenk (Köln)", 25));
        votingValueses.add(new VotingValues(1, "Batic & Leitmayr (München)", 25));
        votingValueses.add(new VotingValues(2, "Tschiller & Gümer (Hamburg)", 10));
        votingValueses.add(new VotingValues(3, "Thiel & Boerne (Münster)", 10));
        votingValueses.add(new VotingValues(4, "Lannert & Bootz (Stuttgart)", 25));
        res.values = votingValueses;
        return res;
    }

}
