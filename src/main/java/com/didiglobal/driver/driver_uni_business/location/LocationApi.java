/*
 * Six getters whose values LocationChannels returns to Dart over Flutter message channels.
 */
package com.didiglobal.driver.driver_uni_business.location;

public interface LocationApi {
  String getCountryCode();

  long getUtcOffset();

  double getLatitude();

  double getLongitude();

  String getLocale();

  String getCityId();
}
