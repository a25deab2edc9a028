package com.didi.map.sdk.navtracker;

/**
 * One navigated trip as the trip tracker reports it: the order, the trip (transaction) id under
 * which the navigation SDK recorded it, and the driver's phone, country and app.
 */
public class TripInfo {
    public String orderId;
    public String transactionId;
    public String phoneNumber;
    public String countryCode;
    public String appVersion;
    public String appName;
}
