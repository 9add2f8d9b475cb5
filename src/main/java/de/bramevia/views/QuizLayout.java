/*
 * Renders a quiz in one of two modes: inline, stepping through every question inside the given
 * container, or in a detail view that shows only the current question and hands off to
 * QuizActivity once it is answered. The constructor builds the result layout when the current
 * index equals the question count, otherwise a single question view. Clicks arrive at onClick,
 * which stores the chosen answer and then starts QuizActivity, advances by sliding the host's
 * first child out and adding the next question or the result, or shows the solution list.
 * setNewsItem must run before a detail-view answer, since that path reads mNewsItem.
 */
package de.bramevia.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import de.bramevia.R;
import de.bramevia.activities.QuizActivity;
import de.bramevia.adapter.DividerItemDecoration;
import de.bramevia.adapter.QuizResultAdapter;
import de.bramevia.tracking.AGOFTrackingHelper;
import de.bramevia.tracking.GoogleTrackingHelper;
import de.bramevia.webapi.models.image.ImageUrls;
import de.bramevia.webapi.models.news.NewsItem;
import de.bramevia.webapi.models.news.QuizAnswers;
import de.bramevia.webapi.models.news.QuizItem;
import de.bramevia.webapi.models.news.QuizQuestion;

import java.util.List;

public class QuizLayout implements View.OnClickListener {

    private final Context mCtx;
    private final QuizItem mQuizItem;
    private final boolean mForDetailView;
    /**
     * Refer to the radio group and counter of the question view built most recently; onClick reads
     * the selection from here.
     */
    private RadioGroup mRadioGroup;
    private TextView mQuestionAmount;
    /**
     * The inline variant animates between questions within the host. The detail view gets one
     * only to show the result of a finished quiz; otherwise it stays null there.
     */
    private ViewGroup mHost;
    /**
     * Supplies the image for the QuizActivity start intent and the categories copied in
     * setNewsItem.
     */
    private NewsItem mNewsItem;

    public QuizLayout(QuizItem quizItem, ViewGroup quizLayout, boolean forDetailView) {
        mForDetailView = forDetailView;
        mQuizItem = quizItem;
        mCtx = quizLayout.getContext();
        // Inline mode uses the passed container itself as host, so its first child is what later
        // slides away.
        if (!forDetailView) {
            mHost = quizLayout;
        }
        // An index equal to the question count means every question was answered, e.g. index 3 of
        // 3 questions. In detail mode a FrameLayout is added as host so the result layout and
        // solution list have a container to swap.
        if (mQuizItem.getCurrentQuizItem() == mQuizItem.getQuizQuestions().size()) {
            if (mHost == null) {
                mHost = new FrameLayout(mCtx);
                quizLayout.addView(mHost);
            }
            addQuizDoneLayout();
        } else {
            addQuizToDetailLayout(quizLayout);
        }
    }

    public void setNewsItem(NewsItem newsItem) {
        mNewsItem = newsItem;
        // Copies the article's categories onto the quiz; onClick later passes them to category
        // tracking.
        mQuizItem.setCategories(newsItem.getCategories());
    }

    private void addQuizToDetailLayout(final ViewGroup linearLayout) {
        View quizLayout = getQuizView(linearLayout, mQuizItem.getCurrentQuizItem());
        quizLayout.setAlpha(0);
        quizLayout.findViewById(R.id.layout_quiz_go_on).setOnClickListener(this);
        linearLayout.addView(quizLayout);
        quizLayout.animate().alpha(1).start();
    }

