/*
 * Gson-bound holder of the display-ad frequency settings for pre- and interstitial ads.
 */
package de.bramevia.ads.config;

import com.google.gson.annotations.SerializedName;

public class AdFrequency {

  @SerializedName("preAndInterstitial")
  PreAndInsterstitial preAndInterstitial;

  public PreAndInsterstitial getPreAndInterstitial() {
    return preAndInterstitial;
  }

}
