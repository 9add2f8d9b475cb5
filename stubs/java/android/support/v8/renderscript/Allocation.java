/*
 * Stand-in for the support library's RenderScript Allocation: the ARGB pixels of a bitmap.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    final int mWidth;
    final int mHeight;
    final int[] mPixels;

    private Allocation(Bitmap bitmap) {
        mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();
        mPixels = new int[mWidth * mHeight];
        try {
            bitmap.getPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight);
        } catch (RuntimeException e) {
            // Robolectric's legacy graphics keep no pixels for a bitmap scaled with a matrix;
            // its allocation stays transparent.
        }
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        return new Allocation(bitmap);
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight);
    }
}
