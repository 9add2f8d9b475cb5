/*
 * Groups three URL sets for the same picture, small, medium and big, and chooses among them for
 * the current device. getUrls asks getUrlsObjectByDevice for a set, then returns the URL for the
 * requested Size from that set. The choice is cached in a transient field, which Gson skips and
 * the parcel does not carry, so a rebuilt instance chooses again.
 */
package de.bramevia.webapi.models.image;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.google.gson.annotations.SerializedName;

import de.bramevia.R;
import de.bramevia.activities.BaseApplication;

public class ImageClasses implements Parcelable {

    private transient ImageUrls mCurrentChoice;

    @SerializedName("small")
    private ImageUrls mSmall;

    @SerializedName("medium")
    private ImageUrls mMedium;

    @SerializedName("big")
    private ImageUrls mBig;

    // picks the image set once per instance, based on heap, device type and screen density
    private ImageUrls getUrlsObjectByDevice(Resources res) {

        // The choice is made only once. Later calls return the cached set even if a different
        // Resources is passed.
        if (mCurrentChoice == null) {
            if (!BaseApplication.enoughHeapAva()) {
                mCurrentChoice = mSmall;
            } else {
                boolean isTablet = res.getBoolean(R.bool.is_tablet);
                final DisplayMetrics metrics = res.getDisplayMetrics();

                // Example: a tablet with density 2.0 gets the big set, a tablet at 1.5 gets
                // medium, a phone at 3.0 gets medium and a phone at 1.0 gets small. With too
                // little heap, the small set is used whatever the screen.
                if (isTablet && metrics.density >= 2.0F) {
                    mCurrentChoice = mBig;
                } else if (isTablet) {
                    mCurrentChoice = mMedium;
                } else if (!isTablet && metrics.density >= 2.0F) {
                    mCurrentChoice = mMedium;
                } else if (!isTablet) {
                    mCurrentChoice = mSmall;
                }
            }
        }

        return mCurrentChoice;
    }

    public String getUrls(Resources res, ImageUrls.Size size) {

        String currentChoice = null;

        ImageUrls urls = getUrlsObjectByDevice(res);

        // Each case takes the matching UrlItem from the chosen set. The default branch returns
        // null for any size that has no case here.
        switch (size) {
            case LIST:
                currentChoice = urls.getList().getUrl();
                break;
            case GALLERY:
                currentChoice = urls.getGallery().getUrl();
                break;
            case HEADER:
                currentChoice = urls.getHeader().getUrl();
                break;
            case SQUARED:
                currentChoice = urls.getSquared().getUrl();
                break;
            default:
                currentChoice = null;
                break;
        }

        return currentChoice;

    }

    public static final Creator<ImageClasses> CREATOR = new Creator<ImageClasses>() {
        public ImageClasses createFromParcel(Parcel source) {
            return new ImageClasses(source);
        }

        public ImageClasses[] newArray(int size) {
            return new ImageClasses[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mSmall, 0);
        dest.writeParcelable(this.mMedium, 0);
        dest.writeParcelable(this.mBig, 0);
    }

    public ImageClasses() {
    }

    private ImageClasses(Parcel in) {
        this.mSmall = in.readParcelable(ImageUrls.class.getClassLoader());
        this.mMedium = in.readParcelable(ImageUrls.class.getClassLoader());
        this.mBig = in.readParcelable(ImageUrls.class.getClassLoader());
    }

    /**
     * Returns the big set whatever Resources is passed, and does not use the cached device choice.
     */
    public ImageUrls getUrlObjects(Resources res) {
        return mBig;
    }
}
