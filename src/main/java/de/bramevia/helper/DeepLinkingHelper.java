/*
 * Turns a deep-link Uri into the Intent that opens the matching screen. The Uri's host and path
 * are joined, then classified and parsed by InternalUrlHandler, and the result goes to the
 * start-intent factory of the detail, gallery or main activity.
 */
package de.bramevia.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.bramevia.activities.DetailActivity;
import de.bramevia.activities.GalleryActivity;
import de.bramevia.activities.MainActivity;
import de.bramevia.webapi.models.news.NewsItem;

import timber.log.Timber;

public class DeepLinkingHelper {
	public static final String DEEPLINK_SCHEMA_INTERNAL = "internal";
	public static final String DEEPLINK_SCHEMA_EXTERNAL = "pp";
	public static final String DEEPLINK_SCHEMA_SHOWROOM = "bramevia";
	
	public static Intent getIntentForUri(Context ctx, Uri dat) {
		Intent startIntent = null;
		try {
			String host = dat.getHost();
			String path = dat.getPath();
			String url = host + path;
			switch (InternalUrlHandler.getLinkType(url)) {
				
				case VIDEO_ARTICLE:
					startIntent = DetailActivity.getDetailPushStartIntent(ctx, InternalUrlHandler.getId(url));
					break;
				case ARTICLE:
					startIntent = DetailActivity.getDetailPushStartIntent(ctx, InternalUrlHandler.getId(url));
					break;
				case ARTICLE_GALLERY:
					// A gallery opens at image 0 with a NewsItem that carries only the id; the
					// gallery kind is passed so one activity serves both gallery types.
					startIntent = GalleryActivity.getStartIntent(ctx, 0, new NewsItem(InternalUrlHandler.getId(url), null), InternalUrlHandler.TYPE.ARTICLE_GALLERY);
					break;
				case SPECIAL_GALLERY:
					startIntent = GalleryActivity.getStartIntent(ctx, 0, new NewsItem(InternalUrlHandler.getId(url), null), InternalUrlHandler.TYPE.SPECIAL_GALLERY);
					break;
				case CATEGORY:
					startIntent = MainActivity.getCatStartIntent(ctx, InternalUrlHandler.getId(url), InternalUrlHandler.getCatTitle(url));
					break;
				// UNKNOWN leaves the intent null, the same result as any exception below, so
				// callers must handle null.
				case UNKNOWN:
					break;
				
			}
		} catch (Exception e) {
			Timber.e(e, "error");
			startIntent = null;
		}
		return startIntent;
	}
	
	
}
