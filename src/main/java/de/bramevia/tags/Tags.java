package de.bramevia.tags;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Serializable wrapper for a list of local tags
 */
public class Tags {

    /**
     * Gson reads and writes this field under the JSON key "tags". It stays null until set.
     */
    @SerializedName("tags")
    protected List<LocalTag> tags;

    public List<LocalTag> getTags() {
        return tags;
    }

    public void setTags(List<LocalTag> tags) {
        this.tags = tags;
    }
}
