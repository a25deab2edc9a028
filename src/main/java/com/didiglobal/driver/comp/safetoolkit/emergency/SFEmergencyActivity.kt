/*
 * Shows an emergency-call page that fetches emergency tips from the server, fills the page with
 * them, and dials the phone number passed in the launching intent when the button is tapped. After
 * the data arrives, a loop starts on the Handler: reverse-geocode the current position, show the
 * address or a "minutes since last address" text, then post another update after the configured
 * interval. While each lookup runs, the location icon plays a hop-and-flip animation that reposts
 * itself until a lookup ends and stops it through the shared stopped flag. onDestroy removes the
 * pending posts.
 */
package com.didiglobal.driver.comp.safetoolkit.emergency

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import com.didichuxing.driver.sdk.BaseRawActivity
import com.didichuxing.driver.sdk.util.AppInfoUtil
import com.didichuxing.driver.sdk.util.TimeUtils
import com.didiglobal.driver.au.R
import com.didiglobal.driver.comp.safetoolkit.SafeToolkitConfig
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitApi
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitTracker
import com.didiglobal.safetyToolkit.BubbleManager2
import com.didiglobal.safetyToolkit.SafetyApi
import com.didiglobal.safetyToolkit.model.DShareLocationData
import com.didiglobal.safetyToolkit.model.SFGetEmergencyData
import com.didiglobal.safetyToolkit.model.SFGetEmergencyResponse
import com.sdk.poibase.model.ResultCallback
import com.sdk.poibase.model.reverse.ReverseGeoResult
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.util.ScreenUtils
import java.io.IOException

/**
 * 紧急电话页
 */
class SFEmergencyActivity : BaseRawActivity() {

    /**
     * Stays null until a fetch succeeds; the binding and location texts read their tips from it.
     */
    private var emergencyInfo: SFGetEmergencyData? = null

    /* view*/
    private lateinit var titleView: TextView
    private lateinit var descView: TextView
    private lateinit var carInfoTitleView: TextView
    private lateinit var carInfoContentView: TextView
    private lateinit var locationTitleView: TextView
    private lateinit var locationIconView: View
    private lateinit var locationContentView: TextView
    private lateinit var locationStubView: View
    private lateinit var callButtonView: TextView
    /* 轮训，目的在于拉取正确的地址*/
    private val pollingHandler = Handler()
    /**
     * Set by stopLocationPolling and cleared by playLocationIconAnimation; while true, a finished
     * animation does not schedule the next cycle.
     */
    private var stopped = false
    /**
     * The running icon animation, used to skip a new start while one is in progress.
     */
    private var currentAnimator: Animator? = null

    /**
     * Posted 1200 ms after each animation ends, so the icon moves for 800 ms and rests for 1200
     * ms, a 2000 ms cycle.
     */
    private val animationRunnable = Runnable {
        playLocationIconAnimation()
    }

    /**
     * Later lookups pass false, so the title shows the updating text instead of the loading text.
     */
    private val locationUpdateRunnable = Runnable {
        updateLocationText(false)
    }

    /**
     * NTP time in seconds of the last successful lookup; -1 means no lookup has succeeded yet.
     */
    private var lastLocationTime = -1L

