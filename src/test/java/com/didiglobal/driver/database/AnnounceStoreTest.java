package com.didiglobal.driver.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.didiglobal.driver.core.support.db.async.AsyncSqliteManager;
import com.didiglobal.driver.core.support.model.TextAnnounce;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The announce store writes through the app's data provider on its worker thread. */
@RunWith(RobolectricTestRunner.class)
public class AnnounceStoreTest {

    private static final Uri TABLE = Uri.parse("content://com.didiglobal.driver.au.provider.DATA_PROVIDER/tbl_announce");

    private final Application app = RuntimeEnvironment.getApplication();

    /** Both stores are process-wide singletons: drop those that an earlier test bound to its own application. */
    @Before
    public void forgetTheStoresOfEarlierTests() throws Exception {
        for (Class<?> type : new Class<?>[]{AnnounceStore.class, AsyncSqliteManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void aStoredAnnounceCarriesItsRowId() throws Exception {
        TextAnnounce announce = new TextAnnounce("{\"title\":\"hi\",\"content\":\"a text\"}");
        // As the message box does with a pushed announce.
        announce.setIndex(AnnounceStore.getInstance(app).insertAnnounce(announce));
        waitForTheWorker();

        try (Cursor cursor = app.getContentResolver().query(TABLE, new String[]{"_id"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(cursor.getInt(0), announce.getIndex());
        }
    }

    /** The worker runs requests in order, so once a later query has answered, the insert's answer has come too. */
    private void waitForTheWorker() throws InterruptedException {
        final boolean[] answered = {false};
        AsyncSqliteManager.getInstance(app).query(TABLE, new String[]{"_id"}, null, null, null,
                new AsyncSqliteManager.QueryCallback() {
                    @Override
                    public void onQueryComplete(int token, Object cookie, Cursor cursor) {
                        answered[0] = true;
                    }

                    @Override
                    public void onComplete() {
                        answered[0] = true;
                    }
                });
        for (long end = System.currentTimeMillis() + 10_000; !answered[0] && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(answered[0]);
    }
}
