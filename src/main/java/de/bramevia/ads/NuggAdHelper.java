/*
 * Stores and reads ad-tracking state in a private SharedPreferences file "PrefNuggAd", and maps a
 * content category to a NuggAdMapping entry. Tracking consent and the prediction JSON share that
 * one file under separate keys, so the setters and getters must use the same file name. The stored
 * prediction string is written as-is and parsed back into a name-to-integer map with Gson only
 * when read. Category lookup first turns a localized category string into one of five page keys,
 * then searches a caller-supplied mapping list for that page.
 */
package de.bramevia.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.bramevia.R;
import de.bramevia.ads.config.NuggAdMapping;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * This class contains utilities methods for working with Ad Placeholder and including related
 * stuff
 */
public final class NuggAdHelper {


  /**
   * Placeholder tokens in %NAME% form, package-private so other classes in this package can refer
   * to them.
   */
  static final String PPID = "%PPID%";
  static final String NUGGVARS = "%NUGGVARS%";
  static final String IDFA = "%IDFA%";

  static final String RANDOM = "%RANDOM%";

  static final String VIDEOAD_KEY_VALUE = "%VIDEOAD_KEY_VALUE%";
  static final String VIDEOAD_ZONE = "%VIDEOAD_ZONE%";
  static final String VIDEOAD_SITE = "%VIDEOAD_SITE%";

  /**
   * Key under which the tracking flag is kept; it lives in the same file as the prediction values.
   */
  private static final String KEY_NUGG_TRACKING_ENABLED = "key.tracking.enabled";
  private static final String KEY_NUGG_VALUES = "key.nuggad.values";
  private static final String NUGG_CATEGORY_TOP_NEWS = "topNews";
  private static final String NUGG_CATEGORY_STARS = "stars";
  private static final String NUGG_CATEGORY_BEAUTY = "beauty";
  private static final String NUGG_CATEGORY_ROYALS = "royals";
  private static final String NUGG_CATEGORY_DEFAULT = "default";

  private static final String TAG = NuggAdHelper.class.getSimpleName();
  private static final String PREF_NUGG_AD = "PrefNuggAd";


  private NuggAdHelper() {

  }

  /**
   * Returns true when the flag has never been written, so tracking counts as enabled until
   * setTrackingEnabled(context, false) is called.
   */
  public static boolean isTrackingEnabled(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(PREF_NUGG_AD, Context.MODE_PRIVATE);
    return prefs.getBoolean(KEY_NUGG_TRACKING_ENABLED, true);
  }

  /**
   * apply() updates the in-memory preferences at once and writes to disk in the background, so a
   * following isTrackingEnabled call already sees the new value.
   */
  public static void setTrackingEnabled(Context context, boolean enabled) {
    SharedPreferences prefs = context.getSharedPreferences(PREF_NUGG_AD, Context.MODE_PRIVATE);
    prefs.edit().putBoolean(KEY_NUGG_TRACKING_ENABLED, enabled).apply();
  }

  /**
   * A null or empty prediction is ignored, which keeps any earlier stored value instead of
   * clearing it.
   */
  static void putPredictionResults(Context context, String prediction) {
    if (TextUtils.isEmpty(prediction)) { return; }
    SharedPreferences prefs = context.getSharedPreferences(PREF_NUGG_AD, Context.MODE_PRIVATE);
    prefs.edit().putString(KEY_NUGG_VALUES, prediction).apply();
  }

  @Nullable
  static Map<String, Integer> getPredictionResults(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(PREF_NUGG_AD, Context.MODE_PRIVATE);
    String resultValues = prefs.getString(KEY_NUGG_VALUES, null);
    if (!TextUtils.isEmpty(resultValues)) {
      Gson gson = new Gson();
      // The anonymous TypeToken subclass keeps the generic Map<String, Integer> type, which
      // erasure would otherwise lose, so Gson builds Integer values.
      Type mapType = new TypeToken<Map<String, Integer>>() {}.getType();
      return gson.fromJson(resultValues, mapType);
    } else { return null; }
  }

  @Nullable
  static NuggAdMapping getCategoryMapping(Context context, String category,
                                          List<NuggAdMapping> mappingList) {
    NuggAdMapping mapping;
    if (context.getString(R.string.cat_hollywood).equalsIgnoreCase(category)) {
      mapping = findCategory(NUGG_CATEGORY_STARS, mappingList);
    } else if (context.getString(R.string.cat_music).equalsIgnoreCase(category)) {
      mapping = findCategory(NUGG_CATEGORY_STARS, mappingList);
    } else if (context.getString(R.string.cat_germany).equalsIgnoreCase(category)) {
      mapping = findCategory(NUGG_CATEGORY_TOP_NEWS, mappingList);
    } else if (context.getString(R.string.cat_fashion).equalsIgnoreCase(category)) {
      mapping = findCategory(NUGG_CATEGORY_BEAUTY, mappingList);
    } else if (context.getString(R.string.cat_retro).equalsIgnoreCase(category)) {
      mapping = findCategory(NUGG_CATEGORY_STARS, mappingList);
    } else if (context.getString(R.string.cat_royals).equalsIgnoreCase(category)) {
      mapping = findCategory(NUGG_CATEGORY_ROYALS, mappingList);
    } else if (context.getString(R.string.cat_schlager).equalsIgnoreCase(category)) {
      mapping = findCategory(NUGG_CATEGORY_STARS, mappingList);
    } else {
      mapping = findCategory(NUGG_CATEGORY_DEFAULT, mappingList);
    }
    return mapping;
  }

  @Nullable
  private static NuggAdMapping findCategory(String category, List<NuggAdMapping> mappingList) {
    if (mappingList != null && !mappingList.isEmpty()) {
      for (NuggAdMapping mapping : mappingList) {
        if (category.equalsIgnoreCase(mapping.getPage())) {
          return mapping;
        }
      }
    }
    return null;
  }

}
