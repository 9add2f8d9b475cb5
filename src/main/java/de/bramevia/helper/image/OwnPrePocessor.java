package de.bramevia.helper.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class OwnPrePocessor implements BitmapProcessor {

    @Override
    public Bitmap process(Bitmap bitmap) {
        // Crops both sides down to multiples of 16, e.g. 1000x500 becomes 992x496.
        int timesWidth = bitmap.getWidth() / 16;
        int timesHeight = bitmap.getHeight() / 16;
        // A side shorter than 16 pixels would crop to nothing, so such an image stays as it is.
        if (timesWidth == 0 || timesHeight == 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, timesWidth * 16, timesHeight * 16, null, true);
    }

}
