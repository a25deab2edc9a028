/*
 * Loads a street-view panorama into a StreetViewPanoramaView for a departure point and reports the
 * outcome through a StreetViewCallback. load fetches metadata over RPC and checks that it is valid
 * and its date is acceptable. It then asks the view for its panorama, applies gesture flags and
 * positions it at the departure point. Each location change runs handleLocation, where
 * StreetViewManager either resolves a result or supplies another pano id to try. setPosition with
 * that id fires the listener again, so the ids are retried one by one. setView must run before
 * load, because with no view the panorama is never requested and no callback arrives.
 */
package com.fenberia.googleloader

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import com.didi.common.map.util.DLog
import com.didi.map.streetview.MapStreetViewError
import com.didi.map.streetview.MapStreetViewErrorCode
import com.didi.map.streetview.MapStreetViewParam
import com.didi.map.streetview.StreetViewCallback
import com.didi.map.streetview.StreetViewMetaData
import com.didi.map.streetview.StreetViewProvider
import com.didi.map.streetview.StreetViewResult
import com.didi.map.streetview.StreetViewRpcClient
import com.didichuxing.foundation.rpc.RpcService
import com.didiglobal.driver.au.R
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback
import com.google.android.gms.maps.StreetViewPanorama
import com.google.android.gms.maps.StreetViewPanoramaView
import com.google.android.gms.maps.model.StreetViewPanoramaCamera
import com.google.android.gms.maps.model.StreetViewPanoramaLocation
import java.io.IOException

internal class GoogleStreetViewLoader : StreetViewProvider {

    /**
     * Stays null until setView finds vStreetView; every use goes through ?., so a missing view
     * turns those calls into silent no-ops.
     */
    private var panoramaView: StreetViewPanoramaView? = null

    private var panorama: StreetViewPanorama? = null

    /**
     * Set in load and read again in the panorama callbacks; reading it before load throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var param: MapStreetViewParam

    private var callback: StreetViewCallback? = null

    private var helper: StreetViewManager? = null

    /**
     * A view without the vStreetView id leaves panoramaView null.
     */
    override fun setView(view: View?) {
        panoramaView = view?.findViewById(R.id.vStreetView)
    }

    /**
     * Each call replaces the helper and the callback, so events from an earlier load that is still
     * running go to the newest callback.
     */
    override fun load(context: Context, param: MapStreetViewParam, isHD: Boolean, callback: StreetViewCallback?) {
        this.param = param
        helper = StreetViewManager(context)
        helper?.setMapStreetViewParam(param)
        this.callback = callback
        val rpcClient = StreetViewRpcClient(context)
        val departurePoint = this.param.departurePoint
        // Both !! assertions throw straight out of load if the API key or the size is null;
        // neither is caught here.
        val apiKey = helper?.getApiKey(isHD)!!
        rpcClient.fetchMetadata(
                departurePoint,
                apiKey,
                this.param.smallStreetViewSize!!,
                object : RpcService.Callback<StreetViewMetaData> {
                    override fun onSuccess(o: StreetViewMetaData?) {
                        handleMetaData(o)
                    }

                    private fun handleMetaData(metaData: StreetViewMetaData?) {
                        DLog.d("MapStreetView", "fetchStreetView() onSuccess() $metaData")
                        // Checks run in order: invalid metadata ends with NO_STREET_VIEW, then a
                        // date that fails isBefore against param.validEarliestDate ends with
                        // STREET_VIEW_DATE_INVALID, and only then is the panorama requested.
                        if (!StreetViewMetaData.isValid(metaData)) {
                            notifyError(MapStreetViewErrorCode.NO_STREET_VIEW, "附近无可用街景")
                            return
                        }
                        if (!StreetViewMetaData.isBefore(param.validEarliestDate, metaData?.date)) {
                            notifyError(MapStreetViewErrorCode.STREET_VIEW_DATE_INVALID, "街景日期无效")
                            return
                        }
                        if (metaData != null) {
                            helper?.setSourceTag(metaData.date)
                        }
                        loadPanorama(isHD)
                    }

                    override fun onFailure(ex: IOException) {
                        DLog.d("MapStreetView", "fetchStreetView() onFailure() $ex")
                        notifyError(MapStreetViewErrorCode.LOAD_STREET_VIEW_FAILED, "街景加载失败")
                    }
                }
        )
    }

