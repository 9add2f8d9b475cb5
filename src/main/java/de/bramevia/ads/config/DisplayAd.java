/*
 * Gson-bound display-ad section that joins unit ids, frequency and targeting. Its setters let
 * showroom values overwrite the parsed ids and add targeting pairs.
 */
package de.bramevia.ads.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class DisplayAd {

  AdUnitId adUnitId;

  AdFrequency frequency;

  AdTarget target;

  public AdUnitId getAdUnitId() {
    return adUnitId;
  }

  public AdFrequency getFrequency() {
    return frequency;
  }

  public AdTarget getTarget() {
    return target;
  }

  /**
   * Overwrites both ids in place, so adUnitId must be non-null.
   */
  public void setShowroomAdUnitId(String def, String splashscreen) {
    adUnitId.setDefault(def);
    adUnitId.setSplashscreen(splashscreen);

  }

  /**
   * Splits on '=' and pairs neighbouring pieces as key/value: "a=b=c" gives [a,b,c], one pair
   * [a,b], and the odd "c" is dropped. Split also drops trailing empty pieces. The method is
   * synchronized on this instance, so concurrent calls append one at a time.
   */
  public synchronized void setShowroomTarget(String values) {
    List<String[]> list = new ArrayList<>();
    String[] splittedValues = values.split("\\=");

    Timber.d("Splitted values: %s of %s", Arrays.toString(splittedValues), values);
    int nrOfPairArrays = splittedValues.length / 2;
    for(int i = 0; i < nrOfPairArrays * 2; i += 2) {
      String[] tmp = {splittedValues[i], splittedValues[i + 1]};
      list.add(tmp);
    }
    // Target is touched only when at least one pair was found, and then it must be non-null.
    if(!list.isEmpty()) {target.addTarget(list);}
  }

}
