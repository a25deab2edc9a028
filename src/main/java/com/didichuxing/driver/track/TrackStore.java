/*
 * Stores TrackPoints in the tbl_order_track content table and reads back the ones not yet
 * uploaded. insert writes one point tagged with the current session user ID through
 * AsyncSqliteManager, while the query, count and delete methods call the ContentResolver directly
 * on the calling thread. Reads filter on track_id and an upload_id of "-1", and fromCursor drops
 * rows whose stored user ID is blank or differs from the session user, so a limited query may scan
 * more rows than it returns. One instance per process holds the application context and the URI
 * built at construction.
 */
package com.didichuxing.driver.track;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didiglobal.driver.core.support.db.async.AsyncSqliteManager;
import com.didiglobal.driver.util.TextUtil;

import java.util.ArrayList;

public final class TrackStore {

    private static TrackStore instance;

    private final Context context;
    private final Uri uri;

    public static synchronized TrackStore getInstance(Context context) {
        if (instance == null) {
            instance = new TrackStore(context.getApplicationContext());
        }

        return instance;
    }

    private TrackStore(Context context) {
        this.context = context;
        String authority = "com.didi.gf.driver";
        // Latin and australia builds use a provider authority derived from the package name;
        // others use the fixed authority.
        if (CountryUtils.isAnyCountry("latin", "australia")) {
            authority = context.getPackageName() + ".provider.DATA_PROVIDER";
        }
        this.uri = Uri.parse("content://" + authority + "/" + "tbl_order_track");
    }

    public void insert(TrackPoint point) {
        // A null point is ignored rather than inserted.
        if (point == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("track_id", point.trackId);
        values.put("upload_id", point.uploadId);
        values.put("lat", point.lat);
        values.put("lng", point.lng);
        values.put("gps_time", point.gpsTime);
        values.put("speed", point.speed);
        values.put("accuracy", point.accuracy);
        values.put("direction", point.direction);
        values.put("gps_type", point.locType);
        values.put("ax", point.accelX);
        values.put("ay", point.accelY);
        values.put("az", point.accelZ);
        values.put("o_y", point.includedAngleYaw);
        values.put("o_r", point.includedAngleRoll);
        values.put("o_p", point.includedAnglePitch);
        // Stamps the row with the current session user; fromCursor later rejects rows whose stamp
        // differs, so points recorded under another login are not returned.
        values.put("didi", SessionInfo.getInstance().getUserId());

        AsyncSqliteManager.getInstance(context).insert(uri, values, null);
    }

    /**
     * Builds a point from the cursor's current row, or returns null for a null cursor or a row
     * owned by another user; speed, accuracy and direction are read as floats and widened to
     * double.
     */
    private TrackPoint fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        //判断司机ID跟订单的司机ID对不对，不对不上传
        String bindDriverId = cursor.getString(cursor.getColumnIndex("didi"));
        // equalsIgnoreCase returns false for a null session user ID, so such rows are also
        // skipped.
        if (TextUtil.isBlank(bindDriverId) || !bindDriverId.equalsIgnoreCase(SessionInfo.getInstance().getUserId())) {
            return null;
        }

        return new TrackPoint.TrackPointBuilder()
                .setTrackId(cursor.getString(cursor.getColumnIndex("track_id")))
                .setUploadId(cursor.getString(cursor.getColumnIndex("upload_id")))
                .setLat(cursor.getDouble(cursor.getColumnIndex("lat")))
                .setLng(cursor.getDouble(cursor.getColumnIndex("lng")))
                .setGpsTime(cursor.getLong(cursor.getColumnIndex("gps_time")))
                .setSpeed(cursor.getFloat(cursor.getColumnIndex("speed")))
                .setAccuracy(cursor.getFloat(cursor.getColumnIndex("accuracy")))
                .setDirection(cursor.getFloat(cursor.getColumnIndex("direction")))
                .setLocType(cursor.getString(cursor.getColumnIndex("gps_type")))
                .setAccelX(cursor.getFloat(cursor.getColumnIndex("ax")))
                .setAccelY(cursor.getFloat(cursor.getColumnIndex("ay")))
                .setAccelZ(cursor.getFloat(cursor.getColumnIndex("az")))
                .setIncludedAngleYaw(cursor.getFloat(cursor.getColumnIndex("o_y")))
                .setIncludedAngleRoll(cursor.getFloat(cursor.getColumnIndex("o_r")))
                .setIncludedAnglePitch(cursor.getFloat(cursor.getColumnIndex("o_p")))
                .setUploaded(cursor.getInt(cursor.getColumnIndex("f_upload")))
                .build();
    }

    /**
     * Returns up to limit unuploaded points of trackId in provider order, and a limit of 0 or less
     * means no cap. Example: limit 5 with 8 matching rows where row 2 belongs to another user
     * scans 6 rows and returns 5.
     */
    public ArrayList<TrackPoint> queryTracks(String trackId, int limit) {
        ArrayList<TrackPoint> unUploadTracks = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(
                uri,
                null,
                "track_id=? AND upload_id=?",
                new String[]{trackId, "-1"},
                null);
        if (cursor != null) {
            try {
                limit = Math.min(limit, cursor.getCount());
                while (cursor.moveToNext()) {
                    TrackPoint point = fromCursor(cursor);
                    if (point != null) {
                        unUploadTracks.add(point);
                    }
                    if (limit > 0 && unUploadTracks.size() >= limit) {
                        break;
                    }
                }
            } finally {
                // The finally block closes the cursor even if fromCursor throws partway through
                // the loop.
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return unUploadTracks;
    }

    /**
     * Counts the raw matching rows, including ones fromCursor would reject for another user, so
     * the result can exceed what queryTracks returns; 0 when the provider gives no cursor.
     */
    public int countTracks(String trackId) {
        Cursor cursor = context.getContentResolver().query(
                uri,
                null,
                "track_id=? AND upload_id=?",
                new String[]{trackId, "-1"},
                null);
        if (cursor != null) {
            try {
                return cursor.getCount();
            } finally {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return 0;
    }


    /**
     * Passes no selection, so the provider deletes the whole table; exceptions are printed, not
     * thrown.
     */
    public void deleteAll() {
        try {
            context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every point of one track, uploaded or not.
     */
    public void deleteByTrackId(String trackId) {
        try {
            context.getContentResolver().delete(uri, "track_id=?",
                    new String[]{trackId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除特定的某单的某些点
     *
     * @param TrackId 订单id
     * @param gpsTime 点的时间戳
     */
    public void deleteByTrackIdAndGpsTime(String TrackId, long gpsTime) {
        // A null or empty ID returns without deleting anything.
        if (TextUtils.isEmpty(TrackId)) {
            return;
        }
        try {
            // AND binds tighter than OR, so the clause reads (track_id=? AND gps_time=?) OR
            // upload_id IS NULL; for example, track "A" at time 5000 removes that row plus rows
            // with a NULL upload_id from any track.
            context.getContentResolver().delete(uri, "track_id=? AND" + " " + "gps_time=? OR upload_id IS NULL ", new String[]{TrackId, String.valueOf(gpsTime)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes rows whose upload_id is NULL, across all tracks; rows marked "-1" are kept, and
     * exceptions are ignored without logging.
     */
    public void deleteUnuploaded() {
        try {
            context.getContentResolver().delete(uri, "upload_id IS NULL", null);
        } catch (Exception e) {

        }

    }

}