    private fun loadPanorama(hasHD: Boolean) {
        helper?.reset()
        panoramaView?.getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback { panorama: StreetViewPanorama? ->
            if (panorama == null) {
                notifyError(MapStreetViewErrorCode.LOAD_STREET_VIEW_FAILED, "街景加载失败")
            } else {
                this@GoogleStreetViewLoader.panorama = panorama
                // The listener is attached before setPosition so the first location change is not
                // missed.
                this@GoogleStreetViewLoader.panorama?.setOnStreetViewPanoramaChangeListener(StreetViewPanorama.OnStreetViewPanoramaChangeListener { location: StreetViewPanoramaLocation? ->
                    handleLocation(location, hasHD)
                })
                applyGestures()
                try {
                    // toGoogleLatLng returns null only for a null departure point; the resulting
                    // exception is caught and reported as a load failure.
                    this@GoogleStreetViewLoader.panorama?.setPosition(CoordinateConverter.toGoogleLatLng(this.param.departurePoint)!!)
                } catch (throwable: Throwable) {
                    notifyError(MapStreetViewErrorCode.LOAD_STREET_VIEW_FAILED, "街景加载失败")
                }
            }
        })
    }

    private fun handleLocation(location: StreetViewPanoramaLocation?, hasHD: Boolean) {
        try {
            // With no helper the validity check is skipped and the result below is null, so the !!
            // in the exhausted-id branch throws and the outer catch reports a load failure.
            if (helper != null && !helper!!.hasValidPano(location)) {
                notifyError(MapStreetViewErrorCode.LOAD_STREET_VIEW_FAILED, "街景加载失败")
                return
            }
            helper?.onPanoramaLoaded(location)
            val result = if (location != null) helper?.resolvePanorama(location, hasHD) else null
            if (result != null) {
                onMetaDataReady(result)
            } else {
                // A null result triggers a retry. setPosition with the next id fires the change
                // listener, which calls this method again until a result resolves or the ids run
                // out.
                val panoId = helper?.nextPanoId()
                if (panoId.isNullOrEmpty()) {
                    // helper.getError() must be set once the ids run out. Otherwise the assertion
                    // throws, and the outer catch reports a generic load failure.
                    callback?.onEvent(helper?.getError()!!)
                } else {
                    try {
                        Log.d("MapStreetView", "callback setPosition : panoId = $panoId")
                        panorama?.setPosition(panoId)
                    } catch (throwable: Throwable) {
                        notifyError(MapStreetViewErrorCode.LOAD_STREET_VIEW_FAILED, "街景加载失败")
                    }
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            notifyError(MapStreetViewErrorCode.LOAD_STREET_VIEW_FAILED, "街景加载失败")
        }
    }

    /**
     * Copies four gesture flags from param onto the panorama. It runs only after load has set
     * param.
     */
    private fun applyGestures() {
        panorama?.run {
            isZoomGesturesEnabled = param.zoomGesturesEnabled
            isPanningGesturesEnabled = param.panningGesturesEnabled
            isUserNavigationEnabled = param.userNavigationEnabled
            isStreetNamesEnabled = param.streetNamesEnabled
        }
    }

    /**
     * Resets tilt and zoom to 0 and turns to the bearing over 1 ms. Failures are swallowed, so a
     * failed turn does not stop onStatus from being posted.
     */
    private fun animateToHeading(heading: Float) {
        try {
            Log.d("MapStreetView", "animateTo : heading = $heading")
            val camera = StreetViewPanoramaCamera.builder()
                    .tilt(0.0f)
                    .zoom(0.0f)
                    .bearing(heading)
                    .build()
            panorama?.animateTo(camera, 1)
        } catch (throwable: Throwable) {

        }
    }

    private fun onMetaDataReady(result: StreetViewResult) {
        animateToHeading(result.streetViewLink.bindStreetViewHeading)
        // onStatus is posted 1 ms later through the view's message queue. If the view is null,
        // onStatus is never delivered.
        panoramaView?.postDelayed(Runnable { callback?.onStatus(result) }, 1L)
    }

    /**
     * With no callback registered, the error is dropped.
     */
    private fun notifyError(errorCode: MapStreetViewErrorCode, errorMsg: String) {
        callback?.onEvent(MapStreetViewError(errorCode, errorMsg))
    }

    /**
     * The view always gets Bundle.EMPTY, so no saved state is restored. Exceptions from every
     * lifecycle forward are swallowed.
     */
    override fun onCreate() {
        try {
            panoramaView?.onCreate(Bundle.EMPTY)
        } catch (throwable: Throwable) {
        }
    }

    override fun onStart() {
        try {
            panoramaView?.onStart()
        } catch (ignore: Throwable) {
        }
    }

    override fun onResume() {
        try {
            panoramaView?.onResume()
        } catch (ignore: Throwable) {
        }
    }

    override fun onPause() {
        try {
            panoramaView?.onPause()
        } catch (ignore: Throwable) {
        }
    }

    override fun onStop() {
        try {
            panoramaView?.onStop()
        } catch (ignore: Throwable) {
        }
    }

    /**
     * release runs only if the view's onDestroy returns normally, because both calls share one try
     * block.
     */
    override fun onDestroy() {
        try {
            panoramaView?.onDestroy()
            helper?.release()
        } catch (ignore: Throwable) {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_map_streetview
    }


}
