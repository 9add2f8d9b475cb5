package de.bramevia.helper.image;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Base image-loading listener that does nothing; subclasses override the callbacks they need,
 * such as onLoadingComplete.
 */
public class LoaderListnener extends SimpleImageLoadingListener {
}
