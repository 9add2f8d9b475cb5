package de.bramevia.domain.newscontent.tasks.header;

import android.view.View;

import butterknife.ButterKnife;

import de.bramevia.R;

public class HeaderTask$$ViewBinder<T extends HeaderTask> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_news_detail_copyright, "field 'mCopyRight'");
    target.mCopyRight = finder.castView(view, R.id.fragment_news_detail_copyright, "field 'mCopyRight'");
  }

  @Override public void unbind(T target) {
    // Only this bound field is cleared. The other view fields keep their references.
    target.mCopyRight = null;
  }
}
