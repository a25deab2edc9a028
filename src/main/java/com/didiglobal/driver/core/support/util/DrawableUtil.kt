@file:JvmName("DrawableUtil")

package com.didiglobal.driver.core.support.util

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.didichuxing.driver.sdk.DriverApplication

/** The drawable of a drawable resource id, from the application. */
fun getDrawable(drawableRes: Int): Drawable = ContextCompat.getDrawable(DriverApplication.getInstance(), drawableRes)!!
