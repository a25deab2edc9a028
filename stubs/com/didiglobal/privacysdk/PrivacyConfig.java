/*
 * Stand-in for the privacy SDK's settings (com.didiglobal.privacysdk), the maker's library, not
 * rebuilt: the app's hooks and theme.
 */
package com.didiglobal.privacysdk;

import com.didiglobal.privacysdk.listener.AccountDeleteListener;
import com.didiglobal.privacysdk.listener.AppInfoProvider;
import com.didiglobal.privacysdk.listener.LocaleContextProvider;
import com.didiglobal.privacysdk.listener.PrivacyResourceProvider;
import com.didiglobal.privacysdk.listener.WebViewOpener;

public class PrivacyConfig {
    public WebViewOpener webViewOpener;
    public PrivacyResourceProvider resourceProvider;
    public AppInfoProvider appInfoProvider;
    public AccountDeleteListener accountDeleteListener;
    public LocaleContextProvider contextProvider;
    public boolean isGlobal;
    public boolean showHeader;
    public int themeResId;
}
