/*
 * Gson-bound NuggAd settings: network ids, fallback targeting pairs, a delimiter and the
 * page-to-prediction mappings.
 */
package de.bramevia.ads.config;

import java.util.List;

public class NuggAd {

  private String networkId;
  private String appId;
  private String domain;
  /**
   * AdConfig.getNuggAdFallbackKey reads only the first string of the first array here.
   */
  private List<String[]> fallbackTarget;
  private String delimiter;
  private List<NuggAdMapping> mapping;

  public String getNetworkId() {
    return networkId;
  }

  public String getAppId() {
    return appId;
  }

  public String getDomain() {
    return domain;
  }

  public List<String[]> getFallbackTarget() {
    return fallbackTarget;
  }

  public String getDelimiter() {
    return delimiter;
  }

  public List<NuggAdMapping> getMapping() {
    return mapping;
  }

  /**
   * Lists are printed with List.toString, so String[] elements appear as array identities rather
   * than their contents.
   */
  @Override
  public String toString() {
    return "NuggAd{" +
        "networkId='" + networkId + '\'' +
        ", appId='" + appId + '\'' +
        ", domain='" + domain + '\'' +
        ", fallbackTarget=" + fallbackTarget +
        ", delimiter='" + delimiter + '\'' +
        ", mapping=" + mapping +
        '}';
  }
}
