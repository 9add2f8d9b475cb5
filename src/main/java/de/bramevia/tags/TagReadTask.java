/*
 * Loads tags on a background thread and hands the resulting wrapper to an optional listener on the
 * main thread, where AsyncTask runs onPostExecute.
 */
package de.bramevia.tags;

import android.os.AsyncTask;
import android.support.annotation.Nullable;

import de.bramevia.persistance.DbManager;

/**
 * Read tags asynchronously from database.
 */
public class TagReadTask extends AsyncTask<Integer, Void, TagsWrapper> {

    public interface Listener {
        void onSuccess(@Nullable TagsWrapper tagsWrapper);
    }

    private Listener mListener;

    public TagReadTask(Listener listener) {
        mListener = listener;
    }

    @Override
    protected TagsWrapper doInBackground(Integer... params) {
        // The first argument is a day count. With none, every stored tag is read through
        // CountableTagDbDao instead of the day-limited query.
        if (params == null || params.length == 0) {
            return new CountableTagDbDao().read();
        }
        return new TagsWrapper(DbManager.getInstance().getTagsForLastNumberOfDays(params[0]));
    }

    @Override
    protected void onPostExecute(TagsWrapper tagsWrapper) {
        if (mListener != null) {
            mListener.onSuccess(tagsWrapper);
        }
    }
}
