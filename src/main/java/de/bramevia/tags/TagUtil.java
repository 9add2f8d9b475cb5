/*
 * Records the tags of viewed videos and news items as timestamped database rows, reads them back
 * for ranking, and turns the top-ranked ones into a backend request body. Writes go through
 * CountableWriteTask, and the dated read for listeners goes through TagReadTask; both run on
 * background threads. readMostwatchedTags instead queries DbManager directly, so the caller's
 * thread blocks on that query.
 */
package de.bramevia.tags;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import de.bramevia.persistance.DbManager;
import de.bramevia.persistance.DbTag;
import de.bramevia.webapi.models.news.NewsItem;
import de.bramevia.webapi.models.news.TagItem;
import de.bramevia.webapi.models.pushtags.BackendTagsBody;
import de.bramevia.webapi.models.videoarticles.VideoItem;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import timber.log.Timber;

public class TagUtil {

    public static final int NUMBER_OF_TOP_TAGS = 3;

    /**
     * Day window that readTags passes to TagReadTask, so listeners see only tags from the last 30
     * days.
     */
    public static final int NUMBER_OF_DAYS_FOR_TAGS = 30;

    public static void countVideoTags(VideoItem videoItem) {
        if (videoItem == null) {
            Timber.d("countVideoTags(): videoItem was null");
        } else {
            List<TagItem> tagItems = videoItem.getTags();
            // A null tag list writes nothing, but an empty one still starts a write task with an
            // empty wrapper.
            if (tagItems != null) {

                List<DbTag> tags = new ArrayList<>();
                // Builds one row per tag, each repeating the video's id and title and stamped with
                // the current UTC time in milliseconds at build time.
                for (TagItem tagItem : tagItems) {
                    DbTag tag = new DbTag();

                    tag.setItemId(videoItem.getVideoItemID());
                    tag.setTag(tagItem.getTitle());
                    tag.setTitle(videoItem.getTitle());
                    tag.setTimestamp(DateTime.now(DateTimeZone.UTC).getMillis());
                    tags.add(tag);
                }

                // A new task is created per call, since an AsyncTask instance can be executed only
                // once.
                CountableWriteTask<TagsWrapper> writeTask = new CountableWriteTask<>(new CountableTagDbDao());
                writeTask.execute(new TagsWrapper(tags));
            }
        }
    }

    public static void countNewsTags(NewsItem newsItem) {
        if (newsItem == null) {
            Timber.d("countNewsTags(): newsItem was null");
        } else {
            List<TagItem> tagItems = newsItem.getTags();
            if (tagItems != null) {

                // Same row layout as countVideoTags, but keyed by the news id and news title.
                List<DbTag> tags = new ArrayList<>();
                for (TagItem tagItem : tagItems) {
                    DbTag tag = new DbTag();

                    tag.setItemId(newsItem.getNewsID());
                    tag.setTag(tagItem.getTitle());
                    tag.setTitle(newsItem.getTitle());
                    tag.setTimestamp(DateTime.now(DateTimeZone.UTC).getMillis());
                    tags.add(tag);
                }

                CountableWriteTask<TagsWrapper> writeTask = new CountableWriteTask<>(new CountableTagDbDao());
                writeTask.execute(new TagsWrapper(tags));
            }
        }
    }

    public static void readTags(TagReadTask.Listener listener) {
        TagReadTask readTask = new TagReadTask(listener);
        readTask.execute(NUMBER_OF_DAYS_FOR_TAGS);
    }

    /**
     * Ranks the tags from the last numberOfDays days through TagsWrapper.mostWatched and returns
     * at most numberOfTopTags cleaned strings, or an empty list when there are none.
     */
    @NonNull
    public static List<String> readMostwatchedTags(int numberOfTopTags, int numberOfDays) {
        TagsWrapper tagsWrapper = new TagsWrapper(DbManager.getInstance().getTagsForLastNumberOfDays(numberOfDays));
        List<LocalTag> tags = tagsWrapper.mostWatched(numberOfTopTags);
        List<String> tagStrings = new ArrayList<>();
        for (LocalTag tag : tags) {
            // Strips every character outside letters, digits, underscore, at sign, hyphen, dot,
            // colon and hash; for example "Pop Musik!" becomes "PopMusik". Stripping can leave an
            // empty string or make two ranked tags equal.
            String replace = tag.getTag().replaceAll("[^A-Za-z0-9_@\\-\\.:#]", "");
            tagStrings.add(replace);
        }
        return tagStrings;
    }

    /**
     * Returns null when tagStrings is null or projectId is null or empty. Otherwise it returns a
     * new body holding the given list itself.
     */
    @Nullable
    public static BackendTagsBody asBackendTags(String projectId, List<String> tagStrings) {
        BackendTagsBody backendTags = null;
        if (tagStrings == null || TextUtils.isEmpty(projectId)) {
            Timber.e("Create BackendTagsBody failed because. Illegal arguments passed.");
        } else {
            backendTags = new BackendTagsBody();
            backendTags.setTags(tagStrings);
        }
        return backendTags;
    }
}
