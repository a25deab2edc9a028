/*
 * Stand-in for the sign-in side of the maker's domain switching library (not served): it says
 * whether it was set up. No domain server is here, so it keeps no account for one, gets no domain
 * token and binds no domain listener.
 */
package com.didiglobal.domainprocessor;

import android.content.Context;

import com.didi.unifylogin.service.DomainService;
import com.didiglobal.domainservice.model.DomainInfo;

public class LoginDomainProcessor implements DomainService {

    private volatile boolean ready;

    @Override
    public DomainInfo requestToken(Context c, String phone, String code) {
        return null;
    }

    @Override
    public void clear() {
    }

    @Override
    public void init(Context c, String appVersion) {
        ready = true;
    }

    @Override
    public void setAccount(String account) {
    }

    @Override
    public boolean isReady(Context c) {
        return ready;
    }

    @Override
    public boolean bindService(Context c, DomainInfo listener) {
        return false;
    }
}
