/*
 * Builds a navigation menu from a server response and reports taps to the hosting activity. After
 * the view is created, getMenu either replays the response kept in mResult or requests one, and
 * MenuResp stores it and calls populateMenu to fill three sections with rows tagged with their
 * CategoryItem. Taps land in onClick, which marks the row selected, calls the Navigation callback
 * and sends a tracking event. The response and the selection, encoded as a section and child
 * index, are kept in the saved-state bundle.
 */
package de.bramevia.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.bramevia.R;
import de.bramevia.activities.TagsActivity;
import de.bramevia.tracking.GoogleTrackingHelper;
import de.bramevia.views.ObservableScrollView;
import de.bramevia.webapi.models.category.CategoryItem;
import de.bramevia.webapi.models.menu.MenuMainResponse;
import de.bramevia.webapi.models.menu.MenuResponse;
import de.bramevia.webapi.request.PPRequester;
import de.bramevia.webapi.request.RequestHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MenuFragment extends ViewSwitcherFragment implements View.OnClickListener{
    private static final String KEY_DATA = "dataSave";

    private static final String KEY_SELECTED_CAT_VIEW = "keySelectedCatView";
    /**
     * Stays null when the activity does not implement Navigation; every use checks for that, so
     * taps then only update selection and tracking.
     */
    private Navigation mCallback;

    @Bind(R.id.fragment_menu_content)
    LinearLayout mContent;
    @Nullable
    @Bind(R.id.fragment_menu_menu)
    LinearLayout mContentMenu;
    @Nullable
    @Bind(R.id.fragment_menu_manu_two)
    LinearLayout mContentMenuTwo;
    @Nullable
    @Bind(R.id.fragment_menu_cat)
    LinearLayout mContentMenuCat;

    @Bind(R.id.fragment_menu_scrollview)
    ObservableScrollView mScrollView;

    PPRequester mRequester;
    /**
     * Last successful response; while it is null, getMenu starts a network request.
     */
    private MenuMainResponse mResult;
    /**
     * Selection restored from saved state as {section, child index}, applied after populateMenu
     * has rebuilt the rows.
     */
    private int[] mSelected;

    @Override
    public void onAttach(Activity activity) {

        try{
            // The cast happens before super.onAttach; a host that is not a Navigation leaves
            // mCallback null instead of crashing.
            mCallback = (Navigation) activity;
        }catch (ClassCastException e){
            //fail silently
        }


        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRequester = RequestHelper.getBasicRestAdapter().build().create(PPRequester.class);
    }

    @Override
    protected int getMainViewId() {
        return R.layout.fragment_menu;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before restoring state and calling getMenu, because populateMenu
        // writes into the bound layouts.
        ButterKnife.bind(this, view);

        if (savedInstanceState != null){
            mResult = savedInstanceState.getParcelable(KEY_DATA);
            mSelected = savedInstanceState.getIntArray(KEY_SELECTED_CAT_VIEW);
        }

        getMenu();
    }

    /**
     * Uses the cached response when present, so a restored fragment shows its menu without a
     * request; otherwise the result arrives later in MenuResp.
     */
    private void getMenu(){
        if (mResult == null){
            mRequester.getMenu(new MenuResp());
        }else {
            populateMenu(mResult);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mResult != null){
            outState.putParcelable(KEY_DATA, mResult);
        }

        // The selection is saved even before any rows exist, in which case it is {-1, -1}.
        outState.putIntArray(KEY_SELECTED_CAT_VIEW, getSelectedView());
    }

    /**
     * Scans the sections in order, so if several rows are selected the last one found wins.
     * Indices count every child, dividers and the video entry included: with three primary items
     * the video entry is child 4 and yields {0, 4}.
     */
    private int[] getSelectedView(){
        int[] selected = new int[]{-1,-1};
        for (int i = 0; i < mContentMenu.getChildCount(); i++) {
            View child = mContentMenu.getChildAt(i);
            if (child.isSelected()){
                selected[0] = 0;
                selected[1] = i;
            }
        }

        for (int i = 0; i < mContentMenuTwo.getChildCount(); i++) {
            View child = mContentMenuTwo.getChildAt(i);
            if (child.isSelected()){
                selected[0] = 1;
                selected[1] = i;
            }
        }

        for (int i = 0; i < mContentMenuCat.getChildCount(); i++) {
            View child = mContentMenuCat.getChildAt(i);
            if (child.isSelected()){
                selected[0] = 2;
                selected[1] = i;
            }
        }

        return selected;
    }

    /**
     * Inverse of getSelectedView: section 0, 1 or 2 picks the layout and data[1] the child. The
     * index must exist in that section, which holds when the rows are rebuilt from the same saved
     * response.
     */
    private void setSelectedView(int[] data){
        if (data[0] != -1){
            switch (data[0]){
                case 0:
                    mContentMenu.getChildAt(data[1]).setSelected(true);
                    break;
                case 1:
                    mContentMenuTwo.getChildAt(data[1]).setSelected(true);
                    break;
                case 2:
                    mContentMenuCat.getChildAt(data[1]).setSelected(true);
            }
        }
    }

    @Override
    protected int getErrorViewId() {
        return R.layout.layout_loading_error;
    }

    @OnClick({R.id.fragment_menu_tags, R.id.fragment_menu_push_settings, R.id.fragment_menu_impressum, R.id.fragment_menu_datenschutz, R.id.layout_error_try_again})
    void onStaticEntryClick(View v){
        // Stays null for the tags entry, so that tracking event carries no label.
        String menuItemName = null;
        switch (v.getId()){
            case R.id.fragment_menu_tags:
                TagsActivity.start(getActivity());
                break;
            case R.id.fragment_menu_push_settings:
                menuItemName = "Einstellungen";
                InfoFragment.showPushDialog(getActivity());
                break;
            case R.id.fragment_menu_impressum:
                menuItemName = "Impressum";
                InfoFragment.showImpressumDialog(getActivity());
                break;
            case R.id.fragment_menu_datenschutz:
                menuItemName = "Datenschutz";
                InfoFragment.showDatenschutzDialog(getActivity());
                break;
            case R.id.layout_error_try_again:
                menuItemName = "Menü erneut laden";
                // mResult is still null after a failure or an empty response, so getMenu issues a
                // fresh request here.
                setLoadingVisible();
                getMenu();
                break;
        }
        GoogleTrackingHelper.event(getActivity(), GoogleTrackingHelper.SN.Menu, "Menü", "Menüeintrag", menuItemName, GoogleTrackingHelper.EMPTY_VALUE);
    }

    /**
     * Created on the first animationOnOpen call and reused, so its length stays at the child count
     * of mContent seen then.
     */
    AccelerateInterpolator[] interArray;
    /**
     * Appends rows without removing existing children, then reapplies any saved selection. Each
     * row carries its CategoryItem as a tag under the layout_menu_item_container key, which
     * onClick reads back.
     */
    private void populateMenu(MenuMainResponse res){
        setContentVisible();
        LayoutInflater in = LayoutInflater.from(getActivity());
        MenuResponse menuResponse = res.getResult().getResult();
        for (CategoryItem categoryItem:menuResponse.getPrimaryMenu()) {
            View view = in.inflate(R.layout.layout_menu_textview, mContentMenu, false);
            TextView v = (TextView) view.findViewById(R.id.layout_menu_item_text);
            v.setText(categoryItem.getTitle());
            view.setTag(R.id.layout_menu_item_container, categoryItem);
            view.setOnClickListener(this);
            mContentMenu.addView(view);
        }

        View div = new View(getActivity());
        // One density-independent pixel converted to whole pixels: at density 2.0 the divider is 2
        // px high, at 1.5 the cast truncates 1.5 to 1 px.
        div.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())));
        div.setBackgroundColor(Color.BLACK);
        mContentMenu.addView(div);

        //Video pseudo item
        View videoEntry = in.inflate(R.layout.layout_menu_textview, mContentMenu, false);
        // Built here with -1 rather than taken from the response; tapping it passes this item to
        // onNavigationClick like any other row.
        CategoryItem videoItem = new CategoryItem(getString(R.string.left_menu_video_entry), -1);
        TextView videoText = (TextView) videoEntry.findViewById(R.id.layout_menu_item_text);
        videoText.setText(videoItem.getTitle());
        ImageView videoIv = (ImageView) videoEntry.findViewById(R.id.layout_menu_item_img);
        videoIv.setImageDrawable(getResources().getDrawable(R.drawable.video_play));
        videoIv.setVisibility(View.VISIBLE);
        videoEntry.setTag(R.id.layout_menu_item_container, videoItem);
        videoEntry.setOnClickListener(this);
        mContentMenu.addView(videoEntry);

        View divOne = new View(getActivity());
        divOne.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())));
        divOne.setBackgroundColor(Color.BLACK);
        mContentMenu.addView(divOne);

        for (CategoryItem categoryItem:menuResponse.getSecondaryMenu()) {
            View view = in.inflate(R.layout.layout_menu_textview, mContentMenuTwo, false);
            TextView v = (TextView) view.findViewById(R.id.layout_menu_item_text);
            // Only secondary rows may show an image, and only when the item has a non-empty URL;
            // otherwise the image view stays as inflated.
            if (categoryItem.getImageUrl() != null && !categoryItem.getImageUrl().isEmpty()){
                ImageView img = (ImageView) view.findViewById(R.id.layout_menu_item_img);
                ImageLoader.getInstance().displayImage(categoryItem.getImageUrl(), img);
                img.setVisibility(View.VISIBLE);
            }
            v.setText(categoryItem.getTitle());
            view.setTag(R.id.layout_menu_item_container, categoryItem);
            view.setOnClickListener(this);
            mContentMenuTwo.addView(view);
        }

        View divTwo = new View(getActivity());
        divTwo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())));
        divTwo.setBackgroundColor(Color.BLACK);
        mContentMenuTwo.addView(divTwo);

        for (CategoryItem categoryItem:menuResponse.getCategoryItems()) {
            View view = in.inflate(R.layout.layout_menu_textview, mContentMenuCat, false);
            TextView v = (TextView) view.findViewById(R.id.layout_menu_item_text);
            v.setText(categoryItem.getTitle());
            view.setTag(R.id.layout_menu_item_container, categoryItem);
            view.setOnClickListener(this);
            mContentMenuCat.addView(view);
        }

        View divThree = new View(getActivity());
        divThree.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())));
        divThree.setBackgroundColor(Color.BLACK);
        mContentMenuCat.addView(divThree);

        if (mSelected != null){
            setSelectedView(mSelected);
        }
    }

    /**
     * Slides each child of mContent left by a fraction of its own measured width. Child i uses an
     * accelerate factor of 1 - 0.3i, so at value 0.5 child 0 moves 0.25 of its width, child 1
     * about 0.38 and child 2 about 0.57; at value 1 each child has moved its full width.
     */
    public void animationOnOpen(float value){
        int childCount = mContent.getChildCount();
        if (interArray == null){
            interArray = new AccelerateInterpolator[childCount];
            for (int i = 0; i < interArray.length; i++) {
                interArray[i] = new AccelerateInterpolator(1 - (i * 0.3f));
            }
        }

        for (int i = 0; i < childCount; i++) {
            View v = mContent.getChildAt(i);
            v.setTranslationX(interArray[i].getInterpolation(value) * -v.getMeasuredWidth());
        }
    }

    @OnClick({R.id.menu_logo, R.id.offline_fragment})
    @Override
    public void onClick(View v) {
        String menuItemName = null;
        switch (v.getId()){
            case R.id.menu_logo:
                menuItemName = "Startseite";
                // The logo acts as the home entry: it clears any row selection and passes null to
                // onNavigationClick.
                clearSelection();
                if (mCallback != null){
                    mCallback.onNavigationClick(null);
                }
                break;
            case R.id.offline_fragment:
                if (mCallback != null){
                    mCallback.onOfflineNavigationClick();
                }
                break;
            // Menu rows reach this case only if the root of layout_menu_textview has the id
            // layout_menu_item_container; the tag is read back with that same id as its key.
            case R.id.layout_menu_item_container:
                CategoryItem item = (CategoryItem) v.getTag(v.getId());
                menuItemName = item.getTitle();
                if (mCallback != null){
                    mCallback.onNavigationClick(item);
                }
                // Clearing before selecting keeps at most one row selected across all three
                // sections.
                clearSelection();
                v.setSelected(true);
                break;
        }
        GoogleTrackingHelper.event(getActivity(), GoogleTrackingHelper.SN.Menu, "Menü", "Menüeintrag", menuItemName, GoogleTrackingHelper.EMPTY_VALUE);
    }

    private void clearSelection(){
        for (int i = 0; i < mContentMenu.getChildCount(); i++) {
            View child = mContentMenu.getChildAt(i);
            child.setSelected(false);
        }

        for (int i = 0; i < mContentMenuTwo.getChildCount(); i++) {
            View child = mContentMenuTwo.getChildAt(i);
            child.setSelected(false);
        }

        for (int i = 0; i < mContentMenuCat.getChildCount(); i++) {
            View child = mContentMenuCat.getChildAt(i);
            child.setSelected(false);
        }
    }

    /**
     * Receives the menu request result; both paths return early when RequestHelper.alive returns
     * false for this fragment, touching no views.
     */
    public class MenuResp implements Callback<MenuMainResponse>{


        @Override
        public void success(MenuMainResponse result, Response response) {
            if (!RequestHelper.alive(MenuFragment.this)){
                return;
            }
            // A response without its result part is treated like a failure and shows the error
            // view.
            if (result == null || result.getResult() == null){
                setErrorVisible();
                return;
            }
            mResult = result;
            populateMenu(mResult);
        }

        @Override
        public void failure(RetrofitError error) {
            if (!RequestHelper.alive(MenuFragment.this)){
                return;
            }
            setErrorVisible();
        }
    }

    /**
     * Implemented by the hosting activity; onNavigationClick receives null for the home entry and
     * a CategoryItem for every menu row.
     */
    public interface Navigation{
        void onNavigationClick(CategoryItem entry);
        void onOfflineNavigationClick();
    }

}
