/*
 * Holds one quiz answer option, with its id and text, read from JSON by Gson and carried between
 * components as a Parcelable.
 */
package de.bramevia.webapi.models.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One answer option of a quiz question. The id doubles as the view id of its radio button, so it
 * must be positive.
 */
public class QuizAnswers implements Parcelable {

    @SerializedName("id")
    private int mId;

    @SerializedName("text")
    private String mText;

    public QuizAnswers() {
    }

    public int getId() {
        return mId;
    }

    public String getText() {
        return mText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id goes first, then the text. The Parcel constructor reads them in the same order,
        // so reordering either side mixes up the fields.
        dest.writeInt(this.mId);
        dest.writeString(this.mText);
    }

    /**
     * A text missing from the JSON stays null, and writeString and readString carry that null
     * through unchanged.
     */
    private QuizAnswers(Parcel in) {
        this.mId = in.readInt();
        this.mText = in.readString();
    }

    public static final Parcelable.Creator<QuizAnswers> CREATOR = new Parcelable.Creator<QuizAnswers>() {
        @Override
        public QuizAnswers createFromParcel(Parcel source) {
            return new QuizAnswers(source);
        }

        @Override
        public QuizAnswers[] newArray(int size) {
            return new QuizAnswers[size];
        }
    };
}
