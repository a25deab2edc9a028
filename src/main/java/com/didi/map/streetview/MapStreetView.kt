/*
 * Hosts a street view whose layout and work come from a loader, and forwards the host's lifecycle
 * to that loader when the context is a LifecycleOwner. Callers must call setStreetViewParam before
 * loadStreetView, because the param is lateinit and reading it unset throws. loadStreetView checks
 * the param and reports the first problem to the optional callback, then stops. If the checks
 * pass, it hands the param, the reload flag and the callback to the loader.
 */
package com.didi.map.streetview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.didi.common.map.util.DLog
import com.didi.common.map.util.ListUtil

/**
 * 地图 Street View 展示组件
 */
class MapStreetView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * Created lazily, but the first access already happens in init during inflation.
     */
    private val mLoader by lazy { StreetViewLoader.createProvider(context) }
    private lateinit var mMapStreetViewParam: MapStreetViewParam
    private var callback: StreetViewCallback? = null

    init {
        try {
            // A failed inflate is only printed, and the view is still built. setView is then
            // skipped.
            val content: View = LayoutInflater.from(context).inflate(mLoader.getLayoutId(), this)
            mLoader.setView(content)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        (context as? LifecycleOwner)?.lifecycle?.addObserver(this)
    }

    /**
     * 设置 Street View 附加参数
     */
    fun setStreetViewParam(param: MapStreetViewParam) {
        DLog.d("MapStreetView", "setMapStreetViewParam() $param")
        if (TextUtils.isEmpty(param.validEarliestDate)) {
            // Changes the caller's object: an empty date is given the same default that the param
            // class starts with.
            param.validEarliestDate = "2016-01"
        }
        mMapStreetViewParam = param
    }

    /**
     * 设置 Street View 事件回调
     */
    fun setStreetViewCallback(callback: StreetViewCallback) {
        this.callback = callback
    }

    /**
     * 加载 Street View
     *
     * @param reload    是否为重新加载
     * @return 参数非法时直接返回 false，表示加载失败，否则返回 true
     */
    fun loadStreetView(reload: Boolean): Boolean {
        // The checks run in order and stop at the first failure, so one call reports at most one
        // error. Routes must already be assigned, or reading it throws.
        if (mMapStreetViewParam.departurePoint == null) {
            reportError(MapStreetViewErrorCode.DEPARTURE_POINT_NULL, "上车点经纬度为空")
            return false
        }
        if (ListUtil.isEmpty(mMapStreetViewParam.routes)) {
            reportError(MapStreetViewErrorCode.ROUTES_NULL, "路线数据为空")
            return false
        }
        if (!StreetViewSize.isValid(mMapStreetViewParam.smallStreetViewSize)
            || !StreetViewSize.isValid(mMapStreetViewParam.bigStreetViewSize)) {
            reportError(MapStreetViewErrorCode.STREET_VIEW_SIZE_INVALID, "街景宽高设置无效")
            return false
        }
        mLoader.load(context, mMapStreetViewParam, reload, callback)
        return true
    }

    private fun reportError(code: MapStreetViewErrorCode, msg: String) {
        callback?.onEvent(MapStreetViewError(code, msg))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Each forwarder swallows anything the loader throws, so a loader failure never reaches
        // the lifecycle dispatch.
        kotlin.runCatching { mLoader.onCreate() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        kotlin.runCatching { mLoader.onStart() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        kotlin.runCatching { mLoader.onResume() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        kotlin.runCatching { mLoader.onPause() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        kotlin.runCatching { mLoader.onStop() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        kotlin.runCatching {
            // Cleared first, inside the same block, so later errors from loadStreetView are not
            // reported even if the loader's onDestroy throws.
            callback = null
            mLoader.onDestroy()
        }
    }

    companion object MapStreetViewCompanion {

    }
}
