/*
 * Defines an enlarged-view overlay that is also a NavSubView. Implementations report and set the
 * enlarge radius, view, image size, vector source URL and key, and bitmap, and handle visibility
 * and dismissal. The change hooks, show and dismiss have empty defaults, so implementers override
 * only what they need; getShowTimeSecond returns 0 unless overridden.
 */
package com.didi.map.sdk.sharetrack.external.view

import android.graphics.Bitmap
import android.view.View

interface EnlargeOverlay : NavSubView {

    fun getEnlargeRadius(): Float

    fun getShowTimeSecond(): Long {
        return 0
    }

    fun getEnlargeView(): View?

    fun getEnlargeImgSize(): IntArray

    fun setVecSource(vecUrl: String?, vecKey: String?)

    fun setEnlargeBitmap(bitmap: Bitmap)

    fun getVecUrl(): String?

    fun getVecKey(): String?

    fun isEnlargeVisible(): Boolean

    fun dismissEnlarge()

    fun setEnlargeRadius(radius: Float)

    fun onVecKeyChanged(vecKey: String?) {
    }

    fun onStateChanged(show: Boolean) {
    }

    fun onRadiusChanged(second: Float) {
    }

    fun onSizeChanged(dp: Int) {
    }

    fun scaleEnlargeSize(enlargeSize: IntArray): IntArray?

    fun dismiss() {
    }

    fun show() {
    }
}
