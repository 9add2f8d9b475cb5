package de.bramevia.tags;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * A tag with the number of times it was read. Equal by tag text; the natural order puts the
 * highest count first, and equal counts by tag text.
 */
public class LocalTag implements Comparable<LocalTag> {

    @SerializedName("tag")
    private String mTag;

    @SerializedName("count")
    private int mCount;

    public LocalTag() {
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    @Override
    public int compareTo(@NonNull LocalTag other) {
        if (mCount != other.mCount) {
            return other.mCount < mCount ? -1 : 1;
        }
        if (mTag == null || other.mTag == null) {
            return mTag == null ? (other.mTag == null ? 0 : 1) : -1;
        }
        return mTag.compareTo(other.mTag);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocalTag)) {
            return false;
        }
        String otherTag = ((LocalTag) o).mTag;
        return mTag == null ? otherTag == null : mTag.equals(otherTag);
    }

    @Override
    public int hashCode() {
        return mTag == null ? 0 : mTag.hashCode();
    }
}
