package de.bramevia.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.bramevia.R;
import de.bramevia.views.QuizLayout;
import de.bramevia.webapi.models.news.QuizItem;

/**
 * Goes on with a quiz started in an article, over the article's blurred image.
 */
public class QuizActivity extends Activity {
    private static final String EXTRA_QUIZ = "quiz";
    private static final String EXTRA_BLUR_KEY = "blurKey";

    /**
     * @param blurKey disk-cache key of the blurred article image (image URL plus "_blur")
     */
    public static Intent getStartIntent(Context ctx, QuizItem item, String blurKey) {
        return new Intent(ctx, QuizActivity.class).putExtra(EXTRA_QUIZ, item).putExtra(EXTRA_BLUR_KEY, blurKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        String blurKey = getIntent().getStringExtra(EXTRA_BLUR_KEY);
        // Shown only when the article has already blurred its image.
        if (ImageLoader.getInstance().getDiskCache().get(blurKey).exists()) {
            ImageLoader.getInstance().displayImage(blurKey, (ImageView) findViewById(R.id.quiz_background));
        }
        QuizItem quizItem = getIntent().getParcelableExtra(EXTRA_QUIZ);
        // The article stored the first answer without moving on, so the quiz goes on from the
        // next question.
        quizItem.countNextQuestion();
        new QuizLayout(quizItem, (ViewGroup) findViewById(R.id.quiz_container), false);
    }
}
