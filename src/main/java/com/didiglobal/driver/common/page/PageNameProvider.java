package com.didiglobal.driver.common.page;

/**
 * Lets an activity supply its own page name instead of the simple name of its class.
 */
public interface PageNameProvider {
  /**
   * A blank result is ignored, and the class simple name is used instead.
   */
  String getPageName();
}
