package de.bramevia.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.bramevia.R;
import de.bramevia.adapter.OfflineNewsAdapter;
import de.bramevia.webapi.models.news.NewsMainResponse;

/**
 * A fragment to display saved content.
 */
public class OfflinePagerHostFragment extends ViewSwitcherFragment {

    private static final String KEY_CATEGORY = "category";

    private static final String KEY_DATA = "data";
    /**
     * May be null because the binder looks the pager up as an optional view.
     */
    @Nullable
    @Bind(R.id.fragment_mainnews_host_pager)
    ViewPager mViewPager;

    public OfflinePagerHostFragment() {
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getMainViewId() {
        return R.layout.fragment_main_news_host;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // 2dp gap between pages, e.g. 4 px at density 2.0.
        mViewPager.setPageMargin((int) TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));

        getNrOfPages();
    }

    /**
     * Sets up the pager with one page per saved file and shows the content.
     */
    private void getNrOfPages() {
        // Every private file of the app becomes one page. An empty list gives an adapter with zero
        // pages, yet the content view is still shown.
        String[] files = getActivity().fileList();
        if(mViewPager != null) {
            mViewPager.setAdapter(new OfflineNewsAdapter(getChildFragmentManager(), files.length, files));
            setContentVisible();
        }
    }

    private void setResultData(NewsMainResponse r) {

    }
}
