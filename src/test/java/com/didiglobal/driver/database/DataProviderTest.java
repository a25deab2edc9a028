/*
 * Reaches the app's data provider through the application's ContentResolver, using its content
 * authority. On the announce table it checks a full round of insert, query, update and delete. It
 * also checks that two similarly named track tables keep separate rows. Finally it checks that an
 * unknown table yields no insert, and that a delete notifies observers.
 */
package com.didiglobal.driver.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app's data provider, as the manifest declares it, reached through the content resolver. */
@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

    private static final String BASE = "content://com.didiglobal.driver.au.provider.DATA_PROVIDER/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void announcementsAreStoredReadUpdatedAndDeleted() {
        Uri table = Uri.parse(BASE + "tbl_announce");
        ContentValues values = new ContentValues();
        values.put("did", "d1");
        values.put("type", 2);
        values.put("data", "{\"title\":\"hi\"}");

        // A returned row Uri with a positive id shows that the insert produced a real row.
        Uri row = resolver.insert(table, values);
        assertNotNull(row);
        assertTrue(ContentUris.parseId(row) > 0);

        try (Cursor cursor = resolver.query(table, new String[]{"data", "read"}, "did = ?", new String[]{"d1"}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("{\"title\":\"hi\"}", cursor.getString(0));
            // The read column was never supplied, so it must come back as 0 for a new row.
            assertEquals(0, cursor.getInt(1));
        }

        ContentValues read = new ContentValues();
        read.put("read", 1);
        // Update and delete each match only the d1 row, so both must report a count of 1, after
        // which the whole table reads empty.
        assertEquals(1, resolver.update(table, read, "did = ?", new String[]{"d1"}));
        assertEquals(1, resolver.delete(table, "did = ?", new String[]{"d1"}));
        try (Cursor cursor = resolver.query(table, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void eachTrackTableIsItsOwn() {
        ContentValues point = new ContentValues();
        point.put("track_id", "t1");
        point.put("lat", 19.43);
        point.put("lng", -99.13);
        assertNotNull(resolver.insert(Uri.parse(BASE + "tbl_order_track"), point));

        // tbl_order_track_n shares its prefix with tbl_order_track, yet it must stay empty after
        // the insert into the other table.
        try (Cursor n = resolver.query(Uri.parse(BASE + "tbl_order_track_n"), null, null, null, null);
             Cursor track = resolver.query(Uri.parse(BASE + "tbl_order_track"), new String[]{"lat"}, null, null, null)) {
            assertEquals(0, n.getCount());
            assertTrue(track.moveToFirst());
            // The stored 19.43 must come back within 1e-9.
            assertEquals(19.43, track.getDouble(0), 1e-9);
        }
    }

    @Test
    public void unknownTableInsertsNothingAndWritesNotifyObservers() {
        ContentValues values = new ContentValues();
        values.put("data", "x");
        // A table name that the provider does not know gives a null insert Uri rather than an
        // exception.
        assertNull(resolver.insert(Uri.parse(BASE + "tbl_unknown"), values));

        Uri table = Uri.parse(BASE + "tbl_poi_history");
        List<Uri> changes = new ArrayList<>();
        resolver.registerContentObserver(table, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        });
        // The delete on the empty table removes 0 rows, yet exactly one change notice is expected
        // once the main looper has run.
        assertEquals(0, resolver.delete(table, null, null));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, changes.size());
    }
}
