package com.didiglobal.ui.provider

import android.content.Context

/**
 * Service that hands the UI kit the context of the Flutter engine, for reading fonts without one.
 */
interface FlutterContextProvider {
    val context: Context?
}
