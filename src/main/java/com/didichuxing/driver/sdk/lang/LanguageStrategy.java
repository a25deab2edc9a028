/*
 * Gives LanguageManager its supported tags, the persisted choice and the applied locale; while
 * isFirstLaunch is true, the manager skips localizing.
 */
package com.didichuxing.driver.sdk.lang;

import java.util.ArrayList;

public interface LanguageStrategy {
    ArrayList<String> getSupportedLanguages();

    String applyLanguage(String language, boolean notifyListener);

    void saveLanguage(String language);

    String getSavedLanguage();

    String getDefaultLanguage();

    /**
     * 是否首次启动
     */
    boolean isFirstLaunch();
}
