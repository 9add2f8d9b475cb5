/*
 * Creates the publisher banner views, interstitials and ad requests for the app's ad slots, taking
 * unit ids and targeting from the shared AdsHelper in BaseApplication.mAdsHelper. The view and
 * interstitial factories read ids from the loaded ad config, and getView throws
 * IllegalStateException when no ids are available. The request factories wrap the bundle from
 * getNewNetworkBundle in AdMobExtras, so every request that gets extras carries the uuid.
 */
package de.bramevia.ads;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import de.bramevia.activities.BaseApplication;
import de.bramevia.ads.config.AdUnitId;

public class AdViewFactory {
    /**
     * Turns off focus in both normal and touch mode, so the ad view does not take focus when it
     * sits among list rows.
     */
    public static PublisherAdView getViewForList(Context ctx, AdSize size) {
        PublisherAdView adView = new PublisherAdView(ctx);
        adView.setAdUnitId(BaseApplication.mAdsHelper.getAdIds().getDefault());
        adView.setAdSizes(size);
        adView.setFocusable(false);
        adView.setFocusableInTouchMode(false);
        return adView;
    }

    public static PublisherAdView getView(Context ctx, AdSize size) {
        PublisherAdView adView = new PublisherAdView(ctx);
        AdUnitId adUnitId = BaseApplication.mAdsHelper.getAdIds();
        if (adUnitId == null) {
            throw new IllegalStateException("PublisherAdView.getView(): adUnitId was NULL. ");
        }
        adView.setAdUnitId(adUnitId.getDefault());
        adView.setAdSizes(size);
        return adView;
    }

    /**
     * Built on the application context; splash selects the splashscreen unit id, otherwise the
     * default id is used.
     */
    public static PublisherInterstitialAd getInstertitial(Context ctx, boolean splash) {
        PublisherInterstitialAd adView = new PublisherInterstitialAd(ctx.getApplicationContext());
        adView.setAdUnitId(splash ? BaseApplication.mAdsHelper.getAdIds().getSplashscreen() : BaseApplication.mAdsHelper.getAdIds().getDefault());
        return adView;
    }

    /**
     * Only MEDIUM_RECTANGLE, LEADERBOARD and BANNER can get extras, and only when the config holds
     * a non-empty targeting list for that slot; any other size, or a medium rectangle without
     * targeting, gets a plain request.
     */
    public static PublisherAdRequest getRequestForBannerType(Context ctx, AdSize size) {
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        if (size == AdSize.MEDIUM_RECTANGLE && BaseApplication.mAdsHelper.hasMediumRectTargetting()) {
            builder.addNetworkExtras(new AdMobExtras(
                    BaseApplication.mAdsHelper.getNewNetworkBundle(BaseApplication.mAdsHelper.getMediumRectTargetting(ctx))));
        } else if (size == AdSize.LEADERBOARD || size == AdSize.BANNER) {
            if (BaseApplication.mAdsHelper.hasBannerTargetting()) {
                builder.addNetworkExtras(new AdMobExtras(
                        BaseApplication.mAdsHelper.getNewNetworkBundle(BaseApplication.mAdsHelper.getBannerTargetting(ctx))));
            }
        }
        return builder.build();
    }

    /**
     * Unlike banners, extras are attached without a has-targeting check.
     */
    public static PublisherAdRequest getRequestForInterstitial(Context ctx) {
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        builder.addNetworkExtras(new AdMobExtras(
                BaseApplication.mAdsHelper.getNewNetworkBundle(BaseApplication.mAdsHelper.getInterstiialTargetting(ctx))));
        return builder.build();
    }

    /**
     * Same as the interstitial request but with the prestitial targeting list.
     */
    public static PublisherAdRequest getRequestForSplash(Context ctx) {
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        builder.addNetworkExtras(new AdMobExtras(
                BaseApplication.mAdsHelper.getNewNetworkBundle(BaseApplication.mAdsHelper.getPrestitialTargetting(ctx))));
        return builder.build();
    }
}
