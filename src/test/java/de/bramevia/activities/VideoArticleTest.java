/*
 * Tests of video articles: opening a video row, loading an article by id alone, a video article
 * without a stream, and the player with its pre-roll and post-roll ad requests. The shared helpers
 * come from DetailActivityTest. backend.requests() returns the raw requests the server received,
 * in order, which lets the tests check both the order of calls and their query parameters.
 */
package de.bramevia.activities;

import static de.bramevia.activities.DetailActivityTest.context;
import static de.bramevia.activities.DetailActivityTest.isShown;
import static de.bramevia.activities.DetailActivityTest.open;
import static de.bramevia.activities.DetailActivityTest.row;
import static de.bramevia.activities.DetailActivityTest.similarIds;
import static de.bramevia.activities.DetailActivityTest.tags;
import static de.bramevia.activities.DetailActivityTest.waitForSimilarItems;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.VideoView;

import de.bramevia.AppTesting;
import de.bramevia.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class VideoArticleTest extends AppTesting {

    /**
     * 800 px wide: the first preview size at least as wide is the 1280 one.
     */
    @Test
    @Config(qualifiers = "w400dp-h2000dp-xhdpi")
    public void videoRowOpensTheArticleWithThePreviewForTheScreenWidthAndStoresItsTags() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(main, 2001).performClick();
        final Activity detail = startNext(main);
        waitForSimilarItems(detail);

        // BackendStandIn offers preview widths 640, 1280 and 1920. At 800 px the 640 one is too
        // narrow, so the request must carry width=1280.
        assertTrue(backend.requests().contains("GET /images/item2001.png?width=1280"));
        List<String> texts = texts(detail.getWindow().getDecorView());
        // The body is checked as a substring of all texts joined together, so it does not need to
        // be a whole text of its own.
        assertTrue(texts.toString(), texts.contains("Der Trailer zum Blockbuster")
                && texts.toString().contains("Der Trailer zum Blockbuster: alles Weitere hier."));
        // Similar items must arrive in the order the article lists them.
        assertEquals(Arrays.asList(2005, 1001), similarIds(detail));
        // The stored tags are polled because they may lag behind the screen.
        waitFor("the stored tags", () -> tags().equals(Arrays.asList("Kino", "Trailer")));
    }

    @Test
    public void idAloneLoadsTheNewsThenTheVideoArticleAndOneWithoutStreamShowsTheErrorView() throws Exception {
        final Activity detail = open(DetailActivity.getDetailPushStartIntent(context(), 2005));
        waitFor("the text", () -> texts(detail.getWindow().getDecorView()).toString().contains("Kultszenen im Rückblick: alles Weitere hier."));
        List<String> requests = backend.requests();
        // The id alone carries no content type, so the news article is expected to be asked for
        // first and the video article after it. If the video request is missing, indexOf gives -1
        // and the second comparison fails.
        assertTrue(requests.toString(), requests.indexOf("GET /rest/v1.0/newsarticles/2005") >= 0
                && requests.indexOf("GET /rest/v1.0/newsarticles/2005") < requests.indexOf("GET /rest/v1.0/videoarticles/2005"));

        // Article 2006 has no stream, for which BackendStandIn sends a null video, and its screen
        // is expected to show the error view's try-again button.
        final Activity failed = open(DetailActivity.getDetailPushStartIntent(context(), 2006));
        waitFor("the error view", () -> isShown(failed.findViewById(R.id.layout_error_try_again)));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void previewPlaysTheStreamBetweenThePreAndPostRollAdTags() throws Exception {
        // Copy-on-write, because OkHttp runs interceptors on its network threads while the test
        // thread reads the list.
        final List<String> adTags = new CopyOnWriteArrayList<>();
        BaseApplication.mOkHttp.interceptors().add(chain -> {
            // Only ad tag requests, marked by /vast/ in the URL, are recorded; every request goes
            // on unchanged.
            if (chain.request().urlString().contains("/vast/")) {
                adTags.add(chain.request().urlString());
            }
            return chain.proceed(chain.request());
        });
        final MainActivity main = MainActivityTest.start(MainActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        ((View) MainActivityTest.withText(MainActivityTest.openMenu(main), "Videos").getParent()).performClick();
        row(main, 2002).performClick();
        final Activity detail = startNext(main);
        waitFor("the preview", () -> isShown(detail.findViewById(R.id.video_preview_image)));

        ((View) detail.findViewById(R.id.video_preview_image).getParent()).performClick();
        // Clicking the preview's parent starts the player activity, which startNext builds.
        final Activity player = startNext(detail);
        final VideoView video = (VideoView) player.findViewById(R.id.activity_jw_video);
        waitFor("the stream to play", video::isPlaying);
        assertEquals(backend.address() + "/video/2002/master.m3u8", shadowOf(video).getVideoURIString());
        // When the stream plays, only the pre-roll ad tag has been requested.
        assertEquals(1, adTags.size());
        assertTrue(adTags.get(0).contains("/vast/pre?"));

        // Robolectric never ends a video on its own, so the completion is fired by hand. The
        // player is then expected to request the post-roll ad and finish.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        waitFor("the player to finish", player::isFinishing);
        assertTrue(adTags.get(1).contains("/vast/post?"));
    }
}
