package de.bramevia.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import de.bramevia.ads.AdViewFactory;
import de.bramevia.ads.AdsHelper;
import de.bramevia.helper.DeepLinkingHelper;

/**
 * Shows an interstitial when one is due, then starts the screen it wraps. It also receives the
 * app's links from outside: pp:// and internal:// open their screen, bramevia:// loads the ad
 * showroom.
 */
public class InterstitialActivity extends FragmentActivity {
    private static final String EXTRA_TARGET = "target";
    private static final String EXTRA_AD_DUE = "adDue";

    private Intent mTarget;

    /**
     * The target itself, or this activity wrapping it when an interstitial is due.
     */
    public static Intent startInterstitial(Context ctx, Intent target) {
        if (!BaseApplication.mAdsHelper.showInterstitial(ctx)) {
            return target;
        }
        return new Intent(ctx, InterstitialActivity.class).putExtra(EXTRA_TARGET, target).putExtra(EXTRA_AD_DUE, true);
    }

    /**
     * For notifications: whether an interstitial is due is decided when the reader opens it.
     */
    public static Intent handleDeepLinks(Context ctx, Intent target) {
        return new Intent(ctx, InterstitialActivity.class).putExtra(EXTRA_TARGET, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null && DeepLinkingHelper.DEEPLINK_SCHEMA_SHOWROOM.equals(uri.getScheme())) {
            mTarget = MainActivity.getStartIntent(this);
            BaseApplication.mAdsHelper.setShowroomData(this, uri, new AdsHelper.OnAction() {
                @Override
                public void onLoadingDone(AdsHelper helper) {
                    open();
                }
            });
            return;
        }
        mTarget = uri != null ? DeepLinkingHelper.getIntentForUri(this, uri) : (Intent) getIntent().getParcelableExtra(EXTRA_TARGET);
        if (mTarget == null) {
            finish();
        } else if (getIntent().getBooleanExtra(EXTRA_AD_DUE, false)) {
            showAd();
        } else if (BaseApplication.mAdsHelper.isLoaded(this, new AdsHelper.OnAction() {
            @Override
            public void onLoadingDone(AdsHelper helper) {
                decide();
            }
        })) {
            decide();
        }
    }

    private void decide() {
        if (BaseApplication.mAdsHelper.showInterstitial(this)) {
            showAd();
        } else {
            open();
        }
    }

    private void showAd() {
        final PublisherInterstitialAd ad = AdViewFactory.getInstertitial(this, false);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ad.show();
            }

            @Override
            public void onAdClosed() {
                open();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                open();
            }
        });
        ad.loadAd(AdViewFactory.getRequestForInterstitial(this));
    }

    /**
     * Starts the target once (the ad may report its failure twice); on a cold start MainActivity
     * goes beneath it.
     */
    private void open() {
        if (isFinishing()) {
            return;
        }
        if (isTaskRoot() && !MainActivity.class.getName().equals(mTarget.getComponent().getClassName())) {
            startActivities(new Intent[]{MainActivity.getStartIntent(this), mTarget});
        } else {
            startActivity(mTarget);
        }
        finish();
    }
}
