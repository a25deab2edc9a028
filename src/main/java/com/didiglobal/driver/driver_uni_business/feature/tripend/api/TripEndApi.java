/*
 * Declares the trip-end actions Flutter can invoke; methods taking a Callback report a Boolean
 * through it later instead of returning one.
 */
package com.didiglobal.driver.driver_uni_business.feature.tripend.api;

public interface TripEndApi{

                    
void startOff();

                    
void endOff(String oid);

                    
void finishOrderSuccess(String oid, long destRemainNum);

                    
void checkOnTheWayDestination(String oid, Callback<Boolean> callback);

                    
void comparePinCode(String inputCode, String passengerCode, Callback<Boolean> callback);

                    
void exitServing();

                    
void removeSerialOrderIntercept(String oid);

                    
void enterSerialOrderIfNeed(String oid, Callback<Boolean> callback);


    /**
     * A single-method callback; TripEndChannels replies to Flutter when success is called.
     */
    interface Callback<T> {
        void success(T result);
    }

}
