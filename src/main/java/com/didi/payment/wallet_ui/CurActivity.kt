@file:JvmName("CurActivity")

package com.didi.payment.wallet_ui

import android.app.Activity
import android.content.Context
import com.didichuxing.driver.sdk.app.ActivityHelper

/** The activity to start a screen from: the context itself when it is one, else the app's screen in front. */
fun getCurActivity(context: Context?): Activity? =
    context as? Activity ?: ActivityHelper.getInstance().topActivity

/** The same, for a context at hand. */
@JvmName("getCurActivityOf")
fun Context.getCurActivity(): Activity? = getCurActivity(this)
