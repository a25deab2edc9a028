/*
 * Declares a single boolean callback, onDismiss, for implementers to answer.
 */
package com.didiglobal.driver.common.page;

public interface ReadyCheck {
  boolean onDismiss();
}
