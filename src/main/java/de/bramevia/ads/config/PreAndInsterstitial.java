/*
 * Gson-bound count and interval values for pre- and interstitial ads, typed as Number.
 */
package de.bramevia.ads.config;

import com.google.gson.annotations.SerializedName;

public class PreAndInsterstitial {

  @SerializedName("number")
  Number number;

  @SerializedName("interval")
  Number interval;

  public Number getNumber() {
    return number;
  }

  public Number getInterval() {
    return interval;
  }

}
