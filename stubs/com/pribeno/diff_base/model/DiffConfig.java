/*
 * Stand-in for the host side of the maker's regional difference library (not served): how it
 * opens a web page.
 */
package com.pribeno.diff_base.model;

import android.content.Context;

public interface DiffConfig {
    void startWebContainer(Context context, String url);
}
