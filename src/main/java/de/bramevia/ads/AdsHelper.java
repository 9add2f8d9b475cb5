/*
 * Fetches the ad configuration as JSON over HTTP, parses it into AdConfig, and answers callers'
 * questions about unit ids, targeting bundles, video ad URLs and interstitial frequency capping.
 * load picks the URL, restores the capping state from SharedPreferences and enqueues an OkHttp
 * call. UrlCallback then reads the advertising id, parses the config under this object's lock and
 * applies any showroom overrides. It posts loadingDone back through mHandler, and loadingDone sets
 * the capping limits and fires the pending OnAction once. Targeting bundles and video URLs merge
 * config values with prediction results stored through NuggAdHelper.
 */
package de.bramevia.ads;

import ad.nugg.android.NuggAdPrediction;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.bramevia.R;
import de.bramevia.ads.config.AdConfig;
import de.bramevia.ads.config.AdUnitId;
import de.bramevia.ads.config.NuggAdMapping;
import de.bramevia.webapi.request.RequestHelper;

import hugo.weaving.DebugLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.hockeyapp.android.ExceptionHandler;

import org.joda.time.DateTime;
import org.joda.time.Seconds;
import org.json.JSONObject;

import timber.log.Timber;

public class AdsHelper {
    /**
     * Fallback for the uuid and idfa, and the value used when limit-ad-tracking is on.
     */
    private static final String DEFAULT_UUDI = "0";
    /**
     * Query parameter names read from the showroom uri; the three video ones also key the showroom
     * parameter map read in prepareVideoAd.
     */
    private static final String SHOWROOM_D_SITE = "displayad_site";
    private static final String SHOWROOM_D_ZONE = "displayad_zone";
    private static final String SHOWROOM_D_KEY_VALUE = "displayad_key_value";
    private static final String SHOWROOM_V_SITE = "videoad_site";
    private static final String SHOWROOM_V_ZONE = "videoad_zone";
    private static final String SHOWROOM_V_KEY_VALUE = "videoad_key_value";

    /**
     * Key under which the uuid goes into every network bundle.
     */
    private static final String KEY_UUID = "uuid";

    /**
     * Preferences file holding the capping window: its start in epoch millis and how many
     * interstitials were shown within it.
     */
    private static final String PREF_INTER_AND_PRE = "PrefInterAndPre";
    private static final String KEY_INTERSTART = "keyInterstitialStartTime";
    private static final String KEY_INTERSTART_SHOWN = "keyInterstitialStartAmount";

    private static final String TAG = AdsHelper.class.getSimpleName();

    private Gson mGson;
    private OkHttpClient mOkHttpClient;

    /**
     * Set only when the showroom uri carries all three video parameters; it switches the video
     * lookups to the config's showroom section.
     */
    private boolean mIsVideoShowRoom;

    private String mIdfa;
    private Uri mShowRoomUri;
    /**
     * Advertising id with dashes removed, or DEFAULT_UUDI when that is shorter than 32 characters.
     */
    private String mUuid;
    private AdConfig mAdConfig;
    /**
     * One-shot listener, cleared after it is notified.
     */
    private OnAction mCallback;
    /**
     * Both stay -1 until a successful load supplies values; showInterstitial needs an interval of
     * at least 1.
     */
    private int mInterstitialIntervallSec = -1;
    private int mInterstitialAmount = -1;

    private DateTime mInterstitialStartTime;
    private int mInterstitialShown;
    /**
     * A single bundle reused by every getNewNetworkBundle call.
     */
    private Bundle mNetworkBundle;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the constructor must
     * run on a thread that has one; loadingDone always runs there.
     */
    private Handler mHandler;

    /**
     * Created on the first successful config parse; until then prediction updates are skipped.
     */
    private NuggAdPrediction mPrediction;

    public AdsHelper() {
        mGson = new GsonBuilder().create();
        mOkHttpClient = new OkHttpClient();
        mNetworkBundle = new Bundle();
        mHandler = new Handler();
    }

    public interface OnAction {
        void onLoadingDone(AdsHelper helper);
    }

