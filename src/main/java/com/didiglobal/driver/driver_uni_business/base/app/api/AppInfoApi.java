/*
 * Declares the app and device queries that AppInfoChannels answers for Flutter; each getter takes
 * no arguments and returns one value.
 */
package com.didiglobal.driver.driver_uni_business.base.app.api;

public interface AppInfoApi{

                    
String getFlavor();

                    
String getVersionName2();

                    
String getVersionCode();

                    
boolean isAppBackground();

                    
long getHomeVersion();

                    
String getPhoneBrandAndModel();

                    
long getDeviceSystemVersion();


}
