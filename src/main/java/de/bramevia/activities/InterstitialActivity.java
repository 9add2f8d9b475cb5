package de.bramevia.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

public class InterstitialActivity extends FragmentActivity {

    public static Intent startInterstitial(Context ctx, Intent target) {
        return target;
    }

    public static Intent handleDeepLinks(Context ctx, Intent target) {
        return target;
    }
}
