/*
 * Keeps one lazily created handle to the tbl_order_track_n content URI, whose authority depends on
 * a country check. clear passes a delete with no selection to AsyncSqliteManager and prints any
 * exception instead of throwing it.
 */
package com.didichuxing.driver.track;

import android.content.Context;
import android.net.Uri;

import com.didichuxing.driver.sdk.CountryUtils;
import com.didiglobal.driver.core.support.db.async.AsyncSqliteManager;

final class TrackNTable {

    private static TrackNTable instance;

    private final Context context;
    private final Uri uri;

    public static synchronized TrackNTable getInstance(Context context) {
        if (instance == null) {
            // Storing the application context keeps the singleton from holding on to an Activity
            // for the life of the process.
            instance = new TrackNTable(context.getApplicationContext());
        }

        return instance;
    }

    private TrackNTable(Context context) {
        this.context = context;
        String authority = "com.didi.gf.driver";
        // Latin and australia builds use a provider authority derived from the package name; all
        // other builds use the fixed authority.
        if (CountryUtils.isCountry("latin") || CountryUtils.isCountry("australia")) {
            authority = context.getPackageName() + ".provider.DATA_PROVIDER";
        }
        this.uri = Uri.parse("content://" + authority + "/" + "tbl_order_track_n");
    }

    public void clear() {
        try {
            AsyncSqliteManager.getInstance(context).delete(uri, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
