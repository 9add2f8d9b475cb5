/*
 * Wraps a single QuizItem that Gson reads from the "item" key. The Parcelable code writes and
 * reads that item as one nested parcelable.
 */
package de.bramevia.webapi.models.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the quiz sent under the "item" key of a news item's "quiz".
 */
public class Quiz implements Parcelable {

    @SerializedName("item")
    private QuizItem mQuizItem;

    public Quiz() {
    }

    /**
     * May be null.
     */
    public QuizItem getQuizItem() {
        return mQuizItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mQuizItem, flags);
    }

    private Quiz(Parcel in) {
        // Uses QuizItem's class loader so that the nested object can be recreated. Because
        // writeParcelable stores null as null, a missing item comes back as null.
        this.mQuizItem = in.readParcelable(QuizItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<Quiz> CREATOR = new Parcelable.Creator<Quiz>() {
        @Override
        public Quiz createFromParcel(Parcel source) {
            return new Quiz(source);
        }

        @Override
        public Quiz[] newArray(int size) {
            return new Quiz[size];
        }
    };
}
