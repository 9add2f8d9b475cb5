/*
 * Maps an integer resource to an AdMob banner size.
 */
package de.bramevia.helper;

import android.content.res.Resources;

import com.google.android.gms.ads.AdSize;

public class AdSizesOnDevie {
	
	public static AdSize getSize(Resources res, int position) {
		AdSize ads = null;
		// position is a resource id, not an index; values 0 to 3 pick a size and any other value
		// returns null.
		switch (res.getInteger(position)) {
			case 0:
				ads=AdSize.MEDIUM_RECTANGLE;
				break;
			case 1: ads=AdSize.LEADERBOARD;
				break;
			case 2: ads=AdSize.SMART_BANNER;
				break;
			case 3:
				ads=AdSize.BANNER;
				break;
		}
		return ads;
	}
}
