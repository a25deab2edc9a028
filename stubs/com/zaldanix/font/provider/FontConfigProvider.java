/*
 * Stand-in for the font configuration source of the maker's font library (not served): the app
 * implements it (fetching which font to use and where its files are) and says whether fetching is
 * on.
 */
package com.zaldanix.font.provider;

import com.zaldanix.font.model.FontResponse;

public interface FontConfigProvider {
    void fetchFontConfig(FontResultCallback<FontResponse> callback);

    boolean isEnabled();
}
