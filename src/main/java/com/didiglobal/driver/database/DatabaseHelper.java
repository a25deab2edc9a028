/*
 * Creates and versions the SQLite file didi.db that holds the announce, two order track and poi
 * history tables DataProvider serves. Every statement goes through execSql, which writes any
 * failure to the driver log file and carries on, so one failing statement does not stop the ones
 * after it. Tables are created with IF NOT EXISTS, so createTables can be rerun during an upgrade
 * to add absent tables without touching existing ones or their rows.
 */
package com.didiglobal.driver.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.log.DriverLogger;

class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "didi.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, passing
     * their stored version as oldVersion.
     */
    private static final int DATETABASE_VERSION = 31;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATETABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Below version 1 all four tables are dropped and rebuilt, discarding their rows.
        if (oldVersion < 1) {
            dropTables(db);
            onCreate(db);
        } else {
            // Only Brazil installs older than 31 rerun creation, which adds absent tables but
            // changes no column of an existing one; every other upgrade leaves the schema as it
            // is.
            if (CountryUtils.isCountry("brazil") && oldVersion < 31) {
                onCreate(db);
            }
        }

    }

    private void createTables(SQLiteDatabase db) {

        // These column names are the keys AnnounceStore writes and reads; data is NOT NULL, so an
        // insert whose values lack data fails and DataProvider returns null.
        execSql(db, "" +
                "CREATE TABLE IF NOT EXISTS tbl_announce(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "did TEXT, " +
                "type INTEGER DEFAULT 0," +
                "portal_type INTEGER DEFAULT -1," +
                "push_time INT8," +
                "expire_time INT8," +
                "read INTEGER DEFAULT 0," +
                "data TEXT NOT NULL," +
                "read_flag INTEGER DEFAULT 0," +
                "bc_type INTEGER DEFAULT 0," +
                "h5_txt TEXT, " +
                "msg_id TEXT, " +
                "extend_value TEXT " +
                ");");

        // Both track tables share the location and sensor columns; this one adds upload_id and
        // f_upload, while the _n table adds carpool.
        execSql(db, "" +
                "CREATE TABLE IF NOT EXISTS tbl_order_track(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "track_id TEXT, " +
                "didi TEXT, " +
                "upload_id TEXT DEFAULT -1, " +
                "lat DOUBLE, " +
                "lng DOUBLE, " +
                "gps_time LONG, " +
                "speed FLOAT, " +
                "accuracy FLOAT, " +
                "direction FLOAT, " +
                "gps_type TEXT, " +
                "ax FLOAT, " +
                "ay FLOAT, " +
                "az FLOAT , " +
                "o_y FLOAT, " +
                "o_r FLOAT, " +
                "o_p FLOAT," +
                "f_upload INTEGER" +
                ");");

        execSql(db, "" +
                "CREATE TABLE IF NOT EXISTS tbl_order_track_n(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "track_id TEXT, " +
                "didi TEXT, " +
                "lat DOUBLE, " +
                "lng DOUBLE, " +
                "gps_time LONG, " +
                "speed FLOAT, " +
                "accuracy FLOAT, " +
                "direction FLOAT, " +
                "gps_type TEXT, " +
                "ax FLOAT, " +
                "ay FLOAT, " +
                "az FLOAT , " +
                "o_y FLOAT, " +
                "o_r FLOAT, " +
                "o_p FLOAT," +
                "carpool INTEGER default 0" +
                ");");

        execSql(db,
                "CREATE TABLE IF NOT EXISTS tbl_poi_history(" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "coType INTEGER DEFAULT 0," +
                        "poiCity TEXT," +
                        "poiName TEXT," +
                        "longitude DOUBLE DEFAULT 0," +
                        "latitude DOUBLE DEFAULT 0," +
                        "poiAddress TEXT" +
                        ");");
    }

    private void dropTables(SQLiteDatabase db) {
        // IF EXISTS keeps a missing table from raising an error during the drop.
        execSql(db, "DROP TABLE IF EXISTS tbl_announce");

        execSql(db, "DROP TABLE IF EXISTS tbl_order_track");

        execSql(db, "DROP TABLE IF EXISTS tbl_order_track_n");

        execSql(db, "DROP TABLE IF EXISTS tbl_poi_history");
    }

    /**
     * objs are the bind arguments for the statement; with none given, an empty array is passed to
     * execSQL.
     */
    private static void execSql(SQLiteDatabase db, String sql, Object... objs) {
        try {
            db.execSQL(sql, objs);
        } catch (Exception e) {
            DriverLogger.getInstance().logFile2(Log.getStackTraceString(e));
        }
    }
}
