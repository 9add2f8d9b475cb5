package de.bramevia.webapi.models.pushtags;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON body sent to the push tag backend: {"tags": ["BradPitt", "Royals"]}.
 */
public class BackendTagsBody {

    @SerializedName("tags")
    private List<String> mTags = new ArrayList<>();

    public BackendTagsBody() {
    }

    public void setTags(List<String> tags) {
        mTags = tags;
    }

    @Override
    public String toString() {
        return "BackendTagsBody{tags=" + mTags + "}";
    }
}
