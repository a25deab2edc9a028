/*
 * Forwards map layout values (corner offsets, margins, bottom inset and zoom) to an optional map
 * router presenter. Each method does nothing when the presenter is null, and most of them log the
 * value.
 */
package com.didi.gsui.orderflow.orderrunning.ordertravelv2.mapadjust

import android.util.Log
import com.didichuxing.map.maprouter.sdk.IMapRouterContract
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding

class MapViewAdjuster(private val presenter: IMapRouterContract.IPresenter?) {

   private val  TAG = "MapViewAdjuster";

    fun setLeftBottom(leftBottom: Int) {
        presenter?.setLeftBottom(leftBottom);
        Log.d(TAG, "setLeftBottom: $leftBottom");
    }

    fun setRightBottom(rightBottom: Int) {
        presenter?.setRightBottom(rightBottom);
        Log.d(TAG, "setRightBottom: $rightBottom");
    }

    fun updateMapVisibleArea(left: Int, top: Int, right: Int, bottom: Int) {
        // The four sides are packed into a Padding in left, top, right, bottom order.
        presenter?.setMargin(Padding(left, top, right, bottom));
        Log.d(TAG, "updateMapVisibleArea: ${Padding(left, top, right, bottom)}");
    }

    fun setBottomMargin(bottomMargin: Int) {
        Log.d(TAG, "setBottomMargin: $bottomMargin");
        presenter?.setBottomInset(bottomMargin);
    }

    fun setBottomOffset(bounds: Int) {
        // Makes the same presenter call as setLeftBottom, but without the log line.
        presenter?.setLeftBottom(bounds);
    }

    fun setZoomLevel(zoom: Float) {
        presenter?.setZoomLevel(zoom);
    }

}
