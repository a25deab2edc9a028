/*
 * Renders a broadcast order as a Hummer card inside a FrameLayout and links it to
 * OrderPageListener in both directions. init reads the order and its settings from the Bundle and
 * loads the card from order.cardUrl with a parameter map. Once rendering completes, four
 * script-side names are passed to callHummerFunction, whose callbacks forward to the listener. In
 * the other direction, each presenter lifecycle method calls one named function on the loaded
 * script page through loadHummerMethod. The destroyed flag, set by release and cleared by init,
 * makes both paths stop quietly after release.
 */
package com.didiglobal.biz.broadorder.view.order.render

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.didi.mait.sdk.bean.BundleResult
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.util.AppInfoUtil
import com.didiglobal.biz.broadorder.view.BroadOrderRenderType
import com.didiglobal.biz.broadorder.view.order.page.OrderPageListener
import com.didiglobal.biz.broadorder.view.order.page.OrderPresenter
import com.didiglobal.driver.common.ui.ResourceUtils
import com.didiglobal.driver.core.sdk.hummer.GDHmViewStubV2
import com.didiglobal.driver.core.support.util.OmegaEventReporter
import com.didiglobal.driver.order.broad.model.BroadOrder
import com.didiglobal.sdk.hummer.callback.LoadStateListener

/**
 * HummerRender
 * 通过调用接口将结果回调OrderPageListener
 */
open class HummerOrderRender(context: Context) : ThemeColorRender(), OrderPresenter {

    private val logTag = "haha_tag"
    private val container: FrameLayout = FrameLayout(context)
    private val hummerView: GDHmViewStubV2
    private lateinit var order: BroadOrder
    private lateinit var businessCallBack: OrderPageListener
    private var destroyed = false
    /**
     * Stays -1 until init reads page_type, and is sent with every failure report.
     */
    private var pageType = -1
    /**
     * Sampled once per init, not at report time, so reports show the network state when loading
     * began.
     */
    private var networkAvailable = false
    /**
     * Stays -1 until onComplete sets it to 1, so failure reports show whether the render had
     * finished.
     */
    private var loadState = -1

    override fun getView() = container

    /**
     * The container exists from construction, so getView returns the same FrameLayout before and
     * after init; the stub is built around it and added as its only child.
     */
    init {
        container.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        hummerView = GDHmViewStubV2(container)
        container.addView(hummerView)
    }
    override fun release() {
        destroyed = true
        hummerView.release()
    }

    override fun init(bundle: Bundle, callBack: ViewCallback, businessCallBack: OrderPageListener) {
        networkAvailable = AppInfoUtil.isNetworkAvailable(DriverApplication.getInstance())

        destroyed = false
        this.businessCallBack = businessCallBack

        val paramMap = HashMap<String, Any>()
        // Requires broad_order_info to hold a BroadOrder; if it is missing or of another type the
        // cast throws before loadView or any callback runs.
        order = bundle.getSerializable("broad_order_info") as BroadOrder
        // Bundle.getInt yields 0 for an absent key, so pageType leaves -1 once init has run.
        pageType = bundle.getInt("page_type")

        // These entries form the data handed to the card script through loadView; the theme color
        // comes from ThemeColorRender.
        paramMap["origin_data_key"] = order.originJson
        paramMap["theme_color_key"] = getThemeColorHex()
        paramMap["flavor_key"] = bundle.getInt("flavor_key")
        paramMap["is_rtl_key"] = ResourceUtils.isRtl() as Any
        paramMap["serial_order_key"] = bundle.getBoolean("serial_order_key", false)

        // Only exceptions thrown synchronously by loadView land in the catch; callBack.onError
        // codes tell the paths apart: 1 for a load error, 2 for a render failure, 3 for such an
        // exception.
        try {
            DriverLogger.getInstance().d3(logTag, "新版 HummerBroadOrderRender renderUI")
            DriverLogger.getInstance().logAndTrack("新版 HummerBroadOrderRender renderUI")

            hummerView.loadView(order.cardUrl, paramMap, object : LoadStateListener {
                override fun onStart() {
                    DriverLogger.getInstance().logAndTrack("新版 HummerBroadOrderRender onHmLoadPrepared 加载准备")
                }

                override fun onSuccess(result: BundleResult?) {
                    DriverLogger.getInstance().logAndTrack("新版 HummerBroadOrderRender onHmLoadSucceed 加载成功")
                }

                override fun onError(message: String?, e: Exception) {
                    DriverLogger.getInstance().logAndTrack("新版 HummerBroadOrderRender onHmLoadFailed 加载失败$e oid : ${order.mOid}")
                    callBack.onError(1, e)
                }

                override fun onFinish() {
                    DriverLogger.getInstance().logAndTrack("新版 HummerBroadOrderRender onHmRenderStart 渲染开始")
                }

                override fun onComplete(result: BundleResult?) {
                    // Set before the callHummerFunction calls so that any report they raise
                    // carries loadState 1.
                    loadState = 1
                    DriverLogger.getInstance().d3(logTag, "新版 HummerBroadOrderRender Hummer 播单渲染成功")
                    DriverLogger.getInstance().logAndTrack("新版 HummerBroadOrderRender Hummer 播单渲染成功 oid : ${order.mOid}")
                    // callHummerFunction reports a null Hummer context, so these four names are
                    // passed only after the render has completed.
                    callHummerFunction("striveOrder")
                    callHummerFunction("closeOrderView")
                    callHummerFunction("freeBargainAction")
                    callHummerFunction("fixedBargainAction")
                    callBack.onSuccess(result)
                }

                override fun onFailure(e: Exception, result: BundleResult?) {
                    DriverLogger.getInstance().logAndTrack("新版 HummerBroadOrderRender 渲染失败 $e oid : ${order.mOid}")
                    callBack.onError(2, e)
                }

            })
        } catch (e: Exception) {
            DriverLogger.getInstance().logAndTrack("新版 HummerBroadOrderRender GDHmViewStubV2 内部异常 $e oid : ${order.mOid}")
            callBack.onError(3, e)
        }
        // Runs whether or not loadView threw.
        hummerView.setHeightWrap(80)
    }

