/*
 * Callbacks a fragment raises to open a gallery of a given type or a similar item, passed as a
 * NewsItem or by id.
 */
package de.bramevia.interfaces;

import android.support.v4.app.Fragment;

import de.bramevia.helper.InternalUrlHandler;
import de.bramevia.webapi.models.news.NewsItem;

public interface DetailCallback {
    void onGalleryClick(Fragment fragment, NewsItem item, InternalUrlHandler.TYPE type);

    void onSimilarClickId(Fragment fragment, int id);

    void onSimilarClick(Fragment fragment, NewsItem item);
}
