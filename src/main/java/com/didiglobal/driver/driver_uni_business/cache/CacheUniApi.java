/*
 * Declares the eight cache operations CacheChannels forwards from Dart: get and set for booleans,
 * longs and strings, plus defaulted getters.
 */
package com.didiglobal.driver.driver_uni_business.cache;

public interface CacheUniApi {
  boolean getBool(String key);

  boolean getBoolDefault(String key, boolean defaultValue);

  void setBool(String key, boolean value);

  long getInt(String key);

  long getIntDefault(String key, long defaultValue);

  void setInt(String key, long value);

  String getString(String key);

  void setString(String key, String value);
}
