// Stand-in for the maker's crash and feedback SDK (served by no registry): the providers it asks for app data.
package com.didichuxing.afanty.api;

public final class Providers {
    private Providers() {
    }

    /** Tells the language (a tag such as "en-US") that reports are written in. */
    public interface LanguageProvider {
        String getLanguage();
    }
}
