package de.bramevia.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.bramevia.R;

import java.io.IOException;

/**
 * Plays a video stream full-screen: requests the pre-roll ad tags, then plays the stream, and on
 * its completion requests the post-roll ad tags and finishes. No ad is shown; the platform's
 * VideoView plays the stream.
 */
public class JWVideoActivity extends Activity implements MediaPlayer.OnCompletionListener {
    private static final String EXTRA_URL = "url";

    private VideoView mVideoView;

    public static void start(Activity act, String url) {
        act.startActivity(new Intent(act, JWVideoActivity.class).putExtra(EXTRA_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jw_video);
        mVideoView = (VideoView) findViewById(R.id.activity_jw_video);
        mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_URL)));
        mVideoView.setOnCompletionListener(this);
        requestAds(BaseApplication.mAdsHelper.preparePreVideoAd(this), 0, new Runnable() {
            @Override
            public void run() {
                mVideoView.start();
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        requestAds(BaseApplication.mAdsHelper.preparePostVideoAd(this), 0, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * Requests the ad tags from the index on one after the other (null: none, while the ad config
     * is not loaded), then runs next on the main thread, whatever their outcome.
     */
    private void requestAds(final String[] tags, final int index, final Runnable next) {
        if (tags == null || index >= tags.length) {
            runOnUiThread(next);
            return;
        }
        BaseApplication.mOkHttp.newCall(new Request.Builder().url(tags[index]).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                requestAds(tags, index + 1, next);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                response.body().close();
                requestAds(tags, index + 1, next);
            }
        });
    }
}
