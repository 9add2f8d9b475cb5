/*
 * A placeholder content task for short news items: it hands the news item, fragment and callbacks
 * to ContentTask, and its execute() does nothing.
 */
package de.bramevia.domain.newscontent.tasks.content;

import android.view.ViewGroup;

import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.TaskSuccessCallback;
import de.bramevia.fragments.ViewSwitcherFragment;
import de.bramevia.webapi.models.news.NewsItem;

public class ShortNewsContent extends ContentTask {
    /**
     * Only the news item, fragment and the two callbacks reach ContentTask; the contentContainer
     * argument is not stored.
     */
    public ShortNewsContent(NewsItem news, ViewGroup contentContainer, ViewSwitcherFragment fragment, TaskSuccessCallback callback, TaskErrorCallback errorCallback) {
        super(news, fragment, callback, errorCallback);
    }

    @Override
    public void execute() {

    }
}
