/*
 * Stand-in for the database of the maker's dynamic strings library (not served). A small working
 * replacement on SQLite: one table of strings by locale, app and key; inserting a string that is
 * there already replaces it.
 */
package com.didiglobal.dynamicstring.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class StringDatabase private constructor(context: Context) :
        SQLiteOpenHelper(context, "dynamic_strings.db", null, 1) {

    private val dao = StringDao(this)

    fun dao(): StringDao = dao

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE strings (locale TEXT NOT NULL, app_id TEXT NOT NULL, string_key TEXT NOT NULL, "
                + "value TEXT NOT NULL, PRIMARY KEY (locale, app_id, string_key))")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        @Volatile
        private var instance: StringDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): StringDatabase =
                instance ?: synchronized(this) {
                    instance ?: StringDatabase(context.applicationContext).also { instance = it }
                }
    }
}

class StringDao internal constructor(private val helper: SQLiteOpenHelper) {

    fun insert(entities: List<StringEntity>) {
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            for (entity in entities) {
                val values = ContentValues()
                values.put("locale", entity.locale)
                values.put("app_id", entity.appId)
                values.put("string_key", entity.key)
                values.put("value", entity.value)
                db.insertWithOnConflict("strings", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun query(locale: String, appId: String): List<StringEntity> {
        val result = ArrayList<StringEntity>()
        helper.readableDatabase.query("strings", arrayOf("string_key", "value"), "locale = ? AND app_id = ?",
                arrayOf(locale, appId), null, null, null).use { cursor ->
            while (cursor.moveToNext()) {
                result.add(StringEntity("", locale, appId, cursor.getString(0), cursor.getString(1)))
            }
        }
        return result
    }
}
