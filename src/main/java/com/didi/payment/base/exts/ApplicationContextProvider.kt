/*
 * A content provider used only for its startup hook. Android calls onCreate at process start,
 * before Application.onCreate. There it stores the application context in the companion and then
 * starts the wallet helpers that need it. Each data operation returns null or 0, so the provider
 * serves no data.
 */
package com.didi.payment.base.exts

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import com.didi.payment.base.lifecycle.SkuFrozenLifecycle
import com.didi.payment.base.screenshot.ScreenShotListenManager
import com.didi.payment.wallet_ui.WalletUIManager

class ApplicationContextProvider : ContentProvider() {
    companion object {
        private var ctx: Context? = null

        fun getContext(): Context {
            // Throws NullPointerException if called before onCreate or ensureContext has stored a
            // context.
            return ctx!!
        }

        @JvmStatic
        fun ensureContext(context: Context?) {
            // Fills the context only when it is empty and never replaces one. A null argument is
            // ignored. Keeping the application context avoids holding on to an activity.
            if (ctx == null && context != null) {
                ctx = context.applicationContext
            }
        }
    }

    override fun onCreate(): Boolean {
        val providerContext = requireNotNull(context) { "Cannot find context from the provider." }
        // Overwrites any context stored earlier by ensureContext.
        ctx = providerContext.applicationContext

        // These calls come after the assignment so they receive a non-null context.
        ScreenShotListenManager.start()
        WalletUIManager.init(ctx)
        SkuFrozenLifecycle.register(ctx)

        return true
    }

    /**
     * The stub operations never touch data: insert, query and getType return null, and update and
     * delete report 0 rows.
     */
    override fun insert(uri: Uri, values: ContentValues?) = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?) = null

    override fun getType(uri: Uri) = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
}
