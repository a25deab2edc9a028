/*
 * Renders the bottom heat dispatch card and animates it in and out. It reads loading and result
 * state from the activity-scoped HeatDispatchViewModel that HeatDispatchPresenter writes, and
 * switches between a shimmer loading layout, a no-data layout and a filled card. The traffic
 * switch in HomePageViewModel drives showing, and the map's HeatMapDispatchModel drives hiding.
 * Each animation's end writes the heat map flag back to HomePageViewModel, and that flag guards
 * against repeated shows or hides.
 */
package com.didiglobal.driver.component.heatdispatch

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.didi.common.map.model.LatLng
import com.didi.map.sdk.homepage.HomePageController
import com.didi.map.sdk.homepage.viewmodel.HeatMapDispatchViewModel
import com.didiglobal.driver.au.R
import com.didiglobal.driver.base.holder.HeatDispatchHintClosedEvent
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.mvp.PageView
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.component.heatdispatch.viewmodel.HeatDispatchViewModel
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.support.map.DMapNavi
import com.didiglobal.driver.gsui.main.HomePageViewModel
import com.didiglobal.driver.guide.tips.GuideTipsManager
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.service_api.bridge.ViewFactoryWrapper
import com.didiglobal.ui.dpToPx
import com.didiglobal.ui.text.GlobalTextView
import com.facebook.shimmer.ShimmerFrameLayout
import com.global.didi.elvish.CurrencyFormatter
import com.global.didi.elvish.DistanceStyle
import org.greenrobot.eventbus.EventBus

class HeatDispatchView(context: Context) : FrameLayout(context), PageView<HeatDispatchView> {
    /**
     * context must be a FragmentActivity for both view models and a LifecycleOwner for the
     * observers below.
     */
    private val homeViewModel = ViewModelProvider(context as FragmentActivity)[HomePageViewModel::class.java]
    private val heatViewModel = ViewModelProvider(context as FragmentActivity)[HeatDispatchViewModel::class.java]

    /**
     * These hold the running show or hide animation, so repeat calls are ignored while it runs;
     * each is cleared when its animation ends or is cancelled.
     */
    private var showAnimator: Animator? = null
    private var hideAnimator: Animator? = null

    private val noDataContainer : View
    private val container : View
    private val loadingLayout: FrameLayout
    private val addressText : GlobalTextView
    private val helpButton : View
    private val tagContainer : ViewGroup
    private val navIcon: View
    private val distanceText : GlobalTextView
    private val callCountText : GlobalTextView
    private val drvCountText : GlobalTextView


    init {
        // Inflates the card layout into this view; every findViewById below needs it to run first.
        ViewFactoryWrapper.getInstance().createView(context, this, R.layout.gd_heat_dispatch_card)
        // Pins the card to the bottom of a RelativeLayout parent at full width.
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }

        visibility = View.GONE

        noDataContainer = findViewById<View>(R.id.no_data_container).apply { visibility = View.GONE }
        container = findViewById<View>(R.id.container).apply { visibility = View.GONE }
        // The card starts hidden, in the loading state, with both content layouts hidden until a
        // model arrives.
        loadingLayout = findViewById<FrameLayout>(R.id.loading).apply { visibility = View.VISIBLE }
        addressText = findViewById(R.id.address)
        helpButton = findViewById(R.id.help_button)
        tagContainer = findViewById(R.id.tag_container)
        navIcon = findViewById(R.id.nav_icon)
        distanceText = findViewById(R.id.distance_text)
        callCountText= findViewById(R.id.call_count)
        drvCountText = findViewById(R.id.drv_count)

