package de.bramevia.tags;

import de.bramevia.persistance.DbTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a private copy of the given tag rows and ranks distinct tag texts by how often their rows
 * occur.
 */
public class TagsWrapper {

    /**
     * Never reassigned, and the constructor only adds to it, so a null argument yields an empty
     * wrapper.
     */
    private List<DbTag> mTags = new ArrayList<>();

    public TagsWrapper(List<DbTag> tags) {
        if (tags != null) {
            mTags.addAll(tags);
        }
    }

    /**
     * Distinctness is decided by LocalTag equality through contains, and counts by DbTag equality
     * through Collections.frequency. The results are sorted in LocalTag's natural order before the
     * first numbers entries are taken. For example, numbers 3 with only 2 distinct tags returns 2;
     * numbers 0 or less returns an empty list.
     */
    public List<LocalTag> mostWatched(int numbers) {
        if (mTags != null && numbers > 0) {

            List<LocalTag> tags = new ArrayList<>();
            for (DbTag tag : mTags) {
                LocalTag localTag = new LocalTag();
                localTag.setTag(tag.getTag());

                if (!tags.contains(localTag)) {
                    int count = Collections.frequency(mTags, tag);
                    localTag.setCount(count);
                    tags.add(localTag);
                }
            }

            Collections.sort(tags);
            List<LocalTag> mostWatched = new ArrayList<>();
            for (int i = 0; i < numbers && i < tags.size(); i++) {
                mostWatched.add(tags.get(i));
            }

            return mostWatched;
        }

        return Collections.emptyList();
    }

    public List<LocalTag> allTags() {
        // Passing the row count as the limit returns every distinct tag, since there are never
        // more distinct tags than rows. An empty wrapper hits numbers 0 and returns an empty list.
        return mTags == null ? Collections.<LocalTag>emptyList() : mostWatched(mTags.size());
    }

    /**
     * Returns the internal list, so changes made by callers alter later rankings.
     */
    public List<DbTag> getTags() {
        return mTags;
    }
}
