/*
 * Host query that ProductNative answers on its price-mode channel.
 */
package com.didiglobal.driver.driver_uni_business.api.product.host;

public interface PriceModeProvider {
  boolean isPriceMode();
}