    /**
     * Used as the postDelayed delay in milliseconds between the end of one lookup and the start of
     * the next.
     */
    private var startTime = SafeToolkitConfig.getLocationUpdateInterval()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.safety_toolkit_emergency_page)
        initViews()
        requestEmergencyData()
    }

    /**
     * Content and title bar start hidden and are shown only when the fetch succeeds, so a failed
     * fetch leaves only the error view.
     */
    private fun initViews() {
        lightTitleBar?.visibility = View.GONE
        inflatedView?.visibility = View.GONE
        titleView = findViewById(R.id.page_title)
        descView = findViewById(R.id.page_desc)
        carInfoTitleView = findViewById(R.id.car_info_title)
        carInfoContentView = findViewById(R.id.car_info_content)
        locationTitleView = findViewById(R.id.location_title)
        locationIconView = findViewById(R.id.location_icon)
        locationContentView = findViewById(R.id.location_content)
        locationStubView = findViewById(R.id.location_stub)
        callButtonView = findViewById(R.id.emergency_call_button)
    }

    /**
     * Runs on create and on retry; a missing response, a non-zero errno or null data are all sent
     * to onError.
     */
    private fun requestEmergencyData() {
        showLoadingDialog()
        SafetyApi.fetchEmergencyInfo(object : ResponseListener<SFGetEmergencyResponse> {
            override fun onSuccess(url: String?, response: SFGetEmergencyResponse?) {
                if (response != null && response.errno == 0 && response.data != null) {
                    emergencyInfo = response.data
                    inflatedView?.visibility = View.VISIBLE
                    lightTitleBar?.visibility = View.VISIBLE
                    hideLoadingDialog()
                    hideNetworkErrorView()
                    // Binding runs before the first lookup; if it calls finish, the isFinishing
                    // check in updateLocationText stops the lookup from starting.
                    bindEmergencyInfo()
                    updateLocationText(true)
                } else {
                    onError(url, response)
                }
            }

            override fun onError(url: String?, response: NBaseResponse?) {
                hideLoadingDialog()
                showNetworkErrorView()
            }
        })
    }


    /**
     * Each call starts one reverse-geocode request. Success and later failures both post the next
     * call after startTime. A failed first lookup calls again at once, with no delay, until one
     * succeeds or the page finishes.
     */
    private fun updateLocationText(firstLocation: Boolean) {
        if (isFinishing) {
            return
        }
        if (firstLocation) {
            locationTitleView.text =
                emergencyInfo?.tips?.locationLoading
        } else {
            locationTitleView.text =
                emergencyInfo?.tips?.locationUpdating
        }
        /* 定位开始时执行动画*/
        playLocationIconAnimation()
        // Both callbacks check isFinishing first, because the reply can arrive after the page is
        // closing.
        SafetyApi.reverseGeocode(object : ResultCallback<ReverseGeoResult> {
            override fun onSuccess(results: ReverseGeoResult?) {
                if (isFinishing) {
                    return
                }
                results?.let {
                    // A null or empty result list is treated as a failure; only the first entry's
                    // address is shown.
                    if (!it.result.isNullOrEmpty()) {
                        /* 反转地址成功 显示内容 并启动轮训*/
                        stopLocationPolling()
                        locationTitleView.text =
                            emergencyInfo?.tips?.locationCurrent
                        locationContentView
                            .text = it.result[0].base_info?.address
                        locationContentView.visibility = View.VISIBLE
                        locationStubView.visibility = View.GONE
                        // Recorded so a later failure can say how many minutes old the shown
                        // address is.
                        lastLocationTime = TimeUtils.getNtpTimeSeconds()
                        pollingHandler.postDelayed(locationUpdateRunnable, startTime)
                        return
                    }
                }
                // Sends empty results through the same failure path as a network error.
                onFailure(IOException())
            }

            override fun onFailure(e: IOException?) {
                if (isFinishing) {
                    return
                }
                // Before any address has been shown, the page keeps retrying rather than showing a
                // previous-address text.
                if (firstLocation) {
                    /* 轮训*/
                    updateLocationText(true)
                } else {
                    /* 停止动画 显示上次反转的历史地址 最后开启轮训*/
                    stopLocationPolling()
                    // Whole minutes since the last success, at least 1. Example: success 150 s ago
                    // gives 150 / 60 = 2; 30 s ago gives 0, raised to 1. With no earlier success
                    // it shows 1 and starts the clock now.
                    val lastTime = if (lastLocationTime < 0) {
                        lastLocationTime = TimeUtils.getNtpTimeSeconds()
                        1L
                    } else {
                        (TimeUtils.getNtpTimeSeconds() - lastLocationTime) / 60
                    }.let { if (it < 1) 1L else it }
                    // The minute count fills the locationPrevious template; if that template is
                    // null, the title becomes empty.
                    locationTitleView.text = String.format(
                        emergencyInfo?.tips?.locationPrevious ?: "", lastTime.toString()
                    )
                    pollingHandler.postDelayed(locationUpdateRunnable, startTime)
                }
            }
        })
    }

    /**
     * Needs the "emergency_phone" intent extra; without it, or without fetched data, the page
     * closes.
     */
    private fun bindEmergencyInfo() {
        val emergencyPhone = intent.getStringExtra("emergency_phone")
        if (emergencyInfo == null || emergencyPhone == null) {
            finish()
            return
        }
        emergencyInfo?.let {
            lightTitleBar?.setTitle(it.tips?.titleBar ?: "")
            titleView.text = it.tips?.title
            descView.text = it.tips?.desc
            carInfoTitleView.text = it.tips?.carInfoTitle
            carInfoContentView.text = it.carInfo?.describe()
            locationTitleView.text = it.tips?.locationLoading
            // The stub stays visible in place of the address until the first lookup succeeds.
            locationContentView.visibility = View.GONE
            locationStubView.visibility = View.VISIBLE
            callButtonView.text = getString(R.string.sf_panel_button_emergency_title, emergencyPhone)
            // Each tap dials the number, asks to start sharing location, reports the emergency and
            // logs the tap.
            callButtonView.setOnClickListener {
                AppInfoUtil.callPhone(this@SFEmergencyActivity, emergencyPhone)
                SafetyToolkitApi.startShareLocation(object :
                    ResponseListener<DShareLocationData> {
                    override fun onSuccess(url: String?, response: DShareLocationData?) {
                        if (response != null) {
                            if (response.errno == 0) {
                                // Only an errno of 0 updates the bubble; errors and null responses
                                // are ignored.
                                BubbleManager2.updateBubbleAction(response.shareStatus)
                            }
                        }
                    }

                    override fun onError(url: String?, response: NBaseResponse?) {}
                })
                SafetyApi.reportEmergencyInfo()
                SafetyToolkitApi.uploadDriverRecord("", "", 11)
                SafetyToolkitTracker.trackEmergencyCallPoliceClick()
            }
        }
    }

    /**
     * Moves the icon up 5 dp over 400 ms, then moves it back down while mirroring it horizontally
     * (scaleX 1 to -1) over another 400 ms.
     */
    private fun playLocationIconAnimation() {
        // A second lookup that starts while the icon is moving reuses the running animation.
        if (currentAnimator?.isRunning == true) {
            return
        }
        currentAnimator?.cancel()
        // Set before the isFinishing check, so a stop that was asked for earlier is undone by any
        // new start.
        stopped = false
        if (isFinishing) {
            return
        }
        val moveUpAnimator = ObjectAnimator.ofFloat(
            locationIconView,
            "translationY",
            0F,
            ScreenUtils.dpToPx(-5f).toFloat()
        ).setDuration(400)
        val moveDownAnimator = ObjectAnimator.ofFloat(
            locationIconView,
            "translationY",
            ScreenUtils.dpToPx(-5f).toFloat(),
            0F
        )
        val flipAnimator = ObjectAnimator.ofFloat(
            locationIconView,
            "scaleX",
            1F,
            -1F
        )
        val flipDownAnimator = AnimatorSet()
        flipDownAnimator.playTogether(moveDownAnimator, flipAnimator)
        flipDownAnimator.duration = 400
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(
            moveUpAnimator,
            flipDownAnimator
        )
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                locationIconView.translationY = 0.toFloat()
                locationIconView.scaleX = 1.toFloat()
                // Transform is reset on start, end and cancel, so the icon always rests unmirrored
                // at its home position between cycles.
                if (!stopped) {
                    pollingHandler.postDelayed(animationRunnable, 1200)
                }
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {
                locationIconView.translationY = 0.toFloat()
                locationIconView.scaleX = 1.toFloat()
            }

            override fun onAnimationStart(animation: Animator) {
                locationIconView.translationY = 0.toFloat()
                locationIconView.scaleX = 1.toFloat()
            }

        })
        currentAnimator = animatorSet
        animatorSet.start()
    }

    /**
     * Stops only later cycles: it drops the reference and the pending repost, and the stopped flag
     * blocks the end callback from posting again.
     */
    private fun stopLocationPolling() {
        stopped = true
        currentAnimator = null
        pollingHandler.removeCallbacks(animationRunnable)
    }

    /**
     * Both pending posts are removed so neither a lookup nor an animation runs after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        pollingHandler.removeCallbacks(locationUpdateRunnable)
        pollingHandler.removeCallbacks(animationRunnable)
    }

    /**
     * Re-runs the full fetch, showing the loading dialog again.
     */
    override fun onRetryClicked() {
        requestEmergencyData()
    }

    override fun useLightTitleBar(): Boolean {
        return true
    }

    override fun hasNetworkErrorView(): Boolean {
        return true
    }

    companion object
}
