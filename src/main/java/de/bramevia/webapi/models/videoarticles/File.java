package de.bramevia.webapi.models.videoarticles;

import com.google.gson.annotations.SerializedName;

/**
 * One rendition of a video (Vimeo style). Gson only; not parcelled, like Parameters.
 */
public class File {

    /**
     * An unknown quality in the JSON becomes null.
     */
    public enum Quality {
        @SerializedName("hls")
        HLS,
        @SerializedName("hd")
        HD,
        @SerializedName("sd")
        SD,
        @SerializedName("mobile")
        MOBILE
    }

    @SerializedName("quality")
    private Quality mQuality;

    @SerializedName("link_secure")
    private String mLinkSecure;

    public File() {
    }

    public Quality getQuality() {
        return mQuality;
    }

    public String getLinkSecure() {
        return mLinkSecure;
    }
}
