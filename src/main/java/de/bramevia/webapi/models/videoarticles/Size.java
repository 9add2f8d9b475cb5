/*
 * One preview image size with its pixel width, height and link, filled by Gson. It has no
 * Parcelable support and no getter for the height.
 */
package de.bramevia.webapi.models.videoarticles;

import com.google.gson.annotations.SerializedName;

/**
 * One size of a video's preview image.
 */
public class Size {

    @SerializedName("width")
    private int mWidth;

    @SerializedName("height")
    private int mHeight;

    @SerializedName("link")
    private String mLink;

    public Size() {
    }

    public int getWidth() {
        return mWidth;
    }

    public String getLink() {
        return mLink;
    }
}
