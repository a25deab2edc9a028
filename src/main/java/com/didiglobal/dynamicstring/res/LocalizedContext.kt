/*
 * A context wrapper that keeps the app theme and answers getResources with a LocaleResources built
 * lazily around the wrapped context's resources, so text lookups go through the dynamic
 * repository.
 */
package com.didiglobal.dynamicstring.res

import android.content.Context
import android.content.res.Resources
import android.view.ContextThemeWrapper

internal class LocalizedContext private constructor(context: Context) : ContextThemeWrapper(context, context.getApplicationInfo().theme) {
    private val res: Resources by lazy { LocaleResources(super.getResources()) }

    override fun getResources(): Resources? {
        return res
    }

    companion object ContextFactory {
        fun create(context: Context): LocalizedContext {
            return LocalizedContext(context)
        }
    }
}
