/*
 * Declares the white-screen and Dart-error reports that WhiteScreenErrorChannels forwards from
 * Flutter; none returns a value.
 */
package com.didiglobal.driver.driver_uni_business.feature.whitescreen.api;

public interface WhiteScreenErrorApi{

                    
void triggerWhiteScreenError(String routePath);

                    
void reportDartError(String errorName, String errorMsg);

                    
void onWhiteScreenClick(String routePath);


}
