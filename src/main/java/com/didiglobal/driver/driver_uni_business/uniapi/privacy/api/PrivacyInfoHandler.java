/*
 * Supplies the four strings PrivacyChannel returns to Dart, one getter per channel.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.privacy.api;

public interface PrivacyInfoHandler {

    String getPhoneNumber();

    String getUserToken();

    String getDriverId();

    String getCountryCallingCode();
}
