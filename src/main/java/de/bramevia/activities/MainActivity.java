/*
 * Holds a DrawerLayout with MenuFragment in main_menu and a page in main_content, chosen from an
 * optional category in the start intent. Menu choices arrive through the Navigation callbacks and
 * go through showContent, which reports the read depth of a news page being left, removes the
 * offline settings and closes the drawer. The offline settings live in the platform fragment
 * manager, separate from the support one that holds the pages. sRunning records whether an
 * instance is in the foreground, for other classes to query.
 */
package de.bramevia.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import de.bramevia.R;
import de.bramevia.fragments.MainPagerHostFragment;
import de.bramevia.fragments.MenuFragment;
import de.bramevia.fragments.OfflinePagerHostFragment;
import de.bramevia.fragments.OfflinePrefFragment;
import de.bramevia.tracking.AGOFTrackingHelper;
import de.bramevia.tracking.GoogleTrackingHelper;
import de.bramevia.webapi.models.category.CategoryItem;

/**
 * Launcher: the side menu in a drawer and the news pages in the content area.
 */
public class MainActivity extends FragmentActivity implements MenuFragment.Navigation {
    /**
     * Category extras; a start intent without the id opens the default news page.
     */
    private static final String EXTRA_CAT_ID = "catId";
    private static final String EXTRA_CAT_TITLE = "catTitle";
    private static final String TAG_MENU = "menu";

    /**
     * Static, so it is read without an instance; set in onResume and cleared in onPause.
     */
    private static boolean sRunning;

    private DrawerLayout mDrawer;
    private MenuFragment mMenuFragment;

    public static Intent getStartIntent(Context ctx) {
        return new Intent(ctx, MainActivity.class);
    }

    public static Intent getCatStartIntent(Context ctx, int catId, String catTitle) {
        return getStartIntent(ctx).putExtra(EXTRA_CAT_ID, catId).putExtra(EXTRA_CAT_TITLE, catTitle);
    }

    /**
     * True while the activity is in the foreground.
     */
    public static boolean isRunning() {
        return sRunning;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDrawer = (DrawerLayout) findViewById(R.id.main_drawer);
        // After recreation both fragments come back from the saved state, so they are added only
        // on a first start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_menu, new MenuFragment(), TAG_MENU)
                    .add(R.id.main_content, MainPagerHostFragment.getNewsFragment(getCategory(getIntent())))
                    .commit();
        }
        // Listeners are not part of the saved state, so this one is added on every create.
        mDrawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Looked up by tag because after recreation the menu is a restored instance, not
                // one created here.
                if (mMenuFragment == null) {
                    mMenuFragment = (MenuFragment) getSupportFragmentManager().findFragmentByTag(TAG_MENU);
                }
                // The view check skips the animation while the menu has no view yet.
                if (mMenuFragment != null && mMenuFragment.getView() != null) {
                    // slideOffset runs from 0 when closed to 1 when open, so the menu gets 1
                    // closed and 0 fully open; half open passes 0.5.
                    mMenuFragment.animationOnOpen(1 - slideOffset);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                AGOFTrackingHelper.trackMenuClick(MainActivity.this);
                GoogleTrackingHelper.event(MainActivity.this, GoogleTrackingHelper.SN.Menu, GoogleTrackingHelper.Category.Menu, GoogleTrackingHelper.Action.MenuOpen, null, GoogleTrackingHelper.EMPTY_VALUE);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent without a category leaves the current page as it is.
        if (intent.hasExtra(EXTRA_CAT_ID)) {
            showContent(MainPagerHostFragment.getNewsFragment(getCategory(intent)));
        }
    }

    private static CategoryItem getCategory(Intent intent) {
        // A null result means no category, which getNewsFragment receives as is.
        return intent.hasExtra(EXTRA_CAT_ID) ? new CategoryItem(intent.getStringExtra(EXTRA_CAT_TITLE), intent.getIntExtra(EXTRA_CAT_ID, 0)) : null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        sRunning = true;
    }

    @Override
    protected void onPause() {
        sRunning = false;
        super.onPause();
    }

    @Override
    public void onNavigationClick(CategoryItem entry) {
        showContent(MainPagerHostFragment.getNewsFragment(entry));
    }

    @Override
    public void onOfflineNavigationClick() {
        showContent(new OfflinePagerHostFragment());
        // The settings go into their own container, next to the offline pages, through the
        // platform fragment manager.
        getFragmentManager().beginTransaction().replace(R.id.main_offline_pref, new OfflinePrefFragment()).commit();
    }

    /**
     * Replaces the page in the content area and takes away the offline settings; a news page that
     * is left reports how deep it was read.
     */
    private void showContent(Fragment fragment) {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Only a news pager reports its depth; an offline pager does not.
        if (current instanceof MainPagerHostFragment) {
            ((MainPagerHostFragment) current).trackMaxScroll();
        }
        android.app.Fragment settings = getFragmentManager().findFragmentById(R.id.main_offline_pref);
        if (settings != null) {
            // Removed on every content change, so the settings show only with the offline pages.
            getFragmentManager().beginTransaction().remove(settings).commit();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
        mDrawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is closed.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
