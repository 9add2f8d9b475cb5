/*
 * Gson-bound showroom variant of the video-ad slots, with placeholder names and a parameter map.
 */
package de.bramevia.ads.config;

import java.util.List;
import java.util.Map;

public class AdShowroom {

  private List<String> preContent;

  /**
   * Each mid-content entry is a string array rather than a single string.
   */
  private List<String[]> midContent;

  private List<String> postContent;

  private List<String> placeholders;

  /**
   * The parameter map is the only field with a setter, so code can replace it after parsing.
   */
  private Map<String, String> parameters;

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

  public Map<String, String> getParameters() {
    return parameters;
  }

  public void setParameters(Map<String, String> parameters) {
    this.parameters = parameters;
  }
}
