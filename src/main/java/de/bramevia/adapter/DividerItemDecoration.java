/*
 * Spaces the items of a list whose layout manager must be a LinearLayoutManager, since any other
 * manager fails the cast. Each item's offset rectangle is shifted along the list's orientation by
 * one fixed pixel amount.
 */
package de.bramevia.adapter;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mDividerWidth;

    public DividerItemDecoration(float dividerWidth) {
        // Half the given width, truncated, but at least 1: 5f gives 2 and 0.6f gives 1.
        mDividerWidth = (int) Math.max(dividerWidth / 2, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        switch (((LinearLayoutManager) parent.getLayoutManager()).getOrientation()) {
            case LinearLayoutManager.HORIZONTAL:
                outRect.offset(mDividerWidth, 0);
                break;
            case LinearLayoutManager.VERTICAL:
                outRect.offset(0, mDividerWidth);
                break;
        }
    }
}
