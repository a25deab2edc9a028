package com.didiglobal.ui.utils

import android.content.Context
import androidx.annotation.AttrRes

/** The dimension that the theme gives the attribute, in pixels. */
fun Context.getDimensionFromAttr(@AttrRes attrRes: Int): Float =
    ThemeAttrUtils.getDimensionFromAttr(this, attrRes)
