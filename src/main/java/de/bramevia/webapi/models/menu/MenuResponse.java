/*
 * Holds the three category lists of the menu payload (primary menu, secondary menu and category
 * items), each parsed by Gson from its own JSON key and written to a Parcel as a typed list.
 */
package de.bramevia.webapi.models.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.bramevia.webapi.models.category.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class MenuResponse implements Parcelable {

    /**
     * Lists start empty, so a key missing from the JSON leaves an empty list rather than null when
     * Gson builds the object through the no-arg constructor.
     */
    @SerializedName("primaryMenu")
    private List<CategoryItem> mPrimaryMenu = new ArrayList<>();

    @SerializedName("secondaryMenu")
    private List<CategoryItem> mSecondaryMenu = new ArrayList<>();

    @SerializedName("categoryItems")
    private List<CategoryItem> mCategoryItems = new ArrayList<>();

    public MenuResponse() {
    }

    public List<CategoryItem> getPrimaryMenu() {
        return mPrimaryMenu;
    }

    public List<CategoryItem> getSecondaryMenu() {
        return mSecondaryMenu;
    }

    public List<CategoryItem> getCategoryItems() {
        return mCategoryItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mPrimaryMenu);
        dest.writeTypedList(this.mSecondaryMenu);
        dest.writeTypedList(this.mCategoryItems);
    }

    /**
     * readTypedList fills the lists created by the field initializers, in the same order
     * writeToParcel wrote them; swapping any two lines in either method mixes up the menus.
     */
    private MenuResponse(Parcel in) {
        in.readTypedList(this.mPrimaryMenu, CategoryItem.CREATOR);
        in.readTypedList(this.mSecondaryMenu, CategoryItem.CREATOR);
        in.readTypedList(this.mCategoryItems, CategoryItem.CREATOR);
    }

    public static final Creator<MenuResponse> CREATOR = new Creator<MenuResponse>() {
        @Override
        public MenuResponse createFromParcel(Parcel source) {
            return new MenuResponse(source);
        }

        @Override
        public MenuResponse[] newArray(int size) {
            return new MenuResponse[size];
        }
    };
}
