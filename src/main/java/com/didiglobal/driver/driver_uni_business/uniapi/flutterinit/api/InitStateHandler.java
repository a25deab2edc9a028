/*
 * Callback contract that InitStateChannel invokes once per init-state message from Dart.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.flutterinit.api;

public interface InitStateHandler {

    void onInit();
}
