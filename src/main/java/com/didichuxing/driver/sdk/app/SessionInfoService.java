/*
 * Declares the session queries and the single setter, setSessionId, that SessionInfo forwards.
 */
package com.didichuxing.driver.sdk.app;

public interface SessionInfoService {

    public boolean isLoggedIn();

    public String getUserId();

    public String getAccessToken();

    public String getPhoneNumber();

    public String getDeviceId();

    public long getLoginTime();

    public String getRefreshToken();

    public String getCityId();

    public String getCarNumber();

    /**
     * Gives back a ForegroundInfo, which SessionInfo narrows to DriverInfo to read the photo URL.
     */
    public ForegroundInfo getForegroundWatcher();

    public String getLicense();

    public void setSessionId(String sessionId);

    public boolean isVerified();

    public String getNickname();

}
