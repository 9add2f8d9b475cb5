/*
 * Holds the news item and fragment that detail tasks work on and passes the success and error
 * callbacks to BaseTask; each subclass supplies execute, which does the actual work.
 */
package de.bramevia.domain.newscontent.tasks.content;

import android.support.v4.app.Fragment;

import de.bramevia.domain.BaseTask;
import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.TaskSuccessCallback;
import de.bramevia.webapi.models.news.NewsItem;

/**
 * This is the base class for all detail tasks
 */
public abstract class ContentTask extends BaseTask {

    protected NewsItem mNewsItem;
    protected Fragment mFragment;

    protected ContentTask(final NewsItem newsItem, final Fragment fragment, final TaskSuccessCallback success, final TaskErrorCallback error) {
        super(success, error);

        mNewsItem = newsItem;
        mFragment = fragment;
    }

    abstract public void execute();
}
