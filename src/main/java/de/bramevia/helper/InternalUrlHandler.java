/*
 * Classifies app-internal link strings and pulls their numeric id or category title out of the
 * path segments. getLinkType decides by substring checks in a fixed priority, and getId relies on
 * that type to pick which '/'-separated segment to read.
 */
package de.bramevia.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class InternalUrlHandler {
    private static final String PREFIX_INTERNAL = "internal://";
    private static final String PREFIX_PP = "pp://";
    private static final String NEWS_ARTICLE = "news";
    private static final String NEWS_ARTICLE_GALLERY = "gallery";
    private static final String CATEGORY = "category";
    private static final String VIDEO_ARTICLE = "video";
    private static final String SPECIALGALLERIES = "specialgalleries";
    private static final String TAG = InternalUrlHandler.class.getSimpleName();

    public static boolean isInternalUrl(String url) {
	// Accepts either scheme prefix; null returns false.
	return url != null && (url.startsWith(PREFIX_INTERNAL) || url.startsWith(PREFIX_PP));
    }

    public static TYPE getLinkType(@NonNull String url) {
	final TYPE ret;
	// Order matters: news is tested first, so a URL containing both news and video is an ARTICLE,
	// and a news URL containing gallery is an ARTICLE_GALLERY. Matches are plain substrings
	// anywhere in the string.
	if (url.contains(NEWS_ARTICLE)) {
	    if (url.contains(NEWS_ARTICLE_GALLERY)) {
		ret = TYPE.ARTICLE_GALLERY;
	    } else {
		ret = TYPE.ARTICLE;
	    }
	} else {
	    if (url.contains(SPECIALGALLERIES)) {
		ret = TYPE.SPECIAL_GALLERY;
	    } else {
		if (url.contains(CATEGORY)) {
		    ret = TYPE.CATEGORY;
		} else {
		    if (url.contains(VIDEO_ARTICLE)) {
			ret = TYPE.VIDEO_ARTICLE;
		    }else {
			ret = TYPE.UNKNOWN;
		    }
			
		}
	    }
	}
	return ret;
    }

    public static int getId(@NonNull String url) {
	int id = -1;
	if (!TextUtils.isEmpty(url)) {
	    String idString = null;
	    String[] substrings = url.replace(PREFIX_INTERNAL, "").split("/");
	    TYPE type = getLinkType(url);
	    switch (type) {
		case ARTICLE:
		case VIDEO_ARTICLE:
		case SPECIAL_GALLERY:
		    idString = substrings[substrings.length - 1];
		    break;

		case ARTICLE_GALLERY:
		case CATEGORY:
		    idString = substrings[substrings.length - 2];
		    break;
		default:
		    break;
	    }
	    try {
		// UNKNOWN leaves idString null and parseInt then throws, so a missing or non-numeric id
		// returns -1, as does an empty url.
		id = Integer.parseInt(idString);
	    } catch (Exception ignored) {
	    }
	}
	return id;
    }

    public static String getCatTitle(@NonNull String url) {
	String[] substrings = url.replace(PREFIX_INTERNAL, "").split("/");
	// The title is the last segment: category/7/sport gives sport, while getId reads 7 for the
	// same link.
	return substrings[substrings.length - 1];
    }

    public enum TYPE {
	ARTICLE, ARTICLE_GALLERY, SPECIAL_GALLERY, CATEGORY, VIDEO_ARTICLE, UNKNOWN
    }
}
