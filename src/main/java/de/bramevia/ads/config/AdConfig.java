/*
 * Gson-bound root of the ad configuration, holding display-ad, video-ad and NuggAd sections. It
 * answers questions that span those sections, such as whether a video slot exists, and passes
 * showroom overrides down to DisplayAd.
 */
package de.bramevia.ads.config;

import com.google.gson.annotations.SerializedName;

public class AdConfig {

  @SerializedName("appName")
  String appName;

  @SerializedName("platform")
  String platform;

  @SerializedName("displayAd")
  DisplayAd displayAd;

  @SerializedName("videoAd")
  VideoAd videoAd;

  @SerializedName("nuggAd")
  NuggAd nuggAd;

  public String getAppName() {
    return appName;
  }

  public String getPlatform() {
    return platform;
  }

  public DisplayAd getDisplayAd() {
    return displayAd;
  }

  public VideoAd getVideoAd() {
    return videoAd;
  }

  public NuggAd getNuggAd() {
    return nuggAd;
  }

  /**
   * Returns the first string of the first fallback array, e.g. [["k","v"]] gives "k"; returns ""
   * when the NuggAd section or its list is missing or empty.
   */
  public String getNuggAdFallbackKey() {
    if (nuggAd != null && nuggAd.getFallbackTarget() != null && !nuggAd.getFallbackTarget().isEmpty()) {
      String[] values = nuggAd.getFallbackTarget().get(0);
      return values[0];
    } else { return ""; }
  }

  /**
   * Passes both ids to DisplayAd, so displayAd and its adUnitId must already be loaded.
   */
  public void showroomIds(String defaul, String prestitial) {
    displayAd.setShowroomAdUnitId(defaul, prestitial);
  }

  public void showroomTarget(String target) {displayAd.setShowroomTarget(target);}

  /**
   * Outside the showroom a video section is enough. In the showroom, its preContent list must also
   * be non-empty. hasVideoAd runs first, so getShowroom() is known to be non-null before it is
   * dereferenced.
   */
  public boolean hasPreContentVideoAd(boolean isShowroom) {
    return hasVideoAd(isShowroom) && (!isShowroom || (videoAd.getShowroom().getPreContent() != null && !videoAd.getShowroom().getPreContent().isEmpty()));
  }

  public boolean hasPostContentVideoAd(boolean isShowroom) {
    return hasVideoAd(isShowroom) && (!isShowroom || (videoAd.getShowroom().getPostContent() != null && !videoAd.getShowroom().getPostContent().isEmpty()));
  }

  public boolean hasVideoAd(boolean isShowroom) {
    return videoAd != null && (!isShowroom || videoAd.getShowroom() != null);
  }


}
