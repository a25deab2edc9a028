/*
 * Implements EnlargeOverlay with no behaviour: setters ignore their input, getters return null,
 * false or 0, and the two size methods return zero-filled arrays.
 */
package com.didi.map.sdk.sharetrack.hawaii.view

import android.graphics.Bitmap
import android.view.View

import com.didi.map.sdk.sharetrack.external.view.EnlargeOverlay

/**
 * 放大图的空实现，所有方法均不做任何处理
 */
class NoOpHawaiiNavListener : EnlargeOverlay {
    override fun setLeftDistance(distance: Int) {}

    override fun setRoadName(roadName: String) {}

    override fun onLaneEvent(bitmap: Bitmap?, type: Int) {}

    override fun getEnlargeView(): View? {
        return null
    }

    override fun isEnlargeVisible(): Boolean {
        return false
    }

    override fun scaleEnlargeSize(mapLoOnScreen: IntArray): IntArray {
        // A new two-element array of zeros on every call, whatever the input, so callers can read
        // indexes 0 and 1.
        return IntArray(2)
    }

    override fun setVecSource(vecKey: String?, vecUrl: String?) {}

    override fun dismissEnlarge() {}

    override fun setNextIntersection(nextEvent: Int, nextNextEvent: Int) {}

    override fun getEnlargeImgSize(): IntArray {
        return IntArray(2)
    }

    override fun getEnlargeRadius(): Float {
        return 0f
    }

    override fun getVecKey(): String? {
        return null
    }

    override fun getVecUrl(): String? {
        return null
    }

    override fun setEnlargeBitmap(bitmap: Bitmap) {}

    override fun setEnlargeRadius(radius: Float) {}
}
