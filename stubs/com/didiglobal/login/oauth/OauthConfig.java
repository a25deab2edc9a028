/*
 * Stand-in for the maker's third-party sign-in (OAuth) library's settings, not rebuilt.
 */
package com.didiglobal.login.oauth;

import com.didi.unifylogin.listener.LoginListeners;
import com.didiglobal.login.oauth.callback.OauthStateListener;
import com.didiglobal.login.oauth.callback.OauthTrackListener;

public class OauthConfig {
    public OauthTrackListener trackListener;
    public LoginListeners.WebViewListener webViewListener;
    public OauthStateListener stateListener;
    public String appName;
}