    /**
     * A showroom uri wins, and only its host and path are kept, with an http scheme; its query is
     * read later by setShowRoomValues. Otherwise the masked screen size must exceed SIZE_LARGE
     * (3), so only XLARGE (4) devices get the tablet URL.
     */
    public void load(Context ctx) {
        Log.d(TAG, "load: loading config");
        String hostUrl;
        if (mShowRoomUri != null) {
            hostUrl = RequestHelper.backend("http://" + mShowRoomUri.getHost() + mShowRoomUri.getPath());
        } else if ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
            hostUrl = RequestHelper.backend(ctx.getString(R.string.ads_url_tablet));
        } else {
            hostUrl = RequestHelper.backend(ctx.getString(R.string.ads_url));
        }
        load(ctx, hostUrl);
    }

    /**
     * Does nothing until the config is loaded, tracking is enabled and the prediction object
     * exists; a mapping missing content or style falls back to an untargeted retrieval.
     */
    public void updateCategoryPrediction(Context context, String categoryName) {
        if (isAdConfigLoaded() && NuggAdHelper.isTrackingEnabled(context) && mPrediction != null) {
            NuggAdMapping mapping = NuggAdHelper.getCategoryMapping(context, categoryName, getNuggAdMappings());
            if (mapping != null && mapping.getContent() != null && mapping.getStyle() != null) {
                Log.d(TAG, "updateCategoryPrediction: received mapping: " + mapping);
                mPrediction.retrievePrediction(context, mapping.getContent(), mapping.getStyle());
            } else {
                mPrediction.retrievePrediction(context);
            }
        }
    }

    /**
     * Capping state is restored before the request, so it is ready when loadingDone runs. The 3
     * second connect timeout is set on the shared client on each call, and the callback runs on an
     * OkHttp thread.
     */
    private void load(Context ctx, String url) {
        loadPersistedData(ctx);

        Request request = new Request.Builder()
                .url(url)
                .build();
        mOkHttpClient.setConnectTimeout(3, TimeUnit.SECONDS);
        mOkHttpClient.newCall(request).enqueue(new UrlCallback(ctx));
    }

    private void loadPersistedData(Context ctx) {
        mInterstitialStartTime = getPersistetedIntersticialTime(ctx);
        mInterstitialShown = getPersistetedIntersticialTimeAmount(ctx);
    }

    /**
     * Defaults to 0 shown when nothing was stored.
     */
    private int getPersistetedIntersticialTimeAmount(Context ctx) {
        return ctx.getSharedPreferences(PREF_INTER_AND_PRE, Context.MODE_PRIVATE).getInt(KEY_INTERSTART_SHOWN, 0);
    }

    /**
     * With nothing stored the window starts now. A window that began more than an hour ago is
     * dropped: one stored 90 minutes ago yields now. The fresh start time is not written back
     * here; the next setInterstitialStartTime stores it.
     */
    private DateTime getPersistetedIntersticialTime(Context ctx) {
        DateTime oldStartTime = new DateTime(ctx.getSharedPreferences(PREF_INTER_AND_PRE, Context.MODE_PRIVATE).getLong(KEY_INTERSTART, DateTime.now().getMillis()));
        if (oldStartTime.isBefore(DateTime.now().minusHours(1))) {
            oldStartTime = DateTime.now();
            // The new window starts with no interstitial shown; loadPersistedData reads it next.
            ctx.getSharedPreferences(PREF_INTER_AND_PRE, Context.MODE_PRIVATE).edit().putInt(KEY_INTERSTART_SHOWN, 0).commit();
        }
        return oldStartTime;
    }

    /**
     * The listener stores each non-null prediction JSON through NuggAdHelper.putPredictionResults,
     * where getNuggAdPredictions and prepareVideoAd read it back. onShowSurvey returns the
     * negation of the tracking flag and onShowDisclaimerDialog always returns true; the other
     * callbacks only log.
     */
    private void initPrediction(final Context context) {
        mPrediction = new NuggAdPrediction(new NuggAdPrediction.PredictionListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d(TAG, "received prediction object: " + jsonObject);
                if (jsonObject != null) {
                    NuggAdHelper.putPredictionResults(context, jsonObject.toString());
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "onError: ", e);
            }

            @Override
            public void onPermissionDenied() {
                Log.e(TAG, "onPermissionDenied");
            }

            @Override
            public boolean onShowSurvey(String url) {
                Log.d(TAG, "onShowSurvey " + url);
                return !NuggAdHelper.isTrackingEnabled(context);
            }

            @Override
            public boolean onShowDisclaimerDialog() {
                Log.d(TAG, "onShowDisclaimerDialog");
                return true;
            }

            @Override
            public void onUTSuccess() {
                Log.d(TAG, "onUTSuccess");
            }

            @Override
            public void onUTError(Exception e) {
                Log.e(TAG, "onUTError: ", e);
            }
        });
    }

    /**
     * A 36-character UUID loses its four dashes and keeps the remaining 32; an id of "0" shrinks
     * to length 1 and becomes DEFAULT_UUDI. A null id gives an empty idfa and DEFAULT_UUDI as
     * uuid.
     */
    private void setAdvertisingId(String uuid) {
        String tmpUuid = (uuid != null) ? uuid.replace("-", "") : "";
        mIdfa = uuid == null ? "" : uuid;
        mUuid = tmpUuid.length() < 32 ? DEFAULT_UUDI : tmpUuid;
    }

    /**
     * Runs on mHandler's thread. Capping limits change only after a successful load, and the
     * callback is cleared after one call, so a later load notifies only a callback set again.
     */
    private void loadingDone(boolean successful) {
        Log.d(TAG, String.format("onLoadingDone %s", successful));
        if (successful) {
            setInterstitialValues();
        }
        if (mCallback != null) {
            mCallback.onLoadingDone(this);
            mCallback = null;
        }
    }

    /**
     * The interval is divided by 1000, so 300000 becomes 300 seconds. A missing level in the
     * config leaves both fields at their previous values, -1 at first, which keeps
     * showInterstitial returning false.
     */
    private void setInterstitialValues() {
        try {
            mInterstitialIntervallSec = mAdConfig.getDisplayAd().getFrequency().getPreAndInterstitial().getInterval().intValue() / 1000;
            mInterstitialAmount = mAdConfig.getDisplayAd().getFrequency().getPreAndInterstitial().getNumber().intValue();
        } catch (Exception ignored) {
        }
    }

    @Nullable
    public List<NuggAdMapping> getNuggAdMappings() {
        // Null when the config is not loaded or has no NuggAd section.
        return isAdConfigLoaded() && mAdConfig.getNuggAd() != null ? mAdConfig.getNuggAd().getMapping() : null;
    }

    /**
     * Null when the config is unloaded or any level down to the unit id is missing.
     */
    public AdUnitId getAdIds() {
        AdUnitId id = null;
        try {
            id = mAdConfig.getDisplayAd().getAdUnitId();
        } catch (Exception ignored) {
        }
        return id;
    }

    /**
     * The has*Targetting methods return false when the config or the list is missing, and true
     * only for a list with at least one entry.
     */
    public boolean hasMediumRectTargetting() {
        boolean found = false;
        try {
            found = !mAdConfig.getDisplayAd().getTarget().getRectangle().isEmpty();
        } catch (Exception ignored) {
        }
        return found;
    }

    public boolean hasBannerTargetting() {
        boolean found = false;
        try {
            found = !mAdConfig.getDisplayAd().getTarget().getBanner().isEmpty();
        } catch (Exception ignored) {
        }
        return found;
    }

    public boolean hasInterstitialTargetting() {
        boolean found = false;
        try {
            found = !mAdConfig.getDisplayAd().getTarget().getInterstitial().isEmpty();
        } catch (Exception ignored) {
        }
        return found;
    }

    public boolean hasPreStetialTargetting() {
        boolean found = false;
        try {
            found = !mAdConfig.getDisplayAd().getTarget().getPrestitial().isEmpty();
        } catch (Exception ignored) {
        }
        return found;
    }

    /**
     * The get*Targetting methods hand the slot's config pairs to getBundleExtras, which adds the
     * predictions.
     */
    public Bundle getMediumRectTargetting(Context context) {
        return getBundleExtras(context, mAdConfig.getDisplayAd().getTarget().getRectangle());
    }

    public Bundle getBannerTargetting(Context context) {
        return getBundleExtras(context, mAdConfig.getDisplayAd().getTarget().getBanner());
    }

    public Bundle getInterstiialTargetting(Context context) {
        Timber.d("getInterstitialTargetting");
        return getBundleExtras(context, mAdConfig.getDisplayAd().getTarget().getInterstitial());
    }

    public Bundle getPrestitialTargetting(Context context) {
        Timber.d("getPrestitialTargetting");
        return getBundleExtras(context, mAdConfig.getDisplayAd().getTarget().getPrestitial());
    }

    /**
     * Null when no pre-content video ad exists for the current mode; in showroom mode the showroom
     * section's URLs are used.
     */
    @Nullable
    public String[] preparePreVideoAd(final Context context) {
        return isVideoPreContentAdAvailable() ? prepareVideoAd(context, mIsVideoShowRoom ? mAdConfig.getVideoAd()
                .getShowroom().getPreContent() : mAdConfig.getVideoAd().getPreContent()) : null;
    }

    @Nullable
    public String[] preparePostVideoAd(final Context context) {
        return isVideoPostContentAdAvailable() ? prepareVideoAd(context, mIsVideoShowRoom ? mAdConfig.getVideoAd()
                .getShowroom().getPostContent() : mAdConfig.getVideoAd().getPostContent()) : null;
    }

    /**
     * For each URL, RANDOM becomes the current millis, and IDFA and PPID become the advertising id
     * and uuid. replaceAll reads the placeholder as a regex and treats $ and \ in the replacement
     * specially, while the showroom values go through literal replace.
     */
    private String[] prepareVideoAd(final Context context, final List<String> content) {
        int size = content.size();
        String[] result = new String[size];
        for (int i = 0; i < size; i++) {
            String current = content.get(i);
            result[i] = current.replaceAll(NuggAdHelper.RANDOM, String.valueOf(System.currentTimeMillis()))
                    .replaceAll(NuggAdHelper.IDFA, getIdfa())
                    .replaceAll(NuggAdHelper.PPID, getUuid());
            if (mIsVideoShowRoom) {
                Map<String, String> parameters = mAdConfig.getVideoAd().getShowroom().getParameters();
                result[i] = result[i]
                        .replace(NuggAdHelper.VIDEOAD_SITE, parameters.get(SHOWROOM_V_SITE))
                        .replace(NuggAdHelper.VIDEOAD_ZONE, parameters.get(SHOWROOM_V_ZONE))
                        .replace(NuggAdHelper.VIDEOAD_KEY_VALUE, parameters.get(SHOWROOM_V_KEY_VALUE));
                Timber.d("replaced showroom parameters: " + result[i]);
            }
            String nugg = "";
            Map<String, Integer> predictions = NuggAdHelper.getPredictionResults(context);
            // Predictions {a=1, b=2} join to "a=1&b=2", and the whole string is then URL-encoded
            // to "a%3D1%26b%3D2". Map iteration order decides the order of the pairs.
            if (NuggAdHelper.isTrackingEnabled(context) && predictions != null) {
                for (Map.Entry<String, Integer> entry : predictions.entrySet()) {
                    Timber.d("prepareVideoAd: %s -> %s", entry.getKey(), entry.getValue());
                    nugg += entry.getKey() + "=" + String.valueOf(entry.getValue()) + "&";
                }
                // strip the trailing "&"
                nugg = encodeUrlToUtf8(nugg.isEmpty() ? nugg : nugg.substring(0, nugg.length() - 1));
            } else {
                nugg = getNuggAdFallbackString();
                Log.d(TAG, "prepareVideoAd: using fallback: " + nugg);
            }
            // NUGGVARS receives either the encoded predictions or the fallback, which may be
            // empty.
            result[i] = result[i].replaceAll(NuggAdHelper.NUGGVARS, nugg);
        }
        return result;
    }

    /**
     * Only the first fallback entry is used, and only when it has exactly two elements: ["k","v"]
     * becomes "k%3Dv". Anything else yields "".
     */
    private String getNuggAdFallbackString() {
        if (mAdConfig.getNuggAd() != null) {
            List<String[]> fallBack = mAdConfig.getNuggAd().getFallbackTarget();
            if (fallBack != null && !fallBack.isEmpty()) {
                String[] target = fallBack.get(0);
                if (target.length == 2) {
                    return encodeUrlToUtf8(target[0] + "=" + target[1]);
                }
            }
        }
        return "";
    }

    /**
     * The video checks build on each other: a config must be loaded, then a video section for the
     * current mode, then pre- or post-content.
     */
    private boolean isVideoAdAvailable() {
        return isAdConfigLoaded() && mAdConfig.hasVideoAd(mIsVideoShowRoom);
    }

    private boolean isVideoPreContentAdAvailable() {
        return isVideoAdAvailable() && mAdConfig.hasPreContentVideoAd(mIsVideoShowRoom);
    }

    private boolean isVideoPostContentAdAvailable() {
        return isVideoAdAvailable() && mAdConfig.hasPostContentVideoAd(mIsVideoShowRoom);
    }

    /**
     * The source list is copied, so adding predictions leaves the config list untouched.
     * Predictions come after the config pairs, so a prediction with the same key overwrites the
     * config value. An entry with fewer than two elements throws, is logged and skipped. When
     * predictions exist, the fallback key is removed, so the fallback value is sent only without
     * predictions.
     */
    @DebugLog
    private Bundle getBundleExtras(Context context, List<String[]> src) {
        Bundle bundle = new Bundle();
        List<String[]> all = new ArrayList<>(src);
        List<String[]> predictions = getNuggAdPredictions(context);
        all.addAll(predictions);
        for (String[] extra : all) {
            try {
                bundle.putString(extra[0], extra[1]);
            } catch (Exception e) {
                Timber.e(e, "error on extra %s" + Arrays.toString(extra));
            }
        }
        if (!predictions.isEmpty()) {
            bundle.remove(mAdConfig.getNuggAdFallbackKey());
        }
        for (String key : bundle.keySet()) {
            Timber.d("%s -> %s", key, bundle.get(key));
        }
        return bundle;
    }

    /**
     * Empty when tracking is off or nothing is stored; each value becomes its decimal string.
     */
    private List<String[]> getNuggAdPredictions(Context context) {
        List<String[]> result = new ArrayList<>();
        if (NuggAdHelper.isTrackingEnabled(context)) {
            Map<String, Integer> predictions = NuggAdHelper.getPredictionResults(context);
            if (predictions != null) {
                for (Map.Entry<String, Integer> entry : predictions.entrySet()) {
                    result.add(new String[]{entry.getKey(), entry.getValue().toString()});
                }
            }
        }
        return result;
    }

    /**
     * Returns the state as of the call. When not loaded it registers the callback and starts a
     * load, so the callback fires later through loadingDone whether or not the load succeeds. Each
     * call made while not loaded starts another request.
     */
    public boolean isLoaded(Context ctx, OnAction onAdLoded) {
        boolean loaded = isAdConfigLoaded();
        if (!loaded) {
            setCallback(onAdLoded);
            load(ctx);
        }
        return loaded;
    }

    /**
     * Shares the object lock with the parsing block in UrlCallback.onResponse.
     */
    public synchronized boolean isAdConfigLoaded() {
        return mAdConfig != null;
    }

    public boolean hasShowroomUri() {
        return mShowRoomUri != null;
    }

    /**
     * With interval 300 and amount 2, a call 100 s into the window gives shown 1 and returns true.
     * A call at 700 s moves the start forward by (700/300)*300 = 600, resets the count, and shows
     * again. Exactly 300 s does not roll the window over. Each true is persisted, and any
     * exception returns false.
     */
    public boolean showInterstitial(final Context ctx) {
        boolean shown = false;
        final boolean adConfigLoaded = isAdConfigLoaded();
        try {
            if (adConfigLoaded && mInterstitialIntervallSec >= 1) {
                int deltaLAstTime = Seconds.secondsBetween(mInterstitialStartTime, DateTime.now()).getSeconds();
                if (deltaLAstTime > mInterstitialIntervallSec) {
                    mInterstitialStartTime = mInterstitialStartTime.plusSeconds(
                            (deltaLAstTime / mInterstitialIntervallSec) * mInterstitialIntervallSec);
                    mInterstitialShown = 0;
                    setInterstitialStartTime(ctx);
                }
                if (mInterstitialAmount > mInterstitialShown) {
                    mInterstitialShown++;
                    setInterstitialStartTime(ctx);
                    shown = true;
                }
            }
        } catch (Exception ignored) {
        }
        return shown;
    }

    /**
     * commit writes synchronously, so the stored state matches the fields on return.
     */
    private void setInterstitialStartTime(Context ctx) {
        ctx.getSharedPreferences(PREF_INTER_AND_PRE, Context.MODE_PRIVATE).edit()
                .putLong(KEY_INTERSTART, mInterstitialStartTime.getMillis())
                .putInt(KEY_INTERSTART_SHOWN, mInterstitialShown)
                .commit();
    }

    /**
     * Starts a fresh window with nothing shown; setShowroomData runs it before loading.
     */
    private void resetFrequencyCapping(Context ctx) {
        mInterstitialStartTime = DateTime.now();
        mInterstitialShown = 0;
        setInterstitialStartTime(ctx);
    }

    /**
     * A null argument leaves any pending callback in place.
     */
    private void setCallback(OnAction callback) {
        if (callback != null) {
            mCallback = callback;
        }
    }

    /**
     * Both getters return DEFAULT_UUDI until an advertising id has been read.
     */
    public String getUuid() {
        return mUuid == null ? DEFAULT_UUDI : mUuid;
    }

    public String getIdfa() {
        return mIdfa == null ? DEFAULT_UUDI : mIdfa;
    }

    /**
     * Clears and refills the same bundle instance on each call, so a bundle returned earlier now
     * shows the new content. The uuid goes in first, and an entry of b with the key "uuid"
     * replaces it.
     */
    public Bundle getNewNetworkBundle(Bundle b) {
        mNetworkBundle.clear();
        mNetworkBundle.putString(KEY_UUID, getUuid());
        if (b != null) {
            mNetworkBundle.putAll(b);
        }

        return mNetworkBundle;
    }

    /**
     * A null uri is recorded through ExceptionHandler, but the load still runs, and because
     * mShowRoomUri is then null it uses the device URL.
     */
    public void setShowroomData(Context ctx, Uri data, OnAction onAdLoded) {
        resetFrequencyCapping(ctx);
        mShowRoomUri = data;

        setCallback(onAdLoded);

        Timber.d("Uri of Showroom %s", data);
        if (data == null) {
            Timber.d("Uri of Showroom is null an not valid");
            ExceptionHandler.saveException(new IllegalArgumentException("Data is null"), null);
        }
        load(ctx);
    }

    /**
     * Display site "s" and zone "z" form the id "s/z", which is passed twice to showroomIds. Video
     * overrides need all three video parameters and switch mIsVideoShowRoom on; the display
     * key-value is applied on its own. It runs inside the parsing lock, so mAdConfig is already
     * set.
     */
    private synchronized void setShowRoomValues() {
        Set<String> queryParameters = mShowRoomUri.getQueryParameterNames();
        Timber.d("Showroom Display Site found: %s - Display Zone found: %s - Key-Value found: %s",
                queryParameters.contains(SHOWROOM_D_SITE),
                queryParameters.contains(SHOWROOM_D_ZONE),
                queryParameters.contains(SHOWROOM_D_KEY_VALUE));
        Timber.d("Showroom Video Site found: %s - Video Zone found: %s - Key-Value found: %s",
                queryParameters.contains(SHOWROOM_V_SITE),
                queryParameters.contains(SHOWROOM_V_ZONE),
                queryParameters.contains(SHOWROOM_V_KEY_VALUE));

        if (queryParameters.contains(SHOWROOM_D_SITE) && queryParameters.contains(SHOWROOM_D_ZONE)) {
            String adId = mShowRoomUri.getQueryParameter(SHOWROOM_D_SITE) + "/" + mShowRoomUri.getQueryParameter(SHOWROOM_D_ZONE);
            mAdConfig.showroomIds(adId, adId);
        }

        if (queryParameters.contains(SHOWROOM_V_SITE) && queryParameters.contains(SHOWROOM_V_ZONE) && queryParameters.contains(SHOWROOM_V_KEY_VALUE)) {
            Map<String, String> parameters = new HashMap<>();
            parameters.put(SHOWROOM_V_SITE, mShowRoomUri.getQueryParameter(SHOWROOM_V_SITE));
            parameters.put(SHOWROOM_V_ZONE, mShowRoomUri.getQueryParameter(SHOWROOM_V_ZONE));
            parameters.put(SHOWROOM_V_KEY_VALUE, mShowRoomUri.getQueryParameter(SHOWROOM_V_KEY_VALUE));
            mAdConfig.getVideoAd().getShowroom().setParameters(parameters);
            mIsVideoShowRoom = true;
        }

        if (queryParameters.contains(SHOWROOM_D_KEY_VALUE)) {
            mAdConfig.showroomTarget(mShowRoomUri.getQueryParameter(SHOWROOM_D_KEY_VALUE));
        }

        Timber.d("Showroom initialized");
    }


    /**
     * Runs on OkHttp's thread, where getAdvertisingIdInfo may be called because it must not run on
     * the main thread. Every outcome posts loadingDone to mHandler.
     */
    private class UrlCallback implements Callback {

        final Context mContext;

        public UrlCallback(Context context) {
            this.mContext = context;
        }

        @Override
        public void onFailure(Request request, final IOException e) {
            Timber.e(e, request.toString());
            setAdvertisingId();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdsHelper.this.loadingDone(false);
                }
            });

        }

        @Override
        public void onResponse(Response response) throws IOException {
            setAdvertisingId();
            if (response.isSuccessful()) {
                try {
                    String data = response.body().string();
                    // The config counts as loaded only once the showroom values are in it.
                    synchronized (AdsHelper.this) {
                        // A parse failure, or any exception in this block, goes to the catch below
                        // and reports failure.
                        mAdConfig = mGson.fromJson(data, AdConfig.class);
                        // Created once, with the context of the first successful load.
                        if (mPrediction == null) {
                            initPrediction(mContext);
                        }

                        if (mShowRoomUri != null) {
                            AdsHelper.this.setShowRoomValues();
                        }
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AdsHelper.this.loadingDone(true);
                        }
                    });
                } catch (Exception e) {
                    Timber.e(e, "Parsing failed");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AdsHelper.this.loadingDone(false);
                        }
                    });

                }
            } else {
                // Closing the body of an unsuccessful response releases the connection.
                response.body().close();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AdsHelper.this.loadingDone(false);
                    }
                });
            }
        }

        /**
         * With limit-ad-tracking on, "0" is passed, so both idfa and uuid become "0". On failure
         * the previous values stay, and the getters still fall back to DEFAULT_UUDI.
         */
        private void setAdvertisingId() {
            try {
                final AdvertisingIdClient.Info client = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                AdsHelper.this.setAdvertisingId(client.isLimitAdTrackingEnabled() ? DEFAULT_UUDI : client.getId());
            } catch (Exception e) {
                Timber.e(e, "AdIdError");
            }
        }
    }

    /**
     * Form-encodes the string, so = becomes %3D, & becomes %26 and a space becomes +. UTF-8 is a
     * charset every Java platform must support, so the input comes back unchanged only if encoding
     * throws.
     */
    private String encodeUrlToUtf8(String url) {
        try {
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }
}
