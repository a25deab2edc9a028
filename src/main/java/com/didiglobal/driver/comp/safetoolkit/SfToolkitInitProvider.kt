/*
 * A content provider used only as a startup hook: the platform attaches providers before
 * Application.onCreate, and attachInfo uses that moment to initialize SafetyRouter with the
 * application. Every data method returns null or 0, so the provider serves no content.
 */
package com.didiglobal.driver.comp.safetoolkit

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import com.didi.safetoolkit.business.router.SafetyRouter

class SfToolkitInitProvider : ContentProvider() {

    override fun attachInfo(context: Context?, info: ProviderInfo?) {
        super.attachInfo(context, info)
        // Initialization is skipped when the supplied context is not an Application.
        if (context is Application) {
            SafetyRouter.getInstance().initialize(context)
        }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    /**
     * Returning true reports successful creation; the real work has already run in attachInfo.
     */
    override fun onCreate(): Boolean {
        return true
    }

}
