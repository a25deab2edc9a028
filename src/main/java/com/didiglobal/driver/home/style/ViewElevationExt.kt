package com.didiglobal.driver.home.style

import android.view.View

/** [ViewElevation.applyElevation] for Kotlin callers: on the view itself, or with a pixel count. */
fun View.applyElevation(elevation: Float, shadowColor: Int) = ViewElevation.applyElevation(this, elevation, shadowColor)

fun applyElevation(view: View, elevation: Int, shadowColor: Int) = ViewElevation.applyElevation(view, elevation.toFloat(), shadowColor)
