/*
 * Wires a MenuFragment to its inflated layout through ButterKnife. bind looks up each view by
 * resource id in the source, stores the five layout fields on the target, and attaches click
 * listeners that forward to onStaticEntryClick or onClick. unbind clears the same fields, so bind
 * must run before any field is read.
 */
package de.bramevia.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import de.bramevia.R;
import de.bramevia.views.ObservableScrollView;

public class MenuFragment$$ViewBinder<T extends MenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the description in its message, when the id is absent from
    // the source, so the layout must contain every view looked up this way.
    view = finder.findRequiredView(source, R.id.fragment_menu_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.fragment_menu_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.fragment_menu_scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.fragment_menu_scrollview, "field 'mScrollView'");
    // These three sections are looked up as optional, so a layout without one of them still binds;
    // the null third argument supplies no description.
    view = finder.findOptionalView(source, R.id.fragment_menu_menu, null);
    target.mContentMenu = finder.castView(view, R.id.fragment_menu_menu, "field 'mContentMenu'");
    view = finder.findOptionalView(source, R.id.fragment_menu_manu_two, null);
    target.mContentMenuTwo = finder.castView(view, R.id.fragment_menu_manu_two, "field 'mContentMenuTwo'");
    view = finder.findOptionalView(source, R.id.fragment_menu_cat, null);
    target.mContentMenuCat = finder.castView(view, R.id.fragment_menu_cat, "field 'mContentMenuCat'");
    view = finder.findRequiredView(source, R.id.layout_error_try_again, "method 'onStaticEntryClick'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so rapid taps run the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStaticEntryClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_menu_push_settings, "method 'onStaticEntryClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStaticEntryClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_menu_impressum, "method 'onStaticEntryClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStaticEntryClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_menu_datenschutz, "method 'onStaticEntryClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStaticEntryClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_menu_tags, "method 'onStaticEntryClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStaticEntryClick(p0);
      }
    });
    // The logo and the offline entry go to onClick instead, which the fragment also uses for its
    // dynamically added menu rows.
    view = finder.findRequiredView(source, R.id.menu_logo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.offline_fragment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mContent = null;
    target.mScrollView = null;
    target.mContentMenu = null;
    target.mContentMenuTwo = null;
    target.mContentMenuCat = null;
  }
}
