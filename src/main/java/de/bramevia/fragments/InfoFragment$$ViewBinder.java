/*
 * Looks up each required view of an InfoFragment in its inflated layout, casts it to the field's
 * declared type and stores it in that field, then nulls the same six fields again on unbind. The
 * more-content text view also gets a debounced click listener that forwards to the fragment's
 * onMoreButtonClick. bind must run after the layout has been inflated, because findRequiredView
 * throws when an id is missing, and the quoted field names only feed that error message.
 */
package de.bramevia.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import de.bramevia.R;

public class InfoFragment$$ViewBinder<T extends InfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_menu_text, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.fragment_menu_text, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.fragment_info_more_content, "field 'mMoreTextView' and method 'onMoreButtonClick'");
    target.mMoreTextView = finder.castView(view, R.id.fragment_info_more_content, "field 'mMoreTextView'");
    // The listener goes on the same view just stored in mMoreTextView, so its clicks reach the
    // fragment that was bound.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMoreButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_info_tracking_switch, "field 'mTrackingSwitch'");
    target.mTrackingSwitch = finder.castView(view, R.id.fragment_info_tracking_switch, "field 'mTrackingSwitch'");
    view = finder.findRequiredView(source, R.id.fragment_info_nugg_ad_switch, "field 'mNuggAdSwitch'");
    target.mNuggAdSwitch = finder.castView(view, R.id.fragment_info_nugg_ad_switch, "field 'mNuggAdSwitch'");
    view = finder.findRequiredView(source, R.id.fragment_info_push_settings_switch, "field 'mPushSettingsSwitch'");
    target.mPushSettingsSwitch = finder.castView(view, R.id.fragment_info_push_settings_switch, "field 'mPushSettingsSwitch'");
    view = finder.findRequiredView(source, R.id.fragment_info_push_settings_layout, "field 'mPushView'");
    target.mPushView = finder.castView(view, R.id.fragment_info_push_settings_layout, "field 'mPushView'");
  }

  /**
   * Clears only the field references; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.mTextView = null;
    target.mMoreTextView = null;
    target.mTrackingSwitch = null;
    target.mNuggAdSwitch = null;
    target.mPushSettingsSwitch = null;
    target.mPushView = null;
  }
}
