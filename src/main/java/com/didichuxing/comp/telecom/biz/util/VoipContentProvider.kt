/*
 * Hooks component setup into app start: Android creates a ContentProvider and calls its onCreate
 * while the process launches, so FloatWindowHelper gets the Application without the host app
 * writing any code for it. The query, type, insert, delete and update calls serve no data and
 * return only null or 0.
 */
package com.didichuxing.comp.telecom.biz.util

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.didichuxing.comp.telecom.biz.ui.voipcall.floatwindow.FloatWindowHelper

internal class VoipContentProvider : ContentProvider() {

    /**
     * A null or non-Application context skips the init quietly. Returning true still marks the
     * provider as loaded.
     */
    override fun onCreate(): Boolean {
        (context?.applicationContext as? Application)?.let {
            FloatWindowHelper.getInstance().activityInit(it)
        }
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String?>?,
        selection: String?,
        selectionArgs: Array<out String?>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String?>?
    ): Int {
        return 0
    }

}
