/*
 * Shows plain, success and failure toasts for ToastUniNativeChannel.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.toast.nativeapi;

public interface ToastHandler {
  void showToast(String msg);
  void showSuccessToast(String msg);
  void showFailToast(String msg);
}
