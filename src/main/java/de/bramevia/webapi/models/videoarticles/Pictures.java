package de.bramevia.webapi.models.videoarticles;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview image of a video in several sizes.
 */
public class Pictures {

    @SerializedName("sizes")
    private List<Size> mSizes = new ArrayList<>();

    public Pictures() {
    }

    public List<Size> getSizes() {
        return mSizes;
    }
}
