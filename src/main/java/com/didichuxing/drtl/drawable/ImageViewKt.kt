package com.didichuxing.drtl.drawable

import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * Sets the image resource; in RTL layouts the drawable is loaded through [DrawableUtils.getDrawable2].
 */
fun ImageView.setSrc(@DrawableRes resId: Int){
    // Only RTL locales go through the adjusting loader; other locales use the plain resource id.
    if (DrawableUtils.isRtl()) {
        setImageDrawable(DrawableUtils.getDrawable2(context,resId))
    } else {
        setImageResource(resId)
    }
}