    override fun supports(renderType: BroadOrderRenderType): Boolean {
        return renderType == BroadOrderRenderType.HUMMER
    }

    /**
     * Hands funName and a callback to the Hummer context; when the callback fires it maps the name
     * to one OrderPageListener call and returns the string "result". A name outside the when is
     * accepted but forwards nothing.
     */
    fun callHummerFunction(funName: String) {
        val hummerContext = hummerView.getHummerContext()
        if (hummerContext != null && !destroyed) {
            hummerContext.a(funName) { objects ->
                DriverLogger.getInstance().d3(logTag, "Hummer 调用 本地方抢单法正常")
                when (funName) {
                    "fixedBargainAction" -> {
                        if (objects != null && objects[0] != null) {
                            // The first argument is read as text and parsed as a double, e.g.
                            // "3.0" becomes 3.0 and then state 3; a null array or a null first
                            // element skips the call.
                            businessCallBack.onStateChanged(objects[0].toString().toDouble().toInt())
                        }
                    }
                    "closeOrderView" -> {
                        businessCallBack.onGoOffline()
                    }
                    "freeBargainAction" -> {
                        businessCallBack.onOtherClicked()
                    }
                    "striveOrder" -> {
                        businessCallBack.onKeepDriving()
                    }
                }
                "result"
            }
        } else {
            // A null context after release is not reported; only a null context on a live renderer
            // is, with code 1.
            if (hummerContext == null && !destroyed) {
                DriverLogger.getInstance().d3(logTag, "hummerContext 空了")
                OmegaEventReporter.reportHummerExHcJc(order.mOid, pageType, 1, funName, networkAvailable, loadState)
            }
        }
    }

    /**
     * Calls function s on the script page with at most one argument. A return value equal to 1.0
     * counts as a response; anything else, including null, goes to reportHummerCallMethodEx. A
     * null page is reported with code 2 and a null context with code 1, matching
     * callHummerFunction. Every exception is caught and only logged, so the lifecycle methods
     * never throw from here.
     */
    private fun loadHummerMethod(s: String, any: Any? = null) {
        try {
            val hummerContext = hummerView.getHummerContext()
            if (hummerContext != null && !destroyed) {
                val jsPage = hummerContext.l()
                if (jsPage != null) {
                    DriverLogger.getInstance().d3(logTag, "可以调用Hummer的：$s 方法 ")
                    val result = jsPage.callFunction(s, any)
                    if (result != null && result == 1.0) {
                        DriverLogger.getInstance().d3(
                            logTag,
                            "Native 调用Hummer $s 方法有响应 ： '\n' "
                        )
                    } else {
                        OmegaEventReporter.reportHummerCallMethodEx(order.mOid, pageType, 1, s)
                        DriverLogger.getInstance().d3(logTag, "Native 调用Hummer $s 方法无响应  '\n' ")
                    }
                } else {
                    DriverLogger.getInstance().d3(logTag, "jsPage 空了 ： $s")
                    OmegaEventReporter.reportHummerExHcJc(order.mOid, pageType, 2, s, networkAvailable, loadState)
                }
            } else {
                if (hummerContext == null && !destroyed) {
                    DriverLogger.getInstance().d3(logTag, "hummerContext 空了 ： $s")
                    OmegaEventReporter.reportHummerExHcJc(order.mOid, pageType, 1, s, networkAvailable, loadState)
                }
            }
        } catch (e: Exception) {
            DriverLogger.getInstance().d3(logTag, "方法调用异常 ： $e")
        }
    }

    override fun show() {
        loadHummerMethod("startBroadOrderProgress")
    }

    override fun hide() {
        loadHummerMethod("showForbidStriveOrderView")
    }

    override fun showError(message: String) {
        loadHummerMethod("showLoadErrorView", message)
    }

    override fun onRefresh() {
        loadHummerMethod("showLoadingView")
    }

    override fun onPause() {
        loadHummerMethod("hideLoadingView")
    }

    override fun onResume() {
        loadHummerMethod("pauseBroadOrderProgress")
    }

    override fun onDestroy() {
        loadHummerMethod("resumeBroadOrderProgress")
    }

    override fun setLoading(loading: Boolean) {
        DriverLogger.getInstance().d3(logTag, "当前按钮是否可以点击，status ：$loading")
        // loading is passed unchanged as the single argument of setOrderViewEnabled.
        loadHummerMethod("setOrderViewEnabled", loading)
    }
}
