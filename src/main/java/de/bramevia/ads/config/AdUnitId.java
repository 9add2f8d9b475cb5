/*
 * Gson-bound ad unit ids for the default slot and the splash screen.
 */
package de.bramevia.ads.config;

import com.google.gson.annotations.SerializedName;

public class AdUnitId {

  /**
   * "default" is a Java keyword, so the field is named mDefault and bound to the JSON name with
   * SerializedName.
   */
  @SerializedName("default")
  String mDefault;

  @SerializedName("splashscreen")
  String splashscreen;

  public String getDefault() {
    return mDefault;
  }

  public String getSplashscreen() {
    return splashscreen;
  }

  public void setDefault(String aDefault) {
    mDefault = aDefault;
  }

  public void setSplashscreen(String splashscreen) {
    this.splashscreen = splashscreen;
  }
}
