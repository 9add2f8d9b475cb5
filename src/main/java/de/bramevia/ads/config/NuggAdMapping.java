/*
 * Gson-bound link between a page name and a NuggAd prediction content and style.
 */
package de.bramevia.ads.config;

import ad.nugg.android.NuggAdPrediction;

public class NuggAdMapping {

  /**
   * Compared ignoring case with page keys such as "stars" or "default" when a category is
   * resolved.
   */
  private String page;
  private NuggAdPrediction.Content content;
  private NuggAdPrediction.Style style;

  public String getPage() {
    return page;
  }

  public NuggAdPrediction.Content getContent() {
    return content;
  }

  public NuggAdPrediction.Style getStyle() {
    return style;
  }

  @Override
  public String toString() {
    return "NuggAdMapping{" +
        "page='" + page + '\'' +
        ", content=" + content +
        ", style=" + style +
        '}';
  }
}
