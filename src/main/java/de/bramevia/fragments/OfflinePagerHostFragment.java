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

import java.util.ArrayList;
import java.util.List;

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
        // Every saved file becomes one page; other private files (such as Analytics' gaClientId)
        // are no news. An empty list gives an adapter with zero pages, yet the content view is
        // still shown.
        List<String> files = new ArrayList<>();
        for (String file : getActivity().fileList()) {
            if (file.startsWith(NewsMainResponse.PREFIX_OFFLINE)) {
                files.add(file);
            }
        }
        if(mViewPager != null) {
            mViewPager.setAdapter(new OfflineNewsAdapter(getChildFragmentManager(), files.size(), files.toArray(new String[0])));
            setContentVisible();
        }
    }

    private void setResultData(NewsMainResponse r) {

    }
}
