/*
 * Sends view-appeared events to the IOLSession library, each carrying a fixed tracking code, and
 * only when TrackingHelper reports the AGOF setting on. Fixed screens use their own codes.
 * Category views look up a code by category id in a static table filled once at class load,
 * falling back to a default code for an unknown id or a null category.
 */
package de.bramevia.tracking;

import android.content.Context;
import android.util.SparseArray;

import de.infonline.lib.IOLEventType;
import de.infonline.lib.IOLSession;
import de.bramevia.webapi.models.category.CategoryItem;

import hugo.weaving.DebugLog;

import java.util.List;

public class AGOFTrackingHelper {
    public static final String AGOF_TRACKING_CODE_SERVICE = "dTxRcCpMqAyFz20star";
    private static final String DEFAULT_CAT_TRACKING = "dTxRcCpMqAyFz03star";
    private static final String CAT_HOLLYWOOD = "dTxRcCpMqAyFz03starholly";
    private static final String CAT_MUSIK = "dTxRcCpMqAyFz03starmusi";
    private static final String CAT_DEUTSCHLAND = "dTxRcCpMqAyFz03star";
    private static final String CAT_FASHION_BEAUTY = "dTxRcCpMqAyFz03starfash";
    private static final String CAT_RETRO = "dTxRcCpMqAyFz03star";
    private static final String CAT_ROYALS = CAT_DEUTSCHLAND;
    private static final String CAT_SCHLAGER = "dTxRcCpMqAyFz03starschlag";
    private static final String CAT_SPORT = "dTxRcCpMqAyFz03starspor";
    private static final String CAT_STARTSEITE_HOME = "dTxRcHpMqAyFz03starhome";
    private static final String CAT_START_VIDEO = "dTxRcHpMqAyFz03starvideo";
    private static final String MENU_CLICK = "dTxRcCpMqAyFz35star";

    /**
     * Keys are compared with CategoryItem.getCatId(). CAT_ID_SPORT is -1, so CAT_SPORT is logged
     * only for a category whose id is -1.
     */
    private static final int CAT_ID_HOLLYWOOD = 2297;
    private static final int CAT_ID_MUSIK = 2299;
    private static final int CAT_ID_DEUTSCHLAND = 2298;
    private static final int CAT_ID_FASHION_BEAUTY = 2300;
    private static final int CAT_ID_RETRO = 101608;
    private static final int CAT_ID_ROYALS = 2303;
    private static final int CAT_ID_SCHLAGER = 2313;
    private static final int CAT_ID_SPORT = -1;

    /**
     * Three entries hold a code equal to DEFAULT_CAT_TRACKING (Deutschland, Retro and Royals), so
     * those categories log the same code as an unmapped id.
     */
    private static final SparseArray<String> mCategoryMapping;

    static {
        mCategoryMapping = new SparseArray<>();

        mCategoryMapping.put(CAT_ID_HOLLYWOOD, CAT_HOLLYWOOD);
        mCategoryMapping.put(CAT_ID_MUSIK, CAT_MUSIK);
        mCategoryMapping.put(CAT_ID_DEUTSCHLAND, CAT_DEUTSCHLAND);
        mCategoryMapping.put(CAT_ID_FASHION_BEAUTY, CAT_FASHION_BEAUTY);
        mCategoryMapping.put(CAT_ID_RETRO, CAT_RETRO);
        mCategoryMapping.put(CAT_ID_ROYALS, CAT_ROYALS);
        mCategoryMapping.put(CAT_ID_SCHLAGER, CAT_SCHLAGER);
        mCategoryMapping.put(CAT_ID_SPORT, CAT_SPORT);
    }

    public static void trackHomeCategory(Context ctx) {
        trackAGOFClickEvent(ctx, CAT_STARTSEITE_HOME);
    }

    public static void trackMenuClick(Context ctx) {
        trackAGOFClickEvent(ctx, MENU_CLICK);
    }

    public static void trackVideoStarted(Context context) {
        trackAGOFClickEvent(context, CAT_START_VIDEO);
    }

    public static void trackCategory(Context ctx, CategoryItem item) {
        if (item != null) {
            // The lookup with a default returns DEFAULT_CAT_TRACKING when the id has no entry.
            String trackingCode = mCategoryMapping.get(item.getCatId(), DEFAULT_CAT_TRACKING);
            trackAGOFClickEvent(ctx, trackingCode);
        } else {
            trackAGOFClickEvent(ctx, DEFAULT_CAT_TRACKING);
        }
    }

    @DebugLog
    private static void trackAGOFClickEvent(Context ctx, String code) {
        // TrackingHelper caches the flag after its first read, so the preference file is read at
        // most once per process for this check.
        if (TrackingHelper.isAgofEnabled(ctx)) {
            IOLSession.logEvent(IOLEventType.ViewAppeared, code, null);
        }
    }

    public static void trackCategories(Context ctx, List<CategoryItem> cats) {
        // A null list logs the default code once, while an empty list logs nothing. Each element,
        // including a null one, logs exactly one event.
        if (cats != null) {
            for (CategoryItem c : cats) {
                trackCategory(ctx, c);
            }
        } else {
            trackCategory(ctx, null);
        }
    }
}
