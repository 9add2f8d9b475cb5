package de.bramevia.webapi.models.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.bramevia.webapi.models.category.CategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A quiz with its questions, plus the reader's progress: the index of the current question
 * (equal to the number of questions once the quiz is done) and the categories used for tracking.
 */
public class QuizItem implements Parcelable {

    @SerializedName("id")
    private int mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("questions")
    private List<QuizQuestion> mQuizQuestions = new ArrayList<>();

    /**
     * Runtime state without a JSON name; both are carried through the Parcel.
     */
    private int mCurrentQuizItem;

    private List<CategoryItem> mCategories = new ArrayList<>();

    public QuizItem() {
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public List<QuizQuestion> getQuizQuestions() {
        return mQuizQuestions;
    }

    public int getCurrentQuizItem() {
        return mCurrentQuizItem;
    }

    public void setCurrentQuizItem(int currentQuizItem) {
        mCurrentQuizItem = currentQuizItem;
    }

    public void countNextQuestion() {
        mCurrentQuizItem++;
    }

    public int getNumberOfRightAnswers() {
        int rightAnswers = 0;
        if (mQuizQuestions != null) {
            for (QuizQuestion question : mQuizQuestions) {
                if (question.getUserAnswer() == question.getAnswerId()) {
                    rightAnswers++;
                }
            }
        }
        return rightAnswers;
    }

    public List<CategoryItem> getCategories() {
        return mCategories;
    }

    public void setCategories(List<CategoryItem> categories) {
        mCategories = categories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order id, title, questions, current index, categories must match the Parcel constructor.
        dest.writeInt(this.mId);
        dest.writeString(this.mTitle);
        dest.writeTypedList(this.mQuizQuestions);
        dest.writeInt(this.mCurrentQuizItem);
        dest.writeTypedList(this.mCategories);
    }

    private QuizItem(Parcel in) {
        this.mId = in.readInt();
        this.mTitle = in.readString();
        in.readTypedList(this.mQuizQuestions, QuizQuestion.CREATOR);
        this.mCurrentQuizItem = in.readInt();
        in.readTypedList(this.mCategories, CategoryItem.CREATOR);
    }

    public static final Parcelable.Creator<QuizItem> CREATOR = new Parcelable.Creator<QuizItem>() {
        @Override
        public QuizItem createFromParcel(Parcel source) {
            return new QuizItem(source);
        }

        @Override
        public QuizItem[] newArray(int size) {
            return new QuizItem[size];
        }
    };
}
