/*
 * Holds one quiz question that Gson reads from the keys question, answerId and answerOptions, plus
 * the answer the user picked, which only setUserAnswer changes. The object can pass between
 * Android components as a Parcelable. writeToParcel and the private Parcel constructor must handle
 * the fields in the same order: answer id, question text, user answer, then the answer options.
 */
package de.bramevia.webapi.models.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuizQuestion implements Parcelable {

    @SerializedName("question")
    private String mQuestion;

    @SerializedName("answerId")
    private int mAnswerId;

    @SerializedName("answerOptions")
    private List<QuizAnswers> mQuizAnswerses = new ArrayList<>();

    private int mUserAnswer;

    public QuizQuestion() {
    }

    public String getQuestion() {
        return mQuestion;
    }

    public int getAnswerId() {
        return mAnswerId;
    }

    public List<QuizAnswers> getQuizAnswerses() {
        return mQuizAnswerses;
    }

    public int getUserAnswer() {
        return mUserAnswer;
    }

    public void setUserAnswer(int userAnswer) {
        mUserAnswer = userAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mAnswerId);
        dest.writeString(this.mQuestion);
        dest.writeInt(this.mUserAnswer);
        dest.writeTypedList(this.mQuizAnswerses);
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing only one side would shift every
     * later value into the wrong field.
     */
    private QuizQuestion(Parcel in) {
        this.mAnswerId = in.readInt();
        this.mQuestion = in.readString();
        this.mUserAnswer = in.readInt();
        in.readTypedList(mQuizAnswerses, QuizAnswers.CREATOR);
    }

    public static final Parcelable.Creator<QuizQuestion> CREATOR = new Parcelable.Creator<QuizQuestion>() {
        @Override
        public QuizQuestion createFromParcel(Parcel source) {
            return new QuizQuestion(source);
        }

        @Override
        public QuizQuestion[] newArray(int size) {
            return new QuizQuestion[size];
        }
    };
}
