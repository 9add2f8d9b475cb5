/*
 * Horizontal RecyclerView that reports it cannot scroll further once the first or last item is
 * fully visible, and otherwise defers to RecyclerView; it needs a LinearLayoutManager and an
 * adapter to be set.
 */
package de.bramevia.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class OwnRecyclerView extends RecyclerView {

	private static final String TAG = OwnRecyclerView.class.getSimpleName();

	public OwnRecyclerView(Context context) {
		super(context);
	}

	public OwnRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OwnRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
    public boolean canScrollHorizontally(int direction) {
        // only allow scrolling while the first/last item is not completely visible
        final LinearLayoutManager mgr = (LinearLayoutManager) getLayoutManager();
        // A positive direction checks the end: with 5 items and position 4 fully visible, 4 equals
        // 5 - 1, so false is returned.
        if (direction > 0) {
            final boolean result = mgr.findLastCompletelyVisibleItemPosition()
            		!= getAdapter().getItemCount() - 1;
            return result ? super.canScrollHorizontally(direction) : false;
        } else {
            // A zero or negative direction checks the start, and stops scrolling once position 0
            // is fully visible.
            final boolean result = mgr.findFirstCompletelyVisibleItemPosition() != 0;
            return result ? super.canScrollHorizontally(direction) : false;
        }
    }
}
