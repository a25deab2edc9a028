/*
 * Supplies the caller's context to the card widget: location, driver and business identifiers,
 * online status, car type, home version, ticket and phone.
 */
package com.didiglobal.homepage.widget.cardview.spi;

public interface IInfoService {
    String getResourceNames();

    String getCityId();

    String getCountryIsoCode();

    String getServiceId();

    String getDriverId();

    boolean getOnlineStatus();

    int getCarType();

    int getHomeVersion();

    String getBusinessId();

    String getTicket();

    String getPhone();
}