        (context as LifecycleOwner).apply {
            // 热力图开关状态
            homeViewModel.getTrafficEnabled().observe(this@apply, Observer {
                // Turning traffic off shows the card; turning it on only logs the card exit with
                // whether the current model is complete, and does not hide the card here.
                if (!it) {
                    showCard()
                } else {
                    OmegaUtil.trackHeatMapInfoCardExit(heatViewModel.modelLiveData.value?.isComplete() == true)
                }
            })
            // 页面状态更更新监听
            heatViewModel.visibleLiveData.observe(this@apply, Observer {
                // True means a request is in flight: both content layouts hide, and every direct
                // ShimmerFrameLayout child of the loading layout starts shimmering.
                if(it) {
                    noDataContainer.isVisible = false
                    container.isVisible = false

                    loadingLayout.isVisible = true
                    repeat(loadingLayout.childCount) {
                        (loadingLayout.getChildAt(it) as? ShimmerFrameLayout)?.startShimmer()
                    }
                } else {
                    // False only hides the loading layout and stops the shimmer; the model
                    // observer chooses which content layout shows.
                    loadingLayout.isVisible = false
                    repeat(loadingLayout.childCount) {
                        (loadingLayout.getChildAt(it) as? ShimmerFrameLayout)?.stopShimmer()
                    }
                }
            })
            // 热点更新事件监听
            heatViewModel.modelLiveData.observe(this@apply, Observer { data ->
                if (!data.isComplete()) {
                    // An incomplete model switches to the no-data layout and logs the card as
                    // shown without data. It leaves the earlier texts, listeners and tags as they
                    // were.
                    noDataContainer.visibility = View.VISIBLE
                    container.visibility = View.GONE
                    OmegaUtil.trackHeatMapInfoCardShow(false)
                    return@Observer
                }
                noDataContainer.visibility = View.GONE
                container.visibility = View.VISIBLE
                OmegaUtil.trackHeatMapInfoCardShow(true)
                addressText.text = data.poiName
                helpButton.setOnClickListener { showGuide(true) }
                navIcon.setOnClickListener {
                    OmegaUtil.trackHeatMapInfoCardClick()
                    // Navigates from the top activity, which must be a FragmentActivity; a null
                    // coordinate falls back to 0.0.
                    DMapNavi.startOutNav((RawActivity.getTopActivity() as FragmentActivity), LatLng(data.pointLat ?: 0.0, data.pointLng ?: 0.0), data.poiName, true, String())
                }
                distanceText.text = data.dist
                callCountText.text = "${data.orderNum}"
                drvCountText.text = "${data.driverNum}"
                // Tags are rebuilt on every update, so old labels never pile up.
                tagContainer.removeAllViews()
                if (!data.label.isNullOrEmpty()) {
                    data.label!!.forEach continuing@ { label ->
                        if (!label.isComplete()) return@continuing
                        // The !! assertions run only on labels that passed isComplete. Every tag
                        // after the first gets a divider; for example, labels [complete,
                        // incomplete, complete] give two tags, and the second has a divider.
                        tagContainer.addView(createTagView(label.iconUrl!!, label.text!!, tagContainer.childCount > 0))
                    }
                }
                // Hidden when no tag was added, including for a null or empty label list.
                tagContainer.isVisible = tagContainer.childCount != 0
                // The unforced guide tip is posted 300 ms later on this view.
                postDelayed({
                    showGuide(false)
                }, 300)
            })
        }

        HomePageController.whenReady { mapController ->
            ViewModelProvider(mapController!!)[HeatMapDispatchViewModel::class.java].model.observe(context as LifecycleOwner) {
                // Any emission that is stopped, invalid or disabled hides the card; the opposite
                // case never shows it, because only the traffic observer does.
                if (it.isStopSchedule || !it.isLatLngValid() || !it.isEnable) {
                    hideCard()
                }
            }
        }

