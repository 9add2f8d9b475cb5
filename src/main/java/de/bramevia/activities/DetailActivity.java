package de.bramevia.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import de.bramevia.webapi.models.news.NewsItem;

public class DetailActivity extends FragmentActivity {
    private static final String EXTRA_ITEM = "item";
    private static final String EXTRA_ID = "id";

    public static Intent getDetailStartIntent(Context ctx, NewsItem item) {
        return new Intent(ctx, DetailActivity.class).putExtra(EXTRA_ITEM, item);
    }

    public static Intent getDetailPushStartIntent(Context ctx, int newsId) {
        return new Intent(ctx, DetailActivity.class).putExtra(EXTRA_ID, newsId);
    }
}
