/*
 * Opens article 1002, which carries voting 501, and checks voting, showing results without voting,
 * and voting while the backend is down. vote checks an option and presses the vote button; shares
 * reads the progress of the visible result bars, so an empty list means no results are shown.
 * backend.votes(501, 3) reads the stored count of the option that index 2 selects.
 */
package de.bramevia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import de.bramevia.AppTesting;
import de.bramevia.R;
import de.bramevia.views.VotingResultView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ArticleVotingTest extends AppTesting {
    /**
     * The request line of a sent vote; its presence or absence tells whether a vote went out.
     */
    private static final String POST = "POST /rest/v1.0/votings/501";

    @Test
    public void votingSendsTheOptionAndShowsTheCountedShares() throws Exception {
        final Activity article = openVotingArticle();
        assertTrue(texts(article.getWindow().getDecorView()).containsAll(Arrays.asList("Ja, traumhaft", "Geht so", "Nein")));
        assertEquals(Arrays.asList(), shares(article));

        // Index 2 is the third option; the backend counts it as option 3 of voting 501.
        vote(article, 2);
        waitFor("the counted shares", () -> !shares(article).isEmpty());
        assertTrue(backend.requests().contains(POST));
        // One more vote than the stored 35; the first share reads 59 rather than the 60 seen
        // without voting because this vote is counted.
        assertEquals(36, backend.votes(501, 3));
        assertEquals(Arrays.asList(59f, 22f, 17f), shares(article));
    }

    @Test
    public void showResultsShowsTheSharesWithoutVoting() throws Exception {
        Activity article = openVotingArticle();
        article.findViewById(R.id.layout_voting_show_values).performClick();
        settle();
        assertEquals(Arrays.asList(60f, 22f, 17f), shares(article));
        // Showing results sends no vote.
        assertFalse(backend.requests().contains(POST));
        // The padded bar takes the width of its row, no more.
        View bar = article.findViewById(R.id.layout_voting_values);
        // The result bar must not grow wider than its row.
        assertEquals(((View) bar.getParent()).getWidth(), bar.getWidth());
    }

    @Test
    public void votingWithTheBackendDownCountsNothing() throws Exception {
        final Activity article = openVotingArticle();
        // With the backend down the vote fails: the button is enabled again, the stored count
        // stays 35 and no bars show.
        backend.setDown(true);
        vote(article, 2);
        final View voteButton = article.findViewById(R.id.layout_voting_vote);
        waitFor("the vote button back", voteButton::isEnabled);
        assertEquals(35, backend.votes(501, 3));
        assertEquals(Arrays.asList(), shares(article));

        backend.setDown(false);
        // The option stays checked, so pressing vote alone sends it again.
        voteButton.performClick();
        waitFor("the counted shares", () -> !shares(article).isEmpty());
        assertEquals(36, backend.votes(501, 3));
    }

    private static Activity openVotingArticle() throws Exception {
        final Activity article = Robolectric.buildActivity(DetailActivity.class,
                DetailActivity.getDetailPushStartIntent(RuntimeEnvironment.getApplication(), 1002)).setup().get();
        // The vote button is only found once the voting is laid out.
        waitFor("the voting", () -> article.findViewById(R.id.layout_voting_vote) != null);
        return article;
    }

    /** Checks the option at the index and votes. */
    private static void vote(Activity article, int index) {
        ViewGroup options = (ViewGroup) article.findViewById(R.id.layout_voting_answer_container);
        options.getChildAt(index).findViewById(R.id.layout_voting_radio_button).performClick();
        article.findViewById(R.id.layout_voting_vote).performClick();
    }

    /** The shares the shown bars stand at, once they have filled. */
    private static List<Float> shares(Activity article) {
        // Lets the bars reach their final progress before it is read.
        settle();
        ViewGroup options = (ViewGroup) article.findViewById(R.id.layout_voting_answer_container);
        List<Float> shares = new ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++) {
            VotingResultView bar = (VotingResultView) options.getChildAt(i).findViewById(R.id.layout_voting_values);
            // Hidden bars are skipped, so before results show the list is empty.
            if (bar.getVisibility() == View.VISIBLE) {
                shares.add(bar.getProgress());
            }
        }
        return shares;
    }
}
