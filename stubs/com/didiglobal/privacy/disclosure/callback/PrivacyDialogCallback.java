/*
 * Stand-in for the host callback of the maker's privacy disclosure library (not served): the app
 * hands in its button backgrounds, theme colour, version and the dialog texts by permission type.
 */
package com.didiglobal.privacy.disclosure.callback;

import java.util.Map;

public interface PrivacyDialogCallback {
    int getMainButtonBackground();

    int getSubButtonBackground();

    int getMainButtonBackgroundDark();

    int getSubButtonBackgroundDark();

    int getVersionCode();

    /** The colour of the secondary button's text, or -1 for the default. */
    int getThemeColor();

    /** Dialog descriptions by permission type id. */
    Map<String, String> getDescriptions();

    /** Dialog titles by permission type id. */
    Map<String, String> getTitles();
}
