/*
 * Robolectric tests of the quiz flow: an article shows its quiz's first question, the first answer
 * leads into QuizActivity, which counts right answers, shows a result and lists the solutions, and
 * can start over. Each helper follows the same steps: click an answer view by its id, click the
 * go-on view, then settle or wait for the expected text or drawable. Answer ids are question
 * number * 10 + answer number, as BackendStandIn builds them, so 12 is answer 2 of question 1; the
 * tests use these ids directly as view ids.
 */
package de.bramevia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.bramevia.AppTesting;
import de.bramevia.R;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class QuizActivityTest extends AppTesting {

    /**
     * Answers 12, 22 and 33, of which only 12 and 33 are right, so the result reads 2 of 3. In the
     * solutions, question 2 then shows its picked answer Schweiz with the wrong icon, and its
     * right answer Österreich in bold with no icon.
     */
    @Test
    public void quizGoesOnAfterTheArticleAndShowsResultAndSolutions() throws Exception {
        Activity article = openQuizArticle();
        assertTrue(texts(article.getWindow().getDecorView()).contains("Wer singt \"Atemlos durch die Nacht\"?"));

        // Going on with nothing chosen must not leave the article and only shows a toast.
        article.findViewById(R.id.layout_quiz_go_on).performClick();
        assertNull(shadowOf(article).getNextStartedActivity());
        assertEquals("Sie m\u00fcssen eine Auswahl treffen", ShadowToast.getTextOfLatestToast());

        // Answering question 1 on the article screen hands over to QuizActivity, which already
        // shows question 2.
        Activity quiz = answerInArticle(article, 12);
        assertTrue(texts(quiz.getWindow().getDecorView()).contains("Frage 2 von 3"));

        // The same rule inside QuizActivity: without a choice the current question stays.
        quiz.findViewById(R.id.layout_quiz_go_on).performClick();
        settle();
        assertTrue(texts(quiz.getWindow().getDecorView()).contains("Frage 2 von 3"));

        answer(quiz, 22);
        assertTrue(texts(quiz.getWindow().getDecorView()).contains("Frage 3 von 3"));
        answer(quiz, 33);
        assertTrue(texts(quiz.getWindow().getDecorView()).contains("2 von 3 Fragen richtig"));

        quiz.findViewById(R.id.layout_quiz_solutions).performClick();
        settle();
        // The solutions list is expected as the first child of quiz_container, with one item per
        // question.
        RecyclerView solutions = (RecyclerView) ((ViewGroup) quiz.findViewById(R.id.quiz_container)).getChildAt(0);
        assertEquals(3, solutions.getAdapter().getItemCount());
        assertSolution(solutions.getChildAt(0), "1. Wer singt \"Atemlos durch die Nacht\"?", "Helene Fischer", R.drawable.ic_answer_right);
        assertSolution(solutions.getChildAt(1), "2. Aus welchem Land kommt DJ \u00d6tzi?", "\u00d6sterreich", 0);
        // The wrong pick is looked up by its own text, because assertSolution only finds the right
        // answer's row.
        assertEquals(R.drawable.ic_answer_wrong, icon(answerRow(solutions.getChildAt(1), "Schweiz")));
    }

    /**
     * 11, 22 and 31 are all wrong, so the result is 0 of 3. After starting over, 12, 21 and 33 are
     * all right, and the result reads 3 of 3, not 3 of 6, so the first round's answers are not
     * kept.
     */
    @Test
    public void quizAgainStartsOverAndCountsTheNewAnswers() throws Exception {
        Activity quiz = answerInArticle(openQuizArticle(), 11);
        answer(quiz, 22);
        answer(quiz, 31);
        assertTrue(texts(quiz.getWindow().getDecorView()).contains("0 von 3 Fragen richtig"));

        quiz.findViewById(R.id.layout_quiz_again).performClick();
        settle();
        assertTrue(texts(quiz.getWindow().getDecorView()).contains("Frage 1 von 3"));
        answer(quiz, 12);
        answer(quiz, 21);
        answer(quiz, 33);
        assertTrue(texts(quiz.getWindow().getDecorView()).contains("3 von 3 Fragen richtig"));
    }

    /**
     * Article 1009 is expected to go straight to a result of 0 of 0, while the text Filmklassiker
     * der 80er is still on screen.
     */
    @Test
    public void articleWhoseQuizHasNoQuestionLeftShowsTheResult() throws Exception {
        final Activity article = Robolectric.buildActivity(DetailActivity.class,
                DetailActivity.getDetailPushStartIntent(RuntimeEnvironment.getApplication(), 1009)).setup().get();
        waitFor("the quiz result", () -> texts(article.getWindow().getDecorView()).contains("0 von 0 Fragen richtig"));
        assertTrue(texts(article.getWindow().getDecorView()).contains("Filmklassiker der 80er"));
    }

    /** The quiz article, once the blurred copy of its image is cached for the quiz screen. */
    private static Activity openQuizArticle() throws Exception {
        final Activity article = Robolectric.buildActivity(DetailActivity.class,
                DetailActivity.getDetailPushStartIntent(RuntimeEnvironment.getApplication(), 1003)).setup().get();
        // Article 1003 holds the three-question quiz. Both waits must pass before the article is
        // handed out, so later clicks start from a fully loaded screen.
        waitFor("the first question", () -> texts(article.getWindow().getDecorView()).contains("Frage 1 von 3"));
        waitFor("the blurred image", () -> ((ImageView) article.findViewById(R.id.fragment_detail_main_img_blur)).getDrawable() != null);
        return article;
    }

    /**
     * Picks an answer on the article screen and goes on. The intent this starts must open
     * QuizActivity, and its blurred background is awaited before the caller answers further.
     */
    private static Activity answerInArticle(Activity article, int answerId) throws Exception {
        article.findViewById(answerId).performClick();
        article.findViewById(R.id.layout_quiz_go_on).performClick();
        final Activity quiz = startNext(article);
        assertTrue(quiz instanceof QuizActivity);
        waitFor("the blurred background", () -> ((ImageView) quiz.findViewById(R.id.quiz_background)).getDrawable() != null);
        return quiz;
    }

    /**
     * Answering inside QuizActivity starts no activity, so a settle() is used here instead of a
     * wait.
     */
    private static void answer(Activity quiz, int answerId) {
        quiz.findViewById(answerId).performClick();
        quiz.findViewById(R.id.layout_quiz_go_on).performClick();
        settle();
    }

    /**
     * Checks one solution item: the numbered question text, the right answer's row in bold, and
     * that row's icon (0 means no icon, as icon() reports it).
     */
    private static void assertSolution(View item, String question, String right, int pickIcon) {
        assertEquals(question, ((TextView) item.findViewById(R.id.layout_quiz_question)).getText().toString());
        View row = answerRow(item, right);
        assertEquals(Typeface.BOLD, ((TextView) row.findViewById(R.id.layout_answer_txt)).getTypeface().getStyle());
        assertEquals(pickIcon, icon(row));
    }

    /**
     * Returns the first row whose list of texts contains the answer as a whole text. It fails with
     * an AssertionError when no row does.
     */
    private static View answerRow(View item, String answer) {
        ViewGroup rows = (ViewGroup) item.findViewById(R.id.layout_quiz_solution_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(answer)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no answer " + answer);
    }

    /**
     * Turns the icon into a comparable number: 0 without a drawable, otherwise the drawable
     * resource id that Robolectric's shadow recorded when the drawable was created.
     */
    private static int icon(View row) {
        ImageView img = (ImageView) row.findViewById(R.id.layout_answer_img);
        return img.getDrawable() == null ? 0 : shadowOf(img.getDrawable()).getCreatedFromResId();
    }
}
