/*
 * Draws the profile entrance button below the status bar, with a rounded white background, an icon
 * and a red dot. Dark mode swaps the icon tint and the background colour through registered
 * actions, and every colour change goes through one shared GradientDrawable. A click is guarded
 * against double taps and goes to the presenter, which may later call openProfilePage. Movement of
 * the income top sheet fades the button background, while the bottom sheet fades or hides the
 * whole view.
 */
package com.didiglobal.driver.home.component.profile.entrance

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.ui.DensityUtils
import com.didiglobal.driver.core.support.util.StatusBarUtils
import com.didiglobal.driver.core.support.util.SystemUtil2
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.component.incomecard.topsheet.TopSheetBehavior
import com.didiglobal.driver.home.presenter.PresenterOwner
import com.didiglobal.biz_flutter.profile.ProfileRouteHandler
import com.didiglobal.service_api.bridge.PageOpenerWrapper
import com.didiglobal.service_api.bridge.ViewFactoryWrapper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.abs

class ProfileEntranceView(context: Context) : FrameLayout(context),
        PresenterOwner<ProfileEntrancePresenter> {

    /**
     * Shared by the initial setup and both dark-mode actions; each one recolours it and then
     * assigns it to buttonBgView again.
     */
    var buttonDrawable = GradientDrawable()
    var redDotView: View? = null
    var buttonBgView: View? = null
    var mBottomSheetBehaviorCallback: BottomSheetBehavior.BottomSheetCallback? = null
    /**
     * Last state recorded from the top sheet; onSlide reads it to choose how to scale the alpha.
     */
    private var panelState: Int

    init {
        // A top margin equal to the status bar height keeps the button clear of the status bar.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).also {
            it.topMargin = StatusBarUtils.getStatusBarHeight()
        }
        ViewFactoryWrapper.getInstance().createView(context,this, R.layout.component_home_profile_entrance);

        val view = findViewById<View>(R.id.profile_entrance_button)
        redDotView = findViewById(R.id.profile_entrance_red_dot)
        val entranceView = findViewById<ImageView>(R.id.profile_entrance_view)
        buttonBgView = findViewById(R.id.profile_entrance_button_bg)
        buttonDrawable.shape = GradientDrawable.RECTANGLE
        buttonDrawable.cornerRadius = DensityUtils.dp2px(context, 20f).toFloat()
        AssitHookUtil.setColor(buttonDrawable, Color.parseColor("#ffffff"))
        buttonBgView?.background = buttonDrawable

        view?.setOnClickListener { onEntranceClicked() }
        DarkModeManager.registerViewAction(entranceView, object : DarkModeManager.ViewAction() {
            override fun apply() {
                entranceView.setColorFilter(Color.parseColor("#CCCCCC"))
                AssitHookUtil.setColor(buttonDrawable, Color.parseColor("#333333"))
                buttonBgView?.background = buttonDrawable
            }

            override fun revert() {
                entranceView.setColorFilter(Color.parseColor("#000000"))
                AssitHookUtil.setColor(buttonDrawable, Color.parseColor("#ffffff"))
                buttonBgView?.background = buttonDrawable
            }
        })

        // Holds BottomSheetBehavior.STATE_COLLAPSED until the top sheet reports a state.
        panelState = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun getPresenter(): ProfileEntrancePresenter = super.getPresenter()

    private fun onEntranceClicked() {
        // Repeated taps caught by isDoubleClick are dropped, so one tap posts one event and makes
        // one tracking call.
        if (SystemUtil2.isDoubleClick()) {
            return
        }
        presenter.postShowProfileEvent()
        HomeOmegaUtil.trackProfileClick()
    }

    fun setRedDotVisible(visible: Boolean) {
        redDotView?.visibility = if (visible) View.VISIBLE else View.GONE
    }
    fun openProfilePage(){
        PageOpenerWrapper.getInstance().openPage(context,ProfileRouteHandler.routePath)
    }
    fun setIncomePanelListener(behavior:TopSheetBehavior<View>){
        behavior.addCallback(object : TopSheetBehavior.Callback(){
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // States 1, 2 and 5 are not stored; any other state replaces panelState, and state
                // 4 also restores full background opacity.
                if(newState!=1&&newState!=2 && newState!=5){
                   panelState=newState;
                    if(panelState==4){
                        buttonBgView?.alpha = 1f
                    }
                }
            }

            override fun onSlide(bottomSheet: View, offsets: Float) {

                // When panelState is 6 the offset is scaled by the collapsed offset, so offset
                // -150 with collapsedOffset 300 gives alpha 0.5; otherwise the absolute offset is
                // used as the alpha directly.
                if(panelState==6){
                    val collapsedOffset = behavior.getCollapsedOffset()
                    buttonBgView?.alpha=abs(offsets)/collapsedOffset
                } else{
                    buttonBgView?.alpha=abs(offsets)
                }

            }
        })
    }
    fun setBottomSheetListener(behavior:BottomSheetBehavior <View>) {
        // The callback is built only once; later calls add that same object to the given behavior,
        // and its math keeps reading the behavior captured on the first call.
        if (mBottomSheetBehaviorCallback == null) {
            mBottomSheetBehaviorCallback = object : BottomSheetBehavior.BottomSheetCallback() {
                // Fades the entrance out once the sheet slides past its half-expanded height
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Example: height 1000, expandedOffset 0, peekHeight 200 and halfExpandedRatio
                    // 0.5 give expandedY 800 and a threshold of 300; slideOffset 0.25 gives
                    // offsetY 200, which is below the threshold, so the view stays fully shown.
                    val expandedY = (bottomSheet.height - behavior.expandedOffset - behavior.peekHeight)
                    val halfExpandedThreshold = (bottomSheet.height * behavior.halfExpandedRatio - behavior.peekHeight)
                    val offsetY = expandedY * slideOffset
                    if (offsetY < halfExpandedThreshold) {
                        alpha = 1f
                        visibility = View.VISIBLE
                    } else {
                        // The baseline is kept at least 1 so the ratio never divides by zero. With
                        // the numbers above, slideOffset 0.5 gives offsetY 400, ratio 100/500 =
                        // 0.2 and alpha 0.5; slideOffset 0.75 gives ratio 0.6, so the view becomes
                        // invisible.
                        val alphaBaseline = (expandedY - halfExpandedThreshold).coerceAtLeast(1f)
                        val alphaRange = offsetY - halfExpandedThreshold
                        val fullHideRange = 0.4f
                        val fullShowRange = 1.0f
                        val ratio = alphaRange / alphaBaseline
                        if (ratio <= 0.4) {
                            alpha = 1 - (ratio.coerceAtLeast(0f) / fullHideRange)
                            visibility = View.VISIBLE
                        } else if (ratio <= fullShowRange) {
                            alpha = 0f
                            visibility = View.INVISIBLE
                        } else {
                            alpha = 1f
                            visibility = View.VISIBLE
                        }
                    }
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                }
            }
        }
        behavior.addBottomSheetCallback(mBottomSheetBehaviorCallback!!)

    }
}