        // Swaps the night and day loading layouts when dark mode is applied or reverted.
        DarkModeManager.instance.addViewAction(loadingLayout, object : DarkModeManager.ViewAction() {
            override fun apply() {
                loadingLayout.findViewById<View>(R.id.night_loading).isVisible = true
                loadingLayout.findViewById<View>(R.id.day_loading).isVisible = false
            }

            override fun revert() {
                loadingLayout.findViewById<View>(R.id.night_loading).isVisible = false
                loadingLayout.findViewById<View>(R.id.day_loading).isVisible = true
            }

        })
    }

    override fun getView() = this

    private fun showCard() {
        // Ignores a second show while one is animating, and skips entirely when the flag is
        // already true, which finishShow sets.
        if (showAnimator?.isRunning == true) return
        if (homeViewModel.getHeatMapEnabled().value == true) return

        val alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 0F, 1F)
        alphaAnim.setDuration(200)

        // Slides up 150 dp while fading in; both run together over 200 ms.
        val translateAnim = ObjectAnimator.ofFloat(this, "translationY", dpToPx(150f).toFloat(), 0F)
        translateAnim.duration = 200

        this.alpha = 0F
        this.visibility = View.VISIBLE
        val animationSet = AnimatorSet()
        animationSet.playTogether(alphaAnim, translateAnim)
        animationSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                finishShow()
            }

            override fun onAnimationCancel(animation: Animator) {
                finishShow()
            }
        })
        showAnimator = animationSet
        animationSet.start()
    }

    /**
     * Runs on both end and cancel, so a cancelled show still leaves the card fully opaque, in
     * place, with the flag set to true.
     */
    private fun finishShow() {
        alpha = 1F
        this.translationY = 0F
        homeViewModel.setHeatMapEnabled(true)
        showAnimator = null
    }

    private fun hideCard() {
        if (hideAnimator?.isRunning == true) return
        // Mirrors showCard; a flag with no value passes both guards.
        if (homeViewModel.getHeatMapEnabled().value == false) return

        val alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
            duration = 200
        }

        // Slides down 123 dp while fading out. translationY is not reset afterwards, and showCard
        // starts its own slide from 150 dp.
        val translateAnim = ObjectAnimator.ofFloat(this, "translationY", 0f, dpToPx(123f).toFloat()).apply {
            this.duration = 200
        }

        val animationSet = AnimatorSet().apply {
            playTogether(alphaAnim, translateAnim)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    finishHide()
                }

                override fun onAnimationCancel(animation: Animator) {
                    finishHide()
                }
            })
        }
        hideAnimator = animationSet
        animationSet.start()
    }

    private fun finishHide() {
        alpha = 0f
        // Setting the flag to false is what lets the next showCard run.
        homeViewModel.setHeatMapEnabled(false)
        visibility = GONE
        hideAnimator = null
    }

    /**
     * force is true only from the help button; the call after each model update passes false.
     */
    private fun showGuide(force: Boolean) {
        val formatter = CurrencyFormatter.DistanceFormatter.getInstance()
        val dist = formatter.format(2000.toDouble(), DistanceStyle.AUTO, 0, false)
        val notice = context.getString(R.string.GDriver_Heat_Map_Phase_infocards_elvish, dist)
        // The callback posts a HeatDispatchHintClosedEvent on the default EventBus.
        GuideTipsManager.getInstance().showTips(context, helpButton, notice, force) { postRefreshEvent() }
    }

    private fun postRefreshEvent() {
        EventBus.getDefault().post(HeatDispatchHintClosedEvent())
    }

    /**
     * Builds one tag from an optional 0.5 by 10 dp divider, a 12 dp icon loaded from iconUrl and
     * 12 sp text. The divider and the text share one color.
     */
    private fun createTagView(iconUrl: String, text: String, needDivider: Boolean) = LinearLayout(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        if (needDivider) {
            addView(View(context).apply {
                layoutParams = FrameLayout.LayoutParams(dpToPx(0.5f), dpToPx(10f)).apply {
                    marginStart = dpToPx(8f)
                    marginEnd = dpToPx(8f)
                }
                setBackgroundColor(0XFFFF7226.toInt())
            })
        }
        addView(ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(dpToPx(12f), dpToPx(12f)).apply {
                marginEnd = dpToPx(2f)
            }
            ImageLoader.loadImage(context, this, iconUrl)
        })
        addView(GlobalTextView(context).apply {
            includeFontPadding = false
            textSize = 12f
            setText(text)
            setTextColor(0XFFFF7226.toInt())
        })
    }
}
