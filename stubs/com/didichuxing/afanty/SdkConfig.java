// Stand-in for the maker's crash and feedback SDK (served by no registry): its settings.
package com.didichuxing.afanty;

import com.didichuxing.afanty.api.Providers;

public final class SdkConfig {
    private static volatile Providers.LanguageProvider languageProvider;

    private SdkConfig() {
    }

    public static void setLanguageProvider(Providers.LanguageProvider provider) {
        languageProvider = provider;
    }

    /** The language that reports are written in; en-US when no provider is set. */
    public static String getLanguage() {
        Providers.LanguageProvider provider = languageProvider;
        return provider == null ? "en-US" : provider.getLanguage();
    }
}
