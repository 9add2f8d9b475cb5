package de.bramevia.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import de.bramevia.helper.InternalUrlHandler;
import de.bramevia.webapi.models.news.NewsItem;

public class GalleryActivity extends FragmentActivity {

    public static Intent getStartIntent(Context ctx, int startPos, NewsItem item, InternalUrlHandler.TYPE type) {
        return new Intent(ctx, GalleryActivity.class);
    }

    public static void startActivity(Activity act, int startPos, NewsItem item, View origin, InternalUrlHandler.TYPE type) {
        act.startActivity(getStartIntent(act, startPos, item, type));
    }
}
