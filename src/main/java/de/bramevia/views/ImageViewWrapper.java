package de.bramevia.views;

import android.support.annotation.ArrayRes;
import android.util.TypedValue;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Reports at least a minimum width and height to the image loader, so images are decoded at least
 * at that size even when the view measures smaller.
 */
public class ImageViewWrapper extends ImageViewAware {

    private final int mMinWidth;
    private final int mMinHeight;

    /**
     * Constructor
     *
     * @param imageView <b>Must</b> not be null
     * @param arrayResId integer array holding the minimum width and height in dp
     */
    public ImageViewWrapper(ImageView imageView, @ArrayRes int arrayResId) {
        super(imageView);
        // Index 0 is the width and index 1 the height, both in dp. The array needs at least two
        // entries.
        int[] minWidthHeight = imageView.getResources().getIntArray(arrayResId);
        // The result is truncated to whole pixels, for example 75 dp at density 1.5 gives 112 px.
        this.mMinWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minWidthHeight[0], imageView.getResources().getDisplayMetrics());
        this.mMinHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minWidthHeight[1], imageView.getResources().getDisplayMetrics());

    }


    /**
     * Constructor
     *
     * @param imageView <b>Must</b> not be null
     * @param width minimum width
     * @param height minimum height
     */
    public ImageViewWrapper(ImageView imageView, int width, int height) {
        super(imageView);
        // Unlike the array constructor, these values are used as given, with no dp conversion.
        this.mMinWidth = width;
        this.mMinHeight = height;
    }

    @Override
    public int getHeight() {
        return Math.max(super.getHeight(), mMinHeight);
    }

    @Override
    public int getWidth() {
        return Math.max(super.getWidth(), mMinWidth);
    }
}
