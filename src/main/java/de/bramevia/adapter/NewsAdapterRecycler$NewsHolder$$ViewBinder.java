/*
 * Looks up the row views of a news holder by id inside the given source view and stores them in
 * the holder's fields; unbind clears the same eight fields again. Every lookup is optional, so a
 * field stays null when the inflated row layout lacks that id. That is why the adapter checks
 * mTitle and the teaser views before using them.
 */
package de.bramevia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.bramevia.R;

public class NewsAdapterRecycler$NewsHolder$$ViewBinder<T extends NewsAdapterRecycler.NewsHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.list_item_news_cat, null);
    target.mCatImg = finder.castView(view, R.id.list_item_news_cat, "field 'mCatImg'");
    view = finder.findOptionalView(source, R.id.list_item_news_teaser, null);
    target.mTeaserImg = finder.castView(view, R.id.list_item_news_teaser, "field 'mTeaserImg'");
    view = finder.findOptionalView(source, R.id.list_item_news_title, null);
    target.mTitle = finder.castView(view, R.id.list_item_news_title, "field 'mTitle'");
    // The text container and the play icon are kept as plain views, so they need no cast.
    view = finder.findOptionalView(source, R.id.list_item_news_port_text_container, null);
    target.mTextContaienr = view;
    view = finder.findOptionalView(source, R.id.list_item_news_subtitle, null);
    target.mSubtitle = finder.castView(view, R.id.list_item_news_subtitle, "field 'mSubtitle'");
    view = finder.findOptionalView(source, R.id.list_item_news_teaser_portrait, null);
    target.mPortraitTeaser = finder.castView(view, R.id.list_item_news_teaser_portrait, "field 'mPortraitTeaser'");
    view = finder.findOptionalView(source, R.id.list_item_news_arrow_fwd, null);
    target.mArrowFwd = finder.castView(view, R.id.list_item_news_arrow_fwd, "field 'mArrowFwd'");
    view = finder.findOptionalView(source, R.id.list_item_video_teaser_play, null);
    target.playIcon = view;
  }

  /**
   * Must mirror bind: any field added there needs clearing here too.
   */
  @Override public void unbind(T target) {
    target.mCatImg = null;
    target.mTeaserImg = null;
    target.mTitle = null;
    target.mTextContaienr = null;
    target.mSubtitle = null;
    target.mPortraitTeaser = null;
    target.mArrowFwd = null;
    target.playIcon = null;
  }
}
