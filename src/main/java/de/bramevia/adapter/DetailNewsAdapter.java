/*
 * Reuses the news list adapter and only swaps the row layouts: normal and portrait rows get detail
 * variants, while gallery, ad and video rows keep the shared layouts.
 */
package de.bramevia.adapter;

import android.content.Context;
import android.view.View;

import de.bramevia.R;
import de.bramevia.webapi.models.news.NewsItem;

import java.util.List;

public class DetailNewsAdapter extends NewsAdapterRecycler {

    public DetailNewsAdapter(Context ctx, List<NewsItem> objects, View.OnClickListener click) {
        super(ctx, objects, click);
    }

    @Override
    public int getItemViewResId(int type) {
        // Types without a case fall back to the normal detail layout. This includes
        // VIEW_TYPE_NEXT_PAGE, so here the forward arrow row is inflated from that layout.
        int resId = R.layout.list_item_news_normal_detail;
        switch (type) {
            case VIEW_TYPE_NORMAL:
                resId = R.layout.list_item_news_normal_detail;
                break;
            case VIEW_TYPE_GALLERY:
                resId = R.layout.list_item_news_gallery;
                break;
            case VIEW_TYPE_AD:
                resId = R.layout.list_item_news_gallery;
                break;
            case VIEW_TYPE_NORMAL_PORTRAIT:
                resId = R.layout.list_item_news_portrait_detail;
                break;
            case VIEW_TYPE_VIDEO_NORMAL:
                resId = R.layout.list_item_video_normal;
                break;
            case VIEW_TYPE_VIDEO_PORTRAIT:
                resId = R.layout.list_item_video_portrait;
                break;
        }
        return resId;
    }
}