    @NonNull
    private ViewGroup getQuizView(ViewGroup linearLayout, int currentQuizItem) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        ViewGroup quizLayout = (ViewGroup) inflater.inflate(R.layout.layout_quiz_item, linearLayout, false);
        TextView quizTitle = (TextView) quizLayout.findViewById(R.id.layout_quiz_title);
        quizTitle.setText(mQuizItem.getTitle());
        TextView titleQuestion = (TextView) quizLayout.findViewById(R.id.layout_quiz_question);
        QuizQuestion question = mQuizItem.getQuizQuestions().get(currentQuizItem);
        titleQuestion.setText(question.getQuestion());
        mQuestionAmount = (TextView) quizLayout.findViewById(R.id.layout_quiz_question_out_of);
        // The counter is 1-based: index 0 of 4 questions shows as 1 of 4.
        setCurrentQuestionCount(currentQuizItem + 1);
        mRadioGroup = (RadioGroup) quizLayout.findViewById(R.id.layout_quiz_answer_container);
        List<QuizAnswers> quizAnswerses = question.getQuizAnswerses();
        for (int i = 0; i < quizAnswerses.size(); i++) {
            QuizAnswers quizAnswers = quizAnswerses.get(i);
            RadioButton button = (RadioButton) inflater.inflate(R.layout.layout_quiz_answer, mRadioGroup, false);
            // Each button takes its answer's id, so getCheckedRadioButtonId returns the answer id
            // that is stored as the user's answer.
            button.setId(quizAnswers.getId());
            button.setText(quizAnswers.getText());
            mRadioGroup.addView(button, i, button.getLayoutParams());
        }
        return quizLayout;
    }

    private void setCurrentQuestionCount(int count) {
        mQuestionAmount.setText(mCtx.getString(R.string.quiz_question_out_of, count, mQuizItem.getQuizQuestions().size()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_quiz_go_on:
                // -1 is RadioGroup's value for no selection; the user sees a toast, and the early
                // return also skips the tracking call at the end.
                if (mRadioGroup.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(mCtx, "Sie m\u00fcssen eine Auswahl treffen", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    QuizQuestion currentQuestion = mQuizItem.getQuizQuestions().get(mQuizItem.getCurrentQuizItem());
                    currentQuestion.setUserAnswer(mRadioGroup.getCheckedRadioButtonId());
                    if (mForDetailView) {
                        // Detail mode does not advance the index; it passes the quiz to
                        // QuizActivity along with the gallery image URL plus a _blur suffix, which
                        // needs mNewsItem to be set.
                        mCtx.startActivity(QuizActivity.getStartIntent(mCtx, mQuizItem, mNewsItem.getImage().getUrl(mCtx.getResources(), ImageUrls.Size.GALLERY) + "_blur"));
                        GoogleTrackingHelper.event(mCtx,
                                GoogleTrackingHelper.SN.Artikel,
                                "Quiz",
                                "Gestartet",
                                mQuizItem.getTitle(),
                                mQuizItem.getId()
                        );
                    } else {
                        // The index is advanced first, because nextQuestionOrCommercial compares
                        // it with the question count to choose between the next question and the
                        // result.
                        mQuizItem.countNextQuestion();
                        nextQuestionOrCommercial();
                    }
                }
                break;
            case R.id.layout_quiz_solutions:
                GoogleTrackingHelper.event(mCtx,
                        GoogleTrackingHelper.SN.Artikel,
                        "Quiz",
                        "Ergebnisse anzeigen",
                        mQuizItem.getTitle(),
                        mQuizItem.getId()
                );
                showResultList();
                break;
            case R.id.layout_quiz_again:
                // Restarting resets the index to 0 and reuses the normal advance path, which then
                // slides in the first question.
                mQuizItem.setCurrentQuizItem(0);
                nextQuestionOrCommercial();
                break;
        }
        // Every click except the no-selection case reaches this category tracking.
        if (mQuizItem != null) {
            AGOFTrackingHelper.trackCategories(mCtx, mQuizItem.getCategories());
        }
    }

    private void showResultList() {
        // The current child slides left by its own measured width; the host is cleared and the
        // result list fades in only when that animation ends, so the two never overlap.
        final View toAnimate = mHost.getChildAt(0);
        final RecyclerView recyclerView = new RecyclerView(mCtx);
        recyclerView.setLayoutManager(new LinearLayoutManager(mCtx, LinearLayoutManager.VERTICAL, false));
        QuizResultAdapter adapter = new QuizResultAdapter(mCtx, mQuizItem.getQuizQuestions());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 5, mCtx.getResources().getDisplayMetrics())));
        recyclerView.setAlpha(0);
        ViewCompat.animate(toAnimate)
                .translationX(-toAnimate.getMeasuredWidth())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mHost.removeAllViews();
                        mHost.addView(recyclerView);
                        recyclerView.animate().alpha(1).start();
                    }
                }).start();
    }

    /**
     * Both branches slide the current child out the same way and differ only in what the end
     * action adds: the result layout once the index has reached the question count, otherwise the
     * question at the new index.
     */
    private void nextQuestionOrCommercial() {
        if (mQuizItem.getQuizQuestions().size() == mQuizItem.getCurrentQuizItem()) {
            final View toAnimate = mHost.getChildAt(0);
            ViewCompat.animate(toAnimate)
                    .translationX(-toAnimate.getMeasuredWidth())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mHost.removeAllViews();
                            addQuizDoneLayout();
                        }
                    }).start();
        } else {
            final View toAnimate = mHost.getChildAt(0);
            ViewCompat.animate(toAnimate)
                    .translationX(-toAnimate.getMeasuredWidth())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mHost.removeAllViews();
                            addQuizToDetailLayout(mHost);
                        }
                    }).start();
        }
    }

    /**
     * Sends a finished event each time the result layout is built, including when the constructor
     * shows an already completed quiz.
     */
    private void addQuizDoneLayout() {
        GoogleTrackingHelper.event(mCtx,
                GoogleTrackingHelper.SN.Artikel,
                "Quiz",
                "Beendet",
                mQuizItem.getTitle(),
                mQuizItem.getId()
        );
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        final View result = inflater.inflate(R.layout.layout_quiz_result, mHost, false);
        TextView quizTitle = (TextView) result.findViewById(R.id.layout_quiz_title);
        quizTitle.setText(mQuizItem.getTitle());
        TextView questionSolved = (TextView) result.findViewById(R.id.layout_quiz_questions_solved);
        // Shows right answers against the total, e.g. 2 of 3, using the count the quiz item
        // computes.
        questionSolved.setText(mCtx.getString(
                R.string.quiz_question_solved_out_of,
                mQuizItem.getNumberOfRightAnswers(),
                mQuizItem.getQuizQuestions().size()));

        // Both result buttons route back to onClick, where solutions opens the result list and
        // again restarts at question 0.
        result.findViewById(R.id.layout_quiz_solutions).setOnClickListener(this);
        result.findViewById(R.id.layout_quiz_again).setOnClickListener(this);
        result.setAlpha(0);
        mHost.addView(result);
        result.animate().alpha(1).start();
    }
}
