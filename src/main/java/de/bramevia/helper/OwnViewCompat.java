package de.bramevia.helper;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class OwnViewCompat {
	// View.setBackground exists from API 16 on; older devices need setBackgroundDrawable
	public static void setBackgroundDrawable(View v, Drawable d) {
		// The deprecated setBackgroundDrawable is only reached below API 16.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			v.setBackground(d);
		} else {
			v.setBackgroundDrawable(d);
		}
	}
	
}
