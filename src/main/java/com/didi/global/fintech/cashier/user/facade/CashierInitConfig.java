package com.didi.global.fintech.cashier.user.facade;

import java.util.Map;

/**
 * What the host tells the cashier about the user, the device and where it is, when it initialises
 * it; the cashier reads it for each request it makes.
 */
public interface CashierInitConfig {

    String getUid();

    String getUUID();

    String getToken();

    String getTerminalID();

    String getSUUID();

    String getLocale();

    double getLng();

    double getLat();

    String getLanguage();

    String getDeviceId();

    String getCityId();

    Map<String, Object> getExtraInfo();
}
