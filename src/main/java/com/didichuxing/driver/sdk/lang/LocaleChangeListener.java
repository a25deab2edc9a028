/*
 * Callback that LanguageManager invokes with the newly applied locale.
 */
package com.didichuxing.driver.sdk.lang;

import java.util.Locale;

public interface LocaleChangeListener {

    void onLocaleChanged(Locale finalLocale);
}
