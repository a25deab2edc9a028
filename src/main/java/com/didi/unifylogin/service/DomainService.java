/*
 * Contract for a pluggable domain service with setup, account, token request, readiness and
 * binding methods; DomainServiceRouter resolves and calls it.
 */
package com.didi.unifylogin.service;

import android.content.Context;

import com.didiglobal.domainservice.model.DomainInfo;

/**
 * Domain service
 */
public interface DomainService {

    DomainInfo requestToken(Context c, String phone, String code);

    void clear();

    void init(Context c, String appVersion);

    void setAccount(String account);

    boolean isReady(Context c);

    boolean bindService(Context c, DomainInfo listener);

}
