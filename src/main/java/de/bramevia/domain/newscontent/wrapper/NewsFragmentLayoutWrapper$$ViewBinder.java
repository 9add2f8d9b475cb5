/*
 * Fills and clears the three annotated view fields of NewsFragmentLayoutWrapper. bind looks up
 * each id in the source and casts the view to the field's type; the quoted field name appears in
 * the failure when a view is missing or has the wrong type.
 */
package de.bramevia.domain.newscontent.wrapper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import de.bramevia.R;
import de.bramevia.views.ObservableScrollView;

public class NewsFragmentLayoutWrapper$$ViewBinder<T extends NewsFragmentLayoutWrapper> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_detail_scroll, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.fragment_detail_scroll, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.fragment_detail_content, "field 'mContentContainer'");
        target.mContentContainer = finder.castView(view, R.id.fragment_detail_content, "field 'mContentContainer'");
        view = finder.findRequiredView(source, R.id.fragment_detail_main_img_blur, "field 'mMainImgViewBlurr'");
        target.mMainImgViewBlurr = finder.castView(view, R.id.fragment_detail_main_img_blur, "field 'mMainImgViewBlurr'");
    }

    @Override
    public void unbind(final T target)
    {
        // After unbind, any layout wrapper code that reads these fields gets null.
        target.mScrollView = null;
        target.mContentContainer = null;
        target.mMainImgViewBlurr = null;
    }
}
