/*
 * Host callbacks for checking whether the guide may appear and for showing it.
 */
package com.didiglobal.driver.driver_uni_business.api.servingguide.host;

public interface ServingGuideListener {
  boolean canShow();
  void show();
}
