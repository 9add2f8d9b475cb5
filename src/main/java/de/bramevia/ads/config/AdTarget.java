/*
 * Gson-bound targeting key/value pairs, kept per ad format as lists of string arrays.
 */
package de.bramevia.ads.config;

import java.util.List;

public class AdTarget {

  List<String[]> banner;

  List<String[]> rectangle;

  List<String[]> prestitial;

  List<String[]> interstitial;

  /**
   * Appends the same pair arrays to each format list that exists; null lists are skipped. String[]
   * compares by reference, so containsAll only skips values whose array objects are already in
   * that list.
   */
  public void addTarget(List<String[]> values) {
    if(banner != null && !banner.containsAll(values)) {banner.addAll(values);}
    if(rectangle != null && !rectangle.containsAll(values)) {rectangle.addAll(values);}
    if(prestitial != null && !prestitial.containsAll(values)) {prestitial.addAll(values);}
    if(interstitial != null && !interstitial.containsAll(values)) {interstitial.addAll(values);}
  }

  public List<String[]> getBanner() {
    return banner;
  }

  public List<String[]> getRectangle() {
    return rectangle;
  }

  public List<String[]> getPrestitial() {
    return prestitial;
  }

  public List<String[]> getInterstitial() {
    return interstitial;
  }

}
