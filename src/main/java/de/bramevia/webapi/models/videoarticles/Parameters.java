package de.bramevia.webapi.models.videoarticles;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Stream files and preview pictures of a video. Gson only; Video does not parcel it.
 */
public class Parameters {

    @SerializedName("files")
    private List<File> mFiles = new ArrayList<>();

    @SerializedName("pictures")
    private Pictures mPictures;

    public Parameters() {
    }

    public List<File> getFiles() {
        return mFiles;
    }

    /**
     * May be null.
     */
    public Pictures getPictures() {
        return mPictures;
    }
}
