/*
 * Opens a page for a link string from a Context, with an optional parameter map.
 */
package com.didiglobal.service_api.bridge;

import android.content.Context;

import java.util.HashMap;

public interface PageOpener {
    void openPage(Context activity, String link);

    void openPageWithParams(Context activity, String link, HashMap<String, Object> param);
}
