/*
 * Exists only for its onCreate, which registers DecoratorLifecycleCallbacks. A provider declared
 * in the manifest is created at process start, before Application.onCreate. It serves no data, so
 * queries and type lookups return null and writes change nothing.
 */
package com.didiglobal.font.decorator

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * 用于在初始化阶段注册所有的 LayoutInflater 装饰器
 */
class DecoratorProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        context?.let {
            // Registration happens only when the provider's context is the Application; any other
            // context leaves the decorators uninstalled.
            if (it is Application) {
                it.registerActivityLifecycleCallbacks(DecoratorLifecycleCallbacks())
            }
        }
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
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

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }
}
