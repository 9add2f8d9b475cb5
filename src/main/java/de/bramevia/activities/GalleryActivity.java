/*
 * Hosts one GalleryHostFragment in the content view, built from the start position, item and type
 * in the intent. Page changes arrive through onChanged and raise mMaxNr, which survives recreation
 * via the instance state. When the activity finishes, onPause sends the count as a scrolling
 * event; DetailActivity uses the same trackMaxScroll for galleries it shows in place.
 */
package de.bramevia.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import de.bramevia.fragments.GalleryHostFragment;
import de.bramevia.helper.InternalUrlHandler;
import de.bramevia.tracking.GoogleTrackingHelper;
import de.bramevia.webapi.models.news.NewsItem;

/**
 * Full-screen article or special gallery; reports the deepest image seen when it is left.
 */
public class GalleryActivity extends FragmentActivity implements GoogleTrackingHelper.CountInterface {
    private static final String EXTRA_POS = "pos";
    private static final String EXTRA_ITEM = "item";
    private static final String EXTRA_TYPE = "type";
    private static final String KEY_MAX_NR = "maxNr";

    // The first image shown never fires onPageSelected, so counting starts at 1.
    private int mMaxNr = 1;

    public static Intent getStartIntent(Context ctx, int startPos, NewsItem item, InternalUrlHandler.TYPE type) {
        // The type travels as a Serializable extra, which getType casts back.
        return new Intent(ctx, GalleryActivity.class).putExtra(EXTRA_POS, startPos).putExtra(EXTRA_ITEM, item).putExtra(EXTRA_TYPE, type);
    }

    /**
     * Opens the gallery with a scale-up animation from the tapped view's visible bounds.
     */
    public static void startActivity(Activity act, int startPos, NewsItem item, View origin, InternalUrlHandler.TYPE type) {
        Rect rect = new Rect();
        // Only the visible part of the view is used, so a partly scrolled-off thumbnail scales up
        // from what the reader sees.
        origin.getGlobalVisibleRect(rect);
        Bundle bundle = ActivityOptionsCompat.makeScaleUpAnimation(origin, rect.left, rect.top, rect.width(), rect.height()).toBundle();
        ActivityCompat.startActivity(act, getStartIntent(act, startPos, item, type), bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager brings the fragment back, so only the count is
        // restored; the default keeps the current value when the key is missing.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, GalleryHostFragment.getFragment(intent.getIntExtra(EXTRA_POS, 0),
                            (NewsItem) intent.getParcelableExtra(EXTRA_ITEM), getType()))
                    .commit();
        } else {
            mMaxNr = savedInstanceState.getInt(KEY_MAX_NR, mMaxNr);
        }
    }

    private InternalUrlHandler.TYPE getType() {
        return (InternalUrlHandler.TYPE) getIntent().getSerializableExtra(EXTRA_TYPE);
    }

    @Override
    public void onChanged(int count) {
        // The maximum keeps the deepest page; going back to an earlier page does not lower it.
        mMaxNr = Math.max(mMaxNr, count);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_MAX_NR, mMaxNr);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause also runs when the reader switches away or the screen rotates; only a real
        // finish reports the count.
        if (isFinishing()) {
            trackMaxScroll(this, getType(), mMaxNr);
        }
    }

    /**
     * Reports the deepest image seen in a gallery that is left.
     */
    static void trackMaxScroll(Context ctx, InternalUrlHandler.TYPE type, int maxNr) {
        // Any type other than SPECIAL_GALLERY, null included, reports as an ordinary gallery; the
        // count goes out both as label and as value, so 7 gives label "7" and value 7.
        boolean special = type == InternalUrlHandler.TYPE.SPECIAL_GALLERY;
        GoogleTrackingHelper.event(ctx, special ? GoogleTrackingHelper.SN.Special_Gallery : GoogleTrackingHelper.SN.Gallery, GoogleTrackingHelper.Category.Scrolling,
                special ? GoogleTrackingHelper.Action.ImgMaxScrollSpecialGallery : GoogleTrackingHelper.Action.ImgMaxScrollGallery, String.valueOf(maxNr), maxNr);
    }
}
