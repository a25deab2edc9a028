/*
 * Static facade that resolves one DomainService through ServiceFactory on first use and caches it.
 * Each public method guards against a missing service and then returns false, null or does
 * nothing, so callers never get a null-pointer failure from an absent implementation. If
 * resolution yields null, nothing is cached and each later call looks the service up again.
 */
package com.didi.unifylogin.service;

import android.content.Context;

import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.domainservice.model.DomainInfo;

/**
 * Router for domain service
 */
public class DomainServiceRouter {

    /**
     * Volatile so that a reference written inside the lock is seen by threads reading it on the
     * unlocked fast path.
     */
    private static volatile DomainService instance;

    public static void reset() {
        DomainService service = getInstance();
        if (service != null) {
            service.clear();
        }
    }

    public static void setAccountName(String accountName) {
        DomainService service = getInstance();
        if (service != null) {
            service.setAccount(accountName);
        }
    }

    public static boolean bind(Context c, DomainInfo listener) {
        final DomainService instance = getInstance();
        if (instance != null) {
            return instance.bindService(c, listener);
        }
        return false;
    }

    public static void initService(Context c, String appVersion) {
        DomainService service = getInstance();
        if (service == null) {
            return;
        }
        service.init(c, appVersion);
    }

    /**
     * Returns null both when no service is registered and when the service itself returns null.
     */
    public static DomainInfo fetchToken(Context c, String phone, String code) {
        DomainService service = getInstance();
        DomainInfo result = null;
        if (service != null) {
            result = service.requestToken(c, phone, code);
        }
        return result;
    }

    /**
     * Reports false when no service is registered.
     */
    public static boolean checkReady(Context c) {
        DomainService service = getInstance();
        return service != null && service.isReady(c);
    }

    /**
     * Double-checked locking: the first null check avoids taking the lock once a service is
     * cached, and the second prevents two threads from both resolving it.
     */
    private static DomainService getInstance() {
        if (instance == null) {
            synchronized (DomainServiceRouter.class) {
                if (instance == null) {
                    instance = ServiceFactory.getService(DomainService.class).get();
                }
            }
        }
        return instance;
    }
}
