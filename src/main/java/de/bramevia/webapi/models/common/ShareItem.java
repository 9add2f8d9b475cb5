package de.bramevia.webapi.models.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * What the share button of an article sends: the link, with a title and an optional text.
 */
public class ShareItem implements Parcelable {

    @SerializedName("url")
    private String mUrl;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("text")
    private String mText;

    public ShareItem() {
    }

    /**
     * Opens the system share chooser. The shared text is the link, preceded by the text when there
     * is one; the title goes in as the subject.
     */
    public void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(mText) ? mUrl : mText + "\n" + mUrl);
        activity.startActivity(Intent.createChooser(intent, mTitle));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order URL, title, text must match the Parcel constructor.
        dest.writeString(this.mUrl);
        dest.writeString(this.mTitle);
        dest.writeString(this.mText);
    }

    private ShareItem(Parcel in) {
        this.mUrl = in.readString();
        this.mTitle = in.readString();
        this.mText = in.readString();
    }

    public static final Parcelable.Creator<ShareItem> CREATOR = new Parcelable.Creator<ShareItem>() {
        @Override
        public ShareItem createFromParcel(Parcel source) {
            return new ShareItem(source);
        }

        @Override
        public ShareItem[] newArray(int size) {
            return new ShareItem[size];
        }
    };
}
