/*
 * Gives process-wide access to the tag database. init opens the writable "bramevia" database once
 * and builds a DAO session, and getInstance then returns that instance for inserting tags and
 * querying them by age. Calling getInstance before init throws.
 */
package de.bramevia.persistance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import timber.log.Timber;

public class DbManager {

    private static final String DB_NAME = "bramevia";
    private static DbManager mInstance;
    /**
     * Only a weak reference is held. It is set in the constructor, so a non-null value also marks
     * that init has run.
     */
    private static WeakReference<Context> mContext;
    private static final String TAG = DbManager.class.getSimpleName();
    private DaoSession daoSession;

    private DbManager(Context context) {
        mContext = new WeakReference<>(context);
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext.get(), DB_NAME);
        SQLiteDatabase db = helper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }

    public static synchronized void init(Context context) {
        // Later calls are ignored, so the Context passed first is the one that is used.
        if (mInstance == null) {
            mInstance = new DbManager(context);
        }
    }

    public static synchronized DbManager getInstance() {
        checkInitialization();
        return mInstance;
    }

    private static void checkInitialization() {
        if (mContext == null) {
            throw new DbManagerNotInitializedException();
        }
    }

    public void writeTags(List<DbTag> tags) {
        DbTagDao tagDao = daoSession.getDbTagDao();
        for (DbTag tag : tags) {
            if (tag != null) {
                try {
                    // Each tag is inserted separately, so a failing insert is logged and the
                    // remaining tags are still written; null entries are skipped.
                    tagDao.insert(tag);
                } catch (Exception e) {
                    Timber.e(e, "write tag failed: %s", tag.getTag());
                }
                Timber.d("inserted %s", tag.getTag());
            }
        }
    }

    public List<DbTag> getTagsForLastNumberOfDays(int numberOfDays) {
        // sanity checks
        int days = numberOfDays;
        if (days < 0) {
            days = 0;
        }
        // convert to UTC, set to 00:00:00 of that day, then substract
        DbTagDao tagDao = daoSession.getDbTagDao();
        // Example: for 3 days, a call at any hour of the 10th (UTC) sets the border to the 7th at
        // 00:00 UTC, and tags stamped at or after it are returned; negative input acts as 0,
        // meaning since today's midnight.
        DateTime borderDate = new DateTime(DateTimeZone.UTC).withTimeAtStartOfDay().minusDays(days);
        Timber.d("read tags since %s", borderDate.toString());
        List<DbTag> tags = tagDao.queryBuilder().where(DbTagDao.Properties.Timestamp.ge(borderDate.getMillis())).list();
        // Guards against a null result so callers can always iterate the returned list.
        if (tags == null) {
            tags = Collections.emptyList();
        }
        return tags;
    }

    public List<DbTag> getAllTags(){
        return daoSession.getDbTagDao().loadAll();
    }

    private static class DbManagerNotInitializedException extends RuntimeException {
        DbManagerNotInitializedException() {
            super("Please call DataManager.init(Context) before using an instance");
        }
    }
}
