/*
 * Exposes login and session data, such as user id, tokens, phone number, city, car number and
 * nickname, by forwarding to a SessionInfoService implementation loaded once through
 * ServiceFactory. One instance is created lazily through a holder class. Without an
 * implementation, strings and objects come back null, booleans false and getLoginTime 0.
 * getDriverProfile combines two of these getters into a new DriverProfile on each call.
 */
package com.didichuxing.driver.sdk.app;

import com.didichuxing.foundation.services.ServiceFactory;

public final class SessionInfo implements SessionInfoService {

    private final SessionInfoService delegate;

    private SessionInfo() {
        // Resolved once; a null delegate stays null for the life of the process.
        this.delegate = ServiceFactory.load(SessionInfoService.class).get();
    }

    public static final SessionInfo getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public final boolean isLoggedIn() {
        // Reads as logged out when no implementation exists.
        return delegate != null && delegate.isLoggedIn();
    }

    @Override
    public final String getUserId() {
        return delegate != null ? delegate.getUserId() : null;
    }

    @Override
    public final String getAccessToken() {
        return delegate != null ? delegate.getAccessToken() : null;
    }

    @Override
    public final String getPhoneNumber() {
        return delegate != null ? delegate.getPhoneNumber() : null;
    }

    @Override
    public final String getDeviceId() {
        return delegate != null ? delegate.getDeviceId() : null;
    }

    @Override
    public final long getLoginTime() {
        // 0 is the no-delegate fallback, so it cannot be told apart from a real login time of 0.
        return delegate != null ? delegate.getLoginTime() : 0L;
    }

    @Override
    public final String getRefreshToken() {
        return delegate != null ? delegate.getRefreshToken() : null;
    }

    @Override
    public final String getCityId() {
        return delegate != null ? delegate.getCityId() : null;
    }

    @Override
    public final String getCarNumber() {
        return delegate != null ? delegate.getCarNumber() : null;
    }

    @Override
    public final ForegroundInfo getForegroundWatcher() {
        // This returns a ForegroundInfo from the session, not the ForegroundWatcher singleton.
        return delegate != null ? delegate.getForegroundWatcher() : null;
    }

    @Override
    public final String getLicense() {
        return delegate != null ? delegate.getLicense() : null;
    }

    @Override
    public final void setSessionId(String sessionId) {
        if (delegate != null) {
            delegate.setSessionId(sessionId);
        }
    }

    @Override
    public final boolean isVerified() {
        return delegate != null && delegate.isVerified();
    }

    @Override
    public final String getNickname() {
        return delegate != null ? delegate.getNickname() : null;
    }

    /** The driver's nickname, and the photo of the driver info the session keeps, when it has one. */
    public final DriverProfile getDriverProfile() {
        // instanceof is false for null, so a missing watcher or one that is not a DriverInfo gives
        // a null photo URL instead of throwing.
        ForegroundInfo watcher = getForegroundWatcher();
        // The nickname can be null too, when there is no delegate.
        return new DriverProfile(getNickname(), watcher instanceof DriverInfo ? ((DriverInfo) watcher).photoUrl : null);
    }

    private static final class SingletonHolder {
        /**
         * Created on the first getInstance call through holder class initialization.
         */
        static final SessionInfo instance = new SessionInfo();
    }
}
