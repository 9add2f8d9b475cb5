/*
 * Gson-bound video-ad slots before, during and after content, with an optional showroom variant.
 */
package de.bramevia.ads.config;

import java.util.List;

public class VideoAd {

  private List<String> preContent;

  private List<String[]> midContent;

  private List<String> postContent;

  private List<String> placeholders;

  /**
   * When this is null, AdConfig reports no showroom video ad at all.
   */
  private AdShowroom showroom;

  public List<String> getPreContent() {
    return preContent;
  }

  public List<String[]> getMidContent() {
    return midContent;
  }

  public List<String> getPostContent() {
    return postContent;
  }

  public List<String> getPlaceholders() {
    return placeholders;
  }

  public AdShowroom getShowroom() {
    return showroom;
  }
}
