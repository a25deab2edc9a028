/*
 * Stand-in for the sign-in SDK's start settings (com.didi.unifylogin.api), the maker's library, not
 * rebuilt: what the app hands the SDK when it starts it.
 */
package com.didi.unifylogin.api;

import com.didi.unifylogin.listener.LoginListeners;

public class LoginInitConfig {
    public final int versionCode;
    public boolean isGlobal;
    public boolean supportMultiCountry;
    public String paymentUrl;
    public String appVersion;
    public int countryId;
    public LoginListeners.LocationListener locationListener;
    public LoginListeners.LanguageListener languageListener;
    public LoginListeners.AgreementListener agreementListener;
    public LoginListeners.LogListener logListener;
    public LoginListeners.EnvironmentProvider environmentProvider;
    public LoginListeners.VerifyCodeListener verifyCodeListener;
    public LoginListeners.ParamsProvider paramsProvider;

    public LoginInitConfig(int versionCode) {
        this.versionCode = versionCode;
    }
}
