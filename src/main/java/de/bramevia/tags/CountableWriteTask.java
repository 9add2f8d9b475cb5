/*
 * Runs a single CountableDao write off the main thread as an AsyncTask, with no progress and no
 * result.
 */
package de.bramevia.tags;

import android.os.AsyncTask;

import timber.log.Timber;

/**
 * Writes the first passed item asynchronously through the given CountableDao.
 */
public class CountableWriteTask<T> extends AsyncTask<T, Void, Void> {

    private CountableDao<T> mDao;

    public CountableWriteTask(CountableDao<T> dao) {
        if (dao == null) {
            throw new IllegalStateException("CountableDao must not be null!");
        }
        mDao = dao;
    }

    @Override
    protected Void doInBackground(T... params) {

        // An execute() call with no arguments is only logged. Otherwise only the first argument is
        // written, and any further ones are ignored.
        if (params.length == 0) {
            Timber.e("Passed data was null");
        } else {
            T newData = params[0];
            mDao.write(newData);
        }
        return null;
    }
}
