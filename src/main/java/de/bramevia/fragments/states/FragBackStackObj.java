/*
 * Holds one back-stack entry (a fragment's saved state, its argument bundle and a link type) and
 * moves it through a Parcel so the entry can be saved and restored along with other parcelable
 * state. The private Parcel constructor, reached through CREATOR, reads the fields back in the
 * same order that writeToParcel writes them.
 */
package de.bramevia.fragments.states;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import de.bramevia.helper.InternalUrlHandler;

public class FragBackStackObj implements Parcelable {
	
	private final Fragment.SavedState mFragState;
	private final Bundle mArg;
	private final InternalUrlHandler.TYPE mTYPE;
	public FragBackStackObj (Fragment.SavedState fragmentSavedState, Bundle arg, InternalUrlHandler.TYPE type) {
		this.mFragState=fragmentSavedState;
		this.mArg=arg;
		this.mTYPE=type;
	}
	
	public InternalUrlHandler.TYPE getTYPE() {
		return mTYPE;
	}
	
	public Fragment.SavedState getFragState() {
		return mFragState;
	}
	
	public Bundle getArg() {
		return mArg;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is state, bundle, type; the Parcel constructor must read in exactly this
		// order or the fields come back mismatched.
		dest.writeParcelable(mFragState, 0);
		dest.writeBundle(mArg);
		dest.writeSerializable(mTYPE);
	}
	
	public static final Creator<FragBackStackObj> CREATOR = new Creator<FragBackStackObj>() {
		@Override
		public FragBackStackObj createFromParcel(Parcel in) {
			return new FragBackStackObj(in);
		}
		
		@Override
		public FragBackStackObj[] newArray(int size) {
			return new FragBackStackObj[size];
		}
	};
	
	private FragBackStackObj(Parcel in) {
		this.mFragState=in.readParcelable(Fragment.SavedState.class.getClassLoader());
		this.mArg = in.readBundle();
		// The enum travels as a Serializable, so the cast restores the same TYPE constant.
		this.mTYPE=(InternalUrlHandler.TYPE)in.readSerializable();
	}
	
}
