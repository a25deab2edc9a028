/*
 * Exposes the four tables of DatabaseHelper through a content provider and picks the table by
 * matching the URI path under an authority chosen by a country check. Every operation that reaches
 * the database takes the helper's monitor, so queries and writes from different threads of this
 * process run one at a time. Insert, update and delete call notifyChange on the content resolver,
 * so cursors registered on the URI see the change. insert returns the table URI with the new row
 * id appended, which is how callers such as AnnounceStore learn the id.
 */
package com.didiglobal.driver.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.util.TextUtil;

/**
 * Content provider for accessing sqlite database.
 */
public class DataProvider extends ContentProvider {

    private DatabaseHelper dbHelper;
    /**
     * Static and filled in onCreate; the codes 1, 3, 4 and 5 it returns are what every method
     * switches on, and any other path matches as NO_MATCH.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);


    private void registerUris() {
        String authority;
        // Must yield the same authority that AnnounceStore builds its URI from, or its calls will
        // not match any table here.
        if (CountryUtils.isCountry("brazil")) {
            authority = "com.didi.gf.driver";
        } else {
            authority = DriverApplication.getInstance().getPackageName() + ".provider.DATA_PROVIDER";
        }
        sUriMatcher.addURI(authority, "tbl_announce", 1);
        sUriMatcher.addURI(authority, "tbl_order_track", 3);
        sUriMatcher.addURI(authority, "tbl_poi_history", 4);
        sUriMatcher.addURI(authority, "tbl_order_track_n", 5);
    }

    @Override
    public boolean onCreate() {
        // dbHelper also serves as the lock for every method; SQLiteOpenHelper opens the file only
        // on the first getReadableDatabase or getWritableDatabase call.
        dbHelper = new DatabaseHelper(getContext());
        registerUris();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        // Holding the helper's monitor means a query cannot interleave with a write made through
        // this provider.
        synchronized (dbHelper) {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            switch (sUriMatcher.match(uri)) {
                case 1:
                    builder.setTables("tbl_announce");
                    break;
                case 3:
                    builder.setTables("tbl_order_track");
                    break;
                case 4:
                    builder.setTables("tbl_poi_history");
                    break;
                case 5:
                    builder.setTables("tbl_order_track_n");
                    break;
                default:
                    break;
            }
            Cursor cursor = builder.query(dbHelper.getReadableDatabase(),
                    projection, selection, selectionArgs, null, null, sortOrder);
            // Registering the URI lets this cursor observe the notifyChange calls made by insert,
            // update and delete.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }
    }

    @Override
    public String getType(Uri uri) {
        synchronized (dbHelper) {
        }
        // No MIME type is given for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            long id = -1;
            String table = null;
            switch (sUriMatcher.match(uri)) {
                case 1:
                    table = "tbl_announce";
                    break;
                case 3:
                    table = "tbl_order_track";
                    break;
                case 4:
                    table = "tbl_poi_history";
                    break;
                case 5:
                    table = "tbl_order_track_n";
                    break;
                default:
                    break;
            }
            // An unmatched URI leaves table null, so nothing is inserted and id stays -1.
            if (!TextUtil.isBlank(table)) {
                id = db.insert(table, null, values);
            }
            // SQLiteDatabase.insert returns -1 on failure, so only a real row id yields a URI;
            // otherwise null is returned and no change is notified.
            if (id > 0) {
                // For example id 42 on the tbl_announce URI gives that URI ending in /42, which
                // AnnounceStore parses back into the announce index.
                Uri url = ContentUris.withAppendedId(uri, id);
                getContext().getContentResolver().notifyChange(url, null);
                return url;
            }
        }
        return null;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        synchronized (dbHelper) {
        }
        // Stores nothing and reports 0 rows for any input.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        synchronized (dbHelper) {
            int count = 0;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            switch (sUriMatcher.match(uri)) {
                case 1:
                    // A null or empty selection deletes every row of the table, which is how
                    // AnnounceStore.clearAll empties it; the return is the number of rows removed.
                    count = db.delete("tbl_announce", selection, selectionArgs);
                    break;
                case 3:
                    count = db.delete("tbl_order_track", selection, selectionArgs);
                    break;
                case 4:
                    count = db.delete("tbl_poi_history", selection, selectionArgs);
                    break;
                case 5:
                    count = db.delete("tbl_order_track_n", selection, selectionArgs);
                    break;
                default:
                    break;
            }
            // The change is announced even when nothing matched or the URI was unknown, in which
            // case count stays 0.
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values,
                      String selection, String[] selectionArgs) {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int count = 0;
            switch (sUriMatcher.match(uri)) {
                case 1:
                    // As with delete, a null or empty selection applies the values to every row,
                    // and count is the number of rows changed.
                    count = db.update("tbl_announce", values, selection, selectionArgs);
                    break;
                case 3:
                    count = db.update("tbl_order_track", values, selection, selectionArgs);
                    break;
                case 4:
                    count = db.update("tbl_poi_history", values, selection, selectionArgs);
                    break;
                case 5:
                    count = db.update("tbl_order_track_n", values, selection, selectionArgs);
                    break;
                default:
                    break;
            }
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
    }
}
