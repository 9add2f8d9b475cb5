/*
 * Makes a blurred, half-size copy of an image and stores it in the image loader's disk cache.
 * processUrl only acts on a URL that already has a disk-cache entry: it loads that image
 * synchronously and hands it to process. process shrinks the image, blurs it with a RenderScript
 * intrinsic and saves the result under the URL plus the suffix.
 */
package de.bramevia.helper.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import hugo.weaving.DebugLog;

import java.io.IOException;

public class BlurHelper {

    /**
     * Suffix appended to the image URL to form the cache key of the blurred copy.
     */
    public static final String BLUR_ADD_ON = "_blur";

    /**
     * Returns null when the disk cache has no file for the URL or when the synchronous load yields
     * no bitmap.
     */
    public Bitmap processUrl(Context ctx, String url) {
        DiskCache cache = ImageLoader.getInstance().getDiskCache();
        Bitmap res = null;
        if (cache.get(url).exists()) {
            Bitmap bmp = ImageLoader.getInstance().loadImageSync(url);
            if (bmp != null) {
                res = process(ctx, bmp, url);
            }
        }
        return res;
    }

    @DebugLog
    public Bitmap process(Context ctx, Bitmap bitmap, String url) {
        Matrix matrix = new Matrix();
        // A 0.5 scale halves both sides, e.g. 800x600 becomes 400x300, so the blur works on a
        // quarter of the pixels.
        matrix.postScale(0.5f, 0.5f);

        Bitmap toWorkWith = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        // The caller's bitmap is recycled here, so the caller must not use it after calling
        // process.
        bitmap.recycle();

        RenderScript rs = RenderScript.create(ctx);
        Allocation in = Allocation.createFromBitmap(rs, toWorkWith);
        Bitmap outF = Bitmap.createBitmap(toWorkWith.getWidth(),
                toWorkWith.getHeight(), Bitmap.Config.ARGB_8888);

        Allocation finalOut = Allocation.createFromBitmap(rs, outF);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs,
                Element.U8_4(rs));

        // The radius applies to the half-size image, so 5 pixels here spans about 10 pixels of the
        // original.
        blur.setRadius(5f);
        blur.setInput(in);

        blur.forEach(finalOut);

        toWorkWith.recycle();
        // The blur wrote into the allocation, and copyTo moves those pixels into outF, the bitmap
        // that is returned.
        finalOut.copyTo(outF);

        rs.destroy();

        try {
            // A failed save is only printed, and the blurred bitmap is still returned.
            ImageLoader.getInstance().getDiskCache().save(url + BLUR_ADD_ON, outF);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outF;
    }
}
